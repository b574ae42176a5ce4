package com.pritatra.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.Base64Utils;
import com.pritatra.utils.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new-appeal form: back closes it, the picture button offers camera or album, submit uploads
 * the pictures one after another (each reply names the picture's id) and then sends the appeal with
 * the ids joined by commas; the server's answer is shown in place of the form.
 */
public class AppealAddClickListener implements View.OnClickListener, ResponseListener {
	private final MyAppealAddActivity activity;
	private final StringBuilder picsRent = new StringBuilder();

	public AppealAddClickListener(MyAppealAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.myappeal_add_pic_bn:
			activity.createPicSourceDialog().show();
			break;
		case R.id.myappeal_add_submit:
			if (activity.contentEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(activity, R.string.old_appeal_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.submitButton.setEnabled(false);
			activity.picIndex = 0;
			picsRent.setLength(0);
			next();
			break;
		default:
			break;
		}
	}

	/** Uploads the next picture, or sends the appeal once all are uploaded. */
	private void next() {
		try {
			if (activity.picIndex < activity.picList.size()) {
				Uri uri = (Uri) activity.picList.get(activity.picIndex);
				String data = Base64Utils.encode(null, BitmapUtils.compressBitmap(BitmapUtils.decodeUri(activity, uri, 400)), "JPEG");
				new HttpAsyncTask(activity.uploadImage(".jpg", data), this, "upload", activity, true).execute();
			} else {
				new HttpAsyncTask(activity.submitAppeal(picsRent.toString()), this, "submit", activity, true).execute();
			}
		} catch (JSONException e) {
			activity.submitButton.setEnabled(true);
		}
	}

	@Override
	public void onResponse(String result, String tag) {
		try {
			JSONObject json = new JSONObject(result);
			if (!"000000".equals(json.getString("errorCode"))) {
				Toast.makeText(activity, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				activity.submitButton.setEnabled(true);
			} else if ("upload".equals(tag)) {
				String picId = new JSONArray(json.getString("returnObj")).getJSONObject(0).getString("PicId");
				picsRent.append(picsRent.length() == 0 ? "" : ",").append(picId);
				activity.picIndex++;
				next();
			} else {
				activity.resultView.setText(json.optString("returnObj"));
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.submitButton.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
			activity.submitButton.setEnabled(true);
		}
	}
}
