/*
 * Part of the stand-in for the app's back end (see StubServer): the "mine" tab (its menus, member points and
 * growth, portrait, e-invoice entry), the user's own data and its changes (nickname, sex, email, phone with
 * a code, portrait) kept on the user's rows of the "users" table, the push-sound setting, points for
 * actions and the app version check.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

final class MineRoutes {

    private static final Random RANDOM = new Random();

    private MineRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("mine.json");
        server.route("/web-common/cust/queryMeMenu.app", call ->
                StubServer.ok().fluentPut("menuList",
                        new JSONArray().fluentAddAll(store.where("meMenus", "service_id", call.str("service_id")))));
        server.route("/web-cust/mobile/minepri/queryminepri", call -> {
            JSONObject cust = cust(call);
            return StubServer.ok().fluentPut("data", cust == null ? "" : cust.getString("head_img"));
        });
        server.route("/web-cust/mobile/integralManage/queryMemberData", call -> {
            JSONObject cust = cust(call);
            if (cust == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JSONObject reply = StubServer.ok().fluentPut("member_info", new JSONArray().fluentAdd(member(store, cust.getString("cust_id"))));
            reply.putAll(store.object("memberPages"));
            return reply;
        });
        server.route("/web-cust/mobile/cust/servicemain/queryDzfpPriv", call -> {
            JSONObject priv = store.find("dzfpPrivs", "service_id", call.str("service_id"));
            return priv == null ? StubServer.ok() : StubServer.ok().fluentPut("dzfpPriv", priv);
        });
        server.route("/web-cust/mobile/datum/qry_cust_info", call -> {
            JSONObject cust = cust(call);
            if (cust == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JSONObject datum = new JSONObject();
            for (String key : new String[]{"cust_id", "cust_name", "nick_name", "sex", "contact", "email"}) {
                datum.put(key, cust.getString(key));
            }
            datum.put("sex_name", "1".equals(cust.getString("sex")) ? "男" : "2".equals(cust.getString("sex")) ? "女" : "");
            datum.put("head_portrait", cust.getString("head_img"));
            datum.put("email_suffix", store.object("emailSuffix").getString("list"));
            return StubServer.ok().fluentPut("datumList", new JSONArray().fluentAdd(datum));
        });
        // reqType saveNick / saveSex / saveEmail / savePhone; the user's rows change, one person on each
        server.route("/web-cust/mobile/datum/serv_update_cust_info", call -> {
            JSONObject user = call.user();
            String type = String.valueOf(call.str("reqType"));
            String error = null;
            JSONObject change = new JSONObject();
            if (user == null) {
                error = "登录已失效，请重新登录";
            } else if (type.equals("saveNick")) {
                String nick = String.valueOf(call.str("nick_name")).trim();
                error = nick.isEmpty() || nick.length() > 16 ? "昵称须为1-16个字" : null;
                change.put("nick_name", nick);
            } else if (type.equals("saveSex")) {
                error = "1".equals(call.str("sex")) || "2".equals(call.str("sex")) ? null : "性别不正确";
                change.put("sex", call.str("sex"));
            } else if (type.equals("saveEmail")) {
                error = String.valueOf(call.str("email")).matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? null : "邮箱格式不正确";
                change.put("email", call.str("email"));
            } else if (type.equals("savePhone")) {
                String phone = call.str("contact");
                JSONObject code = store.find("phoneCodes", "phone", phone);
                if (code == null || !code.getString("code").equals(call.str("phone_code"))
                        || !user.getString("token").equals(code.getString("token"))) {
                    error = "验证码错误";
                } else if (!user.getString("phone").equals(call.str("oldPhone"))) {
                    error = "原手机号不正确";
                } else if (store.find("users", "phone", phone) != null) {
                    error = "该手机号已注册";
                } else {
                    store.table("phoneCodes").remove(code);
                    user.put("phone", phone);
                    change.put("contact", phone);
                }
            } else {
                error = "未知的操作";
            }
            if (error != null) {
                return result("fail", error);
            }
            for (Object cust : user.getJSONArray("cust")) {
                ((JSONObject) cust).putAll(change);
            }
            return result("success", "修改成功");
        });
        server.route("/web-cust/mobile/datum/update_cust_head_portrait", call -> {
            JSONObject user = call.user();
            byte[] img = call.files.get("img");
            if (user == null || img == null || img.length == 0) {
                return result("fail", user == null ? "登录已失效，请重新登录" : "请选择图片");
            }
            String url = store.putFile(store.nextId() + "-" + call.fileNames.get("img"), img);
            for (Object cust : user.getJSONArray("cust")) {
                ((JSONObject) cust).put("head_img", url);
            }
            return result("success", "修改成功").fluentPut("head_portrait", url);
        });
        // a code for the new phone; the app compares what the user types with "data", savePhone checks it again
        server.route("/web-cust/mobile/myinfoListService/validateTel_cust", call -> {
            JSONObject user = call.user();
            String phone = call.str("tel");
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            if (phone == null || phone.isEmpty() || ("+86".equals(call.str("areaCode")) && !phone.matches("1\\d{10}"))) {
                return StubServer.fail("手机号格式不正确");
            }
            if (store.find("users", "phone", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            JSONObject old = store.find("phoneCodes", "phone", phone);
            if (old != null) {
                store.table("phoneCodes").remove(old);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.add("phoneCodes", new JSONObject().fluentPut("phone", phone).fluentPut("code", code)
                    .fluentPut("token", user.getString("token")));
            return StubServer.ok().fluentPut("data", code);
        });
        server.route("/web-cust/mobile/informListService/changeDecive", call -> {
            JSONObject user = call.user();
            if (user == null || !("1".equals(call.str("push_sound")) || "2".equals(call.str("push_sound")))) {
                return new JSONObject().fluentPut("result", "fail");
            }
            user.put("push_sound", call.str("push_sound"));
            return new JSONObject().fluentPut("result", "success");
        });
        // the app's version name against the current release ("appVersion", the one the login reply checks)
        server.route("/web-common/mobile/common/query/checkAppVersion", call -> {
            JSONObject version = store.object("appVersion");
            JSONObject update = store.object("appUpdate");
            String current = version.getString("new_versions");
            JSONObject reply = StubServer.ok().fluentPut("new_versions", current);
            if (compare(call.str("versions_name"), current) >= 0) {
                return reply.fluentPut("versions_is_last", "yes");
            }
            reply.put("versions_is_last", "1".equals(update.getString("force")) ? "must_replace" : "no");
            reply.put("update_msg", update.getString("update_versions_title"));
            for (String key : new String[]{"update_url", "update_versions_title", "update_versions_content"}) {
                reply.put(key, update.getString(key));
            }
            return reply;
        });
        // each task code of the events adds its value to the member's points (JF...) or growth (CZZ...)
        server.route("/web-cust/mobile/queryIntegrationAndGrowthValue", call -> {
            JSONObject cust = null;
            for (Object user : store.table("users")) {
                for (Object c : ((JSONObject) user).getJSONArray("cust")) {
                    if (((JSONObject) c).getString("cust_id").equals(call.str("cust_id"))) {
                        cust = (JSONObject) c;
                    }
                }
            }
            JSONArray events = call.body.getJSONArray("task_events");
            int points = 0;
            int growth = 0;
            boolean any = false;
            for (int i = 0; cust != null && events != null && i < events.size(); i++) {
                JSONObject task = store.find("pointTasks", "task_code", events.getJSONObject(i).getString("task_code"));
                any |= task != null;
                if (task != null && task.getString("task_code").startsWith("JF")) {
                    points += task.getIntValue("value");
                } else if (task != null) {
                    growth += task.getIntValue("value");
                }
            }
            if (!any) {
                return new JSONObject().fluentPut("result", new JSONObject().fluentPut("code", "2000").fluentPut("comment", "无可得积分的任务"));
            }
            JSONObject member = member(store, cust.getString("cust_id"));
            member.put("member_current_credit_point", member.getIntValue("member_current_credit_point") + points);
            member.put("member_grade_point", member.getIntValue("member_grade_point") + growth);
            for (Object level : store.table("memberLevels")) {
                if (member.getIntValue("member_grade_point") >= ((JSONObject) level).getIntValue("grade_point")) {
                    member.put("member_level", ((JSONObject) level).getIntValue("member_level"));
                }
            }
            return new JSONObject().fluentPut("result", new JSONObject().fluentPut("code", "1000")
                    .fluentPut("comment", String.format("积分%+d，成长值%+d", points, growth)));
        });
    }

    /** The user's record for the asked service centre (else the first), or null without a valid token. */
    private static JSONObject cust(Call call) {
        JSONObject user = call.user();
        if (user == null || user.getJSONArray("cust").isEmpty()) {
            return null;
        }
        JSONArray custs = user.getJSONArray("cust");
        for (Object cust : custs) {
            if (((JSONObject) cust).getString("service_id").equals(call.str("service_id"))) {
                return (JSONObject) cust;
            }
        }
        return custs.getJSONObject(0);
    }

    /** The member row of a cust record, created with no points at first use. */
    private static JSONObject member(Store store, String custId) {
        JSONObject member = store.find("members", "cust_id", custId);
        if (member == null) {
            member = store.add("members", new JSONObject().fluentPut("cust_id", custId).fluentPut("member_current_credit_point", 0)
                    .fluentPut("member_grade_point", 0).fluentPut("member_level", 1));
        }
        return member;
    }

    private static JSONObject result(String statu, String msg) {
        return new JSONObject().fluentPut("statu", statu).fluentPut("resultMsg", msg);
    }

    /** Compares dotted version names part by part as numbers; a missing name is the oldest. */
    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
