// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): callback of one request, called on the main thread.
// The body is handed on as the type argument says: String as is, JSONObject/JSONArray parsed with
// fastjson, Object (raw use) as the parsed JSON value or the text when it is no JSON.
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

public class BaseHttpRequestCallback<T> {
    final Type type;

    public BaseHttpRequestCallback() {
        Type t = Object.class;
        for (Class<?> c = getClass(); c != BaseHttpRequestCallback.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == BaseHttpRequestCallback.class) {
                t = ((ParameterizedType) s).getActualTypeArguments()[0];
                break;
            }
        }
        type = t;
    }

    public void onStart() {
    }

    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    protected void onSuccess(Headers headers, T t) {
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }

    /** Parses the body; throws when it does not fit the type. */
    Object parse(String body) {
        if (type == String.class) {
            return body;
        }
        if (type == JSONObject.class) {
            return JSON.parseObject(body);
        }
        if (type == JSONArray.class) {
            return JSON.parseArray(body);
        }
        if (type == Object.class || !(type instanceof Class)) {
            try {
                return JSON.parse(body);
            } catch (RuntimeException e) {
                return body;
            }
        }
        return JSON.parseObject(body, type);
    }

    @SuppressWarnings("unchecked")
    void deliverSuccess(Headers headers, Object value) {
        onSuccess(headers, (T) value);
        onSuccess((T) value);
    }
}
