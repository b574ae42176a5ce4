/*
 * Part of the stand-in for the app's back end (see StubServer): the older app version's single interface
 * (ApiKeyReader.SERVER_URL). Every request is one form field "inString" = {"ApiCode": code, "Data": "<json>"};
 * every reply is {"errorCode": "000000" | other, "errorMessage": .., "returnObj": ..}, returnObj holding
 * arrays and objects as JSON text, as the screens parse it a second time.
 *
 * Adding a request code: one line in register() (or in an area method called from it),
 *     codes.put("72000058", (data, store) -> ok(rows));
 * where data is the request's Data object and the lambda answers ok(returnObj), ok(returnObj, message) or
 * fail(message). The OLD users are table "oldUsers" (TelNo, Password = MD5 hex, UserId, ...), their
 * addresses "oldIdentities"; userInfo(store, user) is the user record the screens read after login.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OldRoutes {

    static final String PATH = "/AppService/Interface";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request code's work. */
    interface Code {
        JSONObject handle(JSONObject data, Store store) throws Exception;
    }

    private OldRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("old.json");
        Map<String, Code> codes = new HashMap<>();
        account(codes);
        identity(codes);
        home(codes);
        OldJobRoutes.register(server, codes);
        server.route(PATH, call -> {
            JSONObject request = JSON.parseObject(call.str("inString"));
            String data = request.getString("Data");
            Code code = codes.get(request.getString("ApiCode"));
            if (code == null) {
                return fail("未知的请求");
            }
            return code.handle(data == null || data.isEmpty() ? new JSONObject() : JSON.parseObject(data), store);
        });
    }

    static JSONObject ok(Object returnObj) {
        return ok(returnObj, "成功");
    }

    static JSONObject ok(Object returnObj, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", "000000");
        reply.put("errorMessage", message);
        reply.put("returnObj", returnObj instanceof String ? returnObj : JSON.toJSONString(returnObj));
        return reply;
    }

    static JSONObject fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", "100001");
        reply.put("errorMessage", message);
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Login, registration with an SMS code, password reset and change, version check. */
    private static void account(Map<String, Code> codes) {
        codes.put("72000001", (d, s) -> {
            JSONObject user = s.find("oldUsers", "TelNo", d.getString("TelNo"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (!user.getString("Password").equals(d.getString("Password"))) {
                return fail("密码错误");
            }
            user.put("BaiduUserId", d.getString("BaiduUserId"));
            user.put("BaiduChannelId", d.getString("BaiduChannelId"));
            return ok(list(userInfo(s, user)));
        });
        codes.put("72000002", (d, s) -> {
            if (s.find("oldUsers", "TelNo", d.getString("TelNo")) != null) {
                return fail("该手机号已注册");
            }
            return ok(sendCode(s, d.getString("TelNo")));
        });
        codes.put("72000008", (d, s) -> {
            if (s.find("oldUsers", "TelNo", d.getString("TelNo")) == null) {
                return fail("该手机号未注册");
            }
            sendCode(s, d.getString("TelNo"));
            return ok("验证码已发送");
        });
        codes.put("72000003", (d, s) -> {
            String tel = d.getString("TelNo");
            if (s.find("oldUsers", "TelNo", tel) != null) {
                return fail("该手机号已注册");
            }
            if (!codeMatches(s, tel, d.getString("SecurityCode"))) {
                return fail("验证码错误");
            }
            JSONObject user = new JSONObject(true);
            user.put("UserId", s.nextId());
            user.put("UserName", d.getString("UserName"));
            user.put("TelNo", tel);
            user.put("EMail", d.getString("EMail"));
            user.put("Password", d.getString("Password"));
            String avatar = d.getString("Base64Str");
            user.put("UserIcon", avatar == null || avatar.isEmpty() ? ""
                    : s.putFile("avatar" + user.getString("UserId") + ".jpg", java.util.Base64.getDecoder().decode(avatar)));
            s.add("oldUsers", user);
            return ok(list(userInfo(s, user)));
        });
        codes.put("72000004", (d, s) -> {
            JSONObject user = s.find("oldUsers", "TelNo", d.getString("TelNo"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!codeMatches(s, d.getString("TelNo"), d.getString("SecurityCode"))) {
                return fail("验证码错误");
            }
            user.put("Password", d.getString("Password"));
            return ok("", "密码已重置，请重新登录");
        });
        codes.put("72000006", (d, s) -> {
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            if (user == null || !user.getString("Password").equals(d.getString("OldPassword"))) {
                return fail("原密码错误");
            }
            user.put("Password", d.getString("NewPassword"));
            return ok("密码修改成功");
        });
        codes.put("72000009", (d, s) -> ok(list(s.object("oldVersion"))));
    }

    /** The owner's or visitor's address: cities, communities, buildings, rooms, card types, binding. */
    private static void identity(Map<String, Code> codes) {
        codes.put("72100001", (d, s) -> ok(s.table("oldCities")));
        codes.put("72100005", (d, s) -> {
            JSONObject city = s.find("oldCities", "CityName", d.getString("CityId"));
            return ok(s.where("oldProjects", "CityId", city == null ? d.getString("CityId") : city.getString("CityId")));
        });
        codes.put("72100002", (d, s) -> ok(s.where("oldNodes", "ParentId", d.getString("ProjectId"))));
        codes.put("72100003", (d, s) -> ok(s.where("oldNodes", "ParentId", d.getString("NodeId"))));
        codes.put("72000005", (d, s) -> {
            JSONObject categories = new JSONObject(true);
            for (String id : d.getString("CategoryId").split(",")) {
                JSONArray values = s.object("oldDictionary").getJSONArray(id.trim());
                categories.put(id.trim(), values == null ? new JSONArray() : values);
            }
            return ok(categories);
        });
        codes.put("72100007", (d, s) -> {
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            return user == null ? fail("用户不存在") : ok(list(userInfo(s, user)));
        });
        codes.put("72100004", (d, s) -> {
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            JSONObject owner = null;
            for (JSONObject c : s.where("oldCustomers", "IdNo", d.getString("IdNo"))) {
                boolean sameRoom = d.getString("RoomId") == null || d.getString("RoomId").equals(c.getString("RoomId"));
                if (c.getString("CustomerName").equals(d.getString("CustomerName")) && sameRoom) {
                    owner = c;
                }
            }
            if (user == null || owner == null) {
                return fail("未找到与姓名和证件相符的业主");
            }
            user.put("RealName", owner.getString("CustomerName"));
            bind(s, user, owner.getString("ProjectId"), owner.getString("BulidingId"), owner.getString("RoomId"), "1", "业主");
            return ok(list(userInfo(s, user)));
        });
        codes.put("72100006", (d, s) -> {
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            if (user == null || s.find("oldProjects", "ProjectId", d.getString("ProjectId")) == null) {
                return fail("请选择小区");
            }
            bind(s, user, d.getString("ProjectId"), "", "", "2", "访客");
            return ok(list(userInfo(s, user)));
        });
    }

    /** The home, community and convenience tabs. */
    private static void home(Map<String, Code> codes) {
        codes.put("72000010", (d, s) -> {
            JSONArray communities = new JSONArray();
            for (JSONObject identity : s.where("oldIdentities", "UserId", d.getString("UserId"))) {
                JSONObject project = s.find("oldProjects", "ProjectId", identity.getString("ProjectId"));
                JSONObject c = new JSONObject(true);
                c.putAll(project);
                c.put("RoomId", identity.getString("RoomId"));
                c.put("IdentityType", identity.getString("IdentityType"));
                c.put("IdentityTypeName", identity.getString("IdentityTypeName"));
                communities.add(c);
            }
            return ok(communities);
        });
        codes.put("72000011", (d, s) -> {
            JSONArray banners = new JSONArray();
            for (JSONObject b : s.where("oldBanners", "ProjectId", d.getString("ProjectId"))) {
                if (b.getString("Classification").equals(d.getString("Classification"))) {
                    banners.add(b);
                }
            }
            return ok(banners);
        });
        codes.put("72000012", (d, s) -> ok(s.where("oldActivities", "ProjectId", d.getString("ProjectId"))));
        codes.put("72000013", (d, s) -> {
            JSONArray types = new JSONArray();
            for (Object t : s.table("oldInfoTypes")) {
                JSONObject type = (JSONObject) t;
                JSONObject latest = null;
                int count = 0;
                for (JSONObject info : s.where("oldInfos", "InfoType", type.getString("InfoTypeId"))) {
                    if (info.getString("ProjectId").equals(d.getString("ProjectId"))) {
                        count++;
                        if (latest == null || info.getString("PublishDate").compareTo(latest.getString("PublishDate")) > 0) {
                            latest = info;
                        }
                    }
                }
                if (latest != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("InfoType", type.getString("InfoTypeId"));
                    row.put("InfoTypeName", type.getString("InfoTypeName"));
                    row.put("InfoTypePic", type.getString("InfoTypePic"));
                    row.put("InfoCount", String.valueOf(count));
                    row.put("InfoTtitle", latest.getString("InfoTtitle"));
                    row.put("PublishDate", latest.getString("PublishDate"));
                    types.add(row);
                }
            }
            return ok(types);
        });
        codes.put("72300001", (d, s) -> ok(s.table("oldCategories")));
        codes.put("72300006", (d, s) -> {
            if (s.find("oldUsers", "UserId", d.getString("UserId")) == null) {
                return fail("请先登录");
            }
            JSONObject advice = new JSONObject(true);
            advice.put("AdviceId", s.nextId());
            advice.put("UserId", d.getString("UserId"));
            advice.put("ProjectId", d.getString("ProjectId"));
            advice.put("AdviceContent", d.getString("AdviceContent"));
            advice.put("CreateDate", now());
            advice.put("IsReply", "0");
            s.add("oldAdvices", advice);
            return ok("提交成功");
        });
    }

    static JSONArray list(Object row) {
        JSONArray list = new JSONArray();
        list.add(row);
        return list;
    }

    /** Makes a new 6-digit code the phone's owner receives by SMS (here: the table "oldCodes"). */
    private static String sendCode(Store store, String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject row = new JSONObject(true);
        row.put("TelNo", tel);
        row.put("Code", code);
        store.add("oldCodes", row);
        return code;
    }

    /** Whether the code is the last one sent to the phone. */
    private static boolean codeMatches(Store store, String tel, String code) {
        List<JSONObject> sent = store.where("oldCodes", "TelNo", tel);
        return code != null && !sent.isEmpty() && sent.get(sent.size() - 1).getString("Code").equals(code);
    }

    /** Adds the user's address (identity) in the community and makes it the current one. */
    private static void bind(Store store, JSONObject user, String projectId, String buildingId, String roomId,
            String type, String typeName) {
        JSONObject identity = new JSONObject(true);
        identity.put("IdentityId", store.nextId());
        identity.put("UserId", user.getString("UserId"));
        identity.put("ProjectId", projectId);
        identity.put("BulidingId", buildingId);
        identity.put("RoomId", roomId);
        identity.put("IdentityType", type);
        identity.put("IdentityTypeName", typeName);
        store.add("oldIdentities", identity);
        user.put("IdentityId", identity.getString("IdentityId"));
    }

    /** The user record the screens store after login: the user and the current address's community. */
    static JSONObject userInfo(Store store, JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[] { "UserId", "UserName", "RealName", "TelNo", "EMail", "UserIcon" }) {
            info.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        String identityId = user.getString("IdentityId");
        JSONObject identity = identityId == null ? null : store.find("oldIdentities", "IdentityId", identityId);
        JSONObject project = identity == null ? null : store.find("oldProjects", "ProjectId", identity.getString("ProjectId"));
        JSONObject city = project == null ? null : store.find("oldCities", "CityId", project.getString("CityId"));
        put(info, identity, "IdentityId", "IdentityId", "RoomId", "RoomId", "BulidingId", "BulidingId", "IdentityType", "IdentityType");
        put(info, project, "ProjectId", "ProjectId", "ProjectName", "ProjectName", "CityId", "CityId", "PosX", "PosX",
                "PoxY", "PoxY", "QuestionUrl", "QuestionUrl", "ServiceTel", "ServiceTel");
        put(info, city, "CityName", "CityName", "CityNameEn", "CityNameEn");
        return info;
    }

    /** Copies pairs (target key, source key) from the row, "" where the row or value is missing. */
    private static void put(JSONObject info, JSONObject row, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String value = row == null ? null : row.getString(pairs[i + 1]);
            info.put(pairs[i], value == null ? "" : value);
        }
    }
}
