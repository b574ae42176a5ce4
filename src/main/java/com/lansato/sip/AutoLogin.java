/*
 * Retries a cloud login every 10 seconds while the stored logged-in flag is set, then registers
 * with SIP and queues a W_MSG subscription. start() registers a receiver for registration-state
 * broadcasts and schedules the timer task. The task logs in through ApiClient, stores the W_TALK
 * server, port and app ID in CloudConfig, calls InitSIP.register and cancels further ticks. When
 * the receiver sees a successful registration for that server, it sends the prepared subscription
 * and calls stop(). stop() unregisters the receiver and clears the singleton, so the next
 * getAutoLogin builds a new instance.
 */
package com.lansato.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.http.HttpResult;
import com.lansato.sip.json.LoginJson;
import com.lansato.sip.json.LoginOkReponseJson;
import com.lansato.sip.json.ServerAddressBean;
import com.lansato.sip.network.CmdHelper;
import com.lansato.sip.struct.Struct_reg_state;
import com.lansato.sip.struct.Struct_wrt_sub_pub_event_info;

import java.util.Timer;
import java.util.TimerTask;

public class AutoLogin {
    private static AutoLogin autoLogin;

    private AutoLogin(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for the instance's lifetime; later arguments
     * are ignored until stop() clears the singleton.
     */
    public static AutoLogin getAutoLogin(Context context) {
        if (autoLogin == null) {
            autoLogin = new AutoLogin(context);
        }
        return autoLogin;
    }

    private Context context;
    private MyBroadcastReceive myBroadcastReceive;
    private Timer timer;

    public void start() {
        // A non-null timer means a run is already active, so repeat calls do nothing until stop()
        // sets it back to null.
        if (timer != null) {
            return;
        }
        myBroadcastReceive = new MyBroadcastReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lansato.sip.action.register.state");
        context.registerReceiver(myBroadcastReceive, intentFilter);
        timer = new Timer();
        // The first run is immediate (delay 0), then the task repeats every 10,000 ms on the
        // Timer's own thread, so the login call runs off the caller's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the logged-in flag is cleared, the next tick calls stop() and the retries
                // end.
                if (CloudConfig.getCloudConfig().getBoolean(context, "key_logined")) {
                    Log.e("wrtszsdk", "自动登录");
                    final String username = CloudConfig.getCloudConfig().getString(context, "key_username");
                    final String password = CloudConfig.getCloudConfig().getString(context, "key_password");
                    LoginJson loginJson = new LoginJson();
                    loginJson.setUserName(username);
                    loginJson.setPassword(password);
                    loginJson.setCa("0");
                    HttpResult httpResult = ApiClient.login(loginJson.getJson());
                    if (httpResult.isOK()) {
                        Object data = httpResult.getContent();
                        if (data instanceof LoginOkReponseJson) {
                            LoginOkReponseJson json = (LoginOkReponseJson) data;
                            for (ServerAddressBean bean : json.getServerAddressBeans()) {
                                if (bean.getName().equalsIgnoreCase("W_TALK")) {
                                    String domain1 = bean.getDomain1();
                                    int port = bean.getDomain1Port();
                                    Log.e("wrtszsdk", "ip---:" + domain1);
                                    Log.e("wrtszsdk", "port---:" + port);
                                    myBroadcastReceive.setIp(domain1);
                                    CloudConfig.getCloudConfig().putString(context, "key_smarthome_server", domain1);
                                    CloudConfig.getCloudConfig().putInt(context, "key_smarthome_port", port);
                                    CloudConfig.getCloudConfig().putString(context, "key_appid", json.getAppID());
                                    // The app ID from the login reply, not the stored username, is
                                    // the SIP account name; the stored password is reused.
                                    InitSIP.register(json.getAppID(), password, "", domain1, port, null, 0);

                                    // Only future ticks are cancelled: the loop over the remaining
                                    // server entries still finishes, and the timer field stays
                                    // non-null, so start() does nothing until stop() runs.
                                    timer.cancel();

                                } else if (bean.getName().equalsIgnoreCase("W_MSG")) {
                                    String domain1 = bean.getDomain1();
                                    int port = bean.getDomain1Port();
                                    Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info = new Struct_wrt_sub_pub_event_info();
                                    // With domain "d" and port 5060, the presentity becomes
                                    // "sip:W_MSG@d:5060".
                                    struct_wrt_sub_pub_event_info.setPresentity("sip:W_MSG@" + domain1 + ":" + port);
                                    struct_wrt_sub_pub_event_info.setEventname("W_MSG");
                                    struct_wrt_sub_pub_event_info.setType("application");
                                    struct_wrt_sub_pub_event_info.setSubtype("message+json");
                                    struct_wrt_sub_pub_event_info.setExpires(600);
                                    struct_wrt_sub_pub_event_info.setContentsize(0);
                                    struct_wrt_sub_pub_event_info.setContent("");
                                    // The receiver reads this only when a successful registration
                                    // broadcast arrives, so it must be set before then to be sent.
                                    myBroadcastReceive.setStruct_wrt_sub_pub_event_info(struct_wrt_sub_pub_event_info);
                                }
                            }

                        }
                    }


                } else {
                    stop();
                }
            }
        }, 0, 10 * 1000);
    }

    public void stop() {
        if (myBroadcastReceive != null) {
            context.unregisterReceiver(myBroadcastReceive);
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        autoLogin = null;
    }

    private class MyBroadcastReceive extends BroadcastReceiver {
        private String ip;
        private Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info;

        public void setIp(String ip) {
            this.ip = ip;

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.lansato.sip.action.register.state")) {
                Struct_reg_state reg_state = (Struct_reg_state) intent.getSerializableExtra("data");
                // Broadcasts that arrive before the W_TALK address is known are ignored.
                if (ip != null) {
                    try {
                        // Element 1 after splitting on ':' is compared with the W_TALK address;
                        // for "sip:host:5060" that is "host". A domain without ':' or a null
                        // reg_state throws here, and the empty catch swallows it.
                        String[] domainStrings = reg_state.getDomain().split(":");
                        if (domainStrings[1].equalsIgnoreCase(ip)) {
                            if (reg_state.getRes() == 1) {
                                if (struct_wrt_sub_pub_event_info != null) {
                                    CmdHelper.SET_SUBSCRIBER_EVENT(CmdHelper.getInstance(), struct_wrt_sub_pub_event_info);
                                    // Cleared after sending, so a later success broadcast cannot
                                    // send the subscription twice.
                                    struct_wrt_sub_pub_event_info = null;
                                }
                                stop();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

        }

        public void setStruct_wrt_sub_pub_event_info(
                Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info) {
            this.struct_wrt_sub_pub_event_info = struct_wrt_sub_pub_event_info;
        }

    }
}
