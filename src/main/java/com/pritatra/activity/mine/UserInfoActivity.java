/*
 * Shows the signed-in customer's profile rows (avatar, nickname, gender, phone, email) and lets
 * the user open the screens that edit them. onCreate binds the views, registers for sticky
 * EventBus events, wires the click listeners, then calls loadData. loadData posts a qry_cust_info
 * request and passes the first datumList entry to setData, which fills every row through the
 * update*UI helpers. An avatar change runs openAlbum, then onActivityResult, then uploadHeadIcon,
 * which compresses the image, sends it as multipart, and on success updates the cached customer
 * JSON and redraws the avatar. A gender change goes through the static updateUserInfo, and
 * UserInfoEvent posts refresh single rows in place.
 */
package com.pritatra.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.yanzhenjie.album.Album;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.UserInfoEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.PointsRequest;
import com.pritatra.util.ACache;
import com.pritatra.util.BitmapUtils;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.FileUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.CustomLoadingDialog;
import com.pritatra.view.DialogGenderChoose;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_go_1)
    ImageView ivGo1;
    @BindView(R.id.iv_head_icon)
    ImageView ivHeadIcon;
    @BindView(R.id.rl_head_icon)
    RelativeLayout rlHeadIcon;
    @BindView(R.id.iv_go_2)
    ImageView ivGo2;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nick)
    RelativeLayout rlNick;
    @BindView(R.id.iv_go_3)
    ImageView ivGo3;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.iv_go_4)
    ImageView ivGo4;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.iv_go_5)
    ImageView ivGo5;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.rl_email)
    RelativeLayout rlEmail;
    /**
     * Shown when an avatar upload starts and dismissed from that upload's onResponse or onFailure.
     * No other request here shows it.
     */
    private CustomLoadingDialog loadingDialog;
    /**
     * Gender name currently shown in the gender row. Only updateGenderUI writes it, and the gender
     * row's click passes it to showSelectGenderDialog.
     */
    private String curGender;
    /**
     * Request code passed to the album picker and compared in onActivityResult. Both places read
     * this one field, so a change here keeps them matched.
     */
    private int REQUEST_CODE_SELECT_IMG = 100;
    /**
     * Created in onCreate before initView and loadData, because loadData and uploadHeadIcon read
     * the current service id from it.
     */
    private ACache aCache;

    /**
     * Sticky delivery means an event posted before this activity registered still arrives, during
     * register() in onCreate. That is why registration comes after ButterKnife.bind: every branch
     * writes to a bound view. MAIN thread mode is needed for those view writes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent event) {
        UserInfoEvent.Event evt = event.getEvent();
        switch (evt) {
            case UPDATE_HEADICON:
                // 更新头像
                String headIconUrl = event.getHeadIconUrl();
                // Same circular load as updateHeadUI: centerCrop makes a square bitmap, and
                // setCircular clips the rounded drawable to a circle before it replaces the
                // placeholder.
                Glide.with(ivHeadIcon.getContext()).load(headIconUrl).asBitmap().centerCrop()
                        .placeholder(R.mipmap.default_head_portrait_new)
                        .into(new BitmapImageViewTarget(ivHeadIcon) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                        App.getApp().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                ivHeadIcon.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                break;
            case UPDATE_NICKNAME:
                // 更新昵称
                String nickname = event.getNickname();
                tvNickname.setText(nickname);
                break;
            case UPDATE_PHONE:
                // 更新手机号
                String countryCodeLast = SPUtils.getStr("country_code_last", "+86");
                String phone = event.getPhone();
                String s = StringUtils.phoneFormat(countryCodeLast, phone);
                tvPhone.setText(s);
                break;
            case UPDATE_EMAIL:
                // 更新邮箱
                String email = event.getEmail();
                updateEmailUI(email);
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        BleOpenDoorEvent.Event evt = event.getEvent();
        // Only CZZY_DATA_GRXX events are handled; any other event of this type is ignored.
        if (evt == BleOpenDoorEvent.Event.CZZY_DATA_GRXX) {
            // 个人中心数据变化
            JSONObject czzyData = event.getObject();
            // 配置是否启用
            String isConfiged = czzyData.getString("isConfiged");
            // The icon is shown only when isConfiged is exactly the string "true". Any other
            // value, or a missing one, leaves the icon's visibility unchanged.
            if ("true".equals(isConfiged)) {
                // 配置启用
                ivRightCzzy.setVisibility(View.VISIBLE);
                // The listener holds on to czzyData, so the url is read when the icon is clicked.
                // A null or empty url shows a warning and does not navigate.
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        czzyData.getString("config_id");
                        String url = czzyData.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            XToast.warning("无配置信息");
                            return;
                        }
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances register() in onCreate. Without it EventBus keeps a reference to the destroyed
        // activity and keeps sending it events.
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().delActivity(UserInfoActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind; a pending sticky event is delivered inside this call.
        EventBus.getDefault().register(this);
        setStatusBar();
        loadingDialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        aCache = ACache.get(this);
        initView();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request is handled, and only when data is non-null. The first path is
        // used, and openAlbum limits the picker to one selection.
        if (requestCode == REQUEST_CODE_SELECT_IMG) {
            if (data != null) {
                LogUtils.d("index_mine", "相册选择头像结果:" + Album.parseResult(data).toString());
                String path = Album.parseResult(data).get(0);
                uploadHeadIcon(path);
            }
        }
    }

    /**
     * Sends the picked image with token and service_id as multipart form data. When "statu" is
     * "success", the returned head_portrait is written into the cached customer JSON, the avatar
     * is redrawn, and PointsRequest is notified. Any other status shows resultMsg. The loading
     * dialog is closed from onResponse or onFailure, never from onSuccess.
     */
    private void uploadHeadIcon(String path) {
        loadingDialog.show();
        RequestParams requestParams = new RequestParams();

        String token = CacheHelper.getToken();
        long currentServiceId = CacheHelper.getCurrentServiceId(aCache);

        File file = new File(path);
        // The compressed file replaces the original, so the uploaded part's file name and media
        // type come from the compressed file.
        file = BitmapUtils.compressPic(file, App.getApp());
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.addFormDataPart("token", token);
        // service_id goes as a decimal string; for example, an id of 42 is sent as "42".
        multipartBodyBuilder.addFormDataPart("service_id", "" + currentServiceId);
        multipartBodyBuilder.addFormDataPart("img", file.getName(),
                RequestBody.create(FileUtil.getMediaType(file), file));
        requestParams.setCustomRequestBody(multipartBodyBuilder.build());

        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/datum/update_cust_head_portrait",
                requestParams, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        LogUtils.d("index_mine", "上传头像:onSuccess:" + jsonObject.toJSONString());
                        String statu = jsonObject.getString("statu");
                        String resultMsg = jsonObject.getString("resultMsg");
                        String headPortrait = jsonObject.getString("head_portrait");
                        if ("success".equals(statu)) {
                            // 头像修改成功
                            XToast.normal("头像修改成功");
                            // 更新缓存和页面
                            JSONObject currCustJson = CacheHelper.getCurrCustJson(aCache);
                            currCustJson.put("head_portrait", headPortrait);

                            CacheHelper.saveCurrCust(aCache, currCustJson);
                            updateHeadUI(headPortrait);
                            // 积分
                            PointsRequest.updatePoints(33);
                        } else {
                            // 头像修改失败
                            XToast.warning(resultMsg);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        loadingDialog.dismiss();
                        LogUtils.d("index_mine", "上传头像:onFailure:" + i + s);
                    }

                    @Override
                    public void onResponse(Response response, String content, Headers headers) {
                        // The dialog shown at the start of the upload is dismissed here rather
                        // than in onSuccess; onFailure also dismisses it when no response arrives.
                        loadingDialog.dismiss();
                        LogUtils.d("index_mine", "上传头像:onResponse:" + content);
                    }
                });
    }

    /**
     * Sends a JSON body with reqType "queryDatum". Only the first element of datumList is used. A
     * missing or empty list passes null to setData, which shows a warning. A failure is only
     * logged, so the rows keep their layout defaults.
     */
    private void loadData() {
        String token = CacheHelper.getToken();
        long currentServiceId = CacheHelper.getCurrentServiceId(aCache);
        RequestParams requestParams = new RequestParams();
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("reqType", "queryDatum");
        params.put("service_id", "" + currentServiceId);
        requestParams.applicationJson(params);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/datum/qry_cust_info", requestParams,
                new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        LogUtils.d("index_mine", "查询个人信息:onSuccess:" + jsonObject.toJSONString());
                        JSONArray datumList = jsonObject.getJSONArray("datumList");
                        JSONObject data = null;
                        if (datumList != null && datumList.size() > 0) {
                            data = datumList.getJSONObject(0);
                        }
                        setData(data);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtils.d("index_mine", "查询个人信息:onFailure:" + i + s);
                    }

                    @Override
                    public void onResponse(Response response, String content, Headers headers) {
                        LogUtils.d("index_mine", "查询个人信息:onResponse:" + content);
                    }
                });
    }

    /**
     * Loads the avatar URL as a bitmap, crops it to a square, and sets it as a circular drawable.
     * The placeholder stays until the bitmap arrives.
     */
    private void updateHeadUI(String headPortrait) {
        Glide.with(ivHeadIcon.getContext()).load(headPortrait).asBitmap().centerCrop()
                .placeholder(R.mipmap.default_head_portrait_new)
                .into(new BitmapImageViewTarget(ivHeadIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(
                                App.getApp().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivHeadIcon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    private void updateNicknameUI(String nickName) {
        tvNickname.setText(nickName);
    }

    /**
     * Updates curGender together with the text, so the next gender-row click passes the value that
     * is on screen.
     */
    private void updateGenderUI(String sexName) {
        curGender = sexName;
        tvGender.setText(sexName);
    }

    /**
     * Formats with the stored country code, or "+86" when none is stored, the same way the
     * UPDATE_PHONE event does.
     */
    private void updatePhoneUI(String contact) {
        String countryCodeLast = SPUtils.getStr("country_code_last", "+86");
        String s = StringUtils.phoneFormat(countryCodeLast, contact);
        tvPhone.setText(s);
    }

    private void updateEmailUI(String email) {
        tvEmail.setText(email);
    }

    /**
     * A null record shows a warning and changes no row. Otherwise the "email_suffix" value is
     * saved under "email_suffix_list" in SPUtils, and then each row is updated from its field.
     */
    private void setData(JSONObject data) {
        if (data == null) {
            XToast.warning("未获取到个人信息");
            return;
        }
        String headPortrait = data.getString("head_portrait");
        String nickName = data.getString("nick_name");
        String sexName = data.getString("sex_name");
        String contact = data.getString("contact");
        String email = data.getString("email");
        data.getString("cust_id");

        String emailSuffixList = data.getString("email_suffix");
        SPUtils.setStr("email_suffix_list", emailSuffixList);

        updateHeadUI(headPortrait);
        updateNicknameUI(nickName);
        updateGenderUI(sexName);
        updatePhoneUI(contact);
        updateEmailUI(email);
    }

    /**
     * Both the avatar image and its row open the album. The nickname, phone and password rows
     * start their edit activities with no extras. The email row passes the email shown on screen
     * as the "email" extra.
     */
    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("个人信息");
        // 查询配置并跳转
        BusinessRequestUtil.queryConfigAndGoPage(this, 13);
        ivHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum();
            }
        });
        rlHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbum();
            }
        });
        rlNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoActivity.this, UserInfoUpdateNicknameActivity.class));
            }
        });
        rlGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectGenderDialog(curGender);
            }
        });
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoActivity.this, UserInfoUpdatePhoneActivity.class));
            }
        });
        rlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = tvEmail.getText() != null ? tvEmail.getText().toString() : "";
                Intent intent = new Intent(UserInfoActivity.this, UserInfoUpdateEmailActivity.class);
                intent.putExtra("email", text);
                startActivity(intent);
            }
        });
        rlPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserInfoActivity.this, UserInfoChangePasswordActivity.class));
            }
        });
    }

    /**
     * Chooses a gender through the dialog: "man" calls uploadGender(1) and "woman" calls
     * uploadGender(2). The row changes only after the server confirms.
     */
    private void showSelectGenderDialog(String sexName) {
        DialogGenderChoose dialog = new DialogGenderChoose(this) {

            @Override
            public void onClickMan() {
                uploadGender(1);
            }

            @Override
            public void onClickWoman() {
                uploadGender(2);
            }
        };
        dialog.show();
    }

    /**
     * 上传修改后的性别
     *
     * @param sexId 1 男，2 女
     */
    public void uploadGender(int sexId) {
        // The id becomes a name: 1 gives "男", 2 gives "女", anything else gives "". updateUserInfo
        // gets the name, not the id, and derives the sex code back from it. For example,
        // uploadGender(2) sends sex "2" with sex_name "女". The row is redrawn only when statu is
        // "success".
        final String finalGenderName;
        if (sexId == 2) {
            finalGenderName = "女";
        } else if (sexId == 1) {
            finalGenderName = "男";
        } else {
            finalGenderName = "";
        }
        updateUserInfo(2, "", finalGenderName, "", "", new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                LogUtils.d("index_mine", "修改性别:onSuccess:" + jsonObject.toJSONString());
                String statu = jsonObject.getString("statu");
                String resultMsg = jsonObject.getString("resultMsg");
                if ("success".equals(statu)) {
                    // 修改成功
                    XToast.normal("性别修改成功");
                    updateGenderUI(finalGenderName);
                } else {
                    // 修改失败
                    XToast.warning(resultMsg);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtils.d("index_mine", "修改性别:onFailure:" + i + ":" + s);
            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {
                LogUtils.d("index_mine", "修改性别:onResponse:" + content);
            }
        });
    }


    /**
     * Static, so it needs no activity instance. It gets its own ACache from the application
     * context. token and service_id are always sent, and type picks the rest: 1 sends saveNick
     * with nick_name, 2 saveSex, 3 savePhone with contact, phone_code and the cached last account
     * as oldPhone, and 4 saveEmail. The caller's callback receives the response directly.
     */
    public static void updateUserInfo(int type, String nickname, String sexName, String phone, String phoneCode, JsonHttpRequestCallback callback) {
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        String token = CacheHelper.getToken();
        long currentServiceId = CacheHelper.getCurrentServiceId(aCache);
        String lastAccount = CacheHelper.getLastAccount(aCache);

        RequestParams requestParams = new RequestParams();
        JSONObject params = new JSONObject();
        params.put("token", token);
        params.put("service_id", "" + currentServiceId);
        if (type == 1) {
            params.put("reqType", "saveNick");
            params.put("nick_name", nickname);
        }
        if (type == 2) {
            params.put("reqType", "saveSex");
            // "男" maps to "1" and any other name maps to "2". sexName must not be null for type 2,
            // because equals is called on it.
            params.put("sex", sexName.equals("男") ? "1" : "2");
            params.put("sex_name", sexName);
        }
        if (type == 3) {
            params.put("reqType", "savePhone");
            params.put("contact", phone);
            params.put("phone_code", phoneCode);
            params.put("oldPhone", lastAccount);
        }
        if (type == 4) {
            // 修改邮箱
            params.put("reqType", "saveEmail");
            // For type 4 the email address comes in through the nickname parameter.
            params.put("email", nickname);
        }
        requestParams.applicationJson(params);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/datum/serv_update_cust_info", requestParams, callback);
    }


    /**
     * Opens the album picker with one selectable image, four columns, and the camera allowed. Its
     * bars are tinted with orange_primary. The result comes back to onActivityResult under
     * REQUEST_CODE_SELECT_IMG.
     */
    private void openAlbum() {
        int color = getResources().getColor(R.color.orange_primary);
        Album.album(this)
                .requestCode(REQUEST_CODE_SELECT_IMG)
                .toolBarColor(color)
                .statusBarColor(color)
                .navigationBarColor(color)
                .title("图片")
                .selectCount(1)
                .columnCount(4)
                .camera(true)
                .start();
    }
}
