/*
 * Turns a raw response into one UI-thread callback: onSuccess with typed data or onFailure with a
 * ServerTip. Subclasses fix T by extending HttpHandler with a concrete type, which parse reads by
 * reflection.
 */
package com.obdafen.qcloudsdk.net.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.net.resp.ServerTip;
import com.obdafen.qcloudsdk.utils.LogUtils;
import com.obdafen.qcloudsdk.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Http应答处理：应答 {"errorCode":0,"message":"..","data":..} 中 data 按子类声明的类型 T 解析，
 * 结果在UI线程回调。errorCode 非 0、网络或解析异常走 onFailure(ServerTip)。
 */
public abstract class HttpHandler<T> implements CallBack {

    private static final String TAG = "HttpHandler";

    public abstract void onSuccess(ServerTip tip, T result);

    /**
     * 默认提示服务器返回的信息
     */
    public void onFailure(ServerTip tip) {
        ToastUtil.showSingleToast(tip.message);
    }

    @Override
    public void onFinish(String rsp, int errorCode) {
        try {
            JSONObject json = JSON.parseObject(rsp);
            ServerTip tip = new ServerTip(json.getIntValue("errorCode"), json.getString("message"));
            // errorCode here is the HTTP status, and both it and the body's errorCode must pass,
            // so a 200 response with errorCode 3 still fails.
            if (errorCode != 200 || tip.errorCode != 0) {
                QCloudSDk.runUiThread(() -> onFailure(tip));
                return;
            }
            T result = parse(json.getString("data"));
            QCloudSDk.runUiThread(() -> onSuccess(tip, result));
        } catch (RuntimeException e) {
            // Any RuntimeException while reading the body, including the reflective cast in parse,
            // is reported as code -2.
            onError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(String data) {
        // This works only when the concrete class directly extends HttpHandler with a type
        // argument, as in new HttpHandler<Foo>(){...}; a raw subclass makes this cast throw.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class || data == null) {
            return (T) data;
        }
        // SupportNonPublicField lets fastjson fill private fields that have no setters.
        return JSON.parseObject(data, type, Feature.SupportNonPublicField);
    }

    @Override
    public void onFailure(IOException exception) {
        LogUtils.w(TAG, "request failed: " + exception);
        QCloudSDk.runUiThread(() -> onFailure(new ServerTip(-1, "网络异常，请稍后重试")));
    }

    @Override
    public void onError(Exception exception) {
        LogUtils.w(TAG, "bad response: " + exception);
        QCloudSDk.runUiThread(() -> onFailure(new ServerTip(-2, "数据异常，请稍后重试")));
    }
}
