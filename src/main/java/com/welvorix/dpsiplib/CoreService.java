/*
 * Runs a background Android service that keeps a SIP client and a push manager alive, hands
 * binders to clients and launches call screens. onBind returns a factory binder from which a
 * client fetches either a Messenger, through which an activity registers its own Messenger, or the
 * Core_Service AIDL binder implemented by ServiceBinding. Settings that must outlive a restart sit
 * in the private "user" preferences file: stored login, server address and a JSON parameter bean
 * that drives call intents and the foreground notification. onCreate sets sipClient and gives it
 * mHandler; onStartCommand and the binder methods rely on both being set.
 */
package com.welvorix.dpsiplib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.welvorix.dpsiplib.bean.AIDLParamBean;
import com.welvorix.dpsiplib.log.LogClient;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.welvorix.dpsiplib.receiver.SystemEventReceiver;
import com.welvorix.push.PushMessageHelper;
import com.welvorix.push.RequestThrottle;
import com.welvorix.push.manager.PushManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.Random;

public class CoreService extends Service {
    /**
     * Message codes for the reply Messenger: 2049 stores the sender's replyTo as activityMessenger
     * and 2050 clears it and may stop the service, while 2305 is what the service sends to that
     * activity to ask it to start an intent.
     */
    public static final int MSG_REQUEST_REGIST = 2049;
    public static final int MSG_REQUEST_UNREGIST = 2050;
    public static final int MSG_COMMAND_STARTACTIVITY = 2305;
    /**
     * Keys into the "user" preferences file; VIDEO_PARAM and VIDEO_EXTERNAL also name extras on
     * call intents.
     */
    public static String LOGIN_USER = "login_user";
    public static String LOGIN_PARAM = "login_param";
    public static String HTTP_IP_PARAM = "sip_ip_param";
    public static String VIDEO_PARAM = "videoparam";
    public static String VIDEO_EXTERNAL = "videoexternal";
    public static String CHECK_ALIVE = "check_alive";
    /**
     * Bundle and intent extra names; INTENT_FROM equal to "android_push" routes onStartCommand to
     * push handling, and INTENT_NOLOGIN is read there as a boolean that defaults to true.
     */
    public static final String BUNDLE_ACTIVITY_INTENT = "activity_intent";
    public static final String INTENT_CALLID = "call_id";
    public static final String INTENT_FROM = "from";
    public static final String INTENT_NOLOGIN = "no_login";
    SipClient sipClient = null;
    /**
     * Callbacks keyed by int; dispatchCallbacks walks it by index and removes entries whose call
     * fails.
     */
    SparseArray sipCallbacks = new SparseArray<>();
    final RequestThrottle pushHelper = new RequestThrottle();
    /**
     * Id passed to startForeground, so each restart of the notification replaces the same one.
     */
    static int foregroundId = 8193;
    /**
     * Fixed job id, so scheduling again in a later onCreate replaces the earlier job instead of
     * adding another.
     */
    private static int jobId = 8193;
    private JobScheduler jobScheduler = null;
    /**
     * Messenger of the registered activity, or null; set by MSG_REQUEST_REGIST, cleared by
     * MSG_REQUEST_UNREGIST or when a launch through it fails.
     */
    Messenger activityMessenger = null;
    /**
     * True only between onCreate and the first onStartCommand, so the logout branch there applies
     * to a freshly created service.
     */
    private boolean newService = false;
    /**
     * Connection state shown by the current foreground notification; null until the first one is
     * posted, which forces that first update.
     */
    Boolean foregroundState = null;
    /**
     * Passed to SystemEventReceiver.register; onCreate sets it to true.
     */
    public boolean debug_mode = false;
    PushManager pushManager = null;

    /**
     * Lets dispatchCallbacks run one remote call per callback; a RemoteException from dispatch
     * drops that callback.
     */
    abstract interface CallbackDispatcher {
        public abstract void dispatch(SipCallback callback) throws RemoteException;
    }

    /**
     * Returned from onBind; the client passes a code to pick a binder: 8201 gives the reply
     * Messenger's binder, 8202 the Core_Service binder, any other code null.
     */
    private BinderFactoryAIDL.Stub binder = new BinderFactoryAIDL.Stub() {

        public IBinder getBinderInstance(int intent) {
            Log.i("aa", "getBinderInstance " + intent);
            if (intent == 8201) {
                return replyMessenger.getBinder();
            } else if (intent == 8202) {
                return serviceBinder;
            }
            return null;
        }

    };

    /**
     * Binder handed out for code 8201; incoming messages go to ReplyHandler.
     */
    Messenger replyMessenger = new Messenger(new ReplyHandler(this));

    /**
     * Handles registration messages from activities; built with no Looper argument, it runs on the
     * Looper of the thread that constructs the service.
     */
    class ReplyHandler extends Handler {
        /**
         * Messages that arrive after this reference is cleared are ignored.
         */
        private final WeakReference<CoreService> serviceWeekRef;

        ReplyHandler(CoreService service) {
            serviceWeekRef = new WeakReference<>(service);
        }

        public void handleMessage(Message message) {
            Log.i("aa", "reply: " + ((message == null) ? null : message.toString()));
            if (message == null) {
                return;
            }
            CoreService service = serviceWeekRef.get();
            if (service == null) {
                return;
            }
            int what = message.what;
            switch (what) {
                case MSG_REQUEST_REGIST:
                    // A register message without replyTo keeps any earlier activity Messenger.
                    if (message.replyTo != null) {
                        Log.i("aa", "set activity messager");
                        service.activityMessenger = message.replyTo;
                    }
                    Log.i("aa", "regist activity");
                    break;

                case MSG_REQUEST_UNREGIST:
                    service.activityMessenger = null;
                    // With no activity registered and no SIP login, the service stops itself;
                    // while logged in it stays up.
                    if (!service.sipClient.isLogin()) {
                        service.stopSelf();
                    }
                    Log.i("aa", "unregist activity");
                    break;

                default:
                    Log.i("aa", "reply: default");
                    break;
            }
        }
    }

    /**
     * AIDL implementation given out for code 8202; each of its methods delegates back to this
     * service.
     */
    Core_Service.Stub serviceBinder = new ServiceBinding(this);

    /**
     * Handler that sipClient, pushManager and the ServiceBinding tasks post to, so their state
     * changes run on one thread.
     */
    Handler mHandler = new ServiceHandler(this);

    /**
     * Builds the intent that opens a call screen, or returns null when no bean is stored or no
     * target resolves. The do/while(false) block is a breakable scope: an incoming ring targets
     * callinActivityClassName, any other mode monitorActivityClassName; a named class that fails
     * to load yields null without trying actionName, and actionName is used only when the class
     * name is null.
     */
    final Intent buildActivityIntent(int videoMode, String videoParam,
                                     String remoteUser, String failIntent) {
        AIDLParamBean paramBean = loadVideoParams();
        if (paramBean == null)
            return null;
        Intent intent = null;
        do {
            String action;
            if (videoMode == SipClient.CALL_RING_CALLIN)
                action = paramBean.callinActivityClassName;
            else
                action = paramBean.monitorActivityClassName;
            if (action != null) {
                try {
                    intent = new Intent(this, Class.forName(action));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    intent = null;
                    break;
                } catch (Throwable e) {
                    intent = null;
                    break;
                }
                break;
            } else {
                if (paramBean.actionName == null) {
                    break;
                } else {
                    intent = new Intent(paramBean.actionName);
                }
            }
        } while (false);

        if (intent == null)
            return null;

        // NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses a
        // screen already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SipClient.INTENT_CALL_VIDEOMODE, videoMode);
        intent.putExtra(SipClient.INTENT_CALL_REMOTEUSER, remoteUser);
        // Replaces the action with the current time in milliseconds, so intents built in different
        // milliseconds never match under Intent.filterEquals and their PendingIntents are not
        // shared.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra(VIDEO_PARAM, videoParam);
        intent.putExtra(VIDEO_EXTERNAL, failIntent);
        return intent;
    }

    /**
     * Parses the bean stored under VIDEO_PARAM on every call, so a value saved by setVideoParams
     * takes effect at once; returns null when nothing is stored, the string is empty, or Gson
     * throws JsonSyntaxException.
     */
    final AIDLParamBean loadVideoParams() {
        AIDLParamBean paramObject = null;
        String bean = getUserPref(VIDEO_PARAM);
        if (bean != null && !bean.equals("")) {
            try {

                Gson gson = new Gson();
                paramObject = gson.fromJson(bean, AIDLParamBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return paramObject;
    }

    /**
     * Reads the private "user" file shared with saveValue and ServiceBinding; a missing key gives
     * null.
     */
    String getUserPref(String name) {
        Context context = getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.getString(name, null);
    }

    /**
     * commit writes synchronously, blocking the caller until the file is saved.
     */
    static void saveValue(Context context, String name, String value) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(name, value).commit();
    }

    /**
     * Undoes what updateForegroundNotification sets up: removes the foreground notification,
     * cancels the alarm and unregisters the receiver.
     */
    final void releaseResources() {
        stopForeground(true);
        SystemEventReceiver.cancelAlarm(getApplicationContext());
        SystemEventReceiver.unregister(this);
    }

    /**
     * Installs the bean's message factory into the SIP message mediator only when a stored bean
     * names a factory class; otherwise the current factory stays. sipClient must already be set.
     */
    void applyMessageFactory() {
        AIDLParamBean paramBean = loadVideoParams();
        if (paramBean != null && paramBean.messageFactoryClassName != null) {
            sipClient.getMessageMediator().setMessageFactory(paramBean.getMessageFactory());
        }
    }

    /**
     * Runs dispatcher against each stored callback; size and index are read fresh each step
     * because entries may be removed during the loop.
     */
    void dispatchCallbacks(CallbackDispatcher dispatcher) {
        Log.e("aa", "callOnSipCallback start");
        for (int i = 0; i < sipCallbacks.size(); i++) {
            int key = sipCallbacks.keyAt(i);
            SipCallback callback = (SipCallback) sipCallbacks.get(key);
            if (callback != null) {
                // a callback that fails is dropped from the list
                try {
                    dispatcher.dispatch(callback);
                    continue;
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    sipCallbacks.remove(key);
                    throw e;
                }
                sipCallbacks.remove(key);
                i--;
            }
        }
        Log.e("aa", "callOnSipCallback end");
    }

    /**
     * Rebuilds the foreground notification only when the state differs from foregroundState or
     * none was posted yet; e.g. success=true twice in a row does nothing the second time. With no
     * stored bean nothing changes, not even foregroundState.
     */
    void updateForegroundNotification(boolean success) {
        Boolean state = foregroundState;
        if (state == null || state.booleanValue() != success) {
            AIDLParamBean paramBean = loadVideoParams();
            if (paramBean != null) {
                int iconId;
                // The chosen resource id serves as both small and large icon.
                if (success) {
                    iconId = paramBean.notificationIconIDSuccess;
                } else {
                    iconId = paramBean.notificationIconIDFail;
                }
                Notification notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification.Builder builder = new Notification.Builder(getApplicationContext());
                    builder.setContentIntent(PendingIntent.getActivity(this, 0,
                            new Intent(this, CoreService.class), 0))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), iconId))
                            .setContentTitle(paramBean.notificationTitle)
                            .setSmallIcon(iconId)
                            .setContentText(paramBean.notificationContent)
                            .setWhen(System.currentTimeMillis());
                    // Registers the channel on Android 8.0 and later; creating an existing channel
                    // again does not duplicate it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                                .createNotificationChannel(getNotificationChannel());
                    }
                    notification = builder.build();
                } else {
                    notification = new Notification(iconId, paramBean.notificationTitle,
                            System.currentTimeMillis());
                }
                // State is recorded first so later calls compare against it; releaseResources
                // clears the old notification, alarm and receiver so the register and alarm steps
                // below do not stack on earlier ones.
                foregroundState = success;
                releaseResources();
                startForeground(foregroundId, notification);
                Context context = getApplicationContext();
                SystemEventReceiver.register(context, paramBean.bgmID, debug_mode);
                SystemEventReceiver.cancelAlarm(context);
                SystemEventReceiver.scheduleAlarm(context);
            }
        }
    }

    /**
     * Asks the registered activity to start intent with MSG_COMMAND_STARTACTIVITY and
     * replyMessenger as replyTo; returns false when no activity is registered or send throws
     * RemoteException.
     */
    private boolean sendToMessenger(Intent intent) {
        boolean success = false;
        if (activityMessenger != null) {
            Message msg = Message.obtain(null, MSG_COMMAND_STARTACTIVITY);
            msg.replyTo = replyMessenger;
            Bundle data = new Bundle();
            data.putParcelable(BUNDLE_ACTIVITY_INTENT, intent);
            msg.setData(data);
            try {
                activityMessenger.send(msg);
                success = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.e("aa", "Messenger send start activity");
        }
        return success;
    }

    /**
     * Fixed channel id and name at default importance; NotificationChannel exists only from
     * Android 8.0, and the caller here checks the SDK level first.
     */
    public NotificationChannel getNotificationChannel() {
        NotificationChannel channel;
        String id = "welvorix";
        CharSequence name = "CIntercom";
        channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        return channel;
    }

    /**
     * True when the manifest marks the app debuggable; any exception while reading the flags gives
     * false.
     */
    public boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intentString) {
        Log.i("aa", "###onBind");

        return binder;
    }

    @Override
    public void onCreate() {
        Log.i("aa", "###onCreate");

        debug_mode = true;
        LogClient.init(getApplicationContext());
        LogClient.record("service", "Coreservice oncreate");

        // mHandler goes to pushManager and sipClient here, before any binder task or start command
        // can reach them.
        pushManager = new PushManager(getApplicationContext(), mHandler);

        sipClient = SipClient.getInstance();
        this.sipClient.setHandler(mHandler);

        // JobScheduler needs Android 5.0; the persisted job runs JobSchedulerService only while
        // the device is idle, and on Android 7.0 and later a period under fifteen minutes is
        // raised to that minimum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(getPackageName(), JobSchedulerService.class.getName()));
            builder.setPeriodic(60000);
            builder.setRequiresCharging(false);
            builder.setPersisted(true);
            builder.setRequiresDeviceIdle(true);

            jobScheduler.schedule(builder.build());
        }

        this.newService = true;
        // Restores the server address saved by setSipHttpServer into the static push URL, or null
        // if none was saved.
        PushMessageHelper.URL = getUserPref(HTTP_IP_PARAM);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("aa", "###onDestroy");
        // cancelAll below removes every job this app scheduled, not only jobId.
        sipClient.deinit_sip();
        LogClient.uninit(getApplicationContext());
        if (jobScheduler != null) {
            jobScheduler.cancelAll();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("aa", "###onStartCommand from " + intent);
        if (intent != null && "android_push".equals(intent.getStringExtra(INTENT_FROM))) {
            String message = intent.getStringExtra("android_push_message");
            Log.i("aa", "Push send startService message:" + message);
            MessageHelper messageMediator = sipClient.getMessageMediator();
            SipUser loginUser = sipClient.getLoginUser();
            if (loginUser != null) {
                messageMediator.dispatchMessage(message);
            }
        } else {
            boolean noLogin = true;
            boolean canLogin;
            if (intent == null) {
                canLogin = noLogin;
            } else {
                canLogin = intent.getBooleanExtra(INTENT_NOLOGIN, noLogin);
            }

            Log.i("aa", "can login: " + canLogin + " isNewService:" + newService);
            // A false flag logs out only on the first start after onCreate and is ignored later;
            // otherwise, if not logged in, login(null, null) falls back to stored credentials.
            // E.g. after a system restart the intent is null, canLogin is true, and the stored
            // user logs back in.
            if (!canLogin && newService) {
                try {
                    serviceBinder.logout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (!this.sipClient.isLogin()) {
                try {
                    this.serviceBinder.login(null, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        this.newService = false;
        // START_STICKY asks the system to recreate the service after it is killed, which then
        // arrives here with a null intent.
        return START_STICKY;
    }

    @Override
    public void startActivity(Intent intent) {
        boolean send = sendToMessenger(intent);
        if (send) {
            return;
        }
        activityMessenger = null;
        Random random = new Random();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, random.nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        Log.e("aa", "startActivity(intent);");
    }
}
