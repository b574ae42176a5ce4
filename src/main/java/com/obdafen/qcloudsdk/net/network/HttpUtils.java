/*
 * Performs HTTP GET and form-encoded POST requests, each on a newly started thread. HttpGET and
 * HttpPOST prefix a relative path with Api.API_URL and delegate to the Request variants. Those
 * open an HttpURLConnection, attach the shared headers from addHeader, send any body built by
 * handleGetURL, then read the status and response body. Results go to the handler's onFinish,
 * IOExceptions to onFailure and other exceptions to onError, all on the worker thread.
 */
package com.obdafen.qcloudsdk.net.network;

import com.obdafen.qcloudsdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    //客户端类型
    private static final String CLIENT_TYPE = Api.VERSION+"";

    private static final String APP_VERSION = "1.3.4";

    public static void HttpGET(String url, HttpHandler callBack) {
        // The path is appended with no separator added, so a path beginning with a slash produces
        // a doubled slash.
        HttpGETRequest(Api.API_URL + url, callBack);
    }

    public static void HttpPOST(String url, HttpParams params, HttpHandler callBack) {
        HttpPOSTRequest(Api.API_URL + url, params, callBack);
    }

    public static void HttpPOSTRequest(final String path, final HttpParams params, final HttpHandler callBack) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(5000);

                    LogUtils.w("HttpUtils", "request form param ============================================\r\n");

                    String text = handleGetURL(params);

                    conn.setRequestProperty("Content-Length", "" + text.length());

                    addHeader(conn);

                    // doOutput must be enabled before getOutputStream, and every header set before
                    // it, because opening the stream commits the request.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(text.getBytes());
                    // Blocks this worker thread until the server replies or the connection fails.
                    int errorCode = conn.getResponseCode();
                    // Status 400 and above puts the body on the error stream; getErrorStream may
                    // return null, and then onFinish still runs, e.g. with ("", 404).
                    InputStream in = errorCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String rsp = in == null ? "" : StreamTools.readStream(in);
                    LogUtils.i("HttpUtils", "======================================\r\n" + rsp + "==================================\r\n");
                    if (callBack != null) {
                        callBack.onFinish(rsp, errorCode);
                        LogUtils.i("HttpUtils", rsp);
                    }
                } catch (final IOException exception) {
                    if (callBack != null) {
                        callBack.onFailure(exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(e);
                    }
                }
            }
        }.start();
    }

    /**
     * Sets the headers shared by GET and POST: form content type, client type, device manufacturer
     * and model joined by an underscore, app version, OS release and a fixed server version
     * string.
     */
    private static void addHeader(HttpURLConnection conn) {
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("clientType", CLIENT_TYPE);
        conn.setRequestProperty("modelType", android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL);
        conn.setRequestProperty("appVersion", APP_VERSION);
        conn.setRequestProperty("systemVersion", android.os.Build.VERSION.RELEASE);
        conn.setRequestProperty("serverVersion", "1.3.6");
    }

    public static void HttpGETRequest(final String path, final HttpHandler callBack) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);

                    addHeader(conn);

                    // A GET sends no body, so reading the status code is what sends the request.
                    int errorCode = conn.getResponseCode();
                    InputStream in = errorCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String rsp = in == null ? "" : StreamTools.readStream(in);
                    LogUtils.i("HttpUtils", "======================================\r\n" + rsp + "==================================\r\n");
                    if (callBack != null) {
                        callBack.onFinish(rsp, errorCode);
                    }
                } catch (final IOException exception) {
                    LogUtils.e("HttpUtils", exception.getMessage());
                    if (callBack != null) {
                        callBack.onFailure(exception);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onError(e);
                    }
                }
            }
        }.start();
    }

    /**
     * Each value is URL-encoded as UTF-8, keys are appended as given, and pairs follow the map's
     * iteration order, e.g. {a: "1 2", b: "x"} gives "a=1+2&b=x". A null param or an encoding
     * failure returns null; an empty map returns the empty string.
     */
    public static String handleGetURL(HttpParams param) {
        if (param != null) {
            LogUtils.w("HttpUtils", "request form param ============================================\r\n");
            StringBuilder content = new StringBuilder();
            try {
                for (Map.Entry<String, String> ent : param.getParams().entrySet()) {
                    String key = ent.getKey();
                    String value = ent.getValue();
                    // 参数值可能含有 token 等敏感信息，只记录参数名
                    LogUtils.w("HttpUtils", "key=" + key);
                    content.append(key).append("=").append(URLEncoder.encode(value, "utf-8")).append("&");
                }
                // 去掉末尾多余的 "&"
                if (content.length() > 0) {
                    content.deleteCharAt(content.length() - 1);
                }
                return content.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
