/*
 * Drives the main screen IndexActivityNew against the server data: the home tab's menus, notices,
 * banner and centre name, the bottom tabs, the mall page, the scanner, the floating open-door
 * button and the choice of service centre. The tests read the UI through the static helpers texts,
 * withText, click, findPager and tab. The first four walk the view tree depth-first; tab looks
 * fragments up by tag. MineTest reuses click and tab. Each test starts logged out with no centre
 * saved for use without login, and calls logIn when it needs a resident.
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
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.activity.ServicesSelectActivity;
import com.pritatra.activity.index.QueryServiceByLocationActivity;
import com.pritatra.config.GlobalFlage;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.SPUtils;
import com.pritatra.view.CustomeMovebutton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: its tabs and the home tab with the data of the user's service centre. */
public class MainScreenTest extends ServerTest {

    @Before
    public void loggedOut() {
        // Clearing both the token and the saved centre is what sends aGuestChoosesACentreFirst to
        // the centre picker.
        CacheHelper.removeToken();
        CacheHelper.saveServiceWithoutLogin(null);
    }

    IndexActivityNew openHome() {
        IndexActivityNew main = open(IndexActivityNew.class, null);
        // The menu row showing its last entry, 更多, counts as the home being loaded; tests that
        // need other sections wait for those separately.
        waitUntil(() -> texts(main.findViewById(R.id.menuC)).contains("更多"));
        return main;
    }

    /** The visible texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are not VISIBLE add nothing, and neither do their subtrees, so an INVISIBLE
        // parent hides children that are themselves VISIBLE.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Text is collected parent before children and skips empty TextViews. For a row of icon,
        // title and badge the list reads title, then badge.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string, whether
     * visible or not. It returns null when nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the list row (or view) that holds the text. */
    static void click(View root, String text) {
        View view = withText(root, text);
        // Climbs from the text to the nearest ancestor with a click listener. The text must exist
        // under root and some ancestor must be clickable; otherwise the null view or the root's
        // parent ends the walk with an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static Fragment tab(FragmentActivity main, int position) {
        // Fragments are tagged "tab" plus their position, tab0 to tab4. The lookup gives null
        // until that tab has been added.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + position);
    }

    @Test
    public void opensOnTheHomeTabWithTheServerData() {
        logIn("13800000001");
        IndexActivityNew main = openHome();
        // The notice list fills later than the menu row, so it is waited on separately.
        waitUntil(() -> texts(main.findViewById(R.id.proclaimC)).contains("小区绿化改造进度公示"));

        assertEquals("翠湖花园", ((TextView) main.findViewById(R.id.services)).getText().toString());
        assertEquals(List.of("蓝牙开门", "联系管家", "物业缴费", "更多"), texts(main.findViewById(R.id.menuC)));
        assertTrue(texts(main.findViewById(R.id.proclaimC)).contains("关于4月12日停水检修的通知"));
        // The server data holds two banner pages, counted through the pager's adapter.
        androidx.viewpager.widget.ViewPager banner = findPager(main.findViewById(R.id.bannerContainer));
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(tab(main, 0).isVisible());
        // GlobalFlage.HOME_TAB_POSITION follows the shown tab: 0 here, 1 and 4 in later tests.
        assertEquals(0, GlobalFlage.HOME_TAB_POSITION);
    }

    /**
     * Returns the first ViewPager in depth-first order below the view, or null.
     */
    static androidx.viewpager.widget.ViewPager findPager(View view) {
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            return (androidx.viewpager.widget.ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            androidx.viewpager.widget.ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTabChangeSwitchesFragments() {
        logIn("13800000001");
        IndexActivityNew main = openHome();

        // 更多 on the home menu switches to tab 1 rather than opening a screen. The tab is created
        // on demand, hence the wait for it to exist and show.
        click(main.findViewById(R.id.menuC), "更多");
        waitUntil(() -> tab(main, 1) != null && tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
        assertEquals(1, GlobalFlage.HOME_TAB_POSITION);
        // The switch also stores the is_home_tab12 preference as true.
        assertTrue(SPUtils.getBoolConfig("is_home_tab12", false));

        // The return to the home tab through 首页 is asserted without a wait, so it takes effect
        // within the click.
        click(main.findViewById(R.id.ll_bottom_menu), "首页");
        assertTrue(tab(main, 0).isVisible());
        assertTrue(tab(main, 1).isHidden());
    }

    @Test
    public void theMineTabGetsItsServiceCountsFromTheMainScreen() {
        logIn("13800000001");
        IndexActivityNew main = openHome();

        click(main.findViewById(R.id.ll_bottom_menu), "我的");

        // Tab 4 is the mine tab. The main screen hands it the service counts: server_4_badge shows
        // "1", server_1_badge is visible and server_3_badge is gone.
        View mine = tab(main, 4).getView();
        waitUntil(() -> "1".contentEquals(((TextView) mine.findViewById(R.id.server_4_badge)).getText()));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.server_1_badge).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.server_3_badge).getVisibility());
        assertEquals(4, GlobalFlage.HOME_TAB_POSITION);
    }

    @Test
    public void theMallTabShowsTheMallPage() {
        logIn("13800000001");
        IndexActivityNew main = openHome();

        click(main.findViewById(R.id.ll_bottom_menu), "商城");

        android.webkit.WebView mall = main.findViewById(R.id.wv_mall);
        // The load URL appears only after the tab starts loading, so it is polled. It must be the
        // server's mall login page with a ticket parameter.
        waitUntil(() -> shadowOf(mall).getLastLoadedUrl() != null);
        assertTrue(shadowOf(mall).getLastLoadedUrl().startsWith(server.url() + "/mall/login.html?"));
        assertTrue(shadowOf(mall).getLastLoadedUrl().contains("ticket="));
        assertTrue(tab(main, 0).isHidden());
    }

    @Test
    public void theMonthlyAppraisalOpensFromTheHome() {
        logIn("13800000001");
        SPUtils.setBoolConfig("SHOW_GUIDE_JF_INDEX", false);
        IndexActivityNew main = openHome();
        View appraise = main.findViewById(R.id.appraise_index);
        waitUntil(() -> appraise.getVisibility() == View.VISIBLE);

        appraise.performClick();
        // Running the main looper's pending tasks lets the dialog fragment commit before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The dialog lives in the home tab's child fragment manager, not the activity's.
        Fragment dialog = tab(main, 0).getChildFragmentManager().findFragmentByTag("webDialogFragment");
        // The page in the dialog is the com.tencent.smtt.sdk WebView, not android.webkit's.
        com.tencent.smtt.sdk.WebView page = ((androidx.fragment.app.DialogFragment) dialog).getDialog().findViewById(R.id.contentC);
        assertEquals(server.url() + "/web-cust/mobile/proprietor/monthAppraise/monthAppraise.html", page.getUrl());
        // Once the appraisal opens, its entry hides and a preference records that it was shown.
        assertEquals(View.GONE, appraise.getVisibility());
        assertTrue(SPUtils.getBoolConfig("show_month_appraise_about_float_open_door_", false));
    }

    @Test
    public void theTabIconsComeFromTheServer() {
        logIn("13800000001");
        IndexActivityNew main = openHome();
        ImageView homeIcon = main.findViewById(R.id.ll_bottom_menu).findViewById(R.id.iv_tab_icon);

        // The selected home icon fetched from the server is written as selecthomeIcon5 in the
        // app's files dir. After that the tab icon must stop being the built-in
        // icon_main_tab_selected.
        waitUntil(() -> new java.io.File(App.getApp().getFilesDir(), "selecthomeIcon5").exists());
        waitUntil(() -> shadowOf(homeIcon.getDrawable()).getCreatedFromResId() != R.drawable.icon_main_tab_selected);
    }

    /** Taps 扫一扫 on the services tab of the logged-in resident's main screen. */
    private IndexActivityNew tapScan() {
        logIn("13800000001");
        // CAMERA is granted before the screen opens, so the scan tap meets an already granted
        // permission.
        shadowOf(App.getApp()).grantPermissions(android.Manifest.permission.CAMERA);
        IndexActivityNew main = openHome();
        click(main.findViewById(R.id.ll_bottom_menu), "服务");
        View services = tab(main, 1).getView();
        // The services tab, tab 1, lists its menus in rv_all_menus once its data arrives.
        waitUntil(() -> texts(services.findViewById(R.id.rv_all_menus)).contains("扫一扫"));

        click(services.findViewById(R.id.rv_all_menus), "扫一扫");
        return main;
    }

    @Test
    public void aScanOpensTheScanner() {
        IndexActivityNew main = tapScan();

        // The scanner is started by the ZXing SCAN action rather than by a named class.
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aScannedLinkWithAnEmptyCentreIdIsRefused() {
        IndexActivityNew main = tapScan();
        // The scan intent is kept so its result can be handed back to the main screen with
        // receiveResult.
        Intent scan = shadowOf(main).getNextStartedActivity();

        // A scanned path whose service_id is empty must give the toast and start nothing.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "/web-cust/mobile/proprietor/workPlan/workPlanList.html?service_id="));

        assertEquals("您所在的服务中心没有该内容!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMenuItemOpensItsScreen() {
        logIn("13800000001");
        IndexActivityNew main = openHome();

        click(main.findViewById(R.id.menuC), "蓝牙开门");

        assertEquals("com.pritatra.activity.BLEOpenDoorActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingTheServiceCentreReloadsTheHomeData() {
        logIn("13800000001");
        IndexActivityNew main = openHome();
        // Centre 101's activities are shown first, so that their removal after the switch proves
        // something.
        waitUntil(() -> texts(main.findViewById(R.id.fl_index_sqhd)).contains("亲子植树活动"));

        main.findViewById(R.id.services).performClick();
        // Tapping the centre name starts the selector for a result. The test opens the selector
        // with that intent and passes its result code and intent back, as the system would.
        Intent request = shadowOf(main).getNextStartedActivity();
        ServicesSelectActivity select = open(ServicesSelectActivity.class, request);
        click(select.findViewById(R.id.ll_services), "海湾小区");
        shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        waitUntil(() -> texts(main.findViewById(R.id.menuC)).contains("远程开门"));
        assertEquals("海湾小区", ((TextView) main.findViewById(R.id.services)).getText().toString());
        assertEquals(List.of("蓝牙开门", "远程开门", "更多"), texts(main.findViewById(R.id.menuC)));
        // The chosen centre id 102 is cached and readable without login.
        assertEquals("102", CacheHelper.getCurSerIdIgnoreLogin());
        // 海湾小区 has no activities: the old centre's are gone
        waitUntil(() -> !texts(main.findViewById(R.id.fl_index_sqhd)).contains("亲子植树活动"));
        // the home tab signs the resident in to the centre's video talk
        waitUntil(() -> server.store.find("qcloudUsers", "uid", "XQ0102-user-13800000001") != null);
    }

    @Test
    public void aGuestChoosesACentreFirst() {
        // With no token and no saved centre, opening the main screen starts
        // QueryServiceByLocationActivity at once.
        IndexActivityNew main = open(IndexActivityNew.class, null);
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(QueryServiceByLocationActivity.class.getName(), choose.getComponent().getClassName());
        QueryServiceByLocationActivity query = open(QueryServiceByLocationActivity.class, choose);
        waitUntil(() -> texts(query.findViewById(R.id.ll_services)).contains("京华苑"));

        click(query.findViewById(R.id.ll_services), "京华苑");

        // Choosing a centre finishes the picker, and the home then loads that centre's menus and
        // name.
        assertTrue(query.isFinishing());
        waitUntil(() -> texts(main.findViewById(R.id.menuC)).contains("物业缴费"));
        assertEquals("京华苑", ((TextView) main.findViewById(R.id.services)).getText().toString());
    }

    @Test
    public void theFloatingOpenDoorButtonFollowsTheDoorMenus() {
        logIn("13800000001");
        SPUtils.setBoolConfig("SHOW_GUIDE_JF_INDEX", false);
        IndexActivityNew main = openHome();
        // centre 101 opens doors one way only (bluetooth): the button shows
        waitUntil(() -> "1".equals(SPUtils.getStr("float_open_door_isshow_by_menu", "")));
        // The floating button has its own window, so it is counted among the window manager's root
        // views rather than in the activity's tree.
        assertEquals(1, windowsWithButton(main));

        // centre 102 has three ways: no button
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID).setServiceId(102));
        // After the sticky JS_CHANGE_SERVICEID event moves the screen to centre 102, the
        // preference turns to "-1" and the button's window goes away.
        waitUntil(() -> "-1".equals(SPUtils.getStr("float_open_door_isshow_by_menu", "")) && windowsWithButton(main) == 0);
    }

    /**
     * Counts the windows in the process whose root view is a CustomeMovebutton, using
     * WindowManagerGlobal's root names.
     */
    private static int windowsWithButton(Activity main) {
        int count = 0;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            count += WindowManagerGlobal.getInstance().getRootView(name) instanceof CustomeMovebutton ? 1 : 0;
        }
        return count;
    }

    @Test
    public void anUnknownCentreShowsTheServersMessage() {
        logIn("13800000001");
        // Removing the home config for the centre of the user's first customer makes the server
        // answer with the unknown-centre message.
        JSONObject cust = server.store.find("users", "phone", "13800000001").getJSONArray("cust").getJSONObject(0);
        server.store.table("homeConfigs").remove(server.store.find("homeConfigs", "service_id", cust.getString("service_id")));

        IndexActivityNew main = open(IndexActivityNew.class, null);

        // The message is searched in the decor view of every shown dialog.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("服务中心不存在")));
        // Without 更多 in the menu row, no home data was shown.
        assertFalse(texts(main.findViewById(R.id.menuC)).contains("更多"));
    }

    @Test
    public void remoteOpeningNeedsTheRemoteDoorAccount() {
        logIn("13800000001");
        // With remote_open_door_get_flag "false", remoteOpenDoor stops at the toast and no
        // remote_open_android log reaches the server.
        SPUtils.setStr("remote_open_door_get_flag", "false");

        IndexActivityNew.remoteOpenDoor(App.getApp());

        assertEquals("未获取到远程开门信息，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.find("remoteOpenLogs", "inf_code", "remote_open_android"));
    }
}
