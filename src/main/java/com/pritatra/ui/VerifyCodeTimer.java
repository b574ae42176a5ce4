package com.pritatra.ui;

import android.os.CountDownTimer;

import com.pritatra.R;

/** Counts down on the verify-code button until a new code may be asked for. */
public class VerifyCodeTimer extends CountDownTimer {
	private final ForgetPasswordFirstActivity activity;

	public VerifyCodeTimer(ForgetPasswordFirstActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.verifyButton.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		activity.verifyButton.setText(R.string.old_get_code);
		activity.verifyButton.setEnabled(true);
	}
}
