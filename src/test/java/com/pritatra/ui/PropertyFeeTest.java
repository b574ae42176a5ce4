/*
 * Works on the seeded charges of room R101 for the signed-in owner. The fee screen leads to the
 * bills-due screen, whose submit records a pay order and shows a dialog. The bills-due screen is
 * also started directly with project, room and user extras, to check how it totals bills and
 * refuses a room that is not the user's. Paid bills and prepaid balances come from separate
 * screens.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Property fees of the older screens: the room's charges, its bills due and paying them, the bills paid. */
public class PropertyFeeTest extends OldScreenTest {

    @Test
    public void billsDueArePaidThroughUnionPayWhichIsMissingSoTheyStayDue() {
        CFJFActivity fees = start(CFJFActivity.class, new Intent());
        waitUntil(() -> text(fees, R.id.activity_community_cfjf_tv_06).equals("155.50元"));
        assertEquals("250.00元", text(fees, R.id.activity_community_cfjf_tv_08));
        fees.findViewById(R.id.activity_community_cfjf_btn_01).performClick();

        CFJFDetailArrearsActivity arrears = next(fees, CFJFDetailArrearsActivity.class);
        ExpandableListView bills = arrears.findViewById(R.id.activity_community_cfjf_detail_arrears_elv);
        waitUntil(() -> bills.getExpandableListAdapter() != null);
        assertEquals("155.5元", text(arrears, R.id.expandable_listview_footer_tv_01));
        arrears.findViewById(R.id.activity_community_cfjf_detail_arrears_submit).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(arrears.getString(R.string.cfjfDetailArrearsActivity06),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The first pay order joins both bill ids with a comma, as "B1,B2", and keeps status "0".
        // Both arrears rows still have paid "0" afterwards.
        JSONObject order = server.store.table("oldPayOrders").getJSONObject(0);
        assertEquals("B1,B2", order.getString("AccountId"));
        assertEquals("0", order.getString("Status"));
        assertEquals(2, server.store.where("oldArrears", "paid", "0").size());
    }

    @Test
    public void paidBillsAndPrepaidBalancesAreListed() {
        MyCenterOrderActivity paid = start(MyCenterOrderActivity.class, new Intent());
        waitRows(list(paid.getWindow().getDecorView(), R.id.activity_visitor_order_listview), 1);
        tap(list(paid.getWindow().getDecorView(), R.id.activity_visitor_order_listview), 0);
        MyCenterOrderDetailActivity bill = next(paid, MyCenterOrderDetailActivity.class);
        assertEquals("120.50", text(bill, R.id.chargemny));
        assertEquals("翠湖花园1栋101", text(bill, R.id.address));

        // The preview screen is given its project, room and user explicitly and lists two rows.
        CFJFDetailPreviewActivity preview = start(CFJFDetailPreviewActivity.class, new Intent()
                .putExtra("projectId", "P1").putExtra("roomId", "R101").putExtra("userId", "U1"));
        waitRows(list(preview.getWindow().getDecorView(), R.id.activity_community_cfjf_detail_preview_lv), 2);
    }

    @Test
    public void eachBillCountsOnceInTheTotalOfItsOwnPeriod() {
        // B4 has period 2024-09 but memo 2024-08, so a screen that grouped it by both would count
        // it twice.
        server.store.add("oldArrears", JSONObject.parseObject("{\"accountid\": \"B4\", \"roomid\": \"R101\", \"accountname\": \"滞纳金\", "
                + "\"accountperiod\": \"2024-09\", \"accountmemo\": \"2024-08\", \"accounttype\": \"3\", \"accountmny\": \"16.04\", \"paid\": \"0\", \"paiddate\": \"\"}"));
        CFJFDetailArrearsActivity arrears = start(CFJFDetailArrearsActivity.class, new Intent()
                .putExtra("projectId", "P1").putExtra("roomId", "R101").putExtra("userId", "U1"));
        ExpandableListView bills = arrears.findViewById(R.id.activity_community_cfjf_detail_arrears_elv);
        waitUntil(() -> bills.getExpandableListAdapter() != null);
        // Group 0 holds two bills, and the total is 155.50 + 16.04 = 171.54, with B4 counted once.
        assertEquals(2, bills.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("171.54元", text(arrears, R.id.expandable_listview_footer_tv_01));
    }

    @Test
    public void billsOfAnotherRoomAreRefused() {
        // R102 is not the owner's room, so the screen shows a toast and never sets an adapter.
        CFJFDetailArrearsActivity arrears = start(CFJFDetailArrearsActivity.class, new Intent()
                .putExtra("projectId", "P1").putExtra("roomId", "R102").putExtra("userId", "U1"));
        waitToast("未找到您的房屋");
        assertNull(((ExpandableListView) arrears.findViewById(R.id.activity_community_cfjf_detail_arrears_elv))
                .getExpandableListAdapter());
    }
}
