// Stand-in for the iFlytek speech SDK (MSC): the dialog that records and recognises speech. The recognition
// service is not to be had here and its licence check always refuses, so show() ends in onError.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onError(SpeechUtility.getUtility() == null
                    ? new SpeechError(21001, "语音引擎未初始化")
                    : new SpeechError(11200, "语音服务授权失败"));
        }
    }
}
