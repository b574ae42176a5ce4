/* Stand-in for the Tencent IM SDK (not served by any registry): group membership (groups are joined at once). */
package com.tencent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Set<String> groups = new CopyOnWriteArraySet<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else if (groupId == null || groupId.isEmpty()) {
            callBack.onError(10015, "invalid group id");
        } else {
            groups.add(groupId);
            callBack.onSuccess();
        }
    }
}
