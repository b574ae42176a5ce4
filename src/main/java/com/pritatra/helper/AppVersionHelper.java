/*
 * Sends this app's version name and client type to the CHECK_VERSION endpoint. onResponse compares
 * the first returned entry's version with the installed one and, when it is newer, shows a dialog
 * whose update button opens the download URL. checkVersion starts the request; onResponse does the
 * rest.
 */
package com.pritatra.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pritatra.R;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/** Asks the server for the latest version and offers its download when it is newer than this one. */
public class AppVersionHelper implements ResponseListener {
	private final Activity activity;

	public AppVersionHelper(Activity activity) {
		this.activity = activity;
	}

	public static String getVersionName(Activity activity) throws Exception {
		return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
	}

	public void checkVersion() {
		JSONObject params = new JSONObject();
		try {
			params.put("VersionName", getVersionName(activity));
			params.put("ClientType", "android");
		} catch (Exception e) {
			// Without a version name no request is sent at all.
			return;
		}
		new HttpAsyncTask(RequestBuilder.build(activity, ApiCodes.CHECK_VERSION, params), this,
				ApiCodes.CHECK_VERSION, activity, false).execute();
	}

	@Override
	public void onResponse(String result, String tag) {
		try {
			JSONObject json = new JSONObject(result);
			// Only a success code goes on, and no dialog is raised over an activity that is
			// finishing.
			if (!"000000".equals(json.getString("errorCode")) || activity.isFinishing()) {
				return;
			}
			// returnObj holds the array as a string, and its first entry is taken as the latest
			// release. A missing key or an empty array throws into the catch below, so no dialog
			// appears.
			JSONObject latest = new JSONArray(json.getString("returnObj")).getJSONObject(0);
			final String url = latest.getString("DownloadUrl");
			if (isNewer(latest.getString("VersionName"), getVersionName(activity))) {
				new AlertDialog.Builder(activity).setTitle(R.string.old_new_version)
						.setMessage(latest.getString("VersionName"))
						.setPositiveButton(R.string.old_update, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						}).setNegativeButton(R.string.old_later, null).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Compares dotted version names part by part, e.g. 4.10.0 is newer than 4.6.1. */
	static boolean isNewer(String latest, String current) {
		String[] a = latest.split("\\."), b = current.split("\\.");
		// Missing parts count as zero: 2.1 against 2.1.3 compares 0 with 3 at the third step and
		// returns false.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A part that is not a number throws NumberFormatException, which the catch in
			// onResponse absorbs.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		// All parts are equal, for example 4.6 and 4.6.0, so the latest version is not newer.
		return false;
	}
}
