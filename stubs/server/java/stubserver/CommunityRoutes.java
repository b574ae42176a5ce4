/*
 * Part of the stand-in for the app's back end (see StubServer): the community tab's open Q&A list (sort modes)
 * and the work plans (filters and counts, the paged list; the home module's path reads the same table).
 * Lists answer the stored rows of the asked service centre and page. Seeded from community.json: questions,
 * questionFollows (cust_id follows cust_open_faq_id), communityModules (per service: gkwd "true" when open Q&A
 * is on), workPlanFilters, workPlans (begin_days_ago/end_days_ago become plan_begin_time/plan_end_time, days before today).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("community.json");
        for (Object o : store.table("workPlans")) {
            JSONObject plan = (JSONObject) o;
            if (!plan.containsKey("begin_days_ago")) {
                continue;
            }
            plan.put("plan_begin_time", LocalDate.now().minusDays(((Integer) plan.remove("begin_days_ago")).longValue()).toString());
            plan.put("plan_end_time", LocalDate.now().minusDays(((Integer) plan.remove("end_days_ago")).longValue()).toString());
        }

        // type 0: the community module (hot first); 1 answers, 2 views, 3 support, most first; 4 oldest first;
        // 5 the asker's own questions, 6 those the asker follows (newest first). startNum is the page from 0.
        server.route("/web-cust/mobile/cust/qryQuestionAnswerList", call -> {
            String custId = call.str("create_user");
            int type = call.num("type", 1);
            List<JSONObject> rows = store.where("questions", "service_id", call.str("service_id"));
            Comparator<JSONObject> newest = Comparator.comparing((JSONObject q) -> q.getString("create_date")).reversed();
            Comparator<JSONObject> order = type == 0 ? Comparator.comparing((JSONObject q) -> !"1".equals(q.getString("is_hot"))).thenComparing(newest)
                    : type == 1 ? most("answer_count") : type == 2 ? most("view_count") : type == 3 ? most("favour_count")
                    : type == 4 ? newest.reversed() : newest;
            if (type == 5) {
                rows.removeIf(q -> !q.getString("create_user").equals(custId));
            } else if (type == 6) {
                List<String> followed = store.where("questionFollows", "cust_id", custId).stream()
                        .map(f -> f.getString("cust_open_faq_id")).collect(Collectors.toList());
                rows.removeIf(q -> !followed.contains(q.getString("cust_open_faq_id")));
            }
            rows.sort(order);
            JSONObject reply = StubServer.ok();
            reply.put("isShow", module(store, call.str("service_id"), "gkwd"));
            reply.put("Rows", Store.page(rows, call.num("startNum", 0) + 1, call.num("pageSize", 10)));
            return reply;
        });

        // the filter lists and the counts of the plans that pass the period and type filters
        server.route("/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanNum", call -> {
            List<JSONObject> plans = plans(store, call);
            JSONObject count = new JSONObject(true);
            count.put("total_plan", plans.size());
            count.put("in_plan", plans.stream().filter(p -> "1".equals(state(p))).count());
            count.put("over_plan", plans.stream().filter(p -> "2".equals(state(p))).count());
            JSONObject reply = StubServer.ok();
            reply.putAll(store.object("workPlanFilters"));
            reply.put("planCount", count);
            return reply;
        });

        // work_type 0 all, 1 in progress, 2 done; order_type 1 newest start first, 2 oldest first
        server.route("/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanData", call -> {
            String workType = call.str("work_type");
            List<JSONObject> plans = plans(store, call);
            plans.removeIf(p -> !"0".equals(workType) && !state(p).equals(workType));
            Comparator<JSONObject> byBegin = Comparator.comparing((JSONObject p) -> p.getString("plan_begin_time"));
            plans.sort("2".equals(call.str("order_type")) ? byBegin : byBegin.reversed());
            JSONObject reply = StubServer.ok();
            reply.put("planList", Store.page(plans, call.num("startNum", 0) + 1, call.num("pageSize", 10)));
            return reply;
        });
    }

    private static Comparator<JSONObject> most(String field) {
        return Comparator.comparing((JSONObject q) -> q.getIntValue(field)).reversed();
    }

    /** "1" in progress (also when the row has no state), "2" done. */
    private static String state(JSONObject plan) {
        return "2".equals(plan.getString("plan_state")) ? "2" : "1";
    }

    /** "true" when the module is on for the service centre. */
    private static String module(Store store, String serviceId, String name) {
        JSONObject modules = store.find("communityModules", "service_id", serviceId);
        return String.valueOf(modules != null && "true".equals(modules.getString(name)));
    }

    /** The plans of the service centre begun in the last plan_begin_time months ("" all) of type plan_type ("" all). */
    private static List<JSONObject> plans(Store store, Call call) {
        String months = call.str("plan_begin_time");
        String type = call.str("plan_type");
        String from = months == null || months.isEmpty() ? "" : LocalDate.now().minusMonths(Integer.parseInt(months)).toString();
        List<JSONObject> plans = store.where("workPlans", "service_id", call.str("service_id"));
        plans.removeIf(p -> p.getString("plan_begin_time").compareTo(from) < 0
                || type != null && !type.isEmpty() && !type.equals(p.getString("plan_type")));
        return plans;
    }
}
