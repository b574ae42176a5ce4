/*
 * Wraps the live SDK's login manager singleton: login and logout are forwarded to it, and its
 * callback results are relayed to the given listener.
 */
package com.obdafen.qcloudsdk.net.model.impl;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.obdafen.qcloudsdk.net.model.ILoginQCloudSDKModel;

public class LoginQCloudSDKModelImpl implements ILoginQCloudSDKModel{
    @Override
    public void loginSDK(final String userId, String userSign,final onLoginSDKListener listener){
        ILiveLoginManager.getInstance().iLiveLogin(userId, userSign, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Reports the userId passed in; the SDK's data object is ignored on login.
                listener.onLoginSDKSuccess(userId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                listener.onLoginSDKFailed(module, errCode, errMsg);
            }
        });
    }

    @Override
    public void logoutSDK(final boolean reLoad,final onLogoutSDKListener listener){
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // reLoad plays no part in the SDK call and is only handed to the listener together
                // with the SDK's result data.
                listener.onLogoutSDKSuccess(reLoad, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                listener.onLogoutSDKFailed(module,errCode,errMsg);
            }
        });
    }

}
