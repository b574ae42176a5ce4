/*
 * Second step of a password reset. It reads the phone number and security code passed in the
 * launching Intent, lets the user type a new password twice and checks both fields locally. It
 * then sends an encrypted reset request through HttpAsyncTask. The reply arrives in onResponse,
 * which shows the server's message and closes the screen only when errorCode is "000000". onCreate
 * must run first because it binds the views and reads the extras that resetPassword uses.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.ApiKeyReader;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第二步
 * 
 */
public class ForgetPasswordSecondActivity extends Activity implements
		View.OnClickListener, ResponseListener {

	private Button backButton;
	private Button submitButton;
	private TextView titleView;
	private EditText confirmPasswordEdit;
	private EditText passwordEdit;
	/**
	 * Read from the "code" extra in onCreate and sent unchanged as SecurityCode; null if the
	 * launcher did not supply it.
	 */
	private String securityCode;
	private String telNo;

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		// The body carries telNo and securityCode as taken from the Intent, plus the encrypted new
		// password. Any exception while filling it is swallowed, so the request is still built and
		// sent with whatever keys were added before the failure.
		JSONObject params = new JSONObject();
		try {
			params.put("TelNo", telNo);
			params.put("Password", ApiKeyReader.encrypt(passwordEdit.getText()
					.toString()));
			params.put("SecurityCode", securityCode);
		} catch (Exception e) {

		}
		String url = RequestBuilder.build(this,
				ApiCodes.RESET_PASSWORD, params);
		executeRequest(url, ApiCodes.RESET_PASSWORD);
	}

	private void executeRequest(String url, String requestCode) {
		// The activity serves as both the context and the ResponseListener. requestCode is handed
		// back to onResponse so it can tell which call finished.
		new HttpAsyncTask(url, this, requestCode, this, true).execute();
	}

	@Override
	public void onResponse(String content, String requestCode) {
		// Only RESET_PASSWORD replies are handled. On success the server message is shown and the
		// activity finishes; otherwise it stays open for another try. Malformed JSON or a missing
		// key falls through to the generic error toast.
		if (requestCode.equals(ApiCodes.RESET_PASSWORD)) {
			try {
				JSONObject json = new JSONObject(content);
				String errorCode = json.getString("errorCode");
				if (errorCode.equals("000000")) {
					Toast.makeText(this, json.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					finish();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			// Checks stop at the first failure: empty password, then a confirmation that is empty
			// or outside 6–20 characters, then a mismatch. Only the confirmation's length is
			// tested, but the two fields must be equal, so a password that passes is also 6–20
			// long; e.g. "abc12" (5 chars) fails the length check.
			if (passwordEdit.getText().toString().equals("")) {
				passwordEdit
						.setError(getString(R.string.forgetpasswordActivity_text9));
			} else if (confirmPasswordEdit.getText().toString().equals("")
					|| confirmPasswordEdit.getText().toString().length() < 6
					|| confirmPasswordEdit.getText().toString().length() > 20) {
				Toast.makeText(getApplicationContext(),
						R.string.registerActivity_step2_text13,
						Toast.LENGTH_LONG).show();
			} else if (!passwordEdit
					.getText()
					.toString()
					.equals(confirmPasswordEdit.getText().toString())) {
				passwordEdit
						.setError(getString(R.string.forgetpasswordActivity_text14));
				confirmPasswordEdit
						.setError(getString(R.string.forgetpasswordActivity_text14));
			} else {
				resetPassword();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_second);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		securityCode = getIntent().getStringExtra("code");
		telNo = getIntent().getStringExtra("tel");
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.forget_password));
		confirmPasswordEdit = (EditText) findViewById(R.id.et_password_confirm);
		passwordEdit = (EditText) findViewById(R.id.et_password);
	}
}
