package com.welvorix.dpsiplib.log.upload;

import android.text.TextUtils;
import android.util.Log;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.SipUser;
import com.welvorix.dpsiplib.log.LogClient;
import com.welvorix.dpsiplib.utils.HttpUtil;
import com.welvorix.push.PushMessageHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the merged log files to the SIP http server (path "log", with the login account) and
 * deletes them once the server has them. Started by SystemEventReceiver after LogClient is set up.
 */
public class LogUploadThread extends Thread {
    @Override
    public void run() {
        LogClient lc = LogClient.getInstance(null);
        String merged = lc.mergeLogFile();
        if (merged == null || TextUtils.isEmpty(PushMessageHelper.URL)) {
            return;
        }
        SipUser user = SipClient.getInstance().getLoginUser();
        Map params = new HashMap();
        params.put("account", user == null ? "" : user.getName());
        String reply = HttpUtil.httpPost(PushMessageHelper.URL + "log", params,
                new String[]{merged}, new String[]{"merge.log"}, new String[]{"log"});
        Log.i("LogUploadThread", "upload " + merged + ": " + reply);
        if (reply != null) {
            lc.cleanLogFiles();
        }
    }
}
