// Stand-in for the iFlytek speech SDK (MSC): the SDK's set-up with the app id. It keeps the parameters;
// nothing is checked here (the recogniser's licence check refuses, see RecognizerDialog).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
