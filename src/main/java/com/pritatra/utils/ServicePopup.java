/*
 * Builds a focusable popup, shown at the bottom, with a multi-line text box and a submit button.
 * Submit trims the text. Empty input puts an error on the field and sends nothing. Otherwise a
 * JSON body with the user id, project id and text is posted as ADD_ADVICE through HttpAsyncTask,
 * with this object as the response listener. onResponse treats errorCode "000000" as success: it
 * shows a toast, closes the popup and asks the optional RefreshCallback to reload. Any other code
 * shows the server's errorMessage, and a reply that cannot be read shows a generic error.
 */
package com.pritatra.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.callback.RefreshCallback;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/** A popup in which the user writes a convenience advice and sends it; the list is then reloaded. */
public class ServicePopup implements ResponseListener {
	private final Activity activity;
	private final RefreshCallback callback;
	private final PopupWindow window;
	private final EditText contentEdit;

	/**
	 * With no callback, a successful send only closes the popup.
	 */
	public ServicePopup(Activity activity) {
		this(activity, null);
	}

	public ServicePopup(Activity activity, RefreshCallback callback) {
		this.activity = activity;
		this.callback = callback;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		contentEdit = new EditText(activity);
		contentEdit.setHint(R.string.old_advice_hint);
		contentEdit.setMinLines(4);
		layout.addView(contentEdit);
		Button submit = new Button(activity);
		submit.setText(R.string.old_submit);
		layout.addView(submit);
		// Focusable true, so the EditText inside can take focus and keyboard input.
		window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	public void show(View root) {
		window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	private void send() {
		// Trimmed, so text made only of spaces counts as empty and is not sent.
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			contentEdit.setError(activity.getString(R.string.old_advice_hint));
			return;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("UserId", AppConfig.userId);
			params.put("ProjectId", AppConfig.projectId);
			params.put("AdviceContent", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The tag ADD_ADVICE comes back in onResponse, which does not check it because this
		// listener sends only this one request.
		new HttpAsyncTask(RequestBuilder.build(activity, ApiCodes.ADD_ADVICE, params), this, ApiCodes.ADD_ADVICE,
				activity, true).execute();
	}

	@Override
	public void onResponse(String result, String tag) {
		try {
			JSONObject json = new JSONObject(result);
			// Only the exact code "000000" counts as success; the popup stays open on any other
			// code so the text can be sent again.
			if ("000000".equals(json.getString("errorCode"))) {
				Toast.makeText(activity, R.string.old_advice_sent, Toast.LENGTH_SHORT).show();
				window.dismiss();
				if (callback != null) {
					callback.onRefresh();
				}
			} else {
				Toast.makeText(activity, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Also reached when the body is not JSON or lacks errorCode or errorMessage; the popup
			// stays open.
			Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}
}
