/*
 * Turns each intercom server call into a static method that lines up its arguments as alternating
 * name/value pairs for post. post builds an HttpParams from the pairs, joins the relative path
 * onto the static baseUrl, and hands both, with the caller's typed handler, to
 * HttpUtils.HttpPOSTRequest. Every request therefore takes the same route. The methods return
 * nothing, so results come back only through the handler. baseUrl is read on each call, so
 * assigning it redirects that request and every later one.
 */
package com.obdafen.qcloudsdk.net.network;

import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.vo.CheckOnlineListVo;
import com.obdafen.qcloudsdk.net.vo.CloudTalkUserId;
import com.obdafen.qcloudsdk.net.vo.DpMachineStatus;
import com.obdafen.qcloudsdk.net.vo.OuterDoors;
import com.obdafen.qcloudsdk.net.vo.RoomInfoVo;
import com.obdafen.qcloudsdk.net.vo.RoomKeyIdVo;
import com.obdafen.qcloudsdk.net.vo.TalkbackTypeBean;
import com.obdafen.qcloudsdk.net.vo.UserVideoListVo;
import com.obdafen.qcloudsdk.net.vo.VideoHistoryVo;
import com.obdafen.qcloudsdk.net.vo.WorkUserInfoVo;

/**
 * 视频对讲服务器接口，均以表单 POST 到 baseUrl + 路径
 */
public class NetWorkWrapper {

    /**
     * 服务器地址（以"/"结尾），默认为 Api 中的地址
     */
    public static String baseUrl = Api.DEV_MODEL ? Api.DEV_URL : Api.API_URL;

    /**
     * keyValues alternates name and value. Names at even indexes must be Strings or the cast
     * throws ClassCastException. The i + 1 bound drops a trailing name that has no value, so five
     * elements yield two fields.
     */
    private static void post(String path, HttpHandler<?> handler, Object... keyValues) {
        HttpParams params = new HttpParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        // baseUrl must end with a slash so that a path such as "video/checkOnline" appended to it
        // forms the full address.
        HttpUtils.HttpPOSTRequest(baseUrl + path, params, handler);
    }

    /**
     * 项目对讲类型
     */
    public static void getByProjectCode(String projectCode, HttpHandler<TalkbackTypeBean> handler) {
        post("talkback/getByProjectCode", handler, "projectCode", projectCode);
    }

    /**
     * 腾讯云视频账号登录签名，应答 data 为 {"userSig":..}
     */
    public static void getVideoLoginSign(String userId, HttpHandler<String> handler) {
        post("video/getLoginSign", handler, "userId", userId);
    }

    /**
     * 视频账号在线状态
     * @param uids 多个账号以","分隔
     */
    public static void getUserOnlineList(String uids, HttpHandler<CheckOnlineListVo> handler) {
        post("video/checkOnline", handler, "uids", uids);
    }

    /**
     * 进入视频房间的票据
     */
    public static void getRoomPrivateMapKey(HttpHandler<RoomKeyIdVo> handler, String roomId, int... role) {
        // The role is optional: with no extra argument 0 is sent, and only the first value counts,
        // so passing 21 and 5 sends 21. The userId is not a parameter; it is built from the stored
        // project code and telephone at call time.
        post("video/getRoomKey", handler, "roomId", roomId, "userId", CloudTalkUserId.getLoginQCloudId(),
                "role", role.length > 0 ? role[0] : 0);
    }

    public static void getUserVideoHistory(String telephone, String projectCode, String pageSize, String pageIndex,
                                           HttpHandler<VideoHistoryVo> handler) {
        post("video/history/list", handler, "telephone", telephone, "projectCode", projectCode,
                "pageSize", pageSize, "pageIndex", pageIndex);
    }

    /**
     * @param type 1：已接通  2：未接通
     */
    public static void addUserVideoHistory(String projectCode, String callingUid, String callingName, String calledUid,
                                           String calledName, String createTime, String endTime, String type,
                                           String projectName, HttpHandler<BaseResult> handler) {
        // type uses the same 1/2 codes that come back in VideoHistoryVo.Item.type, and both times
        // are sent exactly as given.
        post("video/history/add", handler, "projectCode", projectCode, "callingUid", callingUid,
                "callingName", callingName, "calledUid", calledUid, "calledName", calledName,
                "createTime", createTime, "endTime", endTime, "type", type, "projectName", projectName);
    }

    public static void deleteUserVideoHistory(String id, String callType, HttpHandler<BaseResult> handler) {
        // Sends the id under ids together with callType, a value of the kind
        // VideoHistoryVo.Item.callType carries. The other overload posts to the same path but
        // pairs ids with contactId instead.
        post("video/history/delete", handler, "ids", id, "callType", callType);
    }

    /**
     * @param callList 历史记录id，以","分隔
     */
    public static void deleteUserVideoHistory(String userId, String contactId, String callList,
                                              HttpHandler<BaseResult> handler) {
        post("video/history/delete", handler, "ids", callList, "contactId", contactId);
    }

    /**
     * 用户可呼叫的设备
     * @param type 1：单元门口机  2：围墙机
     */
    public static void getByUserUN(String projectCode, String telephone, int type, HttpHandler<OuterDoors> handler) {
        // type is an int here and reaches the form as its decimal text through HttpParams, so 2
        // becomes "2".
        post("outerDoor/getByUserUN", handler, "projectCode", projectCode, "telephone", telephone, "type", type);
    }

    public static void getDPMachineStatus(String uid, HttpHandler<DpMachineStatus> handler) {
        post("dp/getMachineStatus", handler, "uid", uid);
    }

    public static void openDoorForDP(String telephone, String doorId, HttpHandler<BaseResult> handler) {
        post("dp/openDoor", handler, "telephone", telephone, "doorId", doorId);
    }

    /**
     * 用户在项目中的房屋及免打扰状态
     */
    public static void getUserRoomForUN(String projectCode, String telephone, HttpHandler<RoomInfoVo> handler) {
        post("room/getUserRoom", handler, "projectCode", projectCode, "telephone", telephone);
    }

    public static void setNotDisturb(String roomCode, String telephone, boolean notDisturb,
                                     HttpHandler<BaseResult> handler) {
        // The boolean is sent as 1 or 0 under the lowercase name notdisturb. RoomInfoVo.Item reads
        // back the same encoding, so after success a caller can mirror it with setNotdisturb.
        post("room/setNotDisturb", handler, "roomCode", roomCode, "telephone", telephone,
                "notdisturb", notDisturb ? 1 : 0);
    }

    public static void getWorkUserInfo(String userId, String token, String companyId, String userUid, String workCode,
                                       HttpHandler<WorkUserInfoVo> handler) {
        post("work/getUserInfo", handler, "userId", userId, "companyId", companyId, "userUid", userUid,
                "workCode", workCode);
    }

    public static void getUserVideoUid(String userId, String token, HttpHandler<UserVideoListVo> handler) {
        post("work/getUserVideoUid", handler, "userId", userId);
    }
}
