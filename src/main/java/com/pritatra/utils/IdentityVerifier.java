package com.pritatra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.pritatra.R;
import com.pritatra.listener.IdentityCallback;
import com.pritatra.listener.IdentitySelectListener;

/**
 * Asks a user without a confirmed identity whether they are a visitor or an owner. The chooser
 * cannot be dismissed without a choice; the choice is handed on and the asking screen closes.
 * status is "no" while the chooser waits for an answer; state stays "no" until the identity's
 * information has been completed (the completing screen clears it).
 */
public class IdentityVerifier implements View.OnClickListener {
	public static String state = "";
	public static String status = "";

	private final Dialog dialog;
	private final IdentitySelectListener selectListener;
	private final IdentityCallback callback;

	public IdentityVerifier(Activity activity, IdentitySelectListener selectListener, IdentityCallback callback,
			View contentView) {
		this.selectListener = selectListener;
		this.callback = callback;
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		dialog = new Dialog(activity, R.style.choice_dialog);
		dialog.setContentView(contentView);
		dialog.setCancelable(false);
		contentView.findViewById(R.id.select_identity_visitor).setOnClickListener(this);
		contentView.findViewById(R.id.select_identity_user).setOnClickListener(this);
	}

	public void show() {
		state = "no";
		status = "no";
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		status = "";
		dialog.dismiss();
		selectListener.onIdentityChosen(v.getId());
		callback.onFinish();
	}
}
