/*
 * Part of the stand-in for the app's back end (see StubServer): door keys and authorisations per service
 * centre and resident, open-door records and ads, remote opening, lifts and their usage log.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class DoorRoutes {

    private DoorRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        store.seed("door.json");
        // the doors of the service the resident holds a key for, under the service id
        server.route("/web-bus/mobile/phoneDoorInfManage/queryBlueToothKey", call -> {
            String serviceId = call.str("service_id");
            if (serviceId == null || call.str("cust_id") == null) {
                return StubServer.fail("缺少参数");
            }
            JSONArray doors = new JSONArray();
            for (JSONObject key : store.where("doorKeys", "cust_id", call.str("cust_id"))) {
                JSONObject door = store.find("doors", "door_id", key.getString("door_id"));
                if (door != null && serviceId.equals(door.getString("service_id"))) {
                    doors.add(door);
                }
            }
            JSONObject reply = StubServer.ok();
            reply.put(serviceId, doors);
            return reply;
        });
        // the certificate (openData) and the door key ids granted to a phone in a project (service)
        server.route("/web-bus/mobile/blueToothOpenDoor/getAuthorization", call -> {
            String serviceId = call.str("projectId");
            JSONObject reply = new JSONObject();
            for (JSONObject auth : store.where("doorAuthorizations", "contact", call.str("phone"))) {
                if (auth.getString("service_id").equals(serviceId)) {
                    JSONArray doorList = new JSONArray();
                    for (Object doorId : auth.getJSONArray("door_ids")) {
                        JSONObject door = store.find("doors", "door_id", doorId);
                        doorList.add(new JSONObject().fluentPut("keyID", door.getString("equipment_mac")));
                    }
                    reply.put("resultCode", "1000");
                    reply.put(serviceId, new JSONObject().fluentPut("openData", auth.getString("openData"))
                            .fluentPut("doorList", doorList));
                    return reply;
                }
            }
            reply.put("resultCode", "2000");
            reply.put("resultMsg", "未授权");
            return reply;
        });
        // open-door records, a JSON array in open_door_note, from a logged-in resident
        server.route("/web-cust/mobile/cust/opendoor/servAddOpenDoorInfo", call -> {
            if (call.user() == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JSONArray notes = JSON.parseArray(call.str("open_door_note"));
            if (notes == null || notes.isEmpty()) {
                return StubServer.fail("开门记录为空");
            }
            for (int i = 0; i < notes.size(); i++) {
                store.add("openDoorNotes", notes.getJSONObject(i));
            }
            return StubServer.ok();
        });
        // the ad shown after a door opened: the first of the service for all buildings or the door's building
        server.route("/web-bus/openDoorPushController/appOpenDoorPushQuery", call -> {
            JSONObject reply = StubServer.ok();
            for (JSONObject push : store.where("openDoorPushes", "service_id", call.str("service_id"))) {
                String build = push.getString("build_id");
                if (build == null || build.isEmpty() || build.equals(call.str("build_id"))) {
                    reply.putAll(push);
                    break;
                }
            }
            return reply;
        });
        server.route("/web-bus/OpenDoorPush/addOpenDoorPushLog", call -> {
            if (store.find("openDoorPushes", "push_manage_id", call.str("push_manage_id")) == null) {
                return StubServer.fail("推送不存在");
            }
            store.add("openDoorPushLogs", call.body);
            return StubServer.ok();
        });
        // the remote-open account of the logged-in resident: project code and the resident's record there
        server.route("/web-cust/mobile/cust/remoteOpenDoorInterface/queryCustOpenDoorInfo", call -> {
            JSONObject user = call.user();
            if (user == null || !user.getString("phone").equals(call.str("contact"))) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            JSONObject service = store.find("doorServices", "service_id", call.str("service_id"));
            JSONArray custs = user.getJSONArray("cust");
            for (int i = 0; service != null && custs != null && i < custs.size(); i++) {
                JSONObject cust = custs.getJSONObject(i);
                if (cust.getString("service_id").equals(call.str("service_id"))) {
                    JSONObject data = new JSONObject();
                    data.put("service_code", service.getString("service_code"));
                    data.put("cust_id", cust.getString("cust_id"));
                    data.put("cust_name", cust.getString("cust_name"));
                    return StubServer.ok().fluentPut("data", data);
                }
            }
            return StubServer.fail("未开通远程开门");
        });
        server.route("/web-cust/mobile/cust/remoteOpenDoorInterface/addInfVisit", call -> {
            if (store.find("doorServices", "service_id", call.str("service_id")) == null) {
                return StubServer.fail("服务不存在");
            }
            store.add("remoteOpenLogs", call.body);
            return StubServer.ok();
        });
        // the lift units of the service the resident may use
        server.route("/web-bus/mobile/queryElevatorListController/queryElevatorList", call -> {
            JSONArray units = new JSONArray();
            for (JSONObject unit : store.where("elevatorUnits", "service_id", call.str("service_id"))) {
                if (unit.getJSONArray("custs").contains(call.str("cust_id"))) {
                    JSONObject copy = (JSONObject) unit.clone();
                    copy.remove("custs");
                    units.add(copy);
                }
            }
            return StubServer.ok().fluentPut("data", units);
        });
        server.route("/web-bus/newElevatorUseInfoController/addElevatorUseInfo", call -> {
            if (call.user() == null) {
                return StubServer.fail("登录已失效，请重新登录");
            }
            if (elevator(store.where("elevatorUnits", "service_id", call.str("service_id")), call.str("elevator_id")) == null) {
                return StubServer.fail("电梯不存在");
            }
            store.add("elevatorUseLogs", call.body);
            return StubServer.ok();
        });
    }

    private static JSONObject elevator(List<JSONObject> units, String elevatorId) {
        for (JSONObject unit : units) {
            for (int i = 0; i < unit.getJSONArray("elevator").size(); i++) {
                JSONObject elevator = unit.getJSONArray("elevator").getJSONObject(i);
                if (elevator.getString("elevator_id").equals(elevatorId)) {
                    return elevator;
                }
            }
        }
        return null;
    }
}
