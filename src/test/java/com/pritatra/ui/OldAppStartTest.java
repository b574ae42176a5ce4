/*
 * Covers the screens reached before anyone is signed in: the guide, login, registration and
 * password reset. The class extends ServerTest directly, so there is no sign-in or proxy before
 * each test, and it borrows OldScreenTest's static helpers. Launches are checked through the class
 * names in captured intents. A later screen is built from the intent the earlier one started, and
 * AppConfig's static fields carry the session from one screen to the next.
 */
package com.pritatra.ui;

import static com.pritatra.ui.OldScreenTest.login;
import static com.pritatra.ui.OldScreenTest.toast;
import static com.pritatra.ui.OldScreenTest.type;
import static com.pritatra.ui.OldScreenTest.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pritatra.R;
import com.pritatra.ServerTest;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiKeyReader;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older app version's start: guide, login (and automatic login), registration, forgotten password. */
public class OldAppStartTest extends ServerTest {

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guideThenLoginThenTabHostAndAutomaticLoginNextTime() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        ((android.view.View) welcome.pages.get(3)).findViewById(R.id.btn_start_app).performClick();
        // The start button on the last guide page opens login.
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());

        // login() also ticks the keep-password box, and the second welcome screen below depends on
        // that.
        LoginActivity login = login("13800000001", "123456");
        assertEquals(TabActivity.class.getName(), waitNext(login).getComponent().getClassName());
        // A successful login leaves the project id "P1" in AppConfig.
        assertEquals("P1", AppConfig.projectId);

        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        ListView activities = tab.findViewById(R.id.activity_list);
        // The list may still have no adapter while loading, so both conditions are checked; two
        // activities are expected.
        waitUntil(() -> activities.getAdapter() != null && activities.getAdapter().getCount() == 2);
        assertEquals("翠湖花园", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        tab.findViewById(R.id.convenience_radio_btn).performClick();
        waitUntil(() -> {
            // The grid only exists after the convenience tab is chosen, so a null view is treated
            // as not ready yet.
            GridView services = tab.findViewById(R.id.gridView_convenience_personalization_service);
            return services != null && services.getAdapter() != null && services.getAdapter().getCount() == 3;
        });
        tab.findViewById(R.id.myCenter_radio_btn).performClick();
        waitUntil(() -> tab.findViewById(R.id.mycenter_name) != null);
        assertEquals("liming", ((TextView) tab.findViewById(R.id.mycenter_name)).getText().toString());

        // Clearing the id and starting the welcome screen again must go straight to TabActivity
        // and restore "P1", with no guide or login in between.
        AppConfig.projectId = "";
        WelcomActivity again = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals(TabActivity.class.getName(), waitNext(again).getComponent().getClassName());
        assertEquals("P1", AppConfig.projectId);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = login("13800000001", "000000");
        waitUntil(() -> "密码错误".equals(toast()));
        // Nothing was started and the login screen is not finishing.
        assertNull(next(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeAddsTheUserAndOpensTheMainScreen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.userNameEdit.setText("zhangsan");
        register.phoneEdit.setText("13900000009");
        // The register button is pressed before the code is requested; the code request is taken
        // as done once its button turns disabled.
        register.registerButton.performClick();
        register.getCodeButton.performClick();
        waitUntil(() -> !register.getCodeButton.isEnabled());
        JSONArray codes = server.store.table("oldCodes");
        // The last row of oldCodes is the most recently issued code, so it is the one typed in.
        register.codeEdit.setText(codes.getJSONObject(codes.size() - 1).getString("Code"));
        register.passwordEdit.setText("abc12345");
        register.confirmPasswordEdit.setText("abc12345");
        register.commitButton.performClick();

        Intent main = waitNext(register);
        assertEquals(TabActivity.class.getName(), main.getComponent().getClassName());
        // The stored password must equal ApiKeyReader.encrypt of the typed one, and the new user's
        // id must be the one AppConfig now holds.
        assertEquals(ApiKeyReader.encrypt("abc12345"), server.store.find("oldUsers", "TelNo", "13900000009").getString("Password"));
        assertEquals(AppConfig.userId, server.store.find("oldUsers", "TelNo", "13900000009").getString("UserId"));
    }

    @Test
    public void aPhotoPickedFromTheGalleryKeepsTheRegistrationOpen() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register_iv).performClick();
        register.photoDialog.findViewById(R.id.select_photo).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        // The picked image comes back as a content URI with RESULT_OK. Registration must survive
        // this and keep its register button visible.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertFalse(register.isFinishing());
        assertTrue(register.registerButton.isShown());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        ForgetPasswordFirstActivity first = Robolectric.buildActivity(ForgetPasswordFirstActivity.class).setup().get();
        type(first, R.id.et_tel, "13800000002");
        first.verifyButton.performClick();
        waitUntil(() -> !first.verifyButton.isEnabled());
        JSONArray codes = server.store.table("oldCodes");
        type(first, R.id.et_yanzheng, codes.getJSONObject(codes.size() - 1).getString("Code"));
        first.findViewById(R.id.btn_next).performClick();

        // The second step is built from the intent the first step started, so it gets whatever
        // extras the first step put in.
        ForgetPasswordSecondActivity second = Robolectric.buildActivity(ForgetPasswordSecondActivity.class, next(first)).setup().get();
        type(second, R.id.et_password, "654321");
        type(second, R.id.et_password_confirm, "654321");
        second.findViewById(R.id.btn_submit).performClick();
        waitUntil(second::isFinishing);
        assertEquals(ApiKeyReader.encrypt("654321"), server.store.find("oldUsers", "TelNo", "13800000002").getString("Password"));
        // Logging in with the new password now works; for this account it leads to
        // SelectIdentityActivity.
        assertEquals(SelectIdentityActivity.class.getName(), waitNext(login("13800000002", "654321")).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeLeavesThePasswordAsItWas() {
        // The extras fake a finished first step, and clearing oldCodes leaves no code on the
        // server for "000000" to match.
        Intent intent = new Intent().putExtra("tel", "13800000002").putExtra("code", "000000");
        server.store.table("oldCodes").clear();
        ForgetPasswordSecondActivity second = Robolectric.buildActivity(ForgetPasswordSecondActivity.class, intent).setup().get();
        type(second, R.id.et_password, "654321");
        type(second, R.id.et_password_confirm, "654321");
        second.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(second.isFinishing());
        // The password still starts with its seeded prefix, so it was not changed.
        assertTrue(server.store.find("oldUsers", "TelNo", "13800000002").getString("Password").startsWith("e10adc"));
    }
}
