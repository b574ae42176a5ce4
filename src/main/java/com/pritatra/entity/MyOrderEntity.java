/*
 * Builds order list items from a server JSON reply. parsEntitiesFromJson parses the "returnObj"
 * text as an array and passes each element to parseFromJson, which copies seven string fields. Six
 * of the keys are required and the status picture is optional. Errors are printed and swallowed
 * instead of thrown.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderEntity implements Serializable {
    private String num;
    private String orderDate;
    private String orderId;
    private String pic;
    private String rowNumber;
    private String statusPic;
    private String storeName;

    /**
     * Returns a raw, non-null list of MyOrderEntity. It is empty on a missing or unparsable
     * "returnObj", and holds elements 0 to k-1 if element k is not an object.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                MyOrderEntity store = parseFromJson(itemRecord);
                record.add(store);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Required keys are read in order and the first missing one ends the copy. For example,
     * without "Num", the order id, store name, date and picture are set, while num, rowNumber and
     * statusPic stay null.
     */
    public static MyOrderEntity parseFromJson(JSONObject itemRecord) {
        MyOrderEntity order = new MyOrderEntity();
        try {
            order.setOrderId(itemRecord.getString("OrderId"));
            order.setStoreName(itemRecord.getString("StoreName"));
            order.setOrderDate(itemRecord.getString("OrderDate"));
            order.setPic(itemRecord.getString("Pic"));
            order.setNum(itemRecord.getString("Num"));
            order.setRowNumber(itemRecord.getString("RowNumber"));
            // optString does not throw and yields an empty string when "StatusPic" is absent. It
            // is reached only after all six earlier keys succeeded.
            order.setStatusPic(itemRecord.optString("StatusPic"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return order;
    }

    public String getNum() {
        return num;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPic() {
        return pic;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public String getStatusPic() {
        return statusPic;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setStatusPic(String statusPic) {
        this.statusPic = statusPic;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
