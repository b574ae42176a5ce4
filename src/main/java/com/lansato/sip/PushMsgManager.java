/*
 * Handles subscribe and notify status events through a lazily created singleton. A type of -1
 * starts a background re-subscription that logs in with the stored credentials and subscribes
 * again to the W_MSG event at each W_MSG address in the login reply. A succeeded W_MSG notify of
 * type 2 carries message ids. Each id is fetched on a single-thread executor, so fetches run one
 * at a time in arrival order, and processValues stores notices or starts advert picture downloads.
 * The id last handled is kept in MsgConfig so that a repeat is skipped.
 */
package com.lansato.sip;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.config.MsgConfig;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.http.HttpResult;
import com.lansato.sip.json.GetMsgByIdJson;
import com.lansato.sip.json.GetMsgReponseJson;
import com.lansato.sip.json.LoginJson;
import com.lansato.sip.json.LoginOkReponseJson;
import com.lansato.sip.json.ServerAddressBean;
import com.lansato.sip.network.CmdHelper;
import com.lansato.sip.sql.PushNoticesHelper;
import com.lansato.sip.struct.Struct_wrt_sub_pub_event_info;
import com.lansato.sip.struct.Struct_wrt_sub_pub_notify_status;
import com.lansato.sip.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgManager {

    /**
     * Set by the first getMsgManager call; later calls return it and ignore the context they pass.
     */
    public static PushMsgManager msgManager;

    private ExecutorService pool;
    private Context context;
    /**
     * Holds the last re-subscription thread. A new one starts only when none exists or the
     * previous one has finished, so repeated -1 events do not start a second login while one is
     * still running.
     */
    private Thread reSubscriberThread;

    private PushMsgManager(Context context) {
        this.context = context;
        // A single worker thread means that message fetches, and the read-compare-write of
        // key_msgid in processValues, never overlap with each other.
        pool = Executors.newSingleThreadExecutor();
    }

    public static PushMsgManager getMsgManager(Context context) {
        if (null == msgManager) {
            msgManager = new PushMsgManager(context);
        }
        return msgManager;
    }

    public void addTask(Struct_wrt_sub_pub_notify_status value) {

        Log.e(getClass().getName(), "eventname:" + value.getEventname());
        Log.e(getClass().getName(), "status:" + value.getStatus());
        Log.e(getClass().getName(), "type:" + value.getType());
        Log.e(getClass().getName(), "subtype:" + value.getSubtype());
        Log.e(getClass().getName(), "contentsize:" + value.getContentsize());
        Log.e(getClass().getName(), "content:" + value.getContent());

        if (value.getType() == -1) {
            if (reSubscriberThread != null) {
                if (!reSubscriberThread.isAlive()) {
                    reSubscriberThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            reSubscriber();
                        }
                    });
                    reSubscriberThread.start();
                }
            } else {
                reSubscriberThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reSubscriber();
                    }
                });
                reSubscriberThread.start();
            }
        }

        // Only W_MSG notifies with status STATUS_SUCCEEDED and type 2 carry ids. The content is a
        // JSON object such as {"msgid":[12,13]}, which queues two fetches.
        if (value.getEventname().equalsIgnoreCase("W_MSG") && value.getStatus() == Struct_wrt_sub_pub_notify_status.STATUS_SUCCEEDED && value.getType() == 2) {
            String content = value.getContent().trim();

            try {
                final JSONObject json = new JSONObject(content);
                final JSONArray jsonArray = json.getJSONArray("msgid");
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Copied into a final local so the anonymous task captures this iteration's
                    // id.
                    final int msgid = jsonArray.getInt(i);
                    // The Thread object serves only as a Runnable. The pool calls its run() on the
                    // worker thread, and the object is never started as a thread of its own.
                    pool.execute(new Thread() {
                        @Override
                        public void run() {
                            super.run();

                            GetMsgByIdJson getMsgByIdJson = new GetMsgByIdJson();
                            getMsgByIdJson.setMsgid(msgid);
                            HttpResult httpResult = ApiClient.newMsgByID(getMsgByIdJson.getJson());
                            // A failed request or null content drops this id with no retry.
                            if (httpResult.isOK()) {
                                GetMsgReponseJson getMsgReponseJson = (GetMsgReponseJson) httpResult.getContent();
                                if (null != getMsgReponseJson) {
                                    ArrayList<GetMsgReponseJson.Value> values = getMsgReponseJson.getValues();
                                    processValues(values);
                                }
                            }
                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void reSubscriber() {
        String username = CloudConfig.getCloudConfig().getString(context, "key_username");
        String password = CloudConfig.getCloudConfig().getString(context, "key_password");

        LoginJson loginJson = new LoginJson();
        loginJson.setUserName(username);
        loginJson.setPassword(password);
        loginJson.setCa("0");

        // Runs on reSubscriberThread, so this blocking login stays off the caller's thread.
        HttpResult httpResult = ApiClient.login(loginJson.getJson());

        if (httpResult.isOK()) {
            Object content = httpResult.getContent();
            if (content instanceof LoginOkReponseJson) {
                LoginOkReponseJson loginOkReponseJson = (LoginOkReponseJson) content;
                ArrayList<ServerAddressBean> serverAddressBeans = loginOkReponseJson.getServerAddressBeans();
                for (ServerAddressBean serverAddressBean : serverAddressBeans) {
                    if (serverAddressBean.getName().equalsIgnoreCase("W_MSG")) {

                        String msgServer = serverAddressBean.getDomain1();
                        int msgPort = serverAddressBean.getDomain1Port();

                        Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info = new Struct_wrt_sub_pub_event_info();

                        String presentity = "sip:W_MSG@" + msgServer + ":" + msgPort;
                        struct_wrt_sub_pub_event_info.setPresentity(presentity);
                        struct_wrt_sub_pub_event_info.setEventname("W_MSG");
                        struct_wrt_sub_pub_event_info.setType("application");
                        struct_wrt_sub_pub_event_info.setSubtype("message+json");
                        // Subscription with an expiry of 600 and an empty body; contentsize 0
                        // matches the empty content.
                        struct_wrt_sub_pub_event_info.setExpires(600);
                        struct_wrt_sub_pub_event_info.setContentsize(0);
                        struct_wrt_sub_pub_event_info.setContent("");

                        CmdHelper.SET_SUBSCRIBER_EVENT(CmdHelper.getInstance(), struct_wrt_sub_pub_event_info);
                    }
                }
            }
        }
    }

    private void processValues(ArrayList<GetMsgReponseJson.Value> values) {
        for (GetMsgReponseJson.Value value : values) {
            // Compares with the id stored by the previous iteration or call, so only a repeat of
            // the most recent id stops the loop, and the return also drops every value after it.
            // For example, for ids 14, 14, 15 after a stored 13, only the first 14 is handled.
            if (value.getMessageid() == MsgConfig.getMsgConfig().getInt(context, "key_msgid")) {
                return;
            }
            // The id is saved before the message is handled, so it is marked as seen even if the
            // insert or download that follows does not finish.
            MsgConfig.getMsgConfig().putInt(context, "key_msgid", value.getMessageid());

            if (value.getMessagetype() == GetMsgReponseJson.Value.MESSAGETYPE_NOTICE) {
                //插入notice
                String username = CloudConfig.getCloudConfig().getString(context, "key_username");
                PushNoticesHelper.insertNotice(context, username, value);
            } else if (value.getMessagetype() == GetMsgReponseJson.Value.MESSAGETYPE_ADVERT_RING) {
                //铃声
                downloadPic(value.getPictures(), value.getMessagetype());
            } else if (value.getMessagetype() == GetMsgReponseJson.Value.MESSAGETYPE_ADVERT_TALKING) {
                //对讲
                downloadPic(value.getPictures(), value.getMessagetype());
            }
        }
    }

    /**
     * Downloads run on a new thread rather than the pool, so they can overlap with later fetches
     * and with other downloads.
     */
    private void downloadPic(final ArrayList<GetMsgReponseJson.Picture> pictures, final int messagetype) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String targetdir = null;
                // When external storage is not mounted, targetdir stays null and is still passed
                // to downImage.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    targetdir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WRT_FILE/advert/pictures/";
                    File file = new File(targetdir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                for (GetMsgReponseJson.Picture picture : pictures) {
                    // The "cellphone" entry serves both as the download argument and as the saved
                    // value. With several pictures, the last one's value is what remains in
                    // key_ring or key_talking.
                    String cellphone = picture.getContent().get("cellphone");

                    ImageUtil.downImage(context, targetdir, cellphone);

                    if (messagetype == GetMsgReponseJson.Value.MESSAGETYPE_ADVERT_RING) {
                        MsgConfig.getMsgConfig().putString(context, "key_ring", cellphone);
                    } else if (messagetype == GetMsgReponseJson.Value.MESSAGETYPE_ADVERT_TALKING) {
                        MsgConfig.getMsgConfig().putString(context, "key_talking", cellphone);
                    }
                }
            }
        }).start();
    }
}
