/*
 * Collects a name, an ID type and an ID number, checks them, and submits them to the COMPLETE_INFO
 * endpoint, then stores the profile that comes back. Tapping the ID-type row fetches a dictionary
 * list, and its reply opens a ChoiceDialog. Each wheel change posts the position to uiHandler,
 * which fills cardTypeView and idType. Commit checks the three inputs in order before sending.
 * Each request's int code is also its tag, which onResponse uses to route the reply. On success
 * the first returned record is copied into UserSession and the static AppConfig fields, and the
 * screen finishes, opening TabActivity unless the launch extra "type" was 2.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.IdentityVerifier;
import com.pritatra.widget.ChoiceDialog;
import com.pritatra.widget.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoActivityNew extends Activity implements ResponseListener {

	// title
	private Button backButton;
	private TextView titleView;
	// other
	private ChoiceDialog choiceDialog;
	/**
	 * Points only at the map built last while parsing; each entry of dictionaryList is its own
	 * map.
	 */
	private Map dictionaryItem;

	// UI
	RelativeLayout cardTypeLayout;
	EditText nameEdit, cardNoEdit;
	Button commitButton;
	TextView cardTypeView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_completeinfo_new);
		
		userInfoStore = new UserSession(this);
		// The launch extra defaults to 1. The value 2 changes which phone number is submitted and
		// where the screen goes on back and on success.
		infoType = getIntent().getIntExtra("type", 1);
		
		// title
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.completeInfoActivity_text0);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		// UI
		cardTypeLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout6);
		nameEdit = (EditText) findViewById(R.id.completeInfo_name_et);
		cardTypeView = (TextView) findViewById(R.id.completeInfo_cardType_tv);
		cardNoEdit = (EditText) findViewById(R.id.completeInfo_cardNo_et);
		
		// event
		backButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
		cardTypeLayout.setOnClickListener(clickListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				// finish() only schedules the close, so the navigation below still runs. When
				// IdentityVerifier.state is "no", infoType is forced to 0, so the identity screen
				// opens even for type 2.
				if (IdentityVerifier.state.equals("no"))
					infoType = 0;
				if (infoType != 2)
					startActivity(new Intent(CompleteInfoActivityNew.this, SelectIdentityActivityNew.class));
				break;
			case R.id.btn_commit:
				// Checks stop at the first failure, each with its own toast. They run in this
				// order: empty name, then an ID type that is empty or still shows the text13
				// placeholder, then an ID number rejected by isValidIdNo.
				if (nameEdit.getText().toString().length() == 0) {
					Toast.makeText(CompleteInfoActivityNew.this, R.string.completeInfoActivity_error5, Toast.LENGTH_SHORT).show();
				} else if (cardTypeView.getText().toString().length() == 0
						|| cardTypeView.getText().toString().equals(getString(R.string.completeInfoActivity_text13))) {
					Toast.makeText(CompleteInfoActivityNew.this, R.string.completeInfoActivity_error6, Toast.LENGTH_SHORT).show();
				} else if (!isValidIdNo(cardNoEdit.getText().toString())) {
					Toast.makeText(CompleteInfoActivityNew.this, R.string.completeInfoActivity_error7, Toast.LENGTH_SHORT).show();
				} else {
					// 提交
					sendRequest(submitRequest);
					// Disabling the button blocks a second submit while the request runs.
					// onResponse re-enables it on an error reply or a parse error.
					v.setEnabled(false);
				}
				break;
			case R.id.completeInfo_layout6:
				// The row stays disabled until the reply. It is re-enabled by message 5 after the
				// dialog opens, or directly on an error reply.
				sendRequest(dictionaryRequest);
				v.setEnabled(false);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Request codes double as tags: sendRequest passes String.valueOf(code), so the dictionary
	 * reply arrives tagged "5" and the submit reply "8".
	 */
	int dictionaryRequest = 5;
	int submitRequest = 8;
	ArrayList dictionaryList;
	/**
	 * Holds the dictionary value of the chosen ID type, set by uiHandler message 0. It stays empty
	 * until a choice is made.
	 */
	String idType = "";
	private UserSession userInfoStore;
	private String userInfoJson = "";
	/**
	 * Copied from the launch extra in onCreate; both back paths may overwrite it with 0.
	 */
	int infoType;
	
	/**
	 * Builds the endpoint URL for the given request code and starts the request. A code matching
	 * neither field leaves url empty but still calls executeRequest.
	 */
	private void sendRequest(int responseCode) {
		JSONObject params = new JSONObject();
		String url = "";
		if (dictionaryRequest == responseCode) {
			try {
				params.put("CategoryId", "5017");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.DICTIONARY, params);
		} else if (submitRequest == responseCode) {
			try {
				// Inside this block, this local SharedPreferences hides the UserSession field of
				// the same name. Its TelNo falls back to an empty string.
				SharedPreferences userInfoStore = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				String userPhone = userInfoStore.getString("TelNo", "");
				
				params.put("UserId", AppConfig.userId);
				params.put("CustomerName", nameEdit.getText().toString());
				// With type 2 the phone number comes from AppConfig.telNo; otherwise it comes from
				// the "userInfo" preferences.
				if (infoType == 2)
					params.put("CustomerTel", AppConfig.telNo);
				else
					params.put("CustomerTel", userPhone);
				params.put("IdNo", cardNoEdit.getText().toString());
				params.put("IdType", idType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.COMPLETE_INFO, params);
		}
		executeRequest(url, String.valueOf(responseCode));
	}

	/**
	 * Static, so the flag set after a type 2 submit stays readable after this activity finishes.
	 */
	public static boolean infoCompleted = false;

	@Override
	public void onResponse(String result, String tag) {
		// Only tags produced by sendRequest are handled; a reply with any other tag is ignored.
		if (tag.equals(String.valueOf(dictionaryRequest))) {
			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("errorCode");
				// The code treats errorCode "000000" as success. Any other value shows the
				// server's errorMessage and re-enables the row.
				if (resultCode.equals("000000")) {
					// returnObj is read as text and parsed again, so it may arrive either as a
					// nested object or as a JSON string. The array is then read under the same key
					// that was sent as CategoryId.
					JSONObject object = new JSONObject(json.getString("returnObj"));
					JSONArray array = new JSONArray(object.getString("5017"));
					dictionaryList = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						dictionaryItem = new HashMap();
						// Each entry stores the value to submit under "dictionary_value" and the
						// label under "name". uiHandler reads both keys back by wheel position.
						dictionaryItem.put("dictionary_value", jsonObject.getString("dictionary_value"));
						dictionaryItem.put("name", jsonObject.getString("dictionary_name"));
						dictionaryList.add(dictionaryItem);
					}
					// 弹出对话框
					choiceDialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text19), R.style.choice_dialog, dictionaryList);
					if (choiceDialog != null)
						choiceDialog.setOnWheelChangedListener(new OnWheelChangedListener() {
							@Override
							public void onChanged(int position) {
								// The wheel position travels as arg1 of message 0 and indexes
								// dictionaryList; position 2 selects the third entry.
								uiHandler.sendMessage(uiHandler.obtainMessage(0, position, 0));
							}
						});
					choiceDialog.show();
					// Queued after show(), so message 5 re-enables the ID-type row on the main
					// thread once the dialog is up.
					uiHandler.sendEmptyMessage(5);
				} else {
					Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					cardTypeLayout.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
				cardTypeLayout.setEnabled(true);
			}
		} else if (tag.equals(String.valueOf(submitRequest))) {
			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("errorCode");
				if (resultCode.equals("000000")) {
					// Only the first record of the returned array is stored. An empty array skips
					// the storing but still finishes the flow below.
					userInfoJson = json.getString("returnObj");
					JSONArray arrayJson =  new JSONArray(userInfoJson);
					JSONObject object;
					if (arrayJson.length() > 0) {
						object = (JSONObject) arrayJson.opt(0);
						// getString throws on a missing key. A record lacking any field stops
						// here, keeps the setters already applied, and falls to the catch, which
						// re-enables commit.
						userInfoStore.setUserId(object.getString("UserId"));
						userInfoStore.setUserName(object.getString("UserName"));
						userInfoStore.setRealName(object.getString("RealName"));
						userInfoStore.setTelNo(object.getString("TelNo"));
						userInfoStore.setEmail(object.getString("EMail"));
						userInfoStore.setIdentityId(object.getString("IdentityId"));
						userInfoStore.setRoomId(object.getString("RoomId"));
						// The keys "BulidingId" and, below, "PoxY" are read exactly as spelled, so
						// the reply must use those names.
						userInfoStore.setBuildingId(object.getString("BulidingId"));
						userInfoStore.setIdentityType(object.getString("IdentityType"));
						userInfoStore.setCityId(object.getString("CityId"));
						userInfoStore.setCityName(object.getString("CityName"));
						userInfoStore.setCityNameEn(object.getString("CityNameEn"));
						userInfoStore.setPosX(object.getString("PosX"));
						userInfoStore.setPosY(object.getString("PoxY"));
						userInfoStore.setProjectName(object.getString("ProjectName"));
						userInfoStore.setQuestionUrl(object.getString("QuestionUrl"));
						userInfoStore.setUserIcon(object.getString("UserIcon"));
						userInfoStore.setServiceTel(object.getString("ServiceTel"));
						
						// With type 2, ProjectId and AppConfig.identityId are left unchanged, so
						// AppConfig.projectId below takes the project already held in the session.
						if (infoType != 2) {
							userInfoStore.setProjectId(object.getString("ProjectId"));
							AppConfig.identityId = userInfoStore.getIdentityId();
						}
						// The static AppConfig fields are refreshed from the session just written,
						// so they match the stored profile.
						AppConfig.userId = userInfoStore.getUserId();
						AppConfig.posY = userInfoStore.getPosY();
						AppConfig.projectId = userInfoStore.getProjectId();
						AppConfig.buildingId = userInfoStore.getBuildingId();
						AppConfig.cityNameEn = userInfoStore.getCityNameEn();
						AppConfig.posX = userInfoStore.getPosX();
						AppConfig.userName = userInfoStore.getUserName();
						AppConfig.telNo = userInfoStore.getTelNo();
						AppConfig.identityType = userInfoStore.getIdentityType();
						AppConfig.cityId = userInfoStore.getCityId();
					}
					
					// Clearing state makes the "no" checks in both back paths false from now on.
					IdentityVerifier.state = "";
					
					if (infoType != 2)
						startActivity(new Intent(CompleteInfoActivityNew.this, TabActivity.class));
					else {
						infoCompleted = true;
						// Replaces the launch intent with an empty one, so getIntent() no longer
						// carries the "type" extra.
						setIntent(new Intent());
					}
					finish();
				} else {
					Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					commitButton.setEnabled(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
				commitButton.setEnabled(true);
			}
		}
	}

	/**
	 * The tag is handed to HttpAsyncTask with the URL; onResponse compares it to route the reply.
	 */
	public void executeRequest(String url, String tag) {
		new HttpAsyncTask(url, this, tag, this, false).execute();
	}

	/**
	 * Applies UI changes posted from the dialog listener and from onResponse. Message 5 re-enables
	 * the ID-type row, and message 0 applies a wheel choice.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:		// dictionary list shown
				cardTypeLayout.setEnabled(true);
				break;
			case 0:		// choice
				// Sets both the visible label and idType from the same list entry, then dismisses
				// the dialog, so the first wheel change ends the selection.
				cardTypeView.setText(((Map) dictionaryList.get(msg.arg1)).get("name").toString());
				idType = ((Map) dictionaryList.get(msg.arg1)).get("dictionary_value").toString();
				choiceDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Accepts 15 to 18 characters: a first digit from 1 to 9, then 13 to 16 digits, then one
	 * letter or digit. For example, "123456789012345X" (16 characters) matches, while any value
	 * starting with 0 or only 14 characters long fails.
	 */
	public static boolean isValidIdNo(String idNo) {
		return Pattern.matches("[1-9]\\d{13,16}[a-zA-Z0-9]{1}", idNo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats of a held key are ignored. Only the first back event finishes the screen and,
		// unless infoType is 2, opens SelectIdentityActivityNew.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			if (IdentityVerifier.state.equals("no"))
				infoType = 0;
			if (infoType != 2)
				startActivity(new Intent(CompleteInfoActivityNew.this, SelectIdentityActivityNew.class));
		}
		// Returning false reports the event as not handled by this method.
		return false;
	}
	
}
