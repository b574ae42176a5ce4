/*
 * Shows the Bluetooth door-opening instructions page: it inflates a fixed layout, sets the title
 * from a string resource, and closes when the back icon is tapped.
 */
package com.pritatra.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pritatra.R;

/**
 * 蓝牙开门说明
 */
public class OpenDoorDescActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door_desc);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.open_door_desc_title);
        findViewById(R.id.iv_back_icon).setOnClickListener(v -> finish());
    }
}
