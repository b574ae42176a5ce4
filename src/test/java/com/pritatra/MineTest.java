/*
 * Covers the mine tab and the screens behind it: the user's data, edits of nickname, gender,
 * avatar, email and phone, the password change, settings, logout and the version check, all
 * against the server data. Each test starts logged in as 13800000001 with the SHOW_GUIDE_MINE_JF
 * preference off. The tests reach tab 4 through MainScreenTest.click and tab. Activities a screen
 * starts are opened with that screen's intent, and results are handed back with receiveResult.
 * Saved changes are confirmed in the server's users row, mostly through cust.
 */
package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.activity.mine.MineAboutMeActivity;
import com.pritatra.activity.mine.SettingActivity;
import com.pritatra.activity.mine.UserInfoActivity;
import com.pritatra.activity.mine.UserInfoChangePasswordActivity;
import com.pritatra.activity.mine.UserInfoUpdateEmailActivity;
import com.pritatra.activity.mine.UserInfoUpdateNicknameActivity;
import com.pritatra.activity.mine.UserInfoUpdatePhoneActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

/** The mine tab, the user's data and its changes, settings, logout and the version check. */
public class MineTest extends ServerTest {

    @Before
    public void freshState() {
        SPUtils.setBoolConfig("SHOW_GUIDE_MINE_JF", false);
        logIn("13800000001");
    }

    /**
     * Reads a TextView's text by id; a missing id or a view that is not a TextView ends in an
     * exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen on the mine tab; returns the tab's view. */
    private View openMineTab() {
        IndexActivityNew main = open(IndexActivityNew.class, null);
        MainScreenTest.click(main.findViewById(R.id.ll_bottom_menu), "我的");
        // The view of fragment tab4 is taken right after the click, while its data may still be
        // loading, so callers wait on its fields.
        return MainScreenTest.tab(main, 4).getView();
    }

    @Test
    public void theTabShowsTheUsersData() {
        View mine = openMineTab();

        // Points and growth show with their labels as prefixes: 120 and 350 from the server data.
        waitUntil(() -> "积分值120".equals(text(mine, R.id.tv_jf)));
        assertEquals("成长值350", text(mine, R.id.tv_czz));
        assertEquals("林晓东", text(mine, R.id.userName));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login_layer).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_no_login_layer).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_member).getVisibility());
        // The service entry and its badge depend on later answers, hence this second wait.
        waitUntil(() -> mine.findViewById(R.id.rl_mine_yldk).getVisibility() == View.VISIBLE
                && mine.findViewById(R.id.server_1_badge).getVisibility() == View.VISIBLE);
        assertEquals("1", text(mine, R.id.server_1_badge));
        assertEquals(View.GONE, mine.findViewById(R.id.server_3_badge).getVisibility());
    }

    @Test
    public void theItemsOpenTheirPagesAndTheInvoiceNeedsItsPrivilege() {
        View mine = openMineTab();
        // The tab's view context is the main screen, whose started activities carry the page
        // address as the "url" extra.
        IndexActivityNew main = (IndexActivityNew) mine.getContext();
        mine.findViewById(R.id.rl_mine_fc).performClick();
        assertEquals(server.url() + "/web-cust/mobile/proprietor/mine/myHouse/my-house.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        mine.findViewById(R.id.rl_mine_dzfp).performClick();
        // The item becoming clickable again marks the end of the privilege request the tap
        // started.
        waitUntil(() -> mine.findViewById(R.id.rl_mine_dzfp).isClickable());
        assertEquals(server.url() + "/web-cust/mobile/proprietor/mine/invoice/invoiceList.html",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // With dzfpPrivs empty the centre lacks the privilege, so the tap gives a toast and opens
        // no page.
        server.store.table("dzfpPrivs").clear();
        mine.findViewById(R.id.rl_mine_dzfp).performClick();
        waitUntil(() -> mine.findViewById(R.id.rl_mine_dzfp).isClickable());
        assertEquals("当前小区尚未启用该功能，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private UserInfoActivity openUserInfo() {
        UserInfoActivity info = open(UserInfoActivity.class, null);
        // A non-empty gender text is taken as the sign that the user data has arrived.
        waitUntil(() -> text(info, R.id.tv_gender).length() > 0);
        return info;
    }

    /**
     * Overload for activities that searches from the window's decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private JSONObject cust() {
        // The first customer entry the server keeps for token-13800000001, where the tests check
        // saved fields.
        return server.store.find("users", "token", "token-13800000001").getJSONArray("cust").getJSONObject(0);
    }

    @Test
    public void aNicknameChangeIsSavedAndShownWithPointsForIt() {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.rl_nick).performClick();
        // The nickname screen is opened with the intent the info screen started.
        UserInfoUpdateNicknameActivity nick = open(UserInfoUpdateNicknameActivity.class, shadowOf(info).getNextStartedActivity());

        ((EditText) nick.findViewById(R.id.et_nickname)).setText("阿东");
        nick.findViewById(R.id.tv_ok).performClick();

        waitUntil(nick::isFinishing);
        // The new name must appear on the server, in the info screen and in the cached customer.
        assertEquals("阿东", cust().getString("nick_name"));
        assertEquals("阿东", text(info, R.id.tv_nickname));
        assertEquals("阿东", CacheHelper.getCurrCustJson(ACache.get(App.getApp())).getString("nick_name"));
        waitUntil(() -> "积分+10，成长值+10".equals(ShadowToast.getTextOfLatestToast()));
        // The change also earns 10 points: 120 before, 130 after.
        assertEquals(130, server.store.find("members", "cust_id", "2001").getIntValue("member_current_credit_point"));
    }

    @Test
    public void theGenderIsChosenInTheDialogAndSaved() {
        UserInfoActivity info = openUserInfo();
        assertEquals("男", text(info, R.id.tv_gender));

        info.findViewById(R.id.rl_gender).performClick();
        // The woman row of the gender dialog is saved as sex "2" on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_woman).performClick();

        waitUntil(() -> "女".equals(text(info, R.id.tv_gender)));
        assertEquals("2", cust().getString("sex"));
    }

    @Test
    public void anAvatarFromTheAlbumIsUploadedAndKept() throws Exception {
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.rl_head_icon).performClick();
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A 40x40 PNG is written to the cache dir, and its path is returned as the album result in
        // KEY_OUTPUT_IMAGE_PATH_LIST.
        File picked = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(List.of(picked.getPath()))));

        // The upload is complete once the cached customer holds head_portrait. The server's
        // head_img lies under its /files/ path, and the two must be equal.
        waitUntil(() -> CacheHelper.getCurrCustJson(ACache.get(App.getApp())).containsKey("head_portrait"));
        assertTrue(cust().getString("head_img").startsWith(server.url() + "/files/"));
        assertEquals(cust().getString("head_img"), CacheHelper.getCurrCustJson(ACache.get(App.getApp())).getString("head_portrait"));
    }

    @Test
    public void theEmailIsCheckedBeforeItIsSent() {
        UserInfoUpdateEmailActivity email = open(UserInfoUpdateEmailActivity.class, new Intent().putExtra("email", ""));
        EditText input = email.findViewById(R.id.et_email);
        // "lin@" is refused on the device with a toast and the screen stays open; a valid address
        // is sent and the screen finishes.
        input.setText("lin@");
        email.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的email格式!", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());

        input.setText("lin@qq.com");
        email.findViewById(R.id.tv_ok).performClick();
        waitUntil(email::isFinishing);
        assertEquals("lin@qq.com", cust().getString("email"));
    }

    @Test
    public void aNewPhoneNeedsItsCodeAndAFreeNumber() {
        UserInfoUpdatePhoneActivity phone = open(UserInfoUpdatePhoneActivity.class, null);
        EditText number = phone.findViewById(R.id.et_phone);
        EditText code = phone.findViewById(R.id.et_code);
        // 13800000002 already belongs to a user, so its code request fails; the free 13900000009
        // gets a code.
        number.setText("13800000002");
        phone.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> "获取失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));

        number.setText("13900000009");
        phone.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = server.store.find("phoneCodes", "phone", "13900000009").getString("code");
        // Picks a code that surely differs from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());

        code.setText(sent);
        phone.findViewById(R.id.tv_ok).performClick();
        waitUntil(phone::isFinishing);
        assertEquals("13900000009", cust().getString("contact"));
        // A successful change updates the contact on the server and the last account in the cache.
        assertEquals("13900000009", CacheHelper.getLastAccount(ACache.get(App.getApp())));
    }

    @Test
    public void logoutReturnsTheTabToTheLoggedOutState() {
        CacheHelper.saveHasPasswordForUser(ACache.get(App.getApp()), "1");
        View mine = openMineTab();
        IndexActivityNew main = (IndexActivityNew) mine.getContext();
        mine.findViewById(R.id.rl_mine_set).performClick();
        SettingActivity setting = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());

        setting.findViewById(R.id.tv_logout).performClick();
        // The dialog's 确定 text is clicked through its clickable parent.
        MainScreenTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");

        assertTrue(setting.isFinishing());
        assertFalse(LoginSerivce.checkIsLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_no_login_layer).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_login_layer).getVisibility());
        // After logout the house item opens the password login instead of the web page.
        mine.findViewById(R.id.rl_mine_fc).performClick();
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The password inputs are containers whose first child is the EditText.
     */
    private static void typePassword(Activity activity, int id, String text) {
        ((EditText) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).setText(text);
    }

    @Test
    public void thePasswordIsChangedWithACodeAndTheUserLogsInAgain() {
        UserInfoChangePasswordActivity change = open(UserInfoChangePasswordActivity.class, null);
        // The number is shown with its middle four digits masked.
        assertEquals("+86 138****0001", text(change, R.id.tv_phone));
        change.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.et_code)).setText(server.store.find("resetCodes", "phone", "13800000001").getString("code"));
        typePassword(change, R.id.password_input1, "abc123");
        typePassword(change, R.id.password_input2, "abc124");
        change.findViewById(R.id.tv_ok).performClick();
        // Passwords that differ are refused on the device with a toast, before anything is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        typePassword(change, R.id.password_input2, "abc123");
        change.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> change.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        // Skipping from the success layer finishes the screen, logs out and opens the password
        // login.
        change.findViewById(R.id.tv_skip_btn).performClick();

        assertTrue(change.isFinishing());
        assertEquals(LoginByPasswordActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginSerivce.checkIsLogin());
        // The server keeps StringUtils.md5 of the new password.
        assertEquals(StringUtils.md5("abc123"), server.store.find("users", "phone", "13800000001").getString("password"));
    }

    @Test
    public void thePushSoundSwitchIsSavedHereAndOnTheServer() {
        SettingActivity setting = open(SettingActivity.class, null);
        View sound = setting.findViewById(R.id.switch_btn_push_sound);
        // The switch starts on. A tap stores push_sound "2" on the server and 2 in
        // push_sound_switch, whose default is 1.
        assertTrue(((Checkable) sound).isChecked());

        sound.performClick();

        waitUntil(() -> "2".equals(server.store.find("users", "phone", "13800000001").getString("push_sound")));
        assertEquals(2, SPUtils.getIntConfig("push_sound_switch", 1));
    }

    /**
     * Opens the about screen and taps the current-version row, which starts the version check.
     */
    private MineAboutMeActivity checkVersion() {
        MineAboutMeActivity about = open(MineAboutMeActivity.class, null);
        about.findViewById(R.id.rl_mine_dqbb).performClick();
        return about;
    }

    @Test
    public void anEqualVersionShowsNoUpdateDialog() {
        MineAboutMeActivity about = checkVersion();

        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An equal version gives only a toast: no dialog, and the new-version icon stays
        // INVISIBLE.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.iv_new_icon).getVisibility());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndDownloadsTheFile() {
        // With new_versions set to 4.7.0, the check finds an update and shows the dialog with that
        // name.
        server.store.object("appVersion").put("new_versions", "4.7.0");
        MineAboutMeActivity about = checkVersion();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("4.7.0", text(about, R.id.tv_new_version_name));
        assertEquals("发现新版本", text(dialog, R.id.tv_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_ok).performClick();

        // The download lands in apk/new-app.apk under the external cache dir. The wait needs
        // exactly 22 bytes on disk and the follow-up AlertDialog with its negative button.
        File apk = new File(about.getExternalCacheDir(), "apk/new-app.apk");
        waitUntil(() -> apk.length() == 22 && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE) != null);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts an intent with the APK MIME type.
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpdateCannotBeSkipped() {
        // With force "1" the update dialog hides both cancel and close.
        server.store.object("appVersion").put("new_versions", "4.10");
        server.store.object("appUpdate").put("force", "1");
        checkVersion();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).getVisibility());
    }
}
