/*
 * Tests the convenience services of the older screens against the stub server. A category opens
 * its stores, a store is praised once and one of its goods is ordered, and the order then shows up
 * in my orders with its notes. Further tests cover a store that appears only after the list is
 * pulled down, and advice sent through a popup that shows with no reply.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.R;
import com.pritatra.entity.ConvenienceCategoryEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The convenience services of the older screens: a store's goods ordered (and praised once), my orders, advice. */
public class ConvenienceTest extends OldScreenTest {

    @Test
    public void goodsOfAStoreAreOrderedAndTheOrderIsListed() {
        // The category goes in as the intent extra the store list reads; "S1" has one store in the
        // stub data.
        ConvenienceCategoryEntity housekeeping = new ConvenienceCategoryEntity();
        housekeeping.setServiceTypeId("S1");
        housekeeping.setServiceTypeName("家政保洁");
        ConvenienceStoreActivity stores = start(ConvenienceStoreActivity.class,
                new Intent().putExtra("ConvenienceCategoryEntity", housekeeping));
        ListView storeList = list(stores.getWindow().getDecorView(), R.id.activity_convenience_store_listview);
        waitRows(storeList, 1);
        tap(storeList, 0);
        ConvenienceStoreDetailActivity store = next(stores, ConvenienceStoreDetailActivity.class);
        ListView goods = list(store.getWindow().getDecorView(), R.id.activity_convenience_store_detail_listview);
        waitRows(goods, 2);
        store.findViewById(R.id.praise).performClick();
        waitToast("点赞成功");
        // One praise makes the count "6"; a second is refused with "you have already praised
        // this".
        assertEquals("6", text(store, R.id.praise));
        store.findViewById(R.id.praise).performClick();
        waitToast("您已经赞过了");
        ((Button) ((android.view.ViewGroup) goods.getAdapter().getView(1, null, goods)).getChildAt(3)).performClick();
        store.findViewById(R.id.choose_button).performClick();

        ConvenienceStoreDetailOrderActivity order = next(store, ConvenienceStoreDetailOrderActivity.class);
        type(order, R.id.other_requirements_edittext, "请带清洁剂");
        ((android.widget.TextView) order.findViewById(R.id.service_time_start_1)).setText("2030/01/01 09:00");
        ((android.widget.TextView) order.findViewById(R.id.service_time_end_1)).setText("2030/01/01 11:00");
        order.findViewById(R.id.order_commit).performClick();
        waitUntil(() -> server.store.table("oldOrders").size() == 1);
        JSONObject placed = server.store.table("oldOrders").getJSONObject(0);
        // Traced: one item picked gives the summary "1 item, total 80.00".
        assertEquals("共1件，合计80.00元", placed.getString("OrderSummary"));

        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        ListView orderList = list(orders.getWindow().getDecorView(), R.id.activity_my_order_listview);
        waitRows(orderList, 1);
        tap(orderList, 0);
        MyOrderDetailActivity detail = next(orders, MyOrderDetailActivity.class);
        waitRows(list(detail.getWindow().getDecorView(), R.id.activity_convenience_store_detail_order_listview), 1);
        assertEquals("请带清洁剂", text(detail, R.id.other_requirements_edittext));
    }

    @Test
    public void aStoreOpenedSinceTheEmptyListShowsAfterPullingDown() {
        ConvenienceCategoryEntity repairs = new ConvenienceCategoryEntity();
        repairs.setServiceTypeId("S2");
        repairs.setServiceTypeName("家电维修");
        ConvenienceStoreActivity stores = start(ConvenienceStoreActivity.class,
                new Intent().putExtra("ConvenienceCategoryEntity", repairs));
        // "S2" has no stores at first, so the list shows the no_more_data toast.
        waitToast(stores.getString(R.string.no_more_data));
        // The store is added only on the server, so it can appear only after a reload.
        server.store.add("oldStores", JSONObject.parseObject("{\"StoreId\": \"ST3\", \"ProjectId\": \"P1\", \"ServiceTypeId\": \"S2\", "
                + "\"StoreName\": \"快修电器\", \"StoreAddress\": \"翠湖花园商业街5号\", \"StoreTel\": \"075588880033\", \"Pic\": \"\", \"PraiseNum\": \"0\"}"));
        pullDown(stores.findViewById(R.id.activity_convenience_store_listview));
        waitRows(list(stores.getWindow().getDecorView(), R.id.activity_convenience_store_listview), 1);
    }

    @Test
    public void adviceIsGivenAndShownWithoutAReplyYet() {
        ConvenienceAdviceActivity advice = start(ConvenienceAdviceActivity.class, new Intent());
        advice.findViewById(R.id.btn_random).performClick();
        // The advice form is in the app's latest popup window; find takes its first EditText and
        // first Button.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(popup, EditText.class).setText("希望增加快递柜");
        find(popup, Button.class).performClick();
        ListView list = list(advice.getWindow().getDecorView(), R.id.activity_convenience_advice_listview);
        waitRows(list, 1);
        tap(list, 0);
        ConvenienceAdviceDetailActivity detail = next(advice, ConvenienceAdviceDetailActivity.class);
        // The detail shows the description with four leading spaces, and the reply in the same
        // way.
        waitUntil(() -> text(detail, R.id.convenience_advice_detail_description).equals("    希望增加快递柜"));
        assertEquals("    " + detail.getString(R.string.no_reply1), text(detail, R.id.convenience_advice_reply_description));
    }
}
