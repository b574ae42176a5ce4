/*
 * Sends device bind, unbind and bind-list requests to a cloud server and reports their progress
 * and results to one listener. Each request method reads the stored username and password and
 * reports a start status. It then builds a JSON body and starts a thread that calls HttpHelper and
 * posts the response text to the shared Handler, tagged 0, 1 or 2. The Handler parses that text
 * and passes it to bind1, unbind1 or getBindList1, which turn the server's status codes into
 * BindOperationStatus values. Every operation reports to the same listener field, so results go to
 * whichever listener is set when they arrive.
 */
package com.cybelia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lansato.sip.MyApplication;
import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.HttpHelper;
import com.lansato.sip.json.GetBindListJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定解绑操作
 */
public class BindOperation {
	/** 服务器地址（可设置） */
	public static String SERVER_URL = "https://cloud.example:8080";
	/**
	 * Created on first use by newBindOperation and then returned to every caller.
	 */
	private static BindOperation bindOperation;
	/**
	 * Receives every start, result and error status from all three operations; when null, every
	 * callback is skipped.
	 */
	private OnBindOperationListener listener;
	private static final String TAG = "bindsdk";
	
	private BindOperation() {
	}
	
	/**
	 * The first call builds the instance and with it the Handler, which binds to the calling
	 * thread's Looper. So the first call must come from a thread with a Looper, such as the main
	 * thread, and all results are delivered on that thread.
	 */
	public static BindOperation newBindOperation() {
		if (bindOperation == null) {
			bindOperation = new BindOperation();
		}
		return bindOperation;
	}
	//设置监听
	public void setOnBindOperationListener(OnBindOperationListener listener) {
		this.listener = listener;
	}
	//绑定设备
	public void bind(final String diviceCode, final String devicePasswd,
			Context context) {
		// Credentials are read from the stored config under key_password and key_username on the
		// caller's thread, before the request thread starts.
		final String password = CloudConfig.getCloudConfig().getString(context,
				"key_password");
		final String userName = CloudConfig.getCloudConfig().getString(context,
				"key_username");
		final BindOperationStatus status = new BindOperationStatus();
		// An empty device code or password reports STATUS_PARAMETER_NULL and returns without
		// sending; a null argument throws NullPointerException here.
		if ((diviceCode.length() == 0 ||devicePasswd.length() == 0)&&listener!=null) {
			status.status = BindOperationStatus.STATUS_PARAMETER_NULL;
			listener.OnBindOperationStatus(status);
			return;
		}
		if (listener != null) {
			status.status = BindOperationStatus.STATUS_BINDING;
			listener.OnBindOperationStatus(status);
		
		}
		
		//send Post
		final JSONObject requestJson = new JSONObject();
		try {
			JSONObject bindJson = new JSONObject();
			bindJson.put("userName", userName);
			bindJson.put("password", password);
			bindJson.put("deviceType", 0);
			bindJson.put("deviceCode", diviceCode);
			bindJson.put("devicePassword", devicePasswd);
			bindJson.put("deviceName", "");
			bindJson.put("dev", MyApplication.DEV);
			requestJson.put("bind", bindJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Network calls run off the calling thread, because Android forbids network access on the
		// main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// the request carries passwords, so its content is not logged
				Log.e(TAG, "requestJson: bind");
				JSONObject reslutObject = HttpHelper.httpPost(
						SERVER_URL,
						"/tnserver/device", requestJson);
				Log.e(TAG, "reslutObject:"+reslutObject.toString());
				Message message = new Message();
				Bundle bundle = new Bundle();
				// The response crosses threads as JSON text under the key "reslut" and is parsed
				// again in handleMessage; what 0 routes it to bind1.
				bundle.putString("reslut", reslutObject.toString());
				message.what = 0;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Dispatches by msg.what: 0 goes to bind1, 1 to unbind1, 2 to getBindList1, and any other
	 * value is ignored. If the text does not parse, the trace is printed and no callback is made.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String reslut = msg.getData().getString("reslut");
			int type = msg.what;
			JSONObject reslutObject;
			try {
				reslutObject = new JSONObject(reslut);
				switch (type) {
				case 0:
					bind1(reslutObject);
					break;
				case 1:
					unbind1(reslutObject);
					break;
				case 2:
					getBindList1(reslutObject);
					break;
				default:
					break;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	//解析绑定返回状态
	public void bind1(JSONObject body){
		final BindOperationStatus status = new BindOperationStatus();
			try {
				int status1 = body.getInt("status");
				if (status1 == 200) {
					JSONObject jsonObject = body.getJSONObject("body");
					int bindSatus = (Integer) jsonObject.get("status");
					if (bindSatus==0) {
						if (listener!= null) {
							status.status = BindOperationStatus.STATUS_BIND_FAILED;
							listener.OnBindOperationStatus(status);
					
						}
					}else if (bindSatus==1) {
						if (listener!= null) {
							status.status = BindOperationStatus.STATUS_BIND_SUCESS;
							listener.OnBindOperationStatus(status);
						
						}
					}else if (bindSatus==2) {
						if (listener!= null) {
							status.status = BindOperationStatus.STATUS_BIND_NO_ALLOW;
							listener.OnBindOperationStatus(status);
						
						}
					}else if (bindSatus==3) {
						if (listener!= null) {
							status.status = BindOperationStatus.STATUS_BIND_MUCH;
							listener.OnBindOperationStatus(status);
							
						}
					}
				}
				else {
					if (listener!= null) {
						status.status = BindOperationStatus.STATUS_SERVER_EXP;
						listener.OnBindOperationStatus(status);
					}
				}
		
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	//解绑
		public void unBind(final String diviceCoded,final String devicePasswd,Context context){
			final String password =CloudConfig.getCloudConfig().getString(context, "key_password");
			final	String userName =CloudConfig.getCloudConfig().getString(context, "key_username");
			final BindOperationStatus status = new BindOperationStatus();
			if ((diviceCoded.length() == 0 ||devicePasswd.length() == 0)&&listener!=null) {
				status.status = BindOperationStatus.STATUS_PARAMETER_NULL;
				listener.OnBindOperationStatus(status);
				return;
			}
			if (listener != null) {
				status.status = BindOperationStatus.STATUS_BINDING;
				listener.OnBindOperationStatus(status);
			
			}
			
			//send Delete
			final JSONObject requestJson = new JSONObject();
			try {
				JSONObject unBindJson = new JSONObject();
				unBindJson.put("userName", userName);
				unBindJson.put("password", password);
				unBindJson.put("deviceCode", diviceCoded);
				unBindJson.put("devicePassword", devicePasswd);
				requestJson.put("unbind", unBindJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// the request carries passwords, so its content is not logged
					Log.e(TAG, "requestJson: unbind");
					JSONObject reslutObject = HttpHelper.httpDelete(
							SERVER_URL,
							"/tnserver/device",requestJson
							);
					Log.e(TAG, "reslutObject:"+reslutObject.toString());
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("reslut", reslutObject.toString());
					// what 1 routes the response to unbind1.
					message.what = 1;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}).start();
		}
	//解析解绑返回状态
		private void unbind1(JSONObject body){
			final BindOperationStatus status = new BindOperationStatus();
			try {
				int status1 = body.getInt("status");
				if (status1 == 200) {
					JSONObject jsonObject = body.getJSONObject("body");
					int unbindStatu = (Integer) jsonObject.get("status");
					if (unbindStatu == 1) {
						if (listener != null) {
							status.status = BindOperationStatus.STATUS_UNBIND_SUCESS;
							listener.OnBindOperationStatus(status);
						}
					}else {
						if (listener != null) {
							status.status = BindOperationStatus.STATUS_UNBIND_FAILED;
							listener.OnBindOperationStatus(status);
						}
					}
				}else {
					if (listener != null) {
						status.status = BindOperationStatus.STATUS_SERVER_EXP;
						listener.OnBindOperationStatus(status);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	//获取绑定列表
		public boolean getBindList(Context context){
			final String password =CloudConfig.getCloudConfig().getString(context, "key_password");
			final String userName =CloudConfig.getCloudConfig().getString(context, "key_username");
			final BindOperationStatus status = new BindOperationStatus();
			if (userName.length() == 0) {
				if (listener!= null) {
					status.status = BindOperationStatus.STATUS_PARAMETER_NULL;
					listener.OnGetBindListStatus(status,null);
				}
					
				return false;
			}else {
				if (listener!= null) {
					status.status = BindOperationStatus.STATUS_BINDLIST_ING;
					listener.OnGetBindListStatus(status,null);
				}
			}
			// Supplies the request body through getJson(), built from the stored username and
			// password.
			final GetBindListJson getBindListJson = new GetBindListJson();
			getBindListJson.setUserName(userName);
			getBindListJson.setPassword(password);
			
			new Thread( new Runnable() {
				
				@Override
				public void run() {
					Log.e(TAG, "requestJson:"+getBindListJson.toString());
					JSONObject reslutObject = HttpHelper.httpPost(
							SERVER_URL,
							"/tnserver/user/device",
							getBindListJson.getJson());
					Log.e(TAG, "reslutObject:"+reslutObject.toString());
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("reslut", reslutObject.toString());
					// what 2 routes the response to getBindList1.
					message.what = 2;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}).start();
			return true;
		}
		//解析获取列表返回状态
		private void getBindList1(JSONObject body){
			final BindOperationStatus status = new BindOperationStatus();
			try {
				int status1 = body.getInt("status");
				if (status1 == 200) {
					JSONObject jsonObject = body.getJSONObject("body");
					int bindListStatu = (Integer) jsonObject.get("status");
					if (bindListStatu == 1) {
						if (listener != null) {
							Log.e("sdklog", " 获取绑定列表成功回调");
							status.status = BindOperationStatus.STATUS_BINDLIST_SUCESS;
							listener.OnGetBindListStatus(status,jsonObject);
						}
					}else {
						if (listener != null) {
							status.status = BindOperationStatus.STATUS_BINDLIST_FAILED;
							listener.OnGetBindListStatus(status,null);
						}
					}
				}else {
					if (listener != null) {
						status.status = BindOperationStatus.STATUS_SERVER_EXP;
						listener.OnGetBindListStatus(status,null);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
