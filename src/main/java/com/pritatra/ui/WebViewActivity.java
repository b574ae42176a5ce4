/*
 * Shows a web page whose address, title and optional subtitle come from the launching Intent, with
 * JavaScript, automatic window opening and DOM storage on and zoom off. onCreate shows the loading
 * dialog before loading and hands this activity to WebPageClient. The back key walks the WebView
 * history before closing the screen.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.widget.LoadingDialog;

/**
 * 该Activity起到跳转到指定网页url的功能
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {
	
	WebView webView;
	LoadingDialog loadingDialog;
	private Button backButton;
	private TextView titleView;
	private TextView subtitleView;
	
	//0：其他类型
	private int pageType = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		loadingDialog = LoadingDialog.create(WebViewActivity.this);
		// The type extra defaults to 0, and only the value 1 changes the layout, by showing a
		// subtitle.
		pageType = getIntent().getIntExtra("type", 0);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new WebViewBackListener(this));
		
		titleView = (TextView) findViewById(R.id.tv_title);
		if(getIntent().getStringExtra("title") != null){
		    titleView.setText(getIntent().getStringExtra("title"));
		}
		
		// With type 1 the communityInfo_title view is made visible and filled from the info_title
		// extra; any other value leaves that view untouched.
		if(pageType == 1){
		    subtitleView = (TextView) findViewById(R.id.communityInfo_title);
		    subtitleView.setVisibility(View.VISIBLE);
		    subtitleView.setText(getIntent().getStringExtra("info_title"));
		}
		
		webView = (WebView)findViewById(R.id.webview);

		loadingDialog.show();
		loadingDialog.startAnimation();

		// Without a url extra nothing is loaded.
		if(getIntent().getStringExtra("url") != null){
			webView.loadUrl(getIntent().getStringExtra("url"));
		}
		
		webView.requestFocus();
		webView.setScrollBarStyle(2);
		webView.setWebViewClient(new WebPageClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true) ;		//启用DOM storage API功能
        settings.setSupportZoom(false);				//关闭缩放
	}
	
    //设置回退
    //覆盖Activity类的onKeyDown(int keyCode, KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it goes back one page while history exists and
        // otherwise finishes the activity, while every other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
        	if (webView.canGoBack()) {
				webView.goBack(); //返回上一页面
        	} else {
        		finish();
        	}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
