/*
 * Fetches mall settings and login payloads from the backend and turns them into an
 * ECommerceActivity launch or an EventBus update. queryECConfigUrl asks for login_type and
 * login_url, and caches a non-empty login_url in SPUtils. queryECLoginParams2 checks login state
 * and posts the caller's functionId with phone, token, service and customer ids. On resultCode
 * "1000" it picks link_info for functionId "5", otherwise smallPigPostData, and may rewrite its
 * referer with URL-encoded addresses from ECommerInfo. It then opens the page or posts a tab or
 * activity update event. assembleUrl rebuilds a query-string url from such a payload.
 */
package com.pritatra.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.event.ECEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.ui.ecommerce.ECommerceActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ECommerceRequest {

    public static void queryECConfigUrl() {

        ACache aCache = ACache.get(App.getApp());

        RequestParams requestParams = new RequestParams();

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // spList names the two config keys requested; login_url is the only one read from the
        // reply.
        jsonArray.add("login_type");
        jsonArray.add("login_url");
        jsonObject.put("spList", jsonArray);
        jsonObject.put("token", CacheHelper.getToken());
        // The service id is sent as a string by appending an empty string.
        jsonObject.put("service_id", CacheHelper.getCurrentServiceId(aCache) + "");

        requestParams.applicationJson(jsonObject);
        jsonObject.toJSONString();
        HttpRequest.post(NetUrl.HOST_URL + "/web-common/cust/queryConfigInf", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject result) {
                LogUtils.i("eCommerce", "小猪商城:获取配置的url接口:onSuccess:" + result.toJSONString());
                String loginUrl = result.getString("login_url");
                // An empty or missing login_url leaves any previously stored e_commerce_url in
                // place.
                if (!TextUtils.isEmpty(loginUrl)) {
                    SPUtils.setStr("e_commerce_url", loginUrl);
                }
            }

            @Override
            public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
                LogUtils.i("eCommerce", "小猪商城:获取配置的url接口:onResponse:" + resultString);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("eCommerce", "小猪商城:获取配置的url接口:onFailure" + errorCode + ":" + msg);
            }
        });
    }


    /**
     * 查询商城登录报文,然后打开商城页面或发送页面更新事件
     *
     * @param mContext
     * @param option   商城参数
     */
    public static void queryECLoginParams2(final Context mContext, final ECommerInfo option) {
        ACache aCache = ACache.get(App.getApp());
        String cust_id = CacheHelper.getCustId(aCache);

        String phoneNum = CacheHelper.getLastAccount(aCache);
        // When logged in, functionId "5" needs a customer id, and every functionId needs a stored
        // phone; a missing one shows a toast and returns before any request. When logged out, the
        // phone is sent as an empty string.
        if (LoginSerivce.checkIsLogin()) {
            if ("5".equals(option.functionId) && TextUtils.isEmpty(cust_id)) {
                XToast.normal("商城报文查询:客户id为空");
                return;
            }
            if (TextUtils.isEmpty(phoneNum)) {
                XToast.normal("商城报文查询:手机号为空");
                return;
            }
        } else {
            phoneNum = "";
        }


        String token = CacheHelper.getToken();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("functionId", option.functionId);
        jsonObject.put("phone", phoneNum);
        jsonObject.put("token", token);
        jsonObject.put("service_id", CacheHelper.getCurSerIdIgnoreLogin());
        jsonObject.put("cust_id", cust_id);
        // is_login is "1" or "0", from a second checkIsLogin call.
        jsonObject.put("is_login", LoginSerivce.checkIsLogin() ? "1" : "0");

        RequestParams requestParams = new RequestParams();
        requestParams.applicationJson(jsonObject);
        // 日志中不输出token
        JSONObject logObj = jsonObject.clone();
        logObj.remove("token");
        LogUtils.i("eCommerce", "小猪商城:获取登录报文信息:入参:" + logObj.toJSONString());

        HttpRequest.post(NetUrl.HOST_URL + "/web-common/smallPigLogin/qrySmallPigLogin", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject result) {
                LogUtils.i("eCommerce", "小猪商城:获取登录报文信息:onSuccess:" + result.toJSONString());

                String code = result.getString("resultCode");//还有个"resultDes",获取失败的返回描述
                String resultDes = result.getString("resultDes");
                // Only "1000" counts as success. Any other code shows the code and resultDes in a
                // warning toast, and nothing is opened or posted.
                if ("1000".equals(code)) {

                    JSONObject linkData = null;
                    if ("5".equals(option.functionId)) {
                        linkData = result.getJSONObject("link_info");
                    } else {
                        linkData = result.getJSONObject("smallPigPostData");
                    }

                    JSONObject returnData = null;
                    // Order matters here. linkData gets refererUrl first, then the clone is taken
                    // and its referer is set to reTurnUrl. The two payloads therefore differ at
                    // most in referer, and returnData stays null unless reTurnUrl is set.
                    if (option.needReplaceRefererUrl && linkData != null) {
                        if (!TextUtils.isEmpty(option.refererUrl)) {
                            replaceReferer(linkData, option.refererUrl);
                        }
                        if (!TextUtils.isEmpty(option.reTurnUrl)) {
                            returnData = linkData.clone();
                            replaceReferer(returnData, option.reTurnUrl);
                        }
                    }

                    // needNewAct defaults to true. When it is false, type 10 or 11 picks the
                    // update event and any other type posts nothing; the event may carry a null
                    // linkData.
                    if (option.needNewAct) {
                        //商城dome,需要跳转;
                        openEcommercePage(mContext, option, linkData, returnData);
                    } else {
                        if (option.type == 10) {
                            EventBus.getDefault().post(new ECEvent(ECEvent.Event.ECOMMERCE_TAB_PAGE_UPDATE).setParamsData(linkData));
                        }
                        if (option.type == 11) {
                            EventBus.getDefault().post(new ECEvent(ECEvent.Event.ECOMMERCE_ACT_PAGE_UPDATE).setParamsData(linkData));
                        }
                    }
                } else {
                    XToast.warning("电商报文查询失败:functionId=" + option.functionId + ":" + code + resultDes);
                }
            }

            @Override
            public void onResponse(Response okHttpResponse, String resultString, Headers headers) {
                LogUtils.i("eCommerce", "小猪商城:获取登录报文信息:onResponse:" + resultString);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure shows a generic toast, unlike a bad resultCode, whose toast
                // names the code.
                XToast.warning("电商报文查询失败");
                LogUtils.e("eCommerce", "小猪商城:获取登录报文信息:onFailure" + errorCode + ":" + msg);
            }
        });
    }

    /**
     * 将URL编码后的地址写入报文的referer字段;
     *
     * @param json
     * @param key
     */
    private static void replaceReferer(JSONObject json, String key) {
        // Encodes for a query string, so "a b/c" becomes "a+b%2Fc". UTF-8 is always supported, so
        // referer is filled. Any existing referer key is overwritten.
        String referer = null;
        try {
            referer = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        json.put("referer", referer);
    }

    /**
     * Serializable so that the whole option object can travel as an Intent extra to
     * ECommerceActivity.
     */
    public static class ECommerInfo implements Serializable {
        private static final long serialVersionUID = -1112839542037888252L;

        public String functionId;

        /**
         * 10 posts ECOMMERCE_TAB_PAGE_UPDATE and 11 posts ECOMMERCE_ACT_PAGE_UPDATE, when no new
         * activity is opened.
         */
        public int type;

        /**
         * 写入报文referer字段的地址:
         */
        public String refererUrl;
        /**
         * Address written into the referer of a cloned payload, which reaches the activity as
         * returnData.
         */
        public String reTurnUrl;
        /**
         * 是否需要打开新的activity:
         */
        public boolean needNewAct = true;
        /**
         * 默认是需要替换refererUrl
         */
        public boolean needReplaceRefererUrl = true;
    }

    /**
     * 打开商城的服务界面:
     *
     * @param linkData 报文数据
     */
    private static void openEcommercePage(Context mContext, final ECommerInfo option, JSONObject linkData, JSONObject returnData) {


        // A reply that lacks the chosen payload key arrives here as null; a toast is shown and
        // nothing opens.
        if (linkData == null) {
            XToast.normal("商城无配置");
            return;
        }
        Intent intent = new Intent(mContext, ECommerceActivity.class);
        intent.putExtra("option", option);
        intent.putExtra("functionId", option.functionId);
        intent.putExtra("linkData", linkData.toJSONString());
        // When there is no returnData, an empty string is passed, so the extra is never absent.
        intent.putExtra("returnData", returnData == null ? "" : returnData.toJSONString());
        mContext.startActivity(intent);
    }

    /**
     * Opens the activity from a plain URL, with extras from=2 and url instead of the option and
     * payload extras.
     */
    public static void openEcommercePageWithUrl(Context mContext, String linkUrl) {
        Intent intent = new Intent(mContext, ECommerceActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("url", linkUrl);
        mContext.startActivity(intent);
    }

    /**
     * 根据报文数据重新组装获得要访问的url:
     *
     * @param linkUrl
     * @param posts
     * @return
     */
    public static String assembleUrl(String linkUrl, JSONObject posts) {
        // A null payload shows an error toast and returns an empty string, not linkData.
        if (posts == null) {
            XToast.error("商城报文为空");
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Set<String> strings = posts.keySet();
        Iterator<String> it = strings.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = posts.getString(key);
            // Values are appended exactly as getString returns them. A null value becomes the text
            // null, and the order follows keySet iteration.
            sb.append("&").append(key).append("=").append(value);
        }
        // Example: "/m" with {a:1,b:2} becomes "/m?a=1&b=2". "/m?x=0" keeps the leading ampersand:
        // "/m?x=0&a=1&b=2". An empty payload on "/m" yields "/m?".
        if (!linkUrl.contains("?")) {
            sb.replace(0, 1, "?");
        }
        //拼接url和报文参数:
        String url = linkUrl + sb.toString();
        return url;
    }

}
