/*
 * Runs SIP calling and instant messaging on Android as a background service built on the PJSUA2
 * bindings. onCreate publishes the instance in a static field, registers a receiver for screen
 * events and schedules a repeating alarm. init must then create the SipEngine and clear the
 * stopped flag before startLoginToSipServer will do anything. Engine callbacks keep a single
 * currentCall, turn away any other call with busy or decline, and pass progress to the
 * CallStateManager listener or out as broadcasts. Call control, volume, capture and messaging all
 * act on currentCall, account and one reused buddy, and sendFile streams data as numbered base64
 * chunks through sendMsg.
 */
package com.welvorix.dpsiplib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.callback.CallStateManager;
import com.welvorix.dpsiplib.receiver.SipEventHandler;
import com.welvorix.dpsiplib.receiver.SipEventReceiver;
import com.welvorix.dpsiplib.utils.NetworkUtils;
import com.welvorix.dpsiplib.utils.PjsipLogger;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.CallVidSetStreamParam;
import org.pjsip.pjsua2.MediaCoordinate;
import org.pjsip.pjsua2.MediaSize;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.StreamStat;
import org.pjsip.pjsua2.VideoWindowHandle;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class DPSipService extends Service implements SipEventHandler, SipEventListener {

    /**
     * Set in onCreate and cleared in onDestroy; getFilePath and sendFile go through it, so they
     * must only be called while the service is alive.
     */
    private static DPSipService instance=null;
    private SipEventReceiver receiver;
    private SurfaceView surfaceView;
    public static DPSipService getInstance() {
        return instance;
    }
    final private String emptyText = "";
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Non-null only between init and deinit; hangupCall and callHangupAll check it before touching
     * the library.
     */
    SipEngine engine = null;
    /**
     * Only read in this class; logout, relogin and sendMsg return early while it is null.
     */
    SipAccount account = null;
    private SipBuddy buddy=null;
    /**
     * Cached lazily by relogin and sendMsg; relogin reports failure while it is still null.
     */
    private AccountInfo accountInfo=null;
    /**
     * The single active call: set by callout and by an accepted incoming call, and cleared on
     * DISCONNECTED or when makeCall throws. Call ids are compared against it to route or reject
     * events.
     */
    private SipCall currentCall = null;
    private SurfaceHolder surfaceHolder = null;
    private SurfaceHolder.Callback callback = null;
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    Handler mHandler = new Handler();

    private final SparseArray calls = new SparseArray();

    /**
     * Stays true until the first 2xx registration reply; while true, 401 and 407 are treated as
     * authentication challenges still in progress rather than as going offline.
     */
    private boolean waitingRegResponse = true;
    /**
     * True until init and again from onDestroy; startLoginToSipServer and notifyRegState do
     * nothing while it is set.
     */
    private boolean stopped = true;
    /**
     * Id handed to the next outgoing SipCall; notifyIncomingCall moves it past the id of each
     * incoming call.
     */
    private int nextCallId = 0;

    /**
     * Binds the holder's surface to the current call's video window and sizes it to match
     * surfaceView on screen. A null holder detaches the window, and no surfaceView collapses it to
     * position 0,0 and size 0. Does nothing without a call or a video window.
     */
    final void updateVideoWindow(SurfaceHolder holder) {
        if (currentCall != null && currentCall.videoWindow != null) {
            VideoWindowHandle vidWH = new VideoWindowHandle();

            if (holder == null) {
                vidWH.getHandle().setWindow(null);
            } else {
                vidWH.getHandle().setWindow(holder.getSurface());
                CallVidSetStreamParam vidPrm
                        = new CallVidSetStreamParam();
                vidPrm.setDir(pjmedia_dir.PJMEDIA_DIR_DECODING);
            }
            try {
                if (surfaceView != null) {
                    // Position comes from getLocationOnScreen, e.g. a 720x405 view whose top-left
                    // is at (0, 240) gives window pos (0, 240) and size 720x405.
                    MediaCoordinate pos = currentCall.videoWindow.getInfo().getPos();
                    int [] location = new int[2];
                    surfaceView.getLocationOnScreen(location);
                    pos.setX(location[0]);
                    pos.setY(location[1]);
                    MediaSize msize = currentCall.videoWindow.getInfo().getSize();
                    msize.setW(surfaceView.getWidth());
                    msize.setH(surfaceView.getHeight());
                    currentCall.videoWindow.setPos(pos);
                    currentCall.videoWindow.setSize(msize);
                }else{
                    MediaCoordinate pos = currentCall.videoWindow.getInfo().getPos();
                    pos.setX(0);
                    pos.setY(0);
                    MediaSize msize = currentCall.videoWindow.getInfo().getSize();
                    msize.setW(0);
                    msize.setH(0);
                    currentCall.videoWindow.setPos(pos);
                    currentCall.videoWindow.setSize(msize);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // The handle is applied after position and size; failures here are swallowed, so a bad
            // surface leaves the call running without video.
            try {
                currentCall.videoWindow.setWindow(vidWH);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Returns true only when a call was given, an engine exists and hangup did not throw; the
     * status code is sent as the SIP reply.
     */
    private boolean hangupCall(SipCall call, pjsip_status_code code) {
        boolean ret = false;
        if (call != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(code);
            try {
                if (engine != null) {
                    PjsipLogger.println("hangup call");
                    call.hangup(prm);
                    ret = true;
                }
            } catch (Exception e) {
                PjsipLogger.log(4, e.toString());
            }
        }
        return ret;
    }

    /**
     * Uses the external cache dir when external storage is mounted, otherwise the internal cache
     * dir, then appends fileName. The full resulting path, name included, is created as
     * directories when it does not exist.
     */
    public static String getFilePath(String fileName){

        String file_dir = null;
        if(Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
            //有sd卡时 保存在sd卡指定目录
            file_dir = instance.getExternalCacheDir().getAbsolutePath()+ File.separator;

        }else{
            //没有sd卡保存在手机机身存储中应用的cache目录中
            file_dir = instance.getCacheDir().getAbsolutePath() + File.separator;
        }
        PjsipLogger.println("file path: "+file_dir);

        String path = file_dir;
        if(fileName!=null){
            path+=fileName;
        }
        File f = new File(path);
        PjsipLogger.println("get file path "+path+", f.path= "+f.getAbsolutePath()+", f.name="+f.getName());
        if(!f.exists()) f.mkdirs();
        return path;
    }

    /**
     * Application lifecycle
     */
    @Override
    public IBinder onBind(Intent arg0) {
        // Not bindable; clients reach the service through getInstance.
        return null;
    }

    @Override
    public void onCreate() {
        PjsipLogger.println("start pjsip service");
        instance = this;

        receiver = new SipEventReceiver(this);
        registerReceiver(receiver, receiver.getFilter());

        // The same action and request code are used again in onDestroy so that cancel there
        // matches this PendingIntent.
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getService(this, 0, new Intent("com.action.ticker"), 0);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        // Cancelling first leaves only one schedule; the repeat interval is 1000*2*60 = 120000 ms,
        // i.e. two minutes, waking the device each time.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 2 * 60, pendingIntent);

        sendBroadcast(new Intent("com.action.welvorix.startService"));
        // Built once per service and handed out by getCallback for the UI's SurfaceHolder.
        callback = new SurfaceCallback(this);
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The system will not recreate the service after killing it; a restart must come from
        // outside.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Marked stopped first so registration callbacks arriving during teardown are ignored.
        stopped = true;
        instance = null;
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // Takes this service's account out of the engine's list before the engine is torn down.
        if (engine != null) {
            if (engine.accounts != null) {
                for(int i = 0; i < engine.accounts.size(); ++i){
                    engine.accounts.remove(account);
                }

            }
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Rebuilt with the same action and request code as in onCreate so the cancel below matches
        // the scheduled alarm even if the field was lost.
        if (pendingIntent == null) {
            pendingIntent = PendingIntent.getService(this, 0, new Intent("com.action.ticker"), 0);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.cancel(pendingIntent);

        // Engine shutdown comes after the receiver and alarm are gone, and the stop broadcast only
        // after deinit.
        deinit();
        sendBroadcast(new Intent("com.action.welvorix.stopService"));
        PjsipLogger.println("Service destroyed");
        super.onDestroy();
    }


    @Override
    public void onReceive(Intent intent) {
        PjsipLogger.println("myservice receive intent " + intent.getAction());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (wakeLock == null) {
                //if there is not any wakelock that was created, first aquire it
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }

        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            //if that wakelock was created - release it
            if(wakeLock!=null){
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    /**
     * deinit must come first, because init only builds an engine when none exists; this forces a
     * fresh engine with the given newFrameWork flag.
     */
    public void reinit(boolean newFrameWork) {
        deinit();
        init(newFrameWork);
    }


    /**
     * Creating the engine is skipped when one exists, but stopped is cleared either way, which
     * re-enables login and registration callbacks.
     */
    public void init(boolean newFrameWork) {

        if (engine == null) {
            engine = new SipEngine();
            engine.initialize(this, getFilesDir().getAbsolutePath(), newFrameWork);

            PjsipLogger.println("app pjsip service init completely");
        }

        stopped = false;
    }

    /**
     * Shuts the library down through the static SipEngine.deinit; the stopped flag is left as it
     * was.
     */
    public void deinit() {
        if (engine != null) {
            SipEngine.deinit();
            engine = null;
        }
    }

    // 登录到sip服务器
    public boolean startLoginToSipServer(String userInfo) {
        // The true result only means the connect thread was started; the login outcome arrives
        // later through notifyRegState broadcasts. A network type of 0 is treated as no network.
        if (stopped) {
            return false;
        }
        PjsipLogger.println("user " + userInfo);
        if (userInfo == null) {
            return false;
        }
        int network = NetworkUtils.getNetworkType(this);
        if (network == 0) {
            return false;
        }
        new Thread(new ServerConnectTask(this, userInfo)).start();
        return true;
    }

    /**
     * Unregisters the account; returns true when setRegistration did not throw, not when the
     * server confirmed it.
     */
    public boolean logout() {
        boolean ret = false;
        if (account != null) {
            try {
                account.setRegistration(false);
                ret = true;
            } catch (Exception e) {
                Log.e("aa", e.toString());
            }
        }
        return ret;
    }

    public boolean relogin() {

        // accountInfo is fetched on first use; if that fails, relogin returns false without
        // registering.
        if (account != null && accountInfo == null) {
            try {
                accountInfo = account.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean ret = false;
        if (account != null && accountInfo != null) {
            try {
                account.setRegistration(true);
                ret = true;
            } catch (Exception e) {
                PjsipLogger.println(e.toString());
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Adjusts the receive level of the current call's audio; with no call the resulting
     * NullPointerException is caught and logged.
     */
    public void setRx(float adj) {
        try {
            currentCall.audioMedia.adjustRxLevel(adj);
        } catch (Exception e) {
            PjsipLogger.println(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Transmit counterpart of setRx, with the same handling when no call exists.
     */
    public void setTx(float adj) {
        try {
            currentCall.audioMedia.adjustTxLevel(adj);
        } catch (Exception e) {
            PjsipLogger.println(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Receive is always set to 0.5; level 1 sets transmit to 0.5 and any other level is used
     * directly, so setMute(0) gives transmit 0.0 and silences the microphone.
     */
    public void setMute(int level) {
        try {
            currentCall.audioMedia.adjustRxLevel(0.5f);
            if(level==1){
                currentCall.audioMedia.adjustTxLevel(0.5f);
            }else{
                currentCall.audioMedia.adjustTxLevel(level);
            }
            PjsipLogger.println("设置麦克风： "+level);
        } catch (Exception e) {
            PjsipLogger.println(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads the RTCP received-packet count of the stream at index 1; returns 0 with no call or on
     * any error.
     */
    public long getPacketNumber() {
        long packetNumber = 0;
        if (currentCall != null) {
            try {
                StreamStat stat = currentCall.getStreamStat(1);
                packetNumber = stat.getRtcp().getRxStat().getPkt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packetNumber;
    }

    /**
     * Returns null when Wi-Fi is off.
     */
    public String getLocalIP(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = (ipAddress & 0xFF ) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 16 ) & 0xFF) + "." +
                ( ipAddress >>> 24 );
        return ip;
    }

    /**
     * True only when the video window exists and Capture returns 0.
     */
    public boolean capture(String path) {
        if (currentCall == null) {
            return false;
        }

        if (currentCall.videoWindow == null) {
            return false;
        }

        if (currentCall.videoWindow.Capture(path) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Rejects the current call with 486 Busy Here; any error is ignored.
     */
    public void busyHangup() {
        if (currentCall != null) {
            CallOpParam prm = new CallOpParam();
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
            try {
                currentCall.hangup(prm);
            } catch (Exception e) {
            }
        }
    }

    /**
     * sv must not be null. Any existing currentCall is replaced, and the new call gets nextCallId
     * before the increment.
     */
    public boolean callout(String id, SurfaceView sv) {

        surfaceView = sv;
        surfaceHolder=surfaceView.getHolder();

        SipCall call = new SipCall(account, nextCallId++);

        PjsipLogger.println("sip service callout "+call.getId()+((currentCall == null) ? "null":currentCall.getId()));

        CallOpParam prm = new CallOpParam(true);
        // Set before makeCall so state callbacks fired during the call setup already match it; on
        // failure it is cleared and the native call deleted.
        currentCall = call;
        try {
            call.makeCall("sip:" + id + "@" + SipClient.DP_PJSUA_SERVER_IP, prm);
        } catch (Exception e) {
            currentCall = null;
            call.delete();
            return false;
        }
        PjsipLogger.log(4, "callout call vidWin=" + call.videoWindow);
        return true;
    }

    /**
     * Same 486 rejection as busyHangup but for any given call; used for calls that are not taken.
     */
    public void busy(SipCall call) {
        CallOpParam prm = new CallOpParam();
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_BUSY_HERE);
        try {
            call.hangup(prm);
        } catch (Exception e) {
        }

    }

    /**
     * The surface is stored even when there is no call to answer. Answers 200 OK with one or zero
     * audio and video streams according to the flags.
     */
    public void acceptCall(SurfaceView view, boolean hasAudio, boolean hasVideo) {
        surfaceView = view;
        surfaceHolder=surfaceView.getHolder();
        if (currentCall == null) {
            return;
        }
        CallOpParam prm = new CallOpParam(true);

        CallSetting opt = prm.getOpt();
        opt.setAudioCount(hasAudio ? 1 : 0);
        opt.setVideoCount(hasVideo ? 1 : 0);
        prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
        try {
            currentCall.answer(prm);
        } catch (Exception e) {
            PjsipLogger.log(4, "exception "+e.toString());
        }
    }

    /**
     * Only acts when callId matches the current call; replies 486 Busy Here.
     */
    public boolean callIgnore(int callId) {
        if(currentCall!=null&&currentCall.getId()==callId){
            return hangupCall(currentCall, pjsip_status_code.PJSIP_SC_BUSY_HERE);
        }
        return false;
    }

    /**
     * Only acts when callId matches the current call; replies 603 Decline.
     */
    public boolean callHangup(int callId) {
        if(currentCall!=null&&currentCall.getId()==callId){
            return hangupCall(currentCall, pjsip_status_code.PJSIP_SC_DECLINE);
        }
        return false;
    }

    /**
     * Ends every call in the library, matched or not; currentCall is cleared later by the
     * DISCONNECTED callback.
     */
    public boolean callHangupAll() {
        boolean ret = false;
        try {
            if (engine != null) {
                PjsipLogger.println("hangup call");
                SipEngine.endpoint.hangupAllCalls();
                ret = true;
            }
        } catch (Exception e) {
            PjsipLogger.log(4, e.toString());
        }
        return ret;
    }


    /*
     * Callback for call state
     */
    @Override
    public void notifyCallState(SipCall call) {
        // getInfo is tried twice; if both tries fail the event is dropped.
        PjsipLogger.println("servicecall media state change notifyCallState "+((call==null) ? "null":call.getId())+" "+((currentCall == null) ? "null":currentCall.getId()));

        CallInfo ci = null;
        try {
            ci = call.getInfo();
        } catch (Exception e) {
        }
        if (ci == null) {
            try {
                ci = call.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ci == null) {
            PjsipLogger.println("current call info is null!!");
            return;
        }

        // A call that is not currentCall is declined once it reaches CONFIRMED or a later state;
        // earlier states are ignored.
        if(currentCall==null || call.getId()!=currentCall.getId()){
            if(ci.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()||ci.getState()==pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                hangupCall(call, pjsip_status_code.PJSIP_SC_DECLINE);
            }
            return;
        }
        PjsipLogger.println("==========>CallInfo State "+ci.getState().toString());
        PjsipLogger.println("==========>CallInfo Role "+ci.getRole().toString());

        // Before CONFIRMED the state text goes to callingstate; CONFIRMED fires callingStart;
        // DISCONNECTED fires callingEnd with the last reason and frees currentCall for the next
        // call.
        if (ci.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
            PjsipLogger.println("talking state " + ci.getStateText());

            if (CallStateManager.getInstance().getCallStateListener() != null)
                CallStateManager.getInstance().getCallStateListener().callingstate(ci.getStateText());
        } else if (ci.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()) {
            PjsipLogger.println("ci.getState().swigValue() >=pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue");
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                PjsipLogger.println("start talking ");

                if (CallStateManager.getInstance().getCallStateListener() != null)
                    CallStateManager.getInstance().getCallStateListener().callingStart();
            } else if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                PjsipLogger.println("state : "+ci.getStateText()+", reason:"+ci.getLastReason());
                if (CallStateManager.getInstance().getCallStateListener() != null)
                    CallStateManager.getInstance().getCallStateListener().callingEnd(ci.getLastReason());
                currentCall = null;
            }
        }
    }

    /*
     * Callback for incoming call
     */
    @Override
    public void notifyIncomingCall(SipCall call) {
        // Accepts at most one call: a different call arriving while one is active gets 486 Busy
        // Here.
        PjsipLogger.println("servicecall media state change notifyIncomingCall");

        CallInfo ci = null;
        PjsipLogger.println("currentCall " + currentCall+", call="+call);
        try {
            ci = call.getInfo();
        } catch (Exception e) {
            PjsipLogger.println(e.toString());
            return;
        }
        PjsipLogger.println("==========>CallInfo State " + ci.getState().toString());
        PjsipLogger.println("==========>CallInfo Role " + ci.getRole().toString());

        if (currentCall != null && currentCall.getId() != call.getId()) {
            PjsipLogger.println("hangup old call!!!");
            busy(call);
            return;
        }
        // Keeps outgoing ids ahead of this incoming one.
        nextCallId = call.getId() + 1;
        CallOpParam prm = new CallOpParam();
        if (ci.getState().swigValue() == pjsip_inv_state.PJSIP_INV_STATE_NULL.swigValue() || ci.getState().swigValue() == pjsip_inv_state.PJSIP_INV_STATE_INCOMING.swigValue()) {
            int colonIndex = ci.getRemoteUri().indexOf(":");
            int atIndex = ci.getRemoteUri().indexOf("@");
            String account = null;
            if (colonIndex > 0 && atIndex > 0) {
                account = ci.getRemoteUri().substring(colonIndex + 1, atIndex);
            }
            PjsipLogger.println("account " + account);

            if (account != null && account.length() > 0) {
                CallStateManager.CallStateListener listener = CallStateManager.getInstance().getCallStateListener();
                if (listener != null) {
                    // The listener decides; on true the call becomes currentCall and gets 180
                    // Ringing, otherwise, or with no listener, it gets 486 Busy Here.
                    if (listener.IncomingCall(account.substring(0), call.getId())) {
                        currentCall = call;
                        prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
                        try {
                            call.answer(prm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        busy(call);
                    }
                } else {
                    busy(call);
                }
            } else {
                busy(call);
            }

        }
    }

    /**
     * Callback for registration state
     */
    @Override
    public void notifyRegState(final pjsip_status_code code, String reason,
                               int expiration) {
        // Ignored while stopped, and when expiration is 0, which a reply to unregistration
        // carries.
        if (stopped) {
            return;
        }
        if(expiration == 0){
            return;
        }
        try {
            // Integer division by 100 picks the class of the code, e.g. 200 gives 2 and sends the
            // online broadcast; other failures send the offline broadcast with the reason.
            if (code.swigValue() / 100 == 2) {
                if (waitingRegResponse) {
                    waitingRegResponse = false;
                }
                Intent intent = new Intent("com.welvorix.online.pjsua2");
                sendBroadcast(intent);
            } else if (code.swigValue() == 401 || code.swigValue() == 407) {
                if (waitingRegResponse) {
                    PjsipLogger.println("waiting next code " + code.swigValue());
                } else {
                    Intent intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
                    intent.putExtra("reason", reason);
                    sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent("com.welvorix.offline.pjsua2.noInternet");
                intent.putExtra("reason", reason);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            PjsipLogger.println("setregisteration false " + e.toString());
            e.printStackTrace();
        }
    }

    /*
     * Callback on media state changed event.
     */
    @Override
    public void notifyCallMediaState(SipCall call) {
        // Reuses the holder saved by callout or acceptCall, so video follows whichever view was
        // last given.
        PjsipLogger.println("servicecall media state change notifyCallMediaState");

        updateVideoWindow(surfaceHolder);
    }

    @Override
    public void notifyBuddyState(SipBuddy buddy) {

    }

    /**
     * Streams a bundled asset through sendFile; IO errors are logged and stop the transfer.
     */
    public void sendAssetsFile(String userInfo, String fileName){
        try {
            InputStream inputStream = getAssets().open(fileName);
            sendFile(userInfo, inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the file does not exist.
     */
    public void sendFile(String userInfo, String filePath){
        File file = new File(filePath);
        if(!file.exists()){
            PjsipLogger.println("file "+file.getPath()+" "+file.getName()+" not exist!");
            return;
        }
        try {
            InputStream inputStream = new FileInputStream(file);
            sendFile(userInfo, inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads up to 400 bytes at a time, base64-encodes each read without line breaks and sends it
     * numbered from 1 with the fixed separator inside a JSON message. A closing message carries -1
     * and the total byte count, e.g. 1000 bytes gives chunks 1, 2, 3 of 400, 400 and 200 bytes,
     * then -1 with 1000.
     */
    public void sendFile(String userInfo, InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(inputStream));
        int cacheLen = 400;
        byte [] cache = new byte[cacheLen];
        long len = 0;
        int readNumber = 0;
        int count = 0;
        while((readNumber = dataInputStream.read(cache, 0, cacheLen))!=-1){
            String base64 = Base64.encodeToString(cache, 0, readNumber, Base64.NO_WRAP);
            len = len + readNumber;
            count++;
            String str = count+"##*%@$##"+base64;
            // Goes through the static instance, and each chunk rebuilds the buddy inside sendMsg.
            DPSipService.getInstance().sendMsg(String.format("{\"c\": \"gspa\", \"r\": \"ok\", \"ct\": \"%s\"}", str), userInfo);
        }
        DPSipService.getInstance().sendMsg(String.format("{\"c\": \"gspa\", \"r\": \"ok\", \"ct\": \"%s\"}", -1+"##*%@$##"+len), userInfo);
        dataInputStream.close();
    }

    /**
     * Sends an instant message to the given user
     * @param msg Message content
     * @param userInfo To user url
     * @return 0 when sent, -3 or -1 when no account is available
     */
    public int sendMsg(String msg, String userInfo) {
        // Each call registers the current thread with the library before touching it, since PJSIP
        // calls from threads it does not know are not allowed.
        int res = 0;
        if (account == null) {
            res = -3;
            return res;
        }

        try {
            SipEngine.endpoint.libRegisterThread("thread1");
        } catch (Exception e) {
            PjsipLogger.println("发送消息异常 " + e.toString());
            e.printStackTrace();
        }
        try {
            if(accountInfo==null){
                accountInfo = account.getInfo();
            }
        } catch (Exception e) {
            PjsipLogger.log(4, e.toString());
            e.printStackTrace();
        }

        // Existing buddies on the account are deleted and a new one is created for
        // "sip:<userInfo>@<server>" on every call, so the buddy always matches the latest
        // recipient.
        if (buddy == null) {
            BuddyConfig cfg = new BuddyConfig();
            cfg.setUri("sip:" + userInfo +"@"+SipClient.DP_PJSUA_SERVER_IP);
            if (account == null) {
                PjsipLogger.println("not connect to server");
                res = -1;
                return res;
            }

            buddy=account.createBuddy(cfg);
        } else {
            for (int i = 0; i < account.buddies.size(); i++) {
                SipBuddy tmp=(SipBuddy) account.buddies.get(i);
                account.buddies.remove(i);
                tmp.delete();
            }
            BuddyConfig cfg = new BuddyConfig();
            cfg.setUri("sip:" + userInfo +"@"+SipClient.DP_PJSUA_SERVER_IP);
            if (account == null) {
                PjsipLogger.println("not connect to server");
                res = -1;
                return res;
            }
            buddy=account.createBuddy(cfg);
        }
        SendInstantMessageParam send_param = new SendInstantMessageParam();
        send_param.setContent(msg);
        try {
            Date nowDate = new Date();
            PjsipLogger.log(4, "---------------Now time " + nowDate.getTime());
            // Send errors are only printed; the method returns 0 whether or not the message left.
            buddy.sendInstantMessage(send_param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the callback built in onCreate; null before onCreate runs.
     */
    public SurfaceHolder.Callback getCallback() {
        return callback;
    }
}
