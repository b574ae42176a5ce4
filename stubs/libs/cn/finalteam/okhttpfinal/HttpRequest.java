// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): runs okhttp 3 calls asynchronously and delivers
// the callbacks on the main thread: onResponse, then onSuccess or onFailure, then onFinish. Calls of a
// removed HttpTaskHandler key are cancelled and get no callbacks.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final int ERROR_RESPONSE_JSON_EXCEPTION = 1002;
    private static final int ERROR_RESPONSE_UNKNOWN = 1003;
    private static final int ERROR_RESPONSE_TIMEOUT = 1004;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url) {
        post(url, null, null);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        execute("POST", url, params, OkHttpFinal.getInstance().getOkHttpClientBuilder(), callback);
    }

    public static void post(String url, RequestParams params, long timeout, BaseHttpRequestCallback callback) {
        OkHttpClient.Builder builder = OkHttpFinal.getInstance().getOkHttpClientBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS).readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);
        execute("POST", url, params, builder, callback);
    }

    public static void post(String url, RequestParams params, OkHttpClient.Builder builder, BaseHttpRequestCallback callback) {
        execute("POST", url, params, builder, callback);
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        execute("GET", url, params, OkHttpFinal.getInstance().getOkHttpClientBuilder(), callback);
    }

    private static void execute(String method, String url, RequestParams params, OkHttpClient.Builder builder,
                                final BaseHttpRequestCallback callback) {
        if (params == null) {
            params = new RequestParams();
        }
        if (callback != null) {
            callback.onStart();
        }
        final Request request;
        try {
            HttpUrl httpUrl = HttpUrl.get(url);
            request = "GET".equals(method) ? new Request.Builder().url(params.query(httpUrl)).get().build()
                    : new Request.Builder().url(httpUrl).post(params.body()).build();
        } catch (RuntimeException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(callback, null, null, ERROR_RESPONSE_UNKNOWN, "bad request: " + e.getMessage());
                }
            });
            return;
        }
        final String key = params.httpCycleContext == null ? null : params.httpCycleContext.getHttpTaskKey();
        final Call call = builder.build().newCall(request);
        if (key != null) {
            HttpTaskHandler.getInstance().addTask(key, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                boolean timeout = e instanceof InterruptedIOException;
                finish(null, null, timeout ? ERROR_RESPONSE_TIMEOUT : ERROR_RESPONSE_UNKNOWN,
                        timeout ? "request timeout" : "http exception: " + e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    finish(null, null, ERROR_RESPONSE_UNKNOWN, "http exception: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                finish(response, body, response.code(), response.message());
            }

            private void finish(final Response response, final String body, final int code, final String msg) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key != null) {
                            HttpTaskHandler.getInstance().finish(key, call);
                        }
                        if (!call.isCanceled()) {
                            deliver(callback, response, body, code, msg);
                        }
                    }
                });
            }
        });
    }

    private static void deliver(BaseHttpRequestCallback callback, Response response, String body, int code, String msg) {
        if (callback == null) {
            return;
        }
        callback.onResponse(response, body, response == null ? null : response.headers());
        if (response == null) {
            callback.onFailure(code, msg);
        } else if (!response.isSuccessful()) {
            callback.onFailure(code, msg == null || msg.isEmpty() ? "http error " + code : msg);
        } else {
            Object value = null;
            boolean parsed = true;
            try {
                value = callback.parse(body);
            } catch (RuntimeException e) {
                parsed = false;
            }
            if (parsed) {
                callback.deliverSuccess(response.headers(), value);
            } else {
                callback.onFailure(ERROR_RESPONSE_JSON_EXCEPTION, "json exception");
            }
        }
        callback.onFinish();
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        callback.onStart();
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure();
                }
            });
            return;
        }
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                if (ok) {
                    try {
                        save(response.body());
                    } catch (IOException e) {
                        ok = false;
                        target.delete();
                    }
                }
                response.close();
                post(ok);
            }

            private void save(ResponseBody body) throws IOException {
                File dir = target.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long total = body.contentLength();
                long done = 0;
                long start = System.currentTimeMillis();
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent, speed);
                                }
                            });
                        }
                    }
                }
            }

            private void post(final boolean ok) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDone();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
