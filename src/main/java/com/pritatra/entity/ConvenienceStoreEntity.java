/*
 * Builds store list items from a server JSON reply. parsEntitiesFromJson parses the "returnObj"
 * text as an array and passes each element to parseFromJson, which copies six string fields
 * including a row number. Errors are printed and swallowed, so callers get an empty or partial
 * list instead of an exception.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceStoreEntity implements Serializable {
    private String rowNumber;
    private String pic;
    private String praiseNum;
    private String storeAddress;
    private String storeId;
    private String storeName;

    /**
     * Returns a non-null raw list of ConvenienceStoreEntity in array order. It is empty when
     * "returnObj" is missing or not array text, and truncated at the first element that is not an
     * object.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                ConvenienceStoreEntity store = parseFromJson(itemRecord);
                record.add(store);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Copies fields in a fixed order and stops at the first missing key, so later fields stay
     * null. For example, without "Pic", only the id, name and address are filled, and praiseNum
     * and rowNumber stay null as well.
     */
    public static ConvenienceStoreEntity parseFromJson(JSONObject itemRecord) {
        ConvenienceStoreEntity store = new ConvenienceStoreEntity();
        try {
            store.setStoreId(itemRecord.getString("StoreId"));
            store.setStoreName(itemRecord.getString("StoreName"));
            store.setStoreAddress(itemRecord.getString("StoreAddress"));
            store.setPic(itemRecord.getString("Pic"));
            store.setPraiseNum(itemRecord.getString("PraiseNum"));
            store.setRowNumber(itemRecord.getString("RowNumber"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return store;
    }

    public String getPic() {
        return pic;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
