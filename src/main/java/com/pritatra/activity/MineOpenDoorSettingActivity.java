/*
 * Settings screen for phone door opening, built around one switch. The switch state is stored in
 * preferences under "float_open_door_config", and each change is posted on EventBus as a show or
 * hide event for the floating door button. The switch row and its description appear only when the
 * stored flag "float_open_door_isshow_by_menu" equals "1". onResume and onPause report the screen
 * to Umeng analytics. initView relies on fields that ButterKnife.bind fills, so it must run after
 * the bind.
 */
package com.pritatra.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.wsq.view.SwitchButton;
import com.pritatra.R;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class MineOpenDoorSettingActivity extends BaseActivity {


    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.switch_btn_opendoor)
    SwitchButton switchBtnOpendoor;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.tv_switch_desc)
    TextView tvSwitchDesc;
    @BindView(R.id.rl_open_door_note)
    RelativeLayout rlOpenDoorNote;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_open_door_setting);
        // Fills the @BindView fields. initView would otherwise hit null views.
        ButterKnife.bind(this);
        setStatusBar();
        initView();

    }

    private void initView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("* 需要同步设置本机，“允许在其他应用上层显示”后方可生效。（参考路径：设置-应用管理-权限设置）。");
        // The span covers only index 0 to 1, which is the leading asterisk, so only that one
        // character turns red.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSwitchDesc.setText(spannableStringBuilder);

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitile.setText("手机开门");

        rlOpenDoorNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the note row passes a relative web path to GoUtils.goMain.
                GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/mobileDoor/mobileDoorList.html");
            }
        });


        // Defaults to true when nothing has been saved, so the switch starts on until the user
        // turns it off.
        boolean floatOpenDoorConfig = SPUtils.getBoolConfig("float_open_door_config", true);

        // The switch is set before its listener is attached, so restoring the saved state neither
        // rewrites the preference nor posts an event.
        switchBtnOpendoor.setChecked(floatOpenDoorConfig);
        switchBtnOpendoor.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle first saves the new value and then posts the event, so subscribers
                // reading the preference see the updated state.
                if (isChecked) {
                    SPUtils.setBoolConfig("float_open_door_config", true);
                    EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
                    LogUtils.d("open_door", "我的-手机开门设置：通知展示按钮");

                } else {
                    SPUtils.setBoolConfig("float_open_door_config", false);
                    EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.HIDE_FLOAT_OPEN_DOOR_BTN));
                    LogUtils.d("open_door", "我的-手机开门设置：通知隐藏按钮");
                }

            }
        });

        //当前是否支持
        String floatOpenDoorIsshow = SPUtils.getStr("float_open_door_isshow_by_menu", "-1");
        // The default "-1" hides the row when the flag was never stored. Only the exact string "1"
        // shows the switch and its description.
        rlSwitch.setVisibility("1".equals(floatOpenDoorIsshow) ? View.VISIBLE : View.GONE);
        tvSwitchDesc.setVisibility("1".equals(floatOpenDoorIsshow) ? View.VISIBLE : View.GONE);
    }
}
