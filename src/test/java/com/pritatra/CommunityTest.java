/*
 * Robolectric tests that drive the community screens against a fake server whose store already
 * holds sample posts, questions, activities, plans and discussions. Each test opens an activity,
 * waits for the asynchronous load to land and then checks the texts the lists render and the rows
 * the server store keeps. The static helpers read an LRecyclerView by binding its adapter
 * positions between the refresh header and the load-more footer, trigger paging by scrolling to
 * the end, and find popups and rows by their text. The fault-path tests change the store or a
 * route after a screen has loaded, then check that the list or the store stayed as it was.
 */
package com.pritatra;

import static com.pritatra.MainScreenTest.click;
import static com.pritatra.MainScreenTest.findPager;
import static com.pritatra.MainScreenTest.texts;
import static com.pritatra.MainScreenTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.pritatra.Fragment.ListGZJHContainerFragment;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.activity.ESXZListActivity;
import com.pritatra.activity.LLFXListActivity;
import com.pritatra.activity.ListGZJHActivity;
import com.pritatra.activity.SQHDListActivity;
import com.pritatra.activity.community.ListGKWDActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.ui.sqys.SQYSListActivity;
import com.pritatra.ui.sqys.SQYSListMineActivity;
import com.pritatra.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The community tab and the lists it opens. */
public class CommunityTest extends ServerTest {

    /**
     * The seeded post's content. The comment test ties it to sociality 601, so the like and
     * comment counts read beside this text are that post's counts.
     */
    private static final String POST = "小区的樱花开了，大家可以去中心花园看看";

    /**
     * Clears the cached token and the saved service before logging in again, so every test starts
     * from the same session whatever an earlier test left behind.
     */
    @Before
    public void freshState() {
        CacheHelper.removeToken();
        CacheHelper.saveServiceWithoutLogin(null);
        logIn("13800000001");
    }

    /** The rows of a list between its refresh header and load-more footer, as their texts. */
    @SuppressWarnings("unchecked")
    static List<List<String>> rows(RecyclerView list) {
        // The raw adapter wraps the list's own adapter with one header at position 0 and one
        // footer at the last position. The loop keeps positions 1 to count-2: with 22 items it
        // reads positions 1 to 20, which is 20 rows. Each row gets a fresh holder bound at its
        // position, so rows that are scrolled off screen are read as well.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /**
     * Joins the first text of each row, each followed by '|', for example "A|B|". The trailing
     * pipe is why the assertions match whole items with startsWith and endsWith.
     */
    static String firstTexts(LRecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (List<String> row : rows(list)) {
            out.append(row.get(0)).append('|');
        }
        return out.toString();
    }

    /**
     * Rows only: the item count minus the header and the footer, on the same layout that rows()
     * assumes.
     */
    static int count(LRecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    static void scrollToEnd(LRecyclerView list) {
        // Jumps to the footer and runs the main looper so the layout settles. It then reports the
        // idle scroll state directly, so the list's load-more check runs as it would after a real
        // scroll stops.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The last window shown (a popup). */
    static View latestWindow() {
        // Takes the last root view name as the newest window. This relies on the window manager
        // keeping its roots in the order they were added.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /**
     * Climbs from the matching text view to the ancestor whose parent is the RecyclerView, which
     * is the row's item view. If the text is not inside a RecyclerView, the climb reaches a null
     * parent and throws.
     */
    static View row(View list, String text) {
        View view = withText(list, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Reads another view in the same row by id, for example the like count shown next to POST.
     */
    static String textOf(View list, String rowText, int id) {
        return ((TextView) row(list, rowText).findViewById(id)).getText().toString();
    }

    @Test
    public void theCommunityTabShowsItsModules() {
        // Every module fills in from its own request, so the wait covers all four before any
        // assertion. The question and activity modules count as loaded once their pagers exist.
        IndexActivityNew main = open(IndexActivityNew.class, null);
        click(main.findViewById(R.id.ll_bottom_menu), "社区");
        waitUntil(() -> texts(main.findViewById(R.id.fl_esxz)).contains("九成新儿童自行车转让")
                && texts(main.findViewById(R.id.fl_llfx)).contains(POST)
                && findPager(main.findViewById(R.id.fl_gkwd)) != null && findPager(main.findViewById(R.id.fl_rmhd)) != null);

        // Three question pages and two activity pages come from the seeded data for the logged-in
        // service.
        assertEquals(3, findPager(main.findViewById(R.id.fl_gkwd)).getAdapter().getCount());
        assertEquals(2, findPager(main.findViewById(R.id.fl_rmhd)).getAdapter().getCount());
        assertTrue(texts(main.findViewById(R.id.fl_gkwd)).contains("快递柜放满了怎么办？"));
        assertTrue(texts(main.findViewById(R.id.fl_rmhd)).containsAll(List.of("亲子植树活动", "去参加", "邻里乒乓球赛", "去看看")));
        click(main.findViewById(R.id.fl_gkwd), "更多");
        assertEquals(ListGKWDActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theActivityListPagesOn() {
        // Twenty extra listed activities for service 101. With the two seeded ones in front, the
        // first page holds 20 rows (the seeded two, then 活动0 to 活动17). Scrolling loads 活动18 and
        // 活动19 for 22 rows, which is why the tail check spans both pages.
        for (int i = 0; i < 20; i++) {
            server.store.add("activities", new JSONObject().fluentPut("service_id", "101").fluentPut("business_id", "90" + i)
                    .fluentPut("business_name", "活动" + i).fluentPut("apply_type_cd", "20").fluentPut("listed", "1"));
        }
        SQHDListActivity list = open(SQHDListActivity.class, null);
        LRecyclerView rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> count(rows) == 20);
        assertTrue(firstTexts(rows).startsWith("亲子植树活动|邻里乒乓球赛|活动0|"));

        scrollToEnd(rows);

        waitUntil(() -> count(rows) == 22);
        assertTrue(firstTexts(rows).endsWith("|活动16|活动17|活动18|活动19|"));
    }

    @Test
    public void aLikeChangesTheCountAndAnotherTakesItBack() {
        LLFXListActivity list = open(LLFXListActivity.class, null);
        View rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> texts(rows).contains(POST));
        // The store starts with one praise row for post 601, so the count starts at 1.
        assertEquals("1", textOf(rows, POST, R.id.tv_zan_number));

        // The first tap adds a praise row and raises the count to 2. The second tap removes it,
        // and the toast reports the points and growth value that were taken back.
        row(rows, POST).findViewById(R.id.iv_zan).performClick();
        waitUntil(() -> "2".equals(textOf(rows, POST, R.id.tv_zan_number)));
        assertEquals(2, server.store.where("socialPraises", "sociality_id", "601").size());

        row(rows, POST).findViewById(R.id.iv_zan).performClick();
        waitUntil(() -> "1".equals(textOf(rows, POST, R.id.tv_zan_number)));
        assertEquals(1, server.store.where("socialPraises", "sociality_id", "601").size());
        waitUntil(() -> "积分-1，成长值-1".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentMadeOnThePostsPageShowsInTheList() {
        LLFXListActivity list = open(LLFXListActivity.class, null);
        View rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> texts(rows).contains(POST));

        click(rows, POST);
        // A tap on the post opens a web page whose address is passed in the "url" extra and
        // carries socialityId=601.
        String page = shadowOf(list).getNextStartedActivity().getStringExtra("url");
        assertEquals(server.url() + "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html?socialityId=601", page);
        // the page stores the comment, then its backToMain({sign: "neighborhoodCircle"}) posts the update
        server.store.find("socialities", "sociality_id", "601").put("comment_number", "3");
        // Stands in for the page: the store already holds the new comment count, and the sticky
        // update event makes the list reload and show 3.
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LLFX_LIST_NEW));

        waitUntil(() -> "3".equals(textOf(rows, POST, R.id.tv_comment_number)));
    }

    @Test
    public void theSecondHandListPagesOn() {
        // Twenty second-hand items (type 3) behind the seeded bicycle listing make the first page
        // 20 rows. Scrolling brings 1 more, so 闲置19 lands at index 20.
        for (int i = 0; i < 20; i++) {
            server.store.add("socialities", new JSONObject().fluentPut("service_id", "101").fluentPut("sociality_id", "80" + i)
                    .fluentPut("sociality_type", "3").fluentPut("content", "闲置" + i).fluentPut("create_user", "2003"));
        }
        ESXZListActivity list = open(ESXZListActivity.class, null);
        LRecyclerView rows = list.findViewById(R.id.lrv_esxz);
        waitUntil(() -> count(rows) == 20);
        assertTrue(rows(rows).get(0).contains("九成新儿童自行车转让"));

        scrollToEnd(rows);

        waitUntil(() -> count(rows) == 21);
        assertTrue(rows(rows).get(20).contains("闲置19"));
    }

    @Test
    public void theQuestionSortPutsOtherQuestionsFirstAndPagesOn() {
        // Nine questions dated 1 to 9 March. The first page shows 10 rows, with the three seeded
        // questions first in the default order; scrolling brings the other 2, for 12 in all.
        for (int i = 0; i < 9; i++) {
            server.store.add("questions", new JSONObject().fluentPut("cust_open_faq_id", "60" + i).fluentPut("service_id", "101")
                    .fluentPut("open_faq_content", "问题" + i).fluentPut("create_user", "2003").fluentPut("cust_name", "陈明")
                    .fluentPut("create_date", "2024-03-0" + (i + 1) + " 10:00:00").fluentPut("view_count", 0).fluentPut("answer_count", 0));
        }
        ListGKWDActivity list = open(ListGKWDActivity.class, null);
        LRecyclerView rows = list.findViewById(R.id.lrv);
        waitUntil(() -> count(rows) == 10);
        assertTrue(firstTexts(rows).startsWith("快递柜放满了怎么办？|小区电动车充电桩什么时候安装？|地下车库的照明可以延长吗？|"));
        scrollToEnd(rows);
        waitUntil(() -> count(rows) == 12);

        // The title opens the sort popup. The looper is run so the popup's items are laid out
        // before one is clicked by its text.
        list.findViewById(R.id.tv_title).performClick();
        View popup = latestWindow();
        shadowOf(Looper.getMainLooper()).idle();
        click(popup, "按浏览数从高到低排序");

        // Sorting by views from high to low puts the seeded three in the reverse order, and the
        // choice is saved as sort mode 2, the default passed here being 1.
        waitUntil(() -> firstTexts(rows).startsWith("地下车库的照明可以延长吗？|小区电动车充电桩什么时候安装？|快递柜放满了怎么办？|"));
        assertEquals(2, SPUtils.getIntConfig("gkwd_sort_mode", 1));
    }

    @Test
    public void theWorkPlanFilterChangesTheOrderAndTheTabsTheState() {
        ListGZJHActivity plans = open(ListGZJHActivity.class, null);
        // the counts come in a request of their own
        waitUntil(() -> list(plans, 1) != null && count(list(plans, 1)) == 4 && !text(plans, R.id.tv_task_all_num).isEmpty());
        assertEquals("地下车库深度清洁|中心花园草坪修剪|楼道深度保洁|电梯年检|", firstTexts(list(plans, 1)));
        assertEquals(List.of("5", "4", "1"), List.of(text(plans, R.id.tv_task_all_num), text(plans, R.id.tv_task_doing_num),
                text(plans, R.id.tv_task_done_num)));

        // The right-hand title button opens the filter popup. Choosing oldest start time first and
        // confirming reverses the four plans. The done tab then builds its own fragment (type 2),
        // which holds one plan.
        plans.findViewById(R.id.tv_right).performClick();
        View popup = latestWindow();
        shadowOf(Looper.getMainLooper()).idle();
        click(popup.findViewById(R.id.rv_filter_sort), "开始时间从旧到新");
        popup.findViewById(R.id.tv_popup_gzjh_ok).performClick();

        waitUntil(() -> "电梯年检|楼道深度保洁|中心花园草坪修剪|地下车库深度清洁|".equals(firstTexts(list(plans, 1))));
        plans.findViewById(R.id.rl_task_done).performClick();
        waitUntil(() -> list(plans, 2) != null && "中心花园补种|".equals(firstTexts(list(plans, 2))));
    }

    @Test
    public void theWorkPlanListPagesOn() {
        // Nine plans of type 03 that began 60 to 68 days ago. The first page shows 10; scrolling
        // brings 3 more for 13 in all, 4 seeded plus these 9, with the two oldest, 巡检7 and 巡检8,
        // last.
        for (int i = 0; i < 9; i++) {
            server.store.add("workPlans", new JSONObject().fluentPut("service_id", "101").fluentPut("plan_id", "72" + i)
                    .fluentPut("plan_name", "巡检" + i).fluentPut("plan_type", "03").fluentPut("plan_state", "1")
                    .fluentPut("plan_begin_time", java.time.LocalDate.now().minusDays(60 + i).toString()));
        }
        ListGZJHActivity plans = open(ListGZJHActivity.class, null);
        waitUntil(() -> list(plans, 1) != null && count(list(plans, 1)) == 10);

        scrollToEnd(list(plans, 1));

        waitUntil(() -> count(list(plans, 1)) == 13);
        assertTrue(firstTexts(list(plans, 1)).endsWith("|巡检7|巡检8|"));
    }

    static LRecyclerView list(ListGZJHActivity plans, int type) {
        // Each tab fragment is tagged with the container fragment's class name plus its type, for
        // example the class name followed by "1" for the first tab.
        androidx.fragment.app.Fragment tab = plans.getSupportFragmentManager().findFragmentByTag(ListGZJHContainerFragment.class.getName() + type);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.lrv_list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theDiscussionSortChangesTheOrder() {
        // Discussion 703 has three participants and the nine added after it have none. Together
        // with the seeded discussion, the list shows 10 rows on its first page and 11 after
        // scrolling.
        server.store.add("discussions", new JSONObject().fluentPut("service_id", "101").fluentPut("discuss_id", "703")
                .fluentPut("discuss_name", "健身器材放在哪里").fluentPut("discuss_type", "1").fluentPut("create_user_client", "2")
                .fluentPut("discuss_begin_date", "2024-03-01").fluentPut("discuss_end_date", "2024-03-30")
                .fluentPut("create_phone", "13900000009").fluentPut("joined", new JSONArray(List.of("1", "2", "3"))).fluentPut("iconList", new JSONArray()));
        for (int i = 0; i < 9; i++) {
            server.store.add("discussions", new JSONObject().fluentPut("service_id", "101").fluentPut("discuss_id", "71" + i)
                    .fluentPut("discuss_name", "议题" + i).fluentPut("discuss_type", "1").fluentPut("discuss_begin_date", "2023-01-0" + (i + 1))
                    .fluentPut("joined", new JSONArray()));
        }
        SQYSListActivity discussions = open(SQYSListActivity.class, null);
        LRecyclerView rows = discussions.findViewById(R.id.lrv_list);
        waitUntil(() -> count(rows) == 10);
        assertTrue(firstTexts(rows).startsWith("健身器材放在哪里|a 宠物散步区域怎么划|"));
        scrollToEnd(rows);
        waitUntil(() -> count(rows) == 11);

        // Sorting by participant count puts the seeded discussion ahead of 703, then the others.
        // The sort button then offers the other choice, sort by publish time.
        click(discussions.findViewById(R.id.tv_right), "按参与人数");

        waitUntil(() -> firstTexts(rows).startsWith("a 宠物散步区域怎么划|健身器材放在哪里|议题8|"));
        assertEquals("按发布时间", text(discussions, R.id.tv_right));
        discussions.findViewById(R.id.tv_tab_2).performClick();
        waitUntil(() -> texts(discussions.findViewById(R.id.fl_sqys_container)).contains("是否增设电动车充电桩"));
    }

    @Test
    public void myDiscussionsAreTheOnesIStartedAndJoined() {
        SQYSListMineActivity mine = open(SQYSListMineActivity.class, null);
        View container = mine.findViewById(R.id.fl_sqys_container);
        waitUntil(() -> texts(container).contains("a 宠物散步区域怎么划"));
        // The first three texts on the screen are its title and the two tab labels. The first tab
        // lists only the discussions the user started, so the other seeded discussion is absent.
        assertEquals(List.of("我的议事", "我发起的", "我参与的"), texts(mine.findViewById(android.R.id.content)).subList(0, 3));
        assertTrue(!texts(container).contains("是否增设电动车充电桩"));

        mine.findViewById(R.id.tv_tab_2).performClick();
        // The second tab's fragment is tagged "sqys1" and only exists after the tap, so the wait
        // checks it for null first.
        waitUntil(() -> mine.getSupportFragmentManager().findFragmentByTag("sqys1") != null
                && texts(mine.getSupportFragmentManager().findFragmentByTag("sqys1").getView()).contains("a 宠物散步区域怎么划"));
    }

    // fault paths

    @Test
    public void aCentreWithoutOpenQuestionsHidesThatModule() {
        IndexActivityNew main = open(IndexActivityNew.class, null);
        waitUntil(() -> texts(main.findViewById(R.id.menuC)).contains("更多"));
        // Switching to service 102 through the sticky event. The home menu showing the remote-open
        // item confirms the switch before the community tab is opened.
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID).setServiceId(102));
        waitUntil(() -> texts(main.findViewById(R.id.menuC)).contains("远程开门"));
        click(main.findViewById(R.id.ll_bottom_menu), "社区");

        // That the post module shows its prompt to publish marks the tab as loaded for 102. The
        // question module is hidden and the activity module renders no text.
        waitUntil(() -> texts(main.findViewById(R.id.fl_llfx)).contains("去发布") && main.findViewById(R.id.ll_gkwd_module) != null);
        assertEquals(View.GONE, main.findViewById(R.id.ll_gkwd_module).getVisibility());
        assertTrue(texts(main.findViewById(R.id.fl_rmhd)).isEmpty());
    }

    @Test
    public void anActivityTakenOffSinceTheListLoadedSaysSo() {
        SQHDListActivity list = open(SQHDListActivity.class, null);
        View rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> texts(rows).contains("亲子植树活动"));
        // Takes the activity off the list in the store only after the screen has loaded it, so the
        // screen still shows it when the button is tapped.
        server.store.find("activities", "business_id", "501").put("listed", "0");

        row(rows, "亲子植树活动").findViewById(R.id.tv_sqhd_go).performClick();

        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("【亲子植树活动】已经下架"));
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aLikeAfterTheLoginExpiredChangesNothing() {
        LLFXListActivity list = open(LLFXListActivity.class, null);
        View rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> texts(rows).contains(POST));
        // Blanks the user's token in the store, so the server refuses the next call made with the
        // app's cached token.
        server.store.find("users", "phone", "13800000001").put("token", "");

        row(rows, POST).findViewById(R.id.iv_zan).performClick();

        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", textOf(rows, POST, R.id.tv_zan_number));
        assertEquals(1, server.store.where("socialPraises", "sociality_id", "601").size());
    }

    @Test
    public void aDeleteAfterTheLoginExpiredKeepsThePost() {
        LLFXListActivity list = open(LLFXListActivity.class, null);
        View rows = list.findViewById(R.id.lrv_list);
        waitUntil(() -> texts(rows).contains(POST));
        server.store.find("users", "phone", "13800000001").put("token", "");

        row(rows, POST).findViewById(R.id.tv_del).performClick();
        // The delete asks for confirmation in a dialog, and the failure only comes after the
        // request is refused.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        waitUntil(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(rows).contains(POST));
        assertEquals(1, server.store.where("socialities", "sociality_id", "601").size());
    }

    @Test
    public void aListWhoseServerFailsStaysEmptyAndStopsRefreshing() {
        // The question-list route's handler returns null. The list must still end its refresh,
        // showing the refresh-complete header text, and hold no rows.
        server.route("/web-cust/mobile/cust/qryQuestionAnswerList", call -> null);
        ListGKWDActivity list = open(ListGKWDActivity.class, null);
        LRecyclerView rows = list.findViewById(R.id.lrv);

        waitUntil(() -> texts(rows).contains("刷新完成"));
        assertEquals(0, count(rows));
    }
}
