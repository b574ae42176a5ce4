/*
 * Shows a dialog holding a web view that loads the monthly appraisal page from the app's host and
 * gives that page a JavaScript bridge. The page can ask for the current service id, customer and
 * token, show a toast, close the dialog, or start voice input. A voice request flows from
 * JSApi.startVoice to voiceStart, which starts VoiceXF on the UI thread, and the recognized text
 * returns through voiceResult to the page's "voiceCallBack" handler. Navigation is intercepted:
 * phone links and links off the host go to an external activity, while links on the host get the
 * token cookie and load in place. On dismissal the optional listener receives dismissType, which
 * records what closed the dialog.
 */
package com.pritatra.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.util.ACache;
import com.pritatra.util.CookieUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.VoiceCallBack;
import com.pritatra.util.VoiceXF;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDialogFragment extends DialogFragment implements VoiceCallBack{
    DWebView2 webView;
    ImageView closeBtn;
    /**
     * Set to 0 by the close button and to 1 by the page's closeMe just before dismiss(), so
     * onDismiss can report which one closed the dialog.
     */
    int dismissType=0;

    /**
     * Inflates with a null parent because the dialog does not exist yet. The views must be found
     * before initWebView(), which uses webView. The dialog uses the confirmDialog style, and the
     * enter and exit animation is added only when a window is available.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_web_dialog, null,false);
        closeBtn=view.findViewById(R.id.close_btn);
        webView=view.findViewById(R.id.contentC);


        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismissType=0;
                onCloseBtnClick(view);
            }
        });
        initWebView();
        final Dialog dialog = new Dialog(getContext(), R.style.confirmDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            LogUtils.d("WebDialogFragment:add animation for dialog");
            window.setWindowAnimations(R.style.DialogAppraiseAnim);  //添加动画
        }
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * This runs for every dismissal. One not started by either close path reports the last value
     * set, which is 0 until closeMe has run.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismiss!=null){
            onDismiss.onDismissMine(dismissType);
        }
    }

    private void initWebView(){

        // 1: use the cache first, fall back to the network
        webView.getSettings().setCacheMode(1);
        // The bridge receives this fragment as its VoiceCallBack, which is how a startVoice call
        // from the page reaches voiceStart().
        webView.addMyJavascriptInterface( new JSApi(WebDialogFragment.this));
        WebView.setWebContentsDebuggingEnabled(false);

        webView.loadUrl(App.getApp().hostUrl+"/web-cust/mobile/proprietor/monthAppraise/monthAppraise.html");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if(url.startsWith("tel:")){//拨打电话
                    // A device with no app for the link only logs the failure, and the dialog
                    // stays open.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("WEBVIEW","no activity for:"+url);
                    }
                    return true;
                }else if (isHostUrl(url)){
                    // Writes the current token as a cookie before each host page loads, so
                    // requests from that page carry the session.
                    CookieUtil.setCookie(CacheHelper.getToken(),getContext());
                    view.loadUrl(url);
                    return true;
                }else{
                    // Any URL that fails isHostUrl is handed to the system. For example, the same
                    // host over a different scheme opens externally.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("WEBVIEW","no activity for:"+url);
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Log.d("WEBVIEW","onPageStarted:"+s);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                Log.d("WEBVIEW","onLoadResource:"+s);
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String title) {
                Log.d("WEBVIEW","onPageFinished:"+title);
                super.onPageFinished(webView, title);
            }
        });
    }

    /**
     * The page calls these methods by name. The data argument is ignored everywhere except in
     * showAlertWithMessage.
     */
    public class JSApi {

        private VoiceCallBack voiceCallBack;

        public JSApi( VoiceCallBack voiceCallBack){
            this.voiceCallBack=voiceCallBack;

        }

        /**
         * Concatenating with "" turns the numeric id into the string the page receives, so id 12
         * is returned as "12".
         */
        @JavascriptInterface
        public String getService(JSONObject data) {
            return CacheHelper.getCurrentServiceId(ACache.get(getActivity()))+"";
        }

        @JavascriptInterface
        public String getCust(JSONObject data) {
            return CacheHelper.getCurrCustStr(ACache.get(getActivity()))+"";
        }

        /**
         * The cache handle fetched here is discarded, and the token comes straight from
         * CacheHelper.
         */
        @JavascriptInterface
        public String getToken(JSONObject data) {
            ACache.get(getActivity());
            return CacheHelper.getToken();
        }


        @JavascriptInterface
        public void startVoice(JSONObject data) {
            voiceCallBack.voiceStart();

        }

        /**
         * dismissType must be set before dismissal, because onDismiss reads it during dismiss().
         */
        @JavascriptInterface
        public void closeMe(JSONObject data) {
            dismissType=1;
           onCloseBtnClick(null);
        }





        /**
         * A null argument does nothing. If the "msg" key is missing, getString throws a
         * JSONException and an error toast is shown instead.
         */
        @JavascriptInterface
        public void showAlertWithMessage(JSONObject data) {
            if (data!=null){
                try {
                    String message = data.getString("msg");
                    XToast.normal(message);
                } catch (JSONException e) {
                    XToast.error("月度评估:showAlertWithMessage:参数解析异常");
                }
            }
        }



    }

    /**
     * The view argument is ignored, so closeMe can share this path by passing null.
     */
    void onCloseBtnClick(View view){
        dismiss();
    }

    /**
     * A link counts as the host only when host (ignoring case), scheme and port all match.
     * Uri.getPort() returns -1 when no port is written, so a host URL with no port and a link that
     * spells out port 443 do not match. A host URL without a host matches nothing.
     */
    private boolean isHostUrl(String url) {
        if (url == null) return false;
        Uri base = Uri.parse(App.getApp().hostUrl);
        Uri target = Uri.parse(url);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(target.getScheme())
                && base.getPort() == target.getPort();
    }


    /**
     * Optional. When it is null, dismissals are not reported.
     */
    OnDismissMine onDismiss;

    public void setOnDismissMine(OnDismissMine onDismiss) {
        this.onDismiss = onDismiss;
    }

    interface OnDismissMine{
        void onDismissMine(int type);
    }

    @Override
    public void voiceStart() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new VoiceXF(getContext(),WebDialogFragment.this).startVoice();
            }
        });

    }

    /**
     * Passes the recognized text as the single argument of the page's "voiceCallBack" JavaScript
     * handler.
     */
    @Override
    public void voiceResult(String voiceService) {
        webView.callHandler("voiceCallBack",new Object[]{voiceService});

    }
}
