/*
 * Part of the stand-in for the app's back end (see StubServer): the home page of a service centre (header,
 * menus, banners, notices, quality life, activities, neighbour posts, discussions, work plans, service
 * stars, unread messages), the centres of a city, and the resident's service records.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("home.json");
        server.route("/web-common/cust/home", call -> {
            String sid = call.str("service_id");
            JSONObject config = store.find("homeConfigs", "service_id", sid);
            if (config == null) {
                return StubServer.fail("服务中心不存在");
            }
            JSONObject user = call.user();
            JSONObject reply = StubServer.ok();
            if (user != null) {
                reply.put("user", new JSONObject().fluentPut("cust", user.getJSONArray("cust")));
            }
            reply.put("menus", ServiceRoutes.commonMenus(store, user, sid));
            reply.put("datumList", steward(config));
            reply.put("more_picture_url", config.getString("more_picture_url"));
            reply.put("flushCacheVersion", config.getString("flushCacheVersion"));
            reply.put("isShowMonthAppraise", user == null ? "no" : config.getString("month_appraise"));
            reply.put("ad", copies(store.where("homeAds", "service_id", sid)));
            reply.put("sys_msg", user == null ? 0 : unread(store, user, sid).size());
            reply.put("noticeMessageResult", new JSONObject().fluentPut("data",
                    new JSONObject().fluentPut("dataList", copies(store.where("notices", "service_id", sid)))));
            reply.put("qualityLifeResult", new JSONObject().fluentPut("qualityList",
                    Store.page(qualityList(store, user, sid), 1, 3)));
            return reply;
        });
        server.route("/web-odm/mobile/homeAd", call -> StubServer.ok()
                .fluentPut("ad", copies(store.where("homeAds", "service_id", call.str("service_id")))));
        // the listed activities of the centre, startNum being the page (one of them with business_id: still listed?)
        server.route("/web-odm/mobile/communityActivityList", call -> {
            String businessId = call.str("business_id");
            List<JSONObject> rows = filter(store.where("activities", "service_id", call.str("service_id")),
                    a -> !"0".equals(a.getString("listed")) && (businessId == null || businessId.equals(a.getString("business_id"))));
            int size = call.num("pageSize", 10);
            JSONArray page = offsetPage(rows, call.num("startNum", 0) * size, size);
            return StubServer.ok().fluentPut("data", new JSONObject().fluentPut("community_activity", page));
        });
        server.route("/web-cust/mobile/cust/neighborhoodSocial", call -> social(store, call));
        server.route("/web-cust/mobile/quality/queryQualityLife", call -> {
            JSONObject user = call.user();
            String sid = call.str("service_id");
            String reqType = call.str("reqType");
            if ("praise".equals(reqType) || "cancelPraise".equals(reqType)) {
                JSONObject life = store.find("qualityLife", "life_id", call.str("life_id"));
                if (user == null || life == null) {
                    return StubServer.fail(user == null ? "请先登录" : "文章不存在");
                }
                return praise(store, "qualityPraises", "life_id", life, user, "praise".equals(reqType));
            }
            return StubServer.ok().fluentPut("qualityList", Store.page(qualityList(store, user, sid), 1, call.num("limit", 10)));
        });
        server.route("/web-cust/mobile/cust/discuss/queryDiscussInfo", call -> discussions(store, call));
        server.route("/web-cust/mobile/custWorkPlanController/commonQuery/queryWorkPlanInfo", call -> {
            List<JSONObject> plans = store.where("workPlans", "service_id", call.str("service_id"));
            JSONObject config = store.find("homeConfigs", "service_id", call.str("service_id"));
            return StubServer.ok().fluentPut("showFlag", config == null ? "false" : config.getString("work_plan_open"))
                    .fluentPut("workPlanList", copies(plans));
        });
        // the praise list of the centre's staff: the ones with the most praise first
        server.route("/web-cust/mobile/cust/servicemain/serviceStarData", call -> {
            List<JSONObject> staff = ServiceRoutes.staffOf(store, call.str("service_id"));
            staff.sort(Comparator.comparingInt((JSONObject s) -> -s.getIntValue("praise")));
            return StubServer.ok().fluentPut("dataList", Store.page(staff, 1, 3));
        });
        // a message of the user's centre read
        server.route("/web-cust/mobile/informListService/updateReadStatus", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            for (JSONObject message : unread(store, user, call.str("service_id"))) {
                if (message.getString("message_id").equals(call.str("message_id"))) {
                    message.put("read", "1");
                    return StubServer.ok();
                }
            }
            return StubServer.fail("消息不存在");
        });
        // the centres of a city, by its name, with or without "市" ("" for all)
        server.route("/web-extend/getServicesByAreaName", call -> {
            String area = call.str("area_name") == null ? "" : call.str("area_name");
            return StubServer.ok().fluentPut("dataList", copies(filter(store.table("services"),
                    s -> s.getString("area_name").contains(area) || area.contains(s.getString("area_name")))));
        });
        // the user's service records (appeals) of the centre, with their state
        server.route("/web-cust/mobile/cust/record/qryAllRecords", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            return StubServer.ok().fluentPut("dataList", copies(filter(store.where("records", "phone", user.getString("phone")),
                    r -> r.getString("service_id").equals(call.str("service_id")))));
        });
    }

    static JSONArray steward(JSONObject config) {
        return new JSONArray().fluentAdd(new JSONObject().fluentPut("mob_no", config.getString("mob_no")));
    }

    static JSONArray copies(List<?> rows) {
        JSONArray out = new JSONArray();
        for (Object row : rows) {
            out.add(((JSONObject) row).clone());
        }
        return out;
    }

    static List<JSONObject> filter(List<?> rows, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object row : rows) {
            if (keep.test((JSONObject) row)) {
                out.add((JSONObject) row);
            }
        }
        return out;
    }

    /** The rows from the offset on, at most size of them, as copies. */
    static JSONArray offsetPage(List<JSONObject> rows, int offset, int size) {
        return copies(rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + Math.max(size, 0))));
    }

    private static List<JSONObject> unread(Store store, JSONObject user, String sid) {
        return filter(store.where("messages", "phone", user.getString("phone")),
                m -> m.getString("service_id").equals(sid) && !"1".equals(m.getString("read")));
    }

    private static List<JSONObject> qualityList(Store store, JSONObject user, String sid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject life : store.where("qualityLife", "service_id", sid)) {
            out.add(withPraise(store, "qualityPraises", "life_id", life, user));
        }
        return out;
    }

    /** A copy of the row with its praise count and whether the user praised it. */
    private static JSONObject withPraise(Store store, String table, String key, JSONObject row, JSONObject user) {
        List<JSONObject> praises = store.where(table, key, row.getString(key));
        JSONObject copy = (JSONObject) row.clone();
        copy.put("praise_number", praises.size());
        copy.put("isPraise", user != null && !filter(praises, p -> p.getString("phone").equals(user.getString("phone"))).isEmpty() ? "1" : "0");
        return copy;
    }

    private static JSONObject praise(Store store, String table, String key, JSONObject row, JSONObject user, boolean add) {
        List<JSONObject> mine = filter(store.where(table, key, row.getString(key)), p -> p.getString("phone").equals(user.getString("phone")));
        if (add && mine.isEmpty()) {
            store.add(table, new JSONObject().fluentPut(key, row.getString(key)).fluentPut("phone", user.getString("phone")));
        } else if (!add) {
            store.table(table).removeAll(mine);
        }
        return StubServer.ok().fluentPut("praise_number", store.where(table, key, row.getString(key)).size());
    }

    /** Neighbour posts: type 1 shares (socialityShare_type), type 3 second-hand goods (secondHand_type). */
    private static JSONObject social(Store store, Call call) {
        JSONObject user = call.user();
        String reqType = call.str("reqType");
        String sid = call.str("service_id");
        if ("queryNeighborhoodSocial".equals(reqType)) {
            String type = call.body.containsKey("secondHand_type") ? "3" : "1";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : filter(store.where("socialities", "service_id", sid), p -> type.equals(p.getString("sociality_type")))) {
                rows.add(withPraise(store, "socialPraises", "sociality_id", post, user));
            }
            JSONObject reply = StubServer.ok().fluentPut("result", new JSONObject().fluentPut("data",
                    new JSONObject().fluentPut("dataList", offsetPage(rows, call.num("startNum", 0), call.num("pageSize", 10)))));
            if (user != null) {
                reply.put("cust_id", custOf(user, sid));
            }
            return reply;
        }
        JSONObject post = store.find("socialities", "sociality_id", call.str("sociality_id"));
        JSONObject data = new JSONObject();
        if (user == null || post == null) {
            data.fluentPut("resultCode", "fail").fluentPut("resultMessage", user == null ? "请先登录" : "内容不存在");
        } else if ("deleteNeighborhoodSocial".equals(reqType)) {
            if (!String.valueOf(custOf(user, sid)).equals(post.getString("create_user"))) {
                data.fluentPut("resultCode", "fail").fluentPut("resultMessage", "只能删除自己的发布");
            } else {
                store.table("socialities").remove(post);
                data.put("resultCode", "suc");
            }
        } else {
            praise(store, "socialPraises", "sociality_id", post, user, "addSocialityPraise".equals(reqType));
            data.put("resultCode", "suc");
        }
        return StubServer.ok().fluentPut("result", new JSONObject().fluentPut("data", data));
    }

    /** The user's cust_id in the centre, or null. */
    static String custOf(JSONObject user, String sid) {
        for (Object cust : user.getJSONArray("cust")) {
            if (((JSONObject) cust).getString("service_id").equals(sid)) {
                return ((JSONObject) cust).getString("cust_id");
            }
        }
        return null;
    }

    /**
     * Discussions of the centre by discussType: 1 and 6 all (home, mine), 2 discussions, 3 votes, 4 the ones
     * the user took part in, 5 the ones the user started; orderType "2" puts the most joined first, "1" the newest.
     */
    private static JSONObject discussions(Store store, Call call) {
        JSONObject user = call.user();
        String phone = user == null ? "" : user.getString("phone");
        String kind = call.str("discussType") == null ? "1" : call.str("discussType");
        JSONObject config = store.find("homeConfigs", "service_id", call.str("service_id"));
        List<JSONObject> rows = filter(store.where("discussions", "service_id", call.str("service_id")), d ->
                ("2".equals(kind) && "1".equals(d.getString("discuss_type"))) || ("3".equals(kind) && "2".equals(d.getString("discuss_type")))
                        || ("4".equals(kind) && d.getJSONArray("joined").contains(phone))
                        || ("5".equals(kind) && phone.equals(d.getString("create_phone"))) || "1".equals(kind) || "6".equals(kind));
        if ("2".equals(call.str("orderType"))) {
            rows.sort(Comparator.comparingInt((JSONObject d) -> -d.getJSONArray("joined").size()));
        } else if ("1".equals(call.str("orderType"))) {
            rows.sort(Comparator.comparing((JSONObject d) -> d.getString("discuss_begin_date")).reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject d : offsetPage(rows, call.num("offect", 0), call.num("rows", 10)).toJavaList(JSONObject.class)) {
            d.put("num", String.valueOf(d.getJSONArray("joined").size()));
            d.remove("joined");
            d.remove("create_phone");
            list.add(d);
        }
        return StubServer.ok().fluentPut("showFlag", config == null ? "false" : config.getString("discuss_open"))
                .fluentPut("discussType", kind).fluentPut("discussList", list);
    }
}
