/*
 * Tests houses to rent and to sell in the older screens against the stub server's "oldHouses"
 * table. fillIn fills the shared fields of the rental form by clicking each selector and then
 * using choose to pick an option. The tests publish a rental and a sale and find them in the
 * user's lists, filter rentals by price, open a sale's map, check the hours-ago label, and check
 * that publishing is refused once the user's community identity is gone.
 */
package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.R;
import com.pritatra.entity.SaleHouseEntity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Houses to rent and to sell in the older screens: lists with filters, details with the map, publishing. */
public class HouseTest extends OldScreenTest {

    /** The rental form: the first address and property type, 60 m², 2200 a month, a title. */
    private static void fillIn(PublishRentalActivity publish) {
        publish.findViewById(R.id.layout_address).performClick();
        // choose picks an option by index in the chooser that the previous click opened.
        choose(0);
        publish.findViewById(R.id.layout_leixing).performClick();
        choose(0);
        type(publish, R.id.et_area, "60");
        type(publish, R.id.et_rental_price, "2200");
        type(publish, R.id.et_biaoti, "翠湖花园一室出租");
    }

    @Test
    public void aRentalIsPublishedAndListedAmongMyRentals() {
        FmRentalSales houses = start(FmRentalSales.class, new Intent());
        houses.findViewById(R.id.btn_fabu).performClick();
        FmRentalPublishSelect kind = next(houses, FmRentalPublishSelect.class);
        // The first entry of the kind list leads to the rental form.
        tap(find(kind.getWindow().getDecorView(), ListView.class), 0);
        PublishRentalActivity publish = next(kind, PublishRentalActivity.class);
        fillIn(publish);
        publish.findViewById(R.id.layout_house_type).performClick();
        // Traced: index 1 is stored as HouseType "2" and shown as "两室一厅".
        choose(1);
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        assertEquals(publish.getString(R.string.PublishRentalActivity39), toast());
        // The table's field is spelled "LeaseTtitle", and it is looked up that way.
        List<JSONObject> mine = server.store.where("oldHouses", "LeaseTtitle", "翠湖花园一室出租");
        assertEquals("2", mine.get(0).getString("HouseType"));
        assertEquals("U1", mine.get(0).getString("Creator"));

        MyRentalActivity myRentals = start(MyRentalActivity.class, new Intent());
        ListView list = list(myRentals.getWindow().getDecorView(), R.id.listview_rental);
        // The new rental joins two seeded ones, and it is the first row.
        waitRows(list, 3);
        tap(list, 0);
        RentalDetailActivity detail = next(myRentals, RentalDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_house_name).equals("翠湖花园一室出租"));
        assertEquals("两室一厅", text(detail, R.id.tv_house_type));
        assertEquals("住宅", text(detail, R.id.tv_leixing));
    }

    @Test
    public void aHouseForSaleIsPublishedAndListedAmongMySales() {
        PublishSaleActivity publish = start(PublishSaleActivity.class, new Intent());
        publish.findViewById(R.id.layout_address).performClick();
        choose(0);
        publish.findViewById(R.id.layout_leixing).performClick();
        // Traced: index 1 is stored as PropertyType "2".
        choose(1);
        type(publish, R.id.et_area, "95");
        type(publish, R.id.et_sale_price, "310");
        type(publish, R.id.et_biaoti, "翠湖花园两室出售");
        type(publish, R.id.et_tel, "13800000001");
        publish.findViewById(R.id.btn_submit).performClick();
        waitUntil(publish::isFinishing);
        assertEquals("2", server.store.find("oldHouses", "SaleTtitle", "翠湖花园两室出售").getString("PropertyType"));
        MySaleActivity mySales = start(MySaleActivity.class, new Intent());
        waitRows(list(mySales.getWindow().getDecorView(), R.id.listview_sale), 2);
    }

    @Test
    public void housesAreListedByCityAndFilterAndShownWithTheirMap() {
        FmRentalSales houses = start(FmRentalSales.class, new Intent());
        ListView rentals = list(houses.getWindow().getDecorView(), R.id.listview_rental);
        waitRows(rentals, 1);
        waitRows(list(houses.getWindow().getDecorView(), R.id.listview_complete), 1);
        ListView sales = list(houses.getWindow().getDecorView(), R.id.listview_sale);
        waitRows(sales, 1);
        tap(sales, 0);
        SaleDetailActivity sale = next(houses, SaleDetailActivity.class);
        waitUntil(() -> text(sale, R.id.tv_house_name).equals("翠湖花园三室两厅出售"));
        sale.findViewById(R.id.img_map).performClick();
        NewMapActivity map = next(sale, NewMapActivity.class);
        assertEquals("22.54", map.getIntent().getStringExtra("lat"));

        // The counter sits in an array so the anonymous observer can change it. It counts change
        // notices, which tells an empty reply apart from one that has not arrived yet; waitRows
        // for 0 rows could not do that.
        int[] replies = { 0 };
        rentals.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        houses.findViewById(R.id.tv_money).performClick();
        // Price option 2 matches no rental; option 1 matches one.
        choose(2);
        waitUntil(() -> replies[0] == 1);
        assertEquals(0, rows(rentals));
        houses.findViewById(R.id.tv_money).performClick();
        choose(1);
        waitRows(rentals, 1);
    }

    @Test
    public void aHouseForSaleListedHoursAgoSaysHowManyHours() {
        // Traced: (5·60+1)·60·1000 = 18,060,000 ms, which is 301 minutes; the extra minute keeps
        // the time past five hours, so the label reads "5小时前发布".
        long fiveHoursAgo = System.currentTimeMillis() - (5 * 60 + 1) * 60 * 1000L;
        server.store.find("oldHouses", "SaleTtitle", "翠湖花园三室两厅出售")
                .put("PublishDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(fiveHoursAgo)));
        FmRentalSales houses = start(FmRentalSales.class, new Intent());
        waitRows(list(houses.getWindow().getDecorView(), R.id.listview_sale), 1);
        assertEquals("5小时前发布", ((SaleHouseEntity) houses.saleFragment.saleList.get(0)).getPublishDate());
    }

    @Test
    public void onlyAnOwnerInTheCommunityPublishes() {
        PublishRentalActivity publish = start(PublishRentalActivity.class, new Intent());
        fillIn(publish);
        // Identities are cleared after the form is filled, so only the submit step meets the
        // missing owner.
        server.store.table("oldIdentities").clear();
        publish.findViewById(R.id.btn_submit).performClick();
        waitToast("只有本小区业主可以发布房源");
        assertTrue(publish.findViewById(R.id.btn_submit).isEnabled());
        // The refusal leaves the table at its seeded count of 4, and submit stays enabled for
        // another try.
        assertEquals(4, server.store.table("oldHouses").size());
    }
}
