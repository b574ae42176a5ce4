// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): the parameters and body of one request.
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    final HttpCycleContext httpCycleContext;
    private final List<Part> params = new ArrayList<>();
    private JSONObject jsonBody;
    private RequestBody customBody;
    private boolean json;

    public RequestParams() {
        this(null);
    }

    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
        params.addAll(OkHttpFinal.getInstance().getConfiguration().commonParams);
    }

    public void addFormDataPart(String key, String value) {
        params.add(new Part(key, value));
    }

    public void addFormDataPart(String key, long value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }

    /** Sends the parts added so far (and later) as one JSON object of strings. */
    public void applicationJson() {
        jsonBody = null;
        customBody = null;
        json = true;
    }

    public void applicationJson(JSONObject body) {
        jsonBody = body;
        customBody = null;
        json = true;
    }

    public void setCustomRequestBody(RequestBody body) {
        customBody = body;
    }

    RequestBody body() {
        if (customBody != null) {
            return customBody;
        }
        if (json) {
            JSONObject object = jsonBody;
            if (object == null) {
                object = new JSONObject();
                for (Part p : params) {
                    object.put(p.key, p.value);
                }
            }
            return RequestBody.create(JSON_TYPE, object.toJSONString());
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Part p : params) {
            form.add(p.key, p.value);
        }
        return form.build();
    }

    HttpUrl query(HttpUrl url) {
        HttpUrl.Builder b = url.newBuilder();
        for (Part p : params) {
            b.addQueryParameter(p.key, p.value);
        }
        return b.build();
    }

    @Override
    public String toString() {
        if (jsonBody != null) {
            return jsonBody.toJSONString();
        }
        StringBuilder sb = new StringBuilder();
        for (Part p : params) {
            sb.append(sb.length() > 0 ? "&" : "").append(p.key).append('=').append(p.value);
        }
        return sb.toString();
    }
}
