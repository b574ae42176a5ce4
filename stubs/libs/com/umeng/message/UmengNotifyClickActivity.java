// Stand-in for the Umeng push SDK: the activity a vendor push channel opens on a notification click;
// the intent that started it is handed to onMessage once it is created.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }

    public void onMessage(Intent intent) {
    }
}
