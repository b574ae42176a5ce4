/*
 * Extends the Tencent X5 WebView with page settings, a two-way JavaScript bridge exposed as
 * window._dsbridge, and native image and video pickers for page uploads. Pages call
 * _dsbridge.call(methodName, jsonArgs), which finds a method on the object given to
 * addMyJavascriptInterface by reflection and returns its value either directly or later through a
 * named global JS function. Native code calls page functions with callHandler; results come back
 * through _dsbridge.returnValue and are matched by callID in handlerMap. For uploads,
 * webChromeClient stores the page's callback and onMyFileChoose opens a picker. The host must call
 * setActivity before any picker opens and forward its onActivityResult here, which answers and
 * clears the stored callback.
 */
package com.pritatra.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.vincent.videocompressor.VideoCompress;
import com.yanzhenjie.album.Album;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.pritatra.R;
import com.pritatra.activity.WebInnerActivity;
import com.pritatra.util.GoUtils;
import com.pritatra.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class DWebView2 extends WebView {
    /**
     * Used both as the name the bridge object is registered under and as the object named in the
     * returnValue script that callHandler builds, so the two always match.
     */
    public static final String BRIDGE_NAME = "_dsbridge";
    private static final String TAG = DWebView2.class.getSimpleName();
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private String APP_CACAHE_DIRNAME;
    private Uri mCapturedImageURI = null;
    /**
     * Single-URI callback from the older openFileChooser path; like mFilePathCallback, it is set
     * to null once answered, so each page request is answered at most once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private static final int FILECHOOSER_RESULT_CODE = 1;
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    /**
     * Only onProgressChanged is forwarded to this client.
     */
    WebChromeClient MyWebChromeClient;
    /**
     * Methods are looked up on this object's class at each bridge call; while it is null, every
     * call logs an error and returns "".
     */
    private Object jsb;
    private List<Uri> mSelected;
    /**
     * Used as the host for Matisse, GoUtils and the compression dialog, so it must be set before a
     * file chooser opens.
     */
    private Activity mActivity;

    public void setMyWebChromeClient(WebChromeClient MyWebChromeClient) {
        this.MyWebChromeClient = MyWebChromeClient;
    }
    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    /**
     * 实现与js的交互
     */
    public void addMyJavascriptInterface(Object jsb) {
        this.jsb = jsb;
    }

    /**
     * The version string only chooses how the accepted types are read. "4.1.1" checks the
     * acceptType string, "5.0" checks fileChooserParams, and any other value opens nothing. Image
     * types go to openChoseImagePage. Anything else opens a one-item Matisse video picker, whose
     * result comes back to onActivityResult under REQUEST_CODE_CHOOSE.
     */
    void onMyFileChoose(String androidOsVersion, WebChromeClient.FileChooserParams fileChooserParams, String acceptType) {
        if (androidOsVersion.equalsIgnoreCase("4.1.1")) {
            if (acceptType.contains("image/*")) {
                WebInnerActivity.isVoder = false;
                openChoseImagePage();
            } else {
                //选择视频
                WebInnerActivity.isVoder = true;
                // Portrait-only video grid with thumbnails at 0.85 scale; the selection and check
                // listeners only log.
                Matisse.from(mActivity)
                        .choose(MimeType.ofVideo(), false)
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize(getResources()
                                .getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .setOnSelectedListener((uriList, pathList) -> {
                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                        })
                        .showSingleMediaType(true)
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .autoHideToolbarOnSingleTap(true)
                        .setOnCheckedListener(isChecked -> {
                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                        })
                        .forResult(REQUEST_CODE_CHOOSE);
            }

        } else if (androidOsVersion.equalsIgnoreCase("5.0")) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                if (Arrays.asList(acceptTypes).contains("image/*")) {
                    WebInnerActivity.isVoder = false;
                    openChoseImagePage();
                } else {
                    WebInnerActivity.isVoder = true;
                    Matisse.from(mActivity)
                            .choose(MimeType.ofVideo(), false)
                            .countable(true)
                            .maxSelectable(1)
                            .gridExpectedSize(getResources()
                                    .getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .setOnSelectedListener((uriList, pathList) -> {
                                Log.e("onSelected", "onSelected: pathList=" + pathList);
                            })
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(isChecked -> {
                                Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                            })
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            } else {
                // With no accept types nothing is opened and mFilePathCallback stays pending until
                // the next chooser replaces it.
                XToast.normal("acceptType为空");
            }
        }

    }

    public DWebView2(Context context) {
        // Both constructors run init, so views made in code and views inflated from XML get the
        // same settings and bridge.
        super(context);
        init();
    }

    public DWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Installed in init; it passes progress on and takes over both file-chooser entry points.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (MyWebChromeClient != null) {
                MyWebChromeClient.onProgressChanged(view, newProgress);
            } else {
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            // Passes null params because the "4.1.1" branch reads only acceptType.
            onMyFileChoose("4.1.1", null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still waiting from an earlier chooser is answered with null before being
            // replaced, so that earlier request does not hang.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Log.i("info", fileChooserParams.toString());

            onMyFileChoose("5.0", fileChooserParams, "");
            // Returning true tells the WebView the result will come through filePathCallback,
            // which onActivityResult or compressVoide later answers.
            return true;
        }

        private void injectJs() {
        }
    };
    /**
     * Next id for callHandler; it advances only when a handler is registered.
     */
    int callID = 0;

    /**
     * Pending native handlers keyed by callID, added by callHandler and removed by returnValue,
     * which the page reaches through the bridge.
     */
    Map<Integer, CompletionHandler> handlerMap = new ConcurrentHashMap<>();

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = this.getSettings();
        settings.setUseWideViewPort(true);
        // The wide viewport plus overview mode makes wide pages start zoomed out to fit the view;
        // zoom by gesture stays on without on-screen buttons.
        settings.setLoadWithOverviewMode(true);// 当页面宽度大于WebView宽度时，缩小使页面宽度等于WebView宽度
        // 设置支持手势缩放
        settings.setSupportZoom(true);
        // 启用内置缩放装置
        settings.setBuiltInZoomControls(true);
        // 去除默认缩放按钮
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setJavaScriptEnabled(true);

        settings.setSavePassword(true);
        settings.setSupportMultipleWindows(true);

        CookieManager.getInstance().setAcceptThirdPartyCookies(this,true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The app cache lives in a "webcache" folder under the app's internal files directory.
        APP_CACAHE_DIRNAME = getContext().getFilesDir().getAbsolutePath() + "/webcache";       //设置缓存
        settings.setAppCachePath(APP_CACAHE_DIRNAME);
        settings.setAppCacheEnabled(true);                 //开启 Application Caches 功能
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        setWebContentsDebuggingEnabled(false);
        setWebChromeClient(webChromeClient);

        // Registered as window._dsbridge. Pages call call() for native methods and returnValue()
        // to answer callHandler.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String args) {
                if (jsb == null) {

                    Log.e("SynWebView", "Js bridge method called, but there is not a JavascriptInterface object, please set JavascriptInterface object first!");
                    return "";
                }
                Class<?> clazz = jsb.getClass();
                try {

                    // args must be a JSON object string; a parse error goes to the outer catch and
                    // the call returns "".
                    JSONObject arg = new JSONObject(args);
                    Boolean hasCB = false;
                    String cb = "";
                    Method method = null;
                    try {
                        // If args has "_dscbstub", its value names the global JS function that
                        // receives an async result. The key is removed so the target method never
                        // sees it, and a (JSONObject, CompletionHandler) signature is tried. If
                        // the key is missing or that signature does not exist, the one-argument
                        // signature is looked up. If that is also absent, the thrown exception
                        // reaches the outer catch. getDeclaredMethod only sees methods declared on
                        // jsb's own class.
                        cb = arg.getString("_dscbstub");
                        arg.remove("_dscbstub");
                        method = clazz.getDeclaredMethod(methodName, JSONObject.class, CompletionHandler.class);
                        hasCB = true;
                    } catch (Exception e) {
                        method = clazz.getDeclaredMethod(methodName, JSONObject.class);
                        hasCB = false;
                    }

                    if (method == null) {
                        String error = "ERROR! \n Not find method \"" + methodName + "\" implementation! ";
                        Log.e("SynWebView", error);
                        evaluateJavascript(String.format("alert(%s)", JSONObject.quote(error)));
                        return "";
                    }
                    // Only methods carrying @JavascriptInterface are invoked; any other match
                    // shows an alert in the page and returns "".
                    JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
                    if (annotation != null) {
                        // Lets non-public methods of jsb be invoked too.
                        method.setAccessible(true);
                        final String callback = cb;
                        Object retValue = hasCB ? method.invoke(jsb, arg, new CompletionHandler() {
                            @Override
                            public void complete(String retValue1) {
                                try {
                                    if (retValue1 == null) {
                                        retValue1 = "";
                                    }
                                    // URLEncoder turns spaces into "+", which decodeURIComponent
                                    // leaves as "+", so each "+" is swapped for "%20". For
                                    // example, "a b" becomes "a+b", then "a%20b", and decodes back
                                    // to "a b". A literal plus was already encoded as "%2B" and is
                                    // unaffected.
                                    retValue1 = URLEncoder.encode(retValue1, "UTF-8").replaceAll("\\+", "%20");
                                    String callbackKey = JSONObject.quote(callback);
                                    // Calls window[stub] with the decoded value and then deletes
                                    // it, so each stub fires once. evaluateJavascript moves the
                                    // call to the main thread if complete runs elsewhere.
                                    String execJs = String.format("window[%s](decodeURIComponent(\"%s\"));delete window[%s]", callbackKey, retValue1, callbackKey);
                                    evaluateJavascript(execJs);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }
                        }) : method.invoke(jsb, arg);
                        // The synchronous result handed back to JS is the value's toString(), or
                        // "" for void or null results.
                        return retValue == null ? "" : retValue.toString();
                    } else {
                        String error = "Method " + methodName + " is not invoked, since  it is not declared with JavascriptInterface annotation! ";
                        evaluateJavascript(String.format("alert('ERROR \\n' + %s)", JSONObject.quote(error)));
                        Log.e("SynWebView", error);
                        return "";
                    }
                } catch (Exception e) {
                    Log.e("SynWebView", "js报错method:"+methodName+e.toString());
                    return "";
                }
            }

            @JavascriptInterface
            public void returnValue(int id, String retValue) {
                // Reached from the script callHandler builds, carrying the id and the JS
                // function's result. The handler is completed and then removed; unknown or
                // already-used ids are ignored.
                CompletionHandler handler = handlerMap.get(id);
                if (handler != null) {
                    handler.complete(retValue);
                    handlerMap.remove(id);
                }
            }

        }, BRIDGE_NAME);
    }

    private void _evaluateJavascript(String script) {
        // KitKat and newer run the script directly; older systems fall back to a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    private void _evaluateJavascriptSync(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            // Unlike _evaluateJavascript, the older path goes through loadUrlSync and so is always
            // posted to the view's queue.
            loadUrlSync("javascript:" + script);
        }
    }

    public void evaluateJavascript(final String script) {
        // On the main thread the script runs at once; from any other thread it is posted to this
        // view's message queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            _evaluateJavascript(script);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    _evaluateJavascript(script);
                }
            });
        }
    }

    /**
     * 执行js代码，低版本系统下通过loadUrlSync加载
     */
    public void evaluateJavascriptSync(String script) {
        _evaluateJavascriptSync(script);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        super.clearCache(includeDiskFiles);
        // Also clears the WebView cache through Utils in addition to the X5 cache.
        Utils.clearCacheWebView(getContext());
    }

    /**
     * 通过post在主线程加载网页
     */
    public void loadUrlSync(final String url) {
        // Because the load is posted, the method returns before loading starts, even when called
        // on the main thread.
        this.post(new Runnable() {
            @Override
            public void run() {
                DWebView2.super.loadUrl(url);
            }
        });
    }

    /**
     * 通过post在主线程加载网页
     */
    public void loadUrlSync(final String url, final Map<String, String> additionalHttpHeaders) {
        this.post(new Runnable() {
            @Override
            public void run() {
                DWebView2.super.loadUrl(url, additionalHttpHeaders);
            }
        });
    }

    /**
     * 调用js 的无返回值方法
     */
    public void callHandler(String handlerName, Object[] args) {
        callHandler(handlerName, args, null);
    }

    /**
     * 调用js有回调方法
     *
     * @param handler    回调 返回值
     */
    public void callHandler(String methodName, Object[] args, CompletionHandler handler) {
        if (args == null) {
            args = new Object[0];
        }
        // Builds "name.apply(null,[args])". For example, callHandler("showMsg", new Object[]{"hi",
        // 3}, h) with callID 0 becomes _dsbridge.returnValue(0,showMsg.apply(null,["hi",3])). h is
        // stored under 0 and callID becomes 1. methodName must resolve from global scope.
        String script = String.format("%s.apply(null,%s)", methodName, new JSONArray(Arrays.asList(args)).toString());
        if (handler != null) {
            script = String.format("%s.returnValue(%d,%s)", BRIDGE_NAME, callID, script);
            handlerMap.put(callID++, handler);
        }
        evaluateJavascript(script);
    }

    /**
     * 打开文件选择时回调
     */
    public interface OpenFileChose {
        /**
         * Called in openChoseImagePage just before the image picker opens.
         */
        void onOpenFileChose();
    }

    /**
     * Together with request code 222, these results are read with Album.parseResult;
     * REQUEST_CODE_CHOOSE matches the Matisse request in onMyFileChoose.
     */
    private final static int CODE_CAMERA = 999;
    /**
     * Matisse
     */
    private final static int REQUEST_CODE_CHOOSE = 666;


    /** Tells the page's file chooser that no file was chosen. */
    private void receiveNoFile() {
        // Clearing both callbacks lets the next chooser start without a stale request.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The single-URI callback gets the first path and the array callback gets every path.
        // Result codes other than OK or CANCELED leave both callbacks pending.
        if (requestCode == CODE_CAMERA || requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> pathList = Album.parseResult(data);
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(Uri.fromFile(new File(pathList.get(0))));
                    mUploadMessage = null;
                }
                if (mFilePathCallback != null) {
                    Uri[] results = null;
                    results = new Uri[pathList.size()];
                    for (int i = 0; i < pathList.size(); i++)
                        results[i] = Uri.fromFile(new File(pathList.get(i)));
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

                receiveNoFile();
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {


                // Size is whole megabytes from available() with integer division. For example, 25
                // MB is over 20 and rejected, 8.5 MB gives 8 and is compressed, and 2.9 MB gives 2
                // and is sent as is. Whatever the size, mUploadMessage then gets the original
                // file. Any exception, such as an unreadable file or an empty list, answers null
                // through receiveNoFile.
                List<String> pathList = Matisse.obtainPathResult(data);

                try {
                    FileInputStream fis = new FileInputStream(new File(pathList.get(0)));
                    long size = fis.available() / (1024 * 1024);
                    fis.close();
                    if (size > 20) {
                        XToast.normal("视频文件超过20M,请重新选择上传视频");
                        receiveNoFile();
                    } else if (size > 2) {
                        compressVoide(size, pathList.get(0));
                    } else {
                        if (mFilePathCallback != null) {
                            Uri[] results = null;
                            results = new Uri[pathList.size()];
                            for (int i = 0; i < pathList.size(); i++)
                                results[i] = Uri.fromFile(new File(pathList.get(i)));
                            mFilePathCallback.onReceiveValue(results);
                            mFilePathCallback = null;
                        }
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(Uri.fromFile(new File(pathList.get(0))));
                        mUploadMessage = null;
                    }
                    return;
                } catch (Exception e) {
                    receiveNoFile();
                }


            } else if (resultCode == Activity.RESULT_CANCELED) {
                receiveNoFile();
            }
        }
    }

    /**
     * Notifies the listener, then opens the crop page only when extraInfo has croptx set to true.
     * A missing key or a null extraInfo throws, is swallowed, and falls through to the normal
     * picker limited to maxUploadSize images.
     */
    void openChoseImagePage() {
        if (mOpenFileChose != null) {
            mOpenFileChose.onOpenFileChose();
        }
        boolean isOpen = false;
        try {
            if (extraInfo.getBoolean("croptx")) {
                GoUtils.openChoseImageCropPage(mActivity);
                isOpen = true;
            }
        } catch (Exception e) {

        }

        if (!isOpen) {
            GoUtils.openChoseImagePage(mActivity, maxUploadSize);
        }

    }

    /**
     * Default image limit of 9 passed to GoUtils.openChoseImagePage.
     */
    int maxUploadSize = 9;

    public void setMaxUploadSize(int size) {
        maxUploadSize = size;
    }

    public void setOpenFileChose(OpenFileChose openFileChose) {
        this.mOpenFileChose = openFileChose;
    }

    OpenFileChose mOpenFileChose;
    /**
     * Read only for its "croptx" flag in openChoseImagePage.
     */
    JSONObject extraInfo;

    public void setExtraInfo(JSONObject info) {
        this.extraInfo = info;
    }

    public void compressVoide(Long size, String path) {
        // Shows a non-cancelable dialog, then compresses at medium quality to a new .mp4 named
        // from the current time (yyyyMMdd_HHmmss) in the camera folder. Success hands that file to
        // mFilePathCallback; failure answers it with null. mUploadMessage is answered separately
        // in onActivityResult. The dialog is dismissed in both outcomes.
        XLoadingDialog loadingDialog = new XLoadingDialog(mActivity);
        loadingDialog.setCanceled(false);
        loadingDialog.setMessage("正在压缩视频...");
        loadingDialog.show();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
        String videoFileName = "VID_" + df.format(new Date()) + ".mp4";
        String videoPath = "/storage/emulated/0/DCIM/Camera/" + videoFileName;
        VideoCompress.compressVideoMedium(path, videoPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                XToast.normal("压缩成功");
                loadingDialog.dismiss();
                List<String> pathList = new ArrayList<>();
                pathList.add(videoPath);
                if (mFilePathCallback != null) {
                    Uri[] results = null;
                    results = new Uri[pathList.size()];
                    for (int i = 0; i < pathList.size(); i++)
                        results[i] = Uri.fromFile(new File(pathList.get(i)));
                    mFilePathCallback.onReceiveValue(results);
                    mFilePathCallback = null;
                }
            }

            @Override
            public void onFail() {
                XToast.normal("压缩失败");
                loadingDialog.dismiss();
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
            }

            @Override
            public void onProgress(float percent) {
            }
        });
    }
}
