/*
 * Part of the stand-in for the app's back end (see StubServer): the H5 pages the app opens (plain pages), the
 * app settings it asks for (queryConfigInf) and the mall's single sign-on: a login ticket for the user, whose
 * fields the app appends to the mall's login url.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("web.json");
        // any H5 page under /web-*/ ... .html: a plain page titled after its file
        server.prefix("/web-", call -> call.path.endsWith(".html") ? page(call.path.substring(call.path.lastIndexOf('/') + 1), "") : null);
        // the mall's pages; its login page signs in the holder of a valid ticket
        server.prefix("/mall/", call -> {
            JSONObject ticket = store.find("mallTickets", "ticket", call.str("ticket"));
            String who = ticket == null || ticket.getString("phone").isEmpty() ? "游客" : ticket.getString("phone");
            return page("小猪商城", who);
        });
        server.route("/web-common/cust/queryConfigInf", call -> {
            JSONObject reply = StubServer.ok();
            JSONObject config = store.object("configInf");
            for (Object key : call.body.getJSONArray("spList")) {
                reply.put(String.valueOf(key), config.getString(String.valueOf(key)));
            }
            return reply;
        });
        server.route("/web-common/smallPigLogin/qrySmallPigLogin", call -> {
            JSONObject reply = new JSONObject();
            String functionId = call.str("functionId");
            JSONObject function = store.find("mallFunctions", "functionId", functionId);
            boolean login = "1".equals(call.str("is_login"));
            JSONObject user = call.user();
            if (function == null) {
                return smallPigReply(reply, "2000", "未知的商城功能:" + functionId);
            }
            if (login && (user == null || !user.getString("phone").equals(call.str("phone")))) {
                return smallPigReply(reply, "2000", "登录已失效,请重新登录");
            }
            if ("5".equals(functionId) && (call.str("cust_id") == null || call.str("cust_id").isEmpty())) {
                return smallPigReply(reply, "2000", "客户id为空");
            }
            JSONObject ticket = new JSONObject();
            ticket.put("ticket", store.nextId());
            ticket.put("phone", login ? user.getString("phone") : "");
            ticket.put("service_id", call.str("service_id"));
            store.add("mallTickets", ticket);
            JSONObject data = new JSONObject(true);
            data.put("ticket", ticket.getString("ticket"));
            data.put("service_id", call.str("service_id"));
            data.put("referer", URLEncoder.encode(server.url() + function.getString("page"), StandardCharsets.UTF_8));
            reply.put("5".equals(functionId) ? "link_info" : "smallPigPostData", data);
            return smallPigReply(reply, "1000", "成功");
        });
    }

    private static JSONObject smallPigReply(JSONObject reply, String code, String des) {
        reply.put("resultCode", code);
        reply.put("resultDes", des);
        return reply;
    }

    /** A plain page that shows its text in the font the app serves itself (PINGFANG_REGULAR.TTF). */
    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<style>@font-face{font-family:pf;src:url(/fonts/PINGFANG_REGULAR.TTF)}body{font-family:pf}</style>"
                + "</head><body>" + text + "</body></html>";
    }
}
