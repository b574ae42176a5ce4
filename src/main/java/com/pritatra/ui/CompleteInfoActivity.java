/*
 * Collects a home address as a chain of picks (city, then project, then building node, then room)
 * plus a card type, a name and a card number, and submits them to the server. Each pick calls
 * requestData with a request code; the reply reaches onResponse with that code as a string flag.
 * onResponse parses the list into maps and shows a ChoiceDialog, and each choice stores its id and
 * clears every level below it. The id fields are the shared state that the click guards and the
 * commit check test in order. After a successful commit or profile reply, the user record is
 * copied into UserSession and AppConfig, and entryType decides the next screen.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.pritatra.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 完善个人资料
 * 
 */
public class CompleteInfoActivity extends Activity implements ResponseListener
{
	// 城市名
	TextView cityView;
	// 小区名
	TextView communityView;
	// 楼栋号
	TextView buildingView;
	// 房号
	TextView houseNoView;
	// 卡类型
	TextView cardTypeView;
	// 姓名
	EditText nameEdit;
	// 证件号
	EditText cardNoEdit;
	// 城市布局
	RelativeLayout cityLayout;
	// 小区布局
	RelativeLayout communityLayout;
	// 楼栋布局
	RelativeLayout buildingLayout;
	// 房号布局
	RelativeLayout houseNoLayout;
	// 姓名布局
	private RelativeLayout nameLayout;
	// 卡类型
	RelativeLayout cardTypeLayout;
	// 卡号
	private RelativeLayout cardNoLayout;
	// 返回按钮
	private Button backButton;
	// 跳过按钮
	private Button passButton;
	// 提交按钮
	private Button commitButton;
	// 标题
	private TextView titleView;

	/**
	 * Replaced by a new ChoiceDialog on every successful list reply, so it only refers to the
	 * latest list shown.
	 */
	private ChoiceDialog dialog;

	// 选择城市
	ArrayList cityList;
	/**
	 * Rebuilt for each city row with keys "CityId" and "name"; onChoice reads both keys back from
	 * the chosen map.
	 */
	private Map cityItem;

	// 选择小区
	ArrayList projectList;
	/**
	 * Each row holds "ProjectId" and "name"; the chosen ProjectId becomes projectId.
	 */
	private Map projectItem;

	// 选择楼栋
	ArrayList areaList;
	/**
	 * Each row holds "NodeId" and "name"; the chosen NodeId is stored in buildingId, not in a
	 * field named after areas.
	 */
	private Map areaItem;

	// 选择单元
	ArrayList buildingList;
	/**
	 * Each row holds "NodeId" and "name"; the chosen NodeId becomes roomId.
	 */
	private Map buildingItem;

	// 选择卡类型
	ArrayList cardTypeList;
	/**
	 * Each row holds "dictionary_value" and "name"; the chosen value becomes idType.
	 */
	private Map cardTypeItem;

	// 入口类型(1=注册流程入口，2=地址管理入口)
	int entryType;

	/**
	 * Each code picks a branch in requestData, and its string form is the flag onResponse matches,
	 * so the codes must stay distinct. Codes 1 to 5 also equal the msg.what values sent to handler
	 * after the matching dialog is shown.
	 */
	int cityRequestCode = 1;
	int projectRequestCode = 2;
	int areaRequestCode = 3;
	int nodeRequestCode = 4;
	int cardTypeRequestCode = 5;
	@SuppressWarnings("unused")
	private int reservedRequestCode = 6;
	int profileRequestCode = 7;
	int commitRequestCode = 8;

	/**
	 * An empty string means "not chosen yet". The commit check and the layout click guards test
	 * these with TextUtils.isEmpty, and each choice resets every lower level back to "".
	 */
	String cityId = "";
	String cityName = "";
	private String projectName = "";
	String projectId = "";
	String areaName = "";
	String buildingId = "";
	String buildingName = "";
	String roomId = "";
	private String houseNo = "";
	// 卡类型
	String idType = "";
	// 卡类型值
	private String cardTypeValue = "";
	/**
	 * Created in onCreate before any request is sent; the profile and commit replies write the
	 * returned user record into it.
	 */
	private UserSession userInfo;
	/**
	 * Holds the raw returnObj string from the last successful profile or commit reply.
	 */
	private String returnObjJson = "";

	// 是否需要刷新(false-无须刷新页面，true-刷新页面)
	public static boolean needRefresh = false;

	// 点击事件
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		// One listener serves every button and layout, dispatching on the view id.
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// 返回
			case R.id.btn_back:
				// finish() only marks the activity to close, so the startActivity call after it
				// still runs. Entry type 1 goes back to SelectIdentityActivityNew, and other types
				// just close.
				finish();
				if (entryType == 1)
				{
					startActivity(new Intent(CompleteInfoActivity.this, SelectIdentityActivityNew.class));
				}
				break;
			// 跳过
			case R.id.btn_pass:
				// Entry type 1 moves on to TabActivity. Every entry type then closes this screen.
				if (entryType == 1)
				{
					startActivity(new Intent(CompleteInfoActivity.this, TabActivity.class));
				}
				finish();
				break;
			// 提交
			case R.id.btn_commit:
				// Checks run in order: city, project, building, room, name, card number, then the
				// format of the number. The first empty or bad field shows its toast and nothing
				// is sent. Example: city chosen and project empty shows text12 and skips every
				// later check.
				if (TextUtils.isEmpty(cityId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text11), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(projectId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text12), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(buildingId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text13), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(roomId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text14), Toast.LENGTH_SHORT).show();
				}
				// 验证姓名
				else if (TextUtils.isEmpty(nameEdit.getText().toString()))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text3), Toast.LENGTH_SHORT).show();
				}
				// 验证卡号
				else if (TextUtils.isEmpty(cardNoEdit.getText().toString()))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text4), Toast.LENGTH_SHORT).show();
				}
				// 验证身份证正确性
				else if (idType.equals("0030030") && !isValidIdCard(String.valueOf(cardNoEdit.getText().toString())))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text5), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// For idType 0030030 a confirm dialog appears first. Only the negative button
					// calls requestData(commitRequestCode); the positive one returns without
					// sending. For every other idType the commit is sent at once.
					if (idType.equals("0030030"))
					{
						Dialog alertDialog = new AlertDialog.Builder(CompleteInfoActivity.this).setTitle("提示").setMessage("平台将为您的身份信息保密").setIcon(R.drawable.ic_launcher)
								.setPositiveButton("取消", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										return;
									}
								}).setNegativeButton("确定", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										requestData(commitRequestCode);
									}
								}).create();
						alertDialog.show();
					}
					else
					{
						requestData(commitRequestCode);
					}
				}
				break;
			// 城市
			case R.id.completeInfo_layout1:
				// The city list needs no earlier choice.
				requestData(cityRequestCode);
				break;
			// 小区
			case R.id.completeInfo_layout2:
				// The project list needs a city, because requestData sends cityId as CityId.
				if (TextUtils.isEmpty(cityId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text11), Toast.LENGTH_SHORT).show();
				}
				else
				{
					requestData(projectRequestCode);
				}
				break;
			// 楼栋
			case R.id.completeInfo_layout3:
				// The building list needs both a city and a project; requestData sends projectId.
				if (TextUtils.isEmpty(cityId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text11), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(projectId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text12), Toast.LENGTH_SHORT).show();
				}
				else
				{
					requestData(areaRequestCode);
				}
				break;
			// 单元
			case R.id.completeInfo_layout4:
				// The room list needs city, project and building; requestData sends buildingId as
				// NodeId.
				if (TextUtils.isEmpty(cityId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text11), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(projectId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text12), Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(buildingId))
				{
					Toast.makeText(CompleteInfoActivity.this, getString(R.string.completeInfoActivity_text13), Toast.LENGTH_SHORT).show();
				}
				else
				{
					requestData(nodeRequestCode);
				}
				break;
			// 姓名
			case R.id.completeInfo_layout5:
				// Clicking the row around the name or the card number enables both edit texts
				// together.
				nameEdit.setEnabled(true);
				cardNoEdit.setEnabled(true);
				break;
			// 卡类型
			case R.id.completeInfo_layout6:
				// The card type list has no prerequisite; its request uses a fixed category.
				requestData(cardTypeRequestCode);
				break;
			// 卡号
			case R.id.completeInfo_layout7:
				nameEdit.setEnabled(true);
				cardNoEdit.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, the
	 * main thread, and may touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// msg.what matches the request codes 1 to 5. A case clears text only when the message
			// carries arg1 == 1.
			switch (msg.what)
			{
			case 1:
				// Code 1 clears both the city and the community text.
				if (msg.arg1 == 1)
				{
					cityView.setText("");
					communityView.setText("");
				}
				break;
			case 2:
				if (msg.arg1 == 1)
				{
					communityView.setText("");
				}
				break;
			case 3:
				if (msg.arg1 == 1)
				{
					buildingView.setText("");
				}
				break;
			case 4:
				if (msg.arg1 == 1)
				{
					houseNoView.setText("");
				}
				break;
			case 5:
				if (msg.arg1 == 1)
				{
					cardTypeView.setText("");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		// findViewById needs the layout, so this must run after setContentView. The title also
		// depends on entryType, so that must be read first.
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		cityLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout1);
		communityLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout2);
		buildingLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout3);
		houseNoLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout4);
		nameLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout5);
		cardTypeLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout6);
		cardNoLayout = (RelativeLayout) findViewById(R.id.completeInfo_layout7);
		cityView = (TextView) findViewById(R.id.completeInfo_city_tv);
		communityView = (TextView) findViewById(R.id.completeInfo_xiaoqu_tv);
		buildingView = (TextView) findViewById(R.id.completeInfo_loudong_tv);
		houseNoView = (TextView) findViewById(R.id.completeInfo_houseNo_tv);
		nameEdit = (EditText) findViewById(R.id.completeInfo_name_et);
		cardTypeView = (TextView) findViewById(R.id.completeInfo_cardType_tv);
		cardNoEdit = (EditText) findViewById(R.id.completeInfo_cardNo_et);

		passButton = (Button) findViewById(R.id.btn_pass);
		commitButton = (Button) findViewById(R.id.btn_commit);

		// The skip button is hidden for every entry type; the branch below hides it again for type
		// 2.
		passButton.setVisibility(View.GONE);

		// 3 - entryType equals 1 only when entryType is 2, the address-management entry, which
		// gets the address title. Example: type 1 gives 2, so it gets the registration title.
		if (3 - entryType == 1)
		{
			titleView.setText(R.string.myAddressActivit2);
			passButton.setVisibility(View.GONE);
		}
		else
		{
			titleView.setText(R.string.completeInfoActivity_text0);
		}

		// The three lower rows start non-clickable. Choosing a room sets houseNoLayout clickable,
		// and any higher-level choice sets it back to false.
		communityLayout.setClickable(false);
		buildingLayout.setClickable(false);
		houseNoLayout.setClickable(false);

		// Every view gets the same listener, so adding a row means adding its id to the switch in
		// clickListener.
		backButton.setOnClickListener(clickListener);
		passButton.setOnClickListener(clickListener);
		commitButton.setOnClickListener(clickListener);
		cityLayout.setOnClickListener(clickListener);
		communityLayout.setOnClickListener(clickListener);
		buildingLayout.setOnClickListener(clickListener);
		houseNoLayout.setOnClickListener(clickListener);
		// 姓名
		nameLayout.setOnClickListener(clickListener);
		// 卡类型
		cardTypeLayout.setOnClickListener(clickListener);
		// 卡号
		cardNoLayout.setOnClickListener(clickListener);
	}

	// 请求数据
	private void requestData(int requestCode)
	{
		// Each code fills json with its parameters and picks an ApiCodes endpoint for
		// RequestBuilder.buildUrl. A code with no branch leaves url as "" and still reaches
		// sendRequest.
		JSONObject json = new JSONObject();
		String url = "";
		if (cityRequestCode == requestCode)
		{
			url = RequestBuilder.buildUrl(this, ApiCodes.CITY_LIST, json);
		}
		else if (projectRequestCode == requestCode)
		{
			// A JSONException from put is only printed; the request still goes out, just without
			// that field.
			try
			{
				json.put("CityId", cityId);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.PROJECT_LIST, json);
		}
		else if (areaRequestCode == requestCode)
		{
			try
			{
				json.put("ProjectId", projectId);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.BUILDING_LIST, json);
		}
		else if (nodeRequestCode == requestCode)
		{
			try
			{
				json.put("NodeId", buildingId);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.ROOM_LIST, json);
		}
		else if (cardTypeRequestCode == requestCode)
		{
			try
			{
				// The category key "5017" must match the key onResponse reads from returnObj for
				// card types, so the two must change together.
				json.put("CategoryId", "5017");
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.DICTIONARY, json);
		}
		else if (profileRequestCode == requestCode)
		{
			try
			{
				// Sends the current ids with AppConfig.userId. The building key is spelled
				// "BulidingId", the same spelling the reply handlers read back.
				json.put("UserId", AppConfig.userId);
				json.put("CityId", cityId);
				json.put("ProjectId", projectId);
				json.put("BulidingId", buildingId);
				json.put("RoomId", roomId);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.USER_ADDRESS, json);
		}
		else if (commitRequestCode == requestCode)
		{
			try
			{
				// 给当前用户绑定楼
				SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				// Reads TelNo from the "userInfo" preferences, with "" when it is absent.
				String mobile = sp.getString("TelNo", "");
				// The commit payload is the four location ids, the typed name and card number, and
				// idType. The phone field comes from AppConfig.telNo.
				json.put("UserId", AppConfig.userId);
				json.put("CityId", cityId);
				json.put("ProjectId", projectId);
				json.put("BulidingId", buildingId);
				json.put("RoomId", roomId);
				// 姓名
				json.put("CustomerName", nameEdit.getText().toString());
				// 电话
				json.put("CustomerTel", AppConfig.telNo);
				json.put("IdNo", cardNoEdit.getText().toString());
				json.put("IdType", idType);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			url = RequestBuilder.buildUrl(this, ApiCodes.COMPLETE_INFO, json);
		}

		// Every code ends here, and its string form becomes the identifier that routes the reply.
		sendRequest(url, String.valueOf(requestCode));
	}

	/**
	 * 验证身份证号码格式：首位1-9，其后13到16位数字，末位为字母或数字
	 */
	public static boolean isValidIdCard(String idCard)
	{
		// 检查位数是否正确
		if (Pattern.matches("[1-9]\\d{13,16}[a-zA-Z0-9]{1}", idCard))
		{
			// Pattern.matches needs the whole string to match, so a valid value is 15 to 18
			// characters long. Example: "1" plus 16 digits plus "X" is 18 characters and returns
			// true; a leading 0 or 19 characters returns false.
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Routes each reply by flag. Every list branch parses the reply, requires errorCode "000000",
	 * turns the returnObj string into maps, shows a new ChoiceDialog and posts a handler message.
	 * Any other code shows errorMessage. A JSONException, from bad JSON or a missing key, shows
	 * R.string.error.
	 */
	@Override
	public void onResponse(String response, String flag)
	{
		// 选择城市
		if (flag.equals(String.valueOf(cityRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000"))
				{
					// returnObj is read as a string and parsed again. A row missing CityId or
					// CityName throws, so the whole list is dropped and the error toast is shown.
					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));
					cityList = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						cityItem = new HashMap();

						cityItem.put("CityId", obj.getString("CityId"));
						cityItem.put("name", obj.getString("CityName"));
						cityList.add(cityItem);
					}

					dialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text15), R.style.choice_dialog, cityList);
					if (null != dialog)
					{
						dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener()
						{
							// 选择点击事件
							public void onChoice(Map m)
							{

								// Choosing a city keeps only the city and clears project, building
								// and room ids, names and text, plus the typed name and card
								// number. Example: changing city after choosing a room leaves
								// projectId "", so the next commit stops at the text12 toast.
								cityView.setText(m.get("name").toString());

								CompleteInfoActivity.this.cityId = m.get("CityId").toString();
								CompleteInfoActivity.this.cityName = m.get("name").toString();

								CompleteInfoActivity.this.projectId = "";
								CompleteInfoActivity.this.projectName = "";
								CompleteInfoActivity.this.areaName = "";
								CompleteInfoActivity.this.buildingId = "";
								CompleteInfoActivity.this.buildingName = "";
								CompleteInfoActivity.this.roomId = "";
								CompleteInfoActivity.this.houseNo = "";
								houseNoLayout.setClickable(false);
								communityView.setText("");
								buildingView.setText("");
								houseNoView.setText("");
								nameEdit.setText("");
								cardNoEdit.setText("");

							}
						});
					}
					dialog.show();

					// Sent with arg1 left at 0 after the dialog is shown.
					handler.sendEmptyMessage(1);

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 选择小区
		else if (flag.equals(String.valueOf(projectRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));
					projectList = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						projectItem = new HashMap();

						projectItem.put("ProjectId", obj.getString("ProjectId"));
						projectItem.put("name", obj.getString("ProjectName"));
						projectList.add(projectItem);
					}

					dialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text16), R.style.choice_dialog, projectList);
					if (null != dialog)
					{
						dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener()
						{
							// 选择点击事件
							public void onChoice(Map m)
							{
								// A project choice keeps the city but clears the building and room
								// levels, the typed name and the card number.
								communityView.setText(m.get("name").toString());
								CompleteInfoActivity.this.projectId = m.get("ProjectId").toString();
								CompleteInfoActivity.this.projectName = m.get("name").toString();

								CompleteInfoActivity.this.areaName = "";
								CompleteInfoActivity.this.buildingId = "";
								CompleteInfoActivity.this.buildingName = "";
								CompleteInfoActivity.this.roomId = "";
								CompleteInfoActivity.this.houseNo = "";
								houseNoLayout.setClickable(false);
								buildingView.setText("");
								houseNoView.setText("");
								nameEdit.setText("");
								cardNoEdit.setText("");

							}
						});
					}
					dialog.show();
					handler.sendEmptyMessage(2);

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 选择楼栋
		else if (flag.equals(String.valueOf(areaRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));
					areaList = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						areaItem = new HashMap();

						// Building rows come as NodeId and NodeName; the chosen NodeId later
						// becomes the NodeId sent for the room list.
						areaItem.put("NodeId", obj.getString("NodeId"));
						areaItem.put("name", obj.getString("NodeName"));
						areaList.add(areaItem);
					}

					dialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text17), R.style.choice_dialog, areaList);
					if (null != dialog)
					{
						dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener()
						{
							// 选择点击事件
							public void onChoice(Map m)
							{
								// A building choice stores NodeId in buildingId and clears only
								// the room level, name and card number.
								buildingView.setText(m.get("name").toString());
								CompleteInfoActivity.this.buildingId = m.get("NodeId").toString();
								CompleteInfoActivity.this.buildingName = m.get("name").toString();

								CompleteInfoActivity.this.roomId = "";
								CompleteInfoActivity.this.houseNo = "";
								houseNoLayout.setClickable(false);
								houseNoView.setText("");
								nameEdit.setText("");
								cardNoEdit.setText("");

							}
						});
					}
					dialog.show();
					handler.sendEmptyMessage(3);

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 选择单元
		else if (flag.equals(String.valueOf(nodeRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000"))
				{
					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));
					buildingList = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						buildingItem = new HashMap();

						buildingItem.put("NodeId", obj.getString("NodeId"));
						buildingItem.put("name", obj.getString("NodeName"));
						buildingList.add(buildingItem);
					}

					dialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text18), R.style.choice_dialog, buildingList);
					if (null != dialog)
					{
						dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener()
						{
							// 选择点击事件
							public void onChoice(Map m)
							{
								// Choosing a room fills the last address level and is the only
								// place that makes houseNoLayout clickable.
								houseNoView.setText(m.get("name").toString());
								houseNoLayout.setClickable(true);
								CompleteInfoActivity.this.roomId = m.get("NodeId").toString();
								CompleteInfoActivity.this.houseNo = m.get("name").toString();

								nameEdit.setText("");
								cardNoEdit.setText("");

							}
						});
					}
					dialog.show();
					handler.sendEmptyMessage(4);

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 选择卡类型
		else if (flag.equals(String.valueOf(cardTypeRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				if (jsonObject.getString("errorCode").equals("000000"))
				{

					// For the dictionary endpoint, returnObj is an object keyed by category, and
					// the list sits under "5017".
					JSONObject returnObj = new JSONObject(jsonObject.getString("returnObj"));
					JSONArray jsonArray = new JSONArray(returnObj.getString("5017"));
					cardTypeList = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++)
					{

						JSONObject obj = (JSONObject) jsonArray.opt(i);
						cardTypeItem = new HashMap();
						cardTypeItem.put("dictionary_value", obj.getString("dictionary_value"));
						cardTypeItem.put("name", obj.getString("dictionary_name"));
						cardTypeList.add(cardTypeItem);
					}

					dialog = new ChoiceDialog(this, getString(R.string.completeInfoActivity_text19), R.style.choice_dialog, cardTypeList);

					if (null != dialog)
					{
						dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener()
						{
							// 选择点击事件
							public void onChoice(Map m)
							{
								// 卡类型
								cardTypeView.setText(m.get("name").toString());
								// 清空证件号码
								cardNoEdit.setText("");
								// 卡类型
								idType = m.get("dictionary_value").toString();
								// For 0030030 the number is masked with the password variation and
								// the hide icon; any other type uses the visible-password
								// variation and the show icon. setBounds must come before
								// setCompoundDrawables, or the icon has no size.
								if (idType.equals("0030030"))
								{
									cardNoEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									cardNoEdit.setRawInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									Drawable img_right = getResources().getDrawable(R.drawable.hide);
									img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
									cardNoEdit.setCompoundDrawables(null, null, img_right, null);
								}
								else
								{
									cardNoEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
									cardNoEdit.setRawInputType(EditorInfo.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
									Drawable img_right = getResources().getDrawable(R.drawable.show);
									img_right.setBounds(0, 0, img_right.getMinimumWidth(), img_right.getMinimumHeight());
									cardNoEdit.setCompoundDrawables(null, null, img_right, null);
								}
							}
						});
					}
					dialog.show();
					handler.sendEmptyMessage(5);

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 个人基本资料
		else if (flag.equals(String.valueOf(profileRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				// On success the first record, if any, is stored. An empty array skips the storage
				// but still navigates away and finishes.
				String errorCode = jsonObject.getString("errorCode");
				if (errorCode.equals("000000"))
				{
					returnObjJson = jsonObject.getString("returnObj");
					JSONArray jsonArray = new JSONArray(returnObjJson);
					if (jsonArray.length() > 0)
					{
						JSONObject jsonObj = (JSONObject) jsonArray.opt(0);

						userInfo.setUserId(jsonObj.getString("UserId"));
						userInfo.setUserName(jsonObj.getString("UserName"));
						userInfo.setRealName(jsonObj.getString("RealName"));
						userInfo.setTelNo(jsonObj.getString("TelNo"));
						userInfo.setEmail(jsonObj.getString("EMail"));
						userInfo.setIdentityId(jsonObj.getString("IdentityId"));
						userInfo.setRoomId(jsonObj.getString("RoomId"));// 房间号
						userInfo.setBuildingId(jsonObj.getString("BulidingId"));
						userInfo.setIdentityType(jsonObj.getString("IdentityType"));
						userInfo.setCityId(jsonObj.getString("CityId"));
						userInfo.setCityName(jsonObj.getString("CityName"));
						userInfo.setCityNameEn(jsonObj.getString("CityNameEn"));
						userInfo.setPosX(jsonObj.getString("PosX"));
						// PosY is read from the key "PoxY", spelled as it stands.
						userInfo.setPosY(jsonObj.getString("PoxY"));
						userInfo.setProjectName(jsonObj.getString("ProjectName"));
						userInfo.setQuestionUrl(jsonObj.getString("QuestionUrl"));
						userInfo.setUserIcon(jsonObj.getString("UserIcon"));
						userInfo.setServiceTel(jsonObj.getString("ServiceTel"));
						userInfo.setProjectId(jsonObj.getString("ProjectId"));

						// Copies the stored session values into the static AppConfig fields that
						// other requests read, such as userId in requestData.
						AppConfig.identityId = userInfo.getIdentityId();
						AppConfig.userId = userInfo.getUserId();
						AppConfig.posY = userInfo.getPosY();
						AppConfig.projectId = userInfo.getProjectId();
						AppConfig.buildingId = userInfo.getBuildingId();
						AppConfig.cityNameEn = userInfo.getCityNameEn();
						AppConfig.posX = userInfo.getPosX();
						AppConfig.userName = userInfo.getUserName();
						AppConfig.telNo = userInfo.getTelNo();
						AppConfig.identityType = userInfo.getIdentityType();
						AppConfig.cityId = userInfo.getCityId();
					}

					// 如果入口不为2就进入首页，否则直接退出。

					if (entryType != 2)
					{
						startActivity(new Intent(this, TabActivity.class));
					}
					else
					{
						this.setIntent(new Intent());
					}

					finish();

				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
		// 提交资料
		else if (flag.equals(String.valueOf(commitRequestCode)))
		{
			try
			{
				JSONObject jsonObject;
				jsonObject = new JSONObject(response);
				String errorCode = jsonObject.getString("errorCode");
				if (errorCode.equals("000000"))
				{
					returnObjJson = jsonObject.getString("returnObj");
					JSONArray jsonArray = new JSONArray(returnObjJson);
					if (jsonArray.length() > 0)
					{
						JSONObject jsonObj = (JSONObject) jsonArray.opt(0);

						userInfo.setUserId(jsonObj.getString("UserId"));
						userInfo.setUserName(jsonObj.getString("UserName"));
						userInfo.setRealName(jsonObj.getString("RealName"));
						userInfo.setTelNo(jsonObj.getString("TelNo"));
						userInfo.setEmail(jsonObj.getString("EMail"));
						userInfo.setIdentityId(jsonObj.getString("IdentityId"));
						userInfo.setRoomId(jsonObj.getString("RoomId"));// 房间号
						userInfo.setBuildingId(jsonObj.getString("BulidingId"));
						userInfo.setIdentityType(jsonObj.getString("IdentityType"));
						userInfo.setCityId(jsonObj.getString("CityId"));
						userInfo.setCityName(jsonObj.getString("CityName"));
						userInfo.setCityNameEn(jsonObj.getString("CityNameEn"));
						userInfo.setPosX(jsonObj.getString("PosX"));
						userInfo.setPosY(jsonObj.getString("PoxY"));
						userInfo.setProjectName(jsonObj.getString("ProjectName"));
						userInfo.setQuestionUrl(jsonObj.getString("QuestionUrl"));
						userInfo.setUserIcon(jsonObj.getString("UserIcon"));
						userInfo.setServiceTel(jsonObj.getString("ServiceTel"));

						// Unlike the profile branch, projectId and AppConfig.identityId are
						// updated only when entryType is not 2. For type 2, AppConfig.projectId
						// then reads userInfo.getProjectId(), which this branch did not set.
						if (entryType != 2)
						{
							userInfo.setProjectId(jsonObj.getString("ProjectId"));
							AppConfig.identityId = userInfo.getIdentityId();
						}
						AppConfig.userId = userInfo.getUserId();
						AppConfig.posY = userInfo.getPosY();
						AppConfig.projectId = userInfo.getProjectId();
						AppConfig.buildingId = userInfo.getBuildingId();
						AppConfig.cityNameEn = userInfo.getCityNameEn();
						AppConfig.posX = userInfo.getPosX();
						AppConfig.userName = userInfo.getUserName();
						AppConfig.telNo = userInfo.getTelNo();
						AppConfig.identityType = userInfo.getIdentityType();
						AppConfig.cityId = userInfo.getCityId();
					}

					if (entryType != 2)
					{
						startActivity(new Intent(this, TabActivity.class));
					}
					else
					{
						// needRefresh is set to true only here, on a successful commit from entry
						// type 2.
						needRefresh = true;
						this.setIntent(new Intent());
					}
					finish();
				}
				else
				{
					Toast.makeText(CompleteInfoActivity.this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Toast.makeText(CompleteInfoActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void sendRequest(String url, String identf)
	{
		// Passes the activity both as context and as the ResponseListener, so the reply arrives in
		// onResponse with identf as its flag.
		new HttpAsyncTask(url, this, identf, this, false).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: the layout before initViews, userInfo before any reply can arrive,
		// and entryType before initViews reads it for the title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_completeinfo);

		// session
		userInfo = new UserSession(this);

		Intent intent = getIntent();
		// A missing "type" extra defaults to 1, the registration entry.
		entryType = intent.getIntExtra("type", 1);

		initViews();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Only the first back press (repeat count 0) runs the same path as the back button. The
		// override returns false for every key and never calls super.
		if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();

			if (entryType == 1)
			{
				startActivity(new Intent(CompleteInfoActivity.this, SelectIdentityActivityNew.class));
			}
		}
		// 不再执行默认代码
		return false;
	}
}
