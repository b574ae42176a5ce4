/*
 * Shows one staff member's profile and lets the user praise or criticize them. onCreate reads the
 * "type" and "system_user_id" extras, initView sets up the title bar, submit button and character
 * counter, then loadData posts a queryStaff request. On success, updateUI fills the header, the
 * two counters and the tag list, and wires up the text watcher and voice input. Each tag selection
 * is stored in selectedTags, which doSubmit requires to be non-empty before it posts the
 * evaluation with the typed remark; a result of "1000" opens the evaluation history and closes
 * this screen.
 */
package com.pritatra.activity.staff_evaluation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.net.PointsRequest;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.VoiceCallBack;
import com.pritatra.util.VoiceXF;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * 对员工进行表扬或批评的界面
 */
public class DoEvaluationActivity extends BaseActivity {


    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_staff_name)
    TextView tvStaffName;
    @BindView(R.id.tv_staff_job)
    TextView tvStaffJob;
    @BindView(R.id.iv_icon_zan_up)
    ImageView ivIconZanUp;
    @BindView(R.id.tv_zan_up_number)
    TextView tvZanUpNumber;
    @BindView(R.id.iv_icon_zan_down)
    ImageView ivIconZanDown;
    @BindView(R.id.tv_zan_down_number)
    TextView tvZanDownNumber;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tfl_tags)
    TagFlowLayout tflTags;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_input_size)
    TextView tvInputSize;

    /**
     * Taken from the intent and sent unchanged in both the query and the submit body; it is null
     * if the extra is absent.
     */
    private String systemUserId;
    private int typeFrom;   // 1 表扬, 其他 批评

    /**
     * Null until the user first selects a tag, then rebuilt from scratch on every selection
     * change; doSubmit refuses to send while it is null or empty.
     */
    private JSONArray selectedTags; //选择的标签

    @Override
    protected void onResume() {
        super.onResume();
        /**
         *   //友盟页面跳转统计
         */
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         *@description //友盟页面跳转统计
         **/
        MobclickAgent.onPause(this);
    }

    /**
     * The order matters: the layout must be bound before initView touches the views, and typeFrom
     * must be read before initView because the title and hint depend on it. A missing "type" extra
     * defaults to 1, so the screen opens as praise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_do_evaluation);
        ButterKnife.bind(this);
        setStatusBar();
        //接收参数
        typeFrom = getIntent().getIntExtra("type", 1);
        systemUserId = getIntent().getStringExtra("system_user_id");


        initView();

        loadData();
    }

    /**
     * Sends token, service id, user id and type, with numbers turned into strings via + "". A
     * failure is only logged, so the screen keeps its layout defaults and has no tags, which means
     * doSubmit's tag check can never pass.
     */
    private void loadData() {
        final String token = CacheHelper.getToken();
        final long currentServiceId = CacheHelper.getCurrentServiceId(aCache);

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("service_id", currentServiceId + "");
        jsonObject.put("system_user_id", systemUserId);
        jsonObject.put("type", typeFrom + "");
        //配置application/json方式提交
        params.applicationJson(jsonObject);

        LogUtils.d("byypp", "表扬与批评-查询详情入参=>type:" + typeFrom);

        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/queryStaff", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("byypp", "表扬与批评-查询详情:onSuccess:" + jsonObject.toJSONString());

                updateUI(jsonObject);
            }

            @Override
            public void onResponse(Response response, String rawJsonResponse, Headers headers) {
                LogUtils.d("byypp", "表扬与批评-查询详情:onResponse:" + rawJsonResponse);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("byypp", "表扬与批评-查询详情:onFailure:" + errorCode + msg);
            }
        });
    }

    /**
     * Keys missing from the response come back as null. labelNotes is final so the select listener
     * below can map selected positions back to the full label objects.
     */
    private void updateUI(JSONObject jsonObject) {


        String headPortrait = jsonObject.getString("head_portrait");
        String staffName = jsonObject.getString("staff_name");
        String position = jsonObject.getString("position");
        String praise = jsonObject.getString("praise");
        String criticize = jsonObject.getString("criticize");
        String prompt = jsonObject.getString("prompt");
        final JSONArray labelNotes = jsonObject.getJSONArray("label_note");


        // 以圆形图片加载头像
        Glide.with(ivHead.getContext())
                .load(headPortrait)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.default_head_portrait_new)
                .into(new BitmapImageViewTarget(ivHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivHead.setImageDrawable(circularBitmapDrawable);
                    }
                });


        tvStaffName.setText(staffName);
        tvStaffJob.setText(position);


        // A counter and its icon are shown only for a non-empty value other than "0". For example,
        // praise "3" shows the icon and "3", while "0" or null hides both.
        if (TextUtils.isEmpty(praise) || "0".equals(praise)) {
            tvZanUpNumber.setVisibility(View.GONE);
            ivIconZanUp.setVisibility(View.GONE);
        } else {
            tvZanUpNumber.setText(praise);
            tvZanUpNumber.setVisibility(View.VISIBLE);
            ivIconZanUp.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(criticize) || "0".equals(criticize)) {
            tvZanDownNumber.setVisibility(View.GONE);
            ivIconZanDown.setVisibility(View.GONE);
        } else {
            tvZanDownNumber.setText(criticize);
            tvZanDownNumber.setVisibility(View.VISIBLE);
            ivIconZanDown.setVisibility(View.VISIBLE);
        }


        tvZanUpNumber.setText(praise);
        tvZanDownNumber.setText(criticize);


        tvText.setText(prompt);

        // Names are collected in the same order as labelNotes, so adapter position i matches
        // labelNotes index i; the select listener depends on this.
        List<String> labelList = new ArrayList<>();

        for (int i = 0; labelNotes != null && i < labelNotes.size(); i++) {
            JSONObject labelNote = labelNotes.getJSONObject(i);
            labelList.add(labelNote.getString("label_name"));
        }

        tflTags.setAdapter(new TagAdapter<String>(labelList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_staff_tag, tflTags, false);
                tv.setText(o);
                return tv;
            }
        });

        // Each callback replaces selectedTags with the full label objects for every currently
        // selected position, so clearing all selections leaves an empty array.
        tflTags.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                selectedTags = new JSONArray();
                for (Integer aInt : selectPosSet) {
                    JSONObject jsonObject = labelNotes.getJSONObject(aInt);
                    selectedTags.add(jsonObject);
                }
                LogUtils.d("byypp", "选择标签:" + selectedTags.toString());
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows 200 minus the current length; for example, 15 typed characters
                // give "你还可以输入185字".
                SpannableString spannableString = getSpannableString(200 - s.length());
                tvInputSize.setText(spannableString);
                // Moves the cursor to the end, which keeps it after the appended text when
                // voiceResult replaces the whole content.
                etContent.setSelection(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final VoiceXF voiceXF = new VoiceXF(this, new VoiceCallBack() {
            @Override
            public void voiceResult(String voiceContent) {
                // Recognised speech is appended to the existing text; the setText call fires
                // onTextChanged, so the counter updates too.
                etContent.setText(etContent.getText().append(voiceContent));
            }

            @Override
            public void voiceStart() {

            }
        });

        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceXF.startVoice();
            }
        });
    }

    /**
     * Colours only the number. The span starts at index 6, just after the six-character prefix,
     * and ends at length - 1, before the trailing "字". For leftSize 185 the text has 10 characters
     * and indices 6 to 9 cover "185".
     */
    private SpannableString getSpannableString(int leftSize) {
        String avg = "你还可以输入" + leftSize + "字";
        SpannableString spannableString = new SpannableString(avg);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(App.getApp().getResources().getColor(R.color.orange_primary));
        spannableString.setSpan(foregroundColorSpan, 6, avg.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Runs before any data arrives, so the title, submit button, hint and the initial count of 200
     * are in place while the query is pending.
     */
    private void initView() {
        //返回
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示头部
        tvTitle.setText(typeFrom == 1 ? "表扬" : "批评");

        //显示提交
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.orange_primary));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doSubmit();

            }
        });


        //显示200提示
        SpannableString spannableString = getSpannableString(200);
        tvInputSize.setText(spannableString);

        //hint
        etContent.setHint(typeFrom == 1 ? "还有哪些方面让您觉得满意呢？" : "留下您的建议，以便督促Ta改正");
    }


    /**
     * The tag check runs before any request is built, so an empty selection only shows a toast.
     * labelList carries the label objects exactly as queryStaff returned them, and remark falls
     * back to "" when the text is null.
     */
    private void doSubmit() {


        if (selectedTags == null || selectedTags.size() == 0) {
            XToast.normal("请至少选择一个标签");
            return;
        }

        final String token = CacheHelper.getToken();
        final long currentServiceId = CacheHelper.getCurrentServiceId(aCache);

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("service_id", currentServiceId + "");
        jsonObject.put("system_user_id", systemUserId);
        jsonObject.put("evaluate_type", typeFrom + "");
        jsonObject.put("labelList", selectedTags);
        jsonObject.put("remark", etContent.getText() != null ? etContent.getText().toString() : "");
        //配置application/json方式提交
        params.applicationJson(jsonObject);

        LogUtils.d("byypp", "表扬与批评-查询详情入参=>type:" + typeFrom);

        // 防止疯狂连续点击的
        tvRight.setEnabled(false);
        // The submit button stays disabled until a reply arrives; onResponse re-enables it after
        // 1000 ms and onFailure does so at once.
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/addEsmpSystemUserEvaluate", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("byypp", "表扬与批评-提交:onSuccess:" + jsonObject.toJSONString());

                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // Only the string "1000" counts as success; any other result shows
                // "message:result" in a toast and leaves the user on this screen to retry.
                if ("1000".equals(result)) {
                    XToast.normal("提交成功");
                    // Passes 41 for praise and 42 otherwise.
                    PointsRequest.updatePoints(typeFrom == 1 ? 41 : 42);
                    //提交成功后终结本界面跳转到我的评价界面
                    startActivity(new Intent(DoEvaluationActivity.this, MineEvaluationHistoryActivity.class));
                    finish();
                } else {
                    XToast.normal(message + ":" + result);
                }
            }

            @Override
            public void onResponse(Response response, String rawJsonResponse, Headers headers) {
                // 防止疯狂连续点击的
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can run after the activity has finished on the
                        // success path, so it checks the field before touching the view.
                        if (tvRight != null) {
                            tvRight.setEnabled(true);
                        }
                    }
                }, 1000);

                LogUtils.d("byypp", "表扬与批评-提交:onResponse:" + rawJsonResponse);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                tvRight.setEnabled(true);
                LogUtils.d("byypp", "表扬与批评-提交:onFailure:" + errorCode + msg);
            }
        });

    }
}
