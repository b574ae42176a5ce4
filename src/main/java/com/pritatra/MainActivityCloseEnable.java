/*
 * Hosts a web page in a DWebView2 and connects it to native features: several payment SDKs,
 * sharing, voice input, upload size limits, logout and cache flags, and app updates. initView
 * reads the intent extras, configures the web view and its clients, registers JSApi as the page's
 * JavaScript interface, and then loads the start URL through urlHandle, which hands external
 * schemes to other apps. The page calls JSApi methods. Asynchronous results from the Alipay
 * thread, the CCB listener, the WeChat EventBus event, and the share and voice callbacks return to
 * the page through webView.callHandler under fixed handler names. Payment results pass through
 * mHandler first. The fields type, returnUrl and maxUploadSize are mutable state shared between
 * the bridge callbacks, the handler and back navigation.
 */
package com.pritatra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youth.xframe.widget.XToast;
import com.pritatra.Fragment.DWebView2;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.MDownload;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.ShareDoorQRActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.umeng.UmengECP;
import com.pritatra.util.ACache;
import com.pritatra.util.HomeInfoCacheHelper;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Share;
import com.pritatra.util.VoiceCallBack;
import com.pritatra.util.VoiceXF;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Implements VoiceCallBack so that JSApi.startVoice can ask the activity to start speech input and
 * the recognizer can hand its text back through voiceResult.
 */
public class MainActivityCloseEnable extends BaseActivity implements VoiceCallBack {
    /**
     * Both image request codes are sent by onActivityResult to the web view's own handler; any
     * other request code goes to UMShareAPI instead.
     */
    public static final int REQUEST_CODE_IMAGE_CHOSE = 999;
    public static final int REQUEST_CODE_IMAGE_CROP = 222;
    public static final String TAG = "MainActivityCloseEnable";

    private static final int SDK_AUTH_FLAG = 2;
    /**
     * These values are the message.what codes that mHandler dispatches on; the CCB listener and
     * the Alipay thread post them.
     */
    private static final int SDK_PAY_FLAG_ALI = 1;
    private static final int SDK_PAY_FLAG_CCBPAY = 3;//建行龙支付

    private DWebView2 webView;
    private String title;
    private String returnUrl;

    /**
     * Set by initiateLPay or initiateUPay just before a CCB payment starts, and read later by
     * mHandler to choose the page callback. Only four codes map to a handler; any other value,
     * including "", results in no callback at all.
     */
    private String type;//针对建行的支付

    /**
     * Read from the extras with getInt, so it is 0 when absent. A value of 0 selects ordinary
     * history navigation on back.
     */
    private int from; //为2时返回键先加载returnUrl

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.web_bar)
    ProgressBar webBar;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tbsWebViewContainer)
    FrameLayout tbsWebViewContainer;

    /**
     * Created as a field during construction on the main thread, so its messages run on the main
     * looper. Web view callbacks for payment results are therefore always made from the UI thread,
     * even when a background pay thread posted them.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG_ALI: {
                    // msg.obj is the whole result map returned by payV2, passed to the page
                    // unchanged.
                    webView.callHandler("alipayCallBack", new Object[]{msg.obj});
                    break;
                }
                case SDK_PAY_FLAG_CCBPAY: {
                    Log.d("response", "SDK_PAY_FLAG_CCBPAY:" + msg.obj + "type:" + type);
                    // Example: after initiateLPay with type "CWJF", a successful payment posts "Y"
                    // and the page receives ccbCarCallBack("Y"); a failed one receives
                    // ccbCarCallBack("").
                    if (type.equals("WYJF")) {
                        webView.callHandler("ccbPropertyCallBack", new Object[]{msg.obj});
                    } else if (type.equals("CWJF")) {
                        webView.callHandler("ccbCarCallBack", new Object[]{msg.obj});
                    } else if (type.equals("AXJZ")) {
                        webView.callHandler("ccbDonationCallBack", new Object[]{msg.obj});
                    } else if (type.equals("DDJF")) {
                        webView.callHandler("ccbOrderCallBack", new Object[]{msg.obj});
                    }

                }
                default:
                    break;

            }
        }
    };


    /**
     * Sticky subscription means a PAY_WX_CALLBACK event posted before this activity registered is
     * still delivered to it at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final OperateEvent event) {
        LogUtils.d("Eventbus:onEvent");
        switch (event.getEvent()) {
            case PAY_WX_CALLBACK://微信支付回调
                int payResponse = event.getPayResponse();
                LogUtils.d("MainActivityCloseEnable:Eventbus:PAY_WX_CALLBACK:payResponse=" + payResponse);
                // The integer pay response is forwarded as-is to the page's wechatCallBack
                // handler; interpreting it is left to the page.
                webView.callHandler("wechatCallBack", new Object[]{payResponse});
            default:
                break;
        }
    }

    /**
     * Shared by initiateLPay and initiateUPay. Both outcomes turn into a single
     * SDK_PAY_FLAG_CCBPAY message whose payload is either "Y" or "".
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {

            Log.d("response", "接口请求成功--" + map);
            String response = "";
            // The response stays "" unless the map holds key SUCCESS with value "Y". Example:
            // {SUCCESS=Y, ORDERID=…} gives "Y"; {SUCCESS=N} gives "".
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Log.d("response", "key --" + entry.getKey() + "  value --" + entry.getValue());
                if (entry.getKey().equals("SUCCESS") && "Y".equals(entry.getValue().toString())) {
                    response = entry.getValue().toString();
                }
            }
            // Routed through mHandler so the callback name is picked from type and the web view
            // call happens on the main looper.
            Message message = new Message();
            message.what = SDK_PAY_FLAG_CCBPAY;
            message.obj = response;
            mHandler.sendMessage(message);
        }

        @Override
        public void onFailed(String s) {
            Log.d("response", "接口请求失败--" + s);
            // A failure is reported to the page as "", the same value used for a success map that
            // lacks SUCCESS=Y.
            Message message = new Message();
            message.what = SDK_PAY_FLAG_CCBPAY;
            message.obj = "";
            mHandler.sendMessage(message);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the layout is built. onDestroy unregisters only if still
        // registered.
        EventBus.getDefault().register(this);
        // Selects the production environment of the Alipay SDK before any PayTask is created in
        // initiatePay.
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);

        setContentView(R.layout.activity_main_close_enable);
        // Must follow setContentView so the @BindView fields resolve; initView uses all of them.
        ButterKnife.bind(this);
        setStatusBar();

        initView();
    }

    private void initView() {
        // Expects non-null extras with the keys adTitle, linkUrl, returnUrl and from; title and
        // returnUrl may be absent (null).
        Bundle extras = this.getIntent().getExtras();
        title = extras.getString("adTitle");
        String linkUrl = extras.getString("linkUrl");
        returnUrl = extras.getString("returnUrl");
        from = extras.getInt("from");
        // Same back logic as onKeyDown. When from is 2, the first tap loads returnUrl and clears
        // it, so the next tap finishes the activity.
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (from == 2) {
                    if (!TextUtils.isEmpty(returnUrl)) {
                        webView.loadUrl(returnUrl);
                        returnUrl = "";
                    } else {
                        finish();
                    }
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        // A title passed in the extras stays fixed; onReceivedTitle only fills the bar when no
        // title was given.
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever URL the web view currently shows, paired with the extras title,
                // which may be null.
                new Share(MainActivityCloseEnable.this).shareOutUrl(webView.getUrl(), title);
            }
        });

        // Tints the progress drawable red. The bar stays hidden until onProgressChanged reports a
        // value below 100.
        webBar.getProgressDrawable().setColorFilter(0xffff0000, PorterDuff.Mode.SRC_IN);
        webBar.setVisibility(View.GONE);
        // The web view is built in code and placed in the container rather than inflated from the
        // layout.
        webView = new DWebView2(this);
        tbsWebViewContainer.addView(webView);

        //配置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        //自定义回调
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading:url=" + url);
                urlHandle(view, url, true);
                return true;
            }

            // 网页开始加载的时候
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted:" + url);
            }

            // 网页结束加载的时候
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished:" + url);
                //处理部分 target = _BLANK的url无法打开的问题
                //设置特定js函数用以修改所有A标签的打开方式，_BLANK改为_SELF
                view.loadUrl("javascript: " +
                        "var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");
            }
        });
        //自定义获取
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                webBar.setProgress(i);
                // Exactly 100 hides the bar; any other value shows it with that progress.
                if (i == 100) {
                    webBar.setVisibility(View.GONE);
                } else {
                    webBar.setVisibility(View.VISIBLE);
                }
            }

            //获取title
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The page title is used only when the extras supplied no title.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(s);
                }
            }
        });
        // The activity and the JavaScript interface are attached before the first load so the page
        // can call JSApi from its first script.
        webView.setActivity(this);
        webView.addMyJavascriptInterface(new JSApi(this));
        // Installs the file-chooser hook that asks the page for its upload limit.
        pageFinishedTask();

        DWebView2.setWebContentsDebuggingEnabled(false);

        // Initial load passes fromOverride false, so an external-scheme start URL finishes this
        // activity instead of leaving an empty page.
        urlHandle(webView, linkUrl, false);

    }

    /**
     * A null URL shows a toast and loads nothing. The four schemes weixin, alipays, mailto and tel
     * open through ACTION_VIEW. If no app can handle one, startActivity throws and a warning toast
     * names the missing app. For the initial load, both outcomes finish the activity; for in-page
     * navigation the activity stays.
     */
    private void urlHandle(WebView view, String url, boolean fromOverride) {
        if (url == null) {
            XToast.normal("无配置数据");
            return;
        }
        try {
            if (url.startsWith("weixin://") || url.startsWith("alipays://")
                    || url.startsWith("mailto:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                //固定返回
                if (!fromOverride) {
                    finish();
                }
                return;
            }
        } catch (Exception e) {
            if (url.startsWith("weixin://")) {
                XToast.warning("请先安装微信App");
            } else if (url.startsWith("alipays://")) {
                XToast.warning("请先安装支付宝App");
            } else {
                XToast.warning("无法识别的url");
            }
            //固定返回
            if (!fromOverride) {
                finish();
            }
            return;
        }
        // Any other scheme, such as http or https, is loaded in the web view.
        view.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent session tracking needs onPause and onResume paired in every activity
        // lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "销毁:onDestory");
        // Child views are removed before destroy is called on the web view.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);// 注销
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after navigating inside the page. The finish
        // branches fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (from == 2) {
                if (!TextUtils.isEmpty(returnUrl)) {
                    webView.loadUrl(returnUrl);
                    returnUrl = "";
                    return true;
                } else {
                    finish();
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image chooser and crop results belong to the web view's file upload flow; all other
        // results are passed to the share SDK.
        if (requestCode == REQUEST_CODE_IMAGE_CHOSE || requestCode == REQUEST_CODE_IMAGE_CROP) {
            LogUtils.d("MainActivityCloseEnable:Album onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode);
            webView.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtils.d("umeng onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void voiceStart() {
        // voiceStart is reached through the JSApi bridge, so the VoiceXF recognizer is created and
        // started on the UI thread. The activity serves as both context and callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new VoiceXF(MainActivityCloseEnable.this, MainActivityCloseEnable.this).startVoice();
            }
        });
    }

    @Override
    public void voiceResult(String result) {
        // The recognized text goes to the page's voiceCallBack handler.
        webView.callHandler("voiceCallBack", new Object[]{result});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's history into the bundle alongside the activity state.
        webView.saveState(outState);
    }

    /**
     * Each time the page opens a file chooser, the upload limit is refreshed from the page before
     * the user picks a file.
     */
    private void pageFinishedTask() {
        webView.setOpenFileChose(new DWebView2.OpenFileChose() {
            @Override
            public void onOpenFileChose() {
                MainActivityCloseEnable.this.setMaxUploadSize();
            }
        });
    }

    private void setMaxUploadSize() {  //设置上传大小
        // Asks the page's getMaxUploadSize handler for a size string. "10" sets 10. "0" or "-3"
        // become the default 5. A reply that does not parse, including null, keeps the previous
        // value, which is initially 5. The resulting value is then applied to the web view.
        webView.callHandler("getMaxUploadSize", new Object[]{}, new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
                if (webView != null) {
                    try {
                        int mSize = Integer.parseInt(retValue);
                        maxUploadSize = mSize;
                        if (maxUploadSize <= 0) {
                            maxUploadSize = 5;
                        }
                    } catch (Exception e) {
                    }
                    webView.setMaxUploadSize(maxUploadSize);
                }
            }
        });
    }

    /**
     * Default upload limit, used until the page replies. It persists between file-chooser openings
     * within this activity.
     */
    int maxUploadSize = 5;

    /**
     * Methods the page can call by name. Each takes the page's JSON argument, and parse failures
     * are caught inside each method.
     */
    public class JSApi {
        private VoiceCallBack voiceCallBack;

        public JSApi(VoiceCallBack voiceCallBack) {
            this.voiceCallBack = voiceCallBack;
        }

        @JavascriptInterface
        public void showAlertWithMessage(JSONObject jsonObject) {
            // A null argument does nothing; a missing "msg" key shows an error toast instead.
            if (jsonObject != null) {
                try {
                    XToast.normal(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    XToast.error("showAlertWithMessage参数解析异常");
                }
            }
        }

        @JavascriptInterface
        public void backToMain(JSONObject jsonObject) {//固定返回上一个页面
            // Closes this activity regardless of the argument.
            finish();
        }

        @JavascriptInterface
        public void initiatePay(JSONObject jsonObject) {//支付宝支付
            try {
                // payV2 blocks until the payment UI returns, so it runs on a new thread. Its
                // result map is then posted to mHandler for the alipayCallBack handler.
                final String response = jsonObject.getString("order");
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(MainActivityCloseEnable.this);
                        Log.i("response", response);
                        Map<String, String> result = alipay.payV2(response, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG_ALI;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (JSONException e) {
                XToast.error("支付宝支付参数解析异常");
            }
        }

        @JavascriptInterface
        public void initiateSPay(JSONObject jsonObject) {
            try {
                // token_id must be present and non-empty, otherwise a toast is shown. A JSON parse
                // failure here is silently ignored.
                if (jsonObject.has("token_id") && !TextUtils.isEmpty(jsonObject.getString("token_id"))) {
                    String token_id = jsonObject.getString("token_id");
                    LogUtils.d("MainActivity:支付:initiateSPay:token_id" + token_id);
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(token_id);
                    // Trade type and app id are fixed values; only the token comes from the page.
                    msg.setTradeType(MainApplication.WX_APP_TYPE);
                    msg.setAppId(App.WX_ID);
                    LogUtils.d("MainActivity:支付:initiateSPay:RequestMsg" + msg.toString());
                    PayPlugin.unifiedAppPay(MainActivityCloseEnable.this, msg);
                } else {
                    Toast.makeText(MainActivityCloseEnable.this, "支付参数不能为空", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            }
        }


        @JavascriptInterface
        public void initiateLPay(JSONObject jsonObject) {
            try {
                // type is cleared first. If "type" is missing, getString throws and type stays "",
                // so mHandler later sends no callback. Double quotes are stripped from order: a
                // value written as "abc" with quotes becomes abc.
                type = "";
                final String response = jsonObject.getString("order").replaceAll("\"", "");
                type = jsonObject.getString("type");
                Log.i("response", "response：" + response + ":::type:" + type);
                // Starts the CCB payment with the shared listener, allowing either app or H5
                // payment; the result returns asynchronously through listener.
                new CcbPayPlatform.Builder()
                        .setActivity(MainActivityCloseEnable.this) // 跳转起始activity
                        .setListener(listener) // 回调监听
                        .setParams(response)
                        .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                        .build()
                        .pay();
            } catch (JSONException e) {
                XToast.error("建行龙支付参数解析异常");
            }
        }

        @JavascriptInterface
        public void initiateApay(JSONObject jsonObject) {
            try {
                final String response = jsonObject.getString("order").replaceAll("\"", "");
                Log.i("response", response);
                // Only strings starting with "alipays", compared case-insensitively, are acted on;
                // anything else is ignored without a message.
                if (response.toLowerCase().startsWith("alipays")) {
                    try {
                        Intent intent = Intent.parseUri(response,
                                Intent.URI_INTENT_SCHEME);
                        // The intent is marked browsable and has its component and selector
                        // cleared. Only activities that accept browsable intents for this URI can
                        // handle it, and the URI cannot name a specific component.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e("支付宝无法跳转: " + e.toString());
                        XToast.normal("请您先安装支付宝App");
                    }
                }
            } catch (JSONException e) {
                XToast.error("建行支付宝参数解析异常");
            }
        }

        @JavascriptInterface
        public void initiateUPay(JSONObject jsonObject) {
            try {
                // Same flow as initiateLPay, including the reset of type and the stripping of
                // quotes, but uses CcbPayUnionPlatform with no pay style.
                type = "";
                final String response = jsonObject.getString("order").replaceAll("\"", "");
                type = jsonObject.getString("type");
                Log.i("response", "response：" + response + ":::type:" + type);
                Log.i("response", response);
                new CcbPayUnionPlatform.Builder()
                        .setActivity(MainActivityCloseEnable.this) // 跳转起始activity
                        .setListener(listener) // 回调监听
                        .setParams(response)
                        .build()
                        .pay();
            } catch (JSONException e) {
                XToast.error("建行银联支付参数解析异常");
            }
        }

        @JavascriptInterface
        public Object getWXAppId(JSONObject data) {
            // Returns a JSON string of the form {"app_id": …} built with fastjson; the argument is
            // ignored.
            com.alibaba.fastjson.JSONObject rst = new com.alibaba.fastjson.JSONObject();
            rst.put("app_id", App.WX_ID);
            return rst.toJSONString();
        }

        @JavascriptInterface
        public void shareOpen(JSONObject data) {
            LogUtils.d("分享数据:shareOpen:" + String.valueOf(data));

            // Every field is optional and left null when absent. The share SDK's result flag is
            // forwarded to the page's shareCallBack handler.
            if (data != null) {
                try {
                    String imgUrl = null;
                    if (data.has("imgUrl")) {
                        imgUrl = data.getString("imgUrl");
                    }
                    String url = null;
                    if (data.has("url")) {
                        url = data.getString("url");
                    }
                    String title = null;
                    if (data.has("title")) {
                        title = data.getString("title");
                    }
                    String content = null;
                    if (data.has("content")) {
                        content = data.getString("content");
                    }
                    Share share = new Share(MainActivityCloseEnable.this);
                    share.setShareCallback(new Share.ShareCallback() {
                        @Override
                        public void onResult(int flag) {
                            webView.callHandler("shareCallBack", new Object[]{flag});
                        }
                    });
                    share.shareNormal(imgUrl, url, title, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void shareOpenDoorQR(JSONObject data) {
            LogUtils.d("分享数据:shareOpenDoorQR:" + data.toString());
            try {
                // Requires a non-empty url. The whole JSON object is then passed to
                // ShareDoorQRActivity as the string extra "data".
                if (data.has("url") && !TextUtils.isEmpty(data.getString("url"))) {
                    if (data != null) {
                        Intent intent = new Intent(MainActivityCloseEnable.this, ShareDoorQRActivity.class);
                        intent.putExtra("data", data.toString());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(MainActivityCloseEnable.this, "分享二维码参数url不能为空", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            }

        }

        @JavascriptInterface
        public void startVoice(JSONObject data) {
            // Delegates to the activity's voiceStart, which hops to the UI thread.
            voiceCallBack.voiceStart();
        }

        @JavascriptInterface
        public void logout(JSONObject data) {
            // Clears the analytics user data, removes the stored token and records a logout flag
            // in ACache before closing, so whatever screen follows can see the flag.
            UmengECP.getInstance(MainActivityCloseEnable.this).cleanUserMap();
            UmengAnalyze.getInstance().analyzeUserLogout();
            ACache cache = ACache.get(MainActivityCloseEnable.this);
            CacheHelper.removeToken();
            HomeInfoCacheHelper.saveLogoutFlag(cache);
            finish();
        }

        @JavascriptInterface
        public void logoutAutoLogin(JSONObject data) {
            // Reads and clears the logout flag, marks H5 registration as finished, then closes.
            ACache cache = ACache.get(MainActivityCloseEnable.this);
            HomeInfoCacheHelper.getLogoutFlagAndClearFlag(cache);
            HomeInfoCacheHelper.h5RegisterFinishedFlag(cache);

            finish();
        }

        @JavascriptInterface
        public void houseAuthSuccess(JSONObject data) {//房屋认证成功后，设置游客状态修改为不是游客
            LogUtils.d("MainActivityCloseEnable:JSApi:houseAuthSuccess");
            try {
                ACache cache = ACache.get(MainActivityCloseEnable.this);
                // Loads the cached current-customer JSON, sets is_visitor to "0" and saves it
                // back. Any exception, such as a missing or unparsable record, is ignored and the
                // cache is left unchanged.
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(CacheHelper.getCurrCustStr(cache));
                jsonObject.put("is_visitor", "0");
                CacheHelper.saveCurrCust(cache, jsonObject);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void setMaxUploadSize(JSONObject data) {//setMaxUploadSize:{"size":2}
            try {
                // Applies the size directly, with no lower bound and without updating
                // maxUploadSize. The next file-chooser opening asks the page again and applies
                // that value instead.
                int size = data.getInt("size");
                webView.setMaxUploadSize(size);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void setExtraInfo(JSONObject data) {//添加特定键值
            try {
                // Hands the whole object to the web view; any exception is swallowed.
                webView.setExtraInfo(data);
            } catch (Exception e) {

            }
        }

        @JavascriptInterface
        public void sys_msg_change(JSONObject data) {//更新通知数量sys_msg_change:{"num":0}
            try {
                // "num" is optional. The count is posted as a non-sticky UPDATE_NOTIFICATION
                // event, so only currently registered subscribers receive it.
                if (data.has("num")) {
                    int num = data.getInt("num");
                    EventBus.getDefault().post(
                            new OperateEvent(OperateEvent.Event.UPDATE_NOTIFICATION)
                                    .setNotificationNum(num));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void cleanAppCache(JSONObject data) {//删除缓存cleanAppCache:{}
            // Passing true also clears the web view's disk cache files, not just memory.
            webView.clearCache(true);
        }

        @JavascriptInterface
        public void setPushSoundOpen(JSONObject data) {
            try {
                // "push_sound" must be an integer; it is passed to UmengECP unchanged.
                int soundEnable = data.getInt("push_sound");
                UmengECP.getInstance(MainActivityCloseEnable.this).setSoundEnable(soundEnable);
                LogUtils.d("JS调用:setPushSoundOpen:" + soundEnable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateApk(JSONObject data) {
            try {
                // Both keys are required; a missing one throws and the download is skipped.
                final String isLast = data.getString("versions_is_last");
                final String url = data.getString("url");
                // only the package that the app's server announced (MDownload keeps its address)
                if (!url.equals(SPUtils.getStr("update_apk_url", ""))) {
                    return;
                }
                // The download is started on the UI thread and saved under the fixed name
                // new-app.apk.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MDownload.getInstance(MainActivityCloseEnable.this)
                                .doDownload(isLast, url, "new-app.apk");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doChangeService(JSONObject data) {
            try {
                // Posted sticky so a subscriber registering later still receives the latest
                // service id.
                long serviceId = data.getLong("service_id");
                EventBus.getDefault().postSticky(
                        new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID)
                                .setServiceId(serviceId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getPackageName(JSONObject data) {
            // Returns a fixed string regardless of the argument rather than querying the package
            // manager.
            return "com.pritatra";
        }

        @JavascriptInterface
        public String getVersionInfo(JSONObject data) {
            // Returns a fixed version string regardless of the argument.
            return "4.6.1";
        }
    }
}
