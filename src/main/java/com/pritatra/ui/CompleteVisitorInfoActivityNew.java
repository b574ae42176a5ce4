/*
 * Lets the user pick a city and then a project from server lists, submits them to the
 * COMPLETE_VISITOR_INFO endpoint, and stores the returned profile. Each row tap sends a request;
 * its reply becomes a list of maps shown in a ChoiceDialog. Wheel changes post the position to
 * uiHandler, which records the selection and closes the dialog. Projects can be fetched only once
 * a city is shown, and a new city clears the project, keeping the pair consistent. Request codes
 * double as tags for routing in onResponse. On success the profile goes into UserSession and
 * AppConfig, and IdentityVerifier.state is cleared; the "type" extra then decides whether
 * TabActivity opens or flags are set.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteVisitorInfoActivityNew extends Activity implements ResponseListener {

	// title
	private Button backButton;
	private TextView titleView;
	private Button commitButton;
	// other
	private ChoiceDialog choiceDialog;
	/**
	 * Point only at the map built last while parsing; cityList and projectList hold every entry.
	 */
	private Map cityItem, projectItem;

	// UI
	RelativeLayout cityLayout, communityLayout;
	TextView cityView, communityView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_completeinfo_visitor);
		
		// The launch extra defaults to 1. The value 2 keeps back and success from opening another
		// screen, though the back paths may reset it to 0.
		infoType = getIntent().getIntExtra("type", 1);

		// title
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.completeInfoActivity_text0);
		commitButton = (Button) findViewById(R.id.btn_commit);
		
		userInfoStore = new UserSession(this);
		
		// UI
		cityLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout1);
		communityLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout2);
		cityView = (TextView) findViewById(R.id.completeInfo_city_tv);
		communityView = (TextView) findViewById(R.id.completeInfo_xiaoqu_tv);
		
		// event
		cityLayout.setOnClickListener(clickListener);
		communityLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
	}
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// finish() only schedules the close, so the navigation below still runs. A state
				// of "no" forces infoType to 0, so SelectIdentityActivityNew opens even for type
				// 2.
				finish();
				if (IdentityVerifier.state.equals("no"))
					infoType = 0;
				if (infoType != 2)
					startActivity(new Intent(CompleteVisitorInfoActivityNew.this, SelectIdentityActivityNew.class));
				break;
			case R.id.btn_commit:
				// Submit is blocked first by a city shown as empty or as the text1 placeholder,
				// then by a project shown as empty or as the text3 placeholder. Each case gets its
				// own toast.
				if (cityView.getText().toString().equals(v.getContext().getString(R.string.completeInfoActivity_text1)) 
						|| cityView.getText().toString().length() == 0)
					Toast.makeText(CompleteVisitorInfoActivityNew.this, R.string.completeInfoActivity_error1, Toast.LENGTH_SHORT).show();
				else if (communityView.getText().toString().equals(v.getContext().getString(R.string.completeInfoActivity_text3)) 
						|| communityView.getText().toString().length() == 0)
					Toast.makeText(CompleteVisitorInfoActivityNew.this, R.string.completeInfoActivity_error2, Toast.LENGTH_SHORT).show();
				else {
					sendRequest(submitRequest);
					// Stays disabled until the reply; every failure path in onResponse re-enables
					// it.
					commitButton.setEnabled(false);
				}
				break;
			case R.id.completeInfo_layout1:
				// Each tap sends a fresh request, and cityList is rebuilt from the reply.
				sendRequest(cityRequest);
				break;
			case R.id.completeInfo_layout2:
				// The project request is filtered by selectedCityId, so it is refused with error3
				// while no city is shown.
				if (cityView.getText().toString().equals(v.getContext().getString(R.string.completeInfoActivity_text1)) 
						|| cityView.getText().toString().length() == 0) {
					Toast.makeText(CompleteVisitorInfoActivityNew.this, R.string.completeInfoActivity_error3, Toast.LENGTH_SHORT).show();
				} else 
					sendRequest(projectRequest);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Selection state written by uiHandler; every field starts empty.
	 */
	String selectedCityId = "";
	String selectedCityName = "";
	private String selectedCommunityName = "";
	String selectedProjectId = "";
	String selectedRoomId = "";
	/**
	 * Request codes double as tags: 1, 2 and 7 become "1", "2" and "7" in sendRequest and are
	 * matched in onResponse.
	 */
	int cityRequest = 1;
	int projectRequest = 2;
	int submitRequest = 7;
	ArrayList cityList, projectList;
	private UserSession userInfoStore;
	private String userInfoJson = "";
	int infoType;

	/**
	 * Builds the URL for one of the three request codes and starts the request. The city list is
	 * requested with no parameters, and the project list only with CityId.
	 */
	final void sendRequest(int requestType) {
		JSONObject params = new JSONObject();
		String url = "";
		if (cityRequest == requestType) {
			url = RequestBuilder.buildUrl(this, ApiCodes.CITY_LIST, params);
		} else if (projectRequest == requestType) {
			try {
				params.put("CityId", selectedCityId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.PROJECT_LIST, params);
		} else if (submitRequest == requestType) {
			try {
				params.put("UserId", AppConfig.userId);
				params.put("CityId", selectedCityId);
				params.put("ProjectId", selectedProjectId);
				// BulidingId and RoomId are always sent as empty strings on this submit.
				params.put("BulidingId", "");
				params.put("RoomId", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.COMPLETE_VISITOR_INFO, params);
		}
		executeRequest(url, String.valueOf(requestType));
	}

	/**
	 * Static, so the flag set after a type 2 submit stays readable after this activity finishes.
	 */
	public static boolean infoCompleted = false;
	
	@Override
	public void onResponse(String result, String tag) {
		if (tag.equals(String.valueOf(cityRequest))) {
			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("errorCode");
				// The code treats errorCode "000000" as success. Any other value shows the
				// server's errorMessage and leaves the current selection untouched.
				if (resultCode.equals("000000")) {
					// returnObj is read as text and parsed as an array of city objects.
					JSONArray array = new JSONArray(json.getString("returnObj"));
					cityList = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.opt(i);
						cityItem = new HashMap();
						// Each map keeps the id under "CityId" and the label under "name", the
						// keys that uiHandler message 3 reads back.
						cityItem.put("CityId", object.getString("CityId"));
						cityItem.put("name", object.getString("CityName"));
						cityList.add(cityItem);
					}
					// 弹出对话框
					choiceDialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text15), R.style.choice_dialog, cityList);
					if (choiceDialog != null)
						choiceDialog.setOnWheelChangedListener(new OnWheelChangedListener() {
							@Override
							public void onChanged(int position) {
								// The wheel position is sent as arg1 of message 3 and indexes
								// cityList; position 0 picks the first city.
								uiHandler.sendMessage(uiHandler.obtainMessage(3, position, 0));
							}
						});
					choiceDialog.show();
					// Queued after show(), so message 1 re-enables the city row on the main thread
					// once the dialog is up.
					uiHandler.sendEmptyMessage(1);
				} else {
					Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		} else if (tag.equals(String.valueOf(projectRequest))) {
			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("errorCode");
				if (resultCode.equals("000000")) {
					JSONArray array = new JSONArray(json.getString("returnObj"));
					projectList = new ArrayList();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.opt(i);
						projectItem = new HashMap();
						// Each map keeps the id under "ProjectId" and the label under "name", read
						// back by message 4.
						projectItem.put("ProjectId", object.getString("ProjectId"));
						projectItem.put("name", object.getString("ProjectName"));
						projectList.add(projectItem);
					}
					// 弹出对话框
					choiceDialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text16), R.style.choice_dialog, projectList);
					if (choiceDialog != null)
						choiceDialog.setOnWheelChangedListener(new OnWheelChangedListener() {
							@Override
							public void onChanged(int position) {
								uiHandler.sendMessage(uiHandler.obtainMessage(4, position, 0));
							}
						});
					choiceDialog.show();
					// Message 2 re-enables the project row once the project dialog is showing.
					uiHandler.sendEmptyMessage(2);
				} else {
					Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		} else if (tag.equals(String.valueOf(submitRequest))) {
			try {
				JSONObject json = new JSONObject(result);
				String resultCode = json.getString("errorCode");
				if (resultCode.equals("000000")) {
					// Only the first record of the returned array is stored. An empty array skips
					// the storing but still runs the rest of the success path.
					userInfoJson = json.getString("returnObj");
					JSONArray arrayJson =  new JSONArray(userInfoJson);
					JSONObject object;
					if (arrayJson.length() > 0) {
						object = (JSONObject) arrayJson.opt(0);
						// getString throws on a missing key. A record lacking any field stops the
						// copy midway, keeps the setters already applied, and reaches the catch,
						// which re-enables commit.
						userInfoStore.setUserId(object.getString("UserId"));
						userInfoStore.setUserName(object.getString("UserName"));
						userInfoStore.setRealName(object.getString("RealName"));
						userInfoStore.setTelNo(object.getString("TelNo"));
						userInfoStore.setEmail(object.getString("EMail"));
						userInfoStore.setIdentityId(object.getString("IdentityId"));
						userInfoStore.setRoomId(object.getString("RoomId"));
						userInfoStore.setBuildingId(object.getString("BulidingId"));
						userInfoStore.setIdentityType(object.getString("IdentityType"));
						userInfoStore.setCityId(object.getString("CityId"));
						userInfoStore.setCityName(object.getString("CityName"));
						userInfoStore.setCityNameEn(object.getString("CityNameEn"));
						userInfoStore.setPosX(object.getString("PosX"));
						// The keys "PoxY" here and "BulidingId" above are read exactly as spelled.
						userInfoStore.setPosY(object.getString("PoxY"));
						userInfoStore.setProjectName(object.getString("ProjectName"));
						userInfoStore.setQuestionUrl(object.getString("QuestionUrl"));
						userInfoStore.setUserIcon(object.getString("UserIcon"));
						userInfoStore.setServiceTel(object.getString("ServiceTel"));
						
						// ProjectId from the reply is stored before AppConfig.projectId is read
						// back from the session, so the new project is what AppConfig gets.
						userInfoStore.setProjectId(object.getString("ProjectId"));
						AppConfig.identityId = userInfoStore.getIdentityId();
						// AppConfig's static fields are refreshed from the session just written,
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
						startActivity(new Intent(CompleteVisitorInfoActivityNew.this, TabActivity.class));
					else {
						// With type 2 the screen sets two static flags, infoCompleted here and
						// MyAddressActivity.isRefreshNeeded, instead of opening TabActivity.
						infoCompleted = true;
						MyAddressActivity.isRefreshNeeded = true;
						// Replaces the launch intent with an empty one, so getIntent() no longer
						// carries the "type" extra.
						setIntent(new Intent());
					}
					finish();
				} else {
					// Re-enabled before the toast so the user can submit again.
					commitButton.setEnabled(true);
					Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				commitButton.setEnabled(true);
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The tag travels with the URL into HttpAsyncTask; onResponse compares it to route the reply.
	 */
	public void executeRequest(String url, String tag) {
		new HttpAsyncTask(url, this, tag, this, false).execute();
	}

	/**
	 * Applies UI changes posted from onResponse and the dialog listeners. Messages 1 and 2
	 * re-enable the rows, and 3 and 4 apply a city or project choice.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:		// city list shown
				cityLayout.setEnabled(true);
				break;
			case 2:		// project list shown
				communityLayout.setEnabled(true);
				break;
			case 3:		// city chosen
				// Choosing a city clears the project and room selection and the session's project
				// and building ids. Blanking communityView also makes submit fail the project
				// check until a project for the new city is picked.
				selectedProjectId = "";
				selectedRoomId = "";
				userInfoStore.setProjectId("");
				userInfoStore.setBuildingId("");
				selectedCityName = ((Map) cityList.get(msg.arg1)).get("name").toString();
				cityView.setText(selectedCityName);
				// Both values come from the same list entry; position 1 takes the second city's
				// name and CityId.
				selectedCityId = ((Map) cityList.get(msg.arg1)).get("CityId").toString();
				communityView.setText("");
				choiceDialog.dismiss();
				break;
			case 4:		// project chosen
				// The project label and ProjectId come from the same entry of projectList at the
				// wheel position.
				selectedCommunityName = ((Map) projectList.get(msg.arg1)).get("name").toString();
				communityView.setText(selectedCommunityName);
				selectedProjectId = ((Map) projectList.get(msg.arg1)).get("ProjectId").toString();
				choiceDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats of a held key are ignored. Only the first back event finishes the screen,
		// applies the same "no" reset as the back button, and unless infoType is 2 opens
		// SelectIdentityActivityNew.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			if (IdentityVerifier.state.equals("no"))
				infoType = 0;
			if (infoType != 2)
				startActivity(new Intent(CompleteVisitorInfoActivityNew.this, SelectIdentityActivityNew.class));
		}
		// Returning false reports the event as not handled by this method.
		return false;
	}
	
}
