/*
 * Lets the user replace the account's phone number with a new one that is confirmed by a
 * verification code. Tapping the get-code button posts the phone number, area code and token to
 * the validateTel_cust endpoint. The code returned in "data" is kept in rightPhoneCode, and a
 * 60-second countdown starts that swaps the button for a circular progress bar. The OK button is
 * enabled only while both fields are non-empty; tapping it compares the typed code with the stored
 * one before uploadNewPhone sends the change. On success the cached customer and account are
 * updated, a sticky event is posted and the screen closes.
 */
package com.pritatra.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.UserInfoEvent;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * @details 修改手机号
 */
public class UserInfoUpdatePhoneActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_sjh)
    TextView tvSjh;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ctpb_timmer)
    CircleTimmerProgressBar ctpbTimmer;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Code returned by the last successful get-code request; it stays null until then, so
     * equals(null) in the OK handler fails and shows the warning.
     */
    private String rightPhoneCode;

    /**
     * ButterKnife.bind must run before initView, because initView dereferences every bound view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_user_info_update_phone);
        ButterKnife.bind(this);
        setStatusBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch the progress bar or button after
        // the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoUpdatePhoneActivity.this.finish();
            }
        });
        tvTitle.setText("修改手机号");
        //输入框内容监听
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear icon only while the phone field has text.
                if (charSequence.length() == 0) {
                    ivDelPhone.setVisibility(View.GONE);
                } else {
                    ivDelPhone.setVisibility(View.VISIBLE);
                }
                // Every phone edit re-checks whether OK can be enabled; the code field does the
                // same in afterTextChanged.
                updateOkBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //图标，默认隐藏
        ivDelPhone.setVisibility(View.GONE);
        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击：重新编辑
                etPhone.setText("");
                etPhone.requestFocus();
            }
        });
        //获取验证码按钮，默认倒计时文本隐藏
        updateGetCodeAndTimmerProgress(true);
        // The get-code button starts out visible and the countdown bar hidden, as set just above.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateOkBtnStatus();
            }
        });
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Area code chosen elsewhere and saved under "country_code_last"; "+86" is used
                // when nothing is stored.
                String areaCode = SPUtils.getStr("country_code_last", "+86");
                Editable etablePhone = etPhone.getText();
                // An empty phone field only shows a warning, and no request is sent.
                if (TextUtils.isEmpty(etablePhone)) {
                    XToast.warning("请输入手机号");
                }else {
                    requestPhoneCode(areaCode, etablePhone.toString());
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable etablePhone = etPhone.getText();
                Editable etableCode = etCode.getText();
                // The typed code is checked locally against the one the get-code response
                // returned; the upload runs only on an exact match.
                if (etableCode.toString().equals(rightPhoneCode)) {
                    uploadNewPhone(etablePhone.toString(), etableCode.toString());
                }else {
                    XToast.warning("请输入正确的验证码！");
                }
            }
        });
    }

    /**
     * @details 上传手机号
     */
    private void uploadNewPhone(final String contact, String verifycode) {
        // Passes 3 and two empty strings to UserInfoActivity.updateUserInfo along with the new
        // phone and code; that method performs the request and reports back through this callback.
        UserInfoActivity.updateUserInfo(3, "", "", contact, verifycode,new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                LogUtils.d("index_mine", "修改手机号:onSuccess:" + jsonObject.toJSONString());
                // The server marks success with "statu" equal to "success"; any other value shows
                // "resultMsg" and keeps the screen open.
                String flag = jsonObject.getString("statu");
                String msg = jsonObject.getString("resultMsg");
                if ("success".equals(flag)){
                    XToast.normal("手机号修改成功");
                    // The sticky post lets a subscriber that registers later still receive the new
                    // phone number.
                    EventBus.getDefault().postSticky(new UserInfoEvent(UserInfoEvent.Event.UPDATE_PHONE).setPhone(contact));
                    // Writes the new number into the cached customer JSON under "contact"; if no
                    // customer is cached, this step is skipped.
                    JSONObject jsonCurrCust = CacheHelper.getCurrCustJson(aCache);
                    if (jsonCurrCust != null) {
                        jsonCurrCust.put("contact", contact);
                        CacheHelper.saveCurrCust(aCache, jsonCurrCust);
                    }
                    // The account is saved as the new phone number whether or not a cached
                    // customer existed.
                    CacheHelper.saveAccount(aCache,contact);
                    UserInfoUpdatePhoneActivity.this.finish();
                }else {
                    XToast.warning(msg);
                }
            }

            @Override
            public void onResponse(Response response,String responseString,Headers headers) {
                LogUtils.d("index_mine","修改手机号:onResponse:" + responseString);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("index_mine","修改手机号:onFailure:" + errorCode+":"+msg);
            }
        });
    }

    /**
     * @details 获取验证码
     * @param areaCode  手机区号
     * @param phone     手机号
     */
    private void requestPhoneCode(String areaCode, String phone){
        // The current token goes with the phone number and area code as form fields.
        String token = CacheHelper.getToken();
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("tel", phone);
        requestParams.addFormDataPart("areaCode", areaCode);
        requestParams.addFormDataPart("token", token);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/myinfoListService/validateTel_cust", requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object o) {
                JSONObject jsonObject = (JSONObject)o;
                LogUtils.d("index_mine","获取验证码2:onSuccess:" + jsonObject.toJSONString());
                // The response's "data" field is taken as the expected code; the response object
                // is cast straight to JSONObject.
                rightPhoneCode = jsonObject.getString("data");
                // An empty or missing code counts as failure: the countdown does not start and the
                // button stays usable.
                if (!TextUtils.isEmpty(rightPhoneCode)) {
                    XToast.normal("获取成功");
                    updateGetCodeAndTimmerProgress(false);
                    countDownTimer.start();
                }else {
                    XToast.warning("获取失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("index_mine","获取验证码2:onFailure:" + errorCode + msg);
            }

            @Override
            public void onResponse(Response response,String responseString,Headers headers) {
                LogUtils.d("index_mine","获取验证码2:onResponse:" + responseString);
            }
        });
    }

    /**
     * True shows the get-code button and hides the countdown bar; false does the reverse, so only
     * one of them is ever visible.
     */
    private void updateGetCodeAndTimmerProgress(boolean isGetCodeVisible) {
        if (isGetCodeVisible) {
            ctpbTimmer.setVisibility(View.GONE);
            tvGetCode.setVisibility(View.VISIBLE);
        } else {
            ctpbTimmer.setVisibility(View.VISIBLE);
            tvGetCode.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for 60 000 ms and ticks every 1 000 ms; start() is called only after a code arrives.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000*60, 1000) {
        @Override
        public void onTick(long l) {
            // Milliseconds left become whole seconds for the bar; for example 45 300 ms gives 45.
            int second = (int) (l/1000);
            ctpbTimmer.setProgress(second);
        }

        @Override
        public void onFinish() {
            // When the minute is over, the get-code button returns so a new code can be requested.
            updateGetCodeAndTimmerProgress(true);
        }
    };

    /**
     * @details 确定按钮状态更新
     */
    private void updateOkBtnStatus() {
        Editable etPhoneText = etPhone.getText();
        Editable etCodeText = etCode.getText();

        // Both the phone and the code must be non-empty; the background drawable and the enabled
        // state change together.
        if (!TextUtils.isEmpty(etPhoneText) && !TextUtils.isEmpty(etCodeText)) {
            //颜色和状态
            Drawable okBtnDrawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
            tvOk.setBackground(okBtnDrawable);
            tvOk.setEnabled(true);
        }else {
            //颜色和状态
            Drawable okBtnDrawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
            tvOk.setBackground(okBtnDrawable);
            tvOk.setEnabled(false);
        }
    }

    /**
     * @details 电话号码的位数限制，+86为11位，其他为100位
     */
    private void updatePhoneMaxLength(EditText editText, String areaCode) {
        // "+86" limits input to 11 characters and any other area code to 100; setFilters replaces
        // all filters already on the field.
        if ("+86".equals(areaCode)) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }
}
