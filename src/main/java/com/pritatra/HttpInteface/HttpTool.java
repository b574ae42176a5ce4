/*
 * Shows server problems to the user in three ways. Error codes in a response body raise a blocking
 * dialog. A non-200 response triggers a fetch of a stop-service notice whose message is shown in a
 * dialog. Request failures become short toasts chosen by the calling screen type. Every dialog
 * checks first that the activity is still alive, and only showServerStopMsg moves its work onto
 * the UI thread itself.
 */
package com.pritatra.HttpInteface;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.util.LogUtils;
import com.pritatra.util.StringUtils;

import java.util.Random;

import okhttp3.Headers;
import okhttp3.Response;

public class HttpTool {
    /**
     * 验证服务器是否异常
     * @param jsonObject
     * @param activity
     */
    public static void serverErrorNew(JSONObject jsonObject, Activity activity){
        if (jsonObject!=null&&jsonObject.containsKey("result_code")&&jsonObject.containsKey("result_msg")){
            String code = jsonObject.getString("result_code");
            String msg = jsonObject.getString("result_msg");
            // Only "1000" counts as success, and the check runs only when both keys are present,
            // so a body missing either key shows nothing.
            if (!code.equals("1000"))
                serverExceptionDialog(activity,msg,jsonObject);
        }
    }


    /**
     * 服务器正常使用提示   新平台格式
     * @param activity
     */
    public static void serverExceptionDialog(Activity activity, String message, JSONObject jsonObject){
        // A destroyed or finishing activity cannot host a dialog, so the method returns early.
        // Since show() is called directly, the caller must already be on the UI thread.
        if (activity==null||activity.isDestroyed()||activity.isFinishing())return;
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage(message).setPositiveButton("确定",
                null).show();
        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btnPositive!=null)
            btnPositive.setTextColor(Color.BLACK);
    }

    /**
     * 服务器正常使用提示
     * @param activity
     * @param call
     * @param response
     */
    public static void serverResponse(Activity activity, Response call, String response, Headers headers){
        //如果服务器停止使用，返回码不是200，尝试请求助手站点信息
        if (call==null)return;
        // Only a non-200 status leads to the stop-service lookup, and a null response is ignored.
        if (call.code()==200)return;
        getServerStopMsg(activity);
    }

    /**
     * 服务停止使用信息
     * @param
     */
    private static void getServerStopMsg(Activity activity) {

        RequestParams params = new RequestParams();
        // A new random value on every call means no two requests carry the same query.
        params.addFormDataPart("random",new Random().nextLong());
        params.applicationJson();
        HttpRequest.get(App.getApp().hostUrl+"/stopService.json",params, new BaseHttpRequestCallback() {
            @Override
            public void onResponse(Response response, String result, Headers headers) {

                if (result==null){
                    LogUtils.e("HttpTool:getServerStopMsg:response为null");
                    return;
                }

                boolean isJson = StringUtils.isJson(result);

                if (!isJson){
                    LogUtils.e("HttpTool:getServerStopMsg:Json解析异常");
                    return;
                }


                JSONObject jsonObject = JSON.parseObject(result);

                // This endpoint uses capitalised "ResultCode"/"ResultMsg" keys, unlike the
                // "result_code" format checked in serverErrorNew. A body with neither key shows
                // nothing.
                if (jsonObject.containsKey("ResultCode")&&jsonObject.containsKey("ResultMsg")){
                    String code = jsonObject.getString("ResultCode");
                    String msg = jsonObject.getString("ResultMsg");
                    showServerStopMsg(activity,code,msg);
                }
            }
        });

    }

    private static void showServerStopMsg(Activity activity,String code,String msg) {
        if(activity==null||activity.isDestroyed()||activity.isFinishing())return;
        // Posting to the UI thread lets the network callback show the dialog from whatever thread
        // it runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage(msg+"。").setPositiveButton("确定",
                        null).show();


                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btnPositive!=null)
                    btnPositive.setTextColor(Color.BLACK);
            }
        });
    }
    /**
     * 服务器请求异常
     * @param code
     * @param type0社区事务，1主题和菜单,2登陆,3服务菜单
     */
    public static void serverOnFailure(Activity activity,int code, String msg, int type) {

        // Type 0 reacts only to codes 1003 and 404, and any type outside 0–3 shows nothing.
        if(type==0){
            if (code==1003){
                XToast.warning("社区议事:网络超时");
            }
            if (code==404){
                XToast.error("社区议事:未找到");
            }

        }
        if (type==1){
            if (!TextUtils.isEmpty(msg)){
                if (msg.trim().contains("timeout"))
                XToast.error("网络超时").show();
                else
                XToast.error("加载失败，请检查网络设置").show();
            }
            else
                XToast.error("加载失败，请检查网络设置").show();
        }
        if (type==2){

            // An empty or null message always gives the generic login failure, even for code 502.
            if (!TextUtils.isEmpty(msg)){
                // The timeout check comes before the 502 check, so a 502 whose message contains
                // "timeout" shows the timeout text.
                if (msg.trim().contains("timeout"))
                XToast.warning("网络超时");
                else if (code == 502) {
                    XToast.warning("服务器网关异常");
                }
                else
                XToast.warning("登录失败，请检查网络设置");
            }
            else
            XToast.warning("登录失败，请检查网络设置");
        }

        if (type==3){

            // Any message containing "out" counts as a gateway timeout, which includes "timeout".
            // For example, code 500 with the message "read timeout" shows the gateway text.
            if (code==504||(msg!=null&&msg.contains("out")))
            XToast.normal("网关超时，服务菜单加载失败");
            else
            XToast.normal("服务菜单加载失败，请检查网络设置");

        }

    }
}
