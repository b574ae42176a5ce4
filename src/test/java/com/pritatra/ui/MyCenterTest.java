/*
 * Each test runs with the owner already signed in by the base class, then opens one older screen
 * with start() and waits for the replacement server's data with waitUntil or waitRows. Taps that
 * launch another screen are picked up by next(), which checks the screen class and builds it from
 * the captured intent. A result going back to a caller is delivered by hand with receiveResult.
 * Assertions check both the screen's own fields and the rows in server.store.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.pritatra.R;
import com.pritatra.prefs.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The older screens' own pages: messages, the property's steward and team, assets, user information, photos. */
public class MyCenterTest extends OldScreenTest {

    @Test
    public void aMessageIsReadAndMarkedRead() {
        MyMessageListActivity messages = start(MyMessageListActivity.class, new Intent());
        ListView list = list(messages.getWindow().getDecorView(), R.id.listview_mymessage_list);
        // Two rows are expected, counted without the pull-to-refresh header and footer.
        waitRows(list, 2);
        tap(list, 0);
        MyMessageDetailActivity message = next(messages, MyMessageDetailActivity.class);
        waitUntil(() -> text(message, R.id.tv_messagecontext).equals("您有2024年8月物业费待缴。"));
        // Robolectric does not return results by itself, so the list only sees the detail screen's
        // RESULT_OK through this call, and the assertions below depend on it.
        shadowOf(messages).receiveResult(message.getIntent(), Activity.RESULT_OK, null);
        assertEquals("1", ((Map) messages.messageList.get(0)).get("ReadFlag"));
        assertEquals("1", server.store.find("oldMessages", "MessageId", "M1").getString("ReadFlag"));
    }

    @Test
    public void theOpenedMessageIsTheOneMarkedRead() {
        // This swaps the ids, so M1 now has MessageId "2" and M2 has "1" and is unread; a list
        // that marks a row by position or by the wrong id fails here.
        server.store.find("oldMessages", "MessageId", "M1").put("MessageId", "2");
        server.store.find("oldMessages", "MessageId", "M2").fluentPut("ReadFlag", "0").put("MessageId", "1");
        MyMessageListActivity messages = start(MyMessageListActivity.class, new Intent());
        ListView list = list(messages.getWindow().getDecorView(), R.id.listview_mymessage_list);
        waitRows(list, 2);
        // Row 1 is the water-outage message, as the wait below confirms; only row 1 may become
        // read while row 0 stays "0".
        tap(list, 1);
        MyMessageDetailActivity message = next(messages, MyMessageDetailActivity.class);
        waitUntil(() -> text(message, R.id.tv_messagecontext).equals("9月2日9时至12时停水。"));
        shadowOf(messages).receiveResult(message.getIntent(), Activity.RESULT_OK, null);
        assertEquals("1", ((Map) messages.messageList.get(1)).get("ReadFlag"));
        assertEquals("0", ((Map) messages.messageList.get(0)).get("ReadFlag"));
    }

    @Test
    public void theStewardOfTheBuildingAndTheServiceTeamAreShown() {
        PropertyServiceActivity service = start(PropertyServiceActivity.class, new Intent());
        waitUntil(() -> text(service, R.id.wdgj_name).equals("王管家"));
        ((ViewPager) service.findViewById(R.id.list_Pager)).setCurrentItem(1);
        for (Object fragment : service.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ServiceTeamFm) {
                ListView team = (ListView) ((ServiceTeamFm) fragment).getView();
                waitUntil(() -> team.getAdapter().getCount() == 2);
                return;
            }
        }
        // Reached only when no ServiceTeamFm is among the fragments.
        throw new AssertionError("no service team page");
    }

    @Test
    public void assetsOfTheCommunityAreListedAndSearchedByName() {
        ZcglActivity assets = start(ZcglActivity.class, new Intent());
        waitUntil(() -> assets.items.size() == 3);
        // Clicking the search layout shows the static ZcglActivity.dialog, and find() takes the
        // first Button in depth-first order inside it. The name filter narrows the three assets to
        // two.
        assets.searchLayout.performClick();
        assets.searchInput.setText("电梯");
        find(ZcglActivity.dialog.getWindow().getDecorView(), Button.class).performClick();
        waitUntil(() -> assets.items.size() == 2);
    }

    @Test
    public void theNicknameAndMailAreChanged() {
        UserInfomationActivity info = start(UserInfomationActivity.class, new Intent());
        // The first click comes before typing and the second after it; the second click leads to
        // the AlertDialog whose positive button sends the change.
        info.findViewById(R.id.btn_random).performClick();
        type(info, R.id.et_nick_name, "明哥");
        type(info, R.id.et_mail, "ming@mail.test");
        info.findViewById(R.id.btn_random).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(info.getString(R.string.userInfomationActivity10));
        // The server keeps the new nickname and the local UserSession keeps the new mail.
        assertEquals("明哥", server.store.find("oldUsers", "UserId", "U1").getString("UserName"));
        assertEquals("ming@mail.test", new UserSession(info).getEmail());
    }

    @Test
    public void aHousePhotoOpensFullSize() {
        RentalDetailActivity house = start(RentalDetailActivity.class, new Intent().putExtra("publishId", "H1"));
        ViewPager photos = house.findViewById(R.id.viewpager_photo);
        // The adapter is null until the house details load, so it is checked first.
        waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
        ImageView page = find(photos, ImageView.class);
        // The click is only tried once the photo page carries a tag.
        waitUntil(() -> page.getTag() != null);
        page.performClick();
        LookPhotoActivity photo = next(house, LookPhotoActivity.class);
        // The full-size screen gets the photo's address, which is the server URL plus
        // /files/old_banner.png.
        assertEquals(server.url() + "/files/old_banner.png", photo.getIntent().getStringExtra("url"));
        photo.findViewById(R.id.large_images).performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void cancellingTheAccountRetrievalClosesIt() {
        TabActivity tab = start(TabActivity.class, new Intent());
        // The my-center page is inflated only after its tab is chosen, which is why the module
        // view is waited for.
        tab.findViewById(R.id.myCenter_radio_btn).performClick();
        waitUntil(() -> tab.findViewById(R.id.mycenter_fourth_module) != null);
        tab.findViewById(R.id.mycenter_fourth_module).performClick();
        Dialog retrieval = ShadowDialog.getLatestDialog();
        assertTrue(retrieval.isShowing());
        retrieval.findViewById(R.id.tv_no).performClick();
        assertFalse(retrieval.isShowing());
    }
}
