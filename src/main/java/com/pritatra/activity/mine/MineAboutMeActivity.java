/*
 * Shows an about screen with the version label, two rows that open web pages through
 * GoUtils.goMain, and a version row that asks the server whether a newer build exists. onCreate
 * registers the activity with ActivityManager, binds views with ButterKnife, wires listeners in
 * initView, then calls checkUpdateApk(1) for a quiet check; tapping the version row calls
 * checkUpdateApk(2). Both calls post the token, version name and package name to checkAppVersion
 * and pass the JSON reply to checkResponse. There the from flag decides whether the user sees a
 * toast or update dialog, or only the new-version marker changes.
 */
package com.pritatra.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.MDownload;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

/**
 *
 * 关于我们
 */

public class MineAboutMeActivity extends BaseActivity {


    /**
     * The fields below are filled by ButterKnife.bind in onCreate, so they are null until that
     * call; each type must match the view with that id in activity_about_me.
     */
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.rl_aboutme_fwxy)
    RelativeLayout rlAboutmeFwxy;
    @BindView(R.id.rl_aboutme_gyynj)
    RelativeLayout rlAboutmeGyynj;
    @BindView(R.id.tv_dqbb_name)
    TextView tvDqbbName;
    @BindView(R.id.iv_new_icon)
    ImageView ivNewIcon;
    @BindView(R.id.tv_new_version_name)
    TextView tvNewVersionName;
    @BindView(R.id.iv_dqbb_right)
    ImageView ivDqbbRight;
    @BindView(R.id.rl_mine_dqbb)
    RelativeLayout rlMineDqbb;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is keyed by class name, while onCreate registered the instance itself.
        ActivityManager.getInstance().delActivity(MineAboutMeActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());

        setContentView(R.layout.activity_about_me);
        // Binding must follow setContentView because the views are looked up in the content just
        // set, and initView and checkResponse use these fields.
        ButterKnife.bind(this);

        setStatusBar();
        initView();

        // Quiet check on open (from=1): it can only show or hide the new-version marker, never a
        // toast or dialog.
        checkUpdateApk(1);
    }

    /**
     * Both version labels get the same literal. The new-version label and icon start INVISIBLE
     * rather than GONE, so their space stays in the layout, until checkResponse finds a newer
     * version.
     */
    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineAboutMeActivity.this.finish();
            }
        });
        tvTitle.setText("关于我们");
        tvVersionName.setText("4.6.1");

        rlAboutmeFwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two link rows differ only in the server-relative page path handed to goMain.
                GoUtils.goMain(v.getContext(), "/web-cust/mobile/proprietor/mine/service-agreement.html");
            }
        });
        rlAboutmeGyynj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoUtils.goMain(v.getContext(), "/web-cust/mobile/proprietor/mine/about-u.html");
            }
        });
        rlMineDqbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual check (from=2): the outcome is always shown to the user, as a toast or an
                // update dialog.
                checkUpdateApk(2);
            }
        });
        tvNewVersionName.setText("4.6.1");

        tvNewVersionName.setVisibility(View.INVISIBLE);
        ivNewIcon.setVisibility(View.INVISIBLE);

    }

    /**
     * Only the value "yes" for versions_is_last, in any case, counts as up to date, so a missing
     * key (null) or any other value takes the update branch. Example: versions_is_last="no",
     * new_versions="4.7.0" with from=1 shows the marker with 4.7.0 and no dialog; with from=2 the
     * update dialog opens as well.
     */
    private void checkResponse(JSONObject object, int from) {

        String versions_is_last = object.getString("versions_is_last");
        object.getString("update_msg");
        String update_url = object.getString("update_url");
        String new_versions = object.getString("new_versions");
        String update_versions_title = object.getString("update_versions_title");
        String update_versions_content = object.getString("update_versions_content");

        if("yes".equalsIgnoreCase(versions_is_last)){
            ivNewIcon.setVisibility(View.INVISIBLE);
            tvNewVersionName.setVisibility(View.INVISIBLE);
            if(from == 2){
                XToast.normal ("已是最新版本");
            }
        }else{
            ivNewIcon.setVisibility(View.VISIBLE);
            tvNewVersionName.setVisibility(View.VISIBLE);
            tvNewVersionName.setText(new_versions);
            if(from == 2){
                // The raw versions_is_last value is forwarded with the other fields, so the dialog
                // gets the same flag tested above.
                MDownload.getInstance(this).showUpdateDialogNew(versions_is_last,update_url,new_versions,update_versions_title,update_versions_content);
            }
        }

    }


    /**
     * from is final so the anonymous callback can capture it and hand it to checkResponse; nothing
     * here blocks a second request while one is running.
     */
    private void checkUpdateApk(final int from) {
        String token = CacheHelper.getToken();
        RequestParams params = new RequestParams();
        params.addFormDataPart("token",token);
        params.addFormDataPart("versions_name","4.6.1");
        params.addFormDataPart("packageName","com.pritatra");
        // Switches the body to JSON, so the parts added above are sent as JSON fields instead of
        // form data.
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl+"/web-common/mobile/common/query/checkAppVersion", params, new JsonHttpRequestCallback() {

            // Only this callback touches the views; onResponse and onFailure just log, so a failed
            // check leaves the screen as initView left it.
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("index_mine","检查版本:onSuccess:"+jsonObject.toJSONString());
                checkResponse(jsonObject,from);
            }

            @Override
            public void onResponse(Response response, String s, Headers headers) {
                LogUtils.d("index_mine","检查版本:onResponse:"+s);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("index_mine","检查版本:onFailure:"+errorCode+msg);
            }
        });
    }
}
