/*
 * Sends point and growth-value task events for the current customer to the server. updatePoints
 * maps an action type to a pair of task codes, one for points and one for growth value. It posts
 * both in one request together with the current service id and customer id. When the returned
 * result code is 1000 it shows the server's comment as a centered toast. getMyPoints sends a bare
 * post to the member data endpoint, with no parameters and no callback.
 */
package com.pritatra.net;

import android.view.Gravity;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

public class PointsRequest {
    static final String TAG = PointsRequest.class.getSimpleName();
    public static void getMyPoints() {
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/integralManage/queryMemberData");
    }

    //业主积分增加及成长值，一个接口同时提交积分和成长值两种任务
    //type：1.邻里分享删帖/2.二手闲置删帖（0008）,9.邻里分享点赞/10.二手闲置点赞（0009）,11.邻里分享取消点赞/12.二手闲置取消点赞（0010）
    //17.蓝牙开门/18.远程开门/19.我的电梯（0022）
    //25.App手机号登录（0001）
    //33.更换头像（0005），34.填写昵称（0004）
    //41.表扬（0015），42.批评（0015）
    //其他type的任务编码和说明都为空
    public static void updatePoints(int type) {
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        JSONObject currCustJson = CacheHelper.getCurrCustJson(aCache);
        // Nothing is sent when no current customer is cached.
        if (currCustJson == null)
            return;

        // These starting values are always replaced, since every switch branch, default included,
        // assigns all three.
        String code = "JF0015";
        String code2 = "CZZ0015";

        String note = "";

        // Types that share a task pair differ only in note; e.g. 17 and 18 both send JF0022 and
        // CZZ0022, with the notes 蓝牙开门 and 远程开门.
        switch (type) {
            case 1://邻里分享删帖
                code = "JF0008";
                code2 = "CZZ0008";
                note = "邻里分享删帖";
                break;
            case 2:
                code = "JF0008";
                code2 = "CZZ0008";
                note = "二手闲置删帖";
                break;
            case 9:
                code = "JF0009";
                code2 = "CZZ0009";
                note = "邻里分享点赞";
                break;
            case 10:
                code = "JF0009";
                code2 = "CZZ0009";
                note = "二手闲置点赞";
                break;
            case 11:
                code = "JF0010";
                code2 = "CZZ0010";
                note = "邻里分享取消点赞";
                break;
            case 12:
                code = "JF0010";
                code2 = "CZZ0010";
                note = "二手闲置取消点赞";
                break;
            case 17:
                code = "JF0022";
                code2 = "CZZ0022";
                note = "蓝牙开门";
                break;
            case 18:
                code = "JF0022";
                code2 = "CZZ0022";
                note = "远程开门";
                break;
            case 19:
                code = "JF0022";
                code2 = "CZZ0022";
                note = "我的电梯";
                break;
            case 25:
                code = "JF0001";
                code2 = "CZZ0001";
                note = "App手机号登录";
                break;
            case 33:
                code = "JF0005";
                code2 = "CZZ0005";
                note = "更换头像";
                break;
            case 34:
                code = "JF0004";
                code2 = "CZZ0004";
                note = "填写昵称";
                break;
            case 41:
                code = "JF0015";
                code2 = "CZZ0015";
                note = "表扬";
                break;
            case 42:
                code = "JF0015";
                code2 = "CZZ0015";
                note = "批评";
                break;
            // Unlisted types still send a request, with empty task codes and an empty note.
            default:
                code = "";
                code2 = "";
                note = "";
                break;
        }

        String cust_id = currCustJson.getString("cust_id");
        final long currentServiceId = CacheHelper.getCurrentServiceId(aCache);

        // task_events holds two entries in order: the points task, then the growth-value task.
        // Each has an empty base_val and the same note.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        jsonObject.put("task_code", code);
        jsonObject.put("base_val", "");
        jsonObject.put("note", note);
        jsonObject2.put("task_code", code2);
        jsonObject2.put("base_val", "");
        jsonObject2.put("note", note);

        jsonArray.add(jsonObject);
        jsonArray.add(jsonObject2);

        JSONObject params = new JSONObject();
        params.put("service_id", currentServiceId);
        params.put("cust_id", cust_id);
        params.put("task_events", jsonArray);

        RequestParams requestParams = new RequestParams();
        requestParams.applicationJson(params);

        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/queryIntegrationAndGrowthValue", requestParams, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object response) {
                // The response is cast to a JSONObject. A missing result object leaves code null,
                // so the toast appears only when result.code is 1000.
                JSONObject body = (JSONObject) response;
                String bodyStr = body.toString();
                LogUtils.d(TAG, "更新积分:onSuccess:" + body.toJSONString());
                JSONObject jsonObject = body.getJSONObject("result");
                String code = null;
                if (jsonObject != null)
                    code = jsonObject.getString("code");
                if ("1000".equals(code)) {
                    String comment = jsonObject.getString("comment");
                    // Shows the server-supplied comment text, e.g. the points just earned,
                    // centered vertically on screen.
                    XToast.normalWithGravity(comment, Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                LogUtils.d(TAG, "更新积分:onResponse:" + rawData);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "更新积分:onFailure:" + errorCode + ":" + msg);
            }
        });
    }
}
