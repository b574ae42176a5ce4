/*
 * Hosts one web page in a DWebView2 and bridges it to native features. The page calls JSApi
 * methods for login state, tokens, navigation, sharing, voice, uploads and payments, and native
 * code answers later by calling named JavaScript handlers on the same view. onCreate chooses the
 * start path: a data URI goes through checkOutUrl, a "type" extra of 2 through goLoadOutUrl, and
 * anything else through goLoadUrl; both loaders add the token only for addresses that isHostUrl
 * accepts. The WebViewClient keeps navigation in the view only for host and face-list pages, and
 * sends other links to native screens or other apps. Payment results reach the page through
 * mHandler and onEvent, and the fields type, currentPageUrl, serviceId, isDoingPointsTask and
 * maxUploadSize carry state from one call to a later callback.
 */
package com.pritatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tydic.utils.ActivityCollector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.youth.xframe.utils.statusbar.XStatusBar;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.Fragment.DWebView2;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.activity.mine.UserInfoActivity;
import com.pritatra.activity.register.Register1XZSFActivity;
import com.pritatra.config.GlobalFlage;
import com.pritatra.data.OutDataPackage;
import com.pritatra.event.GKWDEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.sqys.SQYSListActivity;
import com.pritatra.util.ACache;
import com.pritatra.util.CookieUtil;
import com.pritatra.util.GetInfoTool;
import com.pritatra.util.GoUtils;
import com.pritatra.util.HomeInfoCacheHelper;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Share;
import com.pritatra.util.VoiceCallBack;
import com.pritatra.util.VoiceXF;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 网页
 */
public class WebInnerActivity extends BaseActivity implements VoiceCallBack {
    /**
     * Checked by goBack and backToMain: when true and IndexActivityNew is not alive, leaving this
     * screen first starts the app's launch intent.
     */
    boolean isFromOut;

    public static final String TAG = "WebInnerTag";

    /**
     * Values for Message.what sent to mHandler; handleMessage acts only on SDK_PAY_FLAG_ALI and
     * SDK_PAY_FLAG_CCBPAY, so any other value is ignored.
     */
    private static final int SDK_PAY_FLAG_ALI = 1;//支付宝支付标记
    private static final int SDK_AUTH_FLAG = 2;//授权标记
    //建行龙支付 支付标记
    private final static int SDK_PAY_FLAG_CCBPAY = 3;

    /**
     * Set only by goLoadUrl from the cached current service. It stays 0 on the goLoadOutUrl and
     * checkOutUrl paths, which matters because openImagePage returns it to the page.
     */
    private long serviceId = 0;
    private String title;
    private String token;
    /**
     * Written by initiateLPay or initiateUPay before pay() and read by mHandler when the result
     * arrives, so only the most recent payment's type chooses the page callback.
     */
    private String type;//建行支付类型
    /**
     * Written in onPageStarted on the UI thread and read by JSApi.getToken on the bridge thread;
     * volatile makes the latest page address visible there.
     */
    private volatile String currentPageUrl;

    @BindView(R.id.webview)
    DWebView2 webview;
    @BindView(R.id.btn_test)
    Button btnTest;
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_bar)
    ProgressBar webBar;

    /**
     * Created on the main thread together with the activity, so handleMessage runs there. Payment
     * results from the payV2 worker thread and from listener reach the page through this handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG_ALI:
                    // msg.obj is the Map returned by payV2, passed unchanged to the page's
                    // alipayCallBack handler.
                    webview.callHandler("alipayCallBack", new Object[]{msg.obj});
                    break;
                case SDK_PAY_FLAG_CCBPAY: {
                    Log.d("response", "SDK_PAY_FLAG_CCBPAY:" + msg.obj + "type:" + type);
                    // msg.obj is "Y" on success or "" otherwise (see listener). Each of the four
                    // type codes has its own page handler; any other value sends no callback, and
                    // that includes the "" left after a parse failure.
                    if (type.equals("WYJF")) {
                        webview.callHandler("ccbPropertyCallBack", new Object[]{msg.obj});
                    } else if (type.equals("CWJF")) {
                        webview.callHandler("ccbCarCallBack", new Object[]{msg.obj});
                    } else if (type.equals("AXJZ")) {
                        webview.callHandler("ccbDonationCallBack", new Object[]{msg.obj});
                    } else if (type.equals("DDJF")) {
                        webview.callHandler("ccbOrderCallBack", new Object[]{msg.obj});
                    }

                    break;
                }
            }
        }
    };

    //监听OperateEvent,处理微信支付回调
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OperateEvent event) {
        // The subscription is sticky, so besides live posts the last sticky OperateEvent is
        // delivered as soon as register() runs in onCreate. Only PAY_WX_CALLBACK is handled: its
        // integer result goes to the page's wechatCallBack handler, and every other event is
        // ignored here.
        LogUtils.d("Eventbus:onEvent");
        switch (event.getEvent()) {
            case PAY_WX_CALLBACK:
                int payResponse = event.getPayResponse();
                LogUtils.d(TAG + ":Eventbus:PAY_WX_CALLBACK:payResponse=" + payResponse);
                webview.callHandler("wechatCallBack", new Object[]{payResponse});
                break;
            default:
                break;
        }
    }

    /**
     * 处理外部传入的url
     *
     * @param bundle
     * @param outUrl 包含"url="的外部数据
     */
    private void checkOutUrl(Bundle bundle, String outUrl) {
        String[] splits = outUrl.split("url=");
        if (splits.length < 2) {
            finish();
            return;
        }
        LogUtils.i(splits[1]);
        // Targets outside the host go to GoUtils.goExternalBrowser. Host targets are stored in the
        // OutDataPackage singleton so the main screen can pick them up.
        if (!isHostUrl(splits[1])) {
            GoUtils.goExternalBrowser(this, splits[1], "", "", 1);
        } else {
            OutDataPackage.getInstance().data = splits[1];
            // If IndexActivityNew is alive, the data travels as a sticky OUT_TO_APP_EVENT and this
            // screen closes. Otherwise the app's launch intent is started with
            // FLAG_ACTIVITY_NEW_TASK, and this screen is not finished on that branch.
            if (ActivityManager.getInstance().hasActivity(IndexActivityNew.class.getName())) {//如果activity还在
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.OUT_TO_APP_EVENT).setOutDataPackage(OutDataPackage.getInstance()));
                finish();
            } else {//如果Activity已经杀死
                Intent startIntent = getPackageManager().getLaunchIntentForPackage("com.pritatra");
                if (startIntent != null) {
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(startIntent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order of start-up: register for events and record this activity in ActivityManager
        // (onDestroy removes it by class name), bind the views, then set up the WebView clients,
        // the JSApi bridge and the file-chooser hook before any URL is loaded.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ActivityManager.getInstance().putActivity(this);
        aCache = ACache.get(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setStatusBar();
        // Tints the progress bar orange_primary. The bar starts hidden, and onProgressChanged
        // shows it while a page loads.
        webBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.orange_primary), PorterDuff.Mode.SRC_IN);
        webBar.setVisibility(View.GONE);
        webview.setWebViewClient(new WebViewClient() {
            // Time the current page began loading; onPageStarted resets it.
            private long startMillis;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                LogUtils.d(TAG, "shouldInterceptRequest: s=" + s);
                //如果url是需要拦截的字体文件，则返回本地文件
                WebResourceResponse response = interceptRequest(s);
                if (response != null)
                    return response;
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
                LogUtils.d(TAG, "onLoadResource: url=" + s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading: url=" + url);
                // Every branch below returns true, so the WebView never follows a link by itself.
                // Pages that stay in the view are loaded explicitly with view.loadUrl, and the
                // rest go to native screens or other apps. The checks run in order, so a tel: link
                // is never treated as a questionnaire or a video.
                if (url.startsWith("tel:")) {
                    // substring(4) drops the "tel:" prefix, so "tel:123" dials "123".
                    String phoneNumber = url.substring(4);
                    GoUtils.callPhonenumber(WebInnerActivity.this, phoneNumber);
                    return true;
                }
                //调查问卷  拦截
                if (url.contains("/web-extend/mobile/html/ques/quesList.html") || url.contains("question.html")) {
                    // Questionnaire pages load only when VisitorCheck.checkVistor returns false;
                    // when it returns true the navigation is consumed and nothing loads.
                    if (!VisitorCheck.checkVistor(getContext())) {
                        String append = "";
                        // Adds the customer id and the current_service setting, which is -1 when
                        // unset. A URL that already has release_channels_cd=20 and service_id gets
                        // nothing. A URL with the channel but no service_id gets cust_id and
                        // service_id, and one without the channel gets all three:
                        // ".../question.html?id=5" becomes
                        // ".../question.html?id=5&release_channels_cd=20&cust_id=C&service_id=S".
                        if (url.contains("release_channels_cd=20")) {
                            if (!url.contains("service_id")) {
                                append = "cust_id=" + GetInfoTool.getCustId() + "&service_id=" + SPUtils.getLongConfig("current_service", -1L);
                            }
                        } else {
                            append = "release_channels_cd=20" + "&cust_id=" + GetInfoTool.getCustId() + "&service_id=" + SPUtils.getLongConfig("current_service", -1L);
                        }

                        if (!TextUtils.isEmpty(append)) {
                            // The joiner depends on whether a query string already exists: "?" for
                            // the first parameter, "&" after that.
                            if (url.contains("?")) {
                                url = url + "&" + append;
                            } else {
                                url = url + "?" + append;
                            }
                        }
                        view.loadUrl(url);
                    }
                    return true;
                }

                // The extension is whatever follows the last dot. ".../clip.MP4" gives "MP4",
                // which matches because case is ignored, while ".../clip.mp4?t=1" gives "mp4?t=1"
                // and matches nothing. A matching link is opened with ACTION_VIEW and type
                // video/mp4, whatever its actual extension.
                String[] ends = url.split("\\.");
                //mp4等文件交给系统播放器播放
                if (ends[ends.length - 1].equalsIgnoreCase("mp4") ||
                        ends[ends.length - 1].equalsIgnoreCase("avi") ||
                        ends[ends.length - 1].equalsIgnoreCase("wmv") ||
                        ends[ends.length - 1].equalsIgnoreCase("mkv") ||
                        ends[ends.length - 1].equalsIgnoreCase("mov") ||
                        ends[ends.length - 1].equalsIgnoreCase("rm") ||
                        ends[ends.length - 1].equalsIgnoreCase("3gp") ||
                        ends[ends.length - 1].equalsIgnoreCase("flv") ||
                        ends[ends.length - 1].equalsIgnoreCase("mpg") ||
                        ends[ends.length - 1].equalsIgnoreCase("rmvb")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                    return true;
                }

                // Only the face-list address and host addresses stay in this WebView; all other
                // links leave it.
                if (url.contains("//face.partner.example:5202/#/facelist") || isHostUrl(url)) {
                    view.loadUrl(url);
                    return true;
                } else {
                    String e_commerce_url = SPUtils.getStr("e_commerce_url", "");
                    String marketUrl = TextUtils.isEmpty(e_commerce_url) ? "1xxyy1" : e_commerce_url.split("://")[1];
                    if (url.contains(marketUrl)) {
                        GoUtils.goEcommercePage(WebInnerActivity.this, url);
                        return true;
                    } else {
                        GoUtils.goExternalBrowser(WebInnerActivity.this, url, "", "", 1);
                        return true;
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Records the address for getToken's host check and picks a status bar colour.
                // Three page paths get their own colours, the invoice page with alpha 128, and
                // every other page goes back to the default through setStatusBar.
                super.onPageStarted(webView, s, bitmap);
                LogUtils.d(TAG, "onPageStarted:" + s);
                currentPageUrl = s;
                startMillis = System.currentTimeMillis();
                if (s.contains("/web-cust/mobile/proprietor/invoice/invoice-detail.html")) {
                    XStatusBar.setColor(WebInnerActivity.this, getResources().getColor(R.color.status_dzfp), 128);
                } else if (s.contains("/web-cust/mobile/proprietor/openQuestionAnswer/questionDetail.html")) {
                    XStatusBar.setColor(WebInnerActivity.this, getResources().getColor(R.color.gkwd_item_title_bg_blue), 0);
                } else if (s.contains("/web-bus/mobile/proprietor/propertyPayManage/billPayList.html")) {
                    XStatusBar.setColor(WebInnerActivity.this, getResources().getColor(R.color.status_wyjf), 0);
                } else {
                    setStatusBar();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtils.d(TAG, "onPageFinished:" + url);
                // Takes the title from the finished document. It then injects a script that
                // rewrites every link with target _blank to _self, so those links navigate this
                // same view and pass through shouldOverrideUrlLoading rather than asking for a new
                // window.
                tvTitle.setText(webview.getTitle());
                //把target为_blank的链接改为在当前页打开
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
            }

        });

        webview.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // The bar tracks progress from 0 to 100 and is hidden only at exactly 100.
                super.onProgressChanged(webView, i);
                webBar.setProgress(i);
                if (i == 100) {
                    webBar.setVisibility(View.GONE);
                } else {
                    webBar.setVisibility(View.VISIBLE);
                }
            }
        });


        // The bridge receives this activity as its VoiceCallBack, so JSApi.startVoice ends up in
        // voiceStart below.
        webview.addMyJavascriptInterface(new JSApi(this));

        webview.setActivity(this);
        // Installs the file-chooser hook that asks the page for its upload limit; see
        // setMaxUploadSize().
        pageFinishedTask();
        // Start routing: a data URI goes to checkOutUrl. Without one, an int extra "type" equal to
        // 2 loads the "url" extra through goLoadOutUrl, and any other value goes through
        // goLoadUrl.
        String uri = getIntent().getDataString();
        if (uri == null || TextUtils.isEmpty(uri)) {
            int from = getIntent().getIntExtra("type", 0);
            if (from == 2) {
                String url = getIntent().getStringExtra("url");
                goLoadOutUrl(savedInstanceState, url);
            } else {
                goLoadUrl(savedInstanceState);
            }

        } else {
            checkOutUrl(savedInstanceState, uri);
        }
        // The title-bar back icon steps back through page history and closes the screen only when
        // no history is left. Unlike goBack, it skips the relaunch check.
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
        tvTitle.setText(webview.getTitle());

        // Uses the URL the view reports right after loading started. On the face-list page the
        // share icon is hidden, and on the inspector page the whole title bar is hidden. Elsewhere
        // a tap shares the view's current URL together with the title field.
        String url = webview.getUrl();
        if (StringUtils.isNotEmpty(url) && url.contains("http://face.partner.example:5202/#/facelist")) {
            ImageView ivRight = findViewById(R.id.iv_right);
            ivRight.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(url) && url.contains("https://o2o.vendor.example//dist/index.html#/?type=inspector")) {
                rlTitle.setVisibility(View.GONE);
            }
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Share(WebInnerActivity.this).shareOutUrl(webview.getUrl(), title);
                }
            });
        }

    }

    /**
     * Any request URL containing "PINGFANG" is answered with the bundled asset
     * PINGFANG_REGULAR.TTF, and the opened stream is handed to the WebResourceResponse. If nothing
     * matches or the asset cannot be opened, it returns null and the request goes out normally.
     */
    private WebResourceResponse interceptRequest(String url) {
        try {
            if (url.contains("PINGFANG")) {
                InputStream is = getResources().getAssets().open("PINGFANG_REGULAR.TTF");
                WebResourceResponse response = new WebResourceResponse(
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("TTF"), "UTF-8", is);
                return response;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean interceptUrlLoading() {
        return false;
    }

    private boolean isHostUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(NetUrl.HOST_URL)) {
            return false;
        }
        if (url.startsWith(NetUrl.HOST_URL)) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(NetUrl.HOST_URL);
    }

    private void goLoadUrl(Bundle savedInstanceState) {
        // Reads the token, the current service id (also kept in serviceId for openImagePage), a
        // random value from 0 to 99 and the last account's phone number before the URL is built
        // from the required "url" extra.
        ACache aCache = ACache.get(getContext());
        token = CacheHelper.getToken();
        serviceId = CacheHelper.getCurrentServiceId(aCache);
        int random = new Random().nextInt(100);
        String telephone = CacheHelper.getLastAccount(ACache.get(getContext()));

        String url = getIntent().getStringExtra("url");
        // The title bar is shown only for the face-list page; every other page starts with it
        // hidden.
        if (url.contains("//face.partner.example:5202/#/facelist")) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }

        // The token cookie is set for every page before loading; only the query parameter below
        // depends on isHostUrl.
        CookieUtil.setCookie(token, this);

        // Face-list URLs get telephone, item_id and random after a "?", whatever the URL already
        // holds. Other URLs get user_type=21 and service_id, plus token only for host URLs:
        // "H/a.html?x=1" with service 7 becomes "H/a.html?x=1&user_type=21&service_id=7&token=T".
        if (url.contains("//face.partner.example:5202/#/facelist")) {
            url += "?telephone=" + telephone + "&item_id=" + serviceId + "&random=" + random;
            Log.e("TAG", "goLoadOutUrl1: " + url);
        } else {
            String tokenParam = isHostUrl(url) ? "&token=" + token : "";
            if (url.contains("?")) {
                url += "&user_type=21&service_id=" + serviceId + tokenParam;
            } else {
                url += "?user_type=21&service_id=" + serviceId + tokenParam;
            }

            // record_type is appended with "&", which works because the step above always added a
            // query string.
            if (url.contains("/web-cust/mobile/proprietor/mobileDoor/mobileDoorList.html")) {
                url += "&record_type=1";
            }
        }
        // When the activity is recreated, the history saved in onSaveInstanceState is restored
        // instead of loading the freshly built URL, so the parameters above are not applied again.
        if (savedInstanceState != null)
            webview.restoreState(savedInstanceState);
        else
            webview.loadUrl(url);

    }

    /**
     * Follows the goLoadUrl pattern for a URL passed in by the caller: token cookie, user_type=21,
     * and token in the query only for host URLs. It adds no service_id and leaves serviceId
     * untouched. Example: "H/p" becomes "H/p?user_type=21&token=T".
     */
    private void goLoadOutUrl(Bundle savedInstanceState, String url) {
        ACache.get(getContext());
        token = CacheHelper.getToken();

        CookieUtil.setCookie(token, this);
        String tokenParam = isHostUrl(url) ? "&token=" + token : "";
        if (url.contains("?")) {
            url += "&user_type=21" + tokenParam;
        } else {
            url += "?user_type=21" + tokenParam;
        }

        if (savedInstanceState != null) {
            webview.restoreState(savedInstanceState);
        } else {
            webview.loadUrl(url);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume is skipped while the static isVoder flag is true, but onPause always
        // reports.
        if (!isVoder) {
            MobclickAgent.onResume(this);
        }

        // Set by goUserInfoDetailPage and goNativePage. Coming back from the native screen they
        // opened asks the page to reload once through its pageReload handler, and then the flag is
        // cleared.
        if (isDoingPointsTask) {
            webview.callHandler("pageReload", null);
            isDoingPointsTask = false;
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
        LogUtils.d(TAG, "销毁:onDestory");
        // Reverses onCreate: unregisters from EventBus, removes this activity from ActivityManager
        // by class name, then detaches and destroys the WebView.
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().delActivity(getClass().getName());
        if (webview != null) {
            webview.removeAllViews();
            webview.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is always consumed here; goBack decides between page history and
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下回退键
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so every instance of this screen shares one value; here it is read only in onResume.
     */
    public static boolean isVoder = false;
    /**
     * Assigned in onCreate; JSApi.getService and getCust read the current service and customer
     * from it.
     */
    private ACache aCache;

    /**
     * Steps back in WebView history when it can. Otherwise it closes the screen, and before that
     * starts the app's launch intent when isFromOut is set and IndexActivityNew is not alive.
     */
    private void goBack() {
        if (webview.canGoBack()) {
            webview.goBack();//返回上一页面
        } else {
            int from = getIntent().getIntExtra("from", 0);
            if (isFromOut && !ActivityCollector.isActivityExist(IndexActivityNew.class)) {
                Context context = getApplicationContext();
                Intent startIntent = context.getPackageManager().getLaunchIntentForPackage("com.pritatra");
                startActivity(startIntent);
            }
            finish();
        }
    }

    /**
     * Methods the page calls by name through the bridge. Each takes the page's JSON argument, and
     * any return value goes back to the caller. Results that arrive later, such as payment, share
     * or voice outcomes, are pushed back through webview.callHandler rather than returned.
     */
    public class JSApi {
        private VoiceCallBack voiceCallBack;

        public JSApi(VoiceCallBack voiceCallBack) {
            this.voiceCallBack = voiceCallBack;
        }

        @JavascriptInterface
        public String previewDocument(JSONObject jsonObject) {
            try {
                String attachmentName = jsonObject.getString("attachment_name");
                String attachmentUrl = jsonObject.getString("attachment_url");
                if (!TextUtils.isEmpty(attachmentUrl) && !TextUtils.isEmpty(attachmentName)) {
                    Intent intent = new Intent(WebInnerActivity.this, PreviewDocumentActivity.class);
                    intent.putExtra("docName", attachmentName);
                    intent.putExtra("docUrl", attachmentUrl);
                    startActivity(intent);
                } else {
                    XToast.normal("附件名称与地址不能为空");
                }
            } catch (Exception e) {
                e.printStackTrace();
                XToast.normal("js:调用方法previewDocument异常:" + e.toString());
            }
            return "1";
        }

        @JavascriptInterface
        public boolean isVisitor() {
            // Returns VisitorCheck.checkVistor's answer unchanged.
            boolean checkVistor = VisitorCheck.checkVistor(WebInnerActivity.this);
            return checkVistor;
        }


        @JavascriptInterface
        public String login(JSONObject jsonObject) {
            // Returns BusUtils.checkWebLoginParams's answer for the page's parameters, then opens
            // LoginByPasswordActivity. If either step throws, the page gets a fixed JSON reply
            // with RC 9999 instead.
            String response;
            try {
                String parseParams = jsonObject.toString();
                response = BusUtils.checkWebLoginParams(parseParams);
                Intent intent = new Intent(getContext(), LoginByPasswordActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                response = "{\"MSG\":\"未知错误\",\"RC\":\"9999\"}";
                XToast.normal("js登录接口调用失败:" + e.toString());
            }
            return response;
        }

        @JavascriptInterface
        public String isLogin(JSONObject jsonObject) {
            // Answers "1" or "0" from LoginSerivce.checkIsLogin; the argument is ignored.
            return LoginSerivce.checkIsLogin() ? "1" : "0";
        }

        @JavascriptInterface
        public int goHouseIdentification(JSONObject jsonObject) {
            // Clears GlobalFlage.isNewUserRegister and opens Register1XZSFActivity with from=2; it
            // always returns 1.
            Intent intent = new Intent(getContext(), Register1XZSFActivity.class);
            intent.putExtra("from", 2);
            GlobalFlage.isNewUserRegister = false;
            startActivity(intent);
            return 1;
        }

        @JavascriptInterface
        public int goUserInfoDetailPage(JSONObject jsonObject) {
            // Setting the flag before leaving makes onResume call the page's pageReload handler on
            // return.
            isDoingPointsTask = true;
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            startActivity(intent);
            return 1;
        }

        @JavascriptInterface
        public void showAlertWithMessage(JSONObject jsonObject) {
            // A null argument is ignored, and a missing msg key shows an error toast instead.
            if (jsonObject == null) {
                return;
            }
            try {
                String msg = jsonObject.getString("msg");
                XToast.normal(msg);
            } catch (JSONException e) {
                XToast.error("showAlertWithMessage参数解析异常");
            }
        }


        @JavascriptInterface
        public String getService(JSONObject jsonObject) {
            // Reads the current service from aCache on every call and returns the long as decimal
            // text.
            long currentServiceId = CacheHelper.getCurrentServiceId(aCache);
            LogUtils.d(TAG, "通过js方法获取当前服务中心id=" + currentServiceId);
            return "" + currentServiceId;
        }

        @JavascriptInterface
        public String getCust(JSONObject jsonObject) {
            // String concatenation turns a null result into the text "null" for the page.
            String currCust = CacheHelper.getCurrCustStr(aCache);
            LogUtils.d(TAG, "客户信息:" + currCust);
            return "" + currCust;
        }
        @JavascriptInterface
        public String getToken(JSONObject jsonObject) {
            // Gives the token only to pages whose current address passes isHostUrl. Any other
            // page, or a call before the first onPageStarted, gets "".
            if (!isHostUrl(currentPageUrl)) {
                return "";
            }
            return CacheHelper.getToken();
        }


        /**
         * 返回主页
         *
         * @param jsonObject
         */
        @JavascriptInterface
        public void backToTabbar(JSONObject jsonObject) {
            try {
                // Maps sign to a main-screen tab: home 0, serve 1, enjoy 2, business 3, my 4; any
                // other value or a missing sign does nothing. The events are sticky, so a receiver
                // that registers later still gets the last one. This screen stays open.
                if (jsonObject.has("sign")) {
                    String sign = jsonObject.getString("sign");
                    if ("home".equals(sign)) {//主页
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                    }
                    if ("serve".equals(sign)) {//服务

                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(1));
                    }
                    if ("enjoy".equals(sign)) {//优惠
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(2));
                    }
                    if ("business".equals(sign)) {//业务办理
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(3));
                    }
                    if ("my".equals(sign)) {//个人中心
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(4));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goNativePage(JSONObject jsonObject) {
            // The reload flag is set on every call, even for unknown codes and for codes that
            // close this screen.
            isDoingPointsTask = true;
            try {
                if (jsonObject.has("page_code")) {
                    // Codes 010 to 040 and 060 open native screens on top of this one, and 050
                    // just closes it. Codes 051 to 055 close it and post a sticky tab switch to
                    // positions 0 to 4 in order. A missing page_code or an unmatched code opens
                    // nothing.
                    String pageCode = jsonObject.getString("page_code");
                    if ("010".equals(pageCode)) {
                        Intent intent = new Intent(getContext(), SQHDListActivity.class);
                        startActivity(intent);
                    } else if ("020".equals(pageCode)) {
                        Intent intent = new Intent(getContext(), LLFXListActivity.class);
                        startActivity(intent);
                    } else if ("030".equals(pageCode)) {
                        Intent intent = new Intent(getContext(), ESXZListActivity.class);
                        startActivity(intent);
                    } else if ("040".equals(pageCode)) {
                        Intent intent = new Intent(getContext(), SQYSListActivity.class);
                        startActivity(intent);
                    } else if ("050".equals(pageCode)) {
                        finish();
                    } else if ("051".equals(pageCode)) {
                        finish();
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(0));
                    } else if ("052".equals(pageCode)) {
                        finish();
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(1));
                    } else if ("053".equals(pageCode)) {
                        finish();
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(2));
                    } else if ("054".equals(pageCode)) {
                        finish();
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(3));
                    } else if ("055".equals(pageCode)) {
                        finish();
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(4));
                    } else if ("060".equals(pageCode)) {//蓝牙开门
                        Intent intent = new Intent(getContext(), BLEOpenDoorActivity.class);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "js interface goNativePage() 调用异常:" + e.toString());
            }
        }

        @JavascriptInterface
        public void backToMain(JSONObject jsonObject) {
            // Reached from outside with no IndexActivityNew, it starts the launch intent and
            // ignores sign. Otherwise it closes the screen and sign picks one sticky refresh
            // event: neighborhoodCircle and neighborhoodHelp both post UPDATE_LLFX_LIST_NEW,
            // secondHandSpare posts UPDATE_ESXZ_LIST_NEW, and gkwd_list posts a GKWDEvent.
            if (isFromOut && !ActivityCollector.isActivityExist(IndexActivityNew.class)) {
                Context context = getApplicationContext();
                Intent startIntent = context.getPackageManager().getLaunchIntentForPackage("com.pritatra");
                startActivity(startIntent);
                finish();
            } else {
                finish();
                try {
                    if (jsonObject.has("sign")) {
                        String sign = jsonObject.getString("sign");
                        if ("neighborhoodCircle".equals(sign)) {
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LLFX_LIST_NEW));
                        }
                        if ("neighborhoodHelp".equals(sign)) {
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LLFX_LIST_NEW));
                        }
                        if ("secondHandSpare".equals(sign)) {//二手闲置
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_ESXZ_LIST_NEW));
                        }
                        if ("gkwd_list".equals(sign)) {//公开问答
                            EventBus.getDefault().postSticky(new GKWDEvent(GKWDEvent.Event.UPDATE_LIST_GKWD));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public String openImagePage(JSONObject jsonObject) {
            LogUtils.d(TAG + ":JSApi:openImagePage");
            try {
                // imgs is a comma-separated list and index is the starting picture, default 0:
                // "a.jpg,b.jpg" with index 1 opens the viewer on b.jpg. A missing imgs key, or any
                // other exception, is swallowed silently.
                String imgs = jsonObject.getString("imgs");
                int index = 0;
                if (jsonObject.has("index")) {
                    index = jsonObject.getInt("index");
                }
                if (!TextUtils.isEmpty(imgs)) {
                    String[] split = imgs.split(",");
                    GoUtils.openImagePage(getContext(), split, index, false);
                } else {
                    XToast.warning("没有可打开的图片");
                }
            } catch (Exception e) {
            }

            // Returns serviceId as text in every case; it is 0 unless goLoadUrl set it.
            return "" + serviceId;
        }

        @JavascriptInterface
        public void initiatePay(JSONObject jsonObject) {//唤起支付宝
            try {
                // A missing order key only shows a toast, and no payment starts.
                final String order = jsonObject.getString("order");

                // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread.
                // Its result map is posted to mHandler with SDK_PAY_FLAG_ALI, which hands it to
                // the page on the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(WebInnerActivity.this);
                        Log.i("response", order);
                        Map<String, String> result = alipay.payV2(order, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG_ALI;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (JSONException e) {
                XToast.error("支付宝支付参数解析异常");
            }
        }

        @JavascriptInterface
        public void initiateSPay(JSONObject jsonObject) {//唤起微信支付
            try {
                // Needs a non-empty token_id. The request carries the plugin's WX_APP_TYPE trade
                // type and App.WX_ID. Nothing is returned to the page here; onEvent is where a
                // PAY_WX_CALLBACK result is passed to wechatCallBack. JSON errors are swallowed.
                if (jsonObject.has("token_id") && !TextUtils.isEmpty(jsonObject.getString("token_id"))) {
                    String tokenId = jsonObject.getString("token_id");
                    LogUtils.d(TAG, "支付:initiateSPay:token_id" + tokenId);
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(tokenId);
                    msg.setTradeType(MainApplication.WX_APP_TYPE);
                    msg.setAppId(App.WX_ID);
                    LogUtils.d(TAG, "支付:initiateSPay:RequestMsg" + msg.toString());
                    PayPlugin.unifiedAppPay(WebInnerActivity.this, msg);
                } else {
                    Toast.makeText(WebInnerActivity.this, "支付参数不能为空", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
            }
        }

        @JavascriptInterface
        public void initiateLPay(JSONObject jsonObject) {//唤起建行龙支付
            try {

                // type is cleared first, so a failed parse never leaves a previous payment's type
                // behind. Double quotes are removed from the order before it becomes the platform
                // parameters.
                type = "";
                String order = jsonObject.getString("order").replaceAll("\"", "");
                type = jsonObject.getString("type");
                Log.i("response", "response：" + order + ":::type:" + type);
                // Both CCB entry points share listener. Its onSuccess posts SDK_PAY_FLAG_CCBPAY to
                // mHandler, where type chooses the page callback.
                final CcbPayPlatform platform = new CcbPayPlatform.Builder()
                        .setActivity(WebInnerActivity.this)
                        .setListener(listener)
                        .setParams(order)
                        .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)//APP_OR_H5_PAY：APP优先，如果没有安装建行龙支付APP则走H5支付
                        .build();

                platform.pay();
            } catch (JSONException e) {
                XToast.error("建行龙支付参数解析异常");
            }
        }

        @JavascriptInterface
        public void initiateApay(JSONObject jsonObject) {//唤起支付宝支付
            try {
                // Only orders that start with "alipays", in any letter case, are acted on; other
                // values do nothing.
                String order = jsonObject.getString("order").replaceAll("\"", "");
                Log.i("response", order);
                if (order.toLowerCase().startsWith("alipays")) {
                    try {
                        // The order is parsed as an intent URI. Adding CATEGORY_BROWSABLE and
                        // clearing component and selector drops any explicit target named in the
                        // string, so only matching browsable activities can receive it. If none
                        // can start, the toast asks the user to install the app.
                        final Intent intent = Intent.parseUri(order, Intent.URI_INTENT_SCHEME);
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
        public void initiateUPay(JSONObject jsonObject) {//唤起建行银联支付
            try {
                type = "";
                // Same flow as initiateLPay, but through CcbPayUnionPlatform and with no pay
                // style; the same type field and listener carry the result.
                String order = jsonObject.getString("order").replaceAll("\"", "");
                type = jsonObject.getString("type");
                Log.i("response", "response：" + order + ":::type:" + type);

                final CcbPayUnionPlatform platform = new CcbPayUnionPlatform.Builder()
                        .setActivity(WebInnerActivity.this)
                        .setListener(listener)
                        .setParams(order)
                        .build();

                platform.pay();
            } catch (JSONException e) {
                XToast.error("建行银联支付参数解析异常");
            }
        }


        @JavascriptInterface
        public Object getWXAppId(JSONObject jsonObject) {//获取微信appId
            // Returns a JSON string with the single key app_id, built with fastjson rather than
            // org.json.
            com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
            jo.put("app_id", App.WX_ID);
            return jo.toJSONString();
        }


        @JavascriptInterface
        public void shareOpen(JSONObject jsonObject) {
            LogUtils.d("分享数据:shareOpen:" + jsonObject);
            if (jsonObject != null) {
                try {
                    // Missing keys become null before being passed to Share.shareNormal. The share
                    // result code is sent back to the page's shareCallBack handler.
                    String imgUrl = jsonObject.has("imgUrl") ? jsonObject.getString("imgUrl") : null;
                    String url = jsonObject.has("url") ? jsonObject.getString("url") : null;
                    String title = jsonObject.has("title") ? jsonObject.getString("title") : null;
                    String desc = jsonObject.has("content") ? jsonObject.getString("content") : null;
                    Share share = new Share(WebInnerActivity.this);
                    share.setShareCallback(new Share.ShareCallback() {
                        @Override
                        public void onResult(int code) {
                            webview.callHandler("shareCallBack", new Object[]{code});
                        }
                    });
                    share.shareNormal(imgUrl, url, title, desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void shareOpenDoorQR(JSONObject jsonObject) {
            LogUtils.d("分享数据:shareOpenDoorQR:" + jsonObject.toString());
            try {
                // A missing or empty url stops with a toast. Otherwise the whole argument goes to
                // ShareDoorQRActivity as a JSON string in the data extra.
                if (!jsonObject.has("url") || TextUtils.isEmpty(jsonObject.getString("url"))) {
                    Toast.makeText(WebInnerActivity.this, "分享二维码参数url不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (jsonObject != null) {
                    Intent intent = new Intent(WebInnerActivity.this, ShareDoorQRActivity.class);
                    intent.putExtra("data", jsonObject.toString());
                    startActivity(intent);
                }
            } catch (JSONException e) {

            }
        }


        @JavascriptInterface
        public void startVoice(JSONObject jsonObject) {
            // Goes through the VoiceCallBack given to the constructor, which is this activity, so
            // voiceStart moves the work onto the UI thread.
            voiceCallBack.voiceStart();
        }

        @JavascriptInterface
        public void logout(JSONObject jsonObject) {
            // Posted to the main looper so the logout and finish run on the UI thread rather than
            // on the bridge thread that called it.
            new android.os.Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    LoginSerivce.logout(WebInnerActivity.this);
                    finish();
                }
            });
        }

        /**
         * Records in the cache that the H5 register page was reached, then closes this screen.
         */
        @JavascriptInterface
        public void logoutAutoLogin(JSONObject jsonObject) {
            //记录已经跳转过h5注册页面
            HomeInfoCacheHelper.h5RegisterFinishedFlag(ACache.get(WebInnerActivity.this));
            finish();
        }

        /**
         * 将缓存中当前客户的is_visitor改为0
         *
         * @param jsonObject
         */
        @JavascriptInterface
        public void houseAuthSuccess(JSONObject jsonObject) {
            // Reads the cached current customer JSON, sets is_visitor to "0" and saves it back.
            // saveCurrCust is the last step, so any exception before it leaves the cache
            // unchanged, and the exception is swallowed.
            LogUtils.d(TAG + ":JSApi:houseAuthSuccess");
            try {
                ACache aCache = ACache.get(WebInnerActivity.this);
                String curr_cust_str = CacheHelper.getCurrCustStr(aCache);
                com.alibaba.fastjson.JSONObject currCust = com.alibaba.fastjson.JSONObject.parseObject(curr_cust_str);
                currCust.put("is_visitor", "0");
                CacheHelper.saveCurrCust(aCache, currCust);
            } catch (Exception e) {
            }

        }

        @JavascriptInterface
        public void setMaxUploadSize(JSONObject jsonObject) {
            try {
                // Passes the page's size straight to the view; a missing or non-integer size is
                // ignored. Unlike setMaxUploadSize() below, values of 0 or less are not replaced.
                int size = jsonObject.getInt("size");
                webview.setMaxUploadSize(size);
            } catch (Exception e) {
            }

        }

        @JavascriptInterface
        public void setExtraInfo(JSONObject jsonObject) {
            try {
                // The argument goes to the view unchanged, and exceptions are swallowed.
                webview.setExtraInfo(jsonObject);
            } catch (Exception e) {
            }
        }

        /**
         * 消息数变化通知
         */
        @JavascriptInterface
        public void sys_msg_change(JSONObject jsonObject) {
            try {
                // Posted without sticky, so only subscribers registered at that moment see the new
                // count; a missing num does nothing.
                if (jsonObject.has("num")) {
                    int num = jsonObject.getInt("num");
                    EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.UPDATE_NOTIFICATION).setNotificationNum(num));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 通知切换服务中心
         */
        @JavascriptInterface
        public void doChangeService(JSONObject jsonObject) {
            try {
                // service_id is required. The sticky JS_CHANGE_SERVICEID event also reaches later
                // subscribers. This screen's own serviceId is not changed.
                long curService = jsonObject.getLong("service_id");
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID).setServiceId(curService));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转pdf预览
         *
         * @param jsonObject
         */
        @JavascriptInterface
        public void openPDF(JSONObject jsonObject) {
            try {
                // A missing pdf_url key is only logged and an empty one shows a toast; otherwise
                // PDFScanActivity opens with the URL.
                String pdf_url = jsonObject.getString("pdf_url");
                if (TextUtils.isEmpty(pdf_url)) {
                    XToast.warning("电子发票链接为空");
                    return;
                }
                Intent intent = new Intent(WebInnerActivity.this, PDFScanActivity.class);
                intent.putExtra("pdf_url", pdf_url);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public String getPackageName(JSONObject jsonObject) {
            // This method and the two below return fixed literals rather than values read from the
            // installed package.
            return "com.pritatra";
        }

        @JavascriptInterface
        public String getVersionCode(JSONObject jsonObject) {
            return "41";
        }

        @JavascriptInterface
        public String getVersionInfo(JSONObject jsonObject) {
            return "4.6.1";
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image pick, crop and file-choose results go back to the WebView, and every other request
        // code goes to the sharing SDK through UMShareAPI.
        if (requestCode == REQUEST_CODE_IMAGE_CHOSE || requestCode == REQUEST_CODE_IMAGE_CROP) {
            LogUtils.d(TAG + ":Album onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode);
            webview.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            webview.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtils.d("umeng onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Request codes matched in onActivityResult.
     */
    public static final int REQUEST_CODE_IMAGE_CHOSE = 999;
    public static final int REQUEST_CODE_IMAGE_CROP = 222;
    public static final int REQUEST_CODE_CHOOSE = 666;


    @Override
    public void voiceStart() {
        // Called from JSApi.startVoice on the bridge thread, so the recogniser is created and
        // started on the UI thread. Each call makes a new VoiceXF, with this activity as both its
        // context and its result callback.
        WebInnerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VoiceXF voiceXF = new VoiceXF(WebInnerActivity.this, WebInnerActivity.this);
                voiceXF.startVoice();
            }
        });

    }

    @Override
    public void voiceResult(String voice) {
        // Passes the recognised text to the page's voiceCallBack handler.
        webview.callHandler("voiceCallBack", new Object[]{voice});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history so goLoadUrl and goLoadOutUrl can restore it from the bundle after
        // recreation.
        webview.saveState(outState);
    }

    private void pageFinishedTask() {
        // Each time the view opens its file chooser, setMaxUploadSize() asks the page for a fresh
        // limit.
        webview.setOpenFileChose(new DWebView2.OpenFileChose() {
            @Override
            public void onOpenFileChose() {
                setMaxUploadSize();
            }
        });
    }

    /**
     * Last limit passed to the view. It starts at 9 and is reset to 9 whenever the page reports 0
     * or less.
     */
    int maxUploadSize=9;
    private void setMaxUploadSize() {
        // The page's getMaxUploadSize answer comes back asynchronously as a string. "3" sets 3,
        // "0" or "-2" fall back to 9, and text that is not a number keeps the previous value; in
        // each case the result is then applied to the view.
        webview.callHandler("getMaxUploadSize", new Object[]{}, new CompletionHandler() {
            @Override
            public void complete(String s) {
                // Nothing is applied if the webview field is null when the answer arrives.
                if (webview != null) {
                    try {
                        int i = Integer.parseInt(s);
                        maxUploadSize=i;
                        if (maxUploadSize<=0){//防止返回的值不大于0导致不能上传
                            maxUploadSize=9;
                        }
                    } catch (Exception e) {
                    }
                    webview.setMaxUploadSize(maxUploadSize);
                }
            }
        });
    }

    public void loadVoider(String url) {

        // The file name is the last path segment, so ".../media/clip.mp4" is saved as clip.mp4 in
        // the video folder of the external cache. A cached file opens directly; otherwise it is
        // downloaded first behind a loading dialog that cannot be cancelled.
        String[] names = url.split("\\/");
        final String name = names[names.length - 1];
        File saveFile = new File(getExternalCacheDir() + "/video/" + name);

        if (!saveFile.exists()) {
            final XLoadingDialog dialog = new XLoadingDialog(this);
            dialog.setCanceled(false);
            dialog.show();
            // onDone dismisses the dialog and opens the saved file, and onFailure shows a toast
            // and dismisses it. Download progress is not displayed.
            HttpRequest.download(url, saveFile, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    dialog.setMessage("下载到本地...");
                    LogUtils.d(getClass().getSimpleName() + ":onStart");
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);

                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    XToast.normal("下载失败").show();
                    dialog.dismiss();
                }

                @Override
                public void onDone() {
                    super.onDone();
                    dialog.dismiss();
                    String videoPath = getExternalCacheDir() + "/video/" + name;
                    Intent intent = new Intent("com.cooliris.media.MovieView");
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Uri uri = Uri.parse(videoPath);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);

                }
            });
        } else {

            String videoPath = getExternalCacheDir() + "/video/" + name;
            Intent intent = new Intent("com.cooliris.me dia.MovieView");
            // As in the download branch, setAction overrides the constructor's action string.
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.parse(videoPath);
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);


        }
    }

    /**
     * Set by JSApi when it opens a native screen, and consumed once in onResume.
     */
    private boolean isDoingPointsTask = false;

    /**
     * Shared by initiateLPay and initiateUPay. onSuccess scans the result map and sends "Y" only
     * when the SUCCESS entry is exactly "Y": {SUCCESS=Y} gives "Y", while {SUCCESS=N} or a map
     * without SUCCESS gives "". Either way a message goes to mHandler, which chooses the page
     * callback by type.
     */
    CcbPayResultListener listener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            String success = "";
            Log.d("response", "接口请求成功--" + map);
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Log.d("response", "key --" + entry.getKey() + "  value --" + entry.getValue());
                if (entry.getKey().equals("SUCCESS")) {
                    if ("Y".equals(entry.getValue().toString())) {
                        //支付成功
                        success = entry.getValue().toString();
                    }
                }
            }
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG_CCBPAY;
            msg.obj = success;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFailed(String s) {
            // A failure is only logged; the page receives no callback for it.
            Log.d("response", "接口请求失败--" + s);
        }
    };

}
