/*
 * Fetches a host list for the stored cloud account. getHostList reads the username and password
 * from CloudConfig and builds a getHostList JSON request. It sends the request with an HTTP PUT on
 * a new thread and hands the response text to a Handler, which parses it and calls the listener.
 * The instance is a lazily created singleton, so the listener and context fields are shared by all
 * calls; a second call made before the first reply arrives replaces the listener that the first
 * reply reaches.
 */
package com.cybelia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;


public class WrtInfoOperation {
    /** 服务器地址（可设置） */
    public static String SERVER_URL = "https://web.example:8080";
    private static WrtInfoOperation wrtInfoOperation;
    private OnWrtInfoOperationListener listener;
    private Context context;

    private WrtInfoOperation() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object, which keeps
     * whatever listener was set last.
     */
    public static WrtInfoOperation newWrtInfoOperation() {
        if (wrtInfoOperation == null) {
            wrtInfoOperation = new WrtInfoOperation();
        }
        return wrtInfoOperation;
    }

    private static final String TAG = "wrtszsdk";


    public void getHostList(Context context, OnWrtInfoOperationListener listener) {
        this.listener = listener;
        this.context = context.getApplicationContext();
        final String password = CloudConfig.getCloudConfig().getString(context, "key_password");
        final String username = CloudConfig.getCloudConfig().getString(context, "key_username");
        // With a listener present, an empty stored username is reported as HOSTLIST_USERNAMENULL
        // and no request is sent.
        if (username.length() == 0) {
            if (listener != null) {
                listener.onFailure(GetHostListStatus.HOSTLIST_USERNAMENULL);
                return;
            }
        }
        final JSONObject requestJson = new JSONObject();
        JSONObject getHostListJson = new JSONObject();
        try {
            getHostListJson.put("dev", "WRTSIP-W_TALK-W_MSG-@ANDROIDPHONE-RVTA-ALPHA@-");
            getHostListJson.put("userName", username);
            getHostListJson.put("password", password);
            requestJson.put("getHostList", getHostListJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Network I/O runs off the calling thread; the result comes back through a Message whose
        // Bundle key "reslut" must match the key read in handleMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request body holds the password, so it is not written to the log
                Log.e("wrtszsdk", "子线程中的requestJson：");
                final JSONObject responseJson = HttpHelper.httpPut(SERVER_URL, "/tnserver/user/device", requestJson);
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("reslut", responseJson.toString());
                message.setData(data);
                handler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the singleton and listener callbacks run there rather than on the request thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String reslut = msg.getData().getString("reslut");
            try {
                JSONObject reslutObject = new JSONObject(reslut);
                Log.e(TAG, "reslutObject:" + reslutObject);
                JSONObject body = reslutObject.getJSONObject("body");
                String status = body.getString("status");
                Log.e(TAG, "status:" + status);
                // Maps the body's status string: "1" passes the body to onSuccess, "0" gives
                // HOSTLIST_FAIL, and any other value gives HOSTLIST_FAILUNKNOWN.
                if (status != null && status.equals("0")) {
                    listener.onFailure(GetHostListStatus.HOSTLIST_FAIL);
                    return;
                }
                else if (status != null && status.equals("1")) {
                    listener.onSuccess(body);
                    return;
                } else {
                    listener.onFailure(GetHostListStatus.HOSTLIST_FAILUNKNOWN);
                    return;
                }
            } catch (JSONException e) {
                // A reply without a body or status field, or with unparsable text, lands here and
                // is reported as HOSTLIST_FAILUNKNOWN.
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailure(GetHostListStatus.HOSTLIST_FAILUNKNOWN);
                }
            }
        }
    };
}
