/*
 * Tests the community part of the older screens against the stub server's seed tables. News kinds
 * load into a grid; a kind opens its list, and an item opens WebViewActivity at the item's page.
 * Nearby shops of a kind list with the named nearest shop first, and an activity's detail page
 * takes comments while its sign-up follows the dates stored for it, which the last test widens.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.pritatra.R;

import org.junit.Test;

/** The community of the older screens: news by kind opened as web pages, nearby shops, activities. */
public class CommunityTest extends OldScreenTest {

    @Test
    public void newsOfAKindIsListedAndOpensItsWebPage() {
        CommunityInfoActivity kinds = start(CommunityInfoActivity.class, new Intent());
        GridView grid = kinds.findViewById(R.id.gridview_community_info);
        // The stub server supplies two news kinds.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The view is null and the id is 0; only the position selects the kind.
        grid.performItemClick(null, 0, 0);
        CommunityInfoListActivity news = next(kinds, CommunityInfoListActivity.class);
        ListView list = list(news.getWindow().getDecorView(), R.id.listview_community_info);
        waitRows(list, 2);
        tap(list, 0);
        WebViewActivity page = next(news, WebViewActivity.class);
        assertEquals("电梯检修", text(page, R.id.communityInfo_title));
        assertEquals(server.url() + "/files/old_question.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // These extras open the list directly for kind "T2", which holds one item.
        CommunityInfoListActivity convenience = start(CommunityInfoListActivity.class, new Intent()
                .putExtra("InfoTypeId", "T2").putExtra("InfoTypeName", "便民信息").putExtra("Flg", 0));
        waitRows(list(convenience.getWindow().getDecorView(), R.id.listview_community_info), 1);
    }

    @Test
    public void nearbyShopsOfAKindAreListedNearestFirst() {
        ZBSHActivity kinds = start(ZBSHActivity.class, new Intent());
        ((GridView) kinds.findViewById(R.id.activity_community_zbsh_gridview)).performItemClick(null, 0, 0);
        ZBSHShoppingActivity shops = next(kinds, ZBSHShoppingActivity.class);
        ListView list = list(shops.getWindow().getDecorView(), R.id.activity_community_zbsh_shopping_listview);
        // shops holds the loaded entities, so order is checked there rather than on the rows.
        waitUntil(() -> shops.shops.size() == 2);
        assertEquals("湖畔茶餐厅", ((com.pritatra.entity.ZBSHShoppingEntity) shops.shops.get(0)).getName());
        tap(list, 0);
        // A shop tap passes its page to WebViewActivity as the "url" extra.
        assertEquals(server.url() + "/files/old_question.html", next(shops, WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void anActivityIsShownAndCommentedButItsClosedSignUpIsRefused() {
        SQHDActivity activities = start(SQHDActivity.class, new Intent());
        ListView list = list(activities.getWindow().getDecorView(), R.id.activity_community_sqhd_listview);
        waitRows(list, 1);
        tap(list, 0);
        SQHDDetailActivity detail = next(activities, SQHDDetailActivity.class);
        waitUntil(() -> text(detail, R.id.sqhdxq_article_title).equals("中秋游园会"));
        assertTrue(detail.commentInput.isEnabled() && detail.findViewById(R.id.sqhdxq_send).isEnabled());
        // The seeded activity's sign-up window is closed, so only the sign-up button is disabled.
        assertFalse(detail.randomButton.isEnabled());
        // Pulling down loads the comments; commentList stays null until they arrive.
        pullDown(detail.scrollView);
        waitUntil(() -> detail.commentList != null);
        detail.commentInput.setText("期待！");
        detail.findViewById(R.id.sqhdxq_send).performClick();
        waitUntil(() -> detail.commentList != null && detail.commentList.size() == 1);
        // The comment is stored under the logged-in user's name.
        assertEquals("liming", server.store.table("oldActivityComments").getJSONObject(0).getString("UserName"));

        detail.adultsInput.setText("2");
        detail.childrenInput.setText("1");
        detail.notesInput.setText("全家");
        // Clicking the dialog's submit view directly still reaches the server, which refuses ("not
        // within the sign-up time") and stores no sign-up.
        detail.dialog.findViewById(R.id.sqhdxq_hide_submit).performClick();
        waitToast("不在报名时间内");
        assertEquals(0, server.store.table("oldSignUps").size());
    }

    @Test
    public void anActivityWhoseSignUpIsOpenTakesASignUp() {
        // fluentPut returns the object, so the end date chains onto it; together they open the
        // window around today.
        server.store.find("oldActivities", "ActivityId", "A1").fluentPut("ActivitySignUpStartDate", "2000-01-01")
                .put("ActivitySignUpEndDate", "2999-12-31");
        SQHDDetailActivity detail = start(SQHDDetailActivity.class, new Intent().putExtra("ActivityId", "A1"));
        // The button turns enabled only once the details show an open sign-up.
        waitUntil(() -> detail.randomButton.isEnabled());
        detail.randomButton.performClick();
        assertTrue(detail.dialog.isShowing());
        detail.adultsInput.setText("2");
        detail.childrenInput.setText("1");
        detail.notesInput.setText("全家");
        View submit = detail.dialog.findViewById(R.id.sqhdxq_hide_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitToast("报名成功");
        assertEquals(1, server.store.table("oldSignUps").size());
    }
}
