/*
 * Shows fees for one of the user's rooms: it loads the room list, picks a room, then requests that
 * room's charges and fills two amount views. loadMode decides how a room list is used: 0 opens a
 * ChoiceDialog so the user picks, while 1 picks automatically. In mode 1 it takes the room saved
 * in AppConfig when restoreSelection is set, and otherwise the last room in the list. initViews
 * copies the saved ids before sending the first room request, so the first response can restore
 * that room. Other views open the arrears and preview pages with the current room's values.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查费缴费页
 */
public class CFJFActivity extends Activity implements View.OnClickListener, ResponseListener {

	private Button backButton;
	private Button payButton;
	private RelativeLayout roomSelectLayout;
	private LinearLayout rootLayout;
	/**
	 * Must stay a compile-time constant because onActivityResult uses it as a switch case label.
	 */
	private final int selectRequestCode = 1;	
	private TextView payFeesButton;
	TextView projectNameView;
	TextView roomNumberView;
	TextView addressView;
	String projectId, projectName, buildingName, roomId, roomNumber, projectAddress, userId;
	String customerName;
	
	ChoiceDialog choiceDialog;
	List roomList;
	private TextView titleView;
	private TextView selectRoomView;
	private TextView arrearsView;
	private TextView previewView;
	private TextView chargeOneView;
	private TextView chargeTwoView;
	private Map roomMap;
	/**
	 * Set by loadUserInfo and cleared after the next automatic pick, so the saved room is matched
	 * only once.
	 */
	private boolean restoreSelection = false;
	/**
	 * When true, the next charges response shows an extra notice and clears the flag, whether or
	 * not the charges loaded.
	 */
	boolean pendingFeeNotice = false;
	private int loadMode = 1; //0:selectRoom,1:selectDefaultRoom
	/**
	 * Only the room-list and charges API codes do anything; any other value sends nothing.
	 */
	final void requestData(String field){
		JSONObject jsonObject = new JSONObject();
		String Field = "";
		if(field.equals(ApiCodes.USER_ROOMS)){
			try {
				jsonObject.put("UserId", AppConfig.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.USER_ROOMS, jsonObject);
			startHttpRequest(Field, ApiCodes.USER_ROOMS);
		}else if(field.equals(ApiCodes.ROOM_CHARGES)){

			try {
				// Uses the userId taken from the chosen room entry rather than AppConfig.userId,
				// which the room-list request uses; after loadUserInfo the two start equal.
				jsonObject.put("UserId", userId);
				jsonObject.put("ProjectId", projectId);
				jsonObject.put("RoomId", roomId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.ROOM_CHARGES, jsonObject);
			startHttpRequest(Field, ApiCodes.ROOM_CHARGES);
		}
	}

	private void startHttpRequest(String content, String requestType) {
		HttpAsyncTask task = new HttpAsyncTask(content, this, requestType,
				this, true);
		task.execute();
	}
	
	/**
	 * Copies the saved project, room and user from AppConfig; buildingName, roomNumber and the
	 * address stay unset until a room-list response fills them.
	 */
	public void loadUserInfo(){
		restoreSelection = true;
		projectId = AppConfig.projectId;
		projectName = AppConfig.projectName;
		roomId = AppConfig.roomId;
		userId = AppConfig.userId; 
	}
	
	@Override
	public void onResponse(String responseString, String requestType) {
		if (requestType.equals(ApiCodes.USER_ROOMS)) {
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			String code = jsonObject.getString("errorCode");
			if (code.equals("000000")) {
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("returnObj"));
				roomList = new ArrayList();
				// Mode 0 builds the dialog entries and shows each room as project name, building
				// and room joined, e.g. "Park" + "3" + "101" gives "Park3101".
				if(loadMode == 0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						roomMap = new HashMap();
						roomMap.put("buliding", obj.getString("Buliding"));
						roomMap.put(
								"name",
								obj.getString("ProjectName")
										+ obj.getString("Buliding")
										+ obj.getString("Room"));
						roomMap.put("projectName",
								obj.getString("ProjectName"));
						roomMap.put("projectId", obj.getString("ProjectId"));
						roomMap.put("roomNumber", obj.getString("Room"));
						roomMap.put("roomId", obj.getString("RoomId"));
						roomMap.put("projectAddress",
								obj.getString("ProjectAddress"));
						roomMap.put("userId", obj.getString("UserId"));
						roomMap.put("realName", obj.getString("RealName"));
						roomMap.put("identityType", obj.getString("IdentityType"));
						roomList.add(roomMap);
					}
					choiceDialog = new ChoiceDialog(this,
							getString(R.string.checkFeesActivity7),
							R.style.choice_dialog, roomList);
					if (choiceDialog != null) {
						choiceDialog.setChoiceListener(new ChoiceListener(this));
					}
					// loadMode is reset to 1 before the dialog shows, so later room lists are
					// picked automatically unless the select view is tapped again.
					loadMode = 1;
					choiceDialog.show();
				}else if(loadMode == 1){
					if(restoreSelection){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject obj = (JSONObject) jsonArray.opt(i);
							// A room matches only when project id, room id and project name all
							// equal the saved values. Each match fills the views and requests
							// charges; with no match, no views are filled and no charges are
							// requested.
							if(obj.getString("ProjectId").equals(projectId)&&obj.getString("RoomId").equals(roomId)&&obj.getString("ProjectName").equals(projectName)){
								projectId = obj.getString("ProjectId");
								roomId = obj.getString("RoomId");
								userId = obj.getString("UserId");
								customerName = obj.getString("RealName");
								buildingName = obj.getString("Buliding");
								projectName = obj.getString("ProjectName");
								roomNumber = obj.getString("Room");
								projectAddress = obj.getString("ProjectAddress");			
								projectNameView.setText(projectName);
								roomNumberView.setText(roomNumber);
								addressView.setText(projectAddress);
								requestData(ApiCodes.ROOM_CHARGES);
							}
						}
						// Cleared even without a match, so the next automatic load takes the last
						// room instead.
						restoreSelection = false;
					}else{
						// With no saved selection to restore, the last entry of the list is taken.
						JSONObject obj = (JSONObject) jsonArray.opt(jsonArray.length()-1);
						projectId = obj.getString("ProjectId");
						roomId = obj.getString("RoomId");
						userId = obj.getString("UserId");
						customerName = obj.getString("RealName");
						buildingName = obj.getString("Buliding");
						projectName = obj.getString("ProjectName");
						roomNumber= obj.getString("Room");
						projectAddress = obj.getString("ProjectAddress");			
						projectNameView.setText(projectName);
						roomNumberView.setText(roomNumber);
						addressView.setText(projectAddress);
						requestData(ApiCodes.ROOM_CHARGES);
						}
					}
				}else {
					Toast.makeText(this, jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}else if(requestType.equals(ApiCodes.ROOM_CHARGES)){
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				String code = jsonObject.getString("errorCode");
				if (code.equals("000000")) {
					JSONArray jsonArray = new JSONArray(
							jsonObject.getString("returnObj"));
					// Needs at least two entries: the second charge goes to the first amount view
					// and the first charge to the second, each with the unit suffix appended;
					// fewer entries end in the error toast.
					JSONObject obj1 = jsonArray.getJSONObject(0);
					JSONObject obj2 = jsonArray.getJSONObject(1);
					chargeOneView.setText(obj2.getString("Charge")+"元");
					chargeTwoView.setText(obj1.getString("Charge")+"元");
				}else {
					System.err.println("-->4:");
					Toast.makeText(this, jsonObject.getString("errorMessage"),Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
			if(pendingFeeNotice){
				Toast.makeText(this, R.string.checkFeesActivity12,Toast.LENGTH_SHORT).show();
				pendingFeeNotice = false;
			}
		}
		// The content is made visible after any response, errors included.
		rootLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// After CompleteInfoActivity returns OK, rooms are reloaded, and because restoreSelection
		// is off the last room is picked.
		case Activity.RESULT_OK:
			switch (requestCode) {
			case selectRequestCode:
				loadMode = 1;
				restoreSelection = false;
				requestData(ApiCodes.USER_ROOMS);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the select text switches to dialog mode before reloading rooms.
		case R.id.activity_community_cfjf_tv_01:
			loadMode = 0;
			requestData(ApiCodes.USER_ROOMS);
			break;
		case R.id.activity_community_cfjf_rl_01:
			Intent intent =new Intent();
			intent.setClass(this, CompleteInfoActivity.class);
			intent.putExtra("type", 2);//back to this page
			// The result comes back through onActivityResult under selectRequestCode.
			startActivityForResult(intent, selectRequestCode);
			break;
		case R.id.activity_community_cfjf_tv_05:
			Intent _intent = new Intent();
			_intent.setClass(this, CFJFDetailArrearsActivity.class);
			// The arrears page gets one label made of project, building and room joined without
			// separators, plus the ids and customer name of the current room.
			_intent.putExtra("payFeesMessage", projectName + buildingName + roomNumber);			
			_intent.putExtra("projectId", projectId);
			_intent.putExtra("roomId", roomId);
			_intent.putExtra("userId", userId);
			_intent.putExtra("customerName", customerName);
			startActivity(_intent);
			break;
			case R.id.activity_community_cfjf_tv_07:
			Intent intent_ = new Intent();
			intent_.setClass(getApplication(), CFJFDetailPreviewActivity.class);
			intent_.putExtra("projectName", projectName);
			intent_.putExtra("roomNumber", roomNumber);
			intent_.putExtra("projectAddress", projectAddress);
			intent_.putExtra("projectId",projectId);
			intent_.putExtra("roomId",roomId);
			intent_.putExtra("userId",userId);
			startActivity(intent_);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_cfjf);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("查费缴费");
		rootLayout = (LinearLayout) findViewById(R.id.check_fees_linearlayout_root);
		projectNameView = (TextView) findViewById(R.id.activity_community_cfjf_tv_02);
		roomNumberView = (TextView) findViewById(R.id.activity_community_cfjf_tv_03);
		addressView = (TextView) findViewById(R.id.activity_community_cfjf_tv_04);
		chargeOneView = (TextView) findViewById(R.id.activity_community_cfjf_tv_06);
		chargeTwoView = (TextView) findViewById(R.id.activity_community_cfjf_tv_08);
		selectRoomView = (TextView) findViewById(R.id.activity_community_cfjf_tv_01);
		arrearsView= (TextView) findViewById(R.id.activity_community_cfjf_tv_05);
		previewView= (TextView) findViewById(R.id.activity_community_cfjf_tv_07);
		roomSelectLayout = (RelativeLayout) findViewById(R.id.activity_community_cfjf_rl_01);
		selectRoomView.setOnClickListener(this);
		arrearsView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		roomSelectLayout.setOnClickListener(this);
		// loadUserInfo must run before the request at the end, so the first room-list response
		// restores the saved room rather than taking the last.
		loadUserInfo();
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		// The back and pay buttons use separate listener classes that are given this activity.
		backButton.setOnClickListener(new BackClickListener(this));
		payButton = (Button) findViewById(R.id.activity_community_cfjf_btn_01);
		payButton.setOnClickListener(new PayClickListener(this));
		requestData(ApiCodes.USER_ROOMS);
	}
}
