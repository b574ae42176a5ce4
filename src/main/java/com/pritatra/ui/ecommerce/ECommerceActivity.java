/*
 * Activity that shows a web page in a DWebView2 and closes when its navigation runs out. onCreate
 * binds the views and installs the web clients before initData starts the first load. That load is
 * either a direct "url" extra or a URL built from a stored base URL and the JSON in "linkData".
 * The back key and the back button share one rule keyed on functionId: "5" returns once to the
 * page built from returnData, and any other id walks web history. When the activity finishes with
 * id "2", a sticky event is posted to move the index to position 0.
 */
package com.pritatra.ui.ecommerce;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.xframe.widget.XToast;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.Fragment.DWebView2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 商城 指定活动页面
 */

public class ECommerceActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and must not be used before it runs.
     */
    @BindView(R.id.webview)
    DWebView2 webview;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_to_index)
    RelativeLayout rlToIndex;
    @BindView(R.id.rl_to_back)
    RelativeLayout rlToBack;
    /**
     * Holds the JSON link data for the starting page when it is non-empty. It is set to "" after
     * one use, so the second back press closes the activity.
     */
    private String returnData;
    /**
     * Holds a string code that selects the back behavior; only "5" and "2" are treated specially.
     */
    private String functionId;

    @Override
    protected void onDestroy() {
        // The null check covers a field that was never bound or has already been cleared by the
        // binding.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecommerce);
        // Binding must come before initView, which touches pb, webview and both buttons.
        ButterKnife.bind(this);
        setStatusBar();

        // initView runs before initData so the clients are in place before the first loadUrl;
        // otherwise the first onPageFinished would not dismiss the loading dialog.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String linkData = intent.getStringExtra("linkData");
        returnData = intent.getStringExtra("returnData"); //如果不等于null,则当前页面是链接页面,需要先返回这个webview
        functionId = intent.getStringExtra("functionId");
        // The dialog is dismissed in onPageFinished, so it stays up until some page finishes
        // loading.
        loadingDialog.show();
        // A missing "from" reads as 0, so only an explicit 2 takes the direct-URL path.
        if (intent.getIntExtra("from", 0) == 2) {
            //从商城链接打开
            webview.loadUrl(intent.getStringExtra("url"));
        } else {
            loadWeb(linkData);
        }
    }
    /**
     * 加载web
     *
     * @param linkData
     */
    private void loadWeb(String linkData) {
        // The base URL comes from preferences and defaults to "". ECommerceRequest.assembleUrl
        // combines it with the parsed link JSON.
        String ecommerceUrl = SPUtils.getStr("e_commerce_url", "");
        String assembleUrl = ECommerceRequest.assembleUrl(ecommerceUrl, JSON.parseObject(linkData));
        LogUtils.d("eCommerce", "开始加载Url:" + assembleUrl);
        webview.loadUrl(assembleUrl);
    }

    private void initView() {
        // The bar is tinted orange and stays hidden until onProgressChanged reports progress below
        // 100.
        pb.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.orange_primary), PorterDuff.Mode.SRC_IN);
        pb.setVisibility(View.GONE);
        webview.setWebViewClient(new WebViewClient() {
            private long startMillis;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the web view handle a null URL itself.
                if (url == null) return false;

                try {
                    // These schemes are handed to other apps through an ACTION_VIEW intent, and
                    // returning true stops the web view from loading them.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If startActivity throws, for example when no app handles the scheme,
                    // returning false falls back to default handling.
                    return false;
                }
                // Every other URL is loaded in this same view, so it enters history and canGoBack
                // can walk back to it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogUtils.d("eCommerce", "onPageStarted:" + url);
                startMillis = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtils.d("eCommerce", "onPageFinished:" + url);
                // 将 target='_blank' 的链接改为在当前页打开
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');" +
                        " if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = " +
                        "link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
                loadingDialog.dismiss();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress runs 0 to 100. At 100 the bar hides; any other value shows it, and
                // setVisibility is called only when the bar is not already visible.
                pb.setProgress(i);
                if (i == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (pb.getVisibility() != View.VISIBLE) pb.setVisibility(View.VISIBLE);
                }
            }
        });

        // Exposes JSInterface so page scripts can call login and isLogin.
        webview.addMyJavascriptInterface(new JSInterface());

        rlToBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With returnData set, the first press reloads the starting page and clears
                // returnData; the second press finishes.
                if ("5".equals(functionId)) {
                    if (!TextUtils.isEmpty(returnData)) {
                        loadWeb(returnData); // 回到初始页面
                        returnData = "";
                    } else {
                        finish();
                    }
                } else {
                    // For other ids, the button steps back through web history and finishes only
                    // when none is left.
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                        if ("2".equals(functionId)) {
                            // The event is sticky, so a subscriber that registers after this
                            // activity closes still receives it.
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                        }
                    }
                }
            }
        });
        // Home finishes at once, whatever history remains.
        rlToIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if ("2".equals(functionId)) {
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                }
            }
        });
    }

    /**
     * Mirrors the back button; returning true keeps the activity open when the key was handled
     * inside the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("5".equals(functionId)) {
                if (!TextUtils.isEmpty(returnData)) {
                    loadWeb(returnData); // 回到初始页面
                    returnData = "";
                    return true;
                } else {
                    // After finish, control falls through to super.onKeyDown, which also processes
                    // the key.
                    finish();
                }
            } else {
                if (webview.canGoBack()) {
                    webview.goBack();
                    return true;
                } else {
                    finish();
                    if ("2".equals(functionId)) {
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods called from page JavaScript; each returns a plain string to the caller.
     */
    public class JSInterface {
        @JavascriptInterface
        public String login(JSONObject params) {
            String errorResponse = "";
            try {
                // The check result is returned as is. Login still runs and the activity still
                // finishes even when the check reports an error.
                errorResponse = BusUtils.checkWebLoginParams(params.toString());
                LoginSerivce.h5Login(ECommerceActivity.this, 2, JSON.parseObject(params.toString()));
                finish();
                return errorResponse;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is shown in a toast, and the fixed error JSON below is returned.
                XToast.normal("js接口调用失败:" + e.toString());
            }
            return "{\"MSG\":\"未知错误\",\"RC\":\"9999\"}";
        }
        @JavascriptInterface
        public String isLogin(JSONObject params) {
            boolean checkIsLogin = LoginSerivce.checkIsLogin();
            // Reports the login state to the page as "1" or "0".
            return checkIsLogin ? "1" : "0";

        }
    }
}
