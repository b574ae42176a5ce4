/*
 * Turns a server JSON reply into objects that each hold one piece of advice. parsEntitiesFromJson
 * reads the array under "returnObj" and passes each element to parseFromJson, which copies five
 * string fields in through the setters. Parse errors are printed and swallowed, so callers always
 * get an object or list back, but it may be empty or only partly filled.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceAdviceEntity implements Serializable {
    private String adviceContent;
    private String adviceId;
    private String createDate;
    private String isReply;
    private String rowNumber;

    /**
     * Returns a raw, never-null ArrayList of ConvenienceAdviceEntity. If "returnObj" is missing or
     * is not array text, the list is empty. If element 3 of 5 is not an object, the list keeps
     * elements 0 to 2.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                ConvenienceAdviceEntity advice = parseFromJson(itemRecord);
                record.add(advice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Keys are read in order and a missing key throws at that step. For example, a record without
     * "CreateDate" keeps adviceId and adviceContent, while createDate, isReply and rowNumber stay
     * null.
     */
    public static ConvenienceAdviceEntity parseFromJson(JSONObject itemRecord) {
        ConvenienceAdviceEntity advice = new ConvenienceAdviceEntity();
        try {
            advice.setAdviceId(itemRecord.getString("AdviceId"));
            advice.setAdviceContent(itemRecord.getString("AdviceContent"));
            advice.setCreateDate(itemRecord.getString("CreateDate"));
            advice.setIsReply(itemRecord.getString("IsReply"));
            advice.setRowNumber(itemRecord.getString("RowNumber"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return advice;
    }

    public String getAdviceContent() {
        return adviceContent;
    }

    public String getAdviceId() {
        return adviceId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsReply() {
        return isReply;
    }

    public String getRowNumber() {
        return rowNumber;
    }

    public void setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public void setRowNumber(String rowNumber) {
        this.rowNumber = rowNumber;
    }
}
