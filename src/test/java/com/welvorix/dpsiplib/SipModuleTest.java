/*
 * Runs the SIP client through the steps the cloud-talk code takes, under Robolectric, with a local
 * StubServer as SIP and push server and the far end driven through Endpoint's static calls. Each
 * test first goes through bindAndLogin: it sets the listener, binds, waits until onBindState
 * reports the binding, hands over the screen and message-factory class names, then logs in. Most
 * tests then wait in loggedIn for ACCOUNT_LOGIN_SUCCESS. Listener records every callback and
 * host.await polls those records, so the assertions check what the module reported, not only what
 * its calls returned. setUp declares the core service on the host, and tearDown ends that host
 * before stopping the server.
 */
package com.welvorix.dpsiplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceView;

import com.welvorix.dpsiplib.bean.AIDLParamBean;
import com.welvorix.dpsiplib.message.DP600MessageFactory;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.welvorix.push.AbsPush;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Endpoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The SIP module's jobs as the cloud-talk module drives them (DpCloudHelper, DpCloudCallActivity). */
@RunWith(RobolectricTestRunner.class)
public class SipModuleTest {
    /**
     * The logged-in account; incoming rings and the door's messages are addressed to it.
     */
    private static final String USER = "welvorix13800000001";
    /**
     * The far-end account: the callout target, the caller of incoming rings and the sender of
     * unlock replies.
     */
    private static final String DOOR = "welvorix0100201";

    /** The call screen the client names, as DpCloudHelper names DpCloudCallActivity. */
    public static class CallScreen extends Activity {
    }

    /**
     * One host per test: it declares the core service, polls conditions with await and is pumped
     * with pump while a test waits; tearDown ends it.
     */
    private final SipHost host = new SipHost();
    private final Listener listener = new Listener();
    private StubServer server;
    private Activity activity;
    private SipAIDLClient client;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; sipServer() and the push URL in
        // pushTokensReachThePushServer are both built from its url().
        server = StubServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        client = SipAIDLClient.getInstance();
        host.declareCoreService();
    }

    @After
    public void tearDown() throws Exception {
        // The host is ended before the server stops, the reverse of the start order in setUp.
        host.endProcess();
        server.stop();
    }

    @Test
    public void bindAndLoginReportRegistered() throws Exception {
        bindAndLogin(sipServer(), CallScreen.class);

        // Login's outcome arrives as a callback, so the client's own state is checked only after
        // await has seen it.
        assertTrue(host.await(() -> listener.loginStates.contains(SipClient.ACCOUNT_LOGIN_SUCCESS)));
        assertTrue(client.isLogin());
        assertEquals(USER, client.getLoginUser());
    }

    @Test
    public void outgoingCallConnectsAndHangupEndsIt() throws Exception {
        loggedIn();
        // DpCloudHelper asks the service to call; the service starts the call screen, which calls out
        assertTrue(client.callout(DOOR, null));
        Intent screen = shadowOf(host.app).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), screen.getComponent().getClassName());
        // The test plays the call screen: it builds the call from the remote user the intent
        // carries, adds a surface for video, then places the call through SipClient.
        CallConfig call = new CallConfig(activity);
        call.mRemoteUser = new SipUser(screen.getStringExtra(SipClient.INTENT_CALL_REMOTEUSER), null, 0);
        call.setSurfaceView(new SurfaceView(activity));

        assertTrue(SipClient.getInstance().callout(call));
        assertTrue(host.await(() -> listener.has(SipClient.CALL_RING_CALLOUT)));
        // The door side answers; the test expects CALL_READY to follow and the speakerphone to
        // stay on until the hangup below turns it off.
        assertTrue(Endpoint.answer(DOOR));
        assertTrue(host.await(() -> listener.has(SipClient.CALL_READY)));
        assertTrue(SipClient.getInstance().isOnCall());
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());

        SipClient.getInstance().hangup();
        assertTrue(host.await(() -> listener.has(SipClient.CALL_FINISH)));
        assertFalse(SipClient.getInstance().isOnCall());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void incomingCallStartsTheNamedCallScreen() throws Exception {
        loggedIn();

        // ring gives the id of the new call; the started screen must carry that same id under
        // CoreService.INTENT_CALLID, where -1 would mean the extra is missing.
        int callId = Endpoint.ring(USER, DOOR);

        assertTrue(host.await(() -> listener.has(SipClient.CALL_RING_CALLIN)));
        Intent screen = shadowOf(host.app).getNextStartedActivity();
        assertEquals(CallScreen.class.getName(), screen.getComponent().getClassName());
        assertEquals(DOOR, screen.getStringExtra(SipClient.INTENT_CALL_REMOTEUSER));
        assertEquals(callId, screen.getIntExtra(CoreService.INTENT_CALLID, -1));
    }

    @Test
    public void logoutEndsTheRegistration() throws Exception {
        loggedIn();

        assertTrue(client.logout());

        assertTrue(host.await(() -> listener.loginStates.contains(SipClient.ACCOUNT_LOGOUT)));
        assertFalse(client.isLogin());
        // After logout the account is no longer registered, so ring finds nobody and gives -1
        // instead of a call id.
        assertEquals(-1, Endpoint.ring(USER, DOOR));
    }

    @Test
    public void loginAgainstUnreachableServerFails() throws Exception {
        int closed;
        // A port taken from a ServerSocket on port 0 and closed again at once: nothing listens on
        // it, so the login has no server to reach.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        bindAndLogin("127.0.0.1:" + closed, CallScreen.class);

        assertTrue(host.await(() -> listener.loginStates.contains(SipClient.ACCOUNT_LOGIN_FAIL)));
        assertFalse(client.isLogin());
        // no network: the module stops retrying
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Nothing is asserted after this: with no active network, the pump only has to run without
        // throwing.
        host.pump();
    }

    @Test
    public void incomingCallWithoutCallScreenIsDeclined() throws Exception {
        // A null class leaves both callinActivityClassName and monitorActivityClassName null, so
        // no call screen is named.
        loggedIn(null);

        Endpoint.ring(USER, DOOR);

        // With no screen to start, the test expects the ring to end in CALL_FINISH, with no
        // activity started and no ring left pending.
        assertTrue(host.await(() -> listener.has(SipClient.CALL_FINISH)));
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
        assertFalse(SipClient.getInstance().isOnRing());
    }

    @Test
    public void unlockReachesTheDoorAndItsReplyIsReported() throws Exception {
        loggedIn();

        assertTrue(SipClient.getInstance().unlock(DOOR));
        // The unlock must go out as a message to the door with exactly this body; the door's reply
        // with the body on the next line is what yields the unlock result.
        assertTrue(host.await(() -> Endpoint.messagesTo(DOOR).contains("{\"c\": \"ol\"}")));
        assertTrue(Endpoint.message(USER, DOOR, "{\"c\": \"ola\"}"));

        // Results are recorded as "flag/state", so this waits for FLAG_RESULT_UNLOCK with the
        // state Result.OK.
        assertTrue(host.await(() -> listener.results.contains(SipClient.FLAG_RESULT_UNLOCK + "/" + MessageHelper.Result.OK)));
    }

    @Test
    public void aSecondUnlockBeforeTheReplyEndsWithTheReplyAlone() throws Exception {
        loggedIn();
        assertTrue(SipClient.getInstance().unlock(DOOR));
        // tapped again while the first waits for its reply: nothing more is sent
        assertFalse(SipClient.getInstance().unlock(DOOR));
        // One reply is sent for both taps, and it alone must settle the unlock.
        assertTrue(Endpoint.message(USER, DOOR, "{\"c\": \"ola\"}"));
        assertTrue(host.await(() -> listener.results.contains(SipClient.FLAG_RESULT_UNLOCK + "/" + MessageHelper.Result.OK)));

        // Six seconds of main-looper time pass after the reply; the test expects no TIMEOUT result
        // for the unlock even then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host.pump();
        assertFalse(listener.results.contains(SipClient.FLAG_RESULT_UNLOCK + "/" + MessageHelper.Result.TIMEOUT));
    }

    @Test
    public void pushTokensReachThePushServer() throws Exception {
        loggedIn();
        // Push is set up after login with the server's /push/ path as push server; TestPush
        // supplies the token.
        client.init(activity, new TestPush(), server.url() + "/push/");

        client.registToken(activity, client.getLoginUser());

        assertTrue(host.await(() -> server.store.find("pushTokens", "account", USER) != null));
        // The stored record holds the token map TestPush filled in, so its "test" entry is "t-1".
        assertEquals("t-1", server.store.find("pushTokens", "account", USER).getJSONObject("token").getString("test"));
    }

    @Test
    public void pushTokensReachThePushServerOnceItAnswers() throws Exception {
        loggedIn();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The same closed-port step as in loginAgainstUnreachableServerFails: the push URL points
        // at a port where nothing listens yet.
        client.init(activity, new TestPush(), "http://127.0.0.1:" + port + "/push/");

        client.registToken(activity, client.getLoginUser());
        assertTrue(host.await(() -> registerPosts() > 0)); // the first post finds no server
        // Over about 300 ms of wall time the failed post must not be repeated at once; tried fixes
        // the count to compare against.
        pumpFor(300);
        long tried = registerPosts();
        pumpFor(300);
        assertEquals(tried, registerPosts()); // nor is it sent again at once
        // A server now opens on that very port, and 30 s of main-looper time must let a later post
        // reach it.
        StubServer push = StubServer.start(port);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(host.await(() -> push.store.find("pushTokens", "account", USER) != null));
        } finally {
            push.stop();
        }
    }

    /** The push registrations posted so far, as the module logs each one's outcome. */
    private static long registerPosts() {
        return ShadowLog.getLogsForTag("aa").stream().filter(log -> log.msg.startsWith("RegistStateThread")).count();
    }

    private void pumpFor(long millis) throws InterruptedException {
        // Sleeps 20 ms between pumps until the wall-clock span has passed, so 300 gives about 15
        // pumps.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            host.pump();
        }
    }

    private void loggedIn() throws Exception {
        loggedIn(CallScreen.class);
    }

    private void loggedIn(Class<?> callScreen) throws Exception {
        bindAndLogin(sipServer(), callScreen);
        assertTrue(host.await(() -> listener.loginStates.contains(SipClient.ACCOUNT_LOGIN_SUCCESS)));
    }

    private String sipServer() {
        return server.url().substring("http://".length());
    }

    /** DpCloudHelper's steps: bind; once bound, the video params, then the login. */
    private void bindAndLogin(String ipPort, Class<?> callScreen) throws Exception {
        // The listener is set before bind so the onBindState callback is not missed; the await
        // then holds the video params and login back until the binding is reported.
        client.setOnSipCallbackListener(listener);
        client.bind(activity);
        assertTrue(host.await(() -> listener.bound));
        AIDLParamBean params = new AIDLParamBean();
        // A null callScreen names no screen at all; monitoring uses the same class as incoming
        // calls.
        params.callinActivityClassName = callScreen == null ? null : callScreen.getName();
        params.monitorActivityClassName = params.callinActivityClassName;
        params.messageFactoryClassName = DP600MessageFactory.class.getName();
        client.setVideoParams(params);
        SipConfig config = new SipConfig();
        config.ipPort = ipPort;
        assertTrue(client.login(USER, config));
    }

    /** A vendor push channel that has its token at once. */
    static final class TestPush extends AbsPush {
        @Override
        public void init(Activity activity) {
        }

        @Override
        public void deinit(Activity activity) {
        }

        @Override
        public void startPush(Activity activity) {
        }

        @Override
        public void stopPush(Activity activity) {
        }

        @Override
        public boolean isPushEnable() {
            return true;
        }

        @Override
        public Map getTokenMap(Context context, Map tokens) {
            tokens.put("test", "t-1");
            return tokens;
        }

        @Override
        public Map getCertMap(Map certs) {
            certs.put("test", "c-1");
            return certs;
        }
    }

    /**
     * Keeps callbacks in CopyOnWriteArrayList and a volatile flag, so entries added by callbacks
     * on another thread are seen by the test thread's await checks.
     */
    static final class Listener implements OnSipCallbackListener {
        volatile boolean bound;
        final List<Integer> loginStates = new CopyOnWriteArrayList<>();
        final List<Integer> callStates = new CopyOnWriteArrayList<>();
        final List<String> results = new CopyOnWriteArrayList<>();

        @Override
        public void onBindState(boolean isBind) {
            bound = isBind;
        }

        @Override
        public void onSipLoginState(int state, String info) {
            loginStates.add(state);
        }

        @Override
        public void onDispatch(int flag, int id, int state, String data) {
            // For call dispatches the call state arrives as id, so callStates holds those and
            // has() compares them with the CALL_ constants; every other dispatch is kept as
            // "flag/state".
            if (flag == SipClient.FLAG_STATE_CALL) {
                callStates.add(id);
            } else {
                results.add(flag + "/" + state);
            }
        }

        boolean has(int callState) {
            return callStates.contains(callState);
        }
    }
}
