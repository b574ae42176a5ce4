/*
 * Runs the password-reset screen, which lets a user set a new password after proving ownership of
 * a phone number. The user picks a country code from a popup, and that choice is saved under
 * "country_code_last". Tapping get-code first asks the server whether the number is registered and
 * only then requests an SMS code. A received code starts a 60-second countdown that swaps the
 * get-code text for a circular progress bar. Listeners on the phone, code and password inputs keep
 * the submit button enabled only when all three hold text. Submitting posts the phone, the code
 * and an MD5 digest of the password, and on success returns the phone number to the caller.
 */
package com.pritatra.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.wsq.view.CircleTimmerProgressBar;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.CustomLoadingDialog;
import com.pritatra.view.CustomPopWindow;
import com.pritatra.view.PassowrdInputLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 忘记密码 界面
 */
public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.iv_pulldown)
    ImageView ivPulldown;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Shown in place of tvGetCode while the 60-second countdown runs;
     * updateGetCodeAndTimmerProgress toggles the two.
     */
    @BindView(R.id.ctpb_timmer)
    CircleTimmerProgressBar ctpbTimmer;
    @BindView(R.id.pil_password)
    PassowrdInputLayout pilPassword;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.ll_login_layer)
    LinearLayout llLoginLayer;
    /**
     * A single loading dialog is shared by all three requests; each request sets its own message
     * and shows it, and the request's onResponse hides it.
     */
    private CustomLoadingDialog loadingDialog;
    private CustomPopWindow popup;
    private ACache aCache;
    /**
     * Holds the selected area code; it decides whether the phone is format-checked, the phone
     * length limit, and the areaCode sent with the SMS request.
     */
    private String currentCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        setStatusBar();
        loadingDialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);

        aCache = ACache.get(this);
        initView();
    }

    /**
     * Cancelling the countdown stops later ticks from updating the progress bar and buttons after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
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

        //初始化区号
        currentCountryCode = SPUtils.getStr("country_code_last", "+86");
        // Falls back to "+86" when no code has been saved yet; the popup's row click writes the
        // new choice under the same key.
        tvCountryCode.setText(currentCountryCode);

        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopup();
            }
        });

        //初始化手机号码
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-phone icon is hidden while the field is empty, so it can't be tapped
                // to clear nothing.
                if (s.length() == 0) {
                    ivDelPhone.setVisibility(View.GONE);
                } else {
                    ivDelPhone.setVisibility(View.VISIBLE);
                }

                updateLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The length filter is installed before the cached account is filled in, so the prefill
        // goes through the same limit. Setting the text also fires the watcher above, which sets
        // the clear icon and the button state.
        updatePhoneMaxLength(etPhone, currentCountryCode);
        String account = CacheHelper.getLastAccount(aCache);
        etPhone.setText(account);
        etPhone.setSelection(account.length());
        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
                etPhone.requestFocus();
            }
        });

        //初始化计时器倒计时控件
        ctpbTimmer.setMax(60);
        // Starts in the get-code state, with the progress bar hidden; its max of 60 matches the
        // countdown's 60 one-second ticks.
        updateGetCodeAndTimmerProgress(true);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable phone = etPhone.getText();
                //校验手机号
                if ("+86".equals(currentCountryCode)) {
                    // Only "+86" numbers are format-checked; other area codes go straight to the
                    // registration check with whatever was typed.
                    if (!StringUtils.isPhoneNumber(phone)) {
                        XToast.warning("请输入正确的手机号");
                        return;
                    }
                }

                // Does not request the code directly: the number must first pass the server's
                // registration check, which then calls requestPhoneCode.
                checkIsRegistered(phone);
            }
        });

        //初始化验证码
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the button state after every edit of the code field, so clearing the
                // code disables submit again.
                updateLoginBtnStatus();
            }
        });

        //初始化密码
        pilPassword.setVisiablePassword(true);
        pilPassword.setInputContentListener(new PassowrdInputLayout.InputContentListener() {
            @Override
            public void onInput(CharSequence content) {
                // The password layout reports each change through its own listener rather than a
                // TextWatcher, and that also feeds the button state.
                updateLoginBtnStatus();
            }
        });


        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable phone = etPhone.getText();
                Editable code = etCode.getText();
                CharSequence password = pilPassword.getEditContent();

                //校验手机号
                if ("+86".equals(currentCountryCode)) {
                    // Checks run in the order phone, password, code, and the first failure shows
                    // its toast and stops. For example, an empty code together with a bad password
                    // only reports the password problem.
                    if (!StringUtils.isPhoneNumber(phone)) {
                        XToast.warning("请输入正确的手机号");
                        return;
                    }
                }

                //校验密码
                StringBuilder sbCheckResult = new StringBuilder();
                // isValidPassword writes its reason into sbCheckResult, and that text becomes the
                // warning when the password is rejected.
                boolean valid = BusUtils.isValidPassword(password, sbCheckResult);
                if (!valid) {
                    XToast.warning(sbCheckResult.toString());
                    return;
                }

                //校验验证码 简单校验是否为空 不进行去网络校验
                if (TextUtils.isEmpty(code)) {
                    XToast.warning("请输入验证码");
                    return;
                }

                // The code is only checked for emptiness here; the server decides whether it is
                // correct.
                requestResetPassword(phone, code, password);
            }
        });
    }

    /**
     * 重置密码
     */
    private void requestResetPassword(final CharSequence phone, CharSequence code, CharSequence password) {
        loadingDialog.setMsg("加载中...");
        loadingDialog.show();

        // Only the StringUtils.md5 digest of the password is put in the request; the plain text is
        // not sent.
        String md5Password = StringUtils.md5(password.toString());
        RequestParams params = new RequestParams();
        params.addFormDataPart("phoneNumber", phone.toString());
        params.addFormDataPart("authCode", code.toString());
        params.addFormDataPart("password", md5Password);
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-common/common/cust/resetPasswords", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("login_flow", "重置密码:onSuccess:" + jsonObject.toJSONString());
                String result = jsonObject.getString("result_code");
                String result_msg = jsonObject.getString("result_msg");

                // Success is the result_code string "1000"; in both branches the server's
                // result_msg is what the user sees.
                if ("1000".equals(result)) {
                    XToast.normal(result_msg);

                    //将手机号传递回去
                    Intent intent = new Intent();
                    // Hands the phone back to the opening screen with result code 123 and extra
                    // "phone", so the caller can prefill it.
                    setResult(123, intent.putExtra("phone", phone.toString()));
                    finish();
                } else {
                    XToast.warning(result_msg);
                }
            }

            @Override
            public void onResponse(Response response, String response2, Headers headers) {
                // The dialog is hidden here rather than in onSuccess, so it also closes when the
                // result code is not "1000".
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("login_flow", "重置密码:nFailure:" + errorCode + msg);
                // Only this request shows a toast on failure; the registration check below only
                // logs its failure.
                XToast.warning("重置密码失败，请稍后再试！");
            }
        });
    }

    /**
     * 检测手机号是否已注册
     * 如果已注册则请求验证码
     * 否则提示服务端返回的信息
     */
    private void checkIsRegistered(final CharSequence phone) {
        // Shares the loading dialog with the SMS request that follows on success; requestPhoneCode
        // shows it again with its own message.
        loadingDialog.setMsg("加载中...");
        loadingDialog.show();

        RequestParams params = new RequestParams();
        params.addFormDataPart("phoneNumber", phone.toString());
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-common/common/cust/checkPhoneNumber", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                LogUtils.d("login_flow", "校验手机号是否已注册:onSuccess:" + response.toJSONString());
                String result = response.getString("result_code");
                String result_msg = response.getString("result_msg");

                if ("1000".equals(result)) {
                    // Reads currentCountryCode when the response arrives, so the area code sent is
                    // whatever is selected at that moment.
                    requestPhoneCode(currentCountryCode, phone.toString());
                } else {
                    XToast.warning(result_msg);
                }
            }

            @Override
            public void onResponse(Response response, String response2, Headers headers) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("login_flow", "校验手机号是否已注册:nFailure:" + errorCode + msg);
            }
        });

    }


    /**
     * 请求验证码
     */
    private void requestPhoneCode(final String areaCode, String phone) {
        loadingDialog.setMsg("获取中...");
        loadingDialog.show();

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tel", phone);
        params.addFormDataPart("areaCode", areaCode);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/myinfoListService/changeWordValidate", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object o) {
                // The raw callback result is treated as a fastjson JSONObject. Success here
                // depends only on a non-empty "data" string, not on result_code.
                JSONObject response = (JSONObject) o;
                LogUtils.d("login_flow", "获取验证码3:onSuccess:" + response.toJSONString());
                String data = response.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    XToast.normal("获取成功");
                    updateGetCodeAndTimmerProgress(false);
                    // The button is swapped for the progress bar before the timer starts, so the
                    // first tick lands on a visible view.
                    countDownTimer.start();
                } else {
                    XToast.warning("获取失败，请稍后再试！");
                }
            }

            @Override
            public void onResponse(Response response, String response2, Headers headers) {
                LogUtils.d("login_flow", "获取验证码3:onResponse:" + response2);
                loadingDialog.dismiss();

                // The raw response, body text and headers also go to HttpTool.serverResponse after
                // the dialog closes.
                HttpTool.serverResponse(ForgetPasswordActivity.this, response, response2, headers);
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("login_flow", "获取验证码3:onFailure:" + errorCode + msg);
                // Only error code 1003 is reported to the user; every other failure is just
                // logged.
                if (errorCode == 1003) {
                    XToast.warning("获取失败，请检查网络设置").show();
                }
            }
        });
    }

    /**
     * 获取验证码的倒计时
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Converts the remaining milliseconds to whole seconds, truncating, to match setMax(60).
        // For example, 45,500 ms left gives 45.
        @Override
        public void onTick(long millisUntilFinished) {
            int second = (int) (millisUntilFinished / 1000);
            ctpbTimmer.setProgress(second);
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the get-code text returns so the user can request another
            // code.
            updateGetCodeAndTimmerProgress(true);
        }
    };

    /**
     * true means the idle state where a code can be requested; false means the countdown state.
     */
    private void updateGetCodeAndTimmerProgress(boolean isGetStatus) {
        if (isGetStatus) {
            ctpbTimmer.setVisibility(View.GONE);
            tvGetCode.setVisibility(View.VISIBLE);
        } else {
            ctpbTimmer.setVisibility(View.VISIBLE);
            tvGetCode.setVisibility(View.GONE);
        }

    }

    /**
     * 更新登录按钮的状态
     */
    private void updateLoginBtnStatus() {
        Editable phone = etPhone.getText();
        Editable code = etCode.getText();
        CharSequence password = pilPassword.getEditContent();

        // Enabling needs only non-empty fields; format and password rules are checked when the
        // button is clicked.
        if (TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(code)) {
            // Besides being disabled, the button gets the disabled drawable, so its look matches
            // its state.
            Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
            tvLoginBtn.setBackground(drawable);
            tvLoginBtn.setEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
            tvLoginBtn.setBackground(drawable);
            tvLoginBtn.setEnabled(true);
        }
    }

    /**
     * 更新手机号最大输入长度
     * 国内为11 位  其它地区 100
     */
    private void updatePhoneMaxLength(EditText etPhone, String countryCode) {
        // Only the exact string "+86" gets the short limit; "+852" and "+853" from the popup fall
        // to the other branch.
        if ("+86".equals(countryCode)) {
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(filters);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(100)};
            etPhone.setFilters(filters);
        }
    }

    private void initPopup() {
        // The popup and its adapter are built on the first tap and reused afterwards; later taps
        // only show it again.
        if (popup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_country_code, null);
            RecyclerView rv = contentView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(new PopAdapter());

            popup = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(contentView)
                    .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                    .setOutsideTouchable(true)
                    .create();
        }
        // Drops the popup below the phone field, shifted 20 dp left and 6 dp up.
        popup.showAsDropDown(etPhone, -UIUtil.dip2px(this, 20), -UIUtil.dip2px(this, 6));
    }

    /**
     * 国家码pop适配器
     */
    class PopAdapter extends RecyclerView.Adapter {
        /**
         * codeNames and codes are parallel arrays: the same index gives a row's label and its
         * code, and the row count comes from codes.
         */
        String[] codeNames = new String[]{"中国", "中国香港", "中国澳门"};
        String[] codes = new String[]{"+86", "+852", "+853"};

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_country_code, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            Holder popHolder = (Holder) holder;
            // Each row shows its code and label by position; the click listener captures that
            // position to pick the matching code.
            popHolder.tvCode.setText(codes[position]);
            popHolder.tvCodeName.setText(codeNames[position]);
            popHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the choice so the next visit opens with it, and reapplies the phone
                    // length limit for the new code.
                    currentCountryCode = codes[position];
                    SPUtils.setStr("country_code_last", currentCountryCode);
                    updatePhoneMaxLength(etPhone, currentCountryCode);

                    //设置区号
                    tvCountryCode.setText(currentCountryCode);

                    // Closes the popup once a code is chosen; the field was set when the popup was
                    // first built.
                    if (popup != null) {
                        popup.dissmiss();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return codes.length;
        }

        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_code)
            TextView tvCode;
            @BindView(R.id.tv_code_name)
            TextView tvCodeName;
            @BindView(R.id.rl)
            RelativeLayout rl;
            /**
             * Binding in the constructor means every holder has its three views set before
             * onBindViewHolder uses them.
             */
            Holder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
