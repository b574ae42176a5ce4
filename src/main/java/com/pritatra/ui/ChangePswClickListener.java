package com.pritatra.ui;

import android.view.View;

import com.pritatra.R;

/**
 * Back closes the screen. Confirm checks the old password is given, the new one is 6 to 20
 * characters and typed the same twice, then sends the change with the button disabled.
 */
public class ChangePswClickListener implements View.OnClickListener {
	private final ChangePswActivity activity;

	public ChangePswClickListener(ChangePswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activity_cpsw_title_back_btn) {
			activity.finish();
			return;
		}
		String oldPassword = activity.oldPasswordEdit.getText().toString();
		String newPassword = activity.newPasswordEdit.getText().toString();
		String confirm = activity.confirmPasswordEdit.getText().toString();
		if (oldPassword.length() == 0) {
			activity.oldPasswordEdit.setError(activity.getString(R.string.old_old_password));
		} else if (newPassword.length() < 6 || newPassword.length() > 20) {
			activity.newPasswordEdit.setError(activity.getString(R.string.registerActivity_step2_text13));
		} else if (!activity.isSame(newPassword, confirm)) {
			activity.confirmPasswordEdit.setError(activity.getString(R.string.forgetpasswordActivity_text14));
		} else {
			activity.confirmButton.setEnabled(false);
			activity.submitChange();
		}
	}
}
