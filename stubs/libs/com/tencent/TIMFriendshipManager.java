/* Stand-in for the Tencent IM SDK (not served by any registry): the logged-in user's profile (nick name). */
package com.tencent;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private String nickName;

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nick, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        nickName = nick;
        callBack.onSuccess();
    }
}
