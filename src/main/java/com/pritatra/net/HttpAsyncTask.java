/*
 * Posts one form-encoded string to a fixed server address on a background thread and hands the
 * response text to a listener on the UI thread. doInBackground calls postRequest, and its return
 * value reaches onPostExecute and then handleResult. handleResult dismisses the loading dialog,
 * then either calls the listener with the body or shows a network toast when the body is null. The
 * requestType string given at construction is passed back with each response, so one listener can
 * tell several requests apart.
 */
package com.pritatra.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpAsyncTask extends AsyncTask<Void, Void, String> {
	private ResponseListener callback;
	private String content;
	private String result = null;
	private Context context;
	private String requestType;
	private LoadingDialog progressDialog;
	private final String tag = HttpAsyncTask.class.getCanonicalName();
	private boolean showProgress;

	public HttpAsyncTask(String content, ResponseListener callback,
			String requestType, Context context, boolean showProgress) {
		this.content = content;
		this.callback = callback;
		this.requestType = requestType;
		this.context = context;
		this.showProgress = showProgress;
		// The dialog is built here even when showProgress is false; onPreExecute only shows it
		// when showProgress is true.
		progressDialog = LoadingDialog.createDialog(this.context);
	}
	
	public HttpAsyncTask(String content, ResponseListener callback,
			String requestType, Context context, boolean showProgress,boolean cancelable) {
		this.content = content;
		this.callback = callback;
		this.requestType = requestType;
		this.context = context;
		this.showProgress = showProgress;
		// Unlike the other constructor, this builds the dialog directly with a fixed style and
		// layout, centers it, and lets the caller decide whether back can cancel it.
		progressDialog = new LoadingDialog(context, R.style.connect_dialog);
		progressDialog.setContentView(R.layout.dialog_connect);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setCancelable(cancelable);
	}

	/**
	 * Posts the content to the server and returns the response body,
	 * or null when no network is available or the server does not answer OK.
	 */
	@SuppressWarnings("unused")
	protected String postRequest(Void... params) {
		if (ApiKeyReader.isNetworkAvailable(this.context)) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("inString", this.content));
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpRequest = new HttpPost(ApiKeyReader.SERVER_URL);
				final BasicHttpParams httpParams = new BasicHttpParams();
				// The connection must be made within 10 seconds (10*1000 ms), and each read may
				// wait up to 60 seconds.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10*1000);
				HttpConnectionParams.setSoTimeout(httpParams, 60*1000);
				httpRequest.addHeader("Accept-Language", "zh-cn");
				httpRequest.setParams(httpParams);
				httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePair,
						"UTF-8"));

				HttpResponse httpResponse = httpClient.execute(httpRequest);
				int statusCode = 0;
				// statusCode stays 0 unless the server answered 200, so any other status makes the
				// method return null.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					statusCode = httpResponse.getStatusLine().getStatusCode();
				}
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				// Turns each literal backslash-n pair in the body into a real line break.
				result = result.replace("\\n", "\n");
			} catch (Exception e) {
				// On any failure, result keeps its initial null, so the caller gets the same null
				// as when there is no network.
				e.printStackTrace();
			} finally {
				// The finally block runs on every path, including the early null return, so the
				// connection manager is released each time.
				httpClient.getConnectionManager().shutdown();
			}

			return result;
		} else {
			return null;
		}
	}

	protected void handleResult(String result) {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// A null result from any cause, including a bad status or a failed request, shows the same
		// ask-to-open-network toast.
		if (result != null) {
			Log.d("tbg", "上传字段"+this.content);
			Log.d("tbg", "返回字段"+this.result);
			callback.onResponse(this.result, requestType);
		} else {
			Toast.makeText(context,
					context.getString(R.string.please_open_net),
					Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	@Override
	protected String doInBackground(Void... params) {
		return postRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			progressDialog.show();
			progressDialog.startLoading();
		}
	}
}
