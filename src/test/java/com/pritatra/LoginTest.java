/*
 * Drives the login screens, the splash, logout, password reset and the visitor check against the
 * server object from ServerTest, then checks the cached token and customer and the activities
 * started. Each test starts from the state loggedOut sets: no token, an empty saved account and
 * GlobalFlage.isNewUserRegister set to true. Screens are built with Robolectric and their fields
 * filled through type. Progress is observed either by taking started intents with awaitStart or by
 * conditions passed to waitUntil. The tests read the SMS and reset codes and the issued tokens
 * straight from server.store tables such as users, loginCodes and resetCodes.
 */
package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.activity.SplashActivity;
import com.pritatra.activity.login.ForgetPasswordActivity;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.activity.login.LoginByPhoneActivity;
import com.pritatra.activity.register.Register1XZSFActivity;
import com.pritatra.config.GlobalFlage;
import com.pritatra.event.BaseEvent;
import com.pritatra.event.ECEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.Tab2Event;
import com.pritatra.event.Tab3Event;
import com.pritatra.service.VisitorCheck;
import com.pritatra.util.ACache;
import com.pritatra.view.VerifyCodeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Log in by password, by SMS code and with the saved token; log out; reset a forgotten password; the visitor gate. */
public class LoginTest extends ServerTest {

    /**
     * The account most tests log in as; the assertions expect it to map to customer id 2001 and to
     * the server token token-13800000001.
     */
    static final String PHONE = "13800000001";

    /**
     * Runs before each test so no login carries over from an earlier test.
     * anUnknownPhoneIsToldToRegisterAndNotLoggedIn relies on the empty saved account still being
     * empty after its failed login.
     */
    @Before
    public void loggedOut() throws Exception {
        CacheHelper.removeToken();
        CacheHelper.saveAccount(ACache.get(App.getApp()), "");
        // Set to true so aVisitorIsSentToCertificationAResidentPasses can see the visitor check
        // turn it to false.
        GlobalFlage.isNewUserRegister = true;
    }

    /** Types into the view, or into the first text field inside it. */
    static void type(View view, String text) {
        // Follows first children until an EditText turns up, so a container such as pil_password
        // works as well. The view must be an EditText or hold one along its chain of first
        // children; otherwise the cast or the null child ends the walk with an exception.
        while (!(view instanceof EditText)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ((EditText) view).setText(text);
    }

    /** Waits until the app starts an activity of the class; its intent. */
    static Intent awaitStart(Class<?> type) {
        // A one-element array lets the lambda keep the match, because a local captured by a lambda
        // must be effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll takes the next started intent off the application's queue, so intents for
            // other classes that arrive before the match are consumed and lost.
            Intent next = shadowOf(App.getApp()).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are skipped; the match is on the
            // fully qualified class name.
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Builds the password login screen through its whole lifecycle, fills phone and password, and
     * taps login. The outcome comes later, so callers wait on a started activity or a toast.
     */
    private LoginByPasswordActivity passwordLogin(String phone, String password) {
        LoginByPasswordActivity page = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        type(page.findViewById(R.id.et_phone), phone);
        type(page.findViewById(R.id.pil_password), password);
        page.findViewById(R.id.tv_login_btn).performClick();
        return page;
    }

    private String savedToken() {
        // The app caches the server's token for PHONE with "#21" appended, and the tests compare
        // CacheHelper.getToken with this form.
        return server.store.find("users", "phone", PHONE).getString("token") + "#21";
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        passwordLogin(PHONE, "abc12345");

        // The main screen is awaited first so the login answer has been stored before the cache is
        // checked.
        awaitStart(IndexActivityNew.class);
        assertEquals(savedToken(), CacheHelper.getToken());
        assertEquals("2001", CacheHelper.getCurrCust().getCust_id());
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() {
        // The phone arrives as the "phone" extra of the intent and is not typed.
        LoginByPhoneActivity page = Robolectric.buildActivity(LoginByPhoneActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        page.findViewById(R.id.tv_get_phone_code).performClick();
        // The code layer turning visible marks the answer to the code request.
        waitUntil(() -> page.findViewById(R.id.ll_code_layer).getVisibility() == View.VISIBLE);

        // The code is read from the server's loginCodes row. Setting it into the VerifyCodeView is
        // enough to start the login; no button is tapped.
        String code = server.store.find("loginCodes", "phone", PHONE).getString("code");
        ((VerifyCodeView) page.findViewById(R.id.vcv_code_input)).setEditContent(code);

        awaitStart(IndexActivityNew.class);
        assertEquals(savedToken(), CacheHelper.getToken());
    }

    @Test
    public void theSplashLogsInWithTheSavedToken() {
        ACache cache = ACache.get(App.getApp());
        // The guide flag and an empty startPageAds table set the splash up for the saved-token
        // path under test.
        CacheHelper.putGuideFlag(cache, "guide_3.8");
        CacheHelper.saveToken(cache, "token-13800000001");
        CacheHelper.saveAccount(cache, PHONE);
        server.store.table("startPageAds").clear();

        Robolectric.buildActivity(SplashActivity.class).setup();

        awaitStart(IndexActivityNew.class);
        assertEquals("2001", CacheHelper.getCurrCust().getCust_id());
        // The saved token comes back with "#21" appended, the same form as after a password login.
        assertEquals("token-13800000001#21", CacheHelper.getToken());
    }

    @Test
    public void anExpiredTokenAtTheSplashLeadsToThePasswordLogin() {
        ACache cache = ACache.get(App.getApp());
        CacheHelper.putGuideFlag(cache, "guide_3.8");
        // A token the server does not accept: the splash must send the user to the password login
        // with the toast asserted below.
        CacheHelper.saveToken(cache, "token-expired");
        CacheHelper.saveAccount(cache, PHONE);
        server.store.table("startPageAds").clear();

        Robolectric.buildActivity(SplashActivity.class).setup();

        awaitStart(LoginByPasswordActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects every BaseEvent in delivery order. Because the subscription is sticky, events
     * posted sticky before register are also delivered when it registers.
     */
    public static class Events {
        final List<BaseEvent> seen = new ArrayList<>();

        @Subscribe(sticky = true)
        public void on(BaseEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void logoutForgetsTheTokenKeepsTheServiceAndTellsTheScreens() {
        logIn(PHONE);
        Events events = new Events();
        // Registered just before logout and unregistered just after, so seen holds what is
        // delivered in that window, including any sticky event already on the bus.
        EventBus.getDefault().register(events);

        LoginSerivce.logout(App.getApp());
        EventBus.getDefault().unregister(events);

        assertNull(CacheHelper.getToken());
        assertFalse(LoginSerivce.checkIsLogin());
        // the server's session ends too
        waitUntil(() -> server.store.find("users", "phone", PHONE).getString("token").isEmpty());
        // Logout keeps the chosen service centre: it stays readable without login, with id 101.
        assertEquals("101", CacheHelper.getServiceWithoutLogin().getXiaoQuId());
        List<Object> kinds = new ArrayList<>();
        for (BaseEvent event : events.seen) {
            // OperateEvents are recorded by their Event value and the others by class, so one
            // expected list can hold both kinds.
            kinds.add(event instanceof OperateEvent ? ((OperateEvent) event).getEvent() : event.getClass());
            if (event instanceof OperateEvent) {
                assertFalse(((OperateEvent) event).isLogin());
            } else if (event instanceof ECEvent) {
                assertFalse(((ECEvent) event).isLogin());
            }
        }
        // The exact order of the five deliveries is asserted, not just their presence.
        assertEquals(List.of(OperateEvent.Event.UPDATE_LOGIN_STATUS_1, Tab2Event.class, Tab3Event.class, ECEvent.class,
                OperateEvent.Event.UPDATE_LOGIN_STATUS_5), kinds);
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        // The forget-password screen is given no phone. With the saved account set to PHONE, the
        // reset code is stored for that number, as the resetCodes lookup below shows.
        CacheHelper.saveAccount(ACache.get(App.getApp()), PHONE);
        ForgetPasswordActivity page = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        page.findViewById(R.id.tv_get_code).performClick();
        // The code exists only after the server handles the request, so the test waits for its row
        // before typing it.
        waitUntil(() -> server.store.find("resetCodes", "phone", PHONE) != null);
        type(page.findViewById(R.id.et_code), server.store.find("resetCodes", "phone", PHONE).getString("code"));
        type(page.findViewById(R.id.pil_password), "newPass99");
        page.findViewById(R.id.tv_login_btn).performClick();
        waitUntil(page::isFinishing);
        // The screen finishes with result code 123 and hands the phone back as the "phone" extra.
        assertEquals(123, shadowOf(page).getResultCode());
        assertEquals(PHONE, shadowOf(page).getResultIntent().getStringExtra("phone"));

        // The old password must now be refused with the wrong-password toast and leave no token
        // cached.
        passwordLogin(PHONE, "abc12345");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheHelper.getToken());

        passwordLogin(PHONE, "newPass99");
        awaitStart(IndexActivityNew.class);
        assertEquals(savedToken(), CacheHelper.getToken());
    }

    @Test
    public void anUnknownPhoneIsToldToRegisterAndNotLoggedIn() {
        // A phone with no row in users.
        passwordLogin("13800000009", "abc12345");

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号尚未注册，请使用验证码登录注册", ShadowToast.getTextOfLatestToast());
        // A failed login must not save the phone as the last account; the @Before left it empty.
        assertEquals("", CacheHelper.getLastAccount(ACache.get(App.getApp())));
    }

    @Test
    public void anEmptyPasswordLeavesLoginDisabled() {
        LoginByPasswordActivity page = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        type(page.findViewById(R.id.et_phone), PHONE);
        // With a phone but no password the button is disabled. Typing a password enables it at
        // once, with no wait in between.
        assertFalse(page.findViewById(R.id.tv_login_btn).isEnabled());

        type(page.findViewById(R.id.pil_password), "abc12345");
        assertTrue(page.findViewById(R.id.tv_login_btn).isEnabled());
    }

    @Test
    public void aVisitorIsSentToCertificationAResidentPasses() {
        // A bare Activity gives VisitorCheck a screen for its dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // 13800000002 is a visitor in the server data, so checkVistor returns true and shows a
        // dialog.
        logIn("13800000002");

        assertTrue(VisitorCheck.checkVistor(screen));
        // Confirming the dialog starts the certification screen with from = 2 and sets
        // GlobalFlage.isNewUserRegister to false.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        Intent certify = awaitStart(Register1XZSFActivity.class);
        assertEquals(2, certify.getIntExtra("from", 0));
        assertFalse(GlobalFlage.isNewUserRegister);

        // PHONE belongs to a resident, and for a resident checkVistor returns false.
        logIn(PHONE);
        assertFalse(VisitorCheck.checkVistor(screen));
    }
}
