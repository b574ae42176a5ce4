/*
 * Reads and updates the logged-in user's service list, a JSON array stored through SPUtils under
 * login_user_info. getCustId picks the entry whose service_id matches the current_service setting.
 * getUserDefaultServiceId returns the entry flagged def_service "1". resetDefaultServiceId
 * rewrites those flags and saves the array back.
 */
package com.pritatra.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 获取用户信息
 */
public class GetInfoTool {
    static String TAG =GetInfoTool.class.getSimpleName();

    public static long getCustId() {
        String loginUserInfo = SPUtils.getStr("login_user_info", "");
        JSONArray loginUsers = JSON.parseArray(loginUserInfo);
        // The null check in the loop condition covers a list that did not parse; that case, like
        // no match, ends in the error log and a return of 0.
        for (int i = 0; loginUsers != null && i < loginUsers.size(); i++) {
            JSONObject o = (JSONObject) loginUsers.get(i);
            if (!o.containsKey("service_id") || !o.containsKey("cust_id")) {
                continue;
            }

            long serviceId = o.getLongValue("service_id");
            // Entries lacking either key are skipped, and the first entry whose service_id equals
            // the stored current service wins. When nothing is stored, -1 is compared instead.
            long currentServiceId = SPUtils.getLongConfig("current_service", -1L);

            if (currentServiceId == serviceId) {
                return o.getLongValue("cust_id");
            }


        }
        LogUtils.e("GetInfoTool:getCustId:未获取到用户id:cust_id");
        return 0L;
    }

    public static String getUserDefaultServiceId() {
        String loginUserInfo = SPUtils.getStr("login_user_info", "");
        JSONArray jsonArray = JSON.parseArray(loginUserInfo);
        for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
            JSONObject currentService = (JSONObject) jsonArray.get(i);
            // Returns the first entry marked "1", or null when none is marked or the list did not
            // parse.
            if ("1".equals(currentService.getString("def_service"))) {
                return currentService.getString("service_id");
            }
        }
        return null;
    }

    public static void resetDefaultServiceId(String serviceId) {
        String loginUserInfo = SPUtils.getStr("login_user_info", "");
        JSONArray jsonArray = JSON.parseArray(loginUserInfo);
        // Every entry is rewritten: a matching service_id gets "1" and all others "0", so entries
        // sharing the same id would all become default.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject currentService = jsonArray.getJSONObject(i);
            if (currentService.getString("service_id").equals(serviceId)) {
                currentService.put("def_service", "1");
            } else {
                currentService.put("def_service", "0");
            }
        }
        // Writing the whole array back is what makes the new flags visible to
        // getUserDefaultServiceId.
        SPUtils.setStr("login_user_info", jsonArray.toJSONString());
    }
}
