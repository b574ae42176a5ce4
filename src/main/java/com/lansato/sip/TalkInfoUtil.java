/*
 * Looks up location info for a talk id on a background thread and, on success, writes the returned
 * device code and location name into the bound-device record for the stored username, together
 * with the given password.
 */
package com.lansato.sip;

import android.content.Context;

import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.http.HttpResult;
import com.lansato.sip.json.GetLocationInfoJson;
import com.lansato.sip.json.GetLocationInfoReponseJson;
import com.lansato.sip.sql.BindDeviceHelper;

public class TalkInfoUtil {

    /**
     * Returns at once without a result or callback; the database update happens later on the new
     * thread, if at all.
     */
    public static void updateDeviceCodeAndLocaion(final Context context, final String talkId, final String password) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                GetLocationInfoJson getLocationInfoJson = new GetLocationInfoJson();
                getLocationInfoJson.setTalkId(talkId);

                HttpResult httpResult = ApiClient.getLocationInfo(getLocationInfoJson.getJson());
                // On a failed request nothing is written, and the caller is not told.
                if (httpResult.isOK()) {
                    final GetLocationInfoReponseJson getLocationInfoReponseJson = (GetLocationInfoReponseJson) httpResult.getContent();

                    // The username is read when the reply arrives, not when the method is called.
                    String username = CloudConfig.getCloudConfig().getString(context, "key_username");

                    BindDeviceHelper.update(context, username, talkId, password, getLocationInfoReponseJson.getDeviceCode(), getLocationInfoReponseJson.getLocationName());

                }
            }
        }.start();
    }


}
