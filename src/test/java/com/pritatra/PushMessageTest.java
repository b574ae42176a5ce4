/*
 * Delivers push messages through the push library inside Robolectric and checks what the app does
 * with them: the device token saved at start, the notification shown, the badge count, the silent
 * channel, and the screen a click opens. Each test starts with no pending message, the sound
 * setting reset and the seeded user logged in. message() builds the payload, push() delivers it
 * and returns the newest notification, and read() asks the server's store whether the app reported
 * the message as read. A click reaches the home tab either through the notification's content
 * intent or, for a vendor channel, through MiPushActivity, which leaves the body in
 * PushDataPackage.
 */
package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritatra.activity.MiPushActivity;
import com.pritatra.activity.SplashActivity;
import com.pritatra.activity.WebInnerActivity;
import com.pritatra.broadcast.NotificationBroadcastReceiver;
import com.pritatra.umeng.PushDataPackage;
import com.pritatra.umeng.UmengECP;
import com.pritatra.util.NotificationUtils;
import com.pritatra.util.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

/** Push messages: registration at start, the notification a message shows, and the screen its click opens. */
public class PushMessageTest extends ServerTest {

    /**
     * The page path every message carries as go_page_url. The opened page's url is checked only by
     * its ending, so anything put in front of the path does not matter.
     */
    private static final String BILL = "/web-cust/mobile/proprietor/propertyPayManage/billPayList.html";

    @Before
    public void loggedIn() throws Exception {
        // PushDataPackage is reached through a static getInstance, so a message left pending by an
        // earlier test would otherwise still be there for this test's home tab.
        PushDataPackage.getInstance().msg = null;
        // Sound setting reset to 1 before each test; the silent-channel test changes it to 2
        // through UmengECP.
        NotificationUtils.enableNotificationSound(1);
        // The payload's receiver is this same phone.
        logIn("13800000001");
    }

    /**
     * service_id picks the service centre the message belongs to (the home tab refuses 201 but
     * accepts 101). message_id is the key read() looks up.
     */
    static String message(String serviceId, String messageId) {
        return "{\"body\":{\"title\":\"4月物业账单已出\",\"text\":\"请在月底前缴费\",\"ticker\":\"账单\"},\"extra\":{\"service_id\":\""
                + serviceId + "\",\"message_id\":\"" + messageId + "\",\"go_page_url\":\"" + BILL + "\",\"receiver\":\"13800000001\"}}";
    }

    /**
     * Notifications pile up within a test, so the last one in the list is the one this delivery
     * posted; with none posted, get(-1) throws.
     */
    static Notification push(String json) throws Exception {
        PushAgent.getInstance(App.getApp()).deliver(new UMessage(new JSONObject(json)));
        List<Notification> all = shadowOf((NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /**
     * True only once the server's message row has read set to "1", which happens after the app has
     * handled the click.
     */
    private boolean read(String messageId) {
        return "1".equals(server.store.find("messages", "message_id", messageId).getString("read"));
    }

    @Test
    public void aClickedNotificationStartsTheAppWhoseHomeTabOpensTheMessagePage() throws Exception {
        // The token saved at registration must be 32 characters long.
        assertEquals(32, SPUtils.getStr("umeng_device_token", "").length());
        push(message("101", "901"));
        Notification notification = push(message("101", "902"));
        assertEquals("4月物业账单已出", notification.extras.getString(Notification.EXTRA_TITLE));
        // Both deliveries count, so the badge reads 2.
        assertEquals(2, SPUtils.getIntConfig("badge_num", 0));

        // Sending the content intent runs the click receiver; idling the main looper lets it start
        // the app and clear the badge back to 0.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(App.getApp()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SPUtils.getIntConfig("badge_num", 0));

        // The main screen is opened here as the splash would go on to it. The 1.5 seconds of
        // looper time let its delayed work run before the pending message is handled.
        Activity main = open(IndexActivityNew.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The message is marked read on the server before the web page's start is checked. After
        // that the pending message is cleared, so it cannot open a second time.
        waitUntil(() -> read("902"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebInnerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith(BILL));
        assertNull(PushDataPackage.getInstance().msg);
    }

    @Test
    public void aMessageClickedWhileTheAppRunsReachesTheHomeTab() throws Exception {
        Activity main = open(IndexActivityNew.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // With the main screen already running, the click is handed to the open home tab instead
        // of starting the app again, so the app-level next start stays null.
        push(message("101", "901")).contentIntent.send();

        waitUntil(() -> read("901"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith(BILL));
        assertNull(shadowOf(App.getApp()).getNextStartedActivity());
    }

    @Test
    public void aVendorChannelClickHandsTheBodyOnAndCloses() {
        // A vendor channel brings the payload as the "body" extra; the activity only stores it and
        // finishes.
        Intent intent = new Intent().putExtra("body", message("101", "901"));
        MiPushActivity activity = Robolectric.buildActivity(MiPushActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(PushDataPackage.getInstance().msg.contains("\"901\""));
    }

    @Test
    public void aMessageOfAnotherServiceCentreIsRefusedByTheHomeTab() throws Exception {
        Activity main = open(IndexActivityNew.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // Service centre 201 is not the logged-in user's, so the home tab shows a refusal dialog
        // and starts nothing.
        push(message("201", "904")).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("你的所属服务中心没有该内容！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withTheSoundOffAMessageGoesToTheSilentChannel() throws Exception {
        // With sound set to 2, the notification must go on a channel of IMPORTANCE_LOW.
        UmengECP.getInstance(App.getApp()).setSoundEnable(2);

        Notification notification = push(message("101", "901"));

        NotificationManager manager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(notification.getChannelId()).getImportance());
    }

    @Test
    public void aClickBroadcastWhoseMessageIsNotJsonIsIgnored() {
        // The badge is preset to 3, so an unchanged count shows that the receiver stopped before
        // resetting it; the extra "账单" is not JSON.
        SPUtils.setIntConfig("badge_num", 3);

        App.getApp().sendBroadcast(new Intent(NotificationUtils.ACTION_NOTIFICATION).putExtra(NotificationBroadcastReceiver.NOTIFICATION_EXTRA, "账单"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(App.getApp()).getNextStartedActivity());
        assertNull(PushDataPackage.getInstance().msg);
        assertEquals(3, SPUtils.getIntConfig("badge_num", 0));
    }
}
