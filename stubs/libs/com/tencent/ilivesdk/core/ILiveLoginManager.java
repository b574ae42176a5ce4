/*
 * Stand-in for the Tencent iLive SDK (not served by any registry): IM login of this process. The sign is issued
 * by the app's server and cannot be checked here; a login needs an identifier and a sign, and makes that
 * identifier the receiver of the C2C messages sent to it (see ILiveRoomManager).
 */
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();
    private volatile String userId;
    private TILVBStatusListener statusListener;

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    /** Results arrive on the main thread, later, as the SDK's network replies would. */
    static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    public void iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        post(() -> {
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
                callBack.onError("IMSDK", 70001, "identifier or sign is empty");
                return;
            }
            String previous = userId;
            userId = id;
            // a second identifier logging in here pushes the first one off line
            if (previous != null && !previous.equals(id) && statusListener != null) {
                statusListener.onForceOffline(6208, previous + " logged in elsewhere");
            }
            callBack.onSuccess(0);
        });
    }

    public void iLiveLogout(ILiveCallBack callBack) {
        post(() -> {
            ILiveRoomManager.getInstance().quitRoom();
            userId = null;
            callBack.onSuccess(0);
        });
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }

    /** The identifier logged in now, or null. */
    public String getMyUserId() {
        return userId;
    }

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }
}
