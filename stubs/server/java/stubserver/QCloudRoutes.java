/*
 * Part of the stand-in for the app's back end (see StubServer): the cloud video-talk module's API (its Api.API_URL,
 * paths under /ssh/). Replies are {"errorCode": 0 | code, "message": .., "data": ..}; errorCode 111 means the user
 * has no device of the asked kind. A video login sign registers the user's video account; room keys are issued
 * to registered accounts only.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class QCloudRoutes {

    private static final String BASE = "/ssh/";

    private QCloudRoutes() {
    }

    static JSONObject reply(int errorCode, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("errorCode", errorCode);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject data(Object... keyValues) {
        JSONObject data = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put((String) keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("qcloud.json");
        server.route(BASE + "talkback/getByProjectCode", call -> {
            JSONObject project = store.find("qcloudProjects", "projectCode", call.str("projectCode"));
            return project == null ? reply(2001, "项目未开通视频对讲", null)
                    : reply(0, "成功", data("talkbackType", project.getIntValue("talkbackType")));
        });
        // the video account is "<projectCode>-user-<telephone>"; signing it in registers it
        server.route(BASE + "video/getLoginSign", call -> {
            String userId = String.valueOf(call.str("userId"));
            String[] parts = userId.split("-user-");
            if (parts.length != 2 || parts[1].isEmpty()
                    || store.find("qcloudProjects", "projectCode", parts[0]) == null) {
                return reply(2002, "视频账号无效", null);
            }
            JSONObject user = store.find("qcloudUsers", "uid", userId);
            if (user == null) {
                user = store.add("qcloudUsers", data("uid", userId, "projectCode", parts[0], "telephone", parts[1]));
            }
            user.put("userSig", UUID.randomUUID().toString());
            return reply(0, "成功", data("userSig", user.getString("userSig")));
        });
        server.route(BASE + "video/checkOnline", call -> {
            JSONArray list = new JSONArray();
            for (String uid : String.valueOf(call.str("uids")).split(",")) {
                JSONObject door = store.find("qcloudDoors", "uid", uid);
                boolean online = door != null ? door.getIntValue("isLogin") == 1
                        : store.find("qcloudUsers", "uid", uid) != null;
                list.add(data("userId", uid, "status", online));
            }
            return reply(0, "成功", data("uid", list));
        });
        server.route(BASE + "video/getRoomKey", call -> {
            int roomId = call.num("roomId", 0);
            if (store.find("qcloudUsers", "uid", call.str("userId")) == null) {
                return reply(2003, "视频账号未登录", null);
            }
            if (roomId < 2 || roomId > 10000000) {
                return reply(2004, "房间号无效", null);
            }
            JSONObject key = store.add("qcloudRoomKeys", data("roomId", roomId, "userId", call.str("userId"),
                    "privateMapKey", UUID.randomUUID().toString()));
            return reply(0, "成功", data("privateMapKey", key.getString("privateMapKey")));
        });
        server.route(BASE + "video/history/list", call -> {
            String phone = call.str("telephone");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : store.where("qcloudHistory", "projectCode", call.str("projectCode"))) {
                boolean calling = row.getString("callingUid").equals(phone);
                if (calling || row.getString("calledUid").equals(phone)) {
                    rows.add(data("id", row.getString("id"), "uid", row.get(calling ? "calledUid" : "callingUid"),
                            "name", row.get(calling ? "calledName" : "callingName"),
                            "callType", calling ? "calling" : "called", "type", row.get("type"),
                            "contactTime", row.get("createTime")));
                }
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("contactTime")).reversed());
            return reply(0, "成功", data("rows", Store.page(rows, call.num("pageIndex", 1), call.num("pageSize", 10))));
        });
        server.route(BASE + "video/history/add", call -> {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"projectCode", "projectName", "callingUid", "callingName", "calledUid",
                    "calledName", "createTime", "endTime", "type"}) {
                row.put(key, call.str(key));
            }
            if (isEmpty(row.getString("callingUid")) || isEmpty(row.getString("calledUid"))
                    || isEmpty(row.getString("createTime")) || isEmpty(row.getString("type"))) {
                return reply(2005, "通话记录不完整", null);
            }
            store.add("qcloudHistory", row);
            return reply(0, "添加成功", null);
        });
        server.route(BASE + "video/history/delete", call -> {
            List<String> ids = Arrays.asList(String.valueOf(call.str("ids")).split(","));
            boolean removed;
            synchronized (store) {
                removed = store.table("qcloudHistory").removeIf(row -> ids.contains(((JSONObject) row).getString("id")));
            }
            return removed ? reply(0, "删除成功", null) : reply(2006, "记录不存在", null);
        });
        server.route(BASE + "outerDoor/getByUserUN", call -> {
            JSONArray doors = new JSONArray();
            for (JSONObject door : store.where("qcloudDoors", "projectCode", call.str("projectCode"))) {
                if (door.getIntValue("type") == call.num("type", 1)) {
                    doors.add(door);
                }
            }
            return doors.isEmpty() ? reply(111, "暂无可呼叫的设备", null) : reply(0, "成功", data("list", doors));
        });
        server.route(BASE + "dp/getMachineStatus", call -> {
            JSONObject door = store.find("qcloudDoors", "uid", call.str("uid"));
            return door == null ? reply(2007, "设备不存在", null)
                    : reply(0, "成功", data("isLogin", door.getIntValue("isLogin")));
        });
        server.route(BASE + "dp/openDoor", call -> {
            JSONObject door = store.find("qcloudDoors", "uid", call.str("doorId"));
            if (door == null) {
                return reply(2007, "设备不存在", null);
            }
            if (rooms(store, door.getString("projectCode"), call.str("telephone")).isEmpty()) {
                return reply(2008, "无开门权限", null);
            }
            store.add("qcloudUnlocks", data("doorId", door.getString("uid"), "telephone", call.str("telephone")));
            return reply(0, "开门成功", null);
        });
        server.route(BASE + "room/getUserRoom", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms(store, call.str("projectCode"), call.str("telephone"))) {
                list.add(data("roomCode", room.get("roomCode"), "name", room.get("name"),
                        "notdisturb", room.getIntValue("notdisturb")));
            }
            return reply(0, "成功", data("list", list));
        });
        server.route(BASE + "room/setNotDisturb", call -> {
            JSONObject room = store.find("qcloudRooms", "roomCode", call.str("roomCode"));
            if (room == null || !room.getString("telephone").equals(call.str("telephone"))) {
                return reply(2009, "房屋不存在", null);
            }
            int notDisturb = call.num("notdisturb", 0) == 1 ? 1 : 0;
            room.put("notdisturb", notDisturb);
            return reply(0, notDisturb == 1 ? "已开启免打扰" : "已关闭免打扰", null);
        });
    }

    /** The user's rooms in the project. */
    private static List<JSONObject> rooms(Store store, String projectCode, String telephone) {
        List<JSONObject> rooms = store.where("qcloudRooms", "telephone", telephone);
        rooms.removeIf(room -> !room.getString("projectCode").equals(projectCode));
        return rooms;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
