/*
 * Shows the launch screen and then sends the user on, either to auto-login with a cached token or
 * to the main screen. onCreate makes the window fullscreen, sizes and fills the top image, and
 * then either shows a guide fragment or fetches a start-page ad. Most paths end in debugOrRelease,
 * which posts goNext on mHandler. When an ad image loads, a three-second countdown runs, and its
 * end, the skip label or a failed load all lead to goNext. Tapping the image instead parks the ad
 * JSON in AdDataPackage and calls goLogin. onDestroy cancels the timer and any pending handler
 * posts, so no navigation fires after the screen is gone.
 */
package com.pritatra.activity;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.utils.permission.XPermission;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.Fragment.GuideFragment;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.data.AdDataPackage;
import com.pritatra.util.ACache;
import com.pritatra.util.BadgeUtils;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;

import java.io.File;

import okhttp3.Headers;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {


    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.iv_top_img)
    ImageView ivTopImg;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.domainUrl)
    EditText etDomain;
    @BindView(R.id.go)
    Button btn_go;
    @BindView(R.id.ip_text)
    TextView ip_text;
    @BindView(R.id.iv_ad_img)
    ImageView ivAdImg;
    @BindView(R.id.tv_ad_jump)
    TextView tvAdJump;
    @BindView(R.id.tv_ad_go_detail)
    TextView tvAdGoDetail;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.guide)
    RelativeLayout guide;

    /**
     * Checked in onResume, where it is cleared before goLogin so a later resume does not start a
     * second login.
     */
    private boolean isGoingAdPage = false;

    /**
     * Kept in a field only so onDestroy can cancel a running countdown, whose onFinish would
     * otherwise still post navigation.
     */
    private CountDownTimer adCountDownTimer;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics SDK can measure time spent on
        // this screen.
        MobclickAgent.onResume(this);
        if (isGoingAdPage) {
            isGoingAdPage = false;
            goLogin();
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

        // Null when no ad banner was prepared, for example on the guide path or when the ad
        // request failed.
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }
        // A null token removes every pending callback, including a delayed goNext posted by
        // debugOrRelease.
        mHandler.removeCallbacksAndMessages(null);

        // Removes the entry by class name, matching the putActivity call in onCreate.
        ActivityManager.getInstance().delActivity(this.getClass().getName());
        LogUtils.d("SplashActivity", "onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        LogUtils.d("SplashActivity", "onCreate");
        LogUtils.d("SplashActivity", "手机系统版本:" + Build.VERSION.SDK_INT);

        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //获得窗口对象
        Window myWindow = this.getWindow();
        //设置Flag标识
        myWindow.setFlags(flag, flag);

        getIntent().getFlags();
        // If the launch only brought an existing task to the front, this instance finishes without
        // inflating its layout, so the screens already open stay as they were. onDestroy touches
        // no bound views, so it still works on this path.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;

        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);

            // Runtime permission requests only exist from API 23; below that, permissions are
            // granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                doPermission();
            }

            // Resets both the launcher badge and the stored count, so the two stay in step.
            BadgeUtils.setBadgeCount(this, 0);//给launcher设置badge数量为0
            //清空使用麦通知SharedPreferences缓存
            SPUtils.setIntConfig("badge_num", 0);

            loadSplashImg();
            FragmentManager fragmentManager = getFragmentManager();
            // A null result is treated as no guide, and the ad request starts at once. Otherwise
            // the ad is skipped and navigation waits for the guide's finish callback.
            GuideFragment guideFragment = GuideFragment.showGuideFragment(fragmentManager, getContext(), R.id.guide);
            if (null == guideFragment) {
                requestAdData();
            } else {
                guideFragment.setFinishListener(new GuideFragment.FinishListener() {
                    @Override
                    public void onFinished() {
                        debugOrRelease(0);
                    }
                });
            }
        }


    }

    /**
     * A null or empty token opens the main screen and closes the splash. A stored token starts
     * auto-login instead, and this method leaves the splash open.
     */
    private void goNext() {
        String token = CacheHelper.getToken();
        if (TextUtils.isEmpty(token)) {
            goIndex(1);
            finish();
        } else {
            goLoginWithToken(token);
        }
    }

    /**
     * Only starts IndexActivityNew; callers such as goNext finish the splash themselves.
     */
    public void goIndex(int statusCode) {
        startActivity(new Intent(this, IndexActivityNew.class));
    }


    /**
     * Makes the same login call as goLogin, but reads the last account through the inherited
     * aCache and shows loadingDialog instead of progressBar2.
     */
    private void goLoginWithToken(String token) {
        String lastAccount = CacheHelper.getLastAccount(aCache);
        LoginSerivce loginSerivce = new LoginSerivce(this, this);
        loadingDialog.show();
        loginSerivce.login(this, "3", token, lastAccount,"", "", 2);
    }


    /**
     * @Title: doPermission
     * @Description: 申请权限
     */
    private void doPermission() {
        // The request does not hold up the splash flow. The grant callback is empty, so startup
        // goes on either way, and a denial only shows the tips dialog.
        XPermission.requestPermissions(this, 101,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                },
                new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionDenied() {
                        XPermission.showTipsDialog(SplashActivity.this);
                    }
                });
    }


    /**
     * The token part is added even when no token is cached. onSuccess hands the parsed JSON to
     * updateAdUI, onFailure passes null so the same method falls back to immediate navigation, and
     * onResponse only logs.
     */
    private void requestAdData() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("token", CacheHelper.getToken());
        requestParams.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-common/cust/queryStartPageAd.app", requestParams, 2000, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, final JSONObject adJson) {
                LogUtils.d("splash_ad", "启动页广告:onSuccess:" + adJson.toJSONString());
                updateAdUI(adJson);
            }


            @Override
            public void onResponse(Response response, String content, Headers headers) {
                LogUtils.d("splash_ad", "启动页广告:onResponse:" + content);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("splash_ad", "启动页广告:onFailure:" + code + msg);
                updateAdUI(null);
            }
        });

    }

    /**
     * Null JSON or an empty banner_img_url navigate at once. Otherwise it wires up the timer, the
     * skip label and the image tap, then loads the image. The ad area appears and the countdown
     * starts only once the image is ready.
     */
    private void updateAdUI(final JSONObject adJson) {
        if (null == adJson) {
            debugOrRelease(0);
            return;
        }

        String bannerImgUrl = adJson.getString("banner_img_url");
        final String linkUrl = adJson.getString("link_url");
        if (TextUtils.isEmpty(bannerImgUrl)) {
            debugOrRelease(0);
        } else {
            LogUtils.d("splash_ad", "存在启动页广告，开始加载图片");
            // Three seconds with one-second ticks. onTick gets the milliseconds left, so 2995 ms
            // shows 2995 / 1000 + 1 = 3 and 1995 ms shows 2 (integer division).
            final CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                    tvAdJump.setText(l / 1000 + 1 + " 跳过");
                }

                @Override
                public void onFinish() {
                    // Disabling the skip label keeps a tap after the countdown ends from posting a
                    // second goNext.
                    tvAdJump.setEnabled(false);
                    debugOrRelease(0);
                }
            };

            // The local final copy is what the listeners below use; the field exists only for
            // onDestroy.
            adCountDownTimer = countDownTimer;

            tvAdJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the label and cancelling the timer first stop onFinish from also
                    // calling debugOrRelease.
                    tvAdJump.setEnabled(false);
                    countDownTimer.cancel();
                    debugOrRelease(0);

                }
            });
            //废弃显示“点击查看详情”逻辑
            tvAdGoDetail.setVisibility(View.GONE);
            // The image is clickable only with a non-empty link_url. The ad JSON is parked in
            // AdDataPackage; the main screen opens it after login.
            if (!TextUtils.isEmpty(linkUrl)) {
                ivAdImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling stops the countdown from navigating as well. goLogin differs
                        // from goNext: without a token it opens LoginByPasswordActivity rather
                        // than the main screen.
                        countDownTimer.cancel();
                        AdDataPackage.getInstance().adData = adJson;
                        goLogin();
                    }
                });
            }


            // Both callbacks return false, so Glide still puts the drawable into ivAdImg. A load
            // error falls back to navigation, and a ready image shows rlAd and starts the
            // countdown, so the timer only runs while the ad is visible.
            Glide.with(ivAdImg.getContext()).load(bannerImgUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    LogUtils.d("splash_ad", "启动页广告加载异常:onException:" + e.toString());
                    debugOrRelease(0);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    LogUtils.d("splash_ad", "启动页广告加载完成:onResourceReady");
                    rlAd.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                    return false;
                }
            }).into(ivAdImg);
        }
    }

    /**
     * Created during construction on the main thread, so the posted goNext runs on the main
     * thread.
     */
    Handler mHandler = new Handler();

    /**
     * delay is in seconds and is converted to milliseconds. Every caller passes 0, which still
     * defers goNext to a later turn of the main loop rather than running it inline.
     */
    private void debugOrRelease(int delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, delay * 1000);

    }

    /**
     * 加载启动页背景图片
     */
    private void loadSplashImg() {
        //设置topView的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        //按屏幕宽度的1.4444444倍来设置top高度
        params.height = (int) (DisplayAdaptiveUtil.getDisplayMetrics(getContext()).widthPixels * 1.4444444f);
        // The top area keeps a fixed width-to-height ratio; a 720 px wide screen gives a height of
        // about 1040 px.
        rlTop.setLayoutParams(params);
        //优先读取缓存的非默认图片
        File imageFile = new File(App.getApp().getApplicationContext().getFilesDir(), "splash_img");
        // A file named splash_img in the app's internal files directory wins over the bundled
        // default. If the file cannot be decoded, decodeFile returns null and the view is left
        // without an image.
        if (imageFile.exists()) {
            ivTopImg.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } else {
            ivTopImg.setImageResource(R.mipmap.img_splash_default);
        }
    }


    /**
     * With a token, it auto-logs in and shows progressBar2, and the splash stays open. Without
     * one, it opens password login and finishes the splash.
     */
    private void goLogin() {
        String username = CacheHelper.getLastAccount(ACache.get(this));
        String token = CacheHelper.getToken();
        if (!StringUtils.isEmpty(token)) {
            LogUtils.d("login_flow", "存在token，自动登录");
            LoginSerivce loginSerivce = new LoginSerivce(this, this);
            progressBar2.setVisibility(View.VISIBLE);
            loginSerivce.login(this, "3", token, username, "", "",2);
        } else {
            startActivity(new Intent(this, LoginByPasswordActivity.class));
            finish();
        }

    }

}
