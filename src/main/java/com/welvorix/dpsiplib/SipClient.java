/*
 * Sits between the app and the SIP background service as a single shared instance. It tracks the
 * client's state as bits in one int: init, ready, login, ring, call-out, call start, on-call,
 * speaker, microphone and video. Events reach it from three places: broadcasts (onReceive),
 * call-progress callbacks (IncomingCall, callingstate, callingStart, callingEnd) and messaging
 * results (onSipMessageReceived). Each event goes through dispatchState, which first updates the
 * bits and then forwards the event to the app's Handler as a Message. Callers must run init_sip
 * first, since it stores the context and starts the service, and login is accepted only once the
 * init bit has cleared. The nested ClientUtils observes config objects so that switch changes
 * reach the live call, and it also carries static file helpers.
 */
package com.welvorix.dpsiplib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.welvorix.dpsiplib.callback.CallStateManager;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.welvorix.dpsiplib.message.MessageListener;
import com.welvorix.dpsiplib.receiver.SipEventHandler;
import com.welvorix.dpsiplib.receiver.SipEventReceiver;
import com.welvorix.dpsiplib.service.DPSipService;
import com.welvorix.dpsiplib.utils.NetworkUtils;
import com.welvorix.dpsiplib.utils.PjsipLogger;
import com.welvorix.dpsiplib.utils.WakeLockUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SipClient implements SipEventHandler, CallStateManager.CallStateListener, MessageListener {
    /**
     * Values in the 100x range become Message.what groups for init, device, account and call
     * events. Values in the 200x range are the event codes carried in Message.arg1. Values in the
     * 300x range are request kinds: they are passed to SipMessage or, like FLAG_RESULT_UNLOCK in
     * onReceive, used directly as the what group.
     */
    public final static int ACCOUNT_LOGIN_FAIL = 2007; //登录失败
    public final static int ACCOUNT_LOGIN_START = 2005; //开始登录
    public final static int ACCOUNT_LOGIN_SUCCESS = 2006; //登录成功
    public final static int ACCOUNT_LOGOUT = 2009; //登出
    public final static int ACCOUNT_RELOGIN = 2008;
    public final static int CALL_BUSY = 2015; //占线
    public final static int CALL_FINISH = 2016; //挂断
    public final static int CALL_READY = 2013; //准备完毕
    public final static int CALL_RING_CALLIN = 2011; //来电铃声
    public final static int CALL_RING_CALLOUT = 2010; //呼出铃声
    public final static int CALL_RING_OTHER_CALLIN = 2012;
    public final static int CALL_START = 2014; //开始通话
    public final static int CALL_UNKNOW = 2017;
    public final static int DEVICE_NO_CONNECTED = 2004; //手机网络未连接
    public final static int FLAG_GET_URL = 3008;
    public final static int FLAG_INIT_STATE = 1001; //初始化状态
    public final static int FLAG_PUSH_CALLIN = 3006;
    public final static int FLAG_PUSH_HANGUP = 3007;
    public final static int FLAG_RECEIVE_CAPTURE = 3001;
    public final static int FLAG_REG_TOKEN = 3004;
    public final static int FLAG_REQUEST_CAPTURE = 3003;
    public final static int FLAG_RESULT_GET_ADDRESS_IDENTIFIER = 3010;
    public final static int FLAG_RESULT_GET_NAME = 3009;
    public final static int FLAG_RESULT_UNLOCK = 3002; //开门
    public final static int FLAG_STATE_ACCOUNT = 1003; //登录状态
    public final static int FLAG_STATE_CALL = 1004;
    public final static int FLAG_STATE_DEVICE = 1002;
    public final static int FLAG_UNREG_TOKEN = 3005;
    public final static int INIT_FINISH = 2002; //初始化完毕
    public final static int INIT_START = 2001; //开始初始化
    public final static String INTENT_CALL_REMOTEUSER = "remote_user";
    public final static String INTENT_CALL_VIDEOMODE = "video_mode";
    /**
     * Either reason makes handleNetworkReason log out first. onReceive passes the
     * connectivity-change reason for every connectivity broadcast.
     */
    public static final String REASON_CONNECTIVITY_CHANGE = "connectivity change";
    public static final String REASON_NOCONNECT = "cannot connect to the Internet";
    public final static int UNINIT_FINISH = 2003;

    /**
     * Call stages compared in callingstate. EARLY and CONFIRMED produce no event.
     */
    private final String stateCalling = "CALLING";
    private final String stateEarly = "EARLY";
    private final String stateConnecting = "CONNECTING";
    private final String stateConfirmed = "CONFIRMED";
    /**
     * Reasons compared in callingEnd. A busy reason yields CALL_BUSY; a switch-call reason only
     * clears two call bits and sends nothing to the app.
     */
    private final String reasonBusyHere = "Busy Here";
    private final String reasonSwitchCall = "Switch Call";
    /**
     * Public and mutable; each login that gets past its checks overwrites it with the ipPort of
     * its config.
     */
    public static String DP_PJSUA_SERVER_IP="203.0.113.10:8060";
    /**
     * Created on the first getInstance call.
     */
    private static SipClient sInstance;
    /**
     * Weak reference to the application context, set by init_sip and rebuilt by callout when
     * cleared. Every read goes through dereferenceContext, and callers tolerate a null result.
     */
    private WeakReference contextRef = null;
    /**
     * Config of the current call. It is bound through bindCallConfig so that ClientUtils sees its
     * changes, and it is null when no call is bound.
     */
    CallConfig callConfig;
    /**
     * App handler. dispatchState sends every event to it, and the connectivity retry task is
     * posted on it.
     */
    private Handler handler = null;
    private SipEventReceiver receiver = null;
    /**
     * Stored copy of the last login's config. The next login compares against it to decide between
     * relogin, reinit or a plain login.
     */
    private SipConfig sipConfig;
    /**
     * The caller's own config object from the last login. It stays registered with clientObserver
     * until the next login swaps it out.
     */
    private SipConfig observedSipConfig = null;
    private AudioManager audioManager = null;
    private String unlockUrl;
    /**
     * User of the last login request. A network logout (_logout(false)) keeps it, so
     * ConnectivityRetryTask can log the same user in again.
     */
    private SipUser loginUser = null;
    /**
     * Caller of an incoming call, held from IncomingCall until accept moves it into the call
     * config or callingEnd drops it.
     */
    private SipUser pendingRemoteUser = null;
    /**
     * One observer instance serves both the bound call config and the observed SIP config.
     */
    private final ClientUtils clientObserver = new ClientUtils();
    private final MessageHelper messageHelper = new MessageHelper(clientObserver);

    /**
     * A single instance, so handler.removeCallbacks can find and drop any earlier queued retry.
     */
    private final ConnectivityRetryTask connectivityRetryTask = new ConnectivityRetryTask();

    /**
     * When non-empty, only accounts in this list may call in; when empty, any caller is let
     * through.
     */
    private final ArrayList callWhiteList = new ArrayList();
    /**
     * Each state is a distinct bit, so several can hold at once. For example, login 4 plus ring 8
     * plus on-call 64 gives stateFlags 76.
     */
    private final int stateInit = 1;
    private final int stateReady = 2;
    private final int stateLogin = 4;
    private final int stateRing = 8;
    private final int stateCallout = 16; //呼出中
    private final int stateCallStart = 32; //通话开始
    private final int stateOnCall = 64; //通话
    private final int stateSpeaker = 128;
    private final int stateMicrophone = 256;
    private final int stateVideo = 512;
    private int stateFlags = 0;

    private final long lockIntervalMillis = 2000L;
    /**
     * Time of the last accept or callout that passed the lock. dispatchState resets it to zero for
     * every init and call event and for most account events, so the next operation is not held
     * back.
     */
    private long lastOperationTime = 0L;

    /**
     * Registers this instance as both the call-state listener and the message listener, so those
     * callbacks go to the singleton.
     */
    private SipClient() {
        CallStateManager.getInstance().setCallStateListener(this);
        messageHelper.setListener(this);
    }

    /**
     * Gives null for both a missing reference and a cleared one, so callers need only one null
     * check.
     */
    private static Object dereferenceContext(WeakReference ref) {
        if (ref == null) return null;
        else {
            return ref.get();
        }
    }

    /**
     * Updates stateFlags for the event first, then forwards it. Groups not handled in the switch,
     * such as device and messaging results, are only forwarded. Example: (FLAG_STATE_CALL,
     * CALL_RING_CALLOUT) zeroes lastOperationTime and sets the call-out and ring bits, then sends
     * a Message with what 1004 and arg1 2010.
     */
    private void dispatchState(int flagState, int flagData, int resultCode, String data) {
        switch (flagState) {
            // Every init event, including an unhandled one, frees the operation lock.
            case FLAG_INIT_STATE:
                lastOperationTime = 0;
                switch (flagData) {
                    case INIT_START:
                        setStateFlag(stateInit, true);
                        break;
                    case INIT_FINISH:
                        setStateFlag(stateReady, true);
                        setStateFlag(stateInit, false);
                        break;
                    // Both bits are cleared, so init_sip can start again and isReady reports
                    // false.
                    case UNINIT_FINISH:
                        setStateFlag(stateReady, false);
                        setStateFlag(stateInit, false);
                        break;
                }
                break;
            case FLAG_STATE_ACCOUNT:
                switch (flagData) {
                    case ACCOUNT_LOGIN_START:
                    // Starting a login and logging out both drop the login bit and free the lock.
                    case ACCOUNT_LOGOUT:
                        lastOperationTime = 0;
                        setStateFlag(stateLogin, false);
                        break;
                    // Relogin sets the init bit, so login() refuses until success or failure
                    // clears it. The lock is left unchanged here.
                    case ACCOUNT_RELOGIN:
                        setStateFlag(stateLogin, false);
                        setStateFlag(stateInit, true);
                        break;
                    case ACCOUNT_LOGIN_SUCCESS:
                        lastOperationTime = 0;
                        setStateFlag(stateLogin, true);
                        setStateFlag(stateInit, false);
                        break;
                    // Failure also clears the init bit, so a later login is not blocked by a
                    // failed relogin.
                    case ACCOUNT_LOGIN_FAIL:
                        lastOperationTime = 0;
                        setStateFlag(stateLogin, false);
                        setStateFlag(stateInit, false);
                        break;
                }
                break;
            case FLAG_STATE_CALL:
                lastOperationTime = 0;
                switch (flagData) {
                    // An incoming ring sets only the ring bit. accept checks that the call-out bit
                    // is absent to tell it apart from an outgoing ring.
                    case CALL_RING_CALLIN:
                        setStateFlag(stateRing, true);
                        break;
                    case CALL_RING_CALLOUT:
                        setStateFlag(stateCallout, true);
                        setStateFlag(stateRing, true);
                        break;
                    case CALL_START:
                        setStateFlag(stateCallStart, true);
                        break;
                    case CALL_READY:
                        setStateFlag(stateOnCall, true);
                        break;
                    // Busy and finish clear all four call bits, while CALL_UNKNOW falls through
                    // the switch without changing any bit.
                    case CALL_BUSY:
                    case CALL_FINISH:
                        setStateFlag(stateCallout, false);
                        setStateFlag(stateRing, false);
                        setStateFlag(stateCallStart, false);
                        setStateFlag(stateOnCall, false);

                }
                break;
        }
        // Without a handler the bits still change, but the app hears nothing.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = flagState;
            msg.arg1 = flagData;
            msg.arg2 = resultCode;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Example: with stateFlags 76, clearing stateRing (8) gives 76 & ~8 = 68, and setting it again
     * gives 76.
     */
    final void setStateFlag(int flag, boolean on) {
        if (on) {
            this.stateFlags = flag | this.stateFlags;
        } else {
            this.stateFlags = (~flag) & this.stateFlags;
        }
    }

    /**
     * Moves the observer from the old config to the new one, so only the bound config's changes
     * reach onChanged. Passing null just unbinds.
     */
    private void bindCallConfig(CallConfig config) {
        if (this.callConfig != null) {
            this.callConfig.unregisterDataSetObserver(this.clientObserver);
        }
        if (config != null) {
            config.registerDataSetObserver(this.clientObserver);
        }
        this.callConfig = config;
    }

    /**
     * Does nothing if no user has logged in. With a reason, it logs out for the two network
     * reasons while keeping loginUser, and reports LOGIN_FAIL with that reason. Then, if a handler
     * exists and the network state is non-zero, it replaces any queued retry with a fresh one.
     */
    private void handleNetworkReason(String reason) {
        if (this.loginUser == null)
            return;
        if (reason != null) {
            if (REASON_NOCONNECT.equals(reason) || REASON_CONNECTIVITY_CHANGE.equals(reason)) {
                _logout(false);
            }
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, reason);
        }
        if (this.handler == null)
            return;
        // Removing first keeps at most one retry queued when broadcasts repeat.
        this.handler.removeCallbacks(this.connectivityRetryTask);
        if (NetworkUtils.getNetworkState((Context) dereferenceContext(this.contextRef)) != 0) {
            this.handler.post(this.connectivityRetryTask);
        }
    }

    /**
     * Allows at most one accept or callout per two seconds. Example: last operation at 10000 ms
     * and a call at 11500 gives 1500, which is refused. A call at 12001 gives 2001, which is
     * accepted and becomes the new stamp. A zeroed stamp always passes.
     */
    private boolean tryAcquireOperationLock() {
        long curTimeMillis = System.currentTimeMillis();
        if (curTimeMillis - this.lastOperationTime > 2000) {
            this.lastOperationTime = curTimeMillis;
            return true;
        } else {
            PjsipLogger.log(3, "requestOperationLock fail, wait after " + (curTimeMillis - this.lastOperationTime) + " millis.");
            return false;
        }
    }

    /**
     * Comparing with > 0 works because every flag is a single low bit, never the sign bit.
     */
    private boolean hasStateFlag(int flag) {
        return (flag & this.stateFlags) > 0;
    }

    /**
     * Needs a bound call config with an activity; otherwise it returns false without touching
     * audio. Turning on fetches the AudioManager lazily from the application context. Turning off
     * when no AudioManager was ever fetched returns true at once, since this instance never
     * switched the speaker on.
     */
    private boolean applySpeakerphone(boolean onOff) {
        PjsipLogger.log(2, "setSpeakerphoneOn " + onOff);
        Activity context = this.callConfig == null ? null : this.callConfig.getActivity();
        if (context == null)
            return false;
        if (onOff) {
            if (this.audioManager == null) {
                Context appCtx = (Context) dereferenceContext(contextRef);
                if (appCtx == null)
                    return false;
                else
                    this.audioManager = (AudioManager) appCtx.getSystemService(Context.AUDIO_SERVICE);
            }
            this.audioManager.setSpeakerphoneOn(true);
        } else {
            if (this.audioManager == null)
                return true;
            this.audioManager.setSpeakerphoneOn(false);
            // Switching off routes audio back to the earpiece path.
            this.audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            // Volume keys then adjust the voice-call stream of the activity.
            if (context != null) context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            this.audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        return true;
    }

    /**
     * Creates the instance on first use; every later call returns the same object.
     */
    public static SipClient getInstance() {
        if (sInstance == null) {
            sInstance = new SipClient();
        }
        return sInstance;
    }

    /**
     * The return value tells the caller whether the call is taken up. It is false when incoming
     * calls are disabled or the caller is missing from a non-empty white list. Otherwise it keeps
     * the caller for accept, takes a wake lock and reports CALL_RING_CALLIN with the call id as
     * the result code.
     */
    @Override
    public boolean IncomingCall(String remoteAccount, int callId) {
        if (!sipConfig.isCallinEnable) {
            return false;
        }
        // The check runs on a copy of the white list.
        if (callWhiteList.size() > 0 && !new ArrayList(callWhiteList).contains(remoteAccount)) {
            return false;
        }
        PjsipLogger.log(2, "IncomingCall call " + remoteAccount);
        this.pendingRemoteUser = new SipUser(remoteAccount);
        Context appCtx = (Context) dereferenceContext(this.contextRef);
        if (appCtx != null) {
            WakeLockUtil.acquire2(appCtx);
        }
        dispatchState(FLAG_STATE_CALL, CALL_RING_CALLIN, callId, "new call in");
        return true;
    }

    /**
     * Acts only while logged in and while the service exists. With clearUser true, as logout()
     * uses, loginUser is forgotten even if the service's logout fails. With false it is kept for
     * reconnection. LOGOUT is reported only on service success.
     */
    public boolean _logout(boolean clearUser) {
        boolean ret = false;
        if (hasStateFlag(stateLogin)) {
            if (DPSipService.getInstance() != null) {
                if (clearUser) this.loginUser = null;
                ret = DPSipService.getInstance().logout();
                if (ret)
                    dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGOUT, -1, "method logout");
            }
        }
        return ret;
    }

    /**
     * Needs the lock, login and ring, with neither the call-out nor the on-call bit set, which
     * means an incoming call not yet answered. The lock is taken before the state check, so a
     * refused accept still blocks another for two seconds unless an event frees it.
     */
    public boolean accept(CallConfig config) {
        if (!tryAcquireOperationLock()) {
            return false;
        }
        if (hasStateFlag(stateLogin) && hasStateFlag(stateRing) && !hasStateFlag(stateCallout) && !hasStateFlag(stateOnCall)) {
            config.mRemoteUser = this.pendingRemoteUser;
            // The pending caller moves into the config, and binding it lets later switch changes
            // reach the live call.
            bindCallConfig(config);
            this.pendingRemoteUser = null;
            DPSipService.getInstance().acceptCall(this.callConfig.getSurfaceView(), true, this.callConfig.isVideoOn);
            return true;
        }
        return false;
    }

    /**
     * Speaker off must come before unbinding, because applySpeakerphone reads the activity from
     * the bound config. Returns true whatever the service does.
     */
    public boolean busyHangup() {
        applySpeakerphone(false);
        bindCallConfig(null);
        DPSipService.getInstance().busyHangup();
        return true;
    }

    /**
     * Drops the speaker route, the bound config, the pending caller and the wake lock before
     * reporting. A switch-call reason only clears the on-call and call-out bits, leaves ring and
     * call-start as they were, and sends no event.
     */
    @Override
    public void callingEnd(String reason) {
        PjsipLogger.log(2, "callingEnd reason " + reason);
        applySpeakerphone(false);
        bindCallConfig(null);
        this.pendingRemoteUser = null;
        WakeLockUtil.release();
        if (reasonBusyHere.equals(reason))
            dispatchState(FLAG_STATE_CALL, CALL_BUSY, -1, reason);
        else if (reasonSwitchCall.equals(reason)) {
            setStateFlag(stateOnCall, false);
            setStateFlag(stateCallout, false);
        } else dispatchState(FLAG_STATE_CALL, CALL_FINISH, -1, reason);
    }

    /**
     * With no bound config it returns without any event. With a config but no surface view, only
     * CALL_READY is reported and the switches are not applied.
     */
    @Override
    public void callingStart() {
        PjsipLogger.log(2, "callingStart");
        if (this.callConfig == null)
            return;
        SurfaceView surfaceView = this.callConfig.getSurfaceView();
        if (surfaceView != null) {
            applySpeakerphone(this.callConfig.isSpeakerOn);
            setStateFlag(stateSpeaker, this.callConfig.isSpeakerOn);
            // setMute gets 1 when the config's microphone switch is on and 0 when it is off, and
            // the microphone bit mirrors the same switch.
            DPSipService.getInstance().setMute(this.callConfig.isMicrophoneOn ? 1 : 0);
            setStateFlag(stateMicrophone, this.callConfig.isMicrophoneOn);
            setStateFlag(stateVideo, this.callConfig.isVideoOn);
            // The surface's holder callbacks go to the service's callback object.
            surfaceView.getHolder().addCallback(DPSipService.getInstance().getCallback());
            surfaceView.setRotation(0.0f);
        }
        dispatchState(FLAG_STATE_CALL, CALL_READY, -1, "call ready");
    }

    /**
     * Maps call stages to events: CALLING gives CALL_RING_CALLOUT, CONNECTING gives CALL_START,
     * EARLY and CONFIRMED are ignored, and any other stage gives CALL_UNKNOW carrying the stage
     * text.
     */
    @Override
    public void callingstate(String callStage) {
        PjsipLogger.log(2, "callingstate " + callStage);
        if (stateCalling.equals(callStage))
            dispatchState(FLAG_STATE_CALL, CALL_RING_CALLOUT, -1, callStage);
        else if (stateEarly.equals(callStage)) ;
        else if (stateConnecting.equals(callStage))
            dispatchState(FLAG_STATE_CALL, CALL_START, -1, "start call");
        else if (!stateConfirmed.equals(callStage))
            dispatchState(FLAG_STATE_CALL, CALL_UNKNOW, -1, callStage);
    }

    /**
     * Needs the lock, login and no ring, call-out or on-call, plus a non-empty remote name. The
     * call-out bit is set before the service is asked, so a second callout is refused even before
     * CALLING arrives. An empty name returns false with the lock already taken.
     */
    public boolean callout(CallConfig config) {
        boolean ret = false;
        if (!tryAcquireOperationLock()) {
            return false;
        }
        if (hasStateFlag(stateLogin) && !hasStateFlag(stateRing) && !hasStateFlag(stateOnCall) && !hasStateFlag(stateCallout)) {
            String usrId = config.mRemoteUser.getName();
            if (usrId != null && usrId.length() != 0) {
                setStateFlag(stateCallout, true);
                bindCallConfig(config);
                Context appCtxt = (Context) dereferenceContext(this.contextRef);
                // If the weak context was cleared, it is rebuilt from the config activity's
                // application context.
                if (appCtxt == null) {
                    appCtxt = this.callConfig.getActivity().getApplicationContext();
                    this.contextRef = new WeakReference(appCtxt);
                }
                DPSipService.getInstance().callout(usrId, this.callConfig.getSurfaceView());
                ret = true;
                WakeLockUtil.acquire2(appCtxt);
            }
        }
        return ret;
    }

    /**
     * Kills the current process, which ends everything running in it and not just the SIP layer.
     */
    public boolean close() {
        Runtime.getRuntime().gc();
        android.os.Process.killProcess(android.os.Process.myPid());
        return true;
    }

    /**
     * Returns true even when nothing can be done because the context is gone. UNINIT_FINISH is
     * reported later by onReceive when the stop-service broadcast arrives.
     */
    public boolean deinit_sip() {
        Context appCtx = (Context) dereferenceContext(this.contextRef);
        if (appCtx == null) return true;
        if (this.receiver != null) {
            appCtx.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        if (DPSipService.getInstance() != null) {
            appCtx.stopService(new Intent(Intent.ACTION_MAIN).setClass(appCtx, DPSipService.class));
        }
        return true;
    }

    /**
     * The reply comes back through MessageHelper to onSipMessageReceived.
     */
    public boolean getAddressIdentifier(String account) {
        MessageHelper.SipMessage msg = new MessageHelper.SipMessage(FLAG_RESULT_GET_ADDRESS_IDENTIFIER, "msg_get_address_identifier", 5000L);
        return this.messageHelper.sendMessage(account, msg, null);
    }

    public String getCaptureFilePath() {
        return DPSipService.getFilePath("capture") + File.separator + "capture.jpg";
    }

    /**
     * The reply comes back through MessageHelper to onSipMessageReceived.
     */
    public boolean getDoorName(String account) {
        MessageHelper.SipMessage msg = new MessageHelper.SipMessage(FLAG_RESULT_GET_NAME, "msg_get_name", 5000L);
        return this.messageHelper.sendMessage(account, msg, null);
    }

    public Handler getHandler() {
        return this.handler;
    }

    public SipUser getLoginUser() {
        return this.loginUser;
    }

    public MessageHelper getMessageMediator() {
        return this.messageHelper;
    }

    /**
     * Prefers the caller of an unanswered incoming call, then the remote user of the bound config.
     * Returns null when there is neither.
     */
    public String getRemoteAccount() {
        SipUser user;
        if (this.pendingRemoteUser != null) {
            user = this.pendingRemoteUser;
        } else if (this.callConfig == null || this.callConfig.mRemoteUser == null) {
            user = null;
        } else {
            user = this.callConfig.mRemoteUser;
        }
        if (user == null) {
            return null;
        } else {
            return user.getName();
        }
    }

    public String getUnlockUrl() {
        return this.unlockUrl;
    }

    /**
     * Speaker off must come before unbinding, since it needs the bound config's activity.
     */
    public boolean hangup() {
        applySpeakerphone(false);
        bindCallConfig(null);
        DPSipService.getInstance().callHangupAll();
        return true;
    }

    /**
     * Same order as hangup(), but for one call id, and it returns the service's result.
     */
    public boolean hangup(int id) {
        applySpeakerphone(false);
        bindCallConfig(null);
        return DPSipService.getInstance().callHangup(id);
    }

    /**
     * Same order as hangup(int), asking the service to ignore the call instead.
     */
    public boolean ignore(int id) {
        applySpeakerphone(false);
        bindCallConfig(null);
        return DPSipService.getInstance().callIgnore(id);
    }

    /**
     * Stores the app context first, even when nothing else happens. It returns false while an init
     * is already in progress and true at once if the service already exists. Otherwise it
     * registers for connectivity broadcasts, starts the service and reports INIT_START. The ready
     * bit follows only once INIT_FINISH arrives.
     */
    public boolean init_sip(Context context) {
        boolean ret=false;
        Context appCtx = context.getApplicationContext();
        this.contextRef = new WeakReference(appCtx);
        if (appCtx != null && !hasStateFlag(stateInit)) {
            if (DPSipService.getInstance() != null) return true;
            this.receiver = new SipEventReceiver(this);
            this.receiver.addFilterAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appCtx.registerReceiver(this.receiver, this.receiver.getFilter());
            Intent it = new Intent(Intent.ACTION_MAIN).setClass(appCtx, DPSipService.class);
            appCtx.startService(it);
            dispatchState(FLAG_INIT_STATE, INIT_START, -1, "start init");
            return true;
        }
        return ret;
    }

    /**
     * Null before any login, so "unknown" is kept apart from false.
     */
    public Boolean isEnablePush() {
        Boolean ret;
        if (this.sipConfig == null) {
            ret = null;
        } else {
            ret = this.sipConfig.isEnablePush;
        }
        return ret;
    }

    public boolean isLogin() {
        return hasStateFlag(stateLogin);
    }

    public boolean isOnCall() {
        return hasStateFlag(stateOnCall);
    }

    public boolean isOnRing() {
        return hasStateFlag(stateRing);
    }

    /**
     * Also acts as a liveness check: if the service instance is gone, it clears the ready and init
     * bits and reports UNINIT_FINISH before answering.
     */
    public boolean isReady() {
        if (DPSipService.getInstance() == null)
            dispatchState(FLAG_INIT_STATE, UNINIT_FINISH, -1, "service killed");

        return hasStateFlag(stateReady);
    }

    /**
     * Refused for a null user or while the init bit is set. Context, service and network failures
     * are each reported as LOGIN_FAIL with a reason. The same user with an equal config while
     * logged in becomes a relogin. Otherwise it logs out, reinitialises the service if the config
     * differs, swaps the observed config, stores the config, updates the server address and starts
     * login. Success arrives later as the online broadcast.
     */
    public boolean login(SipUser user, SipConfig config) {
        if (user == null || hasStateFlag(stateInit)) {
            return false;
        }
        Context appCtx = (Context) dereferenceContext(this.contextRef);
        if (appCtx == null) {
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no context");
            return false;
        } else if (DPSipService.getInstance() == null) {
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no service");
            return false;
        } else if (NetworkUtils.getNetworkState(appCtx) == 0) {
            // With no network the app gets two events, an account failure followed by a device
            // event.
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no connected");
            dispatchState(FLAG_STATE_DEVICE, DEVICE_NO_CONNECTED, -1, "");
            return false;
        } else {
            boolean isSameConfig = config.equals(this.sipConfig);

            Log.i("aa", (this.loginUser == null ? "null" : this.loginUser)  + " " +user+" " +config.ipPort+" " +(this.sipConfig == null ? "null" : this.sipConfig.ipPort) + " " + config.isEnablePush +" " +isSameConfig );
            if (user.equals(this.loginUser) && isSameConfig && hasStateFlag(stateLogin)) {
                Log.i("aa", "start relogin" );
                return relogin();
            }
            // logout() clears loginUser, which is set again just before the service login starts.
            logout();
            if (!isSameConfig) {
                Log.i("aa", "reinit" );
                DPSipService.getInstance().reinit(config.isEnablePush);
            }
            Log.i("aa", "logout and login" );
            if (config == null)
                config = new SipConfig();
            // Only one caller config stays registered with the observer at a time.
            if (this.observedSipConfig != null)
                this.observedSipConfig.unregisterDataSetObserver(this.clientObserver);
            config.registerDataSetObserver(this.clientObserver);
            this.observedSipConfig = config;
            this.sipConfig = new SipConfig(config);
            DP_PJSUA_SERVER_IP=config.ipPort;
            // LOGIN_START drops the login bit, so requests that need login are refused until the
            // online broadcast.
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_START, -1, "method start login");
            this.loginUser = user;
            DPSipService.getInstance().startLoginToSipServer(user.getName());
            return true;
        }
    }

    /**
     * Other config fields keep their SipConfig defaults, so a change of address alone can still
     * force a reinit.
     */
    public boolean login(SipUser user, String ipPort) {
        SipConfig config = new SipConfig();
        config.ipPort = ipPort;
        return login(user, config);
    }

    /**
     * Same as the two-argument form, with the push switch set as well.
     */
    public boolean login(SipUser user, String ipPort, boolean isEnablePush) {
        SipConfig config = new SipConfig();
        config.ipPort = ipPort;
        config.isEnablePush = isEnablePush;
        return login(user, config);
    }

    public boolean logout() {
        return _logout(true);
    }

    /**
     * The sender is not passed on; MessageHelper works from the message body alone.
     */
    public void onInstantMessage(String from, String msgBody) {
        this.messageHelper.dispatchMessage(msgBody);
    }

    /**
     * Maps service broadcasts to events. Start and stop give INIT_FINISH and UNINIT_FINISH.
     * Offline and connectivity changes go through handleNetworkReason. Online gives LOGIN_SUCCESS
     * and drops any queued retry. The door results are reported under FLAG_RESULT_UNLOCK.
     */
    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        PjsipLogger.log(2, "SipClient receive action " + action);
        if ("com.action.welvorix.startService".equals(action)) {
            dispatchState(FLAG_INIT_STATE, INIT_FINISH, -1, "init finish");  //初始化完成
        } else if ("com.action.welvorix.stopService".equals(action)) {
            dispatchState(FLAG_INIT_STATE, UNINIT_FINISH, -1, "uninit finish"); //Uninit完成
        } else if ("com.welvorix.offline.pjsua2.noInternet".equals(action)) { //无网络
            handleNetworkReason(intent.getStringExtra("reason"));
        } else if ("com.welvorix.online.pjsua2".equals(action)) { //在线
            this.handler.removeCallbacks(this.connectivityRetryTask);
            dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_SUCCESS, -1, ""); //登录成功
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.i("aa", "receive CONNECTIVITY_ACTION, state " + NetworkUtils.getNetworkState((Context) dereferenceContext(this.contextRef)));
            handleNetworkReason(REASON_CONNECTIVITY_CHANGE); //网络状态变化
        } else if ("com.action.welvorix.opendoor.success".equals(action)) {
            // Success carries MessageHelper.Result.OK as the result code and failure carries 0.
            dispatchState(FLAG_RESULT_UNLOCK, 0, MessageHelper.Result.OK, "door open");
        } else if ("com.action.welvorix.opendoor.fail".equals(action)) {
            dispatchState(FLAG_RESULT_UNLOCK, 0, 0, "unlock fail");
        }
    }

    /**
     * Uses the original request's type as the what group, or -1 when the result has no request.
     * arg1 is -1, and the result code and data go in arg2 and obj. These groups are not in
     * dispatchState's switch, so no state bit changes.
     */
    @Override
    public void onSipMessageReceived(MessageHelper.Result result) {
        int subscribeTopic;
        if (result == null) {
            PjsipLogger.log(2, "onSipMessageReceived Result==null");
            return;
        }
        if (result.message == null) {
            subscribeTopic = -1;
        } else {
            subscribeTopic = result.message.type;
        }
        Log.i("aa", "onSipMessageReceived " + result.resultCode);
        dispatchState(subscribeTopic, -1, result.resultCode, result.data);
    }

    /**
     * Needs a login user and a stored config. It reuses a message MessageHelper already holds
     * under this name, or else makes one. The token, sender and the config's cert (as text) are
     * sent to the logged-in account's own name.
     */
    public boolean regPushToken(String token, String pushFrom) {
        if (this.loginUser == null || this.sipConfig == null) {
            return false;
        }
        MessageHelper.SipMessage msg = this.messageHelper.getSipMessage("msg_token_reg");
        if (msg == null) {
            msg = new MessageHelper.SipMessage(FLAG_REG_TOKEN, "msg_token_reg", 0L);
        }
        HashMap data = new HashMap();
        data.put("token", token);
        data.put("manufacturer", pushFrom);
        data.put("cert", this.sipConfig.cert + "");
        return this.messageHelper.sendMessage(this.loginUser.name, msg, data);
    }

    /**
     * Runs only while logged in, with the init bit clear and a user present. It does the same
     * context, service and network checks as login. RELOGIN is reported before the service is
     * asked, so the init bit blocks login until the outcome arrives.
     */
    public boolean relogin() {
        if (hasStateFlag(stateLogin) && !hasStateFlag(stateInit) && this.loginUser != null) {
            Context appCtx = (Context) dereferenceContext(this.contextRef);
            if (appCtx == null) {
                dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no context");
                return false;
            } else if (DPSipService.getInstance() == null) {
                dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no service");
                return false;
            } else if (NetworkUtils.getNetworkState(appCtx) == 0) {
                dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_LOGIN_FAIL, -1, "no connected");
                dispatchState(FLAG_STATE_DEVICE, DEVICE_NO_CONNECTED, -1, "");
                return false;
            } else {
                dispatchState(FLAG_STATE_ACCOUNT, ACCOUNT_RELOGIN, -1, "method start relogin");
                return DPSipService.getInstance().relogin();
            }
        } else {
            Log.e("aa", "relogin fail " + hasStateFlag(stateLogin) + " " + hasStateFlag(stateInit) + " " + this.loginUser);
            return false;
        }
    }

    /**
     * Allowed only during a ring or a call, and refused while an earlier capture message is
     * pending. Without force, the capture entry is finished in MessageHelper before the new send.
     */
    public boolean requestCapture(String account, boolean force) {
        if (!hasStateFlag(stateRing) && !hasStateFlag(stateOnCall)) {
            return false;
        }
        MessageHelper.SipMessage msg = this.messageHelper.getSipMessage("msg_capture");
        if (msg == null) {
            msg = new MessageHelper.SipMessage(FLAG_RECEIVE_CAPTURE, "msg_capture", 5000L);
        }
        if (msg.isPending()) {
            return false;
        }
        if (!force)
            this.messageHelper.finishMessage("msg_capture");
        return this.messageHelper.sendMessage(account, msg, null);
    }

    /**
     * Uses the same ring-or-call gate as requestCapture, but asks the service to capture from the
     * video stream.
     */
    public boolean requestCaptureOnVideoStream(String onCallAccount) {
        if (!hasStateFlag(stateRing) && !hasStateFlag(stateOnCall)) {
            return false;
        }
        return DPSipService.getInstance().capture(onCallAccount);
    }

    /**
     * Replaces the whole list; passing an empty list lets any caller in.
     */
    public void setCallWhiteList(List accounts) {
        this.callWhiteList.clear();
        this.callWhiteList.addAll(accounts);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setUnlockUrl(String url) {
        this.unlockUrl = url;
    }

    /**
     * Door results can arrive as a reply to this request or through the opendoor broadcasts
     * handled in onReceive.
     */
    public boolean unlock(String account) {
        MessageHelper.SipMessage msg = new MessageHelper.SipMessage(FLAG_RESULT_UNLOCK, "msg_unlock", 5000L);
        return this.messageHelper.sendMessage(account, msg, null);
    }

    /**
     * Sent to the logged-in account's own name, like registration, but carrying only the token.
     */
    public boolean unregPushToken(String token) {
        if (this.loginUser == null) {
            return false;
        }
        MessageHelper.SipMessage msg = this.messageHelper.getSipMessage("msg_token_unreg");
        if (msg == null) {
            msg = new MessageHelper.SipMessage(FLAG_UNREG_TOKEN, "msg_token_unreg", 0L);
        }
        HashMap data = new HashMap();
        data.put("token", token);
        return this.messageHelper.sendMessage(this.loginUser.name, msg, data);
    }

    /**
     * Observer for the bound call config and the observed SIP config, plus static helpers for
     * storage paths and files.
     */
    public final class ClientUtils extends DataSetObserver {
        public ClientUtils() {
        }

        /**
         * The bound call config changed: its microphone, speaker and video switches are applied to the
         * call, as callingStart does when the call begins.
         */
        @Override
        public void onChanged() {
            CallConfig config = SipClient.this.callConfig;
            // Changes to the observed SIP config also land here, but only the bound call config is
            // applied, so nothing happens outside a call.
            if (config == null || DPSipService.getInstance() == null) {
                return;
            }
            DPSipService.getInstance().setMute(config.isMicrophoneOn ? 1 : 0);
            setStateFlag(stateMicrophone, config.isMicrophoneOn);
            applySpeakerphone(config.isSpeakerOn);
            setStateFlag(stateSpeaker, config.isSpeakerOn);
            setStateFlag(stateVideo, config.isVideoOn);
            if (config.getSurfaceView() != null) {
                // The video visibility task runs through the view's own post queue, which runs it
                // on the view's UI thread.
                config.getSurfaceView().post(new VideoVisibilityTask(this, config.getSurfaceView()));
            }
        }

        // Collects the existing mount points of the dev_mount entries in vold.fstab.
        public static ArrayList getMountedStoragePaths() {
            // Returns an empty list when the file is absent. The content is flattened into
            // space-separated tokens, and the mount point is taken as the second token after a
            // token containing dev_mount. For example, "dev_mount sdcard /mnt/sdcard auto" yields
            // /mnt/sdcard if that path exists.
            ArrayList list = new ArrayList();
            String content = readFile("/system/etc/vold.fstab");
            if (content == null) {
                return list;
            }
            String[] parts = content.split(" ");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].contains("dev_mount") && new File(parts[i + 2]).exists()) {
                    list.add(parts[i + 2]);
                }
            }
            return list;
        }

        /**
         * Walks the tree breadth-first with a queue. It returns null for a missing path and a
         * one-item list for a plain file; otherwise it lists every non-directory file beneath the
         * path, leaving out the directories themselves.
         */
        public static List listFiles(String path) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            ArrayList list = new ArrayList();
            if (file.isDirectory()) {
                LinkedList pending = new LinkedList();
                pending.add(file);
                while (!pending.isEmpty()) {
                    for (File child : ((File) pending.removeFirst()).listFiles()) {
                        if (child.isDirectory()) {
                            pending.add(child);
                        } else {
                            list.add(child);
                        }
                    }
                }
            } else {
                list.add(file);
            }
            return list;
        }

        /**
         * Returns false if the application info cannot be read; otherwise it tests the debuggable
         * bit of its flags.
         */
        public static boolean isDebuggable(Context context) {
            int flags;
            try {
                flags = context.getApplicationInfo().flags;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // ApplicationInfo.FLAG_DEBUGGABLE
            return (flags & 2) != 0;
        }

        /**
         * Creates missing parent directories, opens the file in append mode and writes all bytes.
         * Any I/O failure becomes a RuntimeException instead of a false result.
         */
        private static boolean appendBytes(File file, byte[] bytes) {
            OutputStream stream = null;
            try {
                makeParentDirs(file.getAbsolutePath());
                stream = new FileOutputStream(file, true);
                stream.write(bytes, 0, bytes.length);
                stream.flush();
                return true;
            } catch (FileNotFoundException e) {
                throw new RuntimeException("FileNotFoundException occurred. ", e);
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }

        /**
         * A path with no separator has an empty parent, which gives false. The result is true when
         * the parent already exists as a directory, otherwise the result of mkdirs. Example:
         * /a/b/c.txt creates /a/b.
         */
        private static boolean makeParentDirs(String path) {
            String parent = getParentPath(path);
            if (isEmpty(parent)) {
                return false;
            }
            File file = new File(parent);
            if (file.exists() && file.isDirectory()) {
                return true;
            }
            return file.mkdirs();
        }

        /**
         * A null path is passed on as a null File.
         */
        public static boolean appendBytes(String path, byte[] bytes) {
            return appendBytes(path != null ? new File(path) : null, bytes);
        }

        /**
         * Writes the parts into target in list order, replacing its old content. Any exception,
         * including a missing part, gives false.
         */
        public static boolean mergeFiles(List parts, File target) {
            boolean ok;
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(target);
                FileChannel channel = stream.getChannel();
                for (File part : (List<File>) parts) {
                    FileChannel partChannel = new FileInputStream(part).getChannel();
                    try {
                        // Copies each part whole, from offset 0 through its size, straight between
                        // the channels.
                        partChannel.transferTo(0L, partChannel.size(), channel);
                    } finally {
                        partChannel.close();
                    }
                }
                stream.close();
                channel.close();
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return ok;
        }

        // Reads the whole file, joining its lines with spaces.
        private static String readFile(String path) {
            // Returns null only when the path is not a regular file. On a read error it returns
            // whatever was joined so far, and every line, the last included, is followed by one
            // space.
            String content = "";
            File file = new File(path);
            if (!file.isFile()) {
                return null;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    content = content + line + " ";
                }
                reader.close();
                return content;
            } catch (IOException e) {
                e.printStackTrace();
                return content;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Whitespace-only strings count as blank, unlike isEmpty.
         */
        public static boolean isBlank(String s) {
            return s == null || s.trim().length() == 0;
        }

        /**
         * Null or empty content returns false without touching the file. Otherwise it creates
         * parent directories and appends in the platform's default encoding, and I/O errors are
         * thrown as RuntimeException.
         */
        public static boolean appendText(String path, String content) {
            if (isEmpty(content)) {
                return false;
            }
            FileWriter writer = null;
            try {
                makeParentDirs(path);
                writer = new FileWriter(path, true);
                writer.write(content);
                writer.close();
                return true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
        }

        /**
         * A null or empty path is returned unchanged, and a path without a separator gives an
         * empty string. Examples: /a/b/c.txt gives /a/b, and /x gives an empty string, which makes
         * makeParentDirs return false.
         */
        private static String getParentPath(String path) {
            if (isEmpty(path)) {
                return path;
            }
            int lastIndexOf = path.lastIndexOf(File.separator);
            if (lastIndexOf == -1) {
                return "";
            }
            return path.substring(0, lastIndexOf);
        }

        /**
         * Treats blank or missing paths as already deleted and returns true. Directories are
         * emptied recursively, but the results of child deletes are ignored; the final directory
         * delete decides the answer and fails if anything is left.
         */
        public static boolean deleteFile(String path) {
            if (isBlank(path)) {
                return true;
            }
            File file = new File(path);
            if (!file.exists()) {
                return true;
            }
            if (file.isFile()) {
                return file.delete();
            }
            if (!file.isDirectory()) {
                return false;
            }
            File[] files = file.listFiles();
            for (File child : files) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteFile(child.getAbsolutePath());
                }
            }
            return file.delete();
        }

        private static boolean isEmpty(CharSequence sequence) {
            return sequence == null || sequence.length() == 0;
        }

        /**
         * Works only while logged in and with a non-null account. The send is queued on the app
         * handler as a PostMessageTask, so true means queued, not delivered.
         */
        public final boolean postMessage(String account, String message) {
            if (!SipClient.this.hasStateFlag(stateLogin))
                return false;

            if (account == null)
                return false;

            SipClient.this.handler.post(new PostMessageTask(SipClient.this, message, account));
            return true;
        }
    }

    /**
     * Incoming-call details parsed from JSON with Gson. Fields missing from the JSON keep their
     * declared defaults of -1 and null.
     */
    public static class CallinBean {
        public int id = -1;
        public String remoteAccount = null;
        public String reason = null;

        public static CallinBean fromJson(String json) {
            Gson gson = new Gson();
            return gson.fromJson(json, CallinBean.class);
        }
    }

    /**
     * Posted by handleNetworkReason. When it runs with the network up, it calls login with the
     * remembered user and stored config and logs the outcome. With the login bit still set and an
     * equal config this becomes a relogin; after a network logout it is a full login.
     */
    final class ConnectivityRetryTask implements Runnable {
        private SipClient outer = SipClient.this;

        ConnectivityRetryTask() {
        }

        @Override
        public final void run() {
            // With the network state at zero it does nothing, and the next connectivity broadcast
            // queues it again.
            if (NetworkUtils.getNetworkState((Context) SipClient.dereferenceContext(this.outer.contextRef)) != 0) {
                PjsipLogger.println("receive CONNECTIVITY_ACTION, start login " + this.outer.login(this.outer.loginUser, this.outer.sipConfig) + " state " + NetworkUtils.getNetworkState((Context) SipClient.dereferenceContext(this.outer.contextRef)));
            }
        }


    }

}
