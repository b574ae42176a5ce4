/*
 * Logs the current user into the Tencent cloud IM SDK and turns incoming custom call messages into
 * a call screen. onStartCommand stores the User from the intent, reads the project code and login
 * id, registers the service as a message observer, and fetches a login signature over HTTP. The
 * presenter receives that signature and calls back onLoginSDKSuccess or onLoginSDKFailed, which
 * update the shared login status, join the project's group or retry. A StopServiceBus event sent
 * through EventBus logs out and stops the service after a delay.
 */
package com.obdafen.qcloudsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.imsdk.TIMCustomElem;
import com.obdafen.qcloudsdk.QCloudHelper;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.presenter.ILoginSDKPresenter;
import com.obdafen.qcloudsdk.mvp.presenter.impl.LoginSDKPresenterImpl;
import com.obdafen.qcloudsdk.mvp.presenter.impl.MessageObservable;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.view.ILoginSDKView;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.CloudTalkUserId;
import com.obdafen.qcloudsdk.net.vo.LoginStatusListener;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.net.vo.eventbus.StopServiceBus;
import com.obdafen.qcloudsdk.utils.FileUtils;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QCloudService extends Service implements ILiveMessageListener, ILoginSDKView {
    private static final String TAG = "QCloudService";
    /**
     * Sent as the application reason when joining the project group.
     */
    private static final String REASON = "join Group";
    private String mUserId = "";
    /**
     * Remaining signature requests; 3 allows exactly three: the first call leaves 2, and failures
     * retry at 2 and 1, leaving 0, which ends retries.
     */
    private int tryCount = 3;
    private ILoginSDKPresenter mLoginSDKPresenter;
    /**
     * Project code read in onStartCommand and used as the group id in joinGroup and in the login
     * history lines.
     */
    private String mProCode;
    private PowerManager.WakeLock mWakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed so stopSelfService receives StopServiceBus events; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The presenter reports back through this service's ILoginSDKView callbacks.
        mLoginSDKPresenter = new LoginSDKPresenterImpl(this);
    }

    private void acquireLock() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        //获取 Wakelock
        mWakeLock.acquire(1000 * 60 * 60 * 12); //设置时间12小时
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "onStartCommand: ");
        // A null intent skips the whole login chain, so the service then runs without logging in.
        if (intent != null) {
            User intentUser = (User) intent.getSerializableExtra("send_intent_key01");
            // The user is stored first; the project code and login id are then read back from
            // shared state.
            SpValue.getInstance().setUser(intentUser);
            mProCode = SpValue.getInstance().getProjectCode();

            mUserId = CloudTalkUserId.getLoginQCloudId();
            LogUtils.w(TAG, "userId===" + mUserId);

            // Removed again by the delayed task in stopSelfService or in onDestroy.
            MessageObservable.getInstance().addObserver(this);

            // Starts the chain: signature request, then SDK login through the presenter.
            getVideoLoginSign(mUserId);

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Applies to join the group whose id is the project code; errors are ignored, so a failed join
     * leaves no log entry.
     */
    public void joinGroup(String projectCode, String reason) {
        //参数：群id，申请理由，回调
        TIMGroupManager.getInstance().applyJoinGroup(projectCode, reason, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                LogUtils.w(TAG, "join group");
            }
        });
    }

    private void setUserInfo() {
        // The same fixed nickname is set after every successful login.
        String nick = "无名氏";
        //设置用户自己的昵称
        TIMFriendshipManager.getInstance().setNickName(nick, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "modifyProfile failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "modifyProfile succ");
            }
        });
    }

    private void getVideoLoginSign(String userId) {
        // An attempt is used before the request is sent, so the count also covers the first login.
        tryCount--;
        // Only the success callback is handled here, so retries come only from onLoginSDKFailed.
        NetWorkWrapper.getVideoLoginSign(userId, new HttpHandler<String>() {
            @Override
            public void onSuccess(ServerTip tip, String result1) {
                String sign = null;
                try {
                    JSONObject jsonObject = new JSONObject(result1);
                    // optString gives an empty string when userSig is missing, so login is still
                    // tried; malformed JSON throws, skips loginSDK and triggers no retry.
                    sign = jsonObject.optString("userSig");
                    mLoginSDKPresenter.loginSDK(mUserId, sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLoginSDKSuccess() {
        // The listener is optional; the persisted status is updated either way.
        LoginStatusListener loginStatusListener = QCloudHelper.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onUpdate(true);
        }
        SpValue.getInstance().setInstatus(true);
        // Reset so a later failure again gets the full number of attempts.
        tryCount = 3;
        joinGroup(mProCode, REASON);
        setUserInfo();
        ToastUtil.showDebug("仅测试包提示:腾讯云登录成功");
        Log.w(TAG, "onLoginSDKSuccess: 腾讯云登录成功");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "loginSuccess =====\n projectCode=" + mProCode + "userId=" + mUserId + "\n");
    }

    @Override
    public void onLoginSDKFailed(String module, int errCode, String errMsg) {
        Log.w(TAG, "onLoginSDKFailed: 腾讯云登录失败" + module + errMsg + errCode);
        ToastUtil.showDebug("仅测试包提示:腾讯云登录失败");
        FileUtils.writeWarnInfo(FileUtils.SAVEDIR_LOG + File.separator + "loginHistory.log", "loginFailed =====\n projectCode=" + mProCode + "userId=" + mUserId + "\n");
        // Retries while attempts remain, starting the request again with the same user id.
        if (this.tryCount > 0) {
            getVideoLoginSign(mUserId);
        }

    }

    @Override
    public void updateLoginState(boolean isOartLogin) {
        LoginStatusListener loginStatusListener = QCloudHelper.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onUpdate(false);
        }
        SpValue.getInstance().setInstatus(false);
        ToastUtil.showDebug("账号异地登录");
    }

    @Override
    public void onLogoutSDKSuccess() {
        LoginStatusListener loginStatusListener = QCloudHelper.getInstance().getLoginStatusListener();
        if (loginStatusListener != null) {
            loginStatusListener.onUpdate(false);
        }
        SpValue.getInstance().setInstatus(false);
        Log.w(TAG, "onLogoutSDKSuccess: 腾讯云退出成功");
        ToastUtil.showDebug("仅测试包提示:腾讯云退出成功");
    }

    @Override
    public void onLogoutSDKFailed(int errCode, String errMsg) {
        Log.w(TAG, "onLogoutSDKFailed: 腾讯云退出失败" + errMsg + errCode);
    }

    /**
     * 腾讯云IM消息监听
     *
     * @param msg 返回的消息体
     */
    @Override
    public void onNewMessage(ILiveMessage msg) {
        // Only custom elements are handled; their bytes are decoded with the platform default
        // charset and parsed as CallTypeBean JSON.
        if (msg.getTIMElem() instanceof TIMCustomElem) {
            TIMCustomElem imCustomElem = (TIMCustomElem) msg.getTIMElem();
            byte[] data = imCustomElem.getData();
            String s = new String(data);
            LogUtils.w(TAG, "receiver msg ==========================" + s);
            CallTypeBean bean = JSON.parseObject(s, CallTypeBean.class);
            if (bean.getMsgType() == CallTypeBean.MsgTypeEnum.CALL_TO.getMsgType()) {
                // While a call is in progress the caller gets a BUSY reply marked called and no
                // screen is opened.
                if (FlagConstant.TENCENT_ISCALLING) {
                    QCloudHelper.sendC2CMsg(new CallTypeBean()
                                    .setMsgType(CallTypeBean.MsgTypeEnum.BUSY)
                                    .setStatus("called"),
                            this.mUserId, msg.getSender());
                    return;
                }

                // Message timestamps are in seconds; with now at 1000 and a stamp of 965, the
                // delta 35 exceeds 30 and the call is dropped as stale.
                long deltaSeconds = System.currentTimeMillis() / 1000 - msg.getTimeStamp();
                if (deltaSeconds > 30L) {
                    LogUtils.w(TAG, "收到历史记录通话" + bean.getMsgType());
                    return;
                }
                bean.setStatus("free");
                Intent intent = new Intent(this, QCloudCallActivity.class);
                // The call screen gets the bean, now marked free, and the sender id; key01 carries
                // a boolean here, unlike the User it holds in onStartCommand.
                intent.putExtra("send_intent_key01", false);
                intent.putExtra("send_intent_key02", bean);
                intent.putExtra("send_intent_key04", msg.getSender());
                // NEW_TASK is required to start an activity from a Service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                //Intent.FLAG_ACTIVITY_CLEAR_TASK可以关闭其他的activity
                startActivity(intent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Runs on the main thread, so the Handler created below uses the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopSelfService(StopServiceBus stopServiceBus) {
        if (stopServiceBus.isStopSelf()) {
            long delayTime = stopServiceBus.getDelayTime();
            Log.w(TAG, "onDestroy:stopSelf ");
            // Waits the event's delay, then logs out, stops receiving messages and stops;
            // onDestroy then removes the observer again.
            new Handler().postDelayed(() -> {
                mLoginSDKPresenter.logoutSDK(false);
                MessageObservable.getInstance().deleteObserver(QCloudService.this);
                stopSelf();
            }, delayTime);
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs on every destroy, including when the delayed stop never fired.
        EventBus.getDefault().unregister(this);
        MessageObservable.getInstance().deleteObserver(this);
        Log.w(TAG, "onDestroy: ");
        super.onDestroy();
    }

    private void releaseWakeLock() {
        // mWakeLock is set only by acquireLock, which must run before this method.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

}
