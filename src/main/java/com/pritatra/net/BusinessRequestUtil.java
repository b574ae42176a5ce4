/*
 * Sends asynchronous HTTP POSTs through okhttpfinal's HttpRequest, reading the token and the
 * cached service and customer data from CacheHelper and ACache before each call.
 * queryConfigAndGoPage maps a numeric entry point to a config_code. On success it appends
 * backToMain=1 to the returned url and posts the matching BleOpenDoorEvent on EventBus;
 * subscribers do the navigation. The other three methods report a message as read, an ad click and
 * an open-door push log. These mostly just log the result, except that addBleOpenDoorPushLog also
 * stores the reply in SPUtils. Results arrive only in callbacks, and nothing is returned to
 * callers.
 */
package com.pritatra.net;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;
import com.pritatra.util.SPUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class BusinessRequestUtil {

    /**
     * 根据功能编码,查询需要跳转的url,并跳转到指定页面:
     */
    public static void queryConfigAndGoPage(int from) {
        // Passes the application object as the context.
        queryConfigAndGoPage(App.getApp(), from);
    }

    public static void queryConfigAndGoPage(Context context, final int from) {
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        String token = CacheHelper.getToken();


        // Each from value 1 to 11, and 13, selects exactly one config_code. Any other value, 12
        // included, sends only the token, and the success handler then posts no event.
        JSONObject obj = new JSONObject();
        if (from == 1) {
            obj.put("config_code", "LYKM");
        }
        if (from == 2) {
            obj.put("config_code", "SQYS");
        }
        if (from == 3) {
            obj.put("config_code", "YHRZ");
        }
        if (from == 4) {
            obj.put("config_code", "FCRZ");
        }
        if (from == 5) {
            obj.put("config_code", "WDDT");
        }
        if (from == 6) {
            obj.put("config_code", "gzjh");
        }
        if (from == 7) {
            obj.put("config_code", "bypp");
        }
        if (from == 8) {
            obj.put("config_code", "gkwd");
        }
        if (from == 9) {
            obj.put("config_code", "rmhd");
        }
        if (from == 10) {
            obj.put("config_code", "esxz");
        }
        if (from == 11) {
            obj.put("config_code", "wdys");
        }
        if (from == 13) {
            obj.put("config_code", "grxx");
        }
        obj.put("token", token);

        RequestParams requestParams = new RequestParams();
        requestParams.applicationJson(obj);
        // 日志中不输出token
        JSONObject logObj = obj.clone();
        logObj.remove("token");
        LogUtils.d("gnpzcx","功能配置查询:入参:" + logObj.toJSONString());

        HttpRequest.post(NetUrl.HOST_URL + "/web-bus/mobile/manualConentConfig/queryConfig", requestParams,
                new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {

                        LogUtils.d("gnpzcx","功能配置查询:onSuccess:" + jsonObject.toJSONString());

                        jsonObject.toJSONString();

                        String link_url = jsonObject.getString("url");
                        // A missing or empty url ends the callback with no event, so subscribers
                        // hear nothing for this request.
                        if (TextUtils.isEmpty(link_url)) {
                            return;
                        }
                        // Example: "/p" becomes "/p?backToMain=1", and "/p?a=1" becomes
                        // "/p?a=1&backToMain=1".
                        if (link_url.contains("?")) {
                            link_url = link_url + "&backToMain=1";
                        } else {
                            link_url = link_url + "?backToMain=1";
                        }
                        // The amended url is written back into the same object that each event
                        // carries, so subscribers read the new value.
                        jsonObject.put("url", link_url);

                        // These branches mirror the request mapping. Values 1 to 5 post PZZY
                        // events, and 6 to 11 and 13 post CZZY events, one event per matched
                        // value.
                        if (from == 1) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.PZZY_DATA_LYKM)
                                    .setObject(jsonObject));
                        }
                        if (from == 2) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.PZZY_DATA_SQYS)
                                    .setObject(jsonObject));
                        }
                        if (from == 3) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.PZZY_DATA_YHRZ)
                                    .setObject(jsonObject));
                        }
                        if (from == 4) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.PZZY_DATA_FCRZ)
                                    .setObject(jsonObject));
                        }
                        if (from == 5) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.PZZY_DATA_WDDT)
                                    .setObject(jsonObject));
                        }

                        if (from == 6) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_GZJH)
                                    .setObject(jsonObject));
                        }
                        if (from == 7) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_BYPP)
                                    .setObject(jsonObject));
                        }
                        if (from == 8) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_GKWD)
                                    .setObject(jsonObject));
                        }
                        if (from == 9) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_RMHD)
                                    .setObject(jsonObject));
                        }
                        if (from == 10) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_ESXZ)
                                    .setObject(jsonObject));
                        }
                        if (from == 11) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_WDYS)
                                    .setObject(jsonObject));
                        }
                        if (from == 13) {
                            EventBus.getDefault().post(new BleOpenDoorEvent(BleOpenDoorEvent.Event.CZZY_DATA_GRXX)
                                    .setObject(jsonObject));
                        }

                    }

                    @Override
                    public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
                        LogUtils.d("gnpzcx","功能配置查询:onResponse:" + resultString);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtils.d("gnpzcx","功能配置查询:onFailure:" + errorCode + msg);

                    }

                });

    }

    /**
     * Marks one message as read for the customer bound to serviceId. The request is sent only if
     * that customer is cached.
     */
    public static void updateReadStatus(final Context context, final long serviceId, final String msgId, final String msgTag) {
        ACache aCache = ACache.get(context);
        String token = CacheHelper.getToken();
        // The id is turned into a string key by appending an empty string. A null result shows a
        // toast and stops before any request.
        JSONObject serviceObj = CacheHelper.getCustJsonByServiceId(aCache, serviceId + "");
        if (serviceObj == null) {
            XToast.normal("未获取到指定服务中心的cust信息:updateReadStatus:service_id=" + serviceId);
            return;
        }
        // contact, cust_name and cust_id from the cached customer become the login_user_* fields
        // of the body.
        final String custPhone = serviceObj.getString("contact");
        String custName = serviceObj.getString("cust_name");
        String custId = serviceObj.getString("cust_id");

        RequestParams requestParams = new RequestParams();
        JSONObject obj = new JSONObject();
        obj.put("service_id", serviceId);
        obj.put("message_id", msgId);
        obj.put("receiver_type", "2");
        obj.put("receiver", msgTag);

        obj.put("login_user_id", custId);
        obj.put("login_user_name", custName);
        obj.put("login_user_phone_num", custPhone);
        obj.put("token", token);
        // 日志中不输出token
        JSONObject logObj = obj.clone();
        logObj.remove("token");
        String paramsStr = logObj.toJSONString();
        LogUtils.d(NotificationUtils.notificationLogTag, "更新消息已读:接口参数:" + paramsStr);

        // The body is attached after the token-free log copy is made; obj itself still holds the
        // token.
        requestParams.applicationJson(obj);
        // This posts to App.getApp().hostUrl, not to NetUrl.HOST_URL, which queryConfigAndGoPage
        // uses.
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/informListService/updateReadStatus", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                String s = jsonObject.toJSONString();
                LogUtils.d(NotificationUtils.notificationLogTag, "更新消息已读:onSuccess:" + s);
            }

            @Override
            public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
               LogUtils.d(NotificationUtils.notificationLogTag,"更新消息已读:onResponse:" + resultString);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                // A failure is logged at error level only, with no toast or retry.
                LogUtils.e(NotificationUtils.notificationLogTag, "更新消息已读:onFailure:" + errorCode + ":" + msg);
            }
        });
    }


    /**
     * 统计广告点击
     */
    public static void statisticAd(JSONObject adObject) {
        // Reports an ad click as form fields: the ad_id from adObject, the current service id and
        // the token. adObject must not be null.
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        String token = CacheHelper.getToken();
        long serviceId = CacheHelper.getCurrentServiceId(aCache);
        // A stored service id of 0 is sent as -1.
        if (serviceId == 0) {
            serviceId = -1;
        }

        RequestParams requestParams = new RequestParams();

        requestParams.addFormDataPart("ad_id", adObject.getString("ad_id"));
        requestParams.addFormDataPart("service_id", serviceId);
        requestParams.addFormDataPart("token", token);
        requestParams.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-common/cust/clickAd", requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object object) {
                // The cast requires the callback to deliver a JSONObject. Any other type throws
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) object;
                LogUtils.d("广告统计:onSuccess:" + jsonObject.toJSONString());
            }

            @Override
            public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
                LogUtils.d("广告统计:onResponse:" + resultString);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("广告统计:onFailure:" + errorCode + ":" + msg);
            }
        });
    }

    /**
     * Logs an open-door push event for the current customer. push_manage_id and build_id are taken
     * from obj, and type is sent as log_type.
     */
    public static void addBleOpenDoorPushLog(JSONObject obj, String from, String type) {
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        long serviceId = CacheHelper.getCurrentServiceId(aCache);
        // getCurrCustJson is called three times, and each call must return a non-null object, or
        // the method throws before any request is built.
        String custId = CacheHelper.getCurrCustJson(aCache).getString("cust_id");
        String custName = CacheHelper.getCurrCustJson(aCache).getString("cust_name");
        String custContract = CacheHelper.getCurrCustJson(aCache).getString("contact");
        RequestParams requestParams = new RequestParams();
        // serviceId is sent as read from the cache here, with no mapping of 0 to -1 as statisticAd
        // does.
        requestParams.addFormDataPart("service_id", serviceId);
        requestParams.addFormDataPart("cust_id", custId);
        requestParams.addFormDataPart("cust_name", custName);
        requestParams.addFormDataPart("cust_contact", custContract);
        requestParams.addFormDataPart("push_manage_id", obj.getString("push_manage_id"));
        requestParams.addFormDataPart("build_id", obj.getString("build_id"));
        requestParams.addFormDataPart("log_type", type);
        requestParams.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-bus/OpenDoorPush/addOpenDoorPushLog",
                requestParams, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        jsonObject.toJSONString();
                        LogUtils.d("查询开门推送弹窗数据:onSuccess:" + jsonObject.toJSONString());
                        // Each successful reply overwrites the string under this key, so only the
                        // latest response is kept.
                        SPUtils.setStr("query_ble_opendoor_push_data", jsonObject.toJSONString());
                    }

                    @Override
                    public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
                        LogUtils.d("查询开门推送弹窗数据:onResponse:" + resultString);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtils.d("查询开门推送弹窗数据:onFailure:" + errorCode + ":" + msg);
                    }
                });
    }

}
