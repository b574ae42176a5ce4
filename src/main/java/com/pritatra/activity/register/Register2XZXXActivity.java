/*
 * Lets the user pick a city, then a xiaoqu, then a loudong and then a fanghao, plus an owner
 * phone, for property verification. Each pick happens on a separate query screen, and the result
 * comes back through a sticky RegisterXXXZEvent. Picking a level clears every level below it. The
 * next-step button is enabled only once the fields needed for the current userType are set. With
 * GlobalFlage.isNewUserRegister set, the button passes the picks on to Register3WSZLActivity.
 * Otherwise it prefills city and xiaoqu from the cached customer and posts a multipart form, and
 * on success it closes related screens and routes by userType.
 */
package com.pritatra.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.WebInnerActivity;
import com.pritatra.bean.ObjCity;
import com.pritatra.bean.ObjFangHao;
import com.pritatra.bean.ObjLouDong;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.bean.user.Cust;
import com.pritatra.config.GlobalFlage;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.ui.FastLimitedClickListener;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 认证-选择信息
 */
public class Register2XZXXActivity extends BaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_type_icon)
    ImageView ivTypeIcon;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.iv_go_1)
    ImageView ivGo1;
    @BindView(R.id.tv_chengshi)
    TextView tvChengshi;
    @BindView(R.id.rl_chengshi)
    RelativeLayout rlChengshi;
    @BindView(R.id.iv_go_2)
    ImageView ivGo2;
    @BindView(R.id.tv_xiaoqu)
    TextView tvXiaoqu;
    @BindView(R.id.rl_xiaoqu)
    RelativeLayout rlXiaoqu;
    @BindView(R.id.iv_go_3)
    ImageView ivGo3;
    @BindView(R.id.tv_loudong)
    TextView tvLoudong;
    @BindView(R.id.rl_loudong)
    RelativeLayout rlLoudong;
    @BindView(R.id.iv_go_4)
    ImageView ivGo4;
    @BindView(R.id.tv_fanghao)
    TextView tvFanghao;
    @BindView(R.id.rl_fanghao)
    RelativeLayout rlFanghao;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.et_yuliu_phone)
    EditText etYuliuPhone;
    @BindView(R.id.rl_yuliu_phone)
    RelativeLayout rlYuliuPhone;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    /**
     * Read from the "userType" intent extra, defaulting to 0. Type 3 needs only city and xiaoqu
     * and hides the loudong, fanghao and phone rows; types 1 and 2 send building fields on submit;
     * any other value, 0 included, follows the non-3 rules.
     */
    private int userType;

    /**
     * The four picks form a chain where null means not chosen yet; updateResultToUI keeps a later
     * pick null whenever an earlier one has just been replaced.
     */
    private ObjCity resultObjCity;
    private ObjXiaoQu resultObjXiaoQu;
    private ObjLouDong resultObjLouDong;
    private ObjFangHao resultObjFangHao;

    /**
     * On register, EventBus delivers the latest sticky RegisterXXXZEvent it still holds, so a pick
     * posted before this screen registered is applied at once; MAIN mode lets the handler touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(RegisterXXXZEvent event) {
        // Each case stores the new pick before calling updateResultToUI, which reads it; event
        // values not listed here are ignored.
        switch (event.getEvent()) {
            case UPDATE_CITY:
                /*城市更新*/
                resultObjCity = event.getObjCity();
                updateResultToUI(1);
                break;
            case UPDATE_XIAOQU:
                /*小区*/
                resultObjXiaoQu = event.getObjXiaoQu();
                updateResultToUI(2);
                break;
            case UPDATE_LOUDONG:
                /*楼栋*/
                resultObjLouDong = event.getObjLouDong();
                updateResultToUI(3);
                break;
            case UPDATE_FANGHAO:
                /*房号*/
                resultObjFangHao = event.getObjFangHao();
                updateResultToUI(4);
                break;
        }
    }

    /**
     * eventType 1 to 4 stands for city, xiaoqu, loudong and fanghao. Each level blanks the text
     * and nulls the pick of every lower level, then shows its own name. For example, a new xiaoqu
     * (2) clears loudong and fanghao but keeps the city.
     */
    private void updateResultToUI(int eventType) {
        switch (eventType) {
            case 1:
                /*城市更新*/
                tvXiaoqu.setText("");
                resultObjXiaoQu = null;
                tvLoudong.setText("");
                resultObjLouDong = null;
                tvFanghao.setText("");
                resultObjFangHao = null;
                // resultObjCity was just set by onEvent; a null object in the event would throw
                // here.
                tvChengshi.setText(resultObjCity.getCityName());
                break;
            case 2:
                /*小区*/
                tvLoudong.setText("");
                resultObjLouDong = null;
                tvFanghao.setText("");
                resultObjFangHao = null;
                tvXiaoqu.setText(resultObjXiaoQu.getXiaoQuName());
                break;
            case 3:
                /*楼栋*/
                tvFanghao.setText("");
                resultObjFangHao = null;
                tvLoudong.setText(resultObjLouDong.getLouDongName());
                break;
            case 4:
                /*房号*/
                tvFanghao.setText(resultObjFangHao.getFangHaoName());
                break;
        }
        // Runs after the nulling above so the button reflects the cleared picks.
        updateNextStepBtnUI();
    }

    /**
     * The order matters: views must be bound before initView uses them, and userType must be read
     * before initView. EventBus registers last, so any sticky event arrives after initView's
     * prefill. A sticky city event therefore replaces a prefilled city and clears the prefilled
     * xiaoqu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering by class name lets submitHouse on other screens find and finish activities;
        // onDestroy removes the entry.
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_register2_xzxx);
        ButterKnife.bind(this);
        setStatusBar();
        userType = getIntent().getIntExtra("userType", 0);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed instance and releases the bus's reference to it.
        EventBus.getDefault().unregister(this);//反注册EventBus
        ActivityManager.getInstance().delActivity(this.getClass().getName());
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("房产认证");
        setUserTypeUI(userType);
        // With the cursor also hidden below, the phone field shows no caret until the user taps
        // it.
        etYuliuPhone.clearFocus();
        rlChengshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register2XZXXActivity.this, RegisterQueryCityActivity.class);
                startActivity(intent);
            }
        });
        rlXiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The xiaoqu query needs the city id, so it is blocked with a warning until a city
                // is picked; the loudong and fanghao rows are gated the same way on the level
                // above.
                if (resultObjCity == null) {
                    XToast.warning("请选择城市");
                } else {
                    Intent intent = new Intent(Register2XZXXActivity.this, RegisterQueryXiaoQuActivity.class);
                    intent.putExtra("city_id", resultObjCity.getCityId());
                    startActivity(intent);
                }
            }
        });
        // The same query screen serves both loudong (type 1) and fanghao (type 2), told apart by
        // the "type" extra.
        rlLoudong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultObjXiaoQu == null) {
                    XToast.warning("请选择小区");
                } else {
                    Intent intent = new Intent(Register2XZXXActivity.this, RegisterQueryLouDongActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("xiaoqu_id", resultObjXiaoQu.getXiaoQuId());
                    startActivity(intent);
                }
            }
        });
        rlFanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultObjLouDong == null) {
                    XToast.warning("请选择楼栋");
                } else {
                    Intent intent = new Intent(Register2XZXXActivity.this, RegisterQueryLouDongActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("loudong_id", resultObjLouDong.getLouDongId());
                    // A loudong is only pickable after a xiaoqu, so resultObjXiaoQu is non-null
                    // whenever this branch runs.
                    intent.putExtra("xiaoqu_id", resultObjXiaoQu.getXiaoQuId());
                    startActivity(intent);
                }
            }
        });
        etYuliuPhone.setCursorVisible(false);
        // Re-evaluating on every edit lets clearing the phone disable the button again.
        etYuliuPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextStepBtnUI();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etYuliuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etYuliuPhone.setCursorVisible(true);
            }
        });
        // This flag picks the button's role once, when the view is set up; changing the flag later
        // does not rewire the button.
        if (GlobalFlage.isNewUserRegister) {
            //新用户,手机注册的跳转下一步
            tvNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Register2XZXXActivity.this, Register3WSZLActivity.class);
                    intent.putExtra("userType", userType);
                    intent.putExtra("cityObj", resultObjCity);
                    intent.putExtra("xiaoquObj", resultObjXiaoQu);
                    intent.putExtra("loudongObj", resultObjLouDong);
                    intent.putExtra("fanghaoObj", resultObjFangHao);
                    intent.putExtra("ownerPhone", etYuliuPhone.getText().toString());
                    startActivity(intent);
                }
            });
        } else {
            //老用户,直接提交认证申请
            tvNextStep.setText("提交认证申请");
            // Submission goes through submitHouse, which also disables the button while the
            // request is in flight.
            tvNextStep.setOnClickListener(new FastLimitedClickListener() {
                @Override
                public void onFastLimitedClick(View view) {
                    submitHouse();
                }
            });
        }
        // Existing users start from their cached area as the city and their cached service as the
        // xiaoqu. The xiaoqu is skipped for type 3, so a type 3 user must still pick one.
        if (!GlobalFlage.isNewUserRegister) {
            //如果是老用户,使用用户自己的城市和小区.
            Cust currCust = CacheHelper.getCurrCust();
            if (currCust != null) {
                ObjCity curCity = new ObjCity();
                curCity.setCityId(currCust.getArea_id());
                curCity.setCityName(currCust.getArea_name());
                resultObjCity = curCity;
                tvChengshi.setText(resultObjCity.getCityName());
                if (userType != 3) {
                    ObjXiaoQu curXiaoqu = new ObjXiaoQu();
                    curXiaoqu.setXiaoQuId(currCust.getService_id());
                    curXiaoqu.setXiaoQuName(currCust.getService_name());
                    resultObjXiaoQu = curXiaoqu;
                    tvXiaoqu.setText(resultObjXiaoQu.getXiaoQuName());
                }
            }
        }
        // Sets the initial button state for whatever was prefilled.
        updateNextStepBtnUI();
    }

    /**
     * The button is disabled until the request ends. It is re-enabled only on failure or on a
     * non-success status, which blocks repeat submissions. Both resultObjCity and resultObjXiaoQu
     * must be non-null, which the button's enabling guarantees for every userType.
     */
    private void submitHouse() {
        loadingDialog.show();
        tvNextStep.setEnabled(false);
        // Reads the cached customer JSON; cust_name and cust_id come from there, not from the
        // picks.
        JSONObject currCust = CacheHelper.getCurrCustJson(aCache);
        String cust_name = currCust.getString("cust_name");
        String cust_id = currCust.getString("cust_id");
        RequestParams requestParams = new RequestParams();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("sign", "2");
        // Sends userType shifted by one, so userType 1 sends "2" and userType 3 sends "4".
        builder.addFormDataPart("rel_type", (userType + 1) + "");
        builder.addFormDataPart("cust_name", cust_name);
        builder.addFormDataPart("cust_id", cust_id);
        builder.addFormDataPart("area_id", resultObjCity.getCityId());
        builder.addFormDataPart("area_name", resultObjCity.getCityName());
        builder.addFormDataPart("service_id", resultObjXiaoQu.getXiaoQuId());
        builder.addFormDataPart("service_name", resultObjXiaoQu.getXiaoQuName());
        builder.addFormDataPart("old_service_id", CacheHelper.getCurrentServiceId(aCache) + "");
        builder.addFormDataPart("contact", CacheHelper.getLastAccount(aCache));
        // Only types 1 and 2 send loudong, fanghao and phone. Those types can only tap the button
        // once all three are set, so the getters below do not see null.
        if (userType == 1 || userType == 2) {
            builder.addFormDataPart("build_id", resultObjLouDong.getLouDongId());
            builder.addFormDataPart("build_name", resultObjLouDong.getLouDongName());
            builder.addFormDataPart("hourse_id", resultObjFangHao.getFangHaoId());
            builder.addFormDataPart("hourse_name", resultObjFangHao.getFangHaoName());
            builder.addFormDataPart("ownerPhone", etYuliuPhone.getText().toString());
        }
        requestParams.setCustomRequestBody(builder.build());

        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/register/addCustAndHeadPortrait";
        // onSuccess handles the parsed JSON, while the dialog is closed by the other two
        // callbacks.
        HttpRequest.post(url, requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("register_flow", "注册-提交认证:onSuccess:" + jsonObject.toJSONString());
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("msg");
                // Success is a "s" status, compared without case. The identity-selection screen is
                // finished if it is still registered with ActivityManager.
                if ("s".equalsIgnoreCase(status)) {
                    XToast.normal("认证完成");
                    Activity activity3 = ActivityManager.getInstance().getActivity(Register1XZSFActivity.class.getName());
                    if (activity3 != null) {
                        activity3.finish();
                    }
                    // Type 3 closes the web screen and leaves routing to sticky events: one sets
                    // the index position to 0, and one carries the verified xiaoqu.
                    if (userType == 3) {
                        /*游客*/
                        Activity activity2 = ActivityManager.getInstance().getActivity(WebInnerActivity.class.getName());
                        if (activity2 != null) {
                            activity2.finish();
                        }
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.REGISTER_HOUSE_FINISH).setXiaoQu(resultObjXiaoQu));
                    } else {
                        /*租户家属:跳转我的房产页面*/
                        Activity activity2 = ActivityManager.getInstance().getActivity(WebInnerActivity.class.getName());
                        if (activity2 != null) {
                            activity2.finish();
                        }
                        // Other types open the main screen at the house list page, and a sticky
                        // event asks the home data to refresh.
                        GoUtils.goMain(Register2XZXXActivity.this, "/web-cust/mobile/proprietor/mine/myHouse/my-house.html?state_val=2");
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_DATA));
                        //做一下提示:
                        try {
                            if (!resultObjXiaoQu.getXiaoQuId().equals(CacheHelper.getCurrCust().getService_id())) {
                                XToast.normal("认证的其他小区房产，请前往APP首页切换小区后查看");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("log_error", "房产认证数据异常");
                        }
                    }
                    // Both success branches close this screen after routing.
                    finish();
                } else {
                    // Re-enabling lets the user retry; an empty server msg falls back to a generic
                    // failure text.
                    tvNextStep.setEnabled(true);
                    XToast.warning(TextUtils.isEmpty(msg) ? "认证失败" : msg);
                }
            }

            @Override
            public void onResponse(Response response, String s, Headers headers) {
                LogUtils.d("register_flow", "注册-提交认证:onResponse:" + s);
                // The loading dialog is dismissed here and in onFailure.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(int i, String s) {
                loadingDialog.dismiss();
                tvNextStep.setEnabled(true);
                LogUtils.d("register_flow", "注册-提交认证:nFailure:" + i + s);
            }
        });
    }

    /**
     * Type 3 needs city and xiaoqu; any other type needs all four picks plus a non-empty phone.
     * The background drawable and the enabled state always change together.
     */
    private void updateNextStepBtnUI() {
        if (userType == 3) {
            if (resultObjCity != null && resultObjXiaoQu != null) {
                Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
                tvNextStep.setBackground(drawable);
                tvNextStep.setEnabled(true);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
                tvNextStep.setBackground(drawable);
                tvNextStep.setEnabled(false);
            }
        } else {
            if (resultObjCity != null && resultObjXiaoQu != null && resultObjLouDong != null && resultObjFangHao != null && !TextUtils.isEmpty(etYuliuPhone.getText())) {
                Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
                tvNextStep.setBackground(drawable);
                tvNextStep.setEnabled(true);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
                tvNextStep.setBackground(drawable);
                tvNextStep.setEnabled(false);
            }
        }
    }

    /**
     * Types 1, 2 and 3 each set an icon and a label. Type 3 also hides the loudong, fanghao and
     * phone rows, and other values leave the layout's defaults.
     */
    private void setUserTypeUI(int userType) {
        if (userType == 1) {
            Glide.with(ivTypeIcon.getContext()).load(R.mipmap.img_head_tenant_3x).into(ivTypeIcon);
            tvTypeName.setText("租户");
        }
        if (userType == 2) {
            Glide.with(ivTypeIcon.getContext()).load(R.mipmap.img_head_dependents_3x).into(ivTypeIcon);
            tvTypeName.setText("家属");
        }
        if (userType == 3) {
            Glide.with(ivTypeIcon.getContext()).load(R.mipmap.img_head_tourist_3x).into(ivTypeIcon);
            tvTypeName.setText("游客");
            rlLoudong.setVisibility(View.GONE);
            rlFanghao.setVisibility(View.GONE);
            rlYuliuPhone.setVisibility(View.GONE);
        }
    }
}
