/*
 * Lets the user edit a nickname and send it to the server. The field starts with the nickname from
 * the cached customer JSON. A TextWatcher shows or hides the clear icon and enables or disables
 * confirm. Confirm sends the text through UserInfoActivity.updateUserInfo without checking its
 * format. On a "success" status it writes the new nickname into the cached customer JSON, calls
 * PointsRequest.updatePoints, posts a sticky UPDATE_NICKNAME event and closes; any other status
 * shows the server's message.
 */
package com.pritatra.activity.mine;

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

import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.UserInfoEvent;
import com.pritatra.net.PointsRequest;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoUpdateNicknameActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_user_info_update_nickname);
        ButterKnife.bind(this);
        setStatusBar();
        initView();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("修改昵称");
        // Added before the prefill below, so the cached nickname sets the button state. An empty
        // or missing nickname leaves confirm disabled.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled for any non-empty text, including text that is only spaces,
                // since nothing else checks the value.
                if (s.length() == 0) {
                    ivDelPhone.setVisibility(View.GONE);
                    Drawable btnDisenable = getResources().getDrawable(R.drawable.shape_btn_disenable);
                    tvOk.setBackground(btnDisenable);
                    tvOk.setEnabled(false);
                } else {
                    ivDelPhone.setVisibility(View.VISIBLE);
                    Drawable btnDisenable = getResources().getDrawable(R.drawable.selector_btn_primary_gradient);
                    tvOk.setBackground(btnDisenable);
                    tvOk.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        JSONObject currJson = CacheHelper.getCurrCustJson(aCache);
        String nick_name = currJson.getString("nick_name");
        etNickname.setText(nick_name);
        if (!TextUtils.isEmpty(nick_name)) {
            // Selects the whole nickname, so typing replaces it.
            etNickname.setSelection(0, nick_name.length());
        }
        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickname.setText("");
                etNickname.requestFocus();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNickname();
            }
        });
    }

    private void updateNickname() {
        // Read once here, so the request, the cache update and the event all use the same string
        // even if the field changes while the request is pending.
        String nickname = etNickname.getText().toString();
        UserInfoActivity.updateUserInfo(1, nickname.toString(), "", "", "", new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                LogUtils.d("index_mine", "修改昵称:onSuccess:" + jsonObject.toJSONString());
                String statu = jsonObject.getString("statu");
                String resultMsg = jsonObject.getString("resultMsg");
                if ("success".equals(statu)) {
                    XToast.normal("昵称修改成功");
                    // The cache is read again, changed and saved, so later calls to
                    // getCurrCustJson return the new nickname.
                    JSONObject currCustJson = CacheHelper.getCurrCustJson(aCache);
                    currCustJson.put("nick_name", nickname.toString());
                    CacheHelper.saveCurrCust(aCache, currCustJson);
                    PointsRequest.updatePoints(34);
                    EventBus.getDefault().postSticky(new UserInfoEvent(UserInfoEvent.Event.UPDATE_NICKNAME).setNickname(nickname.toString()));
                    finish();
                } else {
                    XToast.warning(resultMsg);
                }
            }

            @Override
            public void onResponse(Response response, String s, Headers headers) {
                LogUtils.d("index_mine", "修改昵称:onResponse:" + s);
            }

            // Failures are logged and shown to the user; the screen stays open.
            @Override
            public void onFailure(int i, String s) {
                LogUtils.d("index_mine", "修改昵称:onFailure:" + i + ":" + s);
                XToast.warning("昵称修改失败");
            }
        });
    }
}
