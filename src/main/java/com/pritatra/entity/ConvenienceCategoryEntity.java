/*
 * Builds service category objects from a server JSON reply. parsEntitiesFromJson parses the text
 * under "returnObj" as an array and hands each element to parseFromJson, which copies four string
 * fields. JSON errors are printed and swallowed rather than passed to the caller.
 */
package com.pritatra.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceCategoryEntity implements Serializable {
    private String serviceTypeId;
    private String serviceTypeName;
    private String serviceTypePic;
    private String type;

    /**
     * Never returns null. A missing or unparsable "returnObj" gives an empty list, and a failure
     * on element k keeps only elements 0 to k-1.
     */
    public static List parsEntitiesFromJson(JSONObject jsonObject) {
        List record = new ArrayList();
        try {
            JSONArray recordJson = new JSONArray(jsonObject.getString("returnObj"));
            for (int index = 0; index < recordJson.length(); index++) {
                JSONObject itemRecord = recordJson.getJSONObject(index);
                ConvenienceCategoryEntity category = parseFromJson(itemRecord);
                record.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Setters run in key order, so the first missing key stops the copy. If "ServiceTypePic" is
     * absent, only the id and name are filled and the rest stay null.
     */
    public static ConvenienceCategoryEntity parseFromJson(JSONObject itemRecord) {
        ConvenienceCategoryEntity category = new ConvenienceCategoryEntity();
        try {
            category.setServiceTypeId(itemRecord.getString("ServiceTypeId"));
            category.setServiceTypeName(itemRecord.getString("ServiceTypeName"));
            category.setServiceTypePic(itemRecord.getString("ServiceTypePic"));
            category.setType(itemRecord.getString("Type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getServiceTypePic() {
        return serviceTypePic;
    }

    public String getType() {
        return type;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setServiceTypePic(String serviceTypePic) {
        this.serviceTypePic = serviceTypePic;
    }

    public void setType(String type) {
        this.type = type;
    }
}
