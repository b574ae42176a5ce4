/* Stand-in for the Tencent IM SDK (not served by any registry): the IM manager; its login is the iLive login. */
package com.tencent;

import com.tencent.ilivesdk.core.ILiveLoginManager;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public String getLoginUser() {
        String user = ILiveLoginManager.getInstance().getMyUserId();
        return user == null ? "" : user;
    }
}
