/*
 * Pushes SIP engine settings through CmdHelper commands and native wrtsip calls, using values from
 * the default SharedPreferences. initNeedFile copies the bundled client.pem into the app's files
 * directory. init applies the general settings and codec choices, register sets the credentials
 * and proxy server for one account, and initAlarmServer sets the alarm proxy once per process.
 * init also writes several preference values itself, so those stored values are reset on every
 * call.
 */
package com.lansato.sip;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cybelia.sdk.R;
import com.lansato.sip.adapter.item.Audio_form_pre;
import com.lansato.sip.adapter.item.Video_form_pre;
import com.lansato.sip.network.CmdHelper;
import com.lansato.sip.sql.CodesConfigHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.linphone.wrtsip;

public class InitSIP {
    public static String USER_STATE = "user_state";

    /**
     * Copies only when no file named client.pem exists yet, so an existing copy is never
     * overwritten; an empty raw resource (available() returns 0) is closed without creating a
     * file.
     */
    public static void initNeedFile(Context c) {
        File file_dir = c.getFilesDir();
        File[] files = file_dir.listFiles();
        boolean hasClientPem = false;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals("client.pem"))
                hasClientPem = true;
        }
        if (!hasClientPem) {
            try {
                InputStream is = c.getResources().openRawResource(R.raw.client);
                if (is.available() != 0) {
                    Log.e("---------", "复制client.pem");
                    File file = new File(file_dir, "client.pem");
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                } else {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void init(Context c) {
        CmdHelper cmdHelper = CmdHelper.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        String version;
        try {
            PackageInfo pinfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.0";
        }
        // The version part is "V" plus versionName, for example "V1.0.0" when the package lookup
        // fails.
        CmdHelper.SET_USER_AGENT_CMD(cmdHelper, "WRTSIP-ANDROID" + "-PHONE-",
                "V" + version);
        if (prefs.getBoolean("video_preview_swith", true)) {
            CmdHelper.SET_VIDEO_DEVICE_CMD(cmdHelper, 1);
        } else {
            CmdHelper.SET_VIDEO_DEVICE_CMD(cmdHelper, 0);
        }
        // Seeds calling_wait_code with "180" only once, tracked by the isSet flag, so a value
        // stored later survives repeated init calls.
        if (!prefs.getBoolean("isSet_calling_wait_code", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("calling_wait_code", "180");
            editor.putBoolean("isSet_calling_wait_code", true);
            editor.commit();
        }
        // These four values are overwritten on every call, replacing any other stored value before
        // the reads further down and in initAlarmServer.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ip_stun", "Stun.3cx.com");
        editor.putString("media_uploading_bandwidth", "512");
        editor.putString("media_download_bandwidth", "1024");
        editor.putString("alarm_address", "203.0.113.10");
        editor.commit();
        if (prefs.getBoolean("video_enable", true)) {
            CmdHelper.SET_VIDEO_ENABLE_CMD(cmdHelper);
        } else {
            CmdHelper.SET_VIDEO_DISABLE_CMD(cmdHelper);
        }
        // Enables only the video codec named "H264 90000" and disables every other entry in the
        // form array, mirroring each state into a boolean preference keyed by that name.
        for (Video_form_pre video : PreCodesEditerActivity.getVideoForm()) {
            String name = video.getName() + " " + video.getRate();
            if (name.equals("H264 90000")) {
                wrtsip.wrtsipenabledpayload2(video.getPointer(), 1);
                prefs.edit().putBoolean(name, true).commit();
            } else {
                wrtsip.wrtsipenabledpayload2(video.getPointer(), 0);
                prefs.edit().putBoolean(name, false).commit();
            }
        }
        // Without a stored username, the saved codec order is skipped and the array order stands.
        String user = prefs.getString("username", null);
        if (user != null) {
            ArrayList<String> Vcodes = CodesConfigHelper.requestCodesList(c,
                    user, CodesConfigHelper.TYPE_VIDEO);
            for (int i = 0; i < Vcodes.size(); i++) {
                String string = Vcodes.get(i);
                // For unique entries num equals i; with a duplicate entry, indexOf returns the
                // first index.
                int num = Vcodes.indexOf(string);
                Video_form_pre[] videoForm = PreCodesEditerActivity
                        .getVideoForm();
                for (int j = 0; j < videoForm.length; j++) {
                    Video_form_pre video = videoForm[j];
                    if (string
                            .equals(video.getName() + " " + video.getRate())) {
                        // Moves the codec by its array index minus its saved position: with saved
                        // order [B, A] and array [A, B], B moves by 1 - 0 = 1 and A by 0 - 1 = -1.
                        wrtsip.wrtsipcodecsmove(video.getPointer(), j - num);
                        break;
                    }
                }
            }
        }
        String videoSize = prefs.getString("video_size", "CIF");
        CmdHelper.SET_VIDEO_SIZE_BY_NAME_CMD(CmdHelper.getInstance(), videoSize);
        if (prefs.getBoolean("audio_enable", true)) {
            CmdHelper.SET_AUDIO_ENABLE_CMD(cmdHelper);
        } else {
            CmdHelper.SET_AUDIO_DISABLE_CMD(cmdHelper);
        }
        // Audio follows the same scheme, keyed by name, rate and channels: only G729, PCMU and
        // PCMA at "8000 1" are enabled.
        for (Audio_form_pre audio : PreCodesEditerActivity.getAudioForm()) {
            String name = audio.getName() + " " + audio.getRate() + " "
                    + audio.getChannels();
            if (name.equals("G729 8000 1")
                    || name.equals("PCMU 8000 1")
                    || name.equals("PCMA 8000 1")) {
                wrtsip.wrtsipenabledpayload2(audio.getPointer(), 1);
                prefs.edit().putBoolean(name, true).commit();
            } else {
                wrtsip.wrtsipenabledpayload2(audio.getPointer(), 0);
                prefs.edit().putBoolean(name, false).commit();
            }
        }
        if (user != null) {
            ArrayList<String> Acodes = CodesConfigHelper.requestCodesList(c,
                    user, CodesConfigHelper.TYPE_AUDIO);
            for (int i = 0; i < Acodes.size(); i++) {
                String string = Acodes.get(i);
                int num = Acodes.indexOf(string);
                Audio_form_pre[] audioForm = PreCodesEditerActivity
                        .getAudioForm();
                for (int j = 0; j < audioForm.length; j++) {
                    Audio_form_pre audio = audioForm[j];
                    if (string.equals(audio.getName() + " " + audio.getRate()
                            + " " + audio.getChannels())) {
                        wrtsip.wrtsipcodecsmove(audio.getPointer(), j - num);
                        break;
                    }
                }
            }
        }
        if (prefs.getBoolean("allow_leave", false)) {
            CmdHelper.SET_RECORD_AUDIO_ENABLE_CMD(cmdHelper);
        } else {
            CmdHelper.SET_RECORD_AUDIO_DISABLE_CMD(cmdHelper);
        }
        // Recordings and the log both go under WRT_FILE on external storage, as WRT_FILE/leave and
        // WRT_FILE/log/log.txt.
        CmdHelper.SET_RECORD_SAVE_FILE_CMD(cmdHelper, Environment
                .getExternalStorageDirectory().toString()
                + File.separator
                + "WRT_FILE"
                + File.separator + "leave");
        if (prefs.getBoolean("allow_log", true)) {
            CmdHelper.SET_LOG_ENABLE_CMD(cmdHelper);
        } else {
            CmdHelper.SET_LOG_DISABLE_CMD(cmdHelper);
        }

        CmdHelper.SET_LOG_TO_FILE_CMD(cmdHelper, Environment
                .getExternalStorageDirectory().toString()
                + File.separator
                + "WRT_FILE"
                + File.separator
                + "log"
                + File.separator
                + "log.txt");
        CmdHelper.SET_VIDEO_RTP_PORT_CMD(cmdHelper, 0);
        CmdHelper.SET_AUDIO_RTP_PORT_CMD(cmdHelper, 0);
        // An empty value sends no port command; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException out of init, and the bandwidth strings below behave the same way.
        String SipPort = prefs.getString("port_sip_local", "");
        if (!SipPort.equals("")) {
            CmdHelper.SET_SIP_PORT_CMD(cmdHelper, Integer.parseInt(SipPort));
        }
        // Defaults to TCP; any value other than "UDP" or "TCP" sends no transport command.
        String transport = prefs.getString("transport", "TCP");
        if (!transport.equals("")) {
            if (transport.equals("UDP"))
                CmdHelper.SET_SIP_TRANSPORTS_CMD(cmdHelper, CmdHelper.SIP_TRANSPORTS_UDP);
            else if (transport.equals("TCP"))
                CmdHelper.SET_SIP_TRANSPORTS_CMD(cmdHelper, CmdHelper.SIP_TRANSPORTS_TCP);
        }
        String stun = prefs.getString("ip_stun", "Stun.3cx.com");
        if (!stun.equals("")) {
            CmdHelper.SET_STUN_SERVER_CMD(cmdHelper, stun);
        }
        String up = prefs.getString("media_uploading_bandwidth", "");
        if (!up.equals("")) {
            CmdHelper.SET_UPLOAD_BANDWIDTH_CMD(cmdHelper, Integer.parseInt(up));
        }
        String down = prefs.getString("media_download_bandwidth", "");
        if (!down.equals("")) {
            CmdHelper.SET_DOWNLOAD_BANDWIDTH_CMD(cmdHelper,
                    Integer.parseInt(down));
        }
        if (prefs.getBoolean("autoanswer", false)) {
            CmdHelper.SET_AUTO_ANSWER_CMD(cmdHelper, 1);
        } else {
            CmdHelper.SET_AUTO_ANSWER_CMD(cmdHelper, 0);
        }
        // Only "183" and "180" are applied; any other stored string sends nothing.
        String calling_wait_code = prefs.getString("calling_wait_code", "180");
        if (calling_wait_code.equals("183")) {
            CmdHelper.SET_180_OR_183_CMD(cmdHelper, 183);
        } else if (calling_wait_code.equals("180")) {
            CmdHelper.SET_180_OR_183_CMD(cmdHelper, 180);
        }
        // Only states 0, 1, 2 and 6 are sent; other stored values are skipped, and an unset key
        // gives 1.
        int user_state = prefs.getInt(USER_STATE, 1);
        switch (user_state) {
            case 0:
                CmdHelper.SET_MY_STATE_CMD(CmdHelper.getInstance(), 0);
                break;
            case 1:
                CmdHelper.SET_MY_STATE_CMD(CmdHelper.getInstance(), 1);
                break;
            case 2:
                CmdHelper.SET_MY_STATE_CMD(CmdHelper.getInstance(), 2);
                break;
            case 6:
                CmdHelper.SET_MY_STATE_CMD(CmdHelper.getInstance(), 6);
                break;
            default:
                break;
        }
        if (prefs.getBoolean("keepalive", true)) {
            CmdHelper.SET_NET_KEEP_ALIVE_CMD(CmdHelper.getInstance(), 1);
        } else {
            CmdHelper.SET_NET_KEEP_ALIVE_CMD(CmdHelper.getInstance(), 0);
        }
    }

    /**
     * A null name or password only logs and sends nothing. name serves as both identities in
     * SET_AUTH_CMD and as the account in SET_DISPLAY_NAME_CMD. AutoLogin passes its app ID here
     * with a null realm and a ttl of 0.
     */
    public static void register(String name, String pwd, String displayName,
                                String sip_server_domain, int sip_server_port, String realm,
                                int ttl) {
        Log.e("", "注册");
        if (name != null && pwd != null) {
            CmdHelper cmdHelper = CmdHelper.getInstance();
            CmdHelper.SET_AUTH_CMD(cmdHelper, name, name, pwd);
            CmdHelper.SET_DISPLAY_NAME_CMD(cmdHelper, displayName, name);
            CmdHelper.SET_PROXY_SERVER_CMD(cmdHelper, 1, 2, sip_server_domain,
                    sip_server_port, realm, ttl);
        } else {
            Log.e("", "SIP的用户名或者密码为null");
        }
    }

    /**
     * Process-wide flag that lets initAlarmServer run its body only once.
     */
    private static boolean isInitAlarmServer;

    public static void initAlarmServer(Context c) {
        if (!isInitAlarmServer) {
            Log.e("", "设置报警服务器");
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(c);
            String alarm_address = prefs.getString("alarm_address", null);
            // The port defaults to "6020" and is parsed with Integer.parseInt; because init writes
            // alarm_address on every call, the address is present once init has run.
            String alarm_port = prefs.getString("alarm_port", "6020");
            if (alarm_address != null) {
                CmdHelper.SET_PROXY_SERVER_CMD(CmdHelper.getInstance(), 1, 2,
                        alarm_address, Integer.parseInt(alarm_port), null, 0);
            }
            // Set even when no address was stored, so a later call made after an address appears
            // does nothing.
            isInitAlarmServer = true;
        }

    }
}
