/*
 * Runs phone-number login by SMS code. A phone layer collects the area code and number, a
 * successful code request switches to a code layer, and a completed code triggers login. The
 * chosen area code is kept in currentCountryCode and saved to preferences, and it drives both the
 * number check and the input length limit. A 60-second countdown tracked by isTimering decides
 * whether asking again sends a new request or just reopens the code layer. onCreate binds the
 * views before wiring any listeners, and it shows an offline door-opening entry only when cached
 * door data for the current service exists and is in date.
 */
package com.pritatra.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.BaseActivity;
import com.pritatra.ble.BLEILock;
import com.pritatra.ble.BTOpenDoorUtils;
import com.pritatra.business.ShakeBusUtils;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.HomeInfoCacheHelper;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.ShakeUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.CustomPopWindow;
import com.pritatra.view.VerifyCodeView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 登录界面
 */

public class LoginByPhoneActivity extends BaseActivity {

    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.iv_pulldown)
    ImageView ivPulldown;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.tv_get_phone_code)
    TextView tvGetPhoneCode;
    @BindView(R.id.tv_go_login_by_password)
    TextView tvGoLoginByPassword;
    @BindView(R.id.tv_offline_opendoor)
    TextView tvOfflineOpendoor;
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.ll_phone_layer)
    LinearLayout llPhoneLayer;
    @BindView(R.id.tv_code_phone)
    TextView tvCodePhone;
    @BindView(R.id.tv_code_resend)
    TextView tvCodeResend;
    @BindView(R.id.ll_code_layer)
    LinearLayout llCodeLayer;
    @BindView(R.id.vcv_code_input)
    VerifyCodeView vcvCodeInput;
    @BindView(R.id.tv_fwxybm)
    TextView tvFwxybm;
    @BindView(R.id.tv_yszcbm)
    TextView tvYszcbm;

    /**
     * The selected area code. It starts from the saved "country_code_last" value or "+86" and is
     * read by the get-code check, the length filter and requests made from the phone layer.
     */
    private String currentCountryCode;
    private CustomPopWindow popup;
    /**
     * True from the start of the countdown until onFinish. doGetPhoneCode uses it so that a
     * get-code tap during the countdown reopens the code layer without sending another request.
     */
    boolean isTimering = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // When this flag is set on return to the screen, login is retried with whatever number and
        // code are still in the views.
        if (HomeInfoCacheHelper.isH5RegisterFinishedFlag(aCache)) {
            String code = vcvCodeInput.getEditContent();
            String phone = etPhone.getText().toString();
            doLogin(phone, code);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching this screen's views after it is
        // destroyed; the removal pairs with putActivity in onCreate.
        countDownTimer.cancel();
        ActivityManager.getInstance().delActivity(this.getClass().getName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());
        setContentView(R.layout.activity_login_by_phone);
        // Binding must come before initPhoneLayer and checkOfflineOpendoor, which use the bound
        // fields straight away.
        ButterKnife.bind(this);
        setStatusBar();
        initPhoneLayer();
        checkOfflineOpendoor();

    }

    private void initPhoneLayer() {
        // Reuses the last area code picked in the popup and falls back to "+86" when none has been
        // saved.
        String countryCode = SPUtils.getStr("country_code_last", "+86");
        currentCountryCode = countryCode;
        tvCountryCode.setText(countryCode);
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopup();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the clear icon and disables the get-code button, and any
                // text enables it, so the button also reflects the number prefilled below.
                if (s.length() == 0) {
                    ivDelPhone.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
                    tvGetPhoneCode.setBackground(drawable);
                    tvGetPhoneCode.setEnabled(false);
                } else {
                    ivDelPhone.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
                    tvGetPhoneCode.setBackground(drawable);
                    tvGetPhoneCode.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The length filter is set before the number is prefilled, so setText runs through it;
        // with "+86" a longer incoming number is cut to 11 characters.
        updatePhoneMaxLength(etPhone, currentCountryCode);

        // The launching intent must carry a "phone" extra, because its length is read to place the
        // cursor at the end.
        String _phone = getIntent().getStringExtra("phone");
        etPhone.setText(_phone);
        etPhone.setSelection(_phone.length());
        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
                etPhone.requestFocus();
            }
        });
        // Only "+86" numbers are checked for format; other area codes go straight to
        // doGetPhoneCode with where set to 1, the phone-layer path.
        tvGetPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号11位合法性
                if ("+86".equals(currentCountryCode) && !StringUtils.isPhoneNumber(etPhone.getText())) {
                    XToast.warning("请输入正确的手机号");
                } else {
                    doGetPhoneCode(etPhone.getText().toString(), currentCountryCode, 1);
                }
            }
        });
        tvGoLoginByPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the start removes this screen, so back from the password screen
                // does not return here.
                Intent intent = new Intent(getContext(), LoginByPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Both agreement links open a web page through GoUtils.goMain and differ only in the
        // config_code query value.
        tvFwxybm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.goMain(getContext(), "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=fwxybm");
            }
        });
        tvYszcbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.goMain(getContext(), "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=yszcbm");
            }
        });
    }


    /**
     * Posts the number and area code to the getSecret endpoint behind a loading dialog. The dialog
     * is closed in onResponse or onFailure, and only a successful result code moves the screen to
     * the code layer.
     */
    private void requestPhoneCode(String areaCode, String phone) {
        loadingDialog.setMsg("获取中...");
        loadingDialog.show();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("phoneNumber", phone);
        params.addFormDataPart("areaCode", areaCode);
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-common/common/cust/getSecret", params, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object t) {

                JSONObject res = (JSONObject) t;
                LogUtils.d("login_flow", "获取验证码:onSuccess:" + res.toJSONString());
                JSONObject jsonObject = res.getJSONObject("result");

                // result_code and result_msg come from the nested "result" object; any code other
                // than "1000" only shows the message as a warning and leaves the phone layer in
                // place.
                String resultCode = jsonObject.getString("result_code");
                String resultMsg = jsonObject.getString("result_msg");

                if ("1000".equals(resultCode)) {
                    XToast.normal(resultMsg);
                    llPhoneLayer.setVisibility(View.GONE);
                    tvOfflineOpendoor.setVisibility(View.GONE);
                    // The countdown starts before the code layer is built, so isTimering is
                    // already true if the user goes back and taps get-code again.
                    startResendCodeTimer();
                    initPhoneCodeLayer(areaCode, phone);
                } else {
                    XToast.warning(resultMsg);
                }
            }

            @Override
            public void onResponse(Response response, String responseStr, Headers headers) {
                LogUtils.d("login_flow", "获取验证码:onResponse:" + responseStr);
                loadingDialog.dismiss();
                // Hands the raw reply to HttpTool.serverResponse alongside the success handling in
                // onSuccess.
                HttpTool.serverResponse(LoginByPhoneActivity.this, response, responseStr, headers);
            }

            @Override
            public void onFailure(int errorCode, String s) {
                LogUtils.e("login_flow", "获取验证码:onFailure:" + errorCode + s);
                loadingDialog.dismiss();
                // Only error code 1003 shows the network-settings warning; other failures just
                // close the dialog.
                if (errorCode == 1003) {
                    XToast.warning("获取失败，请检查网络设置");
                }
            }
        });

    }

    /**
     * 开启倒计时
     */
    private void startResendCodeTimer() {
        // Marks the countdown as running and greys out the resend button until stopResendCodeTimer
        // re-enables it from onFinish.
        isTimering = true;
        tvCodeResend.setEnabled(false);
        tvCodeResend.setTextColor(getResources().getColor(R.color.text_content_99));
        countDownTimer.start();
    }

    /**
     * Restores the resend button's colour and label once the 60 seconds have passed.
     */
    private void stopResendCodeTimer() {
        isTimering = false;
        tvCodeResend.setEnabled(true);
        tvCodeResend.setTextColor(getResources().getColor(R.color.orange_primary));
        tvCodeResend.setText("重新发送");
    }

    /**
     * Shows the code layer for the given number. Each call replaces the listeners and clears the
     * code view, so coming back from the phone layer never keeps a half-typed code.
     */
    private void initPhoneCodeLayer(String areaCode, String phone) {
        ivBackIcon.setVisibility(View.VISIBLE);
        // Back returns to the phone layer without stopping the timer, so isTimering stays true
        // until the countdown ends.
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivBackIcon.setVisibility(View.GONE);
                llCodeLayer.setVisibility(View.GONE);
                llPhoneLayer.setVisibility(View.VISIBLE);
                tvOfflineOpendoor.setVisibility(View.VISIBLE);
            }
        });
        llCodeLayer.setVisibility(View.VISIBLE);
        tvCodePhone.setText(areaCode + " " + phone);
        vcvCodeInput.requestFocus();
        vcvCodeInput.setEditContent("");
        vcvCodeInput.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String editContent = vcvCodeInput.getEditContent();
                LogUtils.d("login_flow", "验证码:输入完成");
                // Uses the phone captured when the layer was built, which is the number the code
                // was requested for.
                doLogin(phone, editContent);
            }

            @Override
            public void invalidContent() {
                LogUtils.d("login_flow", "验证码:输入未完成");
            }
        });
        tvCodeResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes where as 2, which always sends a new request; the button is enabled again
                // only when the countdown finishes.
                doGetPhoneCode(etPhone.getText().toString(), areaCode, 2);
            }
        });

    }

    /**
     * where 1 means the phone-layer button and any other value means resend. For example, a first
     * tap with isTimering false requests a code, while tapping again within 60 seconds after going
     * back only reopens the code layer.
     */
    private void doGetPhoneCode(String phone, String areaCode, int where) {
        if (where == 1) {
            if (isTimering) {
                llPhoneLayer.setVisibility(View.GONE);
                tvOfflineOpendoor.setVisibility(View.GONE);
                initPhoneCodeLayer(areaCode, phone);
            } else {
                requestPhoneCode(areaCode, phone);
            }
        } else {
            requestPhoneCode(areaCode, phone);
        }
    }

    /**
     * 请求登录
     *
     * @param phone
     * @param code
     */
    private void doLogin(String phone, String code) {
        // A new LoginSerivce is created for each attempt, and its response callback closes the
        // loading dialog opened below.
        LoginSerivce loginSerivce = new LoginSerivce(this, this);
        loginSerivce.setOnLoginResponse(new LoginSerivce.OnLoginResponse() {
            @Override
            public void onResponse() {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.setMsg("登陆中...");
        loadingDialog.show();
        loginSerivce.login(getContext(), "1", "", phone, code, "", 2);
    }

    /**
     * 离线开门
     */
    private void checkOfflineOpendoor() {
        // The click listener is set even when the entry stays hidden, so it only takes effect once
        // the view is shown.
        tvOfflineOpendoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BLEOpenDoorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Door data is read from preferences as a JSON string, with "" as the default; the null
        // check sends the case where parsing gives no object to disenableOpenDoor.
        JSONObject doorsInfojo = JSONObject.parseObject(SPUtils.getStr("doors_info_by_service", ""));
        if (null != doorsInfojo && BTOpenDoorUtils.isBlueKeyIndate(doorsInfojo.getLongValue("bt_opendoor_key_period_start_time"))) {
            // The entry is shown only if the key period check passes and the array stored under
            // the current service id has at least one item; either failure clears the permission.
            JSONArray jsonArray = doorsInfojo.getJSONArray(String.valueOf(CacheHelper.getCurrentServiceId(aCache)));
            if (null != jsonArray && jsonArray.size() > 0) {
                BLEILock.has_bleopendoor_permisson_by_key = true;
                tvOfflineOpendoor.setVisibility(View.VISIBLE);
                ShakeBusUtils.updateResume(true);
            } else {
                disenableOpenDoor();
            }
        } else {
            disenableOpenDoor();
        }
    }

    /**
     * Pauses shake detection, clears the static BLEILock permission flag and hides the entry,
     * undoing what a passing check turns on.
     */
    private void disenableOpenDoor() {
        ShakeUtils.getInstance(this).onPause();
        BLEILock.has_bleopendoor_permisson_by_key = false;
        tvOfflineOpendoor.setVisibility(View.GONE);
    }


    /**
     * Counts down 60 seconds in 1-second ticks. For example, with 59400 ms left the integer
     * division gives 59 for the resend label. The timer is created with the activity, so each
     * start reuses the same instance.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvCodeResend.setText("重新发送（" + millisUntilFinished / 1000 + "S）");
        }

        @Override
        public void onFinish() {
            stopResendCodeTimer();
        }

    };

    /**
     * Builds the popup on the first tap and reuses it after that; it drops below the phone field,
     * shifted 20 dp left and 6 dp up.
     */
    private void initPopup() {
        if (null == popup) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_country_code, null);
            RecyclerView rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(new PopAdapter());
            popup = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(popView)
                    .enableBackgroundDark(false)
                    .setOutsideTouchable(true)
                    .create();
        }
        popup.showAsDropDown(etPhone, -UIUtil.dip2px(this, 20), -UIUtil.dip2px(this, 6));
    }

    /**
     * Lists the supported area codes. codes and codeNames are parallel arrays indexed by position,
     * so they must stay the same length, because getItemCount is taken from codes.
     */
    class PopAdapter extends RecyclerView.Adapter {
        String[] codes = new String[]{"+86", "+852", "+853"};
        String[] codeNames = new String[]{"中国", "中国香港", "中国澳门"};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_country_code, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Holder _holder = (Holder) holder;
            _holder.tvCode.setText(codes[position]);
            _holder.tvCodeName.setText(codeNames[position]);
            _holder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row saves the code, reapplies the length filter and updates the
                    // label before closing the popup.
                    currentCountryCode = codes[position];
                    SPUtils.setStr("country_code_last", currentCountryCode);
                    updatePhoneMaxLength(etPhone, currentCountryCode);
                    tvCountryCode.setText(currentCountryCode);
                    if (null != popup) {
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
             * ButterKnife binds the three row views in itemView to this holder's fields.
             */
            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * setFilters replaces any filters already on the field, so switching area codes swaps the
     * 11-character limit for 100 and back.
     */
    private void updatePhoneMaxLength(EditText etPhone, String currentCountryCode) {
        if ("+86".equals(currentCountryCode)) {
            //限制输入11位手机号
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            //限制输入100位
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

    }
}
