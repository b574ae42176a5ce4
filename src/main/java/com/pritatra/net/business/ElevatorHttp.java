/*
 * Records one use of an elevator at a chosen floor with the backend. uploadElevatorNote reads the
 * service id, customer id and cached customer JSON, and stamps the current time. It then copies
 * the elevator and floor fields into a JSON body and posts it through NetManager. The method
 * returns before the reply arrives and hands no result back to its caller.
 */
package com.pritatra.net.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.data.Unit;
import com.pritatra.net.framework.IResponseListener;
import com.pritatra.net.framework.NetManager;
import com.pritatra.util.ACache;
import com.pritatra.util.DateUtils;

public class ElevatorHttp {

    public static void uploadElevatorNote(Unit.Elevator elevator, Unit.Elevator.Floor floor, int status, String note) {

        final ACache aCache = ACache.get(App.getApp().getApplicationContext());
        final String serId = CacheHelper.getCurSerIdIgnoreLogin();
        final String custId = CacheHelper.getCustId(aCache);
        final String custStr = CacheHelper.getCurrCustStr(aCache);
        JSONObject jsonObject = JSON.parseObject(custStr);
        // With no customer record cached, parseObject gets null and returns null, so the name is
        // sent as null instead of the call throwing.
        String name = jsonObject == null ? null : jsonObject.getString("cust_name");
        String date = DateUtils.getDateTimeFormat(System.currentTimeMillis());
        JSONObject body = new JSONObject();
        body.put("token", CacheHelper.getToken());
        body.put("record_source", "1");
        body.put("service_id", serId);
        body.put("elevator_id", elevator.getElevator_id());
        body.put("oper_un_floor_no", floor.getOper_un_floor_no());
        body.put("oper_output_port_no", floor.getOper_output_port_no());
        body.put("oper_hardware_floor_name", floor.getOper_hardware_floor_name());
        body.put("wx_openid", "");
        body.put("status_cd", status);
        body.put("status_reason", note);
        body.put("create_user", custId);
        body.put("create_user_name", name);
        body.put("use_elevator_date", date);
        // The URL joins the host from NetUrl with the add-use-info path.
        String url = NetUrl.HOST_URL + NetUrl.ADD_ELEVATOR_INFO;

        // NetManager.getRequest() supplies the request object, no NetOption is passed, and the
        // reply arrives through the listener below.
        NetManager.getRequest().doPost(url, body, null, new IResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                boolean b = "1000".equals(response.getString("result_code"));
            }

            @Override
            public void onError() {

            }

            @Override
            public void onResponse() {

            }
        });
    }
}
