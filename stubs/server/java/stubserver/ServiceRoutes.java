/*
 * Part of the stand-in for the app's back end (see StubServer): the service menus of a centre and the
 * resident's own common menus in their order, the centre's staff with their praise and criticism, and the
 * configured content pages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ServiceRoutes {

    private ServiceRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("services.json");
        server.route("/web-cust/mobile/cust/servicemain/queryCustMenu", call -> {
            String sid = call.str("service_id");
            JSONObject config = store.find("homeConfigs", "service_id", sid);
            if (config == null) {
                return StubServer.fail("服务中心不存在");
            }
            return StubServer.ok().fluentPut("privateMenuList", commonMenus(store, tokenUser(call), sid))
                    .fluentPut("allMenuList", HomeRoutes.copies(menus(store, sid))).fluentPut("datumList", HomeRoutes.steward(config));
        });
        // the user's common menus of the centre, in the given order
        server.route("/web-cust/mobile/cust/servicemain/addSeq", call -> {
            JSONObject user = tokenUser(call);
            String sid = call.str("service_id");
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            String ids = call.str("privilege_ids") == null ? "" : call.str("privilege_ids");
            for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
                if (HomeRoutes.filter(menus(store, sid), m -> m.getString("privilege_id").equals(id)).isEmpty()) {
                    return StubServer.fail("菜单不存在:" + id);
                }
            }
            JSONObject saved = mine(store, "custMenus", user, sid);
            if (saved == null) {
                saved = store.add("custMenus", new JSONObject().fluentPut("phone", user.getString("phone")).fluentPut("service_id", sid));
            }
            saved.put("privilege_ids", ids);
            return StubServer.ok();
        });
        // the staff list (paged) or, with system_user_id, one staff member and the labels of the evaluation type
        server.route("/web-cust/mobile/cust/servicemain/queryStaff", call -> {
            List<JSONObject> staff = staffOf(store, call.str("service_id"));
            String id = call.str("system_user_id");
            if (id == null) {
                return StubServer.ok().fluentPut("dataList", HomeRoutes.offsetPage(staff, call.num("startNum", 0), call.num("pageSize", 20)));
            }
            List<JSONObject> one = HomeRoutes.filter(staff, s -> s.getString("system_user_id").equals(id));
            if (one.isEmpty()) {
                return StubServer.fail("员工不存在");
            }
            String type = "1".equals(call.str("type")) ? "1" : "2";
            return StubServer.ok().fluentPutAll(one.get(0))
                    .fluentPut("prompt", "1".equals(type) ? "请选择表扬的方面" : "请选择需要改进的方面")
                    .fluentPut("label_note", HomeRoutes.copies(store.where("staffLabels", "evaluate_type", type)));
        });
        server.route("/web-cust/mobile/cust/servicemain/addEsmpSystemUserEvaluate", call -> {
            JSONObject user = call.user();
            String sid = call.str("service_id");
            JSONArray labels = call.body.getJSONArray("labelList");
            JSONObject reply = new JSONObject();
            String error = user == null ? "登录已失效，请重新登录"
                    : HomeRoutes.filter(staffOf(store, sid), s -> s.getString("system_user_id").equals(call.str("system_user_id"))).isEmpty() ? "员工不存在"
                    : labels == null || labels.isEmpty() ? "请至少选择一个标签" : null;
            if (error != null) {
                return reply.fluentPut("result", "2000").fluentPut("message", error);
            }
            List<String> names = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++) {
                names.add(labels.getJSONObject(i).getString("label_name"));
            }
            JSONObject evaluation = new JSONObject(true);
            evaluation.put("phone", user.getString("phone"));
            evaluation.put("service_id", sid);
            evaluation.put("system_user_id", call.str("system_user_id"));
            evaluation.put("evaluate_type", "1".equals(call.str("evaluate_type")) ? "1" : "2");
            evaluation.put("evaluate_label_name", String.join(",", names));
            evaluation.put("remark", call.str("remark"));
            evaluation.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            store.add("evaluations", evaluation);
            return reply.fluentPut("result", "1000").fluentPut("message", "提交成功");
        });
        // the user's evaluations in the centre, newest first, with the staff member's name and post
        server.route("/web-cust/mobile/cust/servicemain/queryEvaluateList", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            String sid = call.str("service_id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : HomeRoutes.filter(store.where("evaluations", "phone", user.getString("phone")),
                    e -> e.getString("service_id").equals(sid))) {
                JSONObject row = (JSONObject) e.clone();
                JSONObject staff = store.find("staff", "system_user_id", e.getString("system_user_id"));
                row.put("staff_name", staff.getString("staff_name"));
                row.put("position", staff.getString("position"));
                row.put("head_portrait", staff.getString("head_portrait"));
                row.remove("phone");
                rows.add(row);
            }
            Collections.reverse(rows);
            return StubServer.ok().fluentPut("dataList", HomeRoutes.offsetPage(rows, call.num("startNum", 0), call.num("pageSize", 20)));
        });
        server.route("/web-bus/mobile/manualConentConfig/queryConfig", call -> {
            JSONObject config = store.find("contentConfigs", "config_code", call.str("config_code"));
            JSONObject reply = StubServer.ok().fluentPut("isConfiged", config == null ? "false" : "true");
            return config == null ? reply : reply.fluentPut("config_id", config.getString("config_id")).fluentPut("url", config.getString("url"));
        });
    }

    /** addSeq and queryCustMenu carry the token as "tokenObj". */
    private static JSONObject tokenUser(Call call) {
        String token = call.str("tokenObj");
        return token == null || token.isEmpty() ? call.user() : call.server.store.find("users", "token", token.replace("#21", ""));
    }

    private static JSONObject mine(Store store, String table, JSONObject user, String sid) {
        List<JSONObject> rows = HomeRoutes.filter(store.where(table, "phone", user.getString("phone")), r -> r.getString("service_id").equals(sid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JSONObject> menus(Store store, String sid) {
        List<JSONObject> menus = store.where("menus", "service_id", sid);
        menus.sort(Comparator.comparingInt(m -> m.getIntValue("position")));
        return menus;
    }

    /** The user's saved common menus of the centre in their order, else the centre's default ones. */
    static JSONArray commonMenus(Store store, JSONObject user, String sid) {
        JSONObject saved = user == null ? null : mine(store, "custMenus", user, sid);
        List<JSONObject> out = new ArrayList<>();
        if (saved != null) {
            for (String id : Arrays.asList(saved.getString("privilege_ids").split(","))) {
                out.addAll(HomeRoutes.filter(menus(store, sid), m -> m.getString("privilege_id").equals(id)));
            }
        } else {
            out = HomeRoutes.filter(menus(store, sid), m -> m.getBooleanValue("common"));
        }
        return HomeRoutes.copies(out);
    }

    /** Copies of the centre's staff with their praise and criticism counts from the evaluations. */
    static List<JSONObject> staffOf(Store store, String sid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject staff : store.where("staff", "service_id", sid)) {
            List<JSONObject> evaluations = store.where("evaluations", "system_user_id", staff.getString("system_user_id"));
            JSONObject copy = (JSONObject) staff.clone();
            copy.put("praise", String.valueOf(HomeRoutes.filter(evaluations, e -> "1".equals(e.getString("evaluate_type"))).size()));
            copy.put("criticize", String.valueOf(HomeRoutes.filter(evaluations, e -> "2".equals(e.getString("evaluate_type"))).size()));
            out.add(copy);
        }
        return out;
    }
}
