/*
 * Lets the user fill in a visitor registration and submit it, or, when opened with a non-zero
 * openType, shows an existing registration read-only. Picking a community or room sends a request
 * whose numeric code comes back, turned into a string, as requestType. onResponse switches on that
 * string to fill a ChoiceDialog, store the submit result, or fill the form. The chosen project id
 * must be set before rooms are requested, and both ids go into the submit.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.widget.time.DateTimePicker;
import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitorActivity extends Activity implements ResponseListener {
	EditText nameEdit;
	EditText phoneEdit;
	EditText carNumEdit;
	EditText peopleNumEdit;
	TextView communityView;
	TextView roomView;
	TextView dateView;
	TextView hiddenNumberView;
	private TextView promptView;
	private ImageView nameImageView;
	LinearLayout hiddenLayout;
	private Button backButton;
	private TextView titleView;
	Button generateButton;
	private int openType;// 0:添加来访信息 1:来访通行证
	private ChoiceDialog choiceDialog;
	private Map projectMap;
	private Map roomMap;
	ArrayList projectList;
	ArrayList roomList;
	String projectId = "";
	String roomId = "";
	/**
	 * These codes double as the requestType string sent through HttpAsyncTask, e.g. 2 becomes "2",
	 * and onResponse compares against the same conversion.
	 */
	int requestProjects = 1;
	int requestRooms = 2;
	int requestSubmit = 3;
	private int requestDetail = 4;
	String submitResult;
	private String registerId = "";
	/**
	 * The click listener and the submit handler are built with a reference to this activity during
	 * field initialization, before onCreate runs.
	 */
	private View.OnClickListener clickListener = new ClickListener(this);
	private Handler handler = new SubmitHandler(this);

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		promptView = (TextView) findViewById(R.id.add_visitor_prompt_tv);

		communityView = (TextView) findViewById(R.id.add_visitor_xiaoqu_tv);
		roomView = (TextView) findViewById(R.id.add_visitor_fanghao_tv);
		nameEdit = (EditText) findViewById(R.id.add_visitor_name_et);
		nameImageView = (ImageView) findViewById(R.id.add_visitor_name_imageview);
		phoneEdit = (EditText) findViewById(R.id.add_visitor_phone_et);
		carNumEdit = (EditText) findViewById(R.id.add_visitor_carNum_et);
		peopleNumEdit = (EditText) findViewById(R.id.add_visitor_peopleNum_et);
		dateView = (TextView) findViewById(R.id.add_visitor_date_tv);
		generateButton = (Button) findViewById(R.id.add_visitor_generate_btn);
		hiddenLayout = (LinearLayout) findViewById(R.id.add_visitor_hide_layout);
		hiddenNumberView = (TextView) findViewById(R.id.add_visitor_hide_number);

		backButton.setOnClickListener(clickListener);
		communityView.setOnClickListener(clickListener);
		roomView.setOnClickListener(clickListener);
		nameImageView.setOnClickListener(clickListener);
		dateView.setOnClickListener(clickListener);
		generateButton.setOnClickListener(clickListener);
	}

	/**
	 * Builds the JSON body for the given request code, wraps it with RequestBuilder under the
	 * matching API code and starts the request; an unknown code sends an empty string.
	 */
	final void sendRequest(int what) {
		JSONObject jsonObject = new JSONObject();
		String Field = "";
		if (requestProjects == what) {
			try {
				jsonObject.put("UserId", AppConfig.userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.USER_PROJECTS, jsonObject);
		} else if (requestRooms == what) {
			try {
				jsonObject.put("UserId", AppConfig.userId);
				jsonObject.put("ProjectId", projectId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.PROJECT_ROOMS, jsonObject);
		} else if (requestSubmit == what) {
			try {
				jsonObject.put("UserId", AppConfig.userId);
				jsonObject.put("ProjectId", projectId);
				jsonObject.put("RoomId", roomId);
				jsonObject.put("UserName", AppConfig.userName);
				// This method sends the form values as typed, without checking them, and ExpDate
				// is whatever text the date view shows.
				jsonObject.put("VisitName", nameEdit.getText().toString());
				jsonObject.put("VisitorNum", peopleNumEdit.getText().toString());
				jsonObject.put("VisitorTel", phoneEdit.getText().toString());
				jsonObject.put("DriverCard", carNumEdit.getText().toString());
				jsonObject.put("ExpDate", dateView.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.ADD_VISITOR, jsonObject);
		} else if (requestDetail == what) {
			try {
				jsonObject.put("RegisterId", registerId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Field = RequestBuilder.build(this, ApiCodes.VISITOR_DETAIL, jsonObject);
		}
		startHttpRequest(Field, String.valueOf(what));
	}

	/**
	 * Opens the date-time picker preset to the view's current trimmed text and hands it that view
	 * to show the pick.
	 */
	private void showDatePicker(boolean isTimePicked, TextView textView) {
		String time = textView.getText().toString().trim();
		new DateTimePicker(time, false, this, this).showFor(textView);
	}

	@Override
	public void onResponse(String response, String requestType) {
		// Each branch parses the same envelope: errorCode "000000" means success with data in
		// returnObj, any other code shows errorMessage, and a parse failure shows a generic error
		// toast.
		if (requestType.equals(String.valueOf(requestProjects))) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errCode = jsonObject.getString("errorCode");
				if (errCode.equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("returnObj"));
					// Each entry becomes a map with its display text under "name", the key that
					// both the project list and the room list use for the text given to
					// ChoiceDialog.
					projectList = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						projectMap = new HashMap();
						projectMap.put("ProjectId", obj.getString("ProjectId"));
						projectMap.put("name", obj.getString("ProjectName"));
						projectMap.put("CityId", obj.getString("CityId"));
						projectMap.put("RoomId", obj.getString("RoomId"));
						projectList.add(projectMap);
					}

					choiceDialog = new ChoiceDialog(this,
							getString(R.string.completeInfoActivity_text16),
							R.style.choice_dialog, projectList);
					if (choiceDialog != null) {
						choiceDialog
								.setChoiceListener(new ProjectChoiceListener(this));
					}
					choiceDialog.show();

				} else {
					Toast.makeText(this, jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}

		} else if (requestType.equals(String.valueOf(requestRooms))) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errCode = jsonObject.getString("errorCode");
				if (errCode.equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("returnObj"));
					// Each response replaces the room list with a new one, so rooms from an
					// earlier project are not kept.
					roomList = new ArrayList();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						roomMap = new HashMap();
						roomMap.put("RoomId", obj.getString("RoomId"));
						roomMap.put("name", obj.getString("NodeName"));
						roomMap.put("UserName", obj.getString("UserName"));
						roomList.add(roomMap);
					}

					choiceDialog = new ChoiceDialog(this,
							getString(R.string.completeInfoActivity_text18),
							R.style.choice_dialog, roomList);
					if (choiceDialog != null) {
						choiceDialog.setChoiceListener(new RoomChoiceListener(this));
					}
					choiceDialog.show();

				} else {
					Toast.makeText(this, jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		} else if (requestType.equals(String.valueOf(requestSubmit))) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errCode = jsonObject.getString("errorCode");
				if (errCode.equals("000000")) {
					// The returned value is stored before message 3 is posted, so it is already
					// set when the handler processes that message.
					submitResult = jsonObject.getString("returnObj");
					handler.sendEmptyMessage(3);
				} else {
					// Only a server error code re-enables the button here; a parse failure leaves
					// it in whatever state it had.
					generateButton.setEnabled(true);
					Toast.makeText(this, jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		} else if (requestType.equals(String.valueOf(requestDetail))) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errCode = jsonObject.getString("errorCode");
				if (errCode.equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObject
							.getString("returnObj"));
					// Only the first element of returnObj is shown; an empty array throws and ends
					// in the generic error toast.
					JSONObject obj = (JSONObject) jsonArray.get(0);
					communityView.setText(obj.getString("ProjectName"));
					roomView.setText(obj.getString("NodeName"));
					nameEdit.setText(obj.getString("VisitName"));
					phoneEdit.setText(obj.getString("VisitorTel"));
					// DriverCard and ExpDate may be JSON null, in which case their views are left
					// untouched; the other fields are read unconditionally, and a missing one ends
					// in the error toast.
					if(!obj.isNull("DriverCard")){
						carNumEdit.setText(obj.getString("DriverCard"));
					}
					peopleNumEdit.setText(obj.getString("VisitorNum"));
					if(!obj.isNull("ExpDate")){
						dateView.setText(obj.getString("ExpDate"));
					}
					hiddenNumberView.setText(obj.getString("Passport"));
				} else {
					Toast.makeText(this, jsonObject.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Every request from this screen shows the loading dialog and reports back to onResponse with
	 * the given type.
	 */
	public void startHttpRequest(String content, String requestType) {
		HttpAsyncTask task = new HttpAsyncTask(content, this, requestType,
				this, true);
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries "names" and "phones" extras; the first and last character of each
		// is cut off, so "[Ann]" becomes "Ann".
		if (resultCode == 20) {

			String names = data.getExtras().getString("names");
			String phones = data.getExtras().getString("phones");

			if (!names.equals("")) {

				// When both fields already hold text, the picked values are appended after a
				// comma; otherwise both fields are replaced, even if only one of them was filled.
				if (!nameEdit.getText().toString().equals("")
						&& !phoneEdit.getText().toString().equals("")) {
					nameEdit.setText(nameEdit.getText().toString() + ","
							+ names.substring(1, names.length() - 1));
					phoneEdit.setText(phoneEdit.getText().toString() + ","
							+ phones.substring(1, phones.length() - 1));

				} else {
					nameEdit.setText((names.substring(1, names.length() - 1)));
					phoneEdit
							.setText((phones.substring(1, phones.length() - 1)));
				}
			} else {
				// With no names picked, both fields are set to their own text and stay as they
				// were.
				nameEdit.setText(nameEdit.getText().toString());
				phoneEdit.setText(phoneEdit.getText().toString());

			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_visitor);
		// openType defaults to 0, the add mode; RegisterId is only used by the detail request sent
		// in the other mode.
		openType = getIntent().getIntExtra("openType", 0);
		registerId =  getIntent().getStringExtra("RegisterId");
		initViews();

		if (openType == 0) {
			titleView.setText(R.string.AddVisitorActivity1);
		} else {
			// Any non-zero openType locks every input, hides the prompt and the generate button,
			// shows the hidden number row and loads the stored registration.
			titleView.setText(R.string.AddVisitorActivity12);
			promptView.setVisibility(View.GONE);
			hiddenLayout.setVisibility(View.VISIBLE);
			communityView.setClickable(false);
			roomView.setClickable(false);
			nameEdit.setEnabled(false);
			nameEdit.setFocusable(false);
			nameImageView.setClickable(false);
			phoneEdit.setEnabled(false);
			phoneEdit.setFocusable(false);
			carNumEdit.setEnabled(false);
			carNumEdit.setFocusable(false);
			peopleNumEdit.setEnabled(false);
			peopleNumEdit.setFocusable(false);
			dateView.setClickable(false);
			generateButton.setVisibility(View.GONE);
			sendRequest(requestDetail);
		}
	}

}
