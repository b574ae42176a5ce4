/*
 * Parses an order-detail reply into one object holding the order's service times, note, summary,
 * store name and ordered products. parseFromJson reads the nested "returnObj" text as an object,
 * takes the order fields from the first "OrderInfo" entry, and reuses
 * ConvenienceStoreDetailEntity.Product's order parser for "ProductList". JSON failures are printed
 * and swallowed, so fields after the failing step stay null.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailEntity implements Serializable {
    private String orderNote;
    private String orderSummary;
    /**
     * Raw list of ConvenienceStoreDetailEntity.Product objects, each carrying its count in
     * selectedNum. It is null if parsing stopped before the products were read.
     */
    private List products;
    private String serviceEndTime;
    private String serviceEndTime2;
    private String serviceStartTime1;
    private String serviceStartTime2;
    private String storeName;

    /**
     * Each element of the outer "returnObj" array must carry its own nested "returnObj" text,
     * because parseFromJson reads from there. The list is never null but may be empty or
     * truncated.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                MyOrderDetailEntity store = parseFromJson(itemRecord);
                record.add(store);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    public static MyOrderDetailEntity parseFromJson(JSONObject itemRecord) {
        MyOrderDetailEntity orderDetail = new MyOrderDetailEntity();
        try {
            JSONObject productJSON = new JSONObject(itemRecord.getString("returnObj"));
            JSONArray storeInfo= productJSON.getJSONArray("OrderInfo");
            // Only the first OrderInfo entry is read, and an empty array throws here, leaving
            // every field null.
            JSONObject orderInfoJSON = storeInfo.getJSONObject(0);
            orderDetail.setServiceStartTime1(orderInfoJSON.getString("ServiceStartTime1"));
            orderDetail.setStoreName(orderInfoJSON.getString("StoreName"));
            // The "ServiceEndTime1" key is stored in serviceEndTime, which has no numeric suffix,
            // while the second end time goes to serviceEndTime2.
            orderDetail.setServiceEndTime(orderInfoJSON.getString("ServiceEndTime1"));
            orderDetail.setServiceStartTime2(orderInfoJSON.getString("ServiceStartTime2"));
            orderDetail.setServiceEndTime2(orderInfoJSON.getString("ServiceEndTime2"));
            orderDetail.setOrderNote(orderInfoJSON.getString("OrderNote"));
            orderDetail.setOrderSummary(orderInfoJSON.getString("OrderSummary"));

            // The inner Product class needs an enclosing instance, so a throwaway store-detail
            // object provides one for calling the parser.
            ConvenienceStoreDetailEntity.Product product = new ConvenienceStoreDetailEntity().new Product();
            // The order parser fills selectedNum from "OrderNumber" but leaves productId null.
            // This step runs only if all seven order keys were present.
            List productList = product.parsEntitiesFromJsonForOrder(productJSON);
            orderDetail.setProducts(productList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderDetail;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getOrderSummary() {
        return orderSummary;
    }

    public List getProducts() {
        return products;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getServiceEndTime2() {
        return serviceEndTime2;
    }

    public String getServiceStartTime1() {
        return serviceStartTime1;
    }

    public String getServiceStartTime2() {
        return serviceStartTime2;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setOrderSummary(String orderSummary) {
        this.orderSummary = orderSummary;
    }

    public void setProducts(List products) {
        this.products = products;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setServiceEndTime2(String serviceEndTime2) {
        this.serviceEndTime2 = serviceEndTime2;
    }

    public void setServiceStartTime1(String serviceStartTime1) {
        this.serviceStartTime1 = serviceStartTime1;
    }

    public void setServiceStartTime2(String serviceStartTime2) {
        this.serviceStartTime2 = serviceStartTime2;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
