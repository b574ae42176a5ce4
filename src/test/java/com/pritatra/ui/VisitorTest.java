/*
 * Covers visitor registration for the signed-in owner: the empty order list, then creating an
 * order through the choice dialogs, with a check on the visitor count. The resulting pass is then
 * reopened from the list. Recorded visits are read from their own list. Contact picking uses a
 * fake contacts cursor, and the picker's result is handed back by hand.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.pritatra.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.util.Arrays;

/** Visitors of the older screens: registering one (a pass number), the registrations, the visits recorded. */
public class VisitorTest extends OldScreenTest {

    @Test
    public void aVisitorIsRegisteredForTheRoomAndListedWithThePass() {
        VisitorOrderActivity orders = start(VisitorOrderActivity.class, new Intent());
        // With no orders yet, the list reports that there is no more data.
        waitToast(orders.getString(R.string.no_more_data));
        orders.findViewById(R.id.btn_random).performClick();
        AddVisitorActivity add = next(orders, AddVisitorActivity.class);
        add.communityView.performClick();
        // choose(0) waits for the ChoiceDialog and takes its first entry, first for the community
        // and then for the room.
        choose(0);
        add.roomView.performClick();
        choose(0);
        add.nameEdit.setText("张伟");
        add.phoneEdit.setText("13900000011");
        add.dateView.setText("2030-01-01");
        // A visitor count of 0 is refused with a toast; 2 is accepted and yields a six-character
        // pass number.
        add.peopleNumEdit.setText("0");
        add.generateButton.performClick();
        waitToast("来访人数有误");
        add.peopleNumEdit.setText("2");
        add.generateButton.performClick();
        waitUntil(() -> add.hiddenNumberView.getText().length() == 6);
        assertEquals("R101", server.store.table("oldVisitorOrders").getJSONObject(0).getString("RoomId"));

        // A fresh list shows the new order, and tapping it reopens AddVisitorActivity with the
        // same pass and room "101".
        VisitorOrderActivity again = start(VisitorOrderActivity.class, new Intent());
        ListView list = list(again.getWindow().getDecorView(), R.id.activity_visitor_order_listview);
        waitRows(list, 1);
        tap(list, 0);
        AddVisitorActivity pass = next(again, AddVisitorActivity.class);
        waitUntil(() -> pass.hiddenNumberView.getText().toString().equals(add.hiddenNumberView.getText().toString()));
        assertEquals("101", pass.roomView.getText().toString());
    }

    @Test
    public void visitsRecordedAtTheUsersRoomAreListed() {
        VisitorRecordsSearchActivity records = start(VisitorRecordsSearchActivity.class, new Intent());
        ListView list = list(records.getWindow().getDecorView(), R.id.activity_visitor_order_listview);
        waitRows(list, 1);
        tap(list, 0);
        assertEquals("张伟", text(next(records, VisitorRecordsDetailActivity.class), R.id.visitor_records_detail_visitorname));
    }

    @Test
    public void visitorsArePickedFromTheContacts() {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][] { { 1L, "王五", "13900000099" } });
        // Queries on Phone.CONTENT_URI now return the single contact 王五.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        AddVisitorActivity add = start(AddVisitorActivity.class, new Intent());
        add.findViewById(R.id.add_visitor_name_imageview).performClick();
        SelectContactsActivity picker = next(add, SelectContactsActivity.class);
        // The adapter is null until the contacts load, so it is waited for before the first row is
        // clicked.
        waitUntil(() -> picker.contactAdapter != null);
        picker.contactAdapter.getView(0, null, null).performClick();
        picker.findViewById(R.id.btn_random).performClick();
        // The picker's result code and intent are passed back by hand; the name and number then
        // appear in the visitor form.
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王五", add.nameEdit.getText().toString());
        assertEquals("13900000099", add.phoneEdit.getText().toString());
    }
}
