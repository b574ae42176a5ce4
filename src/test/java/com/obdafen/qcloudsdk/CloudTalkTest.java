/*
 * Runs the video-talk module under Robolectric against a stub server started for each test, with a
 * SIP host that runs the module's services. Tests log in through the module as a home activity
 * would, open its screens through recorded ActivityControllers, and drive them with clicks,
 * touches and manual layouts. They then check both the views and the rows the stub server stores.
 * Waiting goes through the host's await until a condition holds, and tearDown destroys the
 * screens, logs out, ends the process and stops the server.
 */
package com.obdafen.qcloudsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdafen.qcloudsdk.mvp.ui.activity.DpCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.QCloudCallActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.adapter.NoDisturbRvAdapter;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.NoDisturbActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.OuterDoorListActivity;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.VideoCallActivity;
import com.obdafen.qcloudsdk.net.network.NetWorkWrapper;
import com.obdafen.qcloudsdk.net.vo.CallTypeBean;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.utils.ClickUtil;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.welvorix.dpsiplib.SipHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Endpoint;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubhost.Hosts;
import stubserver.StubServer;

/** The video-talk module as the app uses it: login as the home tab does, the video-call menu's screens, SIP calls. */
@RunWith(RobolectricTestRunner.class)
public class CloudTalkTest {

    private static final String PHONE = "13800000001";
    /**
     * The uid the module gives the user: project code, then "-user-", then the phone number. login
     * builds the same form for its wait.
     */
    private static final String ME = "XQ0102-user-" + PHONE;

    private StubServer server;
    private final SipHost host = new SipHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller that start() creates, so tearDown can take down any screen a test
     * left alive.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Hosts.pointAt(server);
        Hosts.playRawSounds(app);
        host.declareCoreService();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Screens a test already finished are skipped; the rest go through pause, stop and
            // destroy, in the order Android uses.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        QCloudSDk.getInstance().logout();
        // Idles three seconds of virtual time on the main looper so that delayed logout work runs
        // before the process ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.endProcess();
        // the process ends: a tap of the next test is not a double tap of this one's (the clock starts again)
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        // The field is private and static, so reflection opens it and setLong takes a null target.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        server.stop();
    }

    @Test
    public void loginRegistersTheUserWithTheServer() {
        login("XQ0102", PHONE);

        // After login, the user exists on the server, is the IM manager's login user, and the talk
        // type is 1.
        assertNotNull(server.store.find("qcloudUsers", "uid", ME));
        assertEquals(ME, TIMManager.getInstance().getLoginUser());
        assertEquals(1, QCloudHelper.getInstance().getTalkType());
    }

    @Test
    public void historyShowsTheServersRows() {
        login("XQ0102", PHONE);
        VideoCallActivity screen = start(Robolectric.buildActivity(VideoCallActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter fills only after the history reply arrives, so the count is awaited before
        // the rows are read.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);

        // texts lays out the list first so its rows are bound, then reads each row's name in
        // display order.
        assertEquals(Arrays.asList("东门围墙机", "A栋门口机"), texts(list, R.id.name));
    }

    @Test
    public void twoRowsDeletedBeforeTheRepliesComeAreBothRemoved() {
        login("XQ0102", PHONE);
        VideoCallActivity screen = start(Robolectric.buildActivity(VideoCallActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Both deletes are sent before any wait, so the second goes out while the first reply is
        // still pending; even so, the server must lose both rows and the list must end empty.
        swipeAndTapDelete(list, 0);
        swipeAndTapDelete(list, 1);
        waitUntil(() -> server.store.find("qcloudHistory", "id", "1") == null && server.store.find("qcloudHistory", "id", "2") == null);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aPageThatFailsOnTheNetworkIsAskedForAgain() {
        // Ten extra rows make the list show 10 at first; once the next page brings in the stub's
        // two other rows, the count reaches 12.
        for (int i = 0; i < 10; i++) {
            server.store.add("qcloudHistory", new JSONObject().fluentPut("id", "h" + i).fluentPut("projectCode", "XQ0102")
                    .fluentPut("callingUid", PHONE).fluentPut("calledUid", "XQ0102-door-1").fluentPut("calledName", "A栋门口机")
                    .fluentPut("createTime", "2024-06-0" + i + " 10:00:00").fluentPut("type", "1"));
        }
        login("XQ0102", PHONE);
        VideoCallActivity screen = start(Robolectric.buildActivity(VideoCallActivity.class));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);

        // The client's base URL is pointed away from the stub, so the page-2 request fails and the
        // error toast appears.
        NetWorkWrapper.baseUrl = "http://127.0.0.1:1/ssh/";
        layout(list); // the last row shows: page 2 is asked for and fails
        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The URL points back at the stub, and notifyDataSetChanged plus a new layout show the
        // last row again, which asks for page 2 once more.
        Hosts.pointAt(server);
        list.getAdapter().notifyDataSetChanged();
        layout(list); // the last row shows again
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void callingAnOutdoorStationOpensTheCallScreenAndHangingUpEndsIt() {
        login("XQ0102", PHONE);
        RecyclerView doors = openDoorList();
        doors.getChildAt(0).performClick();
        // The click only queues the call screen's intent; the test checks the intent's target and
        // then starts the screen from it.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(QCloudCallActivity.class.getName(), call.getComponent().getClassName());
        QCloudCallActivity screen = start(Robolectric.buildActivity(QCloudCallActivity.class, call));
        // Entering the room shows the call is up; hanging up must leave the room and finish the
        // screen.
        waitUntil(() -> ILiveRoomManager.getInstance().isEnterRoom());

        screen.findViewById(R.id.call_hangup).performClick();
        waitUntil(screen::isFinishing);

        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        JSONArray history = server.store.table("qcloudHistory");
        JSONObject row = history.getJSONObject(history.size() - 1);
        // The newest history row records the outgoing call: this phone as caller, the door as
        // callee, and type 2.
        assertEquals(Arrays.asList(PHONE, "XQ0102-door-1", "2"),
                Arrays.asList(row.getString("callingUid"), row.getString("calledUid"), row.getString("type")));
    }

    @Test
    public void doNotDisturbIsSavedAndReadBack() {
        login("XQ0102", PHONE);
        RecyclerView rooms = start(Robolectric.buildActivity(NoDisturbActivity.class)).findViewById(R.id.disturb_room_rv_list);
        waitUntil(() -> rooms.getAdapter().getItemCount() == 2);
        layout(rooms);
        // Switching on the first room shows the confirmation toast; a fresh screen then reads the
        // setting back from the server as 1.
        rooms.getChildAt(0).findViewById(R.id.user_info_cloud_switch).performClick();
        waitUntil(() -> "已开启免打扰".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView again = start(Robolectric.buildActivity(NoDisturbActivity.class)).findViewById(R.id.disturb_room_rv_list);
        waitUntil(() -> again.getAdapter().getItemCount() == 2);
        assertEquals(1, ((NoDisturbRvAdapter) again.getAdapter()).getData().get(0).getNotdisturb());
    }

    @Test
    public void anOfflineStationIsNotCalled() {
        login("XQ0102", PHONE);
        RecyclerView doors = openDoorList();
        // The second door in the list is offline, so its click only shows a toast and starts no
        // call screen.
        doors.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("当前设备不在线,请稍后再拨", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStationsCallIsAnsweredAndHangingUpEndsIt() {
        login("XQ0102", PHONE);
        // Sends a call message as the wall station would, addressed to this user; the module
        // answers by queuing the call screen's intent, which the test then starts.
        QCloudHelper.sendC2CMsg(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setName("东门围墙机").setRoomId(4321), "XQ0102-wall-1", ME);
        QCloudCallActivity screen = start(Robolectric.buildActivity(QCloudCallActivity.class,
                waitFor(() -> shadowOf(app).getNextStartedActivity())));
        screen.findViewById(R.id.call_answer).performClick();
        waitUntil(() -> ILiveRoomManager.getInstance().isEnterRoom());

        screen.findViewById(R.id.call_hangup).performClick();
        waitUntil(screen::isFinishing);

        assertFalse(ILiveRoomManager.getInstance().isEnterRoom());
        JSONArray history = server.store.table("qcloudHistory");
        JSONObject row = history.getJSONObject(history.size() - 1);
        // For an incoming call the station is the caller, this phone is the callee, and the type
        // is 1.
        assertEquals(Arrays.asList("XQ0102-wall-1", PHONE, "1"),
                Arrays.asList(row.getString("callingUid"), row.getString("calledUid"), row.getString("type")));
    }

    @Test
    public void aStationCallingDuringACallOpensNoSecondScreen() {
        login("XQ0102", PHONE);
        QCloudHelper.sendC2CMsg(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setName("东门围墙机").setRoomId(4321), "XQ0102-wall-1", ME);
        Intent incoming = waitFor(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("XQ0102-wall-1", incoming.getStringExtra("send_intent_key04"));
        // The intent carries the caller's uid, and send_intent_key01 is false for an incoming
        // call.
        assertFalse(incoming.getBooleanExtra("send_intent_key01", true));
        start(Robolectric.buildActivity(QCloudCallActivity.class, incoming));

        QCloudHelper.sendC2CMsg(new CallTypeBean().setMsgType(CallTypeBean.MsgTypeEnum.CALL_TO)
                .setName("A栋门口机").setRoomId(4322), "XQ0102-door-1", ME);
        // Once the looper has handled a second station's call while the first screen is open, no
        // new activity has been started.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSipStationsCallRingsIsAnsweredAndOpensItsDoor() {
        login("XQ0301", "13800000002");
        // One virtual second lets the SIP service start; the wait then holds until the client
        // reports that it is logged in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> QCloudSDk.mSipAIDLClient.isLogin());
        // Endpoint.ring makes a call arrive at this user's SIP account from the station's account.
        Endpoint.ring("welvorix13800000002", "welvorix0301001");
        DpCloudCallActivity screen = start(Robolectric.buildActivity(DpCloudCallActivity.class,
                waitFor(() -> shadowOf(app).getNextStartedActivity())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen's private ringtone is read by reflection to check that it plays one second
        // after start.
        assertTrue(((Ringtone) ReflectionHelpers.getField(screen, "mRingtone")).isPlaying());

        screen.findViewById(R.id.videocall_answer).performClick();
        waitUntil(() -> QCloudSDk.mSipClient.isOnCall());

        // the door id is the station's account after the module's prefix
        screen.findViewById(R.id.monitor_btn_openlock).performClick();
        waitUntil(() -> server.store.find("qcloudUnlocks", "doorId", "0301001") != null);
    }

    @Test
    public void aProjectWithoutVideoTalkStartsNoService() {
        Activity home = start(Robolectric.buildActivity(Activity.class));
        // This project code has no video talk, so the module only logs a line under the helper's
        // tag and starts no service.
        QCloudSDk.getInstance().login(home, new User().setName("张三").setTelephone(PHONE).setProjectCode("P999"));
        waitUntil(() -> ShadowLog.getLogsForTag("QCloudHelper").stream()
                .anyMatch(log -> log.msg.contains("项目未开通视频对讲")));

        assertNull(shadowOf(app).getNextStartedService());
    }

    /** As the home tab does: the module logs in (its services run as Android would run them). */
    private void login(String projectCode, String phone) {
        // The home screen is a plain Activity, because the module's login takes only an activity
        // and a user.
        Activity home = start(Robolectric.buildActivity(Activity.class));
        QCloudSDk.getInstance().login(home, new User().setName("林晓东").setTelephone(phone)
                .setProjectCode(projectCode).setProjectName("海湾小区"));
        // Login counts as done once the IM manager's login user equals the uid built from project
        // code and phone.
        waitUntil(() -> (projectCode + "-user-" + phone).equals(TIMManager.getInstance().getLoginUser()));
    }

    /** The video-call menu's screen, then its outdoor-station list. */
    private RecyclerView openDoorList() {
        VideoCallActivity home = start(Robolectric.buildActivity(VideoCallActivity.class));
        home.findViewById(R.id.call_outer_door).performClick();
        // The outer-door button queues the list screen's intent, which is awaited and started; the
        // list is then laid out so its rows exist as children.
        Intent doors = waitFor(() -> shadowOf(app).getNextStartedActivity());
        RecyclerView list = start(Robolectric.buildActivity(OuterDoorListActivity.class, doors))
                .findViewById(R.id.recycler_view);
        layout(list);
        return list;
    }

    private <T extends Activity> T start(ActivityController<T> controller) {
        screens.add(controller);
        // Robolectric's setup runs create, start, post-create, resume and visible, so the returned
        // screen is ready for clicks.
        return controller.setup().get();
    }

    private static void layout(View view) {
        // A fixed 1080 by 1920 pixel layout gives RecyclerView child views to read and touch, and
        // the x positions in swipeAndTapDelete assume this width.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Drags a row to the left to open its menu, then taps the menu's delete item at the row's right end. */
    private static void swipeAndTapDelete(RecyclerView list, int row) {
        layout(list);
        View item = list.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 900, y);
        // Dragging from x 900 to 300 moves the row 600 pixels left, which opens its menu.
        touch(list, MotionEvent.ACTION_MOVE, 600, y);
        touch(list, MotionEvent.ACTION_MOVE, 300, y);
        touch(list, MotionEvent.ACTION_UP, 300, y);
        // x 1070 sits 10 pixels inside the 1080-pixel width that layout sets.
        touch(list, MotionEvent.ACTION_DOWN, 1070, y);
        touch(list, MotionEvent.ACTION_UP, 1070, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled after dispatch
        // because obtained events come from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without a view of that id are skipped, so the result has one entry for each row
            // that has one.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Runs the main looper and the started services until the value is there (replies come on other threads). */
    private <T> T waitFor(Supplier<T> value) {
        Object[] got = new Object[1];
        // A one-slot array lets the lambda keep the last non-null value it saw, since a lambda
        // cannot reassign a captured local.
        waitUntil(() -> (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) got[0];
        return result;
    }

    private void waitUntil(BooleanSupplier condition) {
        try {
            // host.await returns false on timeout, which becomes an assertion failure; an
            // interrupt is also turned into one, so callers need no throws clause.
            if (!host.await(condition)) {
                throw new AssertionError("timed out waiting");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
