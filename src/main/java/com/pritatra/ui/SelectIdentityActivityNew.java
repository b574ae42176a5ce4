/*
 * Lets the user pick an identity, visitor or user, through an IdentityVerifier built in onCreate,
 * which reports a choice to onIdentityChosen and closing to onFinish. The verifier is shown from
 * onWindowFocusChanged once per resume, guarded by paused. The type extra read in onResume picks
 * edit mode (2) or registration mode for the next screen. Unlike the back button, which gets no
 * click listener here, the back key consults the verifier's static status and may be swallowed.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.listener.IdentityCallback;
import com.pritatra.listener.IdentitySelectListener;
import com.pritatra.utils.IdentityVerifier;

public class SelectIdentityActivityNew extends Activity implements
		IdentitySelectListener, IdentityCallback {

	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 标题
	 */
	private TextView titleView;
	private EditText nameEdit;
	private EditText cardNoEdit;

	/**
	 * Given this activity as context, selection listener and callback, plus a separately inflated
	 * copy of the layout rather than the view on screen.
	 */
	IdentityVerifier identityVerifier;
	private View contentView;

	/**
	 * Set true on pause and after the verifier is shown, cleared on resume, so the verifier
	 * appears at most once between a resume and the next pause.
	 */
	private boolean paused;
	private int userType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_completeinfo);

		// 初始化控件
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.completeInfoActivity_text0);
		nameEdit = (EditText) findViewById(R.id.completeInfo_name_et);
		cardNoEdit = (EditText) findViewById(R.id.completeInfo_cardNo_et);

		nameEdit.setFocusable(false);
		cardNoEdit.setFocusable(false);

		contentView = LayoutInflater.from(SelectIdentityActivityNew.this)
				.inflate(R.layout.activity_register_completeinfo, null);
		identityVerifier = new IdentityVerifier(this, this, this, contentView);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕获点击返回键
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			// While the verifier's static status equals no, the back press is consumed by
			// returning true and the activity stays open; any other status finishes it.
			if (IdentityVerifier.status.equals("no")) {// 状态为 no 时拦截返回键

				flag = true;
			} else {
				finish();
			}
		}

		// Keys other than back, and repeated back events, return false and are reported as not
		// handled.
		return flag;
	}

	@Override
	public void onIdentityChosen(int id) {
		switch (id) {
		case R.id.select_identity_visitor:
			// Type 2 opens the visitor form with extra type 2; any other value, including the
			// default 0, opens it without the extra.
			if (userType == 2) {// 修改
				Intent intent = new Intent(this,
						CompleteVisitorInfoActivityNew.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			} else {// 注册
				startActivity(new Intent(SelectIdentityActivityNew.this,
						CompleteVisitorInfoActivityNew.class));
			}

			break;
		case R.id.select_identity_user:
			Log.d("444", "type===>" + userType);

			if (userType == 2) {// 修改
				Intent intent = new Intent(this, CompleteInfoActivityNew.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			} else {// 注册
				startActivity(new Intent(SelectIdentityActivityNew.this,
						CompleteInfoActivityNew.class));
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause");
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume, before the window gains focus and the verifier is shown, so it is
		// set before any choice can arrive.
		userType = getIntent().getIntExtra("type", 0);
		System.out.println("onResume");
		paused = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		System.out.println("onWindowFocusChanged" + hasFocus);

		// Focus can come back several times, for example after a dialog closes; setting paused
		// here stops the verifier from reappearing until the next resume.
		if (hasFocus && !paused) {
			identityVerifier.show();
			paused = true;
		}
	}

	@Override
	public void onFinish() {
		finish();
	}

}
