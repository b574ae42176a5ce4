/*
 * Client-side singleton that connects an app's Activity to the SIP service and passes its calls
 * through Core_Service. bind starts and binds the service. When the connection arrives,
 * SipServiceConnection asks the factory binder for the binder named "impl_sip", wraps it, sends
 * PushMessageHelper.URL and registers a SipCallbackStub. Until then, and after unbind or a
 * disconnect, service is null and each wrapper returns false or null, or does nothing. Callbacks
 * from the service and push-token work are posted to one static Handler.
 */
package com.welvorix.dpsiplib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.welvorix.dpsiplib.bean.AIDLParamBean;
import com.welvorix.push.AbsPush;
import com.welvorix.push.OnTokenRefreshListener;
import com.welvorix.push.PushMessageHelper;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SipAIDLClient implements OnTokenRefreshListener {
    /**
     * Flag that unlockCallbacd passes to the listener's onDispatch.
     */
    public static final int FLAG_UNLOCK_CALLBACK = 9977;
    private static final String TAG = SipAIDLClient.class.getSimpleName();
    private static SipAIDLClient instance = null;
    /**
     * Created when the class loads, using the Looper of the thread that loads it; every posted
     * task runs on that thread.
     */
    private static final Handler mHandler = new MainHandler();
    static final PushMessageHelper pushHelper = new PushMessageHelper(SipAIDLClient.mHandler);
    /**
     * Weak, so the client does not keep the Activity alive; read it through getReference, which
     * returns null once it is cleared.
     */
    WeakReference activityRef;
    OnSipCallbackListener callbackListener;
    private SipServiceConnection connection;
    private Messenger messenger;
    private AbsPush pushClient;
    /**
     * Both maps are final; their contents are replaced with clear and putAll rather than by
     * reassignment. tokenMap is keyed by push type.
     */
    private final Map certMap;
    private final Map tokenMap;
    /**
     * Null until onServiceConnected sets it; every wrapper checks it before calling.
     */
    private Core_Service service;

    private SipAIDLClient() {
        super();
        this.messenger = null;
        this.service = null;
        this.callbackListener = null;
        this.pushClient = null;
        this.tokenMap = new HashMap();
        this.certMap = new HashMap();
        this.activityRef = null;
        this.connection = null;
    }

    /**
     * The Activity's hash code becomes the callback id. startService comes before bindService, so
     * the service stays started after unbind until close stops it.
     */
    public void bind(Activity activity) {
        this.connection = new SipServiceConnection(activity.hashCode());
        Intent intent = new Intent(activity, CoreService.class);
        intent.putExtra(CoreService.INTENT_NOLOGIN, false);
        activity.startService(intent);
        activity.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Returns false when not connected, or when the remote call throws; the exception is only
     * printed.
     */
    public boolean callout(String caller, String callee) {
        if(this.service == null) {
            return false;
        }

        boolean retVal = false;
        try {
            retVal = this.service.callout(caller, callee);
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Stops the service started in bind; this does not unbind the connection.
     */
    public void close(Context activity) {
        activity.stopService(new Intent(activity, CoreService.class));
    }

    /**
     * Does nothing unless init stored a push client.
     */
    public void deinit(Activity activity) {
        if(this.pushClient != null) {
            this.pushClient.stopPush(activity);
            this.pushClient.deinit(activity);
            this.tokenMap.clear();
        }
    }

    public String getLoginUser() {
        if(this.service == null) {
            return null;
        }

        String loginUser = null;
        try {
            loginUser = this.service.getLoginUser();
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return loginUser;
    }

    public Object getReference(WeakReference weakRef) {
        if(weakRef == null) {
            return null;
        }

        return weakRef.get();
    }

    /**
     * Created lazily on the first call; later calls return the same object.
     */
    public static SipAIDLClient getInstance() {
        if(SipAIDLClient.instance == null) {
            SipAIDLClient.instance = new SipAIDLClient();
        }

        return SipAIDLClient.instance;
    }

    /**
     * With a null pushClient nothing happens, so PushMessageHelper.URL is not set either. The
     * listener is set before init and startPush, so a token refresh raised by either reaches
     * onTokenRefresh.
     */
    public void init(Activity activity, AbsPush pushClient, String sipHttpServer) {
        if(pushClient != null) {
            pushClient.setOnTokenRefreshListener(this);
            pushClient.init(activity);
            pushClient.startPush(activity);
            this.tokenMap.clear();
            // getTokenMap receives the just-cleared map, and its result is copied back into
            // tokenMap.
            this.tokenMap.putAll(pushClient.getTokenMap(activity, this.tokenMap));
            this.certMap.clear();
            this.certMap.putAll(pushClient.getCertMap(this.certMap));
            this.pushClient = pushClient;
            PushMessageHelper.URL = sipHttpServer;
        }
    }

    public boolean isLogin() {
        if(this.service == null) {
            return false;
        }

        boolean loginState = false;
        try {
            loginState = this.service.isLogin();
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return loginState;
    }

    public boolean isReady() {
        if(this.service == null) {
            return false;
        }

        boolean readyState = false;
        try {
            readyState = this.service.isReady();
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return readyState;
    }

    public boolean login(String user, SipConfig config) {
        if(this.service == null) {
            return false;
        }

        boolean loginState = false;
        try {
            loginState = this.service.login(user, config.toJson());
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return loginState;
    }

    public boolean logout() {
        if(this.service == null) {
            return false;
        }

        boolean ret = false;

        try {
            ret = this.service.logout();
            // Clears the foreground state only after logout returns; if logout throws, this step
            // is skipped and false is returned.
            this.service.setForegroundState(false);
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void onTokenRefresh(String pushType, String token) {
        // Null or empty tokens are ignored.
        if(!TextUtils.isEmpty(token)) {
            Log.i(SipAIDLClient.TAG, "receive token refresh event from " + pushType);
            this.tokenMap.put(pushType, token);
            // The remembered Activity may already be gone, so ctx can be null here; registToken
            // does nothing if no user is logged in.
            this.registToken((Context)this.getReference(this.activityRef), this.getLoginUser());
        }
    }

    public static void receipt(Context context, String first, String second) {
    }

    /**
     * Continues only with a push client, push enabled and a non-empty user. It rebuilds tokenMap
     * from the push client, builds the register command from user, certMap and tokenMap, and posts
     * a task only when that command is non-empty.
     */
    public void registToken(Context ctx, String user) {
        if(this.pushClient != null) {
            if(this.pushClient.isPushEnable() && !TextUtils.isEmpty(user)) {
                this.tokenMap.clear();
                this.tokenMap.putAll(this.pushClient.getTokenMap(ctx, this.tokenMap));
                String command = PushMessageHelper.getRegisterCommand(user, this.certMap, this.tokenMap);
                if(TextUtils.isEmpty(command)) {
                    return;
                }

                SipAIDLClient.mHandler.post(new RegisterTokenTask(this, command));
            }
        }

    }

    public void setCallWhiteList(List newWhiteList) {
        if(this.service == null) {
            return;
        }

        try {
            this.service.setCallWhiteList(newWhiteList);

        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setOnSipCallbackListener(OnSipCallbackListener listener) {
        this.callbackListener = listener;
    }

    public void setVideoParams(AIDLParamBean bean) {
        if(this.service == null) {
            return;
        }

        try {
            this.service.setVideoParams(new Gson().toJson(bean));
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * unbindCallback unregisters the callback and clears service before the system binding is
     * released.
     */
    public void unbind(Activity activity) {
        this.connection.unbindCallback();
        activity.unbindService(this.connection);
        this.connection = null;
    }

    public void unlockCallbacd(String data) {
        if(this.callbackListener != null) {
            // The id -1 and state 1 are fixed for this event.
            this.callbackListener.onDispatch(FLAG_UNLOCK_CALLBACK, -1, 1, data);
        }
    }

    public void unregistToken(Context ctx, String type) {
        if(TextUtils.isEmpty(type)) {
            return;
        }

        // An empty type stops before any command is built or posted.
        mHandler.post(new UnregisterTokenTask(this, PushMessageHelper.getUnregisterCommand(type)));
    }

    /**
     * One is created per bind; it owns the callback stub registered with the service.
     */
    final class SipServiceConnection implements ServiceConnection {
        private SipCallbackStub callbackStub;

        public SipServiceConnection(int callbackId) {
            super();

            callbackStub = null;
            callbackStub = new SipCallbackStub(callbackId);
        }

        public final void unbindCallback() {
            if(SipAIDLClient.this.service == null) {
                return;
            }

            try {
                SipAIDLClient.this.service.unbindSipCallback(callbackStub);
            }
            catch(RemoteException e) {
                e.printStackTrace();
            }
            finally {
                // Runs in finally, so service is cleared even when the remote unbind fails and
                // later wrappers return early.
                SipAIDLClient.this.service = null;
            }
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder service) {
            // The bound binder is a factory; the Core_Service binder is fetched from it by the
            // name "impl_sip".
            BinderFactoryAIDL binderFactoryAIDL = BinderFactoryAIDL.Stub.asInterface(service);
            try {
                SipAIDLClient.this.service = Core_Service.Stub.asInterface(binderFactoryAIDL.queryBinder("impl_sip"));
                // Sent before the callback is registered; the URL is whatever init last set.
                SipAIDLClient.this.service.setSipHttpServer(PushMessageHelper.URL);
                SipAIDLClient.this.service.bindSipCallback(this.callbackStub);

            }
            catch(RemoteException e) {
                e.printStackTrace();
            }

            // onBindState(true) is reported even when one of the remote calls above threw.
            if(SipAIDLClient.this.callbackListener != null) {
                SipAIDLClient.this.callbackListener.onBindState(true);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // A RemoteException from the lost service is caught inside unbindCallback, and service
            // is cleared either way.
            this.unbindCallback();
            SipAIDLClient.this.service = null;
            SipAIDLClient.this.messenger = null;
            if(SipAIDLClient.this.callbackListener != null) {
                SipAIDLClient.this.callbackListener.onBindState(false);
            }
        }
    }
    /**
     * The service calls these methods on binder threads. Each method posts its work to mHandler,
     * so the listener runs on the handler's thread.
     */
    class SipCallbackStub extends SipCallback.Stub {
        private int callbackId = -1;

        public SipCallbackStub(int callbackId) {
            super();
            this.callbackId = callbackId;
        }

        @Override
        public int getCallbackId() throws RemoteException {
            // Returns the Activity hash code that bind passed in.
            return callbackId;
        }

        @Override
        public void onDispatch(int flag, int id, int state, String data) throws RemoteException {
            SipAIDLClient.mHandler.post(new DispatchTask(this, flag, id, state, data));
        }

        @Override
        public void onSipLoginState(int state, String message) throws RemoteException {
            SipAIDLClient.mHandler.post(new SipLoginStateTask(this, state, message));
        }
    }

    public static final class MainHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            // request to start an activity from the remembered one
            if(msg.what == CoreService.MSG_COMMAND_STARTACTIVITY) {
                Log.i(SipAIDLClient.TAG, "MSG_COMMAND_STARTACTIVITY");
                // The Intent is expected in the message data under BUNDLE_ACTIVITY_INTENT. A
                // missing one is ignored.
                Intent intent = (Intent) msg.getData().getParcelable(CoreService.BUNDLE_ACTIVITY_INTENT);
                if(intent != null) {
                    if(SipAIDLClient.instance != null) {
                        Activity activity = (Activity) SipAIDLClient.instance.getReference(SipAIDLClient.instance.activityRef);
                        if(activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                }
            }

            // All other messages reach Handler.handleMessage, which does nothing by default.
            super.handleMessage(msg);
        }
    }

}
