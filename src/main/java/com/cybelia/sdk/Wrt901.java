/*
 * Wraps an intercom SIP stack for an app. init stores credentials in CloudConfig; startWrt901
 * starts UDPService, registers a receiver for the stack's broadcasts and builds the Handler that
 * worker threads post HTTP replies to. login and register post JSON to SERVER_URL on background
 * threads, and the Handler turns the replies into ConnectionStatus callbacks. A successful login
 * configures SIP registration and stashes a message subscription, which is sent once a matching
 * register-state broadcast reports success. Call, unlock and lift methods issue CmdHelper
 * commands, and outcomes reach OnWrt901Listener either right away or through the broadcasts.
 */
package com.cybelia.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.lansato.sip.InitSIP;
import com.lansato.sip.config.CloudConfig;
import com.lansato.sip.http.ApiClient;
import com.lansato.sip.http.HttpHelper;
import com.lansato.sip.http.HttpResult;
import com.lansato.sip.json.BindDeviceBean;
import com.lansato.sip.json.GetBindListJson;
import com.lansato.sip.json.GetBindListReponseJson;
import com.lansato.sip.json.LoginErrorReponseJson;
import com.lansato.sip.json.LoginOkReponseJson;
import com.lansato.sip.json.ServerAddressBean;
import com.lansato.sip.network.CmdHelper;
import com.lansato.sip.service.UDPService;
import com.lansato.sip.sql.CallLog;
import com.lansato.sip.struct.Struct_reg_state;
import com.lansato.sip.struct.Struct_wrt_holdon;
import com.lansato.sip.struct.Struct_wrt_sub_pub_event_info;
import com.lansato.sip.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;
import org.linphone.wrtsip;

/**
 * Obtained through newWrt901; the constructor is private, so every caller shares the listener,
 * receiver, handler and video window fields below.
 */
public class Wrt901 {
	/** 服务器地址（可设置） */
	public static String SERVER_URL = "https://web.server.example:8080";
	
	private static final String TAG = "wrtszsdk";
	private Context context;
	private static Wrt901 wrt901;
	private OnWrt901Listener listener;
	private MyBroadcastReceive myBroadcastReceive;
	/**
	 * Last CallStatus passed to the listener; each event assigns a fresh object instead of
	 * changing the old one.
	 */
	private CallStatus callStatus;

	private Wrt901() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Wrt901 newWrt901() {
		if (wrt901 == null) {
			wrt901 = new Wrt901();
		}
		return wrt901;
	}

	/**
	 * 初始化参数
	 * 
	 * @param context
	 *            上下文环境
	 * @param appKey
	 *            连接服务器的key
	 * @param appSecret
	 *            连接服务器的secret
	 * @param authName
	 *            认证名称
	 * @param authPassword
	 *            认证密码
	 */
	public static void init(Context context, String appKey, String appSecret, String authName, String authPassword) {
		// appSecret is stored as key_password, which login sends as the password. appKey is stored
		// as key_usernamePrefix, which login and register prepend to the user name.
		CloudConfig.getCloudConfig().putString(context, "key_password", appSecret);
		CloudConfig.getCloudConfig().putString(context, "key_authPassword", authPassword);
		CloudConfig.getCloudConfig().putString(context, "key_authUsername", authName);
		CloudConfig.getCloudConfig().putString(context, "key_usernamePrefix", appKey);
	}

	/**
	 * 设置SDK底层接口的监听事件
	 * 
	 * @param listener
	 *            实现OnWrt901Listener监听接口，来实现底层SDK接口的CallBack监听
	 */
	public void setOnWrt901Listener(OnWrt901Listener listener) {
		this.listener = listener;
	}

	/**
	 * 启动服务
	 * 
	 * @param context
	 *            上下文环境
	 */
	public boolean startWrt901(Context context) {
		// Kept for stopWrt901 and logUpload, which use this context instead of taking one.
		this.context = context;
		myBroadcastReceive = new MyBroadcastReceive();
		Intent intent = new Intent(context, UDPService.class);
		context.startService(intent);
		// Each action added here has a matching branch in MyBroadcastReceive.onReceive; a new
		// action needs both an entry here and a branch there.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lansato.sip.action.callBegined");
		intentFilter.addAction("com.lansato.sip.action.register.state");
		intentFilter.addAction("com.lansato.sip.action.callInfo");
		intentFilter.addAction("com.lansato.sip.action.call.answered");
		intentFilter.addAction("com.lansato.sip.action.status");
		intentFilter.addAction("com.lansato.sip.action.callEnd");
		intentFilter.addAction("com.lansato.sip.action.surface_open");
		
		intentFilter.addAction("com.lansato.sip.action.unlock.success");
		intentFilter.addAction("com.lansato.sip.action.unlock.failed");
		
		intentFilter.addAction("com.lansato.sip.action.liftctrl.success");
		intentFilter.addAction("com.lansato.sip.action.liftctrl.failed");
		
		// The Handler built below takes the Looper of the thread that calls startWrt901. Callers
		// therefore need a Looper thread such as the main thread, and every listener callback from
		// handleMessage runs on it.
		context.registerReceiver(myBroadcastReceive, intentFilter);
		
		// 0: 呼叫已发出, 1/2: 呼叫失败, 3: 登录应答, 4: 注册应答
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Worker threads put the raw reply JSON under "reslut". For codes 0 to 2, sent by
				// call() as empty messages, the Bundle is empty and this value is null.
				Bundle bundle = msg.getData();
				String reslut = bundle.getString("reslut");
				Log.e(TAG, "reslut:"+reslut);
				
				switch (msg.what) {
				case 0:
					if (listener != null) {
						callStatus = new CallStatus();
						callStatus.callStatus = CallStatus.CALLSTATUS_CALLING;
						listener.OnCallStatus(callStatus);
					}
					break;
				// Codes 1 and 2 both map to CALLINGFAILED. call() sends 1 when the bind list has
				// no W_TALK device or has unexpected content, and 2 when the bind-list request is
				// not OK.
				case 1:
					if (listener != null) {
						Log.e(TAG, "添加呼叫失败回调事件1:");
						callStatus = new CallStatus();
						callStatus.callStatus = CallStatus.CALLSTATUS_CALLINGFAILED;
						listener.OnCallStatus(callStatus);
					}
					break;
				case 2:
					if (listener != null) {
						Log.e(TAG, "添加呼叫失败回调事件2:");
						callStatus = new CallStatus();
						callStatus.callStatus = CallStatus.CALLSTATUS_CALLINGFAILED;
						listener.OnCallStatus(callStatus);
					}
					break;
				case 3:
					
					// These are the values login put in the Bundle; they are passed on so login1
					// can store them once the server accepts the login.
					String username = bundle.getString("username");
					String password = bundle.getString("password");
					JSONObject httpReslutObject = null;
					try {
						// A reply that is not valid JSON is only logged, and no listener callback
						// fires for it.
						httpReslutObject = new JSONObject(reslut);
						login1(httpReslutObject,username,password);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 4:
					
					JSONObject httpregisterObject = null;
					try {
						// As with login, a reply that fails to parse is only logged and the
						// listener hears nothing.
						httpregisterObject = new JSONObject(reslut);
						register1(httpregisterObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				}
				
			}
		};
		// Every path that completes returns true.
		return true;
	}

	/**
	 * 停止服务
	 */
	public void stopWrt901() {
		// Uses the context saved by startWrt901, so that call must come first. Unregistering a
		// receiver that was never registered throws IllegalArgumentException.
		Intent intent = new Intent(context, UDPService.class);
		context.stopService(intent);
		context.unregisterReceiver(myBroadcastReceive);
		// Releases and clears the video window as stopWrtVideo does, so a later surface_open
		// broadcast finds it null and skips re-binding.
		if (androidVideoWindowImpl != null) {
			androidVideoWindowImpl.release();
			androidVideoWindowImpl = null;
		}
	}
	
	/**
	 * 停止视频弹层
	 */
	public void stopWrtVideo(){
		if (androidVideoWindowImpl != null) {
			androidVideoWindowImpl.release();
			androidVideoWindowImpl = null;
		}
	}
	
	/**
	 * Turns the SIP stack's broadcasts into listener callbacks, and holds the pending W_MSG
	 * subscription that login1 supplies.
	 */
	private class MyBroadcastReceive extends BroadcastReceiver {

		/**
		 * Set by login1 when the login reply lists a W_MSG server. It is consumed and cleared on
		 * the first register success whose domain matches.
		 */
		private Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info;

		public void setStruct_wrt_sub_pub_event_info(Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info) {
			this.struct_wrt_sub_pub_event_info = struct_wrt_sub_pub_event_info;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action.equals("com.lansato.sip.action.callInfo")) {
				Log.e(TAG, "ACTION_CALL_IN_INFO");
				if (listener != null) {
					// The CallInfo extra is read twice. Its call ID is saved under CallID for
					// getCurrentCallId, which happens only when a listener is set.
					listener.OnInComingCall((IncomingCallInfo) intent.getExtras().get("CallInfo"));
					CloudConfig.getCloudConfig().putInt(context, "CallID", ((IncomingCallInfo) intent.getExtras().get("CallInfo")).getCallId());
				}
				
			} else if (action.equals("com.lansato.sip.action.callBegined")) {
				Log.e(TAG, "ACTION_CALL_OUT_BEGINED_CREATEVIEW,主动呼叫已经开始");
				if (listener != null) {
					// msg1 defaults to 0 when absent and is passed unchanged to
					// OnOpenVideoWindows.
					listener.OnOpenVideoWindows(intent.getIntExtra("msg1", 0));
				}
			}
			else if (action.equals("com.lansato.sip.action.register.state")) {
				Log.e(TAG, "ACTION_REGISTER_STATE");
				Struct_reg_state reg_state = (Struct_reg_state)intent.getSerializableExtra("data");
				
				// login1 writes "ips" from the W_TALK server. Before any successful login it is
				// null, and the broadcast is ignored.
				String ip = CloudConfig.getCloudConfig().getString(context, "ips");
				
				Log.e(TAG, "state.getDomain():" + reg_state.getDomain());
				Log.e(TAG, "state.getRes:" + reg_state.getRes());
				Log.e(TAG, "ip:" + ip);
				if (ip == null) {
					return;
				}
				try {
					String domain = reg_state.getDomain().split(":")[1];
					Log.e(TAG, "domain--:" + domain);
					// Only register events for the server chosen at login count; events for any
					// other domain end without a callback.
					if (domain.equalsIgnoreCase(ip)) {
						Log.e(TAG, "equalsIgnoreCase--:");
						int res = reg_state.getRes();
						// res 1 means success and res 0 means failure; any other value changes
						// nothing.
						if (res == 1) {
							Log.e(TAG, "domain--:");
							if (struct_wrt_sub_pub_event_info != null) {
								Log.e(TAG, "domain--:");
								// The subscription is sent only after registration succeeds and is
								// nulled afterwards. It therefore goes out once per login1 result,
								// not on every later success.
								CmdHelper.SET_SUBSCRIBER_EVENT(CmdHelper.getInstance(), struct_wrt_sub_pub_event_info);
								struct_wrt_sub_pub_event_info = null;
							}
							CloudConfig.getCloudConfig().putBoolean(context, "key_logined", true);
							if (listener != null) {
								Log.e(TAG, "进入成功回调listener--:");
								ConnectionStatus connectionStatus = new ConnectionStatus();
								connectionStatus.status = ConnectionStatus.STATUS_LOGIN_SUCESS;
								listener.OnConnectionStatus(connectionStatus);
							}
						} else if (res == 0) {
							// On failure, the logged flag and the proxy server are cleared as in
							// loginout before STATUS_LOGIN_FAILED is reported.
							CloudConfig.getCloudConfig().putBoolean(context, "key_logined", false);
							CmdHelper.SET_CLEAR_PROXY_SERVER_CMD(CmdHelper.getInstance());
							if (listener != null) {
								ConnectionStatus connectionStatus = new ConnectionStatus();
								connectionStatus.status = ConnectionStatus.STATUS_LOGIN_FAILED;
								listener.OnConnectionStatus(connectionStatus);
							}
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "Exception:" + e);
				} 
				
			} else if (action.equals("com.lansato.sip.action.call.answered")) {
				if (listener != null) {
					callStatus = new CallStatus();
					callStatus.callStatus = CallStatus.CALLSTATUS_CALL_OUT_ANSWERED;
					listener.OnCallStatus(callStatus);
				}
			} else if (action.equalsIgnoreCase("com.lansato.sip.action.status")) {
				// Only the text "Not Found", in any case, becomes CALL_OUT_NOANSWERED; other
				// status messages are ignored.
				String errMsg = intent.getStringExtra("msg1");
				if (errMsg.equalsIgnoreCase("Not Found")) {
					if (listener != null) {
						callStatus = new CallStatus();
						callStatus.callStatus = CallStatus.CALLSTATUS_CALL_OUT_NOANSWERED;
						listener.OnCallStatus(callStatus);
					}
				}
			} else if (action.equals("com.lansato.sip.action.callEnd")) {
				if (listener != null) {
					callStatus = new CallStatus();
					callStatus.callStatus = CallStatus.CALLSTATUS_CALLOVER;
					listener.OnCallStatus(callStatus);
				}
			} else if (action.equals("com.lansato.sip.action.surface_open")) {
				// When the stack signals an open surface, the native renderer and preview are
				// pointed at the current window object and self surface. Nothing happens if
				// setVideoView has not run or the window was released.
				if (androidVideoWindowImpl != null) {
					synchronized (androidVideoWindowImpl) {
						Log.e("TAG", "刷新视频窗口");
						wrtsip.wrtsipvideowindowid(androidVideoWindowImpl);
						wrtsip.wrtsippreviewwindowid(mSurfaceViewSelf);
					}
				}
			} else if (action.equals("com.lansato.sip.action.unlock.success")) {
				if (listener != null) {
					UnlockStatus unlockStatus = new UnlockStatus();
					unlockStatus.unlockStatus = UnlockStatus.UNLOCKSTATUS_UNLOCKSUCCESS;
					listener.OnUnlockStatus(unlockStatus);
					
					// Reads the device code that unlock saved before sending its command, so the
					// log names the unlocked device. The upload happens only when a listener is
					// set.
					String deviceCode = CloudConfig.getCloudConfig().getString(context, "unlockdeviceCode");
					logUpload(deviceCode);
				}
			} else if (action.equals("com.lansato.sip.action.unlock.failed")) {
				Log.e(TAG, "我已经进入开锁失败了");
				if (listener != null) {
					Log.e(TAG, "我已经进入开锁失败了,继续进行下去");
					UnlockStatus unlockStatus = new UnlockStatus();
					unlockStatus.unlockStatus = UnlockStatus.UNLOCKSTATUS_UNLOCKINGFAILED;
					listener.OnUnlockStatus(unlockStatus);
				}
			} else if (action.equals("com.lansato.sip.action.liftctrl.success")) {
				if (listener != null) {
					LadderStatus ladderStatus = new LadderStatus();
					ladderStatus.ladderStatus = LadderStatus.LADDERSTATUS_LADDERSUCCESS;
					listener.OnLadderStatus(ladderStatus);
				}
			} else if (action.equals("com.lansato.sip.action.liftctrl.failed")) {
				if (listener != null) {
					LadderStatus ladderStatus = new LadderStatus();
					ladderStatus.ladderStatus = LadderStatus.LADDERSTATUS_LADDERINGFAILED;
					listener.OnLadderStatus(ladderStatus);
				}
			}
		}
	}
	
	/**
	 * Assigned in startWrt901. login, register and call post to it from worker threads, so all
	 * three need startWrt901 to have run.
	 */
	private Handler handler;

	/**
	 * 登录
	 * 
	 * @param username1
	 *            一般为手机号或其他唯一标识用户账号的字段
	 * @param context
	 *            上下文环境
	 */
	public boolean login(final String username1, final Context context) {
		// The password is the appSecret given to init. The user name is the init appKey prefix
		// plus username1; for example, prefix "ak" and "13800" give "ak13800".
		final String password = CloudConfig.getCloudConfig().getString(context, "key_password");
		String usernamePrefix = CloudConfig.getCloudConfig().getString(context, "key_usernamePrefix");
		final String username = usernamePrefix + username1;
		
		CloudConfig.getCloudConfig().putString(context, "key_username", username);
		
		ConnectionStatus connectionStatus = new ConnectionStatus();
		// The check applies to the joined name, so it fails only when both the prefix and
		// username1 are empty.
		if (username.length() == 0) {
			if (listener != null) {
				connectionStatus.status = ConnectionStatus.STATUS_LOGIN_FAILED;
				listener.OnConnectionStatus(connectionStatus);
			}
			return false;
		}
		// STATUS_LOGINING is reported before the request. Success later comes from the
		// register-state broadcast, not from this method or login1.
		if (listener != null) {
			connectionStatus.status = ConnectionStatus.STATUS_LOGINING;
			listener.OnConnectionStatus(connectionStatus);
		}
		
		final JSONObject requestJson = new JSONObject();
		try {
			JSONObject loginJson = new JSONObject();
            loginJson.put("userName", username == null ? "" : username);
            loginJson.put("password", password == null ? "" : password);
            
            JSONObject devInfoJson = new JSONObject();
            devInfoJson.put("dev", "WRTSIP-W_TALK-W_MSG-@ANDROIDPHONE-RVTA-ALPHA@" + "-V" + "2.14.01");
			devInfoJson.put("ca", 0);
			
			loginJson.put("dev-info", devInfoJson);
			requestJson.put("login", loginJson);
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// The HTTP call runs off the calling thread. Its reply reaches the handler as message 3,
		// together with the name and password that login1 stores.
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject reslutObject = HttpHelper.httpPost(SERVER_URL, "/tnserver/user/apps", requestJson);
				Log.e(TAG, "reslutObject:" + reslutObject.toString());
				
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("reslut", reslutObject.toString());
				bundle.putString("username", username);
				bundle.putString("password", password);
				message.what = 3;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		}).start();
		// Both return paths give false; the outcome arrives through OnConnectionStatus.
		return false;
	}

	/**
	 * Parses the login reply on the handler thread. Only a 200 reply whose body status is 1 yields
	 * a LoginOkReponseJson. Any reply whose content ends up as something else reports
	 * STATUS_LOGIN_FAILED, and success sends no callback here.
	 */
	private void login1(JSONObject httpReslutObject,String username,String password){
		ConnectionStatus connectionStatus = new ConnectionStatus();
		HttpResult httpResult = new HttpResult();
		try {
			if (httpReslutObject.getInt("status") == 200) {
				httpResult.setHttpStatusCode(200);
				
				JSONObject bodyObject = httpReslutObject.getJSONObject("body");
				int bodyStatus = (Integer) bodyObject.get("status");
				if (bodyStatus == 0) {
					httpResult.setContent(LoginErrorReponseJson.parse(bodyObject));
				}
				if (bodyStatus == 1) {
					httpResult.setContent(LoginOkReponseJson.parse(bodyObject));
				}
			} else {
				httpResult.setHttpStatusCode(httpReslutObject.getInt("status"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		if (httpResult.isOK()) {
			Object object = httpResult.getContent();
			if (object instanceof LoginOkReponseJson) {
				LoginOkReponseJson loginOkReponseJson = (LoginOkReponseJson) object;
				Log.e(TAG, "loginOkReponseJson：" + loginOkReponseJson);
				ArrayList<ServerAddressBean> serverAddressBeans = loginOkReponseJson.getServerAddressBeans();
				// Entries are matched by name, ignoring case. Each W_TALK entry sets the SIP
				// server and registers, and each W_MSG entry prepares the subscription; other
				// names are skipped. With repeated names, the last entry's values remain stored.
				for (ServerAddressBean serverAddressBean : serverAddressBeans) {
					if (serverAddressBean.getName().equalsIgnoreCase("W_TALK")) {
						Log.e(getClass().getName(), "设置对讲服务器");
						String ip = serverAddressBean.getDomain1();
						int port = serverAddressBean.getDomain1Port();
						Log.e(TAG, "ip:" + ip);
						Log.e(TAG, "port:" + port);
						Log.e(TAG, "：" + Thread.currentThread().getName());
						// "ips" is what the register-state branch compares the broadcast domain
						// against. key_smarthome_server and key_smarthome_port are what unlock,
						// ladderOperate and logUpload build their targets from.
						CloudConfig.getCloudConfig().putString(context, "ips", ip);
						CloudConfig.getCloudConfig().putString(context, "key_username", username);
						CloudConfig.getCloudConfig().putString(context, "key_password", password);
						CloudConfig.getCloudConfig().putString(context, "key_smarthome_server", ip);
						CloudConfig.getCloudConfig().putInt(context, "key_smarthome_port", port);
						CloudConfig.getCloudConfig().putString(context, "key_appid", loginOkReponseJson.getAppID());
						// Registration uses the server-issued app ID as the SIP user rather than
						// the login name, with the stored password and the W_TALK address.
						InitSIP.register(loginOkReponseJson.getAppID(), password, "", ip, port, null, 0);
					}
					if (serverAddressBean.getName().equalsIgnoreCase("W_MSG")) {
						String ip = serverAddressBean.getDomain1();
						int port = serverAddressBean.getDomain1Port();
						Struct_wrt_sub_pub_event_info struct_wrt_sub_pub_event_info = new Struct_wrt_sub_pub_event_info();
						struct_wrt_sub_pub_event_info.setPresentity("sip:W_MSG" + "@" + ip + ":" + port);
						struct_wrt_sub_pub_event_info.setEventname("W_MSG");
						struct_wrt_sub_pub_event_info.setType("application");
						struct_wrt_sub_pub_event_info.setSubtype("message+json");
						struct_wrt_sub_pub_event_info.setExpires(600);
						struct_wrt_sub_pub_event_info.setContentsize(0);
						struct_wrt_sub_pub_event_info.setContent("");
						// Held in the receiver until the next matching register success, where it
						// is sent and then cleared.
						myBroadcastReceive.setStruct_wrt_sub_pub_event_info(struct_wrt_sub_pub_event_info);
					}
				}
			} else {
				if (listener != null) {
					connectionStatus.status = ConnectionStatus.STATUS_LOGIN_FAILED;
					listener.OnConnectionStatus(connectionStatus);
				}
			}
		} else {
			if (listener != null) {
				connectionStatus.status = ConnectionStatus.STATUS_LOGIN_FAILED;
				listener.OnConnectionStatus(connectionStatus);
			}
		}
	
	}
	
	/**
	 * Clears key_logined and the proxy server as the register-failure branch does, then reports
	 * STATUS_LOGOUT at once without waiting on the stack.
	 */
	public void loginout(Context context) {
		CloudConfig.getCloudConfig().putBoolean(context, "key_logined", false);
		CmdHelper.SET_CLEAR_PROXY_SERVER_CMD(CmdHelper.getInstance());
		if (listener != null) {
			ConnectionStatus connectionStatus = new ConnectionStatus();
			connectionStatus.status = ConnectionStatus.STATUS_LOGOUT;
			listener.OnConnectionStatus(connectionStatus);
		}
	}
	
	/**
	 * Stores prefix plus username under key_username but sends the bare username in the request. A
	 * new random deviceId is made and saved on every call.
	 */
	public void register(final String username,final Context context){
		final String deviceId = UUID.randomUUID().toString();
		String usernamePrefix = CloudConfig.getCloudConfig().getString(context, "key_usernamePrefix");
		CloudConfig.getCloudConfig().putString(context, "key_username", usernamePrefix + username);
		CloudConfig.getCloudConfig().putString(context, "deviceId", deviceId);
		
		ConnectionStatus connectionStatus = new ConnectionStatus();
		// Here the check is on username itself, so an empty name fails before any request is made.
		if (username.length() == 0) {
			if (listener != null) {
				connectionStatus.status = ConnectionStatus.STATUS_REGIST_FAILED;
				listener.OnConnectionStatus(connectionStatus);
			}
			return;
		}
		if (listener != null) {
			connectionStatus.status = ConnectionStatus.STATUS_REGISTING;
			listener.OnConnectionStatus(connectionStatus);
		}
		
		JSONObject requestJson = null;
		try {
			requestJson = new JSONObject();
			 requestJson.put("username", username == null ? "" : username);
	            requestJson.put("deviceId", deviceId == null ? "" : deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JSONObject finalRequestJson = requestJson;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Prepares a Looper on this worker thread before the request call, which is given
				// the context.
				Looper.prepare();
				JSONObject httpreslutObject = HttpHelper.httpRegisterPost(SERVER_URL, "/tnserver/otherPlatform/sdk/register", finalRequestJson,context);
				Log.e(TAG, "requestJson:" + finalRequestJson.toString());
				Log.e(TAG, "reslutObject:" + httpreslutObject.toString());
				
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("reslut", httpreslutObject.toString());
				// Code 4 routes the reply to register1 on the handler thread.
				message.what = 4;
				message.setData(bundle);
				Log.e(TAG, "....................");
				handler.sendMessage(message);
			}
		}).start();
	}
	
	/**
	 * Maps the body status of a 200 reply: 0 and 3 to STATUS_REGIST_FAILED, 1 to
	 * STATUS_REGIST_SUCESS, 2 to STATUS_REGIST_EXIT and 4 to STATUS_REGIST_NO. Any other value
	 * reports nothing, and a non-200 reply reports failure.
	 */
	private void register1(JSONObject httpreslutJsonObject){
		ConnectionStatus connectionStatus = new ConnectionStatus();
		try {
			if (httpreslutJsonObject.getInt("status") == 200) {
				JSONObject bodyObject = httpreslutJsonObject.getJSONObject("body");
				
				int bodyStatus = (Integer)bodyObject.get("status");
				if (bodyStatus == 0) {
					if (listener != null) {
						connectionStatus.status = ConnectionStatus.STATUS_REGIST_FAILED;
						listener.OnConnectionStatus(connectionStatus);
					}
				} else if (bodyStatus == 1) {
					if (listener != null) {
						connectionStatus.status = ConnectionStatus.STATUS_REGIST_SUCESS;
						listener.OnConnectionStatus(connectionStatus);
					}
				} else if (bodyStatus == 2) {
					if (listener != null) {
						connectionStatus.status = ConnectionStatus.STATUS_REGIST_EXIT;
						listener.OnConnectionStatus(connectionStatus);
					}
				} else if (bodyStatus == 3) {
					if (listener != null) {
						connectionStatus.status = ConnectionStatus.STATUS_REGIST_FAILED;
						listener.OnConnectionStatus(connectionStatus);
					}
				} else if (bodyStatus == 4) {
					if (listener != null) {
						connectionStatus.status = ConnectionStatus.STATUS_REGIST_NO;
						listener.OnConnectionStatus(connectionStatus);
					}
				}
			} else {
				if (listener != null) {
					connectionStatus.status = ConnectionStatus.STATUS_REGIST_FAILED;
					listener.OnConnectionStatus(connectionStatus);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 手机端呼叫设备
	 * 
	 * @param number
	 *            要呼叫的设备或手机
	 * @param context
	 *            上下文环境
	 */
	public void call(final String number, final Context context) {
		// Reads key_username, written by login or register, and key_password, written by init or
		// login1. The bind-list request depends on those having been stored.
		final String username = CloudConfig.getCloudConfig().getString(context.getApplicationContext(), "key_username");
		final String password = CloudConfig.getCloudConfig().getString(context.getApplicationContext(), "key_password");
		new Thread() {
			public void run() {
				super.run();
				GetBindListJson getBindListJson = new GetBindListJson();
				getBindListJson.setUserName(username);
				getBindListJson.setPassword(password);

				// The bind list decides whether the call goes ahead; only devices whose type is
				// W_TALK, in any case, are kept.
				HttpResult httpResult = ApiClient.bindList(getBindListJson.getJson());
				Log.e(TAG, "httpResult:" + httpResult.getContent());
				if (httpResult.isOK()) {
					Object object = httpResult.getContent();
					if (object instanceof GetBindListReponseJson) {
						GetBindListReponseJson getBindListReponseJson = (GetBindListReponseJson) object;
						ArrayList<BindDeviceBean> bindDeviceBeans = getBindListReponseJson.getBindDeviceBeans();
						Iterator<BindDeviceBean> iterator = bindDeviceBeans.iterator();
						while (iterator.hasNext()) {
							BindDeviceBean bindDeviceBean = iterator.next();
							if (!bindDeviceBean.getDeviceType().equalsIgnoreCase("W_TALK")) {
								iterator.remove();
							}
						}
						// If no W_TALK device remains, message 1 reports CALLINGFAILED and no
						// command is sent.
						if (bindDeviceBeans.isEmpty()) {
							handler.sendEmptyMessage(1);
							return;
						}
						Log.e("", "拨打的号码:" + number);
						// The display name is set to the first kept device's number before
						// dialing, so with several bound W_TALK devices the list order decides
						// which one.
						CmdHelper.SET_DISPLAY_NAME_CMD(CmdHelper.getInstance(), bindDeviceBeans.get(0).getDevNum(), username);
						CmdHelper.CALL_CMD(CmdHelper.getInstance(), number);
						// Message 0 reports CALLING once the command is issued; answered,
						// not-found and ended states arrive later as broadcasts.
						handler.sendEmptyMessage(0);
						CallLog callLog = new CallLog();
						callLog.setUsername("");
						callLog.setNumber(number);
						callLog.setDate(String.valueOf(System.currentTimeMillis()));
						callLog.setType(2);

					} else {
						handler.sendEmptyMessage(1);
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();

	}

	/**
	 * 挂断呼叫
	 * 
	 * @param callId
	 *            呼叫ID
	 */
	public void releaseCall(int callId) {
		// CALLOVER is reported right after the hang-up command is issued, without waiting for a
		// callEnd broadcast.
		CmdHelper.HANGUP_CMD(CmdHelper.getInstance(), callId);
		if (listener != null) {
			callStatus = new CallStatus();
			callStatus.callStatus = CallStatus.CALLSTATUS_CALLOVER;
			listener.OnCallStatus(callStatus);
		}
	}

	/**
	 * type is passed with callId into Struct_wrt_holdon, and HOLDON is reported as soon as the
	 * command is sent.
	 */
	public void acceptCall(int callId,int type) {
		Struct_wrt_holdon struct_wrt_holdon = new Struct_wrt_holdon(callId, type);
		CmdHelper.HOLDON_CMD(CmdHelper.getInstance(), struct_wrt_holdon);
		if (listener != null) {
			callStatus = new CallStatus();
			callStatus.callStatus = CallStatus.CALLSTATUS_HOLDON;
			listener.OnCallStatus(callStatus);
		}
	}
	
	public int getCurrentCallId(Context context){
		// Returns the ID stored by the last callInfo broadcast handled while a listener was set.
		int id = CloudConfig.getCloudConfig().getInt(context, "CallID");
		return id;
	}
	
    /**
     * 暂停所有连接
     */
	public void pauseCall(){
		CmdHelper.PAUSE_ALL_CALL_CMD(CmdHelper.getInstance());
		if (listener != null) {
			callStatus = new CallStatus();
			callStatus.callStatus = CallStatus.CALLSTATUS_PAUSEALLCALL;
			listener.OnCallStatus(callStatus);
		}
	}
	
	public void recoverCall(int callId){
		CmdHelper.RESUME_CALL_CMD(CmdHelper.getInstance(), callId);
		if (listener != null) {
			callStatus = new CallStatus();
			callStatus.callStatus = CallStatus.CALLSTATUS_RECOVERONECALL;
			listener.OnCallStatus(callStatus);
		}
	}

	
	/**
	 * Unlike the other call commands, this sends no status to the listener.
	 */
	public void unlockCall(int callId){
		CmdHelper.UNLOCK_CMD(CmdHelper.getInstance(), callId);
	}
	
	/**
	 * The surfaces given to setVideoView. The window listener replaces them when the stack reports
	 * a ready surface, and mSurfaceViewSelf is what surface_open re-binds as the preview.
	 */
	private SurfaceView mSurfaceViewOthers;
	private SurfaceView mSurfaceViewSelf;
	/**
	 * Non-null from setVideoView until stopWrtVideo or stopWrt901 releases it; the receiver locks
	 * on it while re-binding.
	 */
	private AndroidVideoWindowImpl androidVideoWindowImpl;
	
	/**
	 * 显示视频窗口
	 * @param mSurfaceViewOthers 对方视频窗口
	 * @param mSurfaceViewSelf 本地预览窗口
	 */
	public void setVideoView(SurfaceView mSurfaceViewOthers, SurfaceView mSurfaceViewSelf) {
		// 1.初始化
		this.mSurfaceViewOthers = mSurfaceViewOthers;
		this.mSurfaceViewSelf = mSurfaceViewSelf;
		// The listener is attached before init(), so the surface fields follow whatever surfaces
		// the window reports as ready.
		androidVideoWindowImpl = new AndroidVideoWindowImpl(mSurfaceViewOthers, mSurfaceViewSelf);
		
        androidVideoWindowImpl.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {
            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
            	Wrt901.this.mSurfaceViewSelf = sv;
            }

            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView sv) {
            	Wrt901.this.mSurfaceViewOthers = sv;
            }

            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }

            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
            }
         });	
        androidVideoWindowImpl.init();
    }
	
	/**
	 * 设置摄像头的类型
	 * @param type 摄像头类型
	 */
	public void setCameraType(int type){
		CmdHelper.SET_VIDEO_DEVICE_CMD(CmdHelper.getInstance(), type);
	}
	
	/**
	 * 开锁
	 * @param context 上下文环境
	 * @param deviceCode 设备码
	 */
	public void unlock(Context context,String deviceCode){
		Log.e("wrtszsdk9", "unlock:"+deviceCode);
		// Saved so the unlock.success branch can upload a log entry for this device.
		CloudConfig.getCloudConfig().putString(context, "unlockdeviceCode", deviceCode);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "unlock");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String targetUserName = deviceCode;
		String serverIP = CloudConfig.getCloudConfig().getString(context, "key_smarthome_server");
		int serverPort = CloudConfig.getCloudConfig().getInt(context, "key_smarthome_port");
		String target = "sip:" + targetUserName + "@" + serverIP + ":" + serverPort;
		
		Log.e("wrtszsdk1", "jsonObject-unlock:"+jsonObject.toString());
		Log.e("wrtszsdk1", "name-unlock:"+target);
		// wrtsipcreatechatroom returns a long room ID, which is narrowed to int and used as the
		// message window.
		sendMsg(jsonObject.toString(),(int) wrtsip.wrtsipcreatechatroom(target));
	}
	
	/**
	 * 梯控命令
	 * @param context 上下文环境
	 * @param deviceCode 设备码
	 */
	public void ladderUp(Context context,String deviceCode) {
		Log.e("wrtszsdk9", "ladderUp:"+deviceCode);
		// Sends param "up"; ladder_down sends "down" through the same path.
		ladderOperate(context, "up", deviceCode);
	}

	public void ladder_down(Context context,String deviceCode) {
		ladderOperate(context, "down", deviceCode);
	}

	/**
	 * Builds the JSON command {cmd: "liftctrl", param} and targets the device the same way unlock
	 * does.
	 */
	public void ladderOperate(Context context,String param,String deviceCode) {
		Log.e("wrtszsdk9", "ladderOperate:"+deviceCode);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "liftctrl");
			jsonObject.put("param", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String targetUserName = deviceCode;
		String serverIP = CloudConfig.getCloudConfig().getString(context, "key_smarthome_server");
		int serverPort = CloudConfig.getCloudConfig().getInt(context, "key_smarthome_port");
		String target = "sip:" + targetUserName + "@" + serverIP + ":" + serverPort;
		Log.e("wrtszsdk", "jsonObject.toString():"+jsonObject.toString());
		Log.e("wrtszsdk1", "name:"+target);
		
		
		String deviceNumber = CloudConfig.getCloudConfig().getString(context.getApplicationContext(), "device_num");
		String username = CloudConfig.getCloudConfig().getString(context.getApplicationContext(), "key_username");
		Log.e("wrtszsdk1", "device_num:"+deviceNumber);
		// A missing or empty device_num falls back to a fixed number, so a display name is always
		// set before the message is sent.
		if (deviceNumber == null || deviceNumber.equals("")) {
			deviceNumber = "07550002010010100100401";
		}
		
		CmdHelper.SET_DISPLAY_NAME_CMD(CmdHelper.getInstance(), deviceNumber, username);
		sendMsg(jsonObject.toString(),(int) wrtsip.wrtsipcreatechatroom(target));
	}

	/**
	 * 发送消息给设备，发送命令
	 * @param msg 发送消息实体
	 * @param remote 聊天窗口ID
	 */
	private void sendMsg(String msg, int remote) {
        // A new Random picks the message ID each time. It can be any int, negative included, and
        // is not checked for repeats.
        int msgId = new Random().nextInt();
        CmdHelper.SEND_MESSAGE_CMD(CmdHelper.getInstance(), remote, msgId, msg, null);
        Log.e("wrtszsdk3", "msg:" + msg);
        Log.e("wrtszsdk3", "windowID:" + remote);
        Log.e("wrtszsdk3", "msgId:"+ msgId);
    }

	/**
	 * 开锁日志上传
	 * @param deviceCode 日志上传设备码
	 */
	private void logUpload(String deviceCode){
		// If the device clock reads a year before 2016, only the year is raised; for example,
		// 1970-01-01 08:00:00 is sent as 2016-01-01 08:00:00.
		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.YEAR) < 2016) {
            c.set(Calendar.YEAR, 2016);
        }
		String time = DateUtil.convert(c.getTime(), "yyyy-MM-dd HH:mm:ss");
		String username = CloudConfig.getCloudConfig().getString(context, "key_username");
		String password = CloudConfig.getCloudConfig().getString(context, "key_password");
		String uuid = CloudConfig.getCloudConfig().getString(context, "key_uuid");
		String smartHomeServer = CloudConfig.getCloudConfig().getString(context, "key_smarthome_server");
		int smartHomePort = CloudConfig.getCloudConfig().getInt(context, "key_smarthome_port");
		Log.e("wrtszsdk", "server:" + smartHomeServer + "port:" + smartHomePort);
		
		final JSONObject requestJson = new JSONObject();
		try {
			requestJson.put("username", username == null ? "" : username);
			requestJson.put("password", password == null ? "" : password);
			JSONArray logJsons = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("uuid", uuid == null ? "" : uuid);
			json.put("deviceCode", deviceCode);
			json.put("content", "");
			json.put("serverInfo", smartHomeServer + ":" + smartHomePort);
			json.put("time", time);
			json.put("type", 1);
			logJsons.put(json);
			requestJson.put("logs", logJsons);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is only logged, and a failed upload never reaches the listener.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject reslutObject = HttpHelper.httpPost(SERVER_URL, "/tnserver/app/rvta/log", requestJson);
				Log.e(TAG, "reslutObject:" + reslutObject.toString());
			}
		}).start();
	}
}
