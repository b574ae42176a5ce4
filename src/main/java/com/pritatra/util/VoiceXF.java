/*
 * Sets up the iFlytek speech SDK with the app id on construction; each startVoice then shows the
 * SDK's recognizer dialog. Results can arrive in several onResult calls. Their words collect in
 * the shared text buffer, which is cleared at each start, and the whole sentence is handed on only
 * with the last call.
 */
package com.pritatra.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.youth.xframe.widget.XToast;
import com.pritatra.config.ConfigCons;

/**
 * 讯飞语音听写:识别完成后把整句文字交给VoiceCallBack.voiceResult
 */
public class VoiceXF {
    private Context context;
    private VoiceCallBack voiceCallBack;
    private StringBuilder text = new StringBuilder();

    public VoiceXF(Context context, VoiceCallBack voiceCallBack) {
        this.context = context;
        this.voiceCallBack = voiceCallBack;
        // Runs on every construction and passes the application context rather than the one given.
        SpeechUtility.createUtility(context.getApplicationContext(), "appid=" + ConfigCons.KDXF_APPID);
    }

    public void startVoice() {
        text.setLength(0);
        RecognizerDialog dialog = new RecognizerDialog(context, null);
        dialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                //结果为{"ws":[{"cw":[{"w":"词"}]}]}
                JSONArray ws = JSON.parseObject(result.getResultString()).getJSONArray("ws");
                // Takes only the first candidate of each word slot, so ws entries 你 and 好 append
                // 你好; a result without ws adds nothing.
                for (int i = 0; ws != null && i < ws.size(); i++) {
                    JSONObject cw = ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0);
                    text.append(cw.getString("w"));
                }
                // Only the last call reports, so the callback gets the joined text once per dialog
                // session.
                if (isLast) {
                    voiceCallBack.voiceResult(text.toString());
                }
            }

            @Override
            public void onError(SpeechError error) {
                // An error is logged and shown as a toast, and voiceResult is not called.
                LogUtils.e("VoiceXF", "语音识别失败:" + error.getPlainDescription(true));
                XToast.normal(error.getPlainDescription(false));
            }
        });
        dialog.show();
    }
}
