/*
 * Single entry point that wires the SDK up at startup and routes login, logout, project switching
 * and calls between the DP (SIP) helper and the Tencent cloud helper. init must run first, because
 * it stores the application context that SpValue reads and creates the main-thread Handler that
 * runUiThread posts to. login chains a project-type lookup to service startup through a one-shot
 * listener. Call picks a path from the talk type that lookup yields.
 */
package com.obdafen.qcloudsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvorix.dpsiplib.SipAIDLClient;
import com.welvorix.dpsiplib.SipClient;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.presenter.impl.MessageObservable;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.utils.LogUtils;

public class QCloudSDk {

    private static final String TAG = "QCloudSDk";

    // 腾讯云 iLive SDK 的 AppId（占位值）
    private static final int TENCENT_SDK_APP_ID = 0;

    private Context mApplicationContext;

    /**
     * Static and created only in init, so both runUiThread overloads throw a NullPointerException
     * if called before init.
     */
    private static Handler mHandler;    //全局的Handler

    public static SipAIDLClient mSipAIDLClient;

    public static SipClient mSipClient;

    private QCloudSDk() { }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        mApplicationContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        // Everything in this block runs only in the main process; in other processes the iLive SDK
        // is not initialised and both SIP client fields stay null.
        if (MsfSdkUtils.isMainProcess(mApplicationContext)) {
            ILiveSDK.getInstance().initSdk(mApplicationContext, TENCENT_SDK_APP_ID);
            ILiveRoomManager.getInstance()
                .init(new ILiveRoomConfig<>()
                .setRoomMsgListener(MessageObservable.getInstance()));
            LogUtils.w(TAG, getVersion());
            mSipAIDLClient = SipAIDLClient.getInstance();
            mSipClient = SipClient.getInstance();
        }
    }

    /**
     * 获取单例实例，对外暴露单例
     */
    public static QCloudSDk getInstance() {
        return QCloudSDKHolder.instance;
    }

    public Context getAppContext() {
        return mApplicationContext;
    }

    /**
     * 运行在UI线程
     */
    public static void runUiThread(Runnable run) {
        mHandler.post(run);
    }

    /**
     * 运行在UI线程，延迟执行
     */
    public static void runUiThread(Runnable run, long delayMillis) {
        mHandler.postDelayed(run, delayMillis);
    }

    /**
     * 退出登录：注销DP和腾讯云两端的服务
     */
    public void logout() {
        LogUtils.w(TAG, "logout app context");
        DpCloudHelper.getInstance().logout();
        QCloudHelper.getInstance().logout();
    }

    public void login(final Context context, final User user) {
        final QCloudHelper instance = QCloudHelper.getInstance();
        // Registered before the lookup starts so it is in place for its result; it clears itself
        // after its first run, so one login call does one bind and one service start.
        instance.setTypeListener(talkType -> {
            // The context is cast to Activity, so login must be given an Activity.
            DpCloudHelper.getInstance().bindDpService((Activity) context, user);
            instance.startQCloudService(context, user);
            instance.setTypeListener(null);
        });
        instance.getByProjectCode(user.getProjectCode());
        SpValue.getInstance().setUser(user);
    }

    public void switchProject(String projectCode, String projectName) {
        final QCloudHelper instance = QCloudHelper.getInstance();
        instance.setProjectInfo(projectCode, projectName);
        instance.getByProjectCode(projectCode);
    }

    protected void Call(Context context, User user) {
        int talkType = QCloudHelper.getInstance().getTalkType();
        // 2：DP 通话，其余走腾讯云
        if (talkType == 2) {
            DpCloudHelper.getInstance().DpCall(user.getTelephone());
        } else {
            QCloudHelper.getInstance().QCloudCall(context, user);
        }
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        return "CloudSDK Version is V1.3.4, create by dev at 2020/12/21 18:23:33";
    }

    /**
     * 静态内部类实现单例模式
     */
    private static class QCloudSDKHolder {
        private static QCloudSDk instance = new QCloudSDk();
    }
}
