/*
 * Runs the last registration step: the user picks an avatar from the album, chooses a gender and
 * types a name, and the screen posts all of it with the earlier steps' choices as one multipart
 * form. Each draft value (image path, gender, name) is saved to SPUtils under a "register_" key as
 * it changes and read back in onCreate, so the screen reopens with the same input. City,
 * community, building, room and owner phone come from the launching Intent. When the server
 * answers with status "s", the screen finishes the earlier register screens it finds in
 * ActivityManager, clears the register cache and closes. Otherwise the submit button is enabled
 * again through updateOkBtnUI.
 */
package com.pritatra.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.Album;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.bean.ObjCity;
import com.pritatra.bean.ObjFangHao;
import com.pritatra.bean.ObjLouDong;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.util.BitmapUtils;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.FileUtil;
import com.pritatra.util.HomeInfoCacheHelper;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 注册-完善资料页面
 */
public class Register3WSZLActivity extends BaseActivity {

    /**
     * Passed to Album in openAlbum and matched in onActivityResult to pick out the picker's
     * result.
     */
    private static final int REQUEST_CODE_SELECT_IMG = 100;

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_man_icon)
    ImageView ivManIcon;
    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.iv_woman_icon)
    ImageView ivWomanIcon;
    @BindView(R.id.rl_woman)
    RelativeLayout rlWoman;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;

    /**
     * Path of the chosen avatar file. When it is empty, no headImg part is sent and initView shows
     * the default image for the user type.
     */
    private String resultImgPath;
    /**
     * 1男  2女
     */
    private int resultGender = 1;
    /**
     * Latest text from the name watcher. It stays null until the first text change, and
     * updateOkBtnUI treats null like empty, which keeps submit disabled.
     */
    private CharSequence resultInputName;
    /**
     * Name restored from preferences, used only to prefill etName.
     */
    private String resultName;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: this call is paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

      /**
       * Read from the "userType" extra, defaulting to 0. With 0, initView sets no default avatar,
       * so the layout's own image stays.
       */
      private int userType; //用户类型 1、租客 2、家属 3、游客

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry stored by putActivity in onCreate, keyed by class name.
        ActivityManager.getInstance().delActivity(this.getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered by class name so that other screens can look it up and finish it.
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_register3_wszl);
        // Must run before initView, since the bound view fields are null until then.
        ButterKnife.bind(this);
        setStatusBar();
        userType = getIntent().getIntExtra("userType",0);
        //恢复
        resultImgPath = SPUtils.getStr("register_head_file","");
        resultGender = SPUtils.getIntConfig("register_gender", 1);
        resultName = SPUtils.getStr("register_name","");
        initView();
    }


    private void initView() {

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("完善资料");
        //头像，如果有之前保存的图片，就读取之前的图片，否则显示默认
        if (!TextUtils.isEmpty(resultImgPath)) {
            // Loads the saved file, center-crops it and wraps the bitmap in a circular
            // RoundedBitmapDrawable. The placeholder shows while loading.
            Glide.with(ivHead.getContext())
                    .load(new File(resultImgPath))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_portrait_new)
                    .into(new BitmapImageViewTarget(ivHead) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {  //租客=1,家属=2,游客=3  默认的头像图片也不一样
            // Three separate checks. Any other userType leaves the layout's image unchanged.
            if(userType == 1){
                ivHead.setImageResource(R.mipmap.img_head_tenant_3x);
            }
            if(userType == 2){
                ivHead.setImageResource(R.mipmap.img_head_dependents_3x);
            }
            if(userType == 3){
                ivHead.setImageResource(R.mipmap.img_head_tourist_3x);
            }

        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        //性别
        updateGenderUI(resultGender);

        rlMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field, preference and UI are updated together, so a submit and a later restore
                // both see the same gender.
                resultGender = 1;
                SPUtils.setIntConfig("register_gender", 1);
                updateGenderUI(1);
            }
        });
        rlWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultGender = 2;
                SPUtils.setIntConfig("register_gender", 2);
                updateGenderUI(2);
            }
        });

        // The watcher is added before the restored name is set below. That way setText goes
        // through onTextChanged and fills resultInputName. In the other order, resultInputName
        // would stay null and submit would stay disabled even though a name is shown.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resultInputName = s;
                // Saves the name on every keystroke, so a partial name survives leaving the
                // screen.
                SPUtils.setStr("register_name", resultInputName.toString());
                updateOkBtnUI();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //姓名，有缓存显示缓存的姓名
        if (!TextUtils.isEmpty(resultName)) {
            etName.setText(resultName);
        }

        // Covers the case with no restored name, where the watcher never fired and the button
        // needs its disabled look.
        updateOkBtnUI();

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Disabled at once so repeated taps don't send duplicate requests. Only
                 // updateOkBtnUI in the failure paths turns it back on, and success closes the
                 // screen.
                 tvSubmit.setEnabled(false);
                 submitInfo();//最后一步提交注册信息
            }
        });

    }

    /**
     * 更新性别的UI
     */
    private void updateGenderUI(int resultGender) {
        // Any value other than 1 shows female as selected.
        if (resultGender == 1) {
            rlMan.setBackground(getResources().getDrawable(R.drawable.shape_gender_left_pressed));
            ivManIcon.setImageResource(R.mipmap.icon_male_selected_3x);
            tvMan.setTextColor(ContextCompat.getColor(tvMan.getContext(), R.color.orange_primary));
            rlWoman.setBackground(getResources().getDrawable(R.drawable.shape_gender_right));
            ivWomanIcon.setImageResource(R.mipmap.icon_female_normal_3x);
            tvWoman.setTextColor(ContextCompat.getColor(tvMan.getContext(), R.color.text_content_99));
        } else {
            rlMan.setBackground(getResources().getDrawable(R.drawable.shape_gender_left));
            ivManIcon.setImageResource(R.mipmap.icon_male_normal_3x);
            tvMan.setTextColor(ContextCompat.getColor(tvMan.getContext(), R.color.text_content_99));
            rlWoman.setBackground(getResources().getDrawable(R.drawable.shape_gender_right_pressed));
            ivWomanIcon.setImageResource(R.mipmap.icon_female_selected_3x);
            tvWoman.setTextColor(ContextCompat.getColor(tvMan.getContext(), R.color.orange_primary));

        }
    }

    /**
     * 注册，提交信息
     */
    private void submitInfo() {
        // Extras filled by the earlier steps. cityObj and xiaoquObj are dereferenced for every
        // user type, so both must be present. loudongObj and fanghaoObj are used only for types 1
        // and 2.
        ObjCity cityObj = (ObjCity) getIntent().getSerializableExtra("cityObj");
        ObjXiaoQu xiaoquObj = (ObjXiaoQu) getIntent().getSerializableExtra("xiaoquObj");
        ObjLouDong loudongObj = (ObjLouDong) getIntent().getSerializableExtra("loudongObj");
        ObjFangHao fanghaoObj = (ObjFangHao) getIntent().getSerializableExtra("fanghaoObj");
        String ownerPhone = getIntent().getStringExtra("ownerPhone");
        // Reads the same extra as the userType field.
        int userType = getIntent().getIntExtra("userType", 0);

        RequestParams params = new RequestParams();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addFormDataPart("sign", "1");
        builder.addFormDataPart("cust_name", etName.getText().toString());
        builder.addFormDataPart("sex", resultGender + "");
        // Derived from resultGender: 1 sends "男", and any other value sends "女".
        builder.addFormDataPart("sex_name", resultGender == 1 ? "男" : "女");

        if (!TextUtils.isEmpty(resultImgPath)) {
            File originFile = new File(resultImgPath);
            // The compressed copy is uploaded, not the original. Its media type comes from
            // FileUtil.
            File compressFile = BitmapUtils.compressPic(originFile, App.getApp());

            builder.addFormDataPart("headImg", compressFile.getName(), RequestBody.create(FileUtil.getMediaType(compressFile), compressFile));
        }

        // The server's type is the screen's type plus one. For example, tenant 1 sends "2",
        // visitor 3 sends "4", and a missing extra (0) sends "1".
        builder.addFormDataPart("rel_type", (userType + 1) + "");
        //小区
        builder.addFormDataPart("area_id", cityObj.getCityId());
        builder.addFormDataPart("area_name", cityObj.getCityName());
        builder.addFormDataPart("service_id", xiaoquObj.getXiaoQuId());
        builder.addFormDataPart("service_name", xiaoquObj.getXiaoQuName());
        //切换之前所在的小区id
        builder.addFormDataPart("old_service_id", "" + CacheHelper.getCurrentServiceId(aCache));
        //手机号码
        builder.addFormDataPart("contact", CacheHelper.getLastAccount(aCache));
        // Building, room and owner phone are sent only for tenants and family members. Visitors
        // register with the community alone.
        if (userType == 1 || userType == 2) {
            //楼栋+房号
            builder.addFormDataPart("build_id", loudongObj.getLouDongId());
            builder.addFormDataPart("build_name", loudongObj.getLouDongName());
            builder.addFormDataPart("hourse_id", fanghaoObj.getFangHaoId());
            builder.addFormDataPart("hourse_name", fanghaoObj.getFangHaoName());
            builder.addFormDataPart("ownerPhone", ownerPhone);
        }

        // The custom body replaces the params' own fields, so every form value has to be added to
        // the builder.
        params.setCustomRequestBody(builder.build());

        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/register/addCustAndHeadPortrait"
                , params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        LogUtils.d("register_flow", "注册-提交认证:onSuccess:" + jsonObject.toJSONString());

                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("msg");
                        // Status is matched against "s" ignoring case. Any other value, including
                        // null, counts as failure and shows the server's msg, or "认证失败" when msg
                        // is empty.
                        if ("s".equalsIgnoreCase(status)) {

                            XToast.normal("认证完成");
                            //记下H5端标识，用于返回检测
                               HomeInfoCacheHelper.h5RegisterFinishedFlag(aCache);
                            //关闭当前流程页面
                            Activity register1Act = ActivityManager.getInstance().getActivity(Register1XZSFActivity.class.getName());
                            // Either earlier screen may already be gone from the registry, hence
                            // the null checks before finishing.
                            Activity register2Act = ActivityManager.getInstance().getActivity(Register2XZXXActivity.class.getName());
                            if (register1Act != null) {
                                register1Act.finish();
                            }
                            if (register2Act != null) {
                                register2Act.finish();
                            }
                            //删除缓存
                            CacheHelper.cleanRegisterInfo();

                            // Runs after the cache cleanup, so nothing from this attempt is
                            // restored next time.
                            finish();

                        } else {
                            XToast.warning(TextUtils.isEmpty(msg) ? "认证失败" : msg);
                            // Enables the button again only when a name is still entered.
                            updateOkBtnUI();
                        }
                    }

                    @Override
                    public void onResponse(Response response, String body, Headers headers) {
                        // Logs the raw body only; the status handling happens in onSuccess.
                        LogUtils.d("register_flow", "注册-提交认证:onResponse:" + body);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failed request is logged and a toast is shown, and the button is
                        // enabled again for another try.
                        LogUtils.d("register_flow", "注册-提交认证:nFailure:" + errorCode + msg);
                        XToast.warning("认证失败");
                        updateOkBtnUI();
                    }
                });


    }

    /**
     * 更新底部按钮UI
     */
    private void updateOkBtnUI() {
        // Only null or zero length counts as empty, so a name of spaces enables submit.
        if (TextUtils.isEmpty(resultInputName)) {
            Drawable drawable = getResources().getDrawable(R.drawable.shape_btn_disenable);
            tvSubmit.setBackground(drawable);
            tvSubmit.setEnabled(false);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
            tvSubmit.setBackground(drawable);
            tvSubmit.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the user leaves the picker without choosing. resultCode itself is not
        // checked.
        if (requestCode == REQUEST_CODE_SELECT_IMG && data != null) {
            LogUtils.d("index_mine", "注册-完善资料:相册选择头像结果:" + Album.parseResult(data).toString());
            ArrayList<String> pathList = Album.parseResult(data);
            // The picker allows one image, so the first entry is the choice. It is saved to
            // preferences so onCreate can restore it.
            resultImgPath = pathList.get(0);
            SPUtils.setStr("register_head_file", resultImgPath);

            //显示图片
            Glide.with(ivHead.getContext())
                    .load(new File(resultImgPath))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_portrait_new)
                    .into(new BitmapImageViewTarget(ivHead) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // One color is reused for the picker's toolbar, status bar and navigation bar.
        int primaryColor = getResources().getColor(R.color.orange_primary);
        // Opens a single-select album with a camera option. The result arrives in onActivityResult
        // under REQUEST_CODE_SELECT_IMG.
        Album.album(this) // 选择图片。
                .requestCode(REQUEST_CODE_SELECT_IMG)
                .toolBarColor(primaryColor) // Toolbar 颜色。
                .statusBarColor(primaryColor) // StatusBar 颜色。
                .navigationBarColor(primaryColor) // virtual NavigationBar 颜色。
                .title("图片") // 标题。
                .selectCount(1) // 最多选择个数。
                .columnCount(4) // 列表一行显示个数。
                .camera(true) // 是否有拍照功能。
                .start();
    }
}
