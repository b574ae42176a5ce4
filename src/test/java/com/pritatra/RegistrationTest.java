/*
 * Walks a phone number the server has no user for through code login and each registration screen:
 * identity, city, estate, building, room, then personal data. At the end it checks the customer
 * and token the login stores. Each test starts logged out with the new-user flag set. pick()
 * drives one list step: it taps the form's row, opens the list screen that tap started, waits for
 * the server's rows, lays them out and taps the named one. The second test skips the list screens
 * by posting the four choices as sticky RegisterXXXZEvents, then checks that the server refuses a
 * reserved phone that does not match the owner's.
 */
package com.pritatra;

import static com.pritatra.LoginTest.awaitStart;
import static com.pritatra.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.activity.login.LoginByPhoneActivity;
import com.pritatra.activity.register.Register1XZSFActivity;
import com.pritatra.activity.register.Register2XZXXActivity;
import com.pritatra.activity.register.Register3WSZLActivity;
import com.pritatra.activity.register.RegisterQueryCityActivity;
import com.pritatra.activity.register.RegisterQueryLouDongActivity;
import com.pritatra.activity.register.RegisterQueryXiaoQuActivity;
import com.pritatra.bean.ObjCity;
import com.pritatra.bean.ObjFangHao;
import com.pritatra.bean.ObjLouDong;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.config.GlobalFlage;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.util.ACache;
import com.pritatra.view.VerifyCodeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registration: identity, city, estate, building, room, personal data, then the new user logs in. */
public class RegistrationTest extends ServerTest {

    /**
     * No user exists for this phone, so the code login leads into registration, and the refused
     * submit must leave it that way.
     */
    private static final String PHONE = "13800000009";

    @Before
    public void loggedOut() throws Exception {
        // The token is removed so that registration, not a stored login, decides who is logged in.
        CacheHelper.removeToken();
        // This static flag is set again before every test, since static fields keep their values
        // between tests run in one process.
        GlobalFlage.isNewUserRegister = true;
    }

    /** Picks the row of the name in a list screen the step opened, which then closes. */
    private void pick(Activity step, View row, Class<? extends Activity> screen, int list, String name) {
        row.performClick();
        // open() is given the intent awaitStart returns for the list screen, so the screen is
        // built as the tap started it and is closed at the end of the test.
        Activity page = open(screen, awaitStart(screen));
        RecyclerView rv = page.findViewById(list);
        // The rows come from a server reply on another thread, so the looper is pumped until the
        // adapter has at least one item.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child views only when laid out. A 1080×4000 exact size is
        // large enough to bind every row of the small seeded lists, so a row can be found among
        // the children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only a row whose first inner view is a TextView with exactly this text matches; any
            // other row is skipped.
            View item = ((ViewGroup) rv.getChildAt(i)).getChildAt(0);
            if (item instanceof TextView && name.contentEquals(((TextView) item).getText())) {
                rv.getChildAt(i).performClick();
                // Choosing a row must close the list screen, handing the choice back to the form.
                assertTrue(page.isFinishing());
                return;
            }
        }
        // Reached only when no laid-out row carries the name.
        fail("no row " + name);
    }

    @Test
    public void aNewPhoneRegistersAsTenantAndIsLoggedIn() {
        ActivityController<LoginByPhoneActivity> login = Robolectric.buildActivity(LoginByPhoneActivity.class,
                new Intent().putExtra("phone", PHONE)).setup();
        login.get().findViewById(R.id.tv_get_phone_code).performClick();
        // The code layer shows only after the server accepts the code request; the code typed in
        // is read back from the server's loginCodes table.
        waitUntil(() -> login.get().findViewById(R.id.ll_code_layer).getVisibility() == View.VISIBLE);
        ((VerifyCodeView) login.get().findViewById(R.id.vcv_code_input))
                .setEditContent(server.store.find("loginCodes", "phone", PHONE).getString("code"));

        Register1XZSFActivity identity = open(Register1XZSFActivity.class, awaitStart(Register1XZSFActivity.class));
        // Choosing tenant on the identity screen starts the house form.
        identity.findViewById(R.id.rl_tenant).performClick();
        Register2XZXXActivity house = open(Register2XZXXActivity.class, awaitStart(Register2XZXXActivity.class));
        pick(house, house.findViewById(R.id.rl_chengshi), RegisterQueryCityActivity.class, R.id.rv_city, "厦门");
        pick(house, house.findViewById(R.id.rl_xiaoqu), RegisterQueryXiaoQuActivity.class, R.id.rv_xiaoqu, "翠湖花园");
        pick(house, house.findViewById(R.id.rl_loudong), RegisterQueryLouDongActivity.class, R.id.rv, "1号楼");
        // Rooms are listed by the same list screen and view id as buildings.
        pick(house, house.findViewById(R.id.rl_fanghao), RegisterQueryLouDongActivity.class, R.id.rv, "102");
        assertEquals("翠湖花园", ((TextView) house.findViewById(R.id.tv_xiaoqu)).getText().toString());
        // The reserved phone is typed in; the other test shows the server checks it against the
        // owner's.
        type(house.findViewById(R.id.et_yuliu_phone), "13900000009");
        house.findViewById(R.id.tv_next_step).performClick();

        Register3WSZLActivity data = open(Register3WSZLActivity.class, awaitStart(Register3WSZLActivity.class));
        type(data.findViewById(R.id.et_name), "王芳");
        data.findViewById(R.id.tv_submit).performClick();
        waitUntil(data::isFinishing);
        // One submit must close the data screen and both earlier registration screens.
        assertTrue(house.isFinishing() && identity.isFinishing());

        // The login screen, still open under the registration screens, is paused and resumed as
        // when the user comes back to it; after that the main screen is expected to start.
        login.pause().resume();
        awaitStart(IndexActivityNew.class);
        JSONObject cust = CacheHelper.getCurrCustJson(ACache.get(App.getApp()));
        assertEquals("王芳", cust.getString("cust_name"));
        // 10112 is the id of room "102", the one picked above.
        assertEquals("10112", cust.getString("hourse_id"));
        assertEquals("0", cust.getString("is_visitor"));
        // The stored token is the server's token for the new user with "#21" appended.
        assertEquals(server.store.find("users", "phone", PHONE).getString("token") + "#21", CacheHelper.getToken());
    }

    @Test
    public void theReservedPhoneIsRequiredAndMustBeTheOwners() {
        // The house form is opened directly with userType 1, without going through the identity
        // screen.
        Register2XZXXActivity house = open(Register2XZXXActivity.class, new Intent().putExtra("userType", 1));
        // Posting the choices as sticky events keeps them for the form even though it is already
        // open. The ids match the rows the first test picks.
        EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_CITY).setObjCity(new ObjCity("350200", "厦门", "xiamen")));
        EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_XIAOQU).setObjXiaoQu(new ObjXiaoQu("101", "翠湖花园", "cuihu")));
        EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_LOUDONG).setObjLouDong(new ObjLouDong("1011", "1号楼")));
        EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_FANGHAO).setObjFangHao(new ObjFangHao("10112", "102")));
        // With every choice made but no reserved phone, the next step stays disabled.
        assertFalse(house.findViewById(R.id.tv_next_step).isEnabled());

        type(house.findViewById(R.id.et_yuliu_phone), "13900000001");
        house.findViewById(R.id.tv_next_step).performClick();
        Register3WSZLActivity data = open(Register3WSZLActivity.class, awaitStart(Register3WSZLActivity.class));
        // Submit stays disabled until a name is typed.
        assertFalse(data.findViewById(R.id.tv_submit).isEnabled());
        type(data.findViewById(R.id.et_name), "王芳");
        // Saved as the account by hand, since no login in this test has stored one.
        CacheHelper.saveAccount(ACache.get(App.getApp()), PHONE);
        data.findViewById(R.id.tv_submit).performClick();

        // The server refuses 13900000001 for this room, where the first test's 13900000009 was
        // accepted. The toast arrives with the reply on another thread, hence the wait.
        waitUntil(() -> "预留手机号与业主登记的不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(data.isFinishing());
        assertEquals(null, server.store.find("users", "phone", PHONE));
    }
}
