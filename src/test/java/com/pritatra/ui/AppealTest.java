/*
 * Tests appeals in the older screens against the stub server, using the wait, tap and next helpers
 * of OldScreenTest. One test adds an appeal with a picture copied from test resources, then
 * reopens the list to find it and its image. The other rates a finished appeal's two handling
 * results and checks that a second rating is refused and leaves the stored scores as they were.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pritatra.R;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Appeals of the older screens: adding one with a picture, the accepted and finished lists, rating the handling. */
public class AppealTest extends OldScreenTest {

    private static ListView page(MyAppealActivity appeals, int page) {
        // getItem returns the page's fragment, whose view can be null before it is created;
        // callers check for null first.
        return list(((AppealPagerAdapter) appeals.pager.getAdapter()).getItem(page).getView(), R.id.myappeal_list);
    }

    @Test
    public void anAppealWithAPictureIsAddedAndListedAsAccepted() throws Exception {
        // The picture is copied to a temp file because picList takes file Uris.
        File picture = File.createTempFile("appeal", ".png");
        try (InputStream png = getClass().getResourceAsStream("/stubserver/files/old_banner.png")) {
            Files.copy(png, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MyAppealActivity appeals = start(MyAppealActivity.class, new Intent());
        // The seed data puts one appeal on page 1, while page 0 starts empty.
        waitUntil(() -> page(appeals, 1) != null && rows(page(appeals, 1)) == 1);
        assertEquals(0, rows(page(appeals, 0)));
        appeals.randomButton.performClick();
        MyAppealAddActivity add = next(appeals, MyAppealAddActivity.class);
        add.contentEdit.setText("电梯异响");
        // The Uri is added to picList directly, which skips the picker.
        add.picList.add(Uri.fromFile(picture));
        add.submitButton.performClick();
        waitUntil(() -> add.resultLayout.getVisibility() == View.VISIBLE);
        assertTrue(add.resultView.getText().toString().startsWith("诉求已受理"));

        // A fresh activity reloads both pages from the server.
        MyAppealActivity again = start(MyAppealActivity.class, new Intent());
        waitUntil(() -> rows(page(again, 0)) == 1);
        tap(page(again, 0), 0);
        MyAppealDetailActivity detail = next(again, MyAppealDetailActivity.class);
        waitUntil(() -> text(detail, R.id.myappeal_detail_content).equals("电梯异响"));
        // The one attached picture shows as one child of the first image list.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.myappeal_detail_img_list1)).getChildCount());
    }

    @Test
    public void aFinishedAppealIsRatedOnce() {
        MyAppealDetailActivity detail = start(MyAppealDetailActivity.class, new Intent().putExtra("appealId", "AP1"));
        waitUntil(() -> text(detail, R.id.tv_title).equals("SQ0001"));
        assertEquals(View.VISIBLE, detail.commentEntry.getVisibility());
        detail.commentButton.performClick();
        MyAppealAddCommentActivity comment = next(detail, MyAppealAddCommentActivity.class);
        comment.submitButton.performClick();
        // Submitting with no ratings gives the myappeal_add_comment_tv3 toast.
        assertEquals(comment.getString(R.string.myappeal_add_comment_tv3), toast());
        ListView results = comment.findViewById(R.id.myappeal_add_com_list);
        for (int i = 0; i < 2; i++) {
            // Each of the two result rows is rated 4 through a row view built by the adapter.
            find(results.getAdapter().getView(i, null, results), RatingBar.class).setRating(4);
        }
        comment.submitButton.performClick();
        waitUntil(comment::isFinishing);
        assertEquals("4", server.store.find("oldAppealResults", "HandleId", "H2").getString("CommentScore"));

        // Reopening with the same intent and rating 1 is refused, so H1 keeps the 4 from the first
        // rating.
        MyAppealAddCommentActivity twice = start(MyAppealAddCommentActivity.class, comment.getIntent());
        for (int i = 0; i < 2; i++) {
            find(((ListView) twice.findViewById(R.id.myappeal_add_com_list)).getAdapter().getView(i, null, null), RatingBar.class).setRating(1);
        }
        twice.submitButton.performClick();
        waitToast("该诉求暂不能评价");
        assertEquals("4", server.store.find("oldAppealResults", "HandleId", "H1").getString("CommentScore"));
    }
}
