/*
 * Runs a settings screen with three actions: a push-sound switch, a clear-cache row, and a logout
 * link shown only when LoginSerivce reports a logged-in user. Toggling the switch sends the new
 * state to the server, to UmengECP and to SPUtils, with 1 meaning on and 2 meaning off. The cache
 * and logout actions each build the same full-width confirm dialog from dialog_3_confirm3. Logout
 * first checks whether the account has a password and, if not, offers to set one. Both ways of
 * logging out go through goRelogin, which calls LoginSerivce.logout and closes the screen.
 */
package com.pritatra.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.wsq.view.SwitchButton;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.umeng.UmengECP;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.CustomLoadingDialog;

import okhttp3.Headers;
import okhttp3.Response;

/**
 *
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    SharedPreferences sharedPreferences;

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.switch_btn_push_sound)
    SwitchButton switchBtnPushSound;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout rlCleanCache;
    @BindView(R.id.tv_logout)
    TextView tvLogout;


    private ACache aCache;
    private CustomLoadingDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().delActivity(SettingActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());

        setContentView(R.layout.activity_setting);

        // Binding must follow setContentView; initView relies on every bound field being non-null.
        ButterKnife.bind(this);

        setStatusBar();
        loadingDialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        aCache = ACache.get(this);

        initView();


    }

    private void initView() {
        tvTitile.setText("设置");
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing key reads as 1, so the switch defaults to on, and any stored value other than
        // 1 shows it off.
        switchBtnPushSound.setChecked(SPUtils.getIntConfig("push_sound_switch",1)==1);//1是打开，2是关闭
        // The listener is attached after setChecked, so restoring the saved state fires no server
        // call. Each user toggle then updates the server, UmengECP and the local setting in that
        // order; the local value changes even if the request later fails.
        switchBtnPushSound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton selectView, boolean isChecked) {
                updatePushSoundSwitch(isChecked);
                UmengECP umengECP = UmengECP.getInstance(SettingActivity.this);
                umengECP.setSoundEnable(isChecked?1:2);
                SPUtils.setIntConfig("push_sound_switch",isChecked?1:2);
            }
        });

        rlCleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCleanCacheDialog(v.getContext());
            }
        });

        // Visibility is decided once here and is not refreshed if the login state changes while
        // the screen stays open.
        if(LoginSerivce.checkIsLogin()) {
            tvLogout.setVisibility(View.VISIBLE);
        }else{
            tvLogout.setVisibility(View.GONE);
        }
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accounts without a password get a dialog offering to set one first; others get a
                // plain logout confirmation.
                if(LoginSerivce.checkHasPassword(App.getApp().getApplicationContext())) {
                    showLogoutDialog(v.getContext());
                }else{
                    showSetPasswordDialog(v.getContext());
                }
            }
        });

    }

    /**
     * 清理缓存
     */
    private void showCleanCacheDialog(Context context) {
        // show() comes first because AlertDialog installs its own content when first shown;
        // setting the custom view after that keeps it from being replaced, and the window size and
        // background are adjusted on the shown window.
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.confirmDialog3).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        View viewDecor = window.getDecorView();
        viewDecor.setPadding(0,0,0,0);
        viewDecor.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the decor view as parent but not attached, so the layout root gets layout
        // params from its XML, which setContentView then reuses.
        View toastView = inflater.inflate(R.layout.dialog_3_confirm3, (ViewGroup) viewDecor, false);
        dialog.setContentView(toastView,toastView.getLayoutParams());

        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
        TextView tvCancel =  ((TextView) toastView.findViewById(R.id.tv_cancel));
        TextView tvOk =  ((TextView) toastView.findViewById(R.id.tv_ok));

        tvTitle.setText("温馨提示");
        tvContent.setText("清理缓存？");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Called straight from the click handler; the toast below is posted 1000 ms later
                // and appears whatever this call did.
                Utils.clearCacheWebView(App.getApp().getApplicationContext());

                // The Handler is created in a click handler, so it posts to the main thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XToast.normal("缓存已清理");
                    }
                },1000);
            }
        });
    }

    /**
     * push_sound is sent as "1" or "2", the same codes kept in SPUtils. Only a result of exactly
     * "success" is accepted; any other value, or none, shows a warning, a network failure is only
     * logged, and the switch is never set back.
     */
    private void updatePushSoundSwitch(boolean isChecked) {
        String token = CacheHelper.getToken();
        RequestParams params = new RequestParams();
        params.addFormDataPart("push_sound",isChecked?"1":"2");
        params.addFormDataPart("token",token);

        HttpRequest.post(App.getApp().hostUrl+"/web-cust/mobile/informListService/changeDecive", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("index_mine","推送提示音接口:onSuccess:"+jsonObject.toJSONString());
                if(!"success".equals(jsonObject.getString("result"))){
                    XToast.warning("更新开关状态失败");
                }
            }

            @Override
            public void onResponse(Response response, String s, Headers headers) {
                LogUtils.d("index_mine","推送提示音接口:onResponse:"+s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("index_mine","推送提示音接口:onFailure:"+errorCode+msg);
            }
        });
    }

    /**
     * 退出登录
     */
    private void showLogoutDialog(Context context) {
        // Same dialog setup as the clean-cache dialog; only the texts and the OK action differ.
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.confirmDialog3).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        View viewDecor = window.getDecorView();
        viewDecor.setPadding(0,0,0,0);
        viewDecor.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.dialog_3_confirm3, (ViewGroup) viewDecor, false);
        dialog.setContentView(toastView,toastView.getLayoutParams());

        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
        TextView tvCancel =  ((TextView) toastView.findViewById(R.id.tv_cancel));
        TextView tvOk =  ((TextView) toastView.findViewById(R.id.tv_ok));

        tvTitle.setText("温馨提示");
        tvContent.setText("你确定要退出登录吗？");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before goRelogin finishes the activity that
                // owns it.
                dialog.dismiss();
                goRelogin();
            }
        });
    }

    /**
     * Shared exit for both logout dialogs: logs out through LoginSerivce with this activity as
     * context, then finishes the settings screen.
     */
    private void goRelogin() {
        LoginSerivce.logout(SettingActivity.this);
        finish();
    }


    /**
     * 提示设置密码，或继续退出登录
     * @param context
     */
    private void showSetPasswordDialog(Context context) {
        // Here the buttons are relabelled: cancel logs out anyway, and OK opens
        // UserInfoChangePasswordActivity, leaving the user logged in and this screen open.
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.confirmDialog3).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

        View viewDecor = window.getDecorView();
        viewDecor.setPadding(0,0,0,0);
        viewDecor.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.dialog_3_confirm3, (ViewGroup) viewDecor, false);
        dialog.setContentView(toastView,toastView.getLayoutParams());

        TextView tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) toastView.findViewById(R.id.tv_content);
        TextView tvCancel =  ((TextView) toastView.findViewById(R.id.tv_cancel));
        TextView tvOk =  ((TextView) toastView.findViewById(R.id.tv_ok));

        tvTitle.setText("温馨提示");
        tvContent.setText("你还没有设置密码，为了能顺利登录账户，请设置密码");
        tvCancel.setText("继续退出");
        tvOk.setText("设置密码");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRelogin();
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(v.getContext(),UserInfoChangePasswordActivity.class));
            }
        });
    }
}
