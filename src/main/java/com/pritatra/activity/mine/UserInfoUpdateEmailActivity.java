/*
 * Lets the user edit an email address and send it to the server. One TextWatcher reacts to typing:
 * it shows or hides the clear icon, enables or disables confirm, and rebuilds a suggestion list
 * from comma-separated suffixes stored in SPUtils under "email_suffix_list". The inner PopAdapter
 * shows each suffix after the typed text, and tapping a row writes that text back into the field.
 * Confirm checks the format and sends the address through UserInfoActivity.updateUserInfo. On a
 * "success" status it posts a sticky UPDATE_EMAIL event and closes the screen.
 */
package com.pritatra.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.UserInfoEvent;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoUpdateEmailActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.iv_del_phone)
    ImageView ivDelPhone;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_input)
    RelativeLayout rlInput;
    /**
     * Comes from the "email" intent extra and may be null, in which case the field starts empty.
     */
    private String currEmail;
    /**
     * Created on the first preview that needs it and then reused; its list is refilled on every
     * change to the text.
     */
    private PopAdapter emailAdapter;
    @BindView(R.id.rv_email_preview)
    RecyclerView rvEmailPreview;
    private boolean inputFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_user_info_update_email);
        // Must run before initView, which reads the bound view fields; without it those fields are
        // null.
        ButterKnife.bind(this);
        setStatusBar();
        currEmail = getIntent().getStringExtra("email");
        initView();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("修改邮箱");
        // Registered before the prefill below, so setText(currEmail) also runs this watcher and
        // sets the button state and the preview for the starting text.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text disables confirm, so updateEmail never runs on an empty field. Any
                // non-empty text, even spaces, enables confirm and leaves the check to
                // emailValidity.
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
                updateEmailPreview(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (currEmail != null) {
            etEmail.setText(currEmail);
            // Puts the cursor after the last character of the prefilled address.
            etEmail.setSelection(currEmail.length());
        }
        ivDelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing runs the watcher, which hides this icon, disables confirm and hides the
                // preview.
                etEmail.setText("");
                etEmail.requestFocus();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEmail();
            }
        });
    }

    private void updateEmail() {
        Editable email = etEmail.getText();
        // A bad format stops here with a warning, and no request is sent.
        if (!StringUtils.emailValidity(email.toString())) {
            XToast.warning("请输入正确的email格式!");
            return;
        }
        UserInfoActivity.updateUserInfo(4, email.toString(), "", "", "", new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                LogUtils.d("index_mine", "修改邮箱:onSuccess:" + jsonObject.toJSONString());
                // Only a "statu" of exactly "success" counts; any other value, including a missing
                // one, shows resultMsg instead.
                String statu = jsonObject.getString("statu");
                String resultMsg = jsonObject.getString("resultMsg");
                if ("success".equals(statu)) {
                    XToast.normal("邮箱修改成功");
                    // A sticky post keeps the event for subscribers that register after this
                    // screen has finished. The address is read from the field's Editable at this
                    // moment.
                    EventBus.getDefault().postSticky(new UserInfoEvent(UserInfoEvent.Event.UPDATE_EMAIL).setEmail(email.toString()));
                    finish();
                } else {
                    XToast.warning(resultMsg);
                }
            }

            @Override
            public void onResponse(Response response, String s, Headers headers) {
                LogUtils.d("index_mine", "修改邮箱:onResponse:" + s);
            }

            // Failures are logged and shown to the user; the screen stays open.
            @Override
            public void onFailure(int i, String s) {
                LogUtils.d("index_mine", "修改邮箱:onFailure:" + i + ":" + s);
                XToast.warning("邮箱修改失败");
            }
        });
    }

    // Offers saved email suffixes while the input has text but no '@' yet
    private void updateEmailPreview(CharSequence s) {
        // Trace: "ab" passes on; "  " trims to empty and "ab@" contains '@', so both hide the list
        // and skip the rebuild.
        if (s.toString().trim().length() == 0 || s.toString().contains("@")) {
            rvEmailPreview.setVisibility(View.GONE);
            return;
        }
        if (emailAdapter == null) {
            emailAdapter = new PopAdapter(new ArrayList<String>());
            rvEmailPreview.setLayoutManager(new LinearLayoutManager(rvEmailPreview.getContext()));
            rvEmailPreview.setAdapter(emailAdapter);
        }

        // This is the adapter's own list, so clearing and refilling it changes what the
        // RecyclerView shows. The notifyDataSetChanged call below makes the list redraw.
        ArrayList<String> emails = emailAdapter.getEmails();
        emails.clear();
        String email_suffix_list = SPUtils.getStr("email_suffix_list", "");
        if (!TextUtils.isEmpty(email_suffix_list)) {
            // Example: a stored value "x,y,z" splits into three entries, giving three rows. An
            // empty stored value leaves the list empty.
            emails.addAll(Arrays.asList(email_suffix_list.split(",")));
        }
        emailAdapter.setPrefix(s.toString());
        emailAdapter.notifyDataSetChanged();
        // The list is made visible only when at least one suffix exists.
        if (emails.size() > 0) {
            rvEmailPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class rather than a static one, so row clicks can reach the activity's etEmail and
     * rvEmailPreview.
     */
    class PopAdapter extends RecyclerView.Adapter {
        /**
         * The typed text shown before each suffix; it is set before each refresh.
         */
        String prefix;

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public ArrayList<String> getEmails() {
            return emails;
        }

        private final ArrayList<String> emails;

        public PopAdapter(ArrayList<String> email) {
            emails = email;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_preview, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Holder holder1 = (Holder) holder;
            // Example: prefix "ab" with entry "x" shows "abx".
            String s = prefix + emails.get(position);
            holder1.tvEmail.setText(s);
            // Set on every bind because holders are reused for other rows; the listener keeps this
            // row's full text.
            holder1.tvEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputFlag = false;
                    // setText runs the watcher, which calls updateEmailPreview again and enables
                    // confirm. The GONE below hides the list even when the chosen text has no '@'.
                    etEmail.setText(s);
                    etEmail.setSelection(s.length());
                    rvEmailPreview.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emails.size();
        }

        class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_email)
            TextView tvEmail;

            Holder(View view) {
                super(view);
                // Fills tvEmail through the holder's binding class.
                ButterKnife.bind(this, view);
            }
        }

    }
}
