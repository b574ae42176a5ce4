/*
 * Part of the stand-in for the app's back end (see StubServer): the users ("users": phone, md5 password,
 * token, cust records with their service centres), log in by password, SMS code or token, log out, reset of
 * a forgotten password, and registration with the city, estate, building and room lists it picks from.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

final class LoginRoutes {

    private static final Random RANDOM = new Random();

    private LoginRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("login.json");
        server.route("/web-common/common/cust/checkPhoneNumber", call ->
                store.find("users", "phone", call.str("phoneNumber")) == null
                        ? StubServer.fail("该手机号尚未注册，请使用验证码登录注册") : StubServer.ok());
        // a code for the SMS login; the reply sits in "result"
        server.route("/web-common/common/cust/getSecret", call -> {
            JSONObject result = validPhone(call.str("areaCode"), call.str("phoneNumber"))
                    ? saveCode(store, "loginCodes", call.str("phoneNumber")).fluentPut("result_msg", "验证码已发送")
                    : StubServer.fail("手机号格式不正确");
            return new JSONObject().fluentPut("result", result);
        });
        // login type 1 (SMS code), 2 (md5 password), other: the saved token
        server.route("/web-common/common/cust/login", call -> {
            String phone = call.str("phoneNumber");
            JSONObject user = store.find("users", "phone", phone);
            JSONObject code = store.find("loginCodes", "phone", phone);
            if (call.body.containsKey("authCode") && !call.body.containsKey("token")) {
                if (code == null || !code.getString("code").equals(call.str("authCode"))) {
                    return StubServer.fail("验证码错误");
                }
                if (user == null) {
                    return StubServer.ok().fluentPut("exist", "N");
                }
                store.table("loginCodes").remove(code);
            } else if (call.body.containsKey("password")) {
                if (user == null) {
                    return StubServer.fail("该手机号尚未注册");
                }
                if (!"1".equals(user.getString("hasPassword"))) {
                    return StubServer.fail("您还未设置密码，请使用验证码登录");
                }
                if (!user.getString("password").equals(call.str("password"))) {
                    return StubServer.fail("密码错误");
                }
            } else if (user == null || keyword(call, "token").isEmpty() || !user.getString("token").equals(call.str("token"))) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            if (!call.body.containsKey("token")) {
                user.put("token", UUID.randomUUID().toString());
            }
            JSONObject reply = StubServer.ok().fluentPut("exist", "Y").fluentPut("token", user.getString("token"))
                    .fluentPut("hasPassword", user.getString("hasPassword")).fluentPut("user", user.getJSONArray("cust"));
            JSONObject version = store.object("appVersion");
            boolean last = call.num("versions_num", 0) >= version.getIntValue("versions_num");
            reply.put("versions_is_last", last ? "yes" : "no");
            if (!last) {
                // the release to update to, as the about page's version check offers it (mine.json)
                JSONObject update = store.object("appUpdate");
                reply.putAll(version);
                reply.putAll(update);
                if ("1".equals(update.getString("force"))) {
                    reply.put("versions_is_last", "must_replace");
                }
            }
            return reply;
        });
        server.route("/web-common/mobileLogout/user", call -> {
            JSONObject user = call.user();
            if (user != null) {
                user.put("token", "");
            }
            return StubServer.ok();
        });
        // a code for the password reset of a registered phone; success is a non-empty "data"
        server.route("/web-cust/mobile/myinfoListService/changeWordValidate", call -> {
            if (store.find("users", "phone", call.str("tel")) == null) {
                return StubServer.fail("该手机号尚未注册");
            }
            return saveCode(store, "resetCodes", call.str("tel")).fluentPut("data", "验证码已发送");
        });
        server.route("/web-common/common/cust/resetPasswords", call -> {
            JSONObject user = store.find("users", "phone", call.str("phoneNumber"));
            JSONObject code = store.find("resetCodes", "phone", call.str("phoneNumber"));
            if (user == null || code == null || !code.getString("code").equals(call.str("authCode"))) {
                return StubServer.fail("验证码错误");
            }
            store.table("resetCodes").remove(code);
            user.put("password", call.str("password"));
            user.put("hasPassword", "1");
            user.put("token", "");
            return StubServer.ok().fluentPut("result_msg", "密码重置成功");
        });
        server.route("/stopService.json", call -> store.object("serviceStop"));
        // the cities whose name holds the keyword; the hot ones apart
        server.route("/web-common/mobile/common/areaListAndHotCity", call -> {
            JSONArray cities = new JSONArray();
            JSONArray hot = new JSONArray();
            for (Object row : store.table("areas")) {
                JSONObject city = (JSONObject) row;
                if (city.getString("area_name").contains(keyword(call, "area_name"))) {
                    cities.add(city.clone());
                }
                if ("1".equals(city.getString("hot"))) {
                    hot.add(city.clone());
                }
            }
            return StubServer.ok().fluentPut("cityList", cities).fluentPut("hotCityList", hot);
        });
        server.route("/web-common/mobile/common/serviceList", call -> list(store, "services", "area_id", call.str("area_id"),
                "service_name", keyword(call, "service_name"), call));
        server.route("/web-common/mobile/common/buildList", call -> list(store, "builds", "service_id", call.str("service_id"),
                "build_name", keyword(call, "build_name"), call));
        server.route("/web-common/mobile/common/hourseList", call -> list(store, "hourses", "build_id", call.str("build_id"),
                "hourse_name", keyword(call, "hourse_name"), call));
        // sign 1: a new user (who can then log in by SMS code), sign 2: a house added to a user's records
        server.route("/web-cust/mobile/cust/register/addCustAndHeadPortrait", call -> {
            String phone = call.str("contact");
            String relType = call.str("rel_type");
            JSONObject user = store.find("users", "phone", phone);
            JSONObject service = store.find("services", "service_id", call.str("service_id"));
            JSONObject house = store.find("hourses", "hourse_id", call.str("hourse_id"));
            String error = null;
            if (phone == null || phone.isEmpty() || (user == null && !"1".equals(call.str("sign")))) {
                error = "用户不存在";
            } else if (call.str("cust_name") == null || call.str("cust_name").trim().isEmpty()) {
                error = "请填写姓名";
            } else if (service == null) {
                error = "请选择小区";
            } else if (("2".equals(relType) || "3".equals(relType)) && (house == null
                    || !house.getString("build_id").equals(call.str("build_id"))
                    || !house.getString("service_id").equals(service.getString("service_id")))) {
                error = "请选择楼栋和房号";
            } else if (house != null && !house.getString("owner_phone").equals(call.str("ownerPhone"))) {
                error = "预留手机号与业主登记的不一致";
            }
            if (error != null) {
                return new JSONObject().fluentPut("status", "f").fluentPut("msg", error);
            }
            if (user == null) {
                user = store.add("users", new JSONObject().fluentPut("phone", phone).fluentPut("password", "")
                        .fluentPut("hasPassword", "0").fluentPut("token", "").fluentPut("cust", new JSONArray()));
            }
            JSONArray custs = user.getJSONArray("cust");
            JSONObject cust = new JSONObject(true);
            for (String key : new String[]{"cust_name", "sex", "contact", "rel_type", "build_id", "build_name",
                    "hourse_id", "hourse_name"}) {
                cust.put(key, call.str(key));
            }
            cust.putAll(service);
            cust.put("cust_id", store.nextId());
            cust.put("nick_name", "");
            cust.put("is_visitor", "4".equals(relType) ? "1" : "0");
            cust.put("def_service", custs.isEmpty() ? "1" : "0");
            byte[] head = call.files.get("headImg");
            cust.put("head_img", head == null ? "" : store.putFile(cust.getString("cust_id") + "-" + call.fileNames.get("headImg"), head));
            custs.add(cust);
            return new JSONObject().fluentPut("status", "s").fluentPut("msg", "认证成功");
        });
    }

    private static boolean validPhone(String areaCode, String phone) {
        return phone != null && !phone.isEmpty() && (!"+86".equals(areaCode) || phone.matches("1\\d{10}"));
    }

    /** A new 6-digit code for the phone in the table (replacing an earlier one); the reply to send it. */
    private static JSONObject saveCode(Store store, String table, String phone) {
        JSONObject old = store.find(table, "phone", phone);
        if (old != null) {
            store.table(table).remove(old);
        }
        store.add(table, new JSONObject().fluentPut("phone", phone).fluentPut("code", String.format("%06d", RANDOM.nextInt(1000000))));
        return StubServer.ok();
    }

    private static String keyword(Call call, String field) {
        return call.str(field) == null ? "" : call.str(field);
    }

    /** The rows of the parent whose name holds the keyword, paged by startNum/pageSize when given. */
    private static JSONObject list(Store store, String table, String parentField, String parentId, String nameField,
                                   String keyword, Call call) {
        JSONArray rows = new JSONArray();
        for (JSONObject row : store.where(table, parentField, parentId)) {
            if (row.getString(nameField).contains(keyword)) {
                JSONObject item = (JSONObject) row.clone();
                item.remove("owner_phone");
                rows.add(item);
            }
        }
        int size = call.num("pageSize", rows.size());
        int start = call.num("startNum", 0);
        JSONArray page = new JSONArray();
        page.addAll(rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + Math.max(size, 0))));
        return StubServer.ok().fluentPut("dataList", page).fluentPut("total", rows.size());
    }
}
