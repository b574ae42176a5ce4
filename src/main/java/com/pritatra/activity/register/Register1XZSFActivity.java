/*
 * Binds its views with ButterKnife, then gives each identity row a ChooseListener holding a fixed
 * user type, so one listener class serves all three rows. The page is added to ActivityManager in
 * onCreate and removed by class name in onDestroy.
 */
package com.pritatra.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pritatra.ActivityManager;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.util.DisplayAdaptiveUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册/认证 第一步：选择身份（租户 1、家属 2、游客 3），再到 Register2XZXXActivity 选择信息。
 * Register2/Register3 finish this page by class name once the flow is done.
 */
public class Register1XZSFActivity extends BaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_tenant)
    RelativeLayout rlTenant;
    @BindView(R.id.rl_dependents)
    RelativeLayout rlDependents;
    @BindView(R.id.rl_tourist)
    RelativeLayout rlTourist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_register1_xzsf);
        // Must follow setContentView, since the bound views are looked up in the inflated layout;
        // the annotated fields are null until this call.
        ButterKnife.bind(this);
        setStatusBar();
        tvTitle.setText("选择身份");
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlTenant.setOnClickListener(new ChooseListener(1));
        rlDependents.setOnClickListener(new ChooseListener(2));
        rlTourist.setOnClickListener(new ChooseListener(3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed by class name, not by instance, unlike the putActivity call that added this
        // instance.
        ActivityManager.getInstance().delActivity(getClass().getName());
    }

    /**
     * One instance per row; userType is fixed when the listener is built and sent as the int extra
     * userType.
     */
    private class ChooseListener implements View.OnClickListener {
        private final int userType;

        ChooseListener(int userType) {
            this.userType = userType;
        }

        @Override
        public void onClick(View v) {
            // the choices of an earlier run are sticky; a new run starts without them
            EventBus.getDefault().removeStickyEvent(RegisterXXXZEvent.class);
            Intent intent = new Intent(Register1XZSFActivity.this, Register2XZXXActivity.class);
            intent.putExtra("userType", userType);
            startActivity(intent);
        }
    }
}
