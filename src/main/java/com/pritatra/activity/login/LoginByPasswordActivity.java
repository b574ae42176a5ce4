/*
 * Runs the password login screen: a phone field with a country-code prefix, a password input,
 * links for forgotten password, code login and two web pages, and an offline door-opening button.
 * onCreate binds the views, reads the "from" extra and calls initView, which wires every listener
 * and preloads the last country code and account. checkOfflineOpendoor then decides whether the
 * offline button appears. A login tap checks the phone format (only for +86), posts the number to
 * checkPhoneNumber, checks the password locally and only then calls doLogin. currentCountryCode is
 * shared by the popup adapter, the length filter, the label and the phone check.
 */
package com.pritatra.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.BaseActivity;
import com.pritatra.ble.BLEILock;
import com.pritatra.ble.BTOpenDoorUtils;
import com.pritatra.business.ShakeBusUtils;
import com.pritatra.data.OutDataPackage;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.ShakeUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.CustomPopWindow;
import com.pritatra.view.PassowrdInputLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import okhttp3.Headers;
import okhttp3.Response;

public class LoginByPasswordActivity extends BaseActivity {

    /**
     * Request code for ForgetPasswordActivity; onActivityResult matches it to copy a returned
     * phone back into etPhone. It is a mutable static, so every instance shares one value.
     */
    public static int REQUEST_CODE_CALLBACK_PHONE = 100;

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
    @BindView(R.id.pil_password)
    PassowrdInputLayout pilPassword;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.tv_phone_code_or_register)
    TextView tvPhoneCodeOrRegister;
    @BindView(R.id.ll_login_layer)
    LinearLayout llLoginLayer;
    @BindView(R.id.tv_offline_opendoor)
    TextView tvOfflineOpendoor;

    @BindView(R.id.tv_fwxybm)
    TextView tvFwxybm;

    @BindView(R.id.tv_yszcbm)
    TextView tvYszcbm;

    /**
     * Country-code popup, built on the first tap in initPopup and then reused; a row click in the
     * adapter dismisses it.
     */
    private CustomPopWindow popup;

    /**
     * Selected prefix such as "+86". The login click, the length filter and the label read it, and
     * picking a popup row rewrites it and saves it under country_code_last.
     */
    private String currentCountryCode;

    /**
     * Value of the "from" extra, 0 when absent; only 2 and 3 make the back icon visible.
     */
    private int from;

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
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from ActivityManager by class name, pairing with putActivity in
        // onCreate.
        ActivityManager.getInstance().delActivity(getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_login_by_password);
        // Views must be bound after setContentView and before initView and checkOfflineOpendoor,
        // which both use the bound fields.
        ButterKnife.bind(this);
        setStatusBar();

        // Read before initView, which uses it to decide whether the back icon is shown.
        from = getIntent().getIntExtra("from", 0);

        initView();
        checkOfflineOpendoor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forgot-password result is handled, and resultCode is not checked. Any returned
        // Intent replaces the phone text with its phone extra, and the TextWatcher then refreshes
        // the delete icon and the login button.
        if (requestCode == REQUEST_CODE_CALLBACK_PHONE) {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                etPhone.setText(phone);
            }
        }
    }

    /**
     * Shared exit path for the back key and the back icon. It sets OutDataPackage to type 1 with
     * no data before finishing, so the package holds that state when this screen closes.
     */
    public void onBack(){
        OutDataPackage.getInstance().type = 1;
        OutDataPackage.getInstance().data = null;
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (returns true), so onBack's package update runs instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        // The back icon is shown and wired only when from is 2 or 3; otherwise it is gone, and the
        // back key is the only route to onBack.
        if (from == 2 || from == 3) {
            ivBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBack();
                }
            });
            ivBackIcon.setVisibility(View.VISIBLE);
        } else {
            ivBackIcon.setVisibility(View.GONE);
        }

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ForgetPasswordActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CALLBACK_PHONE);
            }
        });

        // Restores the last chosen prefix, defaulting to "+86" when none was saved.
        currentCountryCode = SPUtils.getStr("country_code_last", "+86");
        tvCountryCode.setText(currentCountryCode);
        tvCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopup();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while the field has text. Every edit, including a
                // setText from code, also re-evaluates the login button.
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

        // The length filter is set before the cached account is written, so that text also passes
        // through it; with +86, at most 11 characters are kept.
        updatePhoneMaxLength(etPhone, currentCountryCode);

        // Prefills the last used account and moves the cursor to its end; this setText also fires
        // the TextWatcher above.
        String lastPhone = CacheHelper.getLastAccount(aCache);
        etPhone.setText(lastPhone);
        etPhone.setSelection(lastPhone.length());

        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the TextWatcher, which hides this icon and disables the
                // login button.
                etPhone.setText("");
                etPhone.requestFocus();
            }
        });

        // Password edits run the same enable check as phone edits, so the button tracks both
        // fields.
        pilPassword.setInputContentListener(new PassowrdInputLayout.InputContentListener() {
            @Override
            public void onInput(CharSequence editContent) {
                updateLoginBtnStatus();
            }
        });

        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CharSequence phone = etPhone.getText();

                boolean isLegalPhone;
                // The format check through StringUtils.isPhoneNumber applies only to +86. Any
                // other prefix accepts whatever was typed, limited only by the 100-character
                // filter.
                if ("+86".equals(currentCountryCode)) {
                    isLegalPhone = StringUtils.isPhoneNumber(phone);
                } else {
                    isLegalPhone = true;
                }

                // The password is not checked here; it is validated only after the server reply in
                // checkIsRegistered.
                if (isLegalPhone) {
                    checkIsRegistered(phone);
                } else {
                    XToast.warning("请输入正确的手机号");
                }
            }
        });

        tvPhoneCodeOrRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goLoginByPhonePage();
            }
        });

        tvFwxybm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open a page through GoUtils.goMain and differ only in the config_code
                // query value.
                GoUtils.goMain(getContext(),
                        "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=fwxybm");
            }
        });

        tvYszcbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.goMain(getContext(),
                        "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=yszcbm");
            }
        });
    }

    private void checkOfflineOpendoor() {
        // The click listener is attached whatever the check below decides, but the button stays
        // visible only when door data passes every step.
        tvOfflineOpendoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginByPasswordActivity.this.getApplicationContext(), BLEOpenDoorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LoginByPasswordActivity.this.startActivity(intent);
            }
        });

        // The stored JSON must pass three checks in turn: it must parse to an object,
        // BTOpenDoorUtils.isBlueKeyIndate must accept its start time, and it must hold a non-empty
        // array under the current service id. If any check fails, disenableOpenDoor runs.
        JSONObject doorsInfo = JSONObject.parseObject(SPUtils.getStr("doors_info_by_service", ""));
        if (doorsInfo != null) {
            long startTime = doorsInfo.getLongValue("bt_opendoor_key_period_start_time");
            if (BTOpenDoorUtils.isBlueKeyIndate(startTime)) {
                // Doors are keyed by the service id as a string; for example, id 12 looks up key
                // "12".
                JSONArray doors = doorsInfo.getJSONArray(String.valueOf(CacheHelper.getCurrentServiceId(aCache)));
                if (doors != null && doors.size() > 0) {
                    // Sets the static permission flag on BLEILock, then shows the button and
                    // resumes shake handling through ShakeBusUtils.
                    BLEILock.has_bleopendoor_permisson_by_key = true;
                    tvOfflineOpendoor.setVisibility(View.VISIBLE);
                    ShakeBusUtils.updateResume(true);
                }else{
                    disenableOpenDoor();
                }
            } else {
                disenableOpenDoor();
            }
        } else {
            disenableOpenDoor();
        }
    }

    /**
     * Undoes the enabling branch: it pauses ShakeUtils for this activity, clears the static
     * BLEILock flag and hides the button, so a flag left true earlier is reset when the check
     * fails.
     */
    private void disenableOpenDoor(){
        ShakeUtils.getInstance(LoginByPasswordActivity.this).onPause();
        BLEILock.has_bleopendoor_permisson_by_key = false;
        tvOfflineOpendoor.setVisibility(View.GONE);
    }

    /**
     * Posts the phone to checkPhoneNumber as JSON while a loading dialog shows. Only result_code
     * "1000" goes on to the password check and doLogin. Any other code shows the server's
     * result_msg, or a fallback warning when that message is empty.
     */
    private void checkIsRegistered(final CharSequence phone) {
        loadingDialog.setMsg("校验中");
        loadingDialog.show();

        final String TAG = "login_flow";

        RequestParams params = new RequestParams();
        params.addFormDataPart("phoneNumber", phone.toString());
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-common/common/cust/checkPhoneNumber",
                params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        LogUtils.d(TAG, "校验手机号是否已注册:onSuccess:" + jsonObject.toJSONString());
                        String code = jsonObject.getString("result_code");
                        String msg = jsonObject.getString("result_msg");
                        if ("1000".equals(code)) {
                            // BusUtils.isValidPassword fills warnMsg with the reason when it
                            // returns false, and that text becomes the warning.
                            CharSequence password = pilPassword.getEditContent();
                            StringBuilder warnMsg = new StringBuilder();
                            boolean validPassword = BusUtils.isValidPassword(password, warnMsg);
                            if (!validPassword) {
                                XToast.warning(warnMsg.toString());
                            } else {
                                // doLogin shows the loading dialog again with its own message.
                                doLogin(phone.toString(), password.toString());
                            }
                        } else {
                            if (TextUtils.isEmpty(msg)) {
                                XToast.warning("无法校验手机号是否注册");
                            } else {
                                XToast.warning(msg);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Response response, String result, Headers headers) {
                        // Closes the loading dialog on a response, since onSuccess does not close
                        // it; onFailure closes it separately.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtils.d(TAG, "校验手机号是否已注册:nFailure:" + errorCode + msg);
                        loadingDialog.dismiss();
                        XToast.warning("无法校验手机号是否注册");
                    }
                });
    }

    /**
     * Hands the typed phone, or "" when the field is empty, to LoginByPhoneActivity under the
     * phone extra; this screen stays open.
     */
    private void goLoginByPhonePage() {
        Intent intent = new Intent(this, LoginByPhoneActivity.class);
        Editable text = etPhone.getText();
        intent.putExtra("phone", TextUtils.isEmpty(text) ? "" : text.toString());
        startActivity(intent);
    }

    /**
     * Passes the StringUtils.md5 result of the password to LoginSerivce.login, not the typed text.
     * The dialog shown here is closed by the OnLoginResponse callback.
     */
    private void doLogin(String phone, String password) {
        String md5PWD = StringUtils.md5(password);
        LoginSerivce loginSerivce = new LoginSerivce(this, this);
        loginSerivce.setOnLoginResponse(new LoginSerivce.OnLoginResponse() {
            @Override
            public void onResponse() {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.setMsg("登陆中");
        loadingDialog.show();
        loginSerivce.login(getContext(), "2", "",
                phone, "", md5PWD, 2);
    }

    /**
     * The button is enabled only when both phone and password are non-empty, and its background
     * drawable changes with that state so the look matches.
     */
    private void updateLoginBtnStatus() {
        Editable phone = etPhone.getText();
        CharSequence password = pilPassword.getEditContent();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
            tvLoginBtn.setBackground(drawable);
            tvLoginBtn.setEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
            tvLoginBtn.setBackground(drawable);
            tvLoginBtn.setEnabled(true);
        }
    }

    private void initPopup() {
        // Built once on first use; later taps reuse the same window and adapter.
        if (popup == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_country_code, null);
            RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
            rv.setAdapter(new PopAdapter());
            popup = new CustomPopWindow.PopupWindowBuilder(getContext())
                    .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setView(contentView)
                    .enableBackgroundDark(false)
                    .setOutsideTouchable(true)
                    .create();
        }
        // Drops down under the phone field, shifted 20dp left and 6dp up, converted to pixels for
        // this screen.
        popup.showAsDropDown(etPhone, -UIUtil.dip2px(this, 20), -UIUtil.dip2px(this, 6));
    }

    /**
     * +86 numbers are capped at 11 characters and every other prefix at 100. setFilters replaces
     * any earlier filter array rather than adding to it.
     */
    private void updatePhoneMaxLength(EditText editText, String countryCode) {
        if ("+86".equals(countryCode)) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }
    }

    /**
     * Lists the selectable prefixes. codes and codeNames are parallel arrays read at the same
     * index, and the count comes from codes, so codeNames must be at least as long.
     */
    class PopAdapter extends RecyclerView.Adapter {
        String[] codes = new String[]{"+86", "+852", "+853"};
        String[] codeNames = new String[]{"中国", "中国香港", "中国澳门"};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popup_country_code, viewGroup, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            Holder h = (Holder) viewHolder;
            h.tvCode.setText(codes[position]);
            h.tvCodeName.setText(codeNames[position]);
            // Picking a row updates all prefix state together: the field, the saved preference,
            // the length filter and the label, and then closes the popup.
            h.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentCountryCode = codes[position];
                    SPUtils.setStr("country_code_last", currentCountryCode);
                    updatePhoneMaxLength(etPhone, currentCountryCode);
                    tvCountryCode.setText(currentCountryCode);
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

        /**
         * Row holder whose three views are filled by ButterKnife.bind in the constructor; they
         * must exist in item_popup_country_code.
         */
        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_code)
            TextView tvCode;
            @BindView(R.id.tv_code_name)
            TextView tvCodeName;
            @BindView(R.id.rl)
            RelativeLayout rl;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
