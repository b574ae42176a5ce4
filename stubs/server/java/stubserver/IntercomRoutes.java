/*
 * Part of the stand-in for the app's back end (see StubServer): the intercom module's servers (com.cybelia.sdk
 * Wrt901/BindOperation/WrtInfoOperation, com.lansato.sip.http.ApiClient) and its XML-RPC message service
 * (com.lansato.sip.xml.push.updateMessageTask). Replies carry the HTTP status the module checks and a JSON body
 * whose "status" is 1 on success, 0 on failure (other values as each call documents).
 * Seeded from intercom.json: platforms (the SDK's digest credentials, app key and secret), accounts, the
 * estate's devices (with their passwords), bindings, SIP servers and the pending XML messages.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

final class IntercomRoutes {

    /** At most this many devices bound to one account. */
    static final int MAX_BINDINGS = 10;
    private static final String REALM = "intercom";

    private IntercomRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("intercom.json");
        Set<String> nonces = ConcurrentHashMap.newKeySet();

        // login: {"login":{"userName","password","dev-info":{...}}}
        server.route("/tnserver/user/apps", call -> {
            JSONObject login = call.body.getJSONObject("login");
            JSONObject account = login == null ? null : account(store, login.getString("userName"), login.getString("password"));
            if (account == null) {
                return status(0).fluentPut("result", "wrong user name or password");
            }
            JSONObject devInfo = new JSONObject(true);
            devInfo.put("update", 0);
            devInfo.put("updateAddress", "");
            devInfo.put("md5", "");
            devInfo.put("ca", "0");
            devInfo.put("caAddress", "");
            devInfo.put("md5Ca", "");
            devInfo.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            devInfo.put("devNum", account.getString("devNum"));
            devInfo.put("callNum", account.getString("devNum"));
            devInfo.put("appID", account.getString("appID"));
            devInfo.put("serverAddress", store.object("intercomServers"));
            return status(1).fluentPut("result", "ok").fluentPut("dev-info", devInfo);
        });

        // an SDK platform (HTTP digest) registers a user of its app: status 1 new, 2 exists, 0 no name
        server.route("/tnserver/otherPlatform/sdk/register", call -> {
            JSONObject platform = digestPlatform(store, nonces, call);
            if (platform == null) {
                String nonce = UUID.randomUUID().toString().replace("-", "");
                nonces.add(nonce);
                call.status = 401;
                call.replyHeaders.put("WWW-Authenticate", "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\""
                        + nonce + "\", opaque=\"" + md5(REALM + nonce) + "\", algorithm=MD5");
                return status(0).fluentPut("result", "unauthorized");
            }
            String username = call.str("username");
            if (username == null || username.isEmpty()) {
                return status(0);
            }
            String userName = platform.getString("appKey") + username;
            if (store.find("intercomAccounts", "userName", userName) != null) {
                return status(2);
            }
            JSONObject account = new JSONObject(true);
            account.put("userName", userName);
            account.put("password", platform.getString("appSecret"));
            account.put("appID", store.nextId());
            account.put("devNum", "0755" + account.getString("appID"));
            account.put("deviceId", call.str("deviceId"));
            store.add("intercomAccounts", account);
            return status(1);
        });

        // bind (POST): status 1 bound, 0 bad account or unknown device, 2 wrong device password, 3 too many;
        // unbind (DELETE, the request in the "unbind" header): 1 unbound, 0 otherwise
        server.route("/tnserver/device", call -> {
            if ("DELETE".equals(call.method)) {
                JSONObject unbind = JSON.parseObject(String.valueOf(call.headers.getFirst("unbind"))).getJSONObject("unbind");
                JSONObject account = account(store, unbind.getString("userName"), unbind.getString("password"));
                JSONObject device = store.find("intercomDevices", "deviceCode", unbind.getString("deviceCode"));
                JSONObject binding = account == null || device == null ? null : binding(store, account, device);
                if (binding == null || !device.getString("devicePassword").equals(unbind.getString("devicePassword"))) {
                    return status(0);
                }
                synchronized (store) {
                    store.table("intercomBindings").remove(binding);
                }
                return status(1);
            }
            JSONObject bind = call.body.getJSONObject("bind");
            JSONObject account = bind == null ? null : account(store, bind.getString("userName"), bind.getString("password"));
            JSONObject device = account == null ? null : store.find("intercomDevices", "deviceCode", bind.getString("deviceCode"));
            if (device == null) {
                return status(0);
            }
            if (!device.getString("devicePassword").equals(bind.getString("devicePassword"))) {
                return status(2);
            }
            synchronized (store) {
                if (binding(store, account, device) == null) {
                    if (store.where("intercomBindings", "userName", account.getString("userName")).size() >= MAX_BINDINGS) {
                        return status(3);
                    }
                    JSONObject binding = new JSONObject(true);
                    binding.put("userName", account.getString("userName"));
                    binding.put("deviceCode", device.getString("deviceCode"));
                    String name = bind.getString("deviceName");
                    binding.put("deviceName", name == null || name.isEmpty() ? device.getString("deviceName") : name);
                    store.add("intercomBindings", binding);
                }
            }
            return status(1);
        });

        // bind list (POST {"getBind":{...}}) and host list (PUT {"getHostList":{...}}) of the account's devices
        server.route("/tnserver/user/device", call -> {
            boolean hosts = "PUT".equals(call.method);
            JSONObject request = call.body.getJSONObject(hosts ? "getHostList" : "getBind");
            JSONObject account = request == null ? null : account(store, request.getString("userName"), request.getString("password"));
            if (account == null) {
                return status(0);
            }
            JSONObject reply = status(1);
            Map<String, String> lists = new HashMap<>();
            lists.put("host", "hostList");
            lists.put("manage", "manageList");
            lists.put("small", "smallList");
            for (String list : lists.values()) {
                reply.put(list, new JSONArray());
            }
            JSONArray bound = new JSONArray();
            for (JSONObject binding : store.where("intercomBindings", "userName", account.getString("userName"))) {
                JSONObject device = store.find("intercomDevices", "deviceCode", binding.getString("deviceCode"));
                JSONObject row = new JSONObject(true);
                row.put("deviceCode", device.getString("deviceCode"));
                row.put("deviceName", binding.getString("deviceName"));
                if (hosts) {
                    row.put("talkId", device.getString("talkId"));
                    reply.getJSONArray(lists.get(device.getString("role"))).add(row);
                } else {
                    row.put("deviceType", device.getString("deviceType"));
                    row.put("devNum", device.getString("devNum"));
                    bound.add(row);
                }
            }
            return hosts ? reply : status(1).fluentPut("getBind", bound);
        });

        // unlock log upload: {"username","password","logs":[{uuid, deviceCode, content, serverInfo, time, type}]}
        server.route("/tnserver/app/rvta/log", call -> {
            if (account(store, call.str("username"), call.str("password")) == null) {
                return status(0);
            }
            JSONArray logs = call.body.getJSONArray("logs");
            for (int i = 0; logs != null && i < logs.size(); i++) {
                store.add("intercomLogs", logs.getJSONObject(i).fluentPut("username", call.str("username")));
            }
            return status(1);
        });

        // XML-RPC messageService: GetMessage(username) gives the URLs of the user's pending messages (or "no"),
        // ReceiveSuccess(urls, username) marks them received
        XmlRpcServer rpc = new XmlRpcServer();
        rpc.addHandler("messageService", (XmlRpcHandler) (method, params) -> {
            String username = String.valueOf(params.get(params.size() - 1));
            Vector<String> urls = new Vector<>();
            for (JSONObject message : store.where("intercomMessages", "who", username)) {
                String url = server.url() + "/WRTrpcService/msg/" + message.getString("id") + ".xml";
                if (method.endsWith("GetMessage") && !message.getBooleanValue("received")) {
                    urls.add(url);
                } else if (method.endsWith("ReceiveSuccess") && ((List<?>) params.get(0)).contains(url)) {
                    message.put("received", true);
                }
            }
            if (method.endsWith("ReceiveSuccess")) {
                return "ok";
            }
            if (urls.isEmpty()) {
                urls.add("no");
            }
            return urls;
        });
        server.route("/WRTrpcService/message", call ->
                new String(rpc.execute(new ByteArrayInputStream(call.rawBody.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8));
        // one message as the XML document the module parses (DomServer)
        server.prefix("/WRTrpcService/msg/", call -> {
            String id = call.path.substring("/WRTrpcService/msg/".length()).replace(".xml", "");
            JSONObject message = store.find("intercomMessages", "id", id);
            if (message == null) {
                return null;
            }
            String media = message.getString("media");
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<push><destination who=\"" + xml(message.getString("who"))
                    + "\"><message type=\"" + xml(message.getString("type")) + "\" time=\"" + message.getLongValue("time")
                    + "\"><" + media + " src=\"" + xml(message.getString("src")) + "\" desc=\"" + xml(message.getString("desc"))
                    + "\" href=\"" + xml(message.getString("href")) + "\" pos=\"cc\">" + xml(message.getString("body"))
                    + "</" + media + "></message></destination></push>";
        });
    }

    private static JSONObject status(int status) {
        JSONObject reply = new JSONObject(true);
        reply.put("status", status);
        return reply;
    }

    /** The account with this name and password, or null. */
    private static JSONObject account(Store store, String userName, String password) {
        JSONObject account = store.find("intercomAccounts", "userName", userName);
        return account != null && account.getString("password").equals(password) ? account : null;
    }

    private static JSONObject binding(Store store, JSONObject account, JSONObject device) {
        for (JSONObject binding : store.where("intercomBindings", "userName", account.getString("userName"))) {
            if (binding.getString("deviceCode").equals(device.getString("deviceCode"))) {
                return binding;
            }
        }
        return null;
    }

    /** The platform whose HTTP digest (RFC 2617, qop=auth, on a nonce this server gave) the request carries, or null. */
    private static JSONObject digestPlatform(Store store, Set<String> nonces, Call call) {
        String header = call.headers.getFirst("Authorization");
        if (header == null || !header.startsWith("Digest ")) {
            return null;
        }
        Map<String, String> auth = new HashMap<>();
        for (String part : header.substring(7).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                auth.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim().replace("\"", ""));
            }
        }
        JSONObject platform = store.find("intercomPlatforms", "authName", auth.get("username"));
        if (platform == null || !nonces.contains(auth.get("nonce"))) {
            return null;
        }
        String ha1 = md5(auth.get("username") + ":" + REALM + ":" + platform.getString("authPassword"));
        String ha2 = md5(call.method + ":" + auth.get("uri"));
        String expected = md5(ha1 + ":" + auth.get("nonce") + ":" + auth.get("nc") + ":" + auth.get("cnonce") + ":"
                + auth.get("qop") + ":" + ha2);
        return expected.equals(auth.get("response")) ? platform : null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
