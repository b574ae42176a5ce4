/*
 * Part of the stand-in for the app's back end (see OldRoutes, whose single interface these request codes
 * share): the older version's remaining jobs - property fees and their payment, visitors, appeals, the
 * convenience stores and advice, nearby shops, community news and activities, houses to rent and to sell,
 * orders, messages, assets, the property's service team and the user's information. The older protocol has
 * no session token: the user is the UserId the screens send. Lists answer the stored rows of the asked
 * community, one page at a time (CurPageNum from 0, PageSize), numbered by RowNumber.
 * Also the static-map image the house details show (Baidu map stand-in): a plain picture.
 */
package stubserver;

import static stubserver.OldRoutes.fail;
import static stubserver.OldRoutes.list;
import static stubserver.OldRoutes.now;
import static stubserver.OldRoutes.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OldJobRoutes {

    private static final String NO_ROOM = "未找到您的房屋";
    /** The dictionary category of each coded field of a house to rent ("1") and to sell ("2"). */
    private static final String[][] RENTAL_FIELDS = { { "Payment", "5000" }, { "HouseType", "5001" },
            { "LeaseMode", "5002" }, { "Decoration", "5003" }, { "Orientations", "5004" }, { "PropertyType", "5027" } };
    private static final String[][] SALE_FIELDS = { { "HouseType", "5006" }, { "Decoration", "5007" },
            { "Orientations", "5015" }, { "PropertyType", "5027" } };

    private OldJobRoutes() {
    }

    static void register(StubServer server, Map<String, OldRoutes.Code> codes) {
        // Every request gets the same stored picture, whatever centre, zoom, size or markers it
        // names, whereas Baidu's static-map service draws a map of the area asked for.
        server.route("/staticimage", call -> server.store.file("old_banner.png"));
        fees(codes);
        visitors(codes);
        appeals(codes);
        convenience(codes);
        community(codes);
        houses(codes);
        mine(codes);
    }

    /** The user's rooms, prepaid balances, bills due, paying them (a bank order) and the bills paid. */
    private static void fees(Map<String, OldRoutes.Code> c) {
        c.put("72100008", (d, s) -> ok(addresses(s, d.getString("UserId"))));
        c.put("72100011", (d, s) -> {
            List<JSONObject> rooms = addresses(s, d.getString("UserId"));
            rooms.removeIf(a -> a.getString("RoomId").isEmpty());
            return ok(rooms);
        });
        c.put("72200001", (d, s) -> {
            if (ownRoom(s, d) == null) {
                return fail(NO_ROOM);
            }
            JSONArray charges = new JSONArray();
            charges.add(charge("预缴余额", s.where("oldBalances", "roomid", d.getString("RoomId")), "accountbalance"));
            charges.add(charge("欠费", unpaid(s, d.getString("RoomId")), "accountmny"));
            return ok(charges);
        });
        c.put("72200002", (d, s) -> ownRoom(s, d) == null ? fail(NO_ROOM) : ok(searchData(unpaid(s, d.getString("RoomId")))));
        c.put("72200004", (d, s) -> ownRoom(s, d) == null ? fail(NO_ROOM)
                : ok(searchData(s.where("oldBalances", "roomid", d.getString("RoomId")))));
        c.put("72200003", (d, s) -> {
            if (ownRoom(s, d) == null) {
                return fail(NO_ROOM);
            }
            double total = 0;
            for (String id : String.valueOf(d.getString("AccountId")).split(",")) {
                JSONObject bill = first(where(s, "oldArrears", "accountid", id, "roomid", d.getString("RoomId"), "paid", "0"));
                if (bill == null) {
                    return fail("账单不存在或已缴清");
                }
                total += bill.getDoubleValue("accountmny");
            }
            if (Math.abs(total - d.getDoubleValue("Amount")) > 0.005) {
                return fail("缴费金额与账单不符");
            }
            // the bills stay due until the bank reports the order paid
            JSONObject order = pick(d, "UserId", "RoomId", "AccountId", "Amount");
            order.put("OrderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId());
            order.put("Status", "0");
            s.add("oldPayOrders", order);
            return ok(order.getString("OrderNo"));
        });
        c.put("72000071", (d, s) -> {
            JSONArray bills = new JSONArray();
            for (JSONObject a : addresses(s, d.getString("UserId"))) {
                if (a.getString("ProjectId").equals(d.getString("ProjectId"))) {
                    for (JSONObject b : where(s, "oldArrears", "roomid", a.getString("RoomId"), "paid", "1")) {
                        JSONObject bill = new JSONObject(true);
                        bill.put("address", a.getString("ProjectName") + a.getString("Buliding") + a.getString("Room"));
                        bill.put("chargedate", b.getString("paiddate"));
                        bill.put("chargememo", b.getString("accountmemo"));
                        bill.put("chargemny", b.getString("accountmny"));
                        bill.put("chargetype", b.getString("accountname"));
                        bill.put("pic", "");
                        bills.add(bill);
                    }
                }
            }
            return ok(searchData(bills));
        });
    }

    /** Visitor registrations (a pass number for the gate) and the visits recorded at the user's room. */
    private static void visitors(Map<String, OldRoutes.Code> c) {
        c.put("72100009", (d, s) -> ok(addresses(s, d.getString("UserId"))));
        c.put("72100010", (d, s) -> {
            List<JSONObject> rooms = addresses(s, d.getString("UserId"));
            rooms.removeIf(a -> a.getString("RoomId").isEmpty() || !a.getString("ProjectId").equals(d.getString("ProjectId")));
            return ok(rooms);
        });
        c.put("72200010", (d, s) -> {
            JSONObject room = ownRoom(s, d);
            if (room == null) {
                return fail(NO_ROOM);
            }
            if (!String.valueOf(d.getString("VisitorNum")).matches("[1-9][0-9]*")) {
                return fail("来访人数有误");
            }
            JSONObject visit = pick(d, "UserId", "ProjectId", "RoomId", "VisitName", "VisitorNum", "VisitorTel", "DriverCard", "ExpDate");
            visit.put("RegisterId", s.nextId());
            visit.put("Passport", String.format("%06d", Long.parseLong(s.nextId()) * 7919 % 1000000));
            visit.put("ProjectName", room.getString("ProjectName"));
            visit.put("NodeName", room.getString("Room"));
            visit.put("CreateDate", now());
            visit.put("Pic", "");
            s.add("oldVisitorOrders", visit);
            return ok(visit.getString("Passport"));
        });
        c.put("72200011", (d, s) -> {
            JSONObject visit = s.find("oldVisitorOrders", "RegisterId", d.getString("RegisterId"));
            return visit == null ? fail("未找到来访登记") : ok(list(visit));
        });
        c.put("72200012", (d, s) -> ok(page(newest(where(s, "oldVisitorOrders", "UserId", d.getString("UserId"),
                "ProjectId", d.getString("ProjectId")), "CreateDate"), d)));
        c.put("72200013", (d, s) -> ownRoom(s, d) == null ? fail(NO_ROOM)
                : ok(newest(where(s, "oldVisits", "ProjectId", d.getString("ProjectId"), "RoomId", d.getString("RoomId")), "VisitDate")));
    }

    /** Appeals: pictures, adding, the open and the finished lists, the detail, withdrawing, rating the handling. */
    private static void appeals(Map<String, OldRoutes.Code> c) {
        c.put("72000060", (d, s) -> {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(String.valueOf(d.getString("Base64Str")));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (data.length == 0) {
                return fail("图片上传失败");
            }
            String ext = String.valueOf(d.getString("exName")).matches("\\.[A-Za-z]{2,4}") ? d.getString("exName") : ".jpg";
            JSONObject pic = new JSONObject(true);
            pic.put("PicId", s.nextId());
            pic.put("PicUrl", s.putFile("pic" + pic.getString("PicId") + ext, data));
            s.add("oldPics", pic);
            return ok(list(pic));
        });
        c.put("72000061", (d, s) -> {
            if (s.find("oldUsers", "UserId", d.getString("UserId")) == null) {
                return fail("请先登录");
            }
            if (blank(d.getString("AppealContext"))) {
                return fail("请填写诉求内容");
            }
            JSONObject appeal = pick(d, "UserId", "ProjectId", "AppealContext", "PicsRent");
            appeal.put("AppealId", s.nextId());
            appeal.put("AppealNo", "SQ" + appeal.getString("AppealId"));
            appeal.put("CreateDate", now());
            for (String[] kv : new String[][] { { "AppealStatus", "1" }, { "CommentStatus", "0" }, { "IsComment", "0" },
                    { "IsReturnVisit", "0" }, { "AppealTypePic", "" }, { "CommentContext", "" }, { "CreateDate1", "" } }) {
                appeal.put(kv[0], kv[1]);
            }
            s.add("oldAppeals", appeal);
            return ok("诉求已受理，编号" + appeal.getString("AppealNo"));
        });
        c.put("72000058", (d, s) -> ok(page(appeals(s, d, false), d)));
        c.put("72000059", (d, s) -> ok(page(appeals(s, d, true), d)));
        c.put("72000062", (d, s) -> {
            JSONObject appeal = s.find("oldAppeals", "AppealId", d.getString("AppealId"));
            if (appeal == null) {
                return fail("诉求不存在");
            }
            JSONArray pics = new JSONArray();
            for (String id : String.valueOf(appeal.getString("PicsRent")).split(",")) {
                JSONObject pic = s.find("oldPics", "PicId", id);
                if (pic != null) {
                    pics.add(obj("Pic", pic.getString("PicUrl")));
                }
            }
            JSONObject detail = new JSONObject(true);
            detail.put("AppealInfo", list(appeal));
            detail.put("AppealPic", pics);
            detail.put("AppealResult", s.where("oldAppealResults", "AppealId", appeal.getString("AppealId")));
            detail.put("FeedbackList", s.where("oldAppealFeedback", "AppealId", appeal.getString("AppealId")));
            return ok(detail);
        });
        c.put("72000101", (d, s) -> {
            JSONObject appeal = s.find("oldAppeals", "AppealId", d.getString("AppealId"));
            if (appeal == null || !"1".equals(appeal.getString("AppealStatus"))) {
                return fail("诉求已在处理中，不能撤销");
            }
            s.table("oldAppeals").remove(appeal);
            return ok("诉求已撤销");
        });
        c.put("72000064", (d, s) -> {
            JSONObject appeal = s.find("oldAppeals", "AppealId", d.getString("AppealId"));
            if (appeal == null || !appeal.getString("UserId").equals(d.getString("UserId"))) {
                return fail("诉求不存在");
            }
            if (!"1".equals(appeal.getString("CommentStatus"))) {
                return fail("该诉求暂不能评价");
            }
            JSONArray scores = d.getJSONArray("ScoreList");
            List<JSONObject> results = s.where("oldAppealResults", "AppealId", appeal.getString("AppealId"));
            for (JSONObject result : results) {
                JSONObject score = null;
                for (int i = 0; scores != null && i < scores.size(); i++) {
                    if (result.getString("HandleId").equals(scores.getJSONObject(i).getString("HandleId"))) {
                        score = scores.getJSONObject(i);
                    }
                }
                if (score == null || !String.valueOf(score.get("CommentScore")).matches("[1-5]")) {
                    return fail("请为每一项打分");
                }
                result.put("NewScore", score.getString("CommentScore"));
            }
            for (JSONObject result : results) {
                result.put("CommentScore", result.remove("NewScore"));
            }
            appeal.put("CommentContext", d.getString("CommentContext"));
            appeal.put("CreateDate1", now());
            appeal.put("CommentStatus", "2");
            appeal.put("IsComment", "1");
            return ok("评价成功");
        });
    }

    /** The stores of a service kind, a store's goods, praising it, ordering; advice given and answered. */
    private static void convenience(Map<String, OldRoutes.Code> c) {
        c.put("72300002", (d, s) -> ok(page(where(s, "oldStores", "ProjectId", d.getString("ProjectId"),
                "ServiceTypeId", d.getString("ServiceTypeId")), d)));
        c.put("72300003", (d, s) -> {
            JSONObject store = s.find("oldStores", "StoreId", d.getString("StoreId"));
            if (store == null) {
                return fail("商家不存在");
            }
            JSONObject info = copy(store);
            info.put("IsPraised", praised(s, d) ? "1" : "0");
            JSONObject detail = new JSONObject(true);
            detail.put("StoreInfo", list(info));
            detail.put("ProductList", s.where("oldProducts", "StoreId", store.getString("StoreId")));
            return ok(detail);
        });
        c.put("72300004", (d, s) -> {
            JSONObject store = s.find("oldStores", "StoreId", d.getString("StoreId"));
            if (store == null || s.find("oldUsers", "UserId", d.getString("UserId")) == null) {
                return fail("商家不存在");
            }
            if (praised(s, d)) {
                return fail("您已经赞过了");
            }
            s.add("oldPraises", pick(d, "StoreId", "UserId"));
            store.put("PraiseNum", String.valueOf(store.getIntValue("PraiseNum") + 1));
            return ok(list(pick(store, "PraiseNum")), "点赞成功");
        });
        c.put("72300012", (d, s) -> {
            JSONObject store = s.find("oldStores", "StoreId", d.getString("StoreId"));
            if (store == null || s.find("oldUsers", "UserId", d.getString("UserId")) == null) {
                return fail("下单失败");
            }
            JSONArray items = d.getJSONArray("ProductList");
            JSONArray lines = new JSONArray();
            int count = 0;
            double sum = 0;
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject product = first(where(s, "oldProducts", "ProductId", items.getJSONObject(i).getString("ProductId"),
                        "StoreId", store.getString("StoreId")));
                int n = items.getJSONObject(i).getIntValue("OrderNumber");
                if (product == null || n <= 0) {
                    return fail("商品不存在");
                }
                JSONObject line = copy(product);
                line.put("OrderNumber", String.valueOf(n));
                lines.add(line);
                count += n;
                sum += product.getDoubleValue("ProductPrice") * n;
            }
            if (count == 0) {
                return fail("请至少选择一件商品");
            }
            JSONObject order = pick(d, "UserId", "StoreId", "ServiceStartTime1", "ServiceEndTime1", "ServiceStartTime2",
                    "ServiceEndTime2", "OrderNote");
            order.put("OrderId", "DD" + s.nextId());
            order.put("ProjectId", store.getString("ProjectId"));
            order.put("StoreName", store.getString("StoreName"));
            order.put("Pic", store.getString("Pic"));
            order.put("OrderDate", now());
            order.put("Num", String.valueOf(count));
            order.put("OrderSummary", String.format("共%d件，合计%.2f元", count, sum));
            order.put("StatusPic", "");
            order.put("ProductList", lines);
            s.add("oldOrders", order);
            return ok("下单成功，订单号" + order.getString("OrderId"));
        });
        c.put("72000073", (d, s) -> ok(page(newest(where(s, "oldOrders", "UserId", d.getString("UserId"),
                "ProjectId", d.getString("ProjectId")), "OrderDate"), d)));
        c.put("72000074", (d, s) -> {
            JSONObject order = s.find("oldOrders", "OrderId", d.getString("OrderId"));
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject info = copy(order);
            JSONObject detail = new JSONObject(true);
            detail.put("ProductList", info.remove("ProductList"));
            detail.put("OrderInfo", list(info));
            return ok(detail);
        });
        c.put("72300005", (d, s) -> ok(page(newest(where(s, "oldAdvices", "UserId", d.getString("UserId"),
                "ProjectId", d.getString("ProjectId")), "CreateDate"), d)));
        c.put("72300011", (d, s) -> {
            JSONObject advice = s.find("oldAdvices", "AdviceId", d.getString("AdviceId"));
            return advice == null ? fail("建议不存在") : ok(list(advice));
        });
        c.put("72200021", (d, s) -> {
            double lat = number(d.getString("lat")), lng = number(d.getString("lng"));
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject shop : s.where("oldShops", "kind", d.getString("query"))) {
                double m = metres(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
                if (m <= 3000) {
                    JSONObject result = pick(shop, "name", "address", "telephone");
                    result.put("detail_info", obj("detail_url", shop.getString("detail_url"), "distance", (int) m));
                    near.add(result);
                }
            }
            near.sort(Comparator.comparingInt(r -> r.getJSONObject("detail_info").getIntValue("distance")));
            int size = d.containsKey("pagesize") ? d.getIntValue("pagesize") : 10;
            JSONObject reply = new JSONObject(true);
            reply.put("total", near.size());
            reply.put("results", Store.page(near, d.getIntValue("pagenum") + 1, size));
            return ok(reply);
        });
    }

    /** Community news by kind (also the convenience information) and activities: sign-up and comments. */
    private static void community(Map<String, OldRoutes.Code> c) {
        c.put("72000014", (d, s) -> ok(s.table("oldInfoTypes")));
        OldRoutes.Code infos = (d, s) -> ok(page(newest(where(s, "oldInfos", "ProjectId", d.getString("ProjectId"),
                "InfoType", d.getString("InfoType")), "PublishDate"), d));
        c.put("72000015", infos);
        c.put("72300037", infos);
        c.put("72000020", (d, s) -> ok(page(newest(s.where("oldActivities", "ProjectId", d.getString("ProjectId")), "PublishDate"), d)));
        c.put("72000021", (d, s) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : s.where("oldSignUps", "UserId", d.getString("UserId"))) {
                mine.add(s.find("oldActivities", "ActivityId", a.getString("ActivityId")));
            }
            return ok(page(newest(mine, "PublishDate"), d));
        });
        c.put("72000022", (d, s) -> {
            JSONObject a = s.find("oldActivities", "ActivityId", d.getString("ActivityId"));
            if (a == null) {
                return fail("活动不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JSONObject detail = copy(a);
            detail.put("SignUp", signedUp(s, d) ? "1" : "0");
            detail.put("SignUpStatus", signUpOpen(a) ? "1" : "0");
            detail.put("BeginStatus", today.compareTo(a.getString("ActivityStartDate")) < 0 ? "0"
                    : today.compareTo(a.getString("ActivityEndDate")) > 0 ? "2" : "1");
            detail.put("IsComment", where(s, "oldActivityComments", "ActivityId", a.getString("ActivityId"),
                    "UserId", d.getString("UserId")).isEmpty() ? "0" : "1");
            detail.put("AllowComment", a.getBooleanValue("AllowComment"));
            return ok(list(detail));
        });
        c.put("72000023", (d, s) -> {
            JSONObject a = s.find("oldActivities", "ActivityId", d.getString("ActivityId"));
            if (a == null || s.find("oldUsers", "UserId", d.getString("UserId")) == null) {
                return fail("活动不存在");
            }
            if (!signUpOpen(a)) {
                return fail("不在报名时间内");
            }
            if (signedUp(s, d)) {
                return fail("您已报名");
            }
            int people = (int) (number(d.getString("AdultsNum")) + number(d.getString("KidsNum")));
            if (people <= 0) {
                return fail("请填写正确的人数");
            }
            JSONObject signUp = pick(d, "ActivityId", "UserId", "AdultsNum", "KidsNum", "Notes");
            signUp.put("CreateDate", now());
            s.add("oldSignUps", signUp);
            a.put("SignUpNum", String.valueOf(a.getIntValue("SignUpNum") + people));
            return ok("报名成功");
        });
        c.put("72000024", (d, s) -> ok(page(newest(s.where("oldActivityComments", "ActivityId", d.getString("ActivityId")),
                "CommentDate"), d)));
        c.put("72000025", (d, s) -> {
            JSONObject a = s.find("oldActivities", "ActivityId", d.getString("ActivityId"));
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            if (a == null || user == null || !a.getBooleanValue("AllowComment")) {
                return fail("该活动不能评论");
            }
            if (blank(d.getString("CommentContext"))) {
                return fail("评论内容不能为空");
            }
            JSONObject comment = pick(d, "ActivityId", "UserId", "CommentContext");
            comment.putAll(pick(user, "UserName", "UserIcon"));
            comment.put("CommentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.add("oldActivityComments", comment);
            return ok("评论成功");
        });
    }

    /** Houses to rent ("Lease...", kind 1) and to sell ("Sale...", kind 2): lists, details, publishing, editing. */
    private static void houses(Map<String, OldRoutes.Code> c) {
        c.put("72400002", (d, s) -> ok(page(houses(s, d, "1", "1"), d)));
        c.put("72400012", (d, s) -> ok(page(houses(s, d, "2", "1"), d)));
        c.put("72400001", (d, s) -> ok(page(houses(s, d, null, "2"), d)));
        c.put("72400003", (d, s) -> houseDetail(s, "1", d.getString("LeasePubishId")));
        c.put("72400013", (d, s) -> houseDetail(s, "2", d.getString("SalePubishId")));
        c.put("72400004", (d, s) -> publish(s, d, "1", null));
        c.put("72400014", (d, s) -> publish(s, d, "2", null));
        c.put("72400005", (d, s) -> publish(s, d, "1", String.valueOf(d.getString("LeaseInfoId"))));
        c.put("72400015", (d, s) -> publish(s, d, "2", String.valueOf(d.getString("SaleInfoId"))));
        c.put("72400006", (d, s) -> ok(page(own(s, d, "1"), d)));
        c.put("72400016", (d, s) -> ok(page(own(s, d, "2"), d)));
    }

    /** The user's messages, the property steward of the user's building, the service team, assets, user information. */
    private static void mine(Map<String, OldRoutes.Code> c) {
        c.put("72000016", (d, s) -> ok(page(newest(where(s, "oldMessages", "UserId", d.getString("UserId"),
                "ProjectId", d.getString("ProjectId")), "MessageDate"), d)));
        c.put("72000017", (d, s) -> {
            JSONObject message = s.find("oldMessages", "MessageId", d.getString("MessageId"));
            if (message == null) {
                return fail("消息不存在");
            }
            message.put("ReadFlag", "1");
            return ok(list(message));
        });
        c.put("72000018", (d, s) -> {
            JSONObject room = s.find("oldNodes", "NodeId", d.getString("RoomId"));
            JSONObject reply = new JSONObject(true);
            reply.put("MySteward", room == null ? new JSONArray()
                    : where(s, "oldStewards", "ProjectId", d.getString("ProjectId"), "BulidingId", room.getString("ParentId")));
            reply.put("ServiceTel", s.where("oldServiceTels", "ProjectId", d.getString("ProjectId")));
            return ok(reply);
        });
        c.put("72000019", (d, s) -> ok(s.where("oldServiceTeam", "ProjectId", d.getString("ProjectId"))));
        c.put("72200020", (d, s) -> {
            List<JSONObject> assets = s.where("oldAssets", "ProjectId", d.getString("ProjectId"));
            assets.removeIf(a -> !blank(d.getString("Name")) && !a.getString("Name").contains(d.getString("Name")));
            return ok(page(assets, d));
        });
        c.put("72000007", (d, s) -> {
            JSONObject user = s.find("oldUsers", "UserId", d.getString("UserId"));
            if (user == null) {
                return fail("用户不存在");
            }
            if (blank(d.getString("UserName"))) {
                return fail("昵称不能为空");
            }
            user.put("UserName", d.getString("UserName").trim());
            user.put("EMail", d.getString("EMail"));
            if (!blank(d.getString("Base64Str"))) {
                user.put("UserIcon", s.putFile("avatar" + s.nextId() + ".jpg", Base64.getMimeDecoder().decode(d.getString("Base64Str"))));
            }
            return ok(list(pick(user, "UserIcon", "EMail", "UserName")));
        });
    }

    // ---- houses

    private static List<JSONObject> own(Store s, JSONObject d, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : where(s, "oldHouses", "Creator", d.getString("UserId"), "Kind", kind)) {
            rows.add(houseView(s, h));
        }
        return newest(rows, "PublishDate");
    }

    /** The houses of the kind (null: both) and state (1 offered, 2 let or sold) in the city, matching the filters sent. */
    private static List<JSONObject> houses(Store s, JSONObject d, String kind, String state) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : s.where("oldHouses", "PublishStatus", state)) {
            JSONObject v = houseView(s, h);
            boolean match = (kind == null || kind.equals(h.getString("Kind"))) && v.getString("CityId").equals(d.getString("CityId"))
                    && (blank(d.getString("ProjectName")) || v.getString("ProjectName").contains(d.getString("ProjectName")));
            for (String key : new String[] { "Rent", "TotalPrice", "RentableArea" }) {
                match &= inRange(h.getString(key), d.getString(key));
            }
            for (String key : new String[] { "HouseType", "Decoration", "PropertyType", "Payment", "Floor" }) {
                match &= blank(d.getString(key)) || d.getString(key).equals(h.getString(key));
            }
            if (match) {
                rows.add(v);
            }
        }
        return newest(rows, "PublishDate");
    }

    private static JSONObject houseDetail(Store s, String kind, String publishId) {
        JSONObject h = first(where(s, "oldHouses", "PubishId", publishId, "Kind", kind));
        if (h == null) {
            return fail("房源不存在");
        }
        JSONObject v = houseView(s, h);
        String prefix = "1".equals(kind) ? "Lease" : "Sale";
        JSONObject detail = new JSONObject(true);
        detail.put(prefix + "Pic", v.remove("PicList"));
        detail.put(prefix + "Info", list(v));
        return ok(detail);
    }

    /** Publishes a house (infoId null: only an owner in that community) or changes the one with that info id. */
    private static JSONObject publish(Store s, JSONObject d, String kind, String infoId) {
        boolean rental = "1".equals(kind);
        JSONObject h;
        if (infoId == null) {
            boolean owner = false;
            for (JSONObject a : addresses(s, d.getString("Creator"))) {
                owner |= "1".equals(a.getString("IdentityType")) && a.getString("ProjectId").equals(d.getString("ProjectId"));
            }
            if (!owner) {
                return fail("只有本小区业主可以发布房源");
            }
            h = new JSONObject(true);
        } else {
            h = first(where(s, "oldHouses", "InfoId", infoId, "Kind", kind));
            if (h == null) {
                return fail("房源不存在");
            }
        }
        if (blank(d.getString(rental ? "LeaseTtitle" : "SaleTtitle"))) {
            return fail("请输入标题");
        }
        if (Double.isNaN(number(d.getString(rental ? "Rent" : "TotalPrice"))) || Double.isNaN(number(d.getString("RentableArea")))) {
            return fail("请输入正确的价格和面积");
        }
        for (String key : d.keySet()) {
            if (!key.endsWith("InfoId")) {
                h.put(key, d.get(key));
            }
        }
        for (String[] f : rental ? RENTAL_FIELDS : SALE_FIELDS) {
            h.put(f[0], dictionaryValue(s, f[1], h.getString(f[0])));
        }
        if (infoId == null) {
            String id = s.nextId();
            h.put("Kind", kind);
            h.put("PubishId", "H" + id);
            h.put("InfoId", "I" + id);
            h.put("PublishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            h.put("PublishStatus", "1");
            s.add("oldHouses", h);
        }
        return ok(infoId == null ? "发布成功" : "修改成功");
    }

    /** A stored house as the screens read it: coded fields by name (and as ...Id/...Name), community, pictures. */
    private static JSONObject houseView(Store s, JSONObject h) {
        boolean rental = "1".equals(h.getString("Kind"));
        String prefix = rental ? "Lease" : "Sale";
        JSONObject v = copy(h);
        for (String[] f : rental ? RENTAL_FIELDS : SALE_FIELDS) {
            String id = String.valueOf(h.getString(f[0]));
            String name = "";
            for (Object o : s.object("oldDictionary").getJSONArray(f[1])) {
                name = id.equals(((JSONObject) o).getString("dictionary_value")) ? ((JSONObject) o).getString("dictionary_name") : name;
            }
            v.put(f[0] + "Id", id);
            v.put(f[0] + "Name", name);
            v.put(f[0], name);
        }
        v.putAll(pick(s.find("oldProjects", "ProjectId", h.getString("ProjectId")), "ProjectName", "ProjectAddress", "CityId", "PosX", "PoxY"));
        JSONArray pics = new JSONArray();
        for (String id : String.valueOf(h.getString("PicsRent")).split(",")) {
            JSONObject pic = s.find("oldPics", "PicId", id);
            if (pic != null) {
                pics.add(obj("LeasePics", pic.getString("PicUrl"), "PicId", id));
            }
        }
        String firstPic = pics.isEmpty() ? "" : pics.getJSONObject(0).getString("LeasePics");
        v.put("PicList", pics);
        v.put(prefix + "Pics", firstPic);
        v.put("Pics", firstPic);
        v.put(prefix + "PubishId", h.getString("PubishId"));
        v.put(prefix + "InfoId", h.getString("InfoId"));
        v.put("Ttitle", h.getString(prefix + "Ttitle"));
        v.put("Price", h.getString(rental ? "Rent" : "TotalPrice"));
        v.put("Type", h.getString("Kind"));
        return v;
    }

    /** The dictionary value of a coded field sent by value or by its name. */
    private static String dictionaryValue(Store s, String category, String sent) {
        for (Object o : s.object("oldDictionary").getJSONArray(category)) {
            if (((JSONObject) o).getString("dictionary_name").equals(sent)) {
                return ((JSONObject) o).getString("dictionary_value");
            }
        }
        return sent;
    }

    /** Whether the number lies in the range "low-high" (either end may be empty; "-1" or nothing: any). */
    private static boolean inRange(String value, String range) {
        if (blank(range)) {
            return true;
        }
        String[] ends = (range + " ").split("-");
        double v = number(value);
        return ends.length == 2 && !(v < number(ends[0].isBlank() ? "0" : ends[0]))
                && (ends[1].isBlank() || v < number(ends[1]));
    }

    // ---- shared

    /** The user's addresses (identities) with their community, building and room. */
    private static List<JSONObject> addresses(Store s, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject user = s.find("oldUsers", "UserId", userId);
        for (JSONObject identity : user == null ? new ArrayList<JSONObject>() : s.where("oldIdentities", "UserId", userId)) {
            JSONObject a = copy(identity);
            a.putAll(pick(s.find("oldProjects", "ProjectId", identity.getString("ProjectId")), "ProjectName", "ProjectAddress", "CityId"));
            a.putAll(pick(user, "RealName", "UserName"));
            a.put("Buliding", nodeName(s, identity.getString("BulidingId")));
            a.put("Room", nodeName(s, identity.getString("RoomId")));
            a.put("NodeName", a.getString("Room"));
            rows.add(a);
        }
        return rows;
    }

    /** The user's address at the room sent (and the community, when sent), or null. */
    private static JSONObject ownRoom(Store s, JSONObject d) {
        for (JSONObject a : addresses(s, d.getString("UserId"))) {
            if (!a.getString("RoomId").isEmpty() && a.getString("RoomId").equals(d.getString("RoomId"))
                    && (d.getString("ProjectId") == null || a.getString("ProjectId").equals(d.getString("ProjectId")))) {
                return a;
            }
        }
        return null;
    }

    private static String nodeName(Store s, String nodeId) {
        JSONObject node = s.find("oldNodes", "NodeId", nodeId);
        return node == null ? "" : node.getString("NodeName");
    }

    private static List<JSONObject> unpaid(Store s, String roomId) {
        return newest(where(s, "oldArrears", "roomid", roomId, "paid", "0"), "accountperiod");
    }

    private static JSONObject charge(String type, List<JSONObject> rows, String amountField) {
        double sum = 0;
        for (JSONObject row : rows) {
            sum += row.getDoubleValue(amountField);
        }
        JSONObject charge = new JSONObject(true);
        charge.put("ChargeType", type);
        charge.put("Charge", String.format("%.2f", sum));
        return charge;
    }

    private static JSONObject searchData(Object rows) {
        JSONObject reply = new JSONObject(true);
        reply.put("SearchData", rows);
        return reply;
    }

    private static List<JSONObject> appeals(Store s, JSONObject d, boolean finished) {
        List<JSONObject> rows = where(s, "oldAppeals", "UserId", d.getString("UserId"), "ProjectId", d.getString("ProjectId"));
        rows.removeIf(a -> "3".equals(a.getString("AppealStatus")) != finished);
        return newest(rows, "CreateDate");
    }

    private static boolean praised(Store s, JSONObject d) {
        return !where(s, "oldPraises", "StoreId", d.getString("StoreId"), "UserId", d.getString("UserId")).isEmpty();
    }

    private static boolean signedUp(Store s, JSONObject d) {
        return !where(s, "oldSignUps", "ActivityId", d.getString("ActivityId"), "UserId", d.getString("UserId")).isEmpty();
    }

    private static boolean signUpOpen(JSONObject activity) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(activity.getString("ActivitySignUpStartDate")) >= 0
                && today.compareTo(activity.getString("ActivitySignUpEndDate")) <= 0;
    }

    /** The rows of the table whose fields equal the values (pairs field, value). */
    private static List<JSONObject> where(Store s, String table, String... pairs) {
        List<JSONObject> rows = s.where(table, pairs[0], pairs[1]);
        for (int i = 2; i < pairs.length; i += 2) {
            String field = pairs[i], value = pairs[i + 1];
            rows.removeIf(r -> !String.valueOf(value).equals(String.valueOf(r.get(field))));
        }
        return rows;
    }

    private static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<JSONObject> newest(List<JSONObject> rows, String dateField) {
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(dateField))).reversed());
        return rows;
    }

    /** The asked page (CurPageNum from 0, PageSize, 10 when not sent), each row numbered. */
    private static JSONArray page(List<JSONObject> rows, JSONObject d) {
        int size = d.containsKey("PageSize") ? d.getIntValue("PageSize") : 10;
        int from = d.getIntValue("CurPageNum") * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            JSONObject row = copy(rows.get(i));
            row.put("RowNumber", String.valueOf(i + 1));
            out.add(row);
        }
        return out;
    }

    private static JSONObject copy(JSONObject row) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(row);
        return copy;
    }

    /** The named fields of the row, "" where missing. */
    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            Object value = row == null ? null : row.get(key);
            picked.put(key, value == null ? "" : value);
        }
        return picked;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty() || "-1".equals(value);
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
