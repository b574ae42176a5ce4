/*
 * Drives the intercom SDK end to end under Robolectric against the test server. Each test
 * initialises the SDK, starts it together with the service it asks for, logs in, binds doors and
 * places calls, then waits for the statuses the listeners collect. The listeners append each
 * reported status to thread-safe lists, so tests can assert on the order of statuses as well as on
 * the final one. tearDown stops the SDK and the service and waits until the native stack releases
 * its port, so the next test can start its own stack.
 */
package com.cybelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.lansato.sip.adapter.item.Push_Msg;
import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.http.HttpResult;
import com.lansato.sip.json.GetLocationInfoJson;
import com.lansato.sip.service.UDPService;
import com.lansato.sip.sql.PushHelper;
import com.lansato.sip.xml.push.XmlService;
import com.pritatra.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The intercom module as a host app drives it: Wrt901, BindOperation, WrtInfoOperation and the push service. */
public class IntercomTest extends ServerTest {

    private static final String PHONE = "13800000001";
    /**
     * The account name the server stores for the phone: the first argument passed to Wrt901.init,
     * followed by the number, as the store lookups below expect.
     */
    private static final String ACCOUNT = "est" + PHONE;

    private Application app;
    private ServiceController<UDPService> udpService;
    /**
     * Copy-on-write lists are used because SDK callbacks add to them from other threads while the
     * test thread reads them inside waitUntil conditions.
     */
    private final List<Integer> connection = new CopyOnWriteArrayList<>();
    private final List<Integer> calls = new CopyOnWriteArrayList<>();
    private final List<Integer> unlocks = new CopyOnWriteArrayList<>();
    private final List<Integer> ladders = new CopyOnWriteArrayList<>();
    private final List<Integer> binds = new CopyOnWriteArrayList<>();
    private final List<JSONObject> bindLists = new CopyOnWriteArrayList<>();

    /**
     * Only status codes are recorded; these tests ignore the incoming-call and video-window
     * callbacks.
     */
    private final OnWrt901Listener wrtListener = new OnWrt901Listener() {
        public void OnConnectionStatus(ConnectionStatus s) {
            connection.add(s.status);
        }

        public void OnCallStatus(CallStatus s) {
            calls.add(s.callStatus);
        }

        public void OnUnlockStatus(UnlockStatus s) {
            unlocks.add(s.unlockStatus);
        }

        public void OnLadderStatus(LadderStatus s) {
            ladders.add(s.ladderStatus);
        }

        public void OnInComingCall(IncomingCallInfo info) {
        }

        public void OnOpenVideoWindows(int callId) {
        }
    };

    private final OnBindOperationListener bindListener = new OnBindOperationListener() {
        public void OnBindOperationStatus(BindOperationStatus s) {
            binds.add(s.status);
        }

        // The bind-list reply adds its status like any other bind operation and, when it has a
        // body, adds a parsed copy so tests can read its nested arrays.
        public void OnGetBindListStatus(BindOperationStatus s, org.json.JSONObject body) {
            binds.add(s.status);
            if (body != null) {
                bindLists.add(JSONObject.parseObject(body.toString()));
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test; loginWithWrongPasswordIsRefused calls init again with a
        // different second argument before start.
        Wrt901.init(app, "est", "sdk-secret-1", "estate-platform", "digest-pw-7731");
        BindOperation.newBindOperation().setOnBindOperationListener(bindListener);
    }

    @After
    public void tearDown() {
        // Only tests that called start have a service to stop, so the others skip shutdown.
        if (udpService != null) {
            Wrt901.newWrt901().stopWrt901();
            udpService.destroy();
            // the service closes the native stack on a thread of its own (Android then ends the process)
            waitUntil(IntercomTest::nativeStackClosed);
        }
    }

    /** Starts the SDK and, as Android would, the service it asks for; returns once the native stack is up. */
    private Wrt901 start() {
        Wrt901 wrt901 = Wrt901.newWrt901();
        wrt901.setOnWrt901Listener(wrtListener);
        wrt901.startWrt901(app);
        // The service is built from the intent that startWrt901 queued, because Robolectric does
        // not run started services by itself. The wait for the init-ok broadcast keeps login from
        // running before the native stack is up.
        udpService = Robolectric.buildService(UDPService.class, shadowOf(app).getNextStartedService()).create();
        waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> "com.lansato.sip.action.library.init.ok".equals(sent.getAction())));
        return wrt901;
    }

    /** Starts the SDK and logs the user in. */
    private Wrt901 loggedIn() {
        Wrt901 wrt901 = start();
        wrt901.login(PHONE, app);
        // Returns only after login success is reported, so callers start with a registered
        // account.
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_LOGIN_SUCESS));
        return wrt901;
    }

    private void bind(String deviceCode, String devicePassword) {
        // The list is cleared first so the size check counts only this bind's two statuses: the
        // in-progress one and the result.
        binds.clear();
        BindOperation.newBindOperation().bind(deviceCode, devicePassword, app);
        waitUntil(() -> binds.size() >= 2);
    }

    @Test
    public void loginReportsConnected() {
        Wrt901 wrt901 = start();
        wrt901.login(PHONE, app);
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_LOGIN_SUCESS));
        // Even though the test waited for success, the first status reported must be the
        // in-progress one.
        assertEquals(ConnectionStatus.STATUS_LOGINING, (int) connection.get(0));
    }

    @Test
    public void loginWithWrongPasswordIsRefused() {
        Wrt901.init(app, "est", "not-the-secret", "estate-platform", "digest-pw-7731");
        Wrt901 wrt901 = start();
        wrt901.login(PHONE, app);
        // The wrong second argument to init makes the server refuse the login, and success must
        // never appear alongside the failure.
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_LOGIN_FAILED));
        assertTrue(!connection.contains(ConnectionStatus.STATUS_LOGIN_SUCESS));
    }

    @Test
    public void callGoesThroughItsStatesAndUnlocksTheDoor() {
        Wrt901 wrt901 = loggedIn();
        bind("GATE-0101", "8341");

        // A door is bound first; the call must then reach answered, and its first status must be
        // calling.
        wrt901.call("07550002010010100100401", app);
        waitUntil(() -> calls.contains(CallStatus.CALLSTATUS_CALL_OUT_ANSWERED));
        assertEquals(CallStatus.CALLSTATUS_CALLING, (int) calls.get(0));
        int callId = wrt901.getCurrentCallId(app);
        // A live call has an id above zero, and the unlock and release below use that id.
        assertTrue(callId > 0);

        wrt901.unlockCall(callId);
        waitUntil(() -> unlocks.contains(UnlockStatus.UNLOCKSTATUS_UNLOCKSUCCESS));
        // The unlock also leaves a log row on the server for this account.
        waitUntil(() -> !server.store.where("intercomLogs", "username", ACCOUNT).isEmpty());

        wrt901.releaseCall(callId);
        // This holds only once the list has two CALLOVER entries, because lastIndexOf exceeds
        // indexOf only then: [CALLING, CALLOVER] fails the check, while [CALLING, CALLOVER,
        // CALLOVER] passes it.
        waitUntil(() -> calls.lastIndexOf(CallStatus.CALLSTATUS_CALLOVER) > calls.indexOf(CallStatus.CALLSTATUS_CALLOVER));
        // Unlocking the same id after release must report failure.
        wrt901.unlockCall(callId);
        waitUntil(() -> unlocks.contains(UnlockStatus.UNLOCKSTATUS_UNLOCKINGFAILED));
    }

    @Test
    public void callsStillReportAfterTheVideoIsClosed() {
        Wrt901 wrt901 = loggedIn();
        bind("GATE-0101", "8341");
        // Closing the video first must not stop call statuses from arriving.
        wrt901.stopWrtVideo();

        wrt901.call("07550002010010100100401", app);
        waitUntil(() -> calls.contains(CallStatus.CALLSTATUS_CALL_OUT_ANSWERED));
    }

    @Test
    public void callWithNoBoundDoorFails() {
        Wrt901 wrt901 = loggedIn();
        // Nothing is bound in this test, so a call to the same number fails.
        wrt901.call("07550002010010100100401", app);
        waitUntil(() -> calls.contains(CallStatus.CALLSTATUS_CALLINGFAILED));
    }

    @Test
    public void liftAnswersOnlyOnceTheAccountIsRegistered() {
        Wrt901 wrt901 = start();
        // Before login the lift request fails; after login the same request succeeds.
        wrt901.ladderUp(app, "LIFT-0101");
        waitUntil(() -> ladders.contains(LadderStatus.LADDERSTATUS_LADDERINGFAILED));

        wrt901.login(PHONE, app);
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_LOGIN_SUCESS));
        wrt901.ladderUp(app, "LIFT-0101");
        waitUntil(() -> ladders.contains(LadderStatus.LADDERSTATUS_LADDERSUCCESS));
    }

    @Test
    public void boundDeviceIsInTheBindList() {
        loggedIn();
        bind("GATE-0101", "8341");
        // Exactly two statuses, in this order: binding, then bind success.
        assertEquals(List.of(BindOperationStatus.STATUS_BINDING, BindOperationStatus.STATUS_BIND_SUCESS), binds);

        binds.clear();
        BindOperation.newBindOperation().getBindList(app);
        waitUntil(() -> !bindLists.isEmpty());
        assertEquals(BindOperationStatus.STATUS_BINDLIST_SUCESS, (int) binds.get(binds.size() - 1));
        // The first entry of the reply's getBind array is the door bound above, with type W_TALK.
        JSONObject device = bindLists.get(0).getJSONArray("getBind").getJSONObject(0);
        assertEquals("GATE-0101", device.getString("deviceCode"));
        assertEquals("W_TALK", device.getString("deviceType"));
    }

    @Test
    public void bindWithWrongDevicePasswordIsNotAllowed() {
        loggedIn();
        bind("GATE-0101", "0000");
        // The second status is the refusal, and the server stores no binding for the account.
        assertEquals(BindOperationStatus.STATUS_BIND_NO_ALLOW, (int) binds.get(1));
        assertTrue(server.store.where("intercomBindings", "userName", ACCOUNT).isEmpty());
    }

    @Test
    public void bindWithoutDevicePasswordIsNotSent() {
        loggedIn();
        binds.clear();
        // An empty device password is rejected at once with only a parameter-null status, so the
        // next bind's two statuses follow it directly in the list.
        BindOperation.newBindOperation().bind("GATE-0101", "", app);
        BindOperation.newBindOperation().bind("GATE-0101", "8341", app);
        waitUntil(() -> binds.contains(BindOperationStatus.STATUS_BIND_SUCESS));
        assertEquals(List.of(BindOperationStatus.STATUS_PARAMETER_NULL, BindOperationStatus.STATUS_BINDING,
                BindOperationStatus.STATUS_BIND_SUCESS), binds);
    }

    @Test
    public void unbindingADeviceNotBoundFails() {
        loggedIn();
        binds.clear();
        // A device that was never bound to this account fails to unbind, and its second status is
        // that failure.
        BindOperation.newBindOperation().unBind("DESK-0001", "5526", app);
        waitUntil(() -> binds.size() >= 2);
        assertEquals(BindOperationStatus.STATUS_UNBIND_FAILED, (int) binds.get(1));
    }

    @Test
    public void hostListSortsTheBoundDevices() {
        loggedIn();
        bind("DESK-0001", "5526");
        List<org.json.JSONObject> replies = new ArrayList<>();
        WrtInfoOperation.newWrtInfoOperation().getHostList(app, new OnWrtInfoOperationListener() {
            public void onFailure(int status) {
            }

            public void onSuccess(org.json.JSONObject body) {
                replies.add(body);
            }
        });
        waitUntil(() -> !replies.isEmpty());
        JSONObject body = JSONObject.parseObject(replies.get(0).toString());
        // The bound device comes back under manageList, while hostList comes back empty.
        assertEquals("DESK-0001", body.getJSONArray("manageList").getJSONObject(0).getString("deviceCode"));
        assertTrue(body.getJSONArray("hostList").isEmpty());
    }

    @Test
    public void registerCreatesTheUserOnce() {
        Wrt901 wrt901 = start();
        // The first register creates the account on the server; a second register with the same
        // number reports REGIST_EXIT.
        wrt901.register("13900000002", app);
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_REGIST_SUCESS));
        assertTrue(server.store.find("intercomAccounts", "userName", "est13900000002") != null);

        wrt901.register("13900000002", app);
        waitUntil(() -> connection.contains(ConnectionStatus.STATUS_REGIST_EXIT));
    }

    @Test
    public void pushedMessageIsStoredAndReadBack() {
        loggedIn();
        // the host's part after login, as in the README
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("username", CloudConfig.getCloudConfig().getString(app, "key_username"))
                .putString("sipServer", CloudConfig.getCloudConfig().getString(app, "ips")).commit();
        // XmlService reads the username and server that were copied into the default preferences
        // just above. The test waits until a message pushed for this account is stored locally
        // with its text and media type, and until the server marks that message received.
        app.startService(new Intent(app, XmlService.class));

        waitUntil(() -> !PushHelper.requestMsgs(app, ACCOUNT).isEmpty());
        Push_Msg msg = PushHelper.requestMsgs(app, ACCOUNT).get(0);
        assertEquals("Water supply stops from 9:00 to 12:00 on Saturday.", msg.getText());
        assertEquals("text", msg.getMedia_type());
        waitUntil(() -> server.store.find("intercomMessages", "who", ACCOUNT).getBooleanValue("received"));
    }

    @Test
    public void aReplyWithoutTheFieldsAskedForIsNoSuccess() {
        // The location request is routed to a reply that carries only a status, so the result is
        // not OK because the fields asked for are missing.
        server.route("/tnserver/talkdevice/device", call -> new JSONObject().fluentPut("status", 0));
        GetLocationInfoJson request = new GetLocationInfoJson();
        request.setTalkId("talk-9");
        HttpResult result = ApiClient.getLocationInfo(request.getJson());
        assertFalse(result.isOK());
    }

    private static boolean nativeStackClosed() {
        // Binding the loopback UDP port succeeds only once no other socket holds it, and
        // try-with-resources closes the probe at once so the probe does not hold the port itself.
        try (DatagramSocket port = new DatagramSocket(new InetSocketAddress("127.0.0.1", 20191))) {
            return true;
        } catch (SocketException e) {
            return false;
        }
    }
}
