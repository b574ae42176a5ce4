/*
 * Lets the logged-in user change the password. Clicks on both buttons go to a
 * ChangePswClickListener built with this activity. submitChange posts AppConfig.userId and the old
 * and new passwords, each passed through ApiKeyReader.encrypt. On success, onResponse shows the
 * server's message, starts LoginActivity with extra type 1 and calls exitApplication on
 * ExitApplication. On failure it shows the error and enables confirmButton again.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.helper.ExitApplication;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.ApiKeyReader;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ChangePswActivity
 * @Description: 修改密码页面：ChangePswActivity
 * 
 */
public class ChangePswActivity extends Activity implements ResponseListener {
	// 返回按钮
	Button backButton;

	// 确定按钮
	Button confirmButton;

	// 原密码编辑框
	EditText oldPasswordEdit;

	// 新密码编辑框
	EditText newPasswordEdit;

	// 确认新密码编辑框
	EditText confirmPasswordEdit;

	// 按钮事件监听器
	private View.OnClickListener clickListener = new ChangePswClickListener(this);

	/**
	 * 提交原密码和新密码到服务器*
	 */
	final void submitChange() {
		// Only the old and new password fields are read here; the encrypted values are what the
		// server receives.
		JSONObject postObj = new JSONObject();
		try {
			postObj.put("UserId", AppConfig.userId);
			postObj.put("OldPassword", ApiKeyReader.encrypt(oldPasswordEdit.getText().toString()));
			postObj.put("NewPassword", ApiKeyReader.encrypt(newPasswordEdit.getText().toString()));

		}
		catch (Exception e) {

		}

		// The API code is also the tag that onResponse matches.
		String params = RequestBuilder.build(this, ApiCodes.CHANGE_PASSWORD, postObj);
		executeHttp(params, ApiCodes.CHANGE_PASSWORD);

	}

	/**
	 * 执行网络请求
	 * 
	 * @param params
	 * @param aciTag
	 */
	private void executeHttp(String params, String aciTag) {
		new HttpAsyncTask(params, this, aciTag, this, true).execute();
	}

	/**
	 * 根据返回数据修改密码*
	 */
	@Override
	public void onResponse(String result, String tag) {
		JSONObject jsonObject;
		if (tag.equals(ApiCodes.CHANGE_PASSWORD)) {
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getString("errorCode").equals("000000")) {

					// On success, returnObj is used directly as the toast text.
					Toast.makeText(this, jsonObject.getString("returnObj"), Toast.LENGTH_SHORT).show();

					// The login screen is started with FLAG_ACTIVITY_NEW_TASK before
					// exitApplication runs; onCreate registered this activity with
					// ExitApplication.
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("type", 1);
					startActivity(intent);
					ExitApplication.getInstance().exitApplication();
				}
				else {
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					// Enables confirmButton again after a failed change so the user can retry.
					confirmButton.setEnabled(true);
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 判断s等于t*
	 * 
	 * @param s
	 * @param t
	 * @return
	 */
	public boolean isSame(String s, String t) {
		// Throws NullPointerException when s is null; a null t simply gives false.
		if (s.equals(t)) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_psw);
		ExitApplication.getInstance().addActivity(this);

		// 获取控件
		backButton = (Button) findViewById(R.id.activity_cpsw_title_back_btn);
		confirmButton = (Button) findViewById(R.id.activity_cpsw_confirm_btn);

		oldPasswordEdit = (EditText) findViewById(R.id.activity_cpsw_old_edit);
		newPasswordEdit = (EditText) findViewById(R.id.activity_cpsw_new_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.activity_cpsw_new_again_edit);

		// 设置按钮点击事件监听器
		backButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back key event (repeat count 0) finishes the activity with the
		// slide-right transition; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		return false;
	}
}
