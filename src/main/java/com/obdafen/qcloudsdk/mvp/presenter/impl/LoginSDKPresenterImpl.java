/*
 * Presenter that logs the Tencent video SDK account in and out through LoginQCloudSDKModelImpl and
 * tracks whether it is logged in and as which account. Logging in again as the current account
 * goes through a logout with relogin set, and the logout callback then repeats the login with the
 * saved id and signature. After a login it joins StatusObservable so a forced offline resets its
 * state.
 */
package com.obdafen.qcloudsdk.mvp.presenter.impl;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.obdafen.qcloudsdk.mvp.presenter.ILoginSDKPresenter;
import com.obdafen.qcloudsdk.mvp.view.ILoginSDKView;
import com.obdafen.qcloudsdk.mvp.view.ILogoutSdkView;
import com.obdafen.qcloudsdk.net.model.ILoginQCloudSDKModel;
import com.obdafen.qcloudsdk.net.model.impl.LoginQCloudSDKModelImpl;
import com.obdafen.qcloudsdk.utils.LogUtils;

public class LoginSDKPresenterImpl implements ILoginSDKPresenter, ILoginQCloudSDKModel.onLoginSDKListener,
    ILiveLoginManager.TILVBStatusListener, ILoginQCloudSDKModel.onLogoutSDKListener {
    private static final String TAG = "LoginSDKPresenterImpl";
    private ILoginQCloudSDKModel iLoginSDKModel;

    private ILoginSDKView loginView;

    private ILogoutSdkView logoutView;

    /**
     * Saved on every loginSDK call so the relogin after logout can repeat it.
     */
    private String mTempid, mTempSign; //暂时存储以供重试
    private boolean mLoginState;
    private String mCurrentAccount;

    public LoginSDKPresenterImpl(ILoginSDKView loginView) {
        this.loginView = loginView;
        iLoginSDKModel = new LoginQCloudSDKModelImpl();
    }

    public LoginSDKPresenterImpl(ILogoutSdkView logoutView) {
        this.logoutView = logoutView;
        iLoginSDKModel = new LoginQCloudSDKModelImpl();
    }

    @Override
    public void loginSDK(String id, String sign) {
        // A presenter built with only a logout view never logs in, so a relogin it requests ends
        // after the logout step.
        if (loginView == null) {
            return;
        }
        mTempid = id;
        mTempSign = sign;
        if (isLogin()) {
            // id must be non-null here, since equals is called on it. A different logged-in
            // account is not logged out; the call only prints a message and no login happens.
            if (id.equals(mCurrentAccount)) {
                //已登录并且当前用户ID与传入的ID一致：注销后重新登录
                logoutSDK(true);
                LogUtils.w(TAG, "NOt from QCloudService===已登录并当前用户id与传入用户id一致的，执行注销操作 ");
            } else {
                System.out.println("请先注销" + mCurrentAccount);
            }
        } else {
            iLoginSDKModel.loginSDK(id, sign, this);
        }
    }

    /**
     * 腾讯云视频SDK账号注销
     * @param relogin true标识需要重新登录，false标识直接退出
     */
    @Override
    public void logoutSDK(boolean relogin) {
        iLoginSDKModel.logoutSDK(relogin, this);
    }

    @Override
    public void onLoginSDKSuccess(String account) {
        if (loginView != null) {
            mLoginState = true;
            // Joins StatusObservable, which is then set as the iLive user status listener;
            // onLogoutSDKSuccess removes it again.
            StatusObservable.getInstance().addObserver(this);
            ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());
            mCurrentAccount = account;
            loginView.onLoginSDKSuccess();
        }
    }

    @Override
    public void onLoginSDKFailed(String module, int errCode, String errMsg) {
        if (loginView != null) {
            loginView.onLoginSDKFailed(module, errCode, errMsg);
        }
    }

    @Override
    public void onLogoutSDKSuccess(boolean relogin, Object data) {
        // State is cleared before the relogin below, so the repeated loginSDK sees isLogin false
        // and goes to the model instead of starting another logout.
        mLoginState = false;
        mCurrentAccount = null;
        StatusObservable.getInstance().deleteObserver(this);
        if (loginView != null) {
            loginView.onLogoutSDKSuccess();
        }
        if (relogin) {
            loginSDK(mTempid, mTempSign);
        }
        if (logoutView != null) {
            logoutView.onLogoutSDKSuccess();
        }
    }

    @Override
    public void onForceOffline(int error, String message) {
        mLoginState = false;
        mCurrentAccount = null;
        loginView.updateLoginState(false);
    }

    @Override
    public void onLogoutSDKFailed(String module, int errCode, String errMsg) {
        if (logoutView != null) {
            logoutView.onLogoutSDKFailed(errCode, errMsg);
        }
        if (loginView != null) {
            loginView.onLogoutSDKFailed(errCode,errMsg);
        }
    }

    public boolean isLogin() {
        return mLoginState;
    }

    public String getCurrentAccount() {
        return mCurrentAccount;
    }
}
