/*
 * Implements the app's network interface on top of OkHttpFinal, sending JSON or multipart POST
 * requests and routing results to an IResponseListener. Each post method applies an optional
 * per-call timeout from NetOption, builds the body and registers a callback whose three hooks hand
 * off to handleSuccess, handleResponse and handleError. init has to run first, since every post
 * takes its client builder from the OkHttpFinal singleton that init configures. handleSuccess
 * decides on result_code and toasts server messages, while handleResponse turns a non-200 status
 * into onError.
 */
package com.pritatra.net;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.okhttpfinal.Part;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.net.framework.INetRequest;
import com.pritatra.net.framework.IResponseListener;
import com.pritatra.net.framework.NetOption;
import com.pritatra.util.FileUtil;
import com.pritatra.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpFinalRequest implements INetRequest {
    /**
     * 框架的TAG
     */
    private String logTag = "OKHttpFinalRequest";

    @Override
    public void init(Context context) {
        // 公共参数列表
        ArrayList<Part> params = new ArrayList<>();

        // Configures a 15000 ms default timeout and an empty list of common parameters; per-call
        // NetOption timeouts are applied later on the client builder.
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        //设置超时时间
        builder.setTimeout(15000L);
        builder.setCommenParams(params);
        //初始化
        OkHttpFinal.getInstance().init(builder.build());
    }

    @Override
    public void cancel(Object o) {

    }

    @Override
    public void doGet(String s, Map<String, String> map, IResponseListener iResponseListener) {

    }

    @Override
    public void doGet(String s, Map<String, String> map, NetOption option, IResponseListener iResponseListener) {

    }

    @Override
    public void doPost(String url, final Map<String, String> paramsMap, IResponseListener listener) {
        // Delegates with no NetOption, so the default timeout applies and result-message toasts
        // stay enabled.
        doPost(url, paramsMap, null, listener);
    }

    @Override
    public void doPost(String url, JSONObject paramsMap, final NetOption networkOption, final IResponseListener listener) {

        OkHttpClient.Builder okHttpClientBuilder = OkHttpFinal.getInstance().getOkHttpClientBuilder();
        // Only a positive timeout changes the builder, and only the connect timeout; 0 or a
        // negative value keeps the configured one.
        if (networkOption != null) {
            long timeout = networkOption.getTimeout();
            if (timeout > 0) {
                okHttpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            }
        }

        RequestParams params = new RequestParams();
        LogUtils.d(logTag, "url: " + url);
        // paramsMap must be non-null; it is logged and then sent as the JSON body.
        LogUtils.d(logTag, "params: " + paramsMap.toJSONString());
        params.applicationJson(paramsMap);

        HttpRequest.post(url, params, okHttpClientBuilder, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                handleSuccess(headers, response, listener, networkOption);
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                handleResponse(response, headers, listener);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleError(errorCode, msg, listener);
            }
        });
    }

    @Override
    public void doPost(String url, final Map<String, String> paramsMap, final NetOption networkOption, final IResponseListener listener) {
        OkHttpClient.Builder okHttpClientBuilder = OkHttpFinal.getInstance().getOkHttpClientBuilder();
        if (networkOption != null) {
            long timeout = networkOption.getTimeout();
            if (timeout > 0) {
                okHttpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            }
        }

        RequestParams params = new RequestParams();
        JSONObject js = new JSONObject();
        // Each entry goes both into the form parts and into js; js is built only for the log line
        // below.
        for (String key : paramsMap.keySet()) {
            params.addFormDataPart(key, paramsMap.get(key));
            js.put(key, paramsMap.get(key));
        }
        LogUtils.d(logTag, "url: " + url);
        LogUtils.d(logTag, "params: " + js.toJSONString());
        params.applicationJson();

        HttpRequest.post(url, params, okHttpClientBuilder, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                handleSuccess(headers, response, listener, networkOption);
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                handleResponse(response, headers, listener);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleError(errorCode, msg, listener);
            }
        });
    }

    @Override
    public void doPostMultiPartForm(String s, Map<String, String> map, Map<String, File> map1, NetOption netOption, IResponseListener iResponseListener) {

    }

    @Override
    public void doPostMultiPartForm(String url, final Map<String, String> paramsMap, List<File> files, final NetOption networkOption, final IResponseListener listener) {
        OkHttpClient.Builder okHttpClientBuilder = OkHttpFinal.getInstance().getOkHttpClientBuilder();
        // Unlike the plain posts, a positive timeout here sets connect, read and write timeouts
        // alike.
        if (networkOption != null) {
            long timeout = networkOption.getTimeout();
            if (timeout > 0) {
                okHttpClientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                okHttpClientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
                okHttpClientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            }
        }

        RequestParams params = new RequestParams();
        // The prebuilt multipart body is handed over as the request body. files must be non-null,
        // since it is iterated while building the body and logged below.
        params.setCustomRequestBody(getMultiPartFormBody(paramsMap, files, networkOption).build());
        LogUtils.d(logTag, "url: " + url);
        LogUtils.d(logTag, "paramsMap: " + paramsMap.toString());
        LogUtils.d(logTag, "files: " + files.toString());

        HttpRequest.post(url, params, okHttpClientBuilder, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                handleSuccess(headers, jsonObject, listener, networkOption);
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                handleResponse(response, headers, listener);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleError(errorCode, msg, listener);
            }
        });
    }

    /**
     * A null body becomes an empty object, whose result_code is null and so takes the error
     * branch. For example, {"result_code":"2001","result_msg":"busy"} with no NetOption shows the
     * toast busy and still calls listener.onSuccess. An empty result_msg gives the generic warning
     * toast instead.
     */
    private void handleSuccess(Headers headers, JSONObject jsonObject, final IResponseListener listener, final NetOption networkOption) {
        if (jsonObject == null)
            jsonObject = new JSONObject();

        LogUtils.d(logTag, "onSuccess: " + jsonObject.toJSONString());
        if (listener != null) {
            String resultMsg = jsonObject.getString("result_msg");
            String result_code = jsonObject.getString("result_code");
            if ("1000".equals(result_code)) {
                listener.onSuccess(jsonObject);
            } else {
                // The toast is suppressed only when a NetOption is given and its show-error flag
                // equals "0".
                if (networkOption == null || networkOption != null && !networkOption.getIsShowErrorResultMsgToast().equals("0")) {
                    if (!TextUtils.isEmpty(resultMsg)) {
                        XToast.normal(resultMsg);
                    } else {
                        XToast.warning("接口查询异常！");
                    }
                }
                // onSuccess is called for error codes too, so listeners must check result_code
                // themselves.
                listener.onSuccess(jsonObject);
            }
        }
    }

    /**
     * listener.onResponse is called first for every response. A non-200 status then adds a warning
     * toast and onError, while a null response only shows the network toast, without onError. With
     * a null listener only the log line runs.
     */
    private void handleResponse(Response response, Object object, final IResponseListener listener) {
        LogUtils.d(logTag, "onResponse: " + (response == null ? "" : response.toString()));
        if (listener != null) {
            listener.onResponse();

            if (response != null) {
                if (200 != response.code()) {
                    XToast.warning("服务异常！");
                    listener.onError();
                }
            } else {
                XToast.warning("请检查手机网络！");
            }
        }
    }

    private void handleError(int code, String msg, final IResponseListener listener) {
        // Only logs the failure; the listener is not called from here.
        LogUtils.d(logTag, "onFailure: " + code + ":" + msg);
    }


    private MultipartBody.Builder getMultiPartFormBody(Map<String, String> paramsMap, List<File> files, NetOption networkOption) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // A null map adds no text fields, and null values are sent as empty strings.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                builder.addFormDataPart(key, value == null ? "" : value);
            }
        }

        // Files go under picKey when the NetOption supplies one, otherwise under the fixed name
        // fileKey. All files share one part name, so two images with picKey pics become two parts
        // both named pics.
        String picKey = networkOption != null ? networkOption.getPicKey() : "";
        if (TextUtils.isEmpty(picKey)) {
            for (File file : files) {
                builder.addFormDataPart("fileKey", file.getName(), RequestBody.create(FileUtil.getMediaType(file), file));
            }
        } else {
            for (File file : files) {
                builder.addFormDataPart(picKey, file.getName(), RequestBody.create(FileUtil.getMediaType(file), file));
            }
        }

        return builder;
    }
}
