/*
 * Part of the stand-in for the app's back end (see StubServer): the SIP module's push server under /push/
 * (PushMessageHelper.URL = url() + "/push/"). Requests carry the module's JSON command as the body; replies
 * are {"reason": "Success"} or the reason of the failure.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class SipRoutes {

    private SipRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // {"account":..,"cert":{type:cert},"token":{type:token}}: the account's tokens replace its earlier ones
        server.route("/push/register", call -> {
            String account = call.str("account");
            JSONObject tokens = call.body.getJSONObject("token");
            if (account == null || account.isEmpty() || tokens == null || tokens.isEmpty()) {
                return reason("Missing account or token");
            }
            store.table("pushTokens").removeAll(store.where("pushTokens", "account", account));
            JSONObject row = new JSONObject(true);
            row.put("account", account);
            row.put("cert", call.body.getJSONObject("cert"));
            row.put("token", tokens);
            store.add("pushTokens", row);
            return reason("Success");
        });
        server.route("/push/unregister", call -> {
            String account = call.str("account");
            boolean known = store.table("pushTokens").removeAll(store.where("pushTokens", "account", account));
            return reason(known ? "Success" : "No such account");
        });
        // the phone confirms it got a call push
        server.route("/push/receipt", call -> {
            if (call.str("account") == null || call.str("rand") == null) {
                return reason("Missing account or rand");
            }
            store.add("pushReceipts", new JSONObject(call.body));
            return reason("Success");
        });
        // the module's merged log file (multipart field "log") with the login account
        server.route("/push/log", call -> {
            byte[] log = call.files.get("log");
            if (log == null) {
                return reason("Missing log");
            }
            JSONObject row = new JSONObject(true);
            row.put("account", call.str("account"));
            row.put("url", store.putFile("log-" + store.nextId() + ".log", log));
            store.add("sipLogs", row);
            return reason("Success");
        });
    }

    private static JSONObject reason(String reason) {
        JSONObject reply = new JSONObject();
        reply.put("reason", reason);
        return reply;
    }
}
