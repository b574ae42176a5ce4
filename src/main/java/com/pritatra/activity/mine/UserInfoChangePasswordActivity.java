/*
 * Screen where a signed-in user replaces their password using an SMS verification code. initView
 * shows the stored account, built from the stored country code and the last account, and wires the
 * inputs so the confirm button is enabled only while the code field and both password fields are
 * non-empty. Requesting a code posts the phone number and area code, then swaps the get-code label
 * for a 60-second ring countdown. Confirming checks the password rules and that both entries
 * match, then posts the account, the code and an MD5 of the new password. On a success code a
 * panel counts down three seconds; after that, or on a tap, the session is cleared and the login
 * screen opens.
 */
package com.pritatra.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.wsq.view.CircleTimmerProgressBar;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.CustomLoadingDialog;
import com.pritatra.view.PassowrdInputLayout;

import okhttp3.Headers;
import okhttp3.Response;

public class UserInfoChangePasswordActivity extends BaseActivity{
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ctpb_timmer)
    CircleTimmerProgressBar ctpbTimmer;
    @BindView(R.id.password_input1)
    PassowrdInputLayout passwordInput1;
    @BindView(R.id.password_input2)
    PassowrdInputLayout passwordInput2;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_skip_timmer)
    TextView tvSkipTimmer;
    @BindView(R.id.tv_skip_btn)
    TextView tvSkipBtn;
    @BindView(R.id.ll_success)
    LinearLayout llSuccess;

    /**
     * Shared by both requests. It is shown when a request starts and dismissed in onResponse or
     * onFailure, never in onSuccess.
     */
    private CustomLoadingDialog loadingDialog;
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());
        setContentView(R.layout.activity_change_password);
        // ButterKnife.bind fills the @BindView fields, and initView dereferences them, so initView
        // must come after this call.
        ButterKnife.bind(this);
        setStatusBar();
        loadingDialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        // aCache has to exist before initView, which reads the last account from it.
        aCache = ACache.get(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the 60-second code countdown so its ticks do not touch the views of a finished
        // screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitile.setText("修改密码");
        // "+86" is the fallback when no country code was stored.
        String phoneCode = SPUtils.getStr("country_code_last", "+86");
        String account = CacheHelper.getLastAccount(aCache);
        // For +86 only the middle four digits are masked: account 13812345678 gives "138" + "****"
        // + "5678", shown as "+86 138****5678". Any other code shows the account unmasked after
        // the code.
        String formatedPhone = phoneCode + " " + (phoneCode.equals("+86") ?
                account.substring(0, 3) + "****" + account.substring(7) : account);
        tvPhone.setText(formatedPhone);
        // Runs once up front so the confirm button starts disabled while all fields are empty.
        updateLoginBtnStatus();
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginBtnStatus();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phoneCode and account are captured from initView, so the code is always
                // requested for the number shown and not for anything typed.
                requestPhoneCode(phoneCode, account);
            }
        });

        passwordInput1.setInputContentListener(new PassowrdInputLayout.InputContentListener() {
            @Override
            public void onInput(CharSequence content) {
                updateLoginBtnStatus();
            }
        });

        passwordInput2.setInputContentListener(new PassowrdInputLayout.InputContentListener() {
            @Override
            public void onInput(CharSequence content) {
                updateLoginBtnStatus();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editCode = etCode.getText();
                CharSequence password1 = passwordInput1.getEditContent();
                CharSequence password2 = passwordInput2.getEditContent();
                StringBuilder tipSb = new StringBuilder();
                // isValidPassword appends its reason to tipSb when it rejects, and that text
                // becomes the toast. Only password1 goes through the rules; password2 just has to
                // equal it.
                if(!BusUtils.isValidPassword(password1, tipSb)){
                    XToast.warning(tipSb.toString());
                    return;
                }

                if(!password1.equals(password2)){
                    XToast.warning("两次输入的密码不一致");
                    return;
                }
                // The verification code is not checked locally beyond being non-empty, which the
                // disabled button already enforces. Its correctness is left to the server's
                // answer.
                requestResetPassword(account, editCode, password1);
            }
        });
    }

    /**
     * Sends the reset as JSON. The password part carries StringUtils.md5 of the entered text
     * rather than the text itself.
     */
    private void requestResetPassword(CharSequence account, CharSequence editCode, CharSequence password1) {
        loadingDialog.setMsg("加载中...");
        loadingDialog.show();
        String md5Password = StringUtils.md5(password1.toString());
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("phoneNumber", account.toString());
        requestParams.addFormDataPart("authCode", editCode.toString());
        requestParams.addFormDataPart("password", md5Password);
        requestParams.applicationJson();
        String url = App.getApp().hostUrl + "/web-common/common/cust/resetPasswords";
        HttpRequest.post(url, requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("login_flow", "重置密码:onSuccess:" + jsonObject.toJSONString());
                String result_code = jsonObject.getString("result_code");
                String result_msg = jsonObject.getString("result_msg");
                // Only a result_code of exactly "1000" counts as success. Any other value shows
                // result_msg, or a fixed fallback text when that is empty.
                if("1000".equals(result_code)){
                    initSuccessUI();
                }else{
                    XToast.warning(TextUtils.isEmpty(result_msg) ? "接口异常" : result_msg);
                }
            }

            @Override
            public void onResponse(Response response, String rawJsonData, Headers headers) {
                LogUtils.d("login_flow", "重置密码:onResponse:" + rawJsonData);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loadingDialog.dismiss();
                // errorCode is turned into a string and compared with "1003"; that code gets a
                // fixed message, and any other shows the library's msg.
                XToast.warning((""+errorCode).equals("1003") ? "访问超时" : msg);
                LogUtils.d("login_flow", "重置密码:nFailure:" + errorCode + msg);
            }
        });
    }

    private void initSuccessUI() {
        llSuccess.setVisibility(View.VISIBLE);
        // A local timer, separate from the code countdown field: it runs three seconds in
        // one-second ticks, then calls goRelogin.
        final CountDownTimer count = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is floored to whole seconds, so +1 gives the number shown;
                // for example 2990 ms gives 2 and shows "3", 1990 shows "2", and 990 shows "1".
                int secondRemain = (int) (millisUntilFinished / 1000);
                tvSkipTimmer.setText((secondRemain+1)+ "秒后自动跳转登录页面…");
            }

            @Override
            public void onFinish() {
                goRelogin();
            }
        };
        count.start();
        tvSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from calling goRelogin a second time after the
                // user has already tapped skip.
                count.cancel();
                goRelogin();
            }
        });

    }

    private void goRelogin() {
        //清除登录信息
        LoginSerivce.logout(this);


        // Each screen is looked up by class name in ActivityManager. Any that is not found comes
        // back null and is skipped, so this works whichever path led here.
        Activity settingActivity = ActivityManager.getInstance().getActivity(SettingActivity.class.getName());
        Activity userInfoActivity = ActivityManager.getInstance().getActivity(UserInfoActivity.class.getName());
        Activity indexActivityNew = ActivityManager.getInstance().getActivity(IndexActivityNew.class.getName());
        if(settingActivity != null){
            settingActivity.finish();
        }
        if(userInfoActivity != null){
            userInfoActivity.finish();
        }
        if(indexActivityNew != null){
            indexActivityNew.finish();
        }
        // The login screen is started before this activity finishes, so the task still has an
        // activity to show.
        startActivity(new Intent(this, LoginByPasswordActivity.class));
        finish();
    }

    /**
     * Enables the button only when the code field and both password fields are non-empty; content
     * rules are checked later, on tap. The background drawable is swapped together with the
     * enabled flag so the look matches the state.
     */
    private void updateLoginBtnStatus() {
        Editable editCode = etCode.getText();
        CharSequence password1 = passwordInput1.getEditContent();
        CharSequence password2 = passwordInput2.getEditContent();
        if(!TextUtils.isEmpty(editCode) && !TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2)){
            Drawable drawable = this.getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
            tvOk.setBackground(drawable);
            tvOk.setEnabled(true);
        }else{
            Drawable drawable = this.getResources().getDrawable(R.drawable.shape_btn_disenable);
            tvOk.setBackground(drawable);
            tvOk.setEnabled(false);
        }
    }

    //获取验证码
    private void requestPhoneCode(String countryCode, String phoneNum){
        loadingDialog.setMsg("获取中...");
        loadingDialog.show();
        // Unlike the reset request, this one is built with the activity as context and has no
        // applicationJson call.
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("tel", phoneNum);
        requestParams.addFormDataPart("areaCode", countryCode);//+86
        String url = App.getApp().hostUrl + "/web-cust/mobile/myinfoListService/changeWordValidate";
        HttpRequest.post(url, requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object responseObj) {
                // The response object is cast to a fastjson JSONObject. Success here means a
                // non-empty "data" field, not a result code.
                JSONObject jsonObject = (JSONObject) responseObj;
                LogUtils.d("login_flow", "获取验证码3:onSuccess:" + jsonObject.toJSONString());
                String data = jsonObject.getString("data");
                if(!TextUtils.isEmpty(data)){
                    XToast.normal("获取成功");
                    //验证码获取成功timmerbar倒数开始
                    updateGetCodeAndTimmerProgress(false);
                    // The 60-second countdown starts only after a successful request; its onFinish
                    // brings the get-code label back.
                    countDownTimer.start();
                }else{
                    XToast.warning("获取失败，请稍后再试！");
                }
            }
            @Override
            public void onResponse(Response response, String rawJsonData, Headers headers) {
                LogUtils.d("login_flow", "获取验证码3:onResponse:" + rawJsonData);
                loadingDialog.dismiss();
                // Every raw response is also passed to HttpTool.serverResponse with this activity
                // as context.
                HttpTool.serverResponse(UserInfoChangePasswordActivity.this, response, rawJsonData, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("login_flow", "获取验证码3:onFailure:" + errorCode + msg);
                loadingDialog.dismiss();
                // Code 1003 gets a network-settings message and any other code gets a generic
                // retry message; msg itself is only logged.
                if (errorCode == 1003) {
                    XToast.error("获取失败，请检查网络设置").show();
                } else {
                    XToast.error("获取失败，请稍后再试！").show();
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs, and one instance is
     * reused across code requests. Each tick sets the ring to whole seconds left, for example
     * about 59999 ms gives 59 right after the start.
     */
    CountDownTimer countDownTimer =  new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int secondRemain = (int) (millisUntilFinished / 1000);
            ctpbTimmer.setProgress(secondRemain);
        }

        @Override
        public void onFinish() {
            updateGetCodeAndTimmerProgress(true);
        }
    };

    /**
     * true shows the get-code label and hides the ring, and false does the reverse, so exactly one
     * of the two is visible after each call.
     */
    private void updateGetCodeAndTimmerProgress(boolean enable){
        if(enable){
            ctpbTimmer.setVisibility(View.GONE);
            tvGetCode.setVisibility(View.VISIBLE);
        }else{
            ctpbTimmer.setVisibility(View.VISIBLE);
            tvGetCode.setVisibility(View.GONE);
        }
    }

}
