/*
 * Exercises the services tab of IndexActivityNew: its two menu lists and the edit mode that saves
 * a new common set, the steward call, and a refused save. It also covers the staff evaluation
 * screens and the config entry on the staff list. Every test logs in the seeded user first.
 * servicesTab() closes all screens and opens a new main screen, so each call reads the menus
 * afresh from the server. click() and texts() from MainScreenTest find views by their text. The
 * evaluation tests open their activities directly, or with the intent the previous screen started.
 */
package com.pritatra;

import static com.pritatra.MainScreenTest.click;
import static com.pritatra.MainScreenTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.activity.staff_evaluation.DoEvaluationActivity;
import com.pritatra.activity.staff_evaluation.MineEvaluationHistoryActivity;
import com.pritatra.activity.staff_evaluation.StaffListActivity;
import com.pritatra.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The services tab with its editable common menus, the staff evaluation and the content pages. */
public class ServicesTest extends ServerTest {

    @Before
    public void loggedIn() {
        logIn("13800000001");
    }

    private View servicesTab() {
        // Closing the earlier main screen makes this call load the menus from the server again,
        // which is how the second read-back gets the saved order.
        closeScreens();
        IndexActivityNew main = open(IndexActivityNew.class, null);
        click(main.findViewById(R.id.ll_bottom_menu), "服务");
        View tab = MainScreenTest.tab(main, 1).getView();
        // Both lists are filled by the same reply, so a non-empty all-menus list means the tab has
        // loaded.
        waitUntil(() -> texts(tab.findViewById(R.id.rv_all_menus)).size() > 0);
        return tab;
    }

    @Test
    public void menusLoadAndAReorderIsSavedAndReadBack() {
        View tab = servicesTab();
        // The seeded common and all menus, in the order the server gives them.
        assertEquals(List.of("蓝牙开门", "联系管家", "物业缴费"), texts(tab.findViewById(R.id.rv_common_menus)));
        assertEquals(List.of("我的电梯", "公开问答", "报事报修", "扫一扫", "智能家居"), texts(tab.findViewById(R.id.rv_all_menus)));

        TextView edit = tab.findViewById(R.id.tv_edit);
        // The first tap enters edit mode. Tapping an all-menus entry adds it to the common set,
        // and tapping a common entry removes it. The second tap saves, and the label turns back to
        // "编辑" only after the server accepts.
        edit.performClick();
        click(tab.findViewById(R.id.rv_all_menus), "我的电梯");
        click(tab.findViewById(R.id.rv_common_menus), "蓝牙开门");
        edit.performClick();
        waitUntil(() -> "编辑".contentEquals(edit.getText()));

        // The server keeps the new common set as its ids, in order.
        assertEquals("2,3,4", server.store.find("custMenus", "phone", "13800000001").getString("privilege_ids"));
        View again = servicesTab();
        // The reopened tab fills from an asynchronous reply, so the wait is for the three saved
        // entries.
        waitUntil(() -> texts(again.findViewById(R.id.rv_common_menus)).size() == 3);
        assertEquals(List.of("联系管家", "物业缴费", "我的电梯"), texts(again.findViewById(R.id.rv_common_menus)));
    }

    @Test
    public void theStewardMenuCallsTheNumberTheServicesMenusGive() {
        IndexActivityNew main = open(IndexActivityNew.class, null);
        // The home tab also stores a steward number; clearing it makes the number in the dialog
        // come from the services tab's own menu data.
        waitUntil(() -> !SPUtils.getStr("steward_number", "").isEmpty()); // the home tab's
        SPUtils.setStr("steward_number", "");
        click(main.findViewById(R.id.ll_bottom_menu), "服务");
        View tab = MainScreenTest.tab(main, 1).getView();
        waitUntil(() -> texts(tab.findViewById(R.id.rv_common_menus)).size() > 0);

        click(tab.findViewById(R.id.rv_common_menus), "联系管家");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("05925550101", "呼叫")));
    }

    @Test
    public void aRejectedReorderKeepsTheUserEditing() {
        View tab = servicesTab();
        TextView edit = tab.findViewById(R.id.tv_edit);
        edit.performClick();
        // Changing the server's token for this user makes it reject the app's save. The edit label
        // must then stay at "完成" so the user can try again.
        server.store.find("users", "phone", "13800000001").put("token", "elsewhere");

        edit.performClick();

        waitUntil(() -> "编辑失败，请稍后再试。".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("完成", edit.getText().toString());
    }

    @Test
    public void anEvaluationIsMadeAndAppearsInTheHistory() {
        StaffListActivity staff = open(StaffListActivity.class, null);
        waitUntil(() -> texts(staff.findViewById(R.id.lrv)).contains("赵刚"));
        // Tapping a staff row starts the evaluation screen; the intent the tap started is passed
        // to open().
        staff.findViewById(R.id.lrv).findViewById(R.id.ll_by).performClick();
        DoEvaluationActivity evaluate = open(DoEvaluationActivity.class, shadowOf(staff).getNextStartedActivity());
        waitUntil(() -> texts(evaluate.findViewById(R.id.tfl_tags)).contains("响应及时"));

        click(evaluate.findViewById(R.id.tfl_tags), "响应及时");
        ((EditText) evaluate.findViewById(R.id.et_content)).setText("报修当天就来了");
        // tv_right submits the chosen tag and text. The evaluation screen closes and starts the
        // history, which must then list the new entry.
        evaluate.findViewById(R.id.tv_right).performClick();

        waitUntil(evaluate::isFinishing);
        MineEvaluationHistoryActivity history = open(MineEvaluationHistoryActivity.class, shadowOf(evaluate).getNextStartedActivity());
        waitUntil(() -> texts(history.findViewById(R.id.lrv)).contains("报修当天就来了"));
        assertTrue(texts(history.findViewById(R.id.lrv)).containsAll(List.of("赵刚", "响应及时")));
    }

    @Test
    public void anEvaluationNeedsATag() {
        // Opened directly with its two extras, without going through the staff list.
        Intent intent = new Intent().putExtra("type", 2).putExtra("system_user_id", "s1");
        DoEvaluationActivity evaluate = open(DoEvaluationActivity.class, intent);
        waitUntil(() -> texts(evaluate.findViewById(R.id.tfl_tags)).contains("态度冷淡"));

        evaluate.findViewById(R.id.tv_right).performClick();

        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
        // The table still holds only its one seeded row, so the submit without a tag reached no
        // server.
        assertEquals(1, server.store.table("evaluations").size());
    }

    @Test
    public void aConfigPageOpens() {
        StaffListActivity staff = open(StaffListActivity.class, null);
        View entry = staff.findViewById(R.id.iv_right_czzy);
        // The entry becomes visible only after the content config has loaded.
        waitUntil(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();

        Intent page = shadowOf(staff).getNextStartedActivity();
        assertEquals("com.pritatra.activity.WebInnerActivity", page.getComponent().getClassName());
        // The page is a WebInnerActivity whose url ends with the template config for code bypp.
        assertTrue(page.getStringExtra("url").endsWith("templateConfig.html?config_code=bypp&backToMain=1"));
    }

    @Test
    public void withoutAConfigTheEntryStaysHidden() {
        // With no content configs on the server, the entry must stay GONE even after the staff
        // list has loaded.
        server.store.table("contentConfigs").clear();
        StaffListActivity staff = open(StaffListActivity.class, null);
        waitUntil(() -> texts(staff.findViewById(R.id.lrv)).contains("赵刚"));

        assertEquals(View.GONE, staff.findViewById(R.id.iv_right_czzy).getVisibility());
    }
}
