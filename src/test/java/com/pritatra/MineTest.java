package com.pritatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.config.GlobalFlage;
import com.pritatra.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The mine tab, the user's data and its changes, settings, logout and the version check. */
public class MineTest extends ServerTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void freshState() {
        EventBus.getDefault().removeAllStickyEvents();
        GlobalFlage.HOME_TAB_POSITION = 0;
        SPUtils.setBoolConfig("SHOW_GUIDE_MINE_JF", false);
        CacheHelper.removeToken();
        MainScreenTest.logIn(server, "13800000001");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen on the mine tab; returns the tab's view. */
    private View openMineTab() {
        IndexActivityNew main = open(IndexActivityNew.class, null);
        MainScreenTest.click(main.findViewById(R.id.ll_bottom_menu), "我的");
        return MainScreenTest.tab(main, 4).getView();
    }

    @Test
    public void theTabShowsTheUsersData() {
        View mine = openMineTab();

        waitUntil(() -> "积分值120".equals(text(mine, R.id.tv_jf)));
        assertEquals("成长值350", text(mine, R.id.tv_czz));
        assertEquals("林晓东", text(mine, R.id.userName));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login_layer).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_no_login_layer).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_member).getVisibility());
        waitUntil(() -> mine.findViewById(R.id.rl_mine_yldk).getVisibility() == View.VISIBLE);
    }
}
