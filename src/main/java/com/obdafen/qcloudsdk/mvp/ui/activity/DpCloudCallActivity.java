/*
 * Runs one SIP video-intercom call screen, for either an outgoing call to a door unit or an
 * incoming call from one, and lets it show over the lock screen. Setup starts in getLayoutId,
 * which claims the global calling flag and reads the mode and remote account; initView and
 * initData then build the waiting UI and schedule the ring one second later. onStart binds
 * CoreService and registers mSipCallback, whose onDispatch moves the screen through ringing, call
 * start, finish or busy, door-name and register-info replies, and unlock results. When a call ends
 * a history record goes to the server, and onDestroy hangs up and releases the flag unless this
 * screen opened while another call already held it.
 */
package com.obdafen.qcloudsdk.mvp.ui.activity;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvorix.dpsiplib.BinderFactoryAIDL;
import com.welvorix.dpsiplib.CallConfig;
import com.welvorix.dpsiplib.CoreService;
import com.welvorix.dpsiplib.Core_Service;
import com.welvorix.dpsiplib.SipCallback;
import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.SipUser;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.google.gson.Gson;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.R;
import com.obdafen.qcloudsdk.config.FlagConstant;
import com.obdafen.qcloudsdk.config.SpValue;
import com.obdafen.qcloudsdk.mvp.ui.base.BaseActivity;
import com.obdafen.qcloudsdk.net.network.HttpHandler;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.resp.BaseResult;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.net.vo.VideoParamBean;
import com.obdafen.qcloudsdk.net.vo.eventbus.RefreshHistoryBus;
import com.obdafen.qcloudsdk.utils.AlertDialog;
import com.obdafen.qcloudsdk.utils.AudioManage;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.obdafen.qcloudsdk.utils.FileUtils;
import com.obdafen.qcloudsdk.utils.NetworkUtil;
import com.obdafen.qcloudsdk.utils.PermissionUtils;
import com.obdafen.qcloudsdk.utils.StringUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class DpCloudCallActivity extends BaseActivity implements View.OnClickListener {


    private final static String TAG = "DpCloudVideo";
    /**
     * Prefix put in front of the remote account when init_mode builds the SipUser, and cut off
     * again when onServiceConnected derives doorID; it is public and mutable, so it must be set
     * before this screen opens for both steps to agree.
     */
    public static String PREFIX_SIPACCOUNT ="";
    /**
     * Intent extra holding the account to call; read only in outgoing mode.
     */
    public final static String INTENT_REMOTEUSER = "remote_user";
    /**
     * Intent extra with the SipClient call mode that init_mode reads.
     */
    public final static String INTENT_VIDEOMODE = "video_mode";

    private boolean isCallout = false; // mode: called or call
    private KeyguardManager mKeyguardManager = null;
    /**
     * Carries the remote user, the video surface and the video and microphone switches to the SIP
     * client; created in init_mode, so every later use relies on getLayoutId having run it.
     */
    private CallConfig mCallConfig = null;
    private File mCaptureFile = null;
    private AudioManager mAudioManager = null;
    private int mLastMusicVolume = 0;
    private BroadcastReceiver mHomeKeyEventReceiver = null;
    /**
     * Dialog shown when the far end hangs up or is busy; dismissed when a new incoming ring
     * arrives and in onDestroy.
     */
    private AlertDialog mOfflineDialog = null;
    private SipServiceConnection conn = null;
    private Core_Service mCoreService = null;
    /**
     * Handler for the delayed UI steps: hiding the door-open text, revealing video after connect,
     * and the finish runnable after a call ends.
     */
    private final Handler mHandler = new Handler();
    private Ringtone mRingtone;
    private long[] mVibrateTime = {0, 1000, 1000};
    private Vibrator mVibrator;
    private AudioManage mAudioManage;
    /**
     * Weak-referencing handler whose only job is starting the ring; created in initData before
     * playMediaVolume posts to it.
     */
    private Handler dpHandler;
    private ImageView mVideocallRefuse;
    private ImageView mVideocallAnswer;
    private ConstraintLayout mVideoWaitCall;
    private SurfaceView mMonitorSurfaceVideo;
    private TextView mMonitorCallingDoor;
    private Button mMonitorBtnHangup;
    private Button mMonitorBtnVoice;
    private Button mMonitorBtnOpenlock;
    private TextView mMonitorTvDooropen;
    private TextView mMonitorTvCallstate;
    private ImageView mMonitorIvCapture;
    private Chronometer mCloudTalkTime;
    private TextView mVideocallDoorName;
    private TextView mWaitJoinTalkText;
    private ImageView mCloudTalkIcon;
    private AlertDialog mNetworkDialog;

    private ConstraintLayout mMonitorSurfaceVideoLayout;
    private ConstraintLayout mCallListeningConstraint;
    private TextView mSwitchVideo;
    /**
     * Microphone state: false for outgoing, true for incoming, flipped by the voice button and
     * pushed to mCallConfig on each toggle and at CALL_START.
     */
    private boolean isMutePermit;
    private User mUser;
    /**
     * Time of the last SIP unlock fallback, used to space those requests more than 3000 ms apart.
     */
    private long mLastUnlockMillis=0;

    /**
     * Fallback door name shown and stored in history until a FLAG_RESULT_GET_NAME reply replaces
     * it.
     */
    private String dpownerDoorName="门口机";
    private String callingUid;
    private String callingName;
    private String calledUid;
    private String calledName;
    /**
     * Set when CALL_START arrives; at CALL_FINISH its presence marks the call as connected
     * (history type "1") rather than never connected ("2").
     */
    private String createTime;
    private String endTime;
    private String projectCode;
    /**
     * Sent in the RefreshHistoryBus event posted from onDestroy.
     */
    private boolean refreshCallHistory=true;
    /**
     * Becomes true once the user switches to video; enableVideo() reads it to choose which layout
     * to show.
     */
    private boolean enableVideo=false;
    /**
     * Project code parsed from the register info reply; used for incoming-call history.
     */
    private String equipmentProject;
    /**
     * Door id derived from the remote account in onServiceConnected; sent with door-open requests
     * and stored in history.
     */
    private String doorID;
    private String phone;
    /**
     * True when this screen opened while another call held the global calling flag, so onDestroy
     * leaves that call and the flag alone.
     */
    private boolean isBusness;
    private String projectName;

    /**
     * Runs before the layout is set and doubles as call setup. A call arriving while the global
     * flag is set is rejected with busyHangup and the screen closes; otherwise the flag is claimed
     * here and released in onDestroy. When init_mode fails it has already called finish, and the
     * layout id is still returned.
     */
    @Override
    protected int getLayoutId() {
        if(FlagConstant.TENCENT_ISCALLING){
            QCloudSDk.mSipClient.busyHangup();
            // Marks this instance so onDestroy neither hangs up the call already in progress nor
            // clears its flag.
            isBusness=true;
            finish();
            return 0;
        }else {
            FlagConstant.TENCENT_ISCALLING=true;
            if(init_mode()){
                // 确保通话界面可以显示在锁屏上
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Hides the status and navigation bars; immersive sticky lets a swipe show them
                // briefly without leaving full screen.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Runtime permissions for the call are requested only when init_mode succeeded.
                PermissionUtils.check(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            }
        }
        return R.layout.activity_dp_cloud_call;
    }


    /**
     * Binds the views and sets up the waiting screen for the call direction. It reads mCallConfig,
     * which init_mode created, and for an outgoing call it places the call here with callout, so
     * dialling starts as soon as the views exist.
     */
    @Override
    protected void initView() {
        mCloudTalkIcon = (ImageView) findViewById(R.id.cloud_talk_icon);
        mVideocallDoorName = (TextView) findViewById(R.id.videocall_door_name);
        mWaitJoinTalkText= (TextView) findViewById(R.id.wait_join_talk_text);
        mVideocallRefuse = (ImageView) findViewById(R.id.videocall_refuse);
        mVideocallRefuse.setOnClickListener(this);
        mVideocallAnswer = (ImageView) findViewById(R.id.videocall_answer);
        mVideocallAnswer.setOnClickListener(this);
        mVideoWaitCall =  findViewById(R.id.video_wait_call);
        mMonitorSurfaceVideo = (SurfaceView) findViewById(R.id.monitor_surface_video);
        mMonitorCallingDoor =  findViewById(R.id.monitor_calling_door);
        mMonitorTvDooropen =  findViewById(R.id.monitor_tv_dooropen);
        mMonitorTvCallstate =  findViewById(R.id.monitor_tv_callstate);
        mMonitorIvCapture =  findViewById(R.id.monitor_iv_capture);
        mCloudTalkTime = (Chronometer) findViewById(R.id.cloud_talk_time);
        mMonitorBtnHangup = (Button) findViewById(R.id.monitor_btn_hangup);
        mMonitorBtnHangup.setOnClickListener(this);
        mMonitorBtnVoice = (Button) findViewById(R.id.monitor_btn_voice);
        mMonitorBtnVoice.setOnClickListener(this);
        mMonitorBtnOpenlock = (Button) findViewById(R.id.monitor_btn_openlock);
        mMonitorBtnOpenlock.setOnClickListener(this);

        mMonitorSurfaceVideoLayout = findViewById(R.id.monitor_surface_video_layout);
        mCallListeningConstraint = findViewById(R.id.call_listening_constraint);
        mSwitchVideo = findViewById(R.id.switch_video);
        mSwitchVideo.setOnClickListener(this);

        // The SIP client renders remote video into this surface through mCallConfig.
        if(mMonitorSurfaceVideo != null) {
            mCallConfig.setSurfaceView(mMonitorSurfaceVideo);
        }
        specifyViewParam();
        mMonitorTvCallstate.setVisibility(View.VISIBLE);
        // Outgoing: the local user is the caller, the mic starts off, only a centred cancel button
        // is shown and the timer stays hidden until the service connects.
        if(isCallout){
            callingName= SpValue.getInstance().getUser().getName();
            callingUid=SpValue.getInstance().getUser().getTelephone();
            isMutePermit = false;
            mVideocallRefuse.setBackgroundResource(R.drawable.icon_qcloud_invite_cancel);
            initMute(isMutePermit);
            mWaitJoinTalkText.setText(R.string.cloud_invite);
            mMonitorCallingDoor.setVisibility(View.VISIBLE);
            // mRemoteUser is null only when init_mode found no remote account, in which case the
            // screen is already finishing.
            if (mCallConfig.mRemoteUser != null) {
                QCloudSDk.mSipClient.callout(mCallConfig);
            }
            mMonitorTvCallstate.setText(R.string.monitor_connection);
            mVideocallDoorName.setText(dpownerDoorName);
            mCloudTalkTime.setVisibility(View.GONE);
            mVideocallAnswer.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams)
                    mVideocallRefuse.getLayoutParams();
            // A bias of 0.5 centres the cancel button horizontally now that the answer button is
            // gone.
            params.horizontalBias=0.5f;
       }
        else {
            // Incoming: the mic starts on, the reject and answer buttons stay, and the remote
            // account is shown until the door name arrives.
            mVideocallRefuse.setBackgroundResource(R.drawable.icon_qcloud_invite_reject);
            isMutePermit = true;
            initMute(true);
            mWaitJoinTalkText.setText(R.string.cloud_answer);
            mMonitorCallingDoor.setVisibility(View.GONE);
            mMonitorTvCallstate.setText(R.string.home_callin);
            Log.w(TAG, "onCreate: "+ QCloudSDk.mSipClient.getRemoteAccount());
            mVideocallDoorName.setText(QCloudSDk.mSipClient.getRemoteAccount());
        }

    }


    /**
     * Reads the project code and name used for outgoing-call history and schedules the ring. The
     * handler has to exist before playMediaVolume posts to it.
     */
    @Override
    protected void initData() {
        super.initData();
        projectCode= SpValue.getInstance().getProjectCode();
        projectName=SpValue.getInstance().getProjectName();
        dpHandler=new DpVideoCallHandler(this);
        playMediaVolume();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Refuse or cancel ends the call and closes the screen; onDestroy calls hangup again
        // afterwards.
        if(id == R.id.videocall_refuse) {
            hangup();
            finish();
        } else if(id == R.id.videocall_answer) {
            // Answering always asks for video. The ring is stopped here only if accept returns
            // true (CALL_START stops it as well), while the talk timer starts either way.
            mCallConfig.isVideoOn = true;
            if(QCloudSDk.mSipClient.accept(mCallConfig)) {
                stopMediaVolume();
            }
            mCloudTalkTime.setBase(SystemClock.elapsedRealtime());
            mCloudTalkTime.start();
        } else if(id == R.id.monitor_btn_hangup) {
            // The toast text differs by direction; both paths then end the call.
            if (isCallout){
                ToastUtil.showSingleToast("监控结束");
            }else {
                ToastUtil.showSingleToast("通话结束");
            }
            hangup();
            finish();
        } else if(id == R.id.monitor_btn_voice) {
            // Each press flips the state, pushes it to the SIP client through notifyDataSetChanged
            // and swaps the icon to match.
            isMutePermit = !isMutePermit;
            mCallConfig.isMicrophoneOn = isMutePermit;
            mCallConfig.notifyDataSetChanged();
            if(isMutePermit) {
                ToastUtil.showSingleToast("麦克风已打开");
                initMute(true);
            } else {
                ToastUtil.showSingleToast("麦克风已关闭");
                initMute(false);
            }
        } else if(id == R.id.monitor_btn_openlock) {
            // Presses that ClickUtil.isFastDoubleClick(2500) flags are dropped so the door request
            // is not sent twice.
            if (ClickUtil.isFastDoubleClick(2500)) {
                return;
            }
            phone = SpValue.getInstance().getUser().getTelephone();
            // Tries the server door-open first; openDoorForDP falls back to a SIP unlock on
            // failure.
            openDoorForDP(phone,doorID);
        } else if (id == R.id.switch_video){
           // Switching to video may first ask for confirmation when on mobile data.
           judgeNetworkStatus();
        }
    }

    /**
     * Makes the status bar translucent on KitKat and later.
     */
    private void setImmersiveStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Creates mCallConfig, reads the call mode and remote account, and fills mRemoteUser. Returns
     * false and finishes when no account is known; an outgoing screen also hangs up in that case.
     * Example: with a prefix "ab" and an extra of "1001", mRemoteUser gets the name "ab1001".
     */
    private boolean init_mode() {
        mCallConfig = new CallConfig(this);
        mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = getIntent();
        int mode = intent.getIntExtra(INTENT_VIDEOMODE, SipClient.CALL_RING_CALLIN);
        // Any mode other than CALL_RING_CALLOUT, including a missing extra, is treated as an
        // incoming call.
        isCallout = mode == SipClient.CALL_RING_CALLOUT;
        Log.i(TAG, "isCallout " + isCallout);
        String remoteUser = null;
        if(isCallout) {
            remoteUser = intent.getStringExtra(INTENT_REMOTEUSER);
        } else {

            Log.i(TAG, "---------------------------- mCaptureFile == null");
                // For an incoming call the account comes from the SIP client's current remote
                // party rather than the intent.
                remoteUser = QCloudSDk.mSipClient.getRemoteAccount();
        }
        if(remoteUser == null) {
            if(isCallout) {
                hangup();
            }
            finish();
            return false;
        }

        mCallConfig.mRemoteUser = new SipUser(PREFIX_SIPACCOUNT + remoteUser, null, 0);
        return true;
    }

    /**
     * Switches from the waiting layout to the in-call layout. With video chosen the surface layout
     * replaces the waiting view; otherwise the call stays audio-only, the answer controls
     * disappear, and only an incoming call gets the button to switch to video.
     */
    private void enableVideo() {
        mCallListeningConstraint.setVisibility(View.VISIBLE);
        if (enableVideo) {
            mVideoWaitCall.setVisibility(View.GONE);
            mMonitorSurfaceVideoLayout.setVisibility(View.VISIBLE);
        } else {
            if (isCallout) {
                mSwitchVideo.setVisibility(View.GONE);
            } else {
                mSwitchVideo.setVisibility(View.VISIBLE);
            }
            mVideocallRefuse.setVisibility(View.GONE);
            mVideocallAnswer.setVisibility(View.GONE);
            mWaitJoinTalkText.setVisibility(View.GONE);
            mVideoWaitCall.setVisibility(View.VISIBLE);
            mMonitorSurfaceVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On mobile data it asks before switching; on any other network type it switches at once.
     */
    private void judgeNetworkStatus() {
        if (NetworkUtil.checkedNetWorkType(this) == NetworkUtil.NETWORK_MOBILE) {
            mNetworkDialog = new AlertDialog(this).builder()
                    .setCancelable(false)
                    .setNegativeButton("切为视频", v -> {
                        enableVideo = true;
                        enableVideo();
                        mNetworkDialog.dismiss();
                    })
                    .setPositiveButton("继续语音", v -> mNetworkDialog.dismiss())
                    .setMsg("当前处于非WIFI网络\n将使用移动流量通话");
            mNetworkDialog.show();
        } else {
            enableVideo = true;
            enableVideo();
        }
    }

    /**
     * Sizes the video surface from the optional VIDEO_PARAM JSON extra at a 4:3 ratio. Integer
     * division happens before the multiply: a width of 1080 gives 1080 / 4 * 3 = 810, and 1083
     * also gives 270 * 3 = 810. Without the extra the layout's own size is kept.
     */
    private void specifyViewParam() {
        String viewConfig = getIntent().getStringExtra(CoreService.VIDEO_PARAM);
        if (viewConfig == null||viewConfig.equals("")) return;
        VideoParamBean videoParamBean = new Gson().fromJson(viewConfig, VideoParamBean.class);
        ConstraintLayout.LayoutParams surfaceParams = (ConstraintLayout.LayoutParams)
                mMonitorSurfaceVideo.getLayoutParams();
        surfaceParams.width = videoParamBean.screenWidth;
        surfaceParams.height = videoParamBean.screenWidth / 4 * 3;
        mMonitorSurfaceVideo.setLayoutParams(surfaceParams);
    }

    /**
     * Gets the AudioManage instance used for the outgoing ring and starts the ring one second
     * later through dpHandler.
     */
    private void playMediaVolume() {
        mAudioManage = AudioManage.getInstance(this.getApplicationContext(), FileUtils.SAVEDIR_VIDEO);
        // 4117: play ringtone
        dpHandler.sendEmptyMessageDelayed(4117, 1000);
    }

    /**
     * Vibrates an incoming ring when the ringer mode and device settings allow it. Silent mode
     * never vibrates; vibrate mode matches no case, keeps shock true and vibrates; normal mode
     * vibrates only when the matching system setting equals 1, with two device brands reading
     * their own setting names and all others reading vibrate_when_ringing.
     */
    private void handleRingMode() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int status = audioManager.getRingerMode();
        boolean shock = true;
        switch (status) {
            case AudioManager.RINGER_MODE_SILENT:
                shock = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                String brand = Build.BRAND;
                switch (brand) {
                    case "Xiaomi":
                        // A missing setting reads as 0, which turns vibration off.
                        if (Settings.System.getInt(getContentResolver(), "vibrate_in_normal", 0) != 1) {
                            shock = false;
                        }
                        break;
                    case "smartisan":
                        if (Settings.Global.getInt(getContentResolver(), "telephony_vibration_enabled", 0) != 1) {
                            shock = false;
                        }
                        break;
                    default:
                        if (Settings.System.getInt(getContentResolver(), "vibrate_when_ringing", 0) != 1) {
                            shock = false;
                        }
                        break;
                }
                break;
        }
        if (shock) {
            startVibrate();
        }
    }

    /**
     * The pattern waits 1000 ms, vibrates 1000 ms and, with repeat index 0, starts over until
     * stopMediaVolume cancels it.
     */
    private void startVibrate() {  //开始震动
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{1000, 1000}, 0);  //震动无线循环
        }
    }

    /**
     * Plays the bundled voice_call sound. Outgoing calls use AudioManage; incoming calls use a
     * system Ringtone set to loop, plus vibration. stopMediaVolume picks the same branch by
     * isCallout to stop whichever was started.
     */
    private void playRingtoneDefault() {
        Uri uri = Uri.parse("android.resource://"+ getPackageName() +"/"+ R.raw.voice_call);
        if(isCallout) {
            mAudioManage.play(uri, true);
        } else {
            mRingtone = RingtoneManager.getRingtone(this, uri);
            setRingtoneRepeat(mRingtone);
            mRingtone.play();
            handleRingMode();
        }
    }

    /**
     * Called from answer, CALL_START, CALL_FINISH, busy and onDestroy, so it can run several times
     * per call; the incoming branch checks for null and playing state before stopping.
     */
    private void stopMediaVolume() {
        if(isCallout) {
            mAudioManage.stop();
            mAudioManage.release();
        } else {
            if (mRingtone != null && mRingtone.isPlaying()) {
                mRingtone.stop();
            }
            if (mVibrator != null) {
                mVibrator.cancel();
            }
        }
    }

    /**
     * Reaches the private mLocalPlayer MediaPlayer inside Ringtone by reflection and sets it to
     * loop. If the field is missing or inaccessible the exception is printed and the ringtone
     * plays without looping being set.
     */
    private void setRingtoneRepeat(Ringtone ringtone) {
        try {
            Field mLocalPlayerField = Ringtone.class.getDeclaredField("mLocalPlayer");
            mLocalPlayerField.setAccessible(true);
            ((MediaPlayer) mLocalPlayerField.get(ringtone)).setLooping(true);
        } catch (NoSuchFieldException | IllegalArgumentException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    /**
     * Ends the SIP call, deletes any capture file and stops the talk timer; with no SIP client it
     * only closes the screen. Several exits reach it, onDestroy among them, so it may run more
     * than once per call.
     */
    private void hangup() {
        if(QCloudSDk.mSipClient!=null) {
            QCloudSDk.mSipClient.hangup();
            if (mCaptureFile != null) {
                mCaptureFile.delete();
                mCaptureFile = null;
            }
            if (mCloudTalkTime != null) {
                mCloudTalkTime.stop();
            }
        }else {
            finish();
        }
    }


    /**
     * Shows the open or closed microphone icon on top of the voice button.
     */
    private void initMute(boolean checked) {
        Drawable top;
        if (checked) {
            top = getResources().getDrawable(R.drawable.icon_dp_cloud_talk_mic_open);
        } else {
            top = getResources().getDrawable(R.drawable.icon_dp_cloud_talk_mic_closed);
        }
        // 这一步必须要做,否则不会显示.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's current bounds, which is why they are set
        // from its minimum size first.
        mMonitorBtnVoice.setCompoundDrawables(null, top,null, null);
    }

    /**
     * Shows the pressed icon while a door-open request is pending and the normal icon once it
     * ends.
     */
    private void initOpenDoor(boolean checked) {
        Drawable top;
        if (checked) {
            top = getResources().getDrawable(R.drawable.icon_cloud_talk_opendoor_check);
        } else {
            top = getResources().getDrawable(R.drawable.icon_cloud_talk_opendoor_uncheck);
        }
        // 这一步必须要做,否则不会显示.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        mMonitorBtnOpenlock.setCompoundDrawables(null,top, null, null);
    }

    /**
     * Reapplies the lock-screen and keep-on flags at CALL_START, without the full-screen flag set
     * in getLayoutId.
     */
    private void addWindowFlag() {
        // 确保通话界面可以显示在锁屏上
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Closes the screen 2 s after a finish or busy event; a new incoming ring removes it so the
     * screen stays open.
     */
    private Runnable mActivityFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Back key down ends the call and closes the screen. Every key event returns true, so other
     * keys are consumed as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hangup();
            finish();
            return true;
        }
        return true;
    }

    /**
     * Registers for screen-off and close-system-dialogs, and binds CoreService so
     * onServiceConnected can attach mSipCallback. onStop undoes both, so each visible period holds
     * one receiver and one binding.
     */
    @Override
    protected void onStart() {
        Log.e(TAG, "----------------------------onStart");
        mHomeKeyEventReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, intentFilter);

        Intent intent = new Intent(this, CoreService.class);
        conn = new SipServiceConnection();
        bindService(intent, conn, BIND_AUTO_CREATE);
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The door name is requested at once and the register info 250 ms later; both replies
        // arrive through onDispatch.
        getDoorName();
        new Handler().postDelayed(this::getAddressIdentifier,250);
    }

    @Override
    protected void onRestart() {
        Log.e(TAG, "----------------------------onRestart");
        super.onRestart();
    }

    /**
     * Detaches the callback before unbinding so the service stops dispatching to this screen, then
     * unregisters the receiver. The fields are nulled so a repeated onStop skips both steps.
     */
    @Override
    protected void onStop() {
        Log.e(TAG, "----------------------------onStop");
        if(conn != null) {
            if (mCoreService != null) {
                try {
                    mCoreService.unbindSipCallback(mSipCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            unbindService(conn);
        }
        conn = null;
        if(mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
        mHomeKeyEventReceiver= null;
        mKeyguardManager.inKeyguardRestrictedInputMode();
        super.onStop();
    }

    /**
     * Posts the history-refresh event, stops ring or vibration and drops any open alert.
     */
    @Override
    protected void onDestroy() {
        Log.e(TAG, "----------------------------onDestroy");
        super.onDestroy();
        EventBus.getDefault().post(new RefreshHistoryBus().setRefresh(refreshCallHistory));
        stopMediaVolume();
        if (mOfflineDialog != null) {
            mOfflineDialog.dismiss();
            mOfflineDialog = null;
        }
        // hangup runs on every destroy of the screen that owns the call, so leaving it by any
        // path ends the call.
        if (!isBusness){
            hangup();
            FlagConstant.TENCENT_ISCALLING=false;
        }

    }

    // 接听界面按回Home键处理
    private class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Both actions end the call and close the screen; ACTION_CLOSE_SYSTEM_DIALOGS is broadcast
         * when Home or recent apps is used, ACTION_SCREEN_OFF when the display turns off.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    Log.e(TAG, "----------------------------ACTION_CLOSE_SYSTEM_DIALOGS");
                    hangup();
                    finish();
            } else if(action.equals(Intent.ACTION_SCREEN_OFF)) {
                        Log.e(TAG, "----------------------------ACTION_SCREEN_OFF");
                        hangup();
                        finish();
            }
        }
    }

    /**
     * Attaches mSipCallback to the SIP part of CoreService once bound and detaches it if the
     * service goes away.
     */
    private class SipServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "----------------------------onServiceDisconnected");
            try {
                mCoreService.unbindSipCallback(mSipCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e(TAG, "----------------------------onServiceConnected");
            BinderFactoryAIDL binderFactory = BinderFactoryAIDL.Stub.asInterface(service);
            try {
                // The bound service hands out a factory; the SIP interface is looked up from it by
                // name before the callback is registered.
                mCoreService = Core_Service.Stub.asInterface(binderFactory.queryBinder("impl_sip"));
                mCoreService.bindSipCallback(mSipCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // An incoming call asks the door for a snapshot; an outgoing call starts the talk
            // timer here, since the call is already being placed.
            if(!isCallout) {
                QCloudSDk.mSipClient.requestCapture(QCloudSDk.mSipClient.getRemoteAccount(), false);
            }else {
                mCloudTalkTime.setBase(SystemClock.elapsedRealtime());
                mCloudTalkTime.start();
            }
            // When the SIP client knows the remote account, it serves as the callee name and id
            // for now; CALL_FINISH overwrites them with the door name and doorID for history.
            // Example for doorID: with a two-character prefix, "ab1001" gives "1001".
            if (!StringUtils.isEmpty(QCloudSDk.mSipClient.getRemoteAccount())){
                calledName=QCloudSDk.mSipClient.getRemoteAccount();
                calledUid=QCloudSDk.mSipClient.getRemoteAccount();
                // The door id is the remote account after its prefix PREFIX_SIPACCOUNT.
                doorID=QCloudSDk.mSipClient.getRemoteAccount().substring(PREFIX_SIPACCOUNT.length());
            }
        }
    }

    /**
     * Receives SIP events from CoreService. getCallbackId identifies this callback; onDispatch
     * routes each event by its flag, and the private helpers update the screen and record history.
     */
    private SipCallback.Stub mSipCallback = new SipCallback.Stub() {
        @Override
        public int getCallbackId() throws RemoteException {
            return 1;
        }

        @Override
        public void onSipLoginState(int msgId, String reason) throws RemoteException {
            // Login state changes are only logged.
            runOnUiThread(()->{
                switch (msgId) {
                    case SipClient.ACCOUNT_LOGIN_START:
                        Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_START");
                        break;
                    case SipClient.ACCOUNT_LOGIN_SUCCESS:
                        Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_SUCCESS");
                        break;
                    case SipClient.ACCOUNT_LOGIN_FAIL:
                        Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_FAIL " + reason);
                        break;
                    case SipClient.ACCOUNT_LOGOUT:
                        Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGOUT");
                        break;
                }
            });
        }

        @Override
        public void onDispatch(int event, int msgId, int result, String reason) throws RemoteException {
           // Events with other flags are ignored.
           switch (event){
               case SipClient.FLAG_STATE_CALL:
                   onSipCallEvent(reason, msgId);
                   break;
               case SipClient.FLAG_RECEIVE_CAPTURE:
                   onSipSnapEvent(reason, result);
                   break;
               case SipClient.FLAG_RESULT_UNLOCK:
                   onSipCtrlEvent(result);
                   break;
               case SipClient.FLAG_RESULT_GET_NAME:
               case SipClient.FLAG_RESULT_GET_ADDRESS_IDENTIFIER: // register info
                   onSipMessageEvent(event, reason, result);
                   break;
           }
        }

        // Handles call progress for the state given in msgId.
        private void onSipCallEvent(String reason, int msgId) {
            switch (msgId) {
                case SipClient.CALL_RING_CALLOUT:
                    Log.i(TAG, "----------------------------CALL_RING_CALLOUT");
                    break;
                case SipClient.CALL_RING_CALLIN:
                    Log.i(TAG, "----------------------------CALL_RING_CALLIN");
                    String remoteAccount = QCloudSDk.mSipClient.getRemoteAccount();
                    // Reacts only while the client is ringing with a known account; the screen is
                    // then reset for an incoming call from that account.
                    if(QCloudSDk.mSipClient.isOnRing() && remoteAccount != null) {
                        if (mOfflineDialog != null && !isFinishing()) {
                            mOfflineDialog.dismiss();
                            mOfflineDialog = null;
                        }

                        // Checked before isCallout is cleared below, so a screen that was calling
                        // out requests no snapshot here.
                        if(!isCallout) {
                            QCloudSDk.mSipClient.requestCapture(QCloudSDk.mSipClient.getRemoteAccount(), false);
                        }
                        mMonitorIvCapture.setImageBitmap(null);

                        isCallout = false;
                        mCallConfig.mRemoteUser = new SipUser(remoteAccount, null, 0);
                        // Cancels a pending finish from an earlier end event so the new call keeps
                        // the screen.
                        mHandler.removeCallbacks(mActivityFinishRunnable);
                        mMonitorTvCallstate.setVisibility(View.VISIBLE);
                        mMonitorTvCallstate.setText(R.string.home_callin);
                        mVideoWaitCall.setVisibility(View.VISIBLE);
                        mCloudTalkTime.setBase(SystemClock.elapsedRealtime());
                        mCallConfig.setSurfaceView(mMonitorSurfaceVideo);
                    }
                    break;
                case SipClient.CALL_START:
                    Log.i(TAG, "----------------------------CALL_START");
                    // With video the status shows connecting and the surface appears 2 s later
                    // only if the call is still up; audio-only hides the status at once.
                    if(mCallConfig.isVideoOn) {
                        mHandler.postDelayed(()->{
                            if (QCloudSDk.mSipClient.isOnCall()) {
                                mMonitorSurfaceVideo.setVisibility(View.VISIBLE);
                                mMonitorTvCallstate.setVisibility(View.INVISIBLE);
                            }
                        },2000);

                        mMonitorTvCallstate.setVisibility(View.VISIBLE);
                        mMonitorTvCallstate.setText(R.string.monitor_connecting);
                        mMonitorIvCapture.setVisibility(View.INVISIBLE);
                    }else {
                        mMonitorTvCallstate.setVisibility(View.INVISIBLE);
                    }
                    stopMediaVolume();
                    addWindowFlag();
                    // createTime marks the call as connected for the history record written at
                    // CALL_FINISH.
                    createTime=StringUtils.getCurrentTime_Today();
                    // The mic state chosen while waiting is applied now that the call has started.
                    mCallConfig.isMicrophoneOn = isMutePermit;
                    mCallConfig.notifyDataSetChanged();
                    enableVideo();
                    break;
                case SipClient.CALL_FINISH:
                    Log.i(TAG, "----------------------------CALL_HANGUP");
                    // The alert is skipped when the screen is already finishing; either way the
                    // screen closes 2 s later through mActivityFinishRunnable.
                    if(!isFinishing()) {
                        runOnUiThread(()->{
                            mOfflineDialog = new AlertDialog(DpCloudCallActivity.this).builder();
                            if (mOfflineDialog != null) {
                                mOfflineDialog.setTitle(getString(R.string.dialog_alert_title))
                                        .setMsg(getString(R.string.monitor_called)).setCancelable(true)
                                        .setPositiveButton(getString(R.string.scan_ok), v -> {
                                            DpCloudCallActivity.this.finish();
                                        });
                                mOfflineDialog.show();
                            }
                        });

                    }
                    mMonitorSurfaceVideo.setVisibility(View.INVISIBLE);
                    stopMediaVolume();
                    mHandler.postDelayed(mActivityFinishRunnable, 2000);
                    endTime= StringUtils.getCurrentTime_Today();
                    // History is written only when the client is logged in and the global calling
                    // flag is set.
                    if (QCloudSDk.mSipClient.isLogin()&&FlagConstant.TENCENT_ISCALLING){
                        // Outgoing history uses the saved project code and name, with the door as
                        // callee. Type "1" means CALL_START was seen; type "2" means it never was,
                        // and then start and end times are equal. Example: an unanswered outgoing
                        // call has no createTime, so both times are endTime and the type is "2".
                        // Records with any empty caller or callee field are not sent.
                        if (isCallout){
                            if (!StringUtils.isEmpty(createTime)){
                                calledName=dpownerDoorName;
                                calledUid=doorID;
                                if (!StringUtils.isEmpty(callingUid)&&!StringUtils.isEmpty(callingName)
                                        &&!StringUtils.isEmpty(calledUid)&&!StringUtils.isEmpty(calledName)){
                                    addUserVideoHistory(projectCode, callingUid, callingName,
                                            calledUid, calledName, createTime, endTime, "1", projectName);
                                }

                            }else {
                                calledName=dpownerDoorName;
                                calledUid=doorID;
                                createTime =endTime;
                                if (!StringUtils.isEmpty(callingUid)&&!StringUtils.isEmpty(callingName)
                                        &&!StringUtils.isEmpty(calledUid)&&!StringUtils.isEmpty(calledName)){
                                    addUserVideoHistory(projectCode, callingUid, callingName,
                                            calledUid, calledName, createTime, endTime, "2", projectName);
                                }

                            }
                        }else {
                            // Incoming calls record the local user as callee and the door as
                            // caller. They use the project from the register info
                            // (FLAG_RESULT_GET_ADDRESS_IDENTIFIER) and an empty project name.
                            calledUid= SpValue.getInstance().getUser().getTelephone();
                            calledName=SpValue.getInstance().getUser().getName();
                            if (!StringUtils.isEmpty(createTime)) {
                                callingName = dpownerDoorName;
                                callingUid=doorID;

                                if (!StringUtils.isEmpty(callingUid)&&!StringUtils.isEmpty(callingName)
                                        &&!StringUtils.isEmpty(calledUid)&&!StringUtils.isEmpty(calledName)){
                                    addUserVideoHistory(equipmentProject, callingUid, callingName,
                                            calledUid, calledName, createTime, endTime, "1", "");
                                }

                            }else {
                                callingName=dpownerDoorName;
                                callingUid=doorID;
                                createTime =endTime;
                                if (!StringUtils.isEmpty(callingUid)&&!StringUtils.isEmpty(callingName)
                                        &&!StringUtils.isEmpty(calledUid)&&!StringUtils.isEmpty(calledName)){
                                    addUserVideoHistory(equipmentProject, callingUid, callingName,
                                            calledUid, calledName, createTime, endTime, "2", "");
                                }

                            }
                        }
                    }
                    break;
                // CALL_UNKNOW hangs up first and then falls through to the busy handling below.
                case SipClient.CALL_UNKNOW:
                    hangup();
                    // then handled like a busy line
                case SipClient.CALL_BUSY:
                    // Shows the busy alert, stops the ring and closes the screen after 2 s.
                    Log.i(TAG, "----------------------------CALL_BUSY");
                    mMonitorSurfaceVideo.setVisibility(View.INVISIBLE);
                    if(!isFinishing()) {
                        runOnUiThread(()->{
                            mOfflineDialog = new AlertDialog(DpCloudCallActivity.this).builder();
                            if (mOfflineDialog != null) {
                                mOfflineDialog.setTitle(getString(R.string.dialog_alert_title))
                                        .setMsg(getString(R.string.monitor_busy)).setCancelable(true)
                                        .setPositiveButton(getString(R.string.scan_ok), v -> {
                                            DpCloudCallActivity.this.finish();
                                        });
                                mOfflineDialog.show();
                            }
                        });
                    }
                    stopMediaVolume();
                    mHandler.postDelayed(mActivityFinishRunnable, 2000);
                    break;
                default:
                    break;
            }
        }

        // Retries a failed snapshot: any result other than OK or KILLED asks again, passing true,
        // while the call still rings, so retries go on until success, a kill result or the end of
        // ringing.
        private void onSipSnapEvent(String reason, int result) {
            Log.i(TAG, "----------------------------FLAG_RECEIVE_CAPTURE");
            Log.i(TAG, "FLAG_RECEIVE_CAPTURE result" + result + " reason " + reason);
            if ((result != MessageHelper.Result.OK) && (result != MessageHelper.Result.KILLED)) {
                if (QCloudSDk.mSipClient.isOnRing()) {
                    QCloudSDk.mSipClient.requestCapture(QCloudSDk.mSipClient.getRemoteAccount(), true);
                }
            }
        }

        // Handles the SIP unlock reply. OK shows the door-open text for 2 s; TIMEOUT and other
        // results show a toast. The unlock icon is reset on each path.
        private void onSipCtrlEvent(int result) {
            Log.i(TAG, "----------------------------FLAG_RESULT_UNLOCK "+"result"+result);
            if(result == MessageHelper.Result.OK && !isFinishing()) {
                mMonitorTvDooropen.setVisibility(View.VISIBLE);
                mHandler.postDelayed(()->{
                    mMonitorTvDooropen.setVisibility(View.GONE);
                    initOpenDoor(false);
                },2000);
            } else if(result == MessageHelper.Result.TIMEOUT) {
                Log.w(TAG, "开门超时");
                ToastUtil.showSingleToast("开门超时");
                initOpenDoor(false);
            } else {
                initOpenDoor(false);
                ToastUtil.showSingleToast("开门失败");
            }
        }

        // Stores the replies to getDoorName and getAddressIdentifier.
        private void onSipMessageEvent(int event, String reason, int result) {
            switch (event) {
                case SipClient.FLAG_RESULT_GET_NAME:
                    Log.i(TAG, "----------------------------FLAG_RESULT_GET_NAME result " + result);
                    if(result == MessageHelper.Result.OK) {
                        Log.i(TAG, "----------------------------FLAG_RESULT_GET_NAME reason " + reason);
                        mVideocallDoorName.setText(reason);
                        // Kept as the door's name for the history record.
                        dpownerDoorName=reason;
                    }
                    break;
                case SipClient.FLAG_RESULT_GET_ADDRESS_IDENTIFIER: // register info, project code is the second "-" separated part
                    if(result == MessageHelper.Result.OK) {
                        Log.i(TAG, "----------------------------FLAG_RESULT_GET_NAME result " + reason);
                        if(!StringUtils.isEmpty(reason)) {
                            // Example: a reason of "x-P01-7" splits into three parts and stores
                            // "P01".
                            String[] split = reason.split("-");
                            equipmentProject=split[1];
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks the SIP client for the door's name; outgoing calls use the prefixed account in
     * mRemoteUser, incoming ones the client's remote account. The reply arrives as
     * FLAG_RESULT_GET_NAME.
     */
    public void getDoorName() {
          if (isCallout){
              QCloudSDk.mSipClient.getDoorName(mCallConfig.mRemoteUser.getName());
          }else {
              QCloudSDk.mSipClient.getDoorName(QCloudSDk.mSipClient.getRemoteAccount());
          }
    }

    /**
     * Asks for the register info of the same account as getDoorName; the reply arrives as
     * FLAG_RESULT_GET_ADDRESS_IDENTIFIER.
     */
    private void getAddressIdentifier() {
        if (isCallout){
            QCloudSDk.mSipClient.getAddressIdentifier(mCallConfig.mRemoteUser.getName());
        }else {
            QCloudSDk.mSipClient.getAddressIdentifier(QCloudSDk.mSipClient.getRemoteAccount());
        }
    }


    /**
     * Sends a call history record to the server; success is only logged.
     */
    private void addUserVideoHistory(String projectCode, String callingUid, String callingName, String calledUid,
                                     String calledName, String createTime, String endTime, String type,
                                     String projectName){
        NetWorkWrapper.addUserVideoHistory(projectCode, callingUid, callingName, calledUid,
                calledName, createTime, endTime, type, projectName,new HttpHandler<BaseResult>() {
                    @Override
                    public void onSuccess(ServerTip resp, BaseResult result) {
                        Log.i(TAG, "onSuccess: 添加成功");
                    }
                });
    }


    /**
     * Opens the door through the server first, with the icon pressed meanwhile. On success the
     * door-open text shows for 2 s; on failure a SIP unlock goes straight to the remote party, at
     * most once per 3000 ms. Example: failures at t and t + 2000 send one unlock, and a third at t
     * + 3500 sends another. The first failure always sends, since mLastUnlockMillis starts at 0.
     */
    private void openDoorForDP(String phone,  String doorId){
        initOpenDoor(true);
        NetWorkWrapper.openDoorForDP(phone, doorId, new HttpHandler<BaseResult>() {
            @Override
            public void onSuccess(ServerTip resp, BaseResult result) {
                mMonitorTvDooropen.setVisibility(View.VISIBLE);
                mHandler.postDelayed(()->{
                    mMonitorTvDooropen.setVisibility(View.GONE);
                    initOpenDoor(false);
                },2000);
            }
            @Override
            public void onFailure(ServerTip resp) {
                long mills = System.currentTimeMillis();
                if ((mills - mLastUnlockMillis) > 3000) {
                    if(isCallout) {
                        QCloudSDk.mSipClient.unlock(mCallConfig.mRemoteUser.getName());
                    } else {
                        QCloudSDk.mSipClient.unlock(QCloudSDk.mSipClient.getRemoteAccount());
                    }
                    mLastUnlockMillis = mills;
                }
            }
        });
    }

    /**
     * Holds the activity weakly so the one-second delayed ring message cannot keep a closed screen
     * alive, and ignores the message once the activity is destroyed, so no ring starts after the
     * call screen is gone.
     */
    static class DpVideoCallHandler extends Handler{
        private final WeakReference<DpCloudCallActivity> mActivity;
        public DpVideoCallHandler(DpCloudCallActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DpCloudCallActivity activity = mActivity.get();
            if (activity!=null&&!activity.isDestroyed()){
                switch (msg.what){
                    case 4117: // play ringtone
                        activity.playRingtoneDefault();
                        break;
                }
            }
        }
    }
}
