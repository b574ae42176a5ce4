/* Stand-in for the Tencent iLive SDK (not served by any registry): SDK event handler told of room entries. */
package com.tencent.ilivesdk.listener;

public class ILiveEventHandler {

    public void onJoinRoomSuccess(int roomId, String groupId) {
    }

    public void onJoinRoomFailed(int roomId, String groupId, int errCode, String errMsg) {
    }
}
