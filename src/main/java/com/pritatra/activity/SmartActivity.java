/*
 * Builds its content as a single centred TextView instead of a layout: a heading, the four remote
 * host model names joined by newlines, and the SDK-not-initialised message, all read from the
 * SDK's Contants class.
 */
package com.pritatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.dorlavex.yaokansdk.Contants;

/**
 * 智能家居（服务菜单 900950）。红外遥控 SDK（com.dorlavex.yaokansdk）不在工程中：页面列出其遥控主机型号，
 * 并显示 SDK 未初始化。
 */
public class SmartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        String models = TextUtils.join("\n", new String[]{Contants.YKK_MODEL_1011, Contants.YKK_MODEL_DS16A, Contants.YKK_MODEL_1013_RF, Contants.YKK_MODEL_1013});
        view.setText("智能家居\n\n" + models + "\n\n" + Contants.SDK_NOT_INIT);
        setContentView(view);
    }
}
