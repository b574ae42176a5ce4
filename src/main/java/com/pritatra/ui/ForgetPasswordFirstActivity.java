/*
 * First step of a password reset: the user enters a phone number, asks for a verification code,
 * then moves on with the number and the typed code. The verify button sends a VERIFY_CODE request;
 * a success reply starts a VerifyCodeTimer and disables the button. The code is not checked here;
 * the next button only makes sure both fields are non-empty and passes them to
 * ForgetPasswordSecondActivity as "tel" and "code".
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.RequestCodes;
import com.pritatra.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordFirstActivity extends Activity implements OnClickListener, ResponseListener {

	//buttons
	private Button backButton; //返回
	Button verifyButton; //验证码
	private Button nextButton;//下一步
	
	//TextViews
	private TextView titleText; //标题
	
	//EditTexts
	private EditText telEdit; //手机号码
	private EditText codeEdit; //验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_first);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.forget_password));
		verifyButton = (Button) this.findViewById(R.id.btn_yanzheng);
		verifyButton.setOnClickListener(this);
		nextButton = (Button) this.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		telEdit = (EditText) this.findViewById(R.id.et_tel);
		codeEdit = (EditText) this.findViewById(R.id.et_yanzheng);
	}
	
	
	/***
	 * 获取验证码
	 */
	private void requestVerifyCode(){
		JSONObject obj = new JSONObject();
		try{
			obj.put("TelNo", telEdit.getText().toString());
		} catch (Exception e) {}
		// VERIFY_CODE serves as both request code and tag, so onResponse recognises this reply by
		// that tag.
		sendRequest(RequestBuilder.buildRequest(this, RequestCodes.VERIFY_CODE, obj), RequestCodes.VERIFY_CODE);
	}
	
	private void sendRequest(String reqInfo, String reqTag){
		new HttpAsyncTask(reqInfo, this, reqTag, this, true).execute();
	}
	
	
	@Override
	public void onResponse(String respString, String respFlag) {
		if(respFlag.equals(RequestCodes.VERIFY_CODE)){
			try {
				JSONObject obj = new JSONObject(respString);
				if(obj.getString("errorCode").equals("000000")){
					// The button stays disabled with its pressed background; the VerifyCodeTimer,
					// given this activity, 1000*60 = 60000 and 1000, is what runs after that.
					new VerifyCodeTimer(this,1000*60,1000).start();
					verifyButton.setEnabled(false);
					verifyButton.setBackgroundResource(R.drawable.bg_yanzhen_btn_s);
				} else {
					Toast.makeText(this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_yanzheng:
			// Only empty input is rejected; the error is shown on the field and no request is
			// sent.
			if (telEdit.getText().toString().equals("")) {
				telEdit.setError(getString(R.string.registerActivity_text6));
				return;
			}
			requestVerifyCode();
			break;
		case R.id.btn_next:
			if (telEdit.getText().toString().equals("")) {
				telEdit.setError(getString(R.string.registerActivity_text6));
				return;
			}
			if (codeEdit.getText().toString().equals("")) {
				codeEdit.setError(getString(R.string.forgetpasswordActivity_text4));
				return;
			}
			
			Intent intent = new Intent(this,ForgetPasswordSecondActivity.class);
			intent.putExtra("code", codeEdit.getText().toString());
			intent.putExtra("tel", telEdit.getText().toString());
			startActivity(intent);
			// Finishing after the start removes this screen, so Back from the second step does not
			// return here.
			finish();
			
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
