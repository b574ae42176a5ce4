/*
 * Uploads a record of a remote door-open attempt to the server and logs the outcome. The service
 * id comes from CacheHelper's login-agnostic lookup, and the start and end times are formatted by
 * DateUtils before they are sent. The callbacks only log, so callers receive no result.
 */
package com.pritatra.HttpInteface;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.pritatra.App;
import com.pritatra.util.DateUtils;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpDataInterface {

    public static void addRemoteOpenDoorInfo(String status,String cause,String create_user, long begin_time, long end_time){

        // Gives "" when no service can be found, and that empty value is still sent.
        String serviceId = CacheHelper.getCurSerIdIgnoreLogin();

        RequestParams params = new RequestParams();
        params.addFormDataPart("service_id",""+serviceId);
        params.addFormDataPart("inf_code","remote_open_android");
        params.addFormDataPart("status",status);
        params.addFormDataPart("cause",cause);
        params.addFormDataPart("begin_time", DateUtils.getDateTimeFormat(begin_time));
        params.addFormDataPart("end_time", DateUtils.getDateTimeFormat(end_time));
        params.addFormDataPart("create_user",create_user);//操作人账户

        // Sets the request to be sent as application/json instead of a multipart form.
        params.applicationJson();
        HttpRequest.post(App.getApp().hostUrl+"/web-cust/mobile/cust/remoteOpenDoorInterface/addInfVisit",
                params, new BaseHttpRequestCallback() {

                    @Override
                    protected void onSuccess(Headers headers, Object jsonObject) {

                        // The cast expects the callback to deliver a JSONObject; any other result
                        // type throws here.
                        JSONObject mjsonObject = (JSONObject) jsonObject;
                        LogUtils.d("上传远程开门记录onSuccess:"+mjsonObject.toJSONString());

                        String string = mjsonObject.toJSONString();
                    }


                    @Override
                    public void onResponse(Response response, String result, Headers headers) {

                        LogUtils.d("上传远程开门记录:onResponse",result);
                    }


                    @Override
                    public void onFailure(int errorCode, String msg) {

                        LogUtils.d("上传远程开门记录:onFaile",errorCode +":"+msg);
                    }

                });
    }
}
