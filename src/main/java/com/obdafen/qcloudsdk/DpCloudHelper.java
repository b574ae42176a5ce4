/*
 * Connects an Activity to a SIP service through the shared QCloudSDk.mSipAIDLClient. It binds and
 * logs in, places outgoing calls, and logs out and unbinds. bindDpService stores the activity and
 * the user's telephone, binds the client and registers this instance as its callback. When binding
 * succeeds, onBindState sends the video parameters and posts a delayed login message.
 * handleMessage then does the login, the logout and unbind, or the callout. bindDpService must run
 * first, because mActivity and the static mHandler are only set there.
 */
package com.obdafen.qcloudsdk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.welvorix.dpsiplib.OnSipCallbackListener;
import com.welvorix.dpsiplib.SipAIDLClient;
import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.SipConfig;
import com.welvorix.dpsiplib.message.DP600MessageFactory;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.activity.DpCloudCallActivity;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.net.vo.VideoParamBean;

public class DpCloudHelper implements OnSipCallbackListener, Handler.Callback {

    private static final String TAG = "DpCloudHelper";

    //数字动力SIP服务器IP
    public static String SIP_SERVER_IP = "203.0.113.10:8060";
    /**
     * Message codes that handleMessage switches on: login is posted by onBindState, logout by
     * logout(), and monitor by DpCall.
     */
    private static final int MSG_START_LOGIN = 2001;
    private static final int MSG_START_LOGOUT = 2002;
    private static final int MSG_START_MONITOR = 2003;
    // 数字动力业务bean，key
    public static final String FIELD_ACCOUNT = "ACCOUNT";
    private Activity mActivity;
    /**
     * Created in bindDpService with this instance as callback, so messages run on the Looper of
     * the thread that called bindDpService; it is replaced on every bind.
     */
    private static Handler mHandler;
    private String mAccount;

    private static DpCloudHelper instance = new DpCloudHelper();
    public static String PREFIX_SIPACCOUNT = "welvorix";

    static {
        // Sets the same literal in the call activity's own field; later assignments to
        // PREFIX_SIPACCOUNT do not reach DpCloudCallActivity.
        DpCloudCallActivity.PREFIX_SIPACCOUNT = "welvorix";
    }

    public static DpCloudHelper getInstance() {
        return instance;
    }

    /**
     * 初始化服务及绑定服务
     */

    public void bindDpService(Activity activity, User user) {
        // Validation throws before anything is stored, so an invalid user leaves the earlier
        // activity and account in place.
        QCloudHelper.checkUserValid(user);
        SpValue.getInstance().setUser(user);
        mActivity = activity;
        // Kept until onBindState posts it as the login account.
        mAccount = user.getTelephone();
        QCloudSDk.mSipAIDLClient.bind(mActivity);
        QCloudSDk.mSipAIDLClient.setOnSipCallbackListener(this);
        mHandler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_LOGIN:
                String account = (String) msg.obj;
                // An empty account closes the activity and skips login entirely.
                if (account == null || TextUtils.isEmpty(account)) {
                    mActivity.finish();
                    return false;
                }
                SipConfig sipConfig = new SipConfig();
                sipConfig.ipPort = SIP_SERVER_IP;
                Log.w(TAG, "-----> MSG_START_LOGIN account=" + account + " ip=" + sipConfig.ipPort);
                // The SIP login name is the prefix plus the telephone, so "123" logs in as
                // "welvorix123".
                QCloudSDk.mSipAIDLClient.login(DpCloudHelper.PREFIX_SIPACCOUNT + account, sipConfig);
                break;
            case MSG_START_LOGOUT:
                Log.w(TAG, "-----> MSG_START_LOGOUT");
                // Logout and unbind run only while onBindState has reported a live binding, so a
                // second logout does nothing.
                if(isBindService){
                    try {
                        QCloudSDk.mSipAIDLClient.logout();
                        Log.w(TAG, "-----> 数字动力退出成功1");
                        QCloudSDk.mSipAIDLClient.unbind(mActivity);
                        Log.w(TAG, "-----> 解绑成功");
                        isBindService = false;
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }
                }
                break;
            case MSG_START_MONITOR:
                String remoteAccount = (String) msg.obj;
                // A null or empty remote account is dropped without calling out.
                if (remoteAccount == null || TextUtils.isEmpty(remoteAccount)) {
                    return false;
                }
                Log.w(TAG, "-----> MSG_START_MONITOR remoteAccount=" + remoteAccount);
                QCloudSDk.mSipAIDLClient.callout(remoteAccount, null);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSipLoginState(int accountLoginState, String info) {
        // The callback is moved onto the UI thread of the stored activity, so a callback before
        // bindDpService has no activity to use.
        mActivity.runOnUiThread(() -> {
            switch (accountLoginState) {
                case SipClient.ACCOUNT_LOGIN_SUCCESS:
                    Log.e(TAG, "-----> ACCOUNT_LOGIN_SUCCESS");
                    if (QCloudSDk.mSipAIDLClient.isLogin()) {
                        Log.w(TAG, "数字动力登录成功");
                    }
                    break;
                case SipClient.ACCOUNT_LOGIN_FAIL:
                    Log.e(TAG, "-----> ACCOUNT_LOGIN_FAIL reason:" + info);
                    // A failed login falls through and also logs the logout lines.
                    Log.e(TAG, "数字动力登录失败");
                    // fall through
                case SipClient.ACCOUNT_LOGOUT:
                    Log.e(TAG, "-----> ACCOUNT_LOGOUT");
                    Log.w(TAG, "数字动力退出成功");
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onDispatch(int flag, int what, int arg1, String data) {
        switch (flag) {
            // Only the unlock callback is recognised, and it is only logged.
            case SipAIDLClient.FLAG_UNLOCK_CALLBACK:
                Log.i(TAG, "-----> FLAG_UNLOCK_CALLBACK");
                break;
            default:
                break;
        }
    }

    /**
     * Volatile because onBindState writes it from the client callback while handleMessage reads it
     * on the handler thread.
     */
    private static volatile boolean isBindService=false;
    @Override
    public void onBindState(boolean isbind) {
        // Updated on unbind notices too, which disables the logout branch.
        isBindService = isbind;
        if (isbind) {
            //绑定成功，设置视频参数后登录
            VideoParamBean bean = new VideoParamBean();
            // Both incoming and monitor calls open DpCloudCallActivity.
            bean.callinActivityClassName = DpCloudCallActivity.class.getName();
            bean.monitorActivityClassName = DpCloudCallActivity.class.getName();
            bean.messageFactoryClassName = DP600MessageFactory.class.getName();
            bean.statusBarHeight = getStatusBarHeightByPx();
            bean.screenWidth = getScreenWidthByPx();
            QCloudSDk.mSipAIDLClient.setVideoParams(bean);
            Log.e(TAG, "-----> set param");
            Message msg = new Message();
            msg.what = MSG_START_LOGIN;
            msg.obj = mAccount;
            // The video parameters are set first, and login is posted 100 ms later through the
            // handler instead of being called inline.
            mHandler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * 呼叫指定账号
     */
    protected void DpCall(String phoneNumber) {
        // 直接呼叫
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_START_MONITOR;
        msg.obj = phoneNumber;
        // This needs mHandler, which exists only after bindDpService.
        mHandler.sendMessage(msg);
    }

    public void logout() {
        // Does nothing if bindDpService was never called.
        if(mHandler!=null)mHandler.sendEmptyMessage(MSG_START_LOGOUT);
    }

    /**
     * 获取状态栏高度[px]
     */
    private int getStatusBarHeightByPx() {
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status bar height in pixels.
        int statusBarHeight = rect.top;
        return statusBarHeight;
    }

    /**
     * 获取屏幕宽度[px]
     */
    private int getScreenWidthByPx() {
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width of the default display in pixels for the current orientation.
        return outMetrics.widthPixels;
    }
}
