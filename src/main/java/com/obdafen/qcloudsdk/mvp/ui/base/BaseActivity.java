/*
 * Fixes the screen setup order. onCreate asks getLayoutId, and only a nonzero id leads to
 * setContentView, initView, then initData. A subclass can finish early by returning 0.
 */
package com.obdafen.qcloudsdk.mvp.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 模块界面基类：getLayoutId 给出布局（0 表示不显示界面），随后 initView、initData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            initView();
            initData();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initData() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }
}
