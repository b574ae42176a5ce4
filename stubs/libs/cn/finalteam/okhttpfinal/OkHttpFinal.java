// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal): holds the shared okhttp client and common parameters.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();
    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        client = null;
    }

    synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            long t = configuration.timeout;
            client = new OkHttpClient.Builder().connectTimeout(t, TimeUnit.MILLISECONDS)
                    .readTimeout(t, TimeUnit.MILLISECONDS).writeTimeout(t, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return getOkHttpClient().newBuilder();
    }

    synchronized OkHttpFinalConfiguration getConfiguration() {
        return configuration;
    }
}
