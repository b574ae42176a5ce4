// Stand-in for the iFlytek speech SDK (MSC): one piece of a recognition result (the SDK's JSON text).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
