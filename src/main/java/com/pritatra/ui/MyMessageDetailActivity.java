/*
 * Shows one message's title, date and body, fetched by the id in the launching Intent's
 * "MessageId" extra. onCreate sets the result to cancelled, binds the views and sends a
 * MESSAGE_DETAIL request. onHttpResult fills the three text views from the first element of
 * "returnObj" and only then switches the result to RESULT_OK, so the caller learns whether the
 * message was actually shown.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MyMessageDetailActivity extends Activity implements
		ResponseListener {

	private TextView titleView, messageTitleView, timeView, contentView;

	private Button backButton;

	private String messageId = "", userId = "";

	/*
	 * 初始化View
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.myMessageDetailTitle);

		messageTitleView = (TextView) findViewById(R.id.tv_messagetitle);
		timeView = (TextView) findViewById(R.id.tv_time);
		contentView = (TextView) findViewById(R.id.tv_messagecontext);

		backButton.setOnClickListener(backClickListener);
	}

	/*
	 * 请求消息详情
	 */
	private void requestMessageDetail(String messageId) {
		JSONObject json = new JSONObject();
		try {
			// With a String value this put does not fail; if the extra was absent and messageId is
			// null, JSONObject.put removes the key, so the request goes out without "MessageId".
			json.put("MessageId", messageId);
		} catch (Exception e) {
		}

		startHttpTask(RequestBuilder.build(this, ApiCodes.MESSAGE_DETAIL, json), ApiCodes.MESSAGE_DETAIL);
	}

	/*
	 * 返回监听类
	 */
	private View.OnClickListener backClickListener = new BackClickListener(
			this);

	private void startHttpTask(String url, String apicode) {
		// The last argument is false here, where the list screen passes its showDialog flag in the
		// same position.
		new HttpAsyncTask(url, this, apicode, this, false).execute();
	}

	@Override
	public void onHttpResult(String result, String apiCode) {
		if (apiCode.equals(ApiCodes.MESSAGE_DETAIL)) {
			JSONObject json;
			try {
				json = new JSONObject(result);
				// Any other errorCode shows the server's errorMessage. A missing key or an
				// unparsable body throws JSONException and shows R.string.error instead.
				if (json.getString("errorCode").equals("000000")) {
					JSONArray jsonArray = new JSONArray(json
							.getString("returnObj"));
					// An empty array leaves the views blank and the result still RESULT_CANCELED.
					if (0 < jsonArray.length()) {
						JSONObject mjsonobject = (JSONObject) jsonArray.opt(0);
						messageTitleView.setText(mjsonobject
								.getString("MessageTitle"));
						timeView.setText(mjsonobject.getString("MessageDate"));
						contentView.setText(mjsonobject
								.getString("MessageContext"));
						setResult(Activity.RESULT_OK);
					}
				} else {
					Toast.makeText(this, json.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage_detail);
		// Set before the request so that leaving before a successful reply reports
		// RESULT_CANCELED; onHttpResult raises it to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		messageId = this.getIntent().getStringExtra("MessageId");
		userId = AppConfig.userId;

		initViews();
		requestMessageDetail(messageId);
	}
}
