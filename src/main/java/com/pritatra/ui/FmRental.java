/*
 * Shows a paged, pull-to-refresh list of rental listings that a row of tab dialogs and a popup
 * form can filter. onCreateView wires the views and sends the list query, five option loads and a
 * project load. Every reply comes back through onResponse, which uses the action code to decide
 * whether to append list rows or to build the ChoiceDialog2 pickers whose choices set the filter
 * fields. The filter strings, pageNum and rentalList are shared state: a new top-tab choice or a
 * press of the query button clears the list, resets pageNum to 0 and calls queryRentals again.
 * Popup form values are saved in the "parameter_rental" SharedPreferences and restored the next
 * time the popup opens.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.RentalHouseAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.RentalHouseEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.ChoiceDialog2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmRental extends Fragment implements View.OnClickListener, ResponseListener {
	private static final String TAG = FmRental.class.getCanonicalName();

	private LinearLayout searchParamLayout;
	private TextView moneyTab, houseTypeTab, decorationTab, sortTab;

	private PullToRefreshListView refreshListView;
	private ListView innerListView;
	/**
	 * Created on the first successful list reply and kept in the fragment, so onCreateView can
	 * attach it again to a new ListView.
	 */
	RentalHouseAdapter rentalAdapter;

	// 租金
	private ChoiceDialog2 moneyDialog;
	// 房间格局
	private ChoiceDialog2 houseTypeDialog;
	// 装修情况
	private ChoiceDialog2 decorationDialog;

	// 筛选弹出框
	private Dialog popupDialog;
	// 自定义的pop弹出框布局
	private View popupView;
	EditText projectNameEdit;
	private EditText floorEdit;
	TextView decorationText, paymentText;// 装修标准，付款方式
	private Button publishButton;
	private LinearLayout linLayout;// 点击某个地方弹出对话框
	private ChoiceDialog2 layoutDialog;
	private ChoiceDialog2 propertyTypeDialog;
	private ChoiceDialog2 projectDialog;
	/**
	 * Set only by the query button (true) and the clear button (false), so saved preferences are
	 * read back only after query has been pressed in this fragment instance.
	 */
	private boolean hasSavedParams;
	private RefreshReceiver refreshReceiver;

	/**
	 * Holds the RentalHouseEntity rows of every loaded page. The adapter is built over this same
	 * list object, so it is cleared in place and the adapter notified rather than replaced.
	 */
	List rentalList = new ArrayList();
	/**
	 * Each option list holds maps with "id", "name" and "isClick" keys, filled by onResponse.
	 */
	List moneyOptions = new ArrayList();
	List houseTypeOptions = new ArrayList();
	List decorationOptions = new ArrayList();
	private List cachedList = new ArrayList();
	List layoutOptions = new ArrayList();
	List propertyTypeOptions = new ArrayList();
	/**
	 * Maps with "id" and "name", rebuilt on every project reply.
	 */
	List projectList = new ArrayList();

	/**
	 * Sent as they stand by queryRentals. Dialog choices replace them with the "id" of the chosen
	 * map.
	 */
	String rentFilter = "-1";
	String houseTypeFilter = "-1";
	String propertyTypeFilter = "-1";
	private String emptyText = "";
	String decorationFilter = "-1";// 装修
	private String emptyString = "";
	String paymentFilter = "-1";
	private String emptyString2 = "";
	private String floorFilter = "";// 楼层
	private String projectNameFilter = "";// 小区名

	/**
	 * Page number sent as CurPageNum. It is reset to 0 for every new filter and stepped back by
	 * one when a page request fails.
	 */
	int pageNum;

	/**
	 * 发送网络请求
	 * */
	private void requestData(String dataStr, String actionCode) {
		// The fragment is passed as listener and actionCode travels with the task, so onResponse
		// can tell replies apart by that code.
		new HttpAsyncTask(dataStr, this, actionCode, getActivity(), false)
				.execute();
	}

	/**
	 * 租房列表
	 * */
	final void queryRentals() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CityId", AppConfig.cityId);
			jsonObj.put("Rent", rentFilter);
			jsonObj.put("HouseType", houseTypeFilter);
			jsonObj.put("Decoration", decorationFilter);
			jsonObj.put("PropertyType", propertyTypeFilter);
			jsonObj.put("ProjectName", projectNameFilter);
			// A null or empty floor both become "", so the Floor key is always sent.
			if (floorFilter == null || "".equals(floorFilter)) {
				jsonObj.put("Floor", "");
			} else {
				jsonObj.put("Floor", floorFilter);
			}
			jsonObj.put("Payment", paymentFilter);
			jsonObj.put("CurPageNum", pageNum + "");
			// The page size is fixed at 10 rows, and both paging values are sent as strings.
			jsonObj.put("PageSize", "10");
		} catch (Exception e) {
		}
		// ApiCodes.RENTAL_LIST is both the request code and the key onResponse routes on.
		String requestData = RequestBuilder.build(getActivity(),
				ApiCodes.RENTAL_LIST, jsonObj);
		requestData(requestData, ApiCodes.RENTAL_LIST);
	}

	// 获取租售相关配置
	// 租金
	private void loadMoneyOptions() {
		JSONObject jsonObj = new JSONObject();
		try {
			// The same CategoryId string is the key onResponse reads under returnObj to find this
			// list, so the two must change together.
			jsonObj.put("CategoryId", "5012");
		} catch (Exception e) {
		}
		// All five option loads share the request code "72000005" and differ only in CategoryId;
		// the ApiCodes constant given to requestData is what onResponse dispatches on.
		String requestData = RequestBuilder.build(
				getActivity(), "72000005", jsonObj);
		requestData(requestData, ApiCodes.RENT_OPTIONS);
	}

	// 房间格局
	private void loadHouseTypeOptions() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CategoryId", "5001");
		} catch (Exception e) {
		}
		String requestData = RequestBuilder.build(
				getActivity(), "72000005", jsonObj);
		requestData(requestData, ApiCodes.HOUSE_TYPE_OPTIONS);
	}

	private void loadDecorationOptions() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("CategoryId", "5027");
		} catch (Exception e) {
		}
		String requestData = RequestBuilder.build(
				getActivity(), "72000005", jsonObj);
		requestData(requestData, ApiCodes.DECORATION_OPTIONS);
	}

	private void loadLayoutOptions() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Its reply is read under key "5003" and fills layoutOptions and layoutDialog.
			jsonObj.put("CategoryId", "5003");
		} catch (Exception e) {
		}
		String requestData = RequestBuilder.build(
				getActivity(), "72000005", jsonObj);
		requestData(requestData, ApiCodes.LAYOUT_OPTIONS);
	}

	private void loadPropertyTypeOptions() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Its reply is read under key "5000" and fills propertyTypeOptions and
			// propertyTypeDialog.
			jsonObj.put("CategoryId", "5000");
		} catch (Exception e) {
		}
		String requestData = RequestBuilder.build(
				getActivity(), "72000005", jsonObj);
		requestData(requestData, ApiCodes.PROPERTY_TYPE_OPTIONS);
	}

	public void loadProjects() {
		JSONObject jsonObj = new JSONObject();
		try {
			// Uses FmRentalSales.cityFilter when it is not empty, else AppConfig.cityId, while
			// queryRentals always sends AppConfig.cityId.
			jsonObj.put("CityId",
					"".equals(FmRentalSales.cityFilter) ? AppConfig.cityId
							: FmRentalSales.cityFilter);
		} catch (Exception e) {
		}
		String requestData = RequestBuilder.build(
				getActivity(), "72100005", jsonObj);
		requestData(requestData, ApiCodes.PROJECT_LIST);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// 列表带下拉刷新头部，位置需减一
			RentalHouseEntity entity = (RentalHouseEntity) rentalList.get(position - 1);
			Intent intent = new Intent(getActivity(),
					RentalDetailActivity.class);
			// The detail screen receives only the publish id, under the extra "publishId".
			intent.putExtra("publishId", entity.getLeasePubishId());
			startActivity(intent);

		}
	};

	public void showPopup(View parent, float showViewY) {
		// A new Dialog is built on every call around the freshly inflated popup view; touching
		// outside it cancels it.
		popupDialog = new Dialog(getActivity(), R.style.Dialog);
		popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = popupDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		popupDialog.setCanceledOnTouchOutside(true);
		popupDialog.setContentView(parent);
		if (popupDialog != null) {
			popupDialog.show();
			Window dialogWindow = popupDialog.getWindow();
			// The width is set after show() so the popup spans the screen width while its height
			// wraps the form.
			dialogWindow.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onResponse(String statusCode, String actionCode) {
		if (actionCode.equals(ApiCodes.RENTAL_LIST)) {
			// The refresh indicator is stopped before parsing, so it ends even when parsing
			// throws.
			refreshListView.onRefreshComplete();
			try {
				JSONObject jsonObj = new JSONObject(statusCode);
				String errorCode = jsonObj.getString("errorCode");
				// "000000" is the success code checked by every branch here; returnObj is itself a
				// JSON string and is parsed a second time.
				if (errorCode.equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObj
							.getString("returnObj"));
					Date nowDate = new Date(System.currentTimeMillis());
					DateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// Declared outside the loop, so if a row's PublishDate fails to parse, that
					// row shows the previous row's age, or 0 hours for the first row.
					long day = 0;
					long hour = 0;

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						RentalHouseEntity entity = new RentalHouseEntity();
						entity.setDecoration(jsonObject.getString("Decoration"));
						entity.setFloor(jsonObject.getString("Floor"));
						entity.setHouseType(jsonObject.getString("HouseType"));
						entity.setLeaseMode(jsonObject.getString("LeaseMode"));
						entity.setLeasePics(jsonObject.getString("LeasePics"));
						entity.setLeasePubishId(jsonObject
								.getString("LeasePubishId"));
						entity.setLeaseTtitle(jsonObject
								.getString("LeaseTtitle"));
						try {
							Date publishDate = dateFormat
									.parse(jsonObject.getString("PublishDate"));
							long diff = nowDate.getTime()
									- publishDate.getTime();

							// Integer division truncates. A diff of 90,000,000 ms gives day 1 and
							// hour 25 and shows days; 7,200,000 ms gives day 0 and hour 2 and
							// shows hours.
							day = diff / (1000 * 60 * 60 * 24);

							hour = diff / (1000 * 60 * 60);

						} catch (Exception e) {
						}

						// 不足一天按小时显示，否则按天显示
						if (day < 1) {
							entity.setPublishDate((int) hour + getActivity()
									.getString(R.string.fm_rental_sales_text8) + getActivity()
									.getString(R.string.fm_rental_sales_text6));
						} else {
							entity.setPublishDate((int) day + getActivity()
									.getString(R.string.fm_rental_sales_text7) + getActivity()
									.getString(R.string.fm_rental_sales_text6));
						}
						entity.setRent(jsonObject.getString("Rent"));
						entity.setRowNumber(jsonObject.getString("RowNumber"));
						entity.setTagName1(jsonObject.getString("TagName1"));
						entity.setTagName2(jsonObject.getString("TagName2"));
						entity.setTagName3(jsonObject.getString("TagName3"));
						// Rows are appended, so a later page extends the list; the filter handlers
						// clear it before asking for page 0.
						rentalList.add(entity);
					}
					// The first success creates the adapter over rentalList and attaches it; later
					// pages only notify it.
					if (rentalAdapter != null) {
						rentalAdapter.notifyDataSetChanged();
					} else {
						rentalAdapter = new RentalHouseAdapter(rentalList,
								getActivity());
						innerListView.setAdapter(rentalAdapter);
					}
				} else {
					Toast.makeText(getActivity(),
							jsonObj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					// Steps pageNum back by one, never below 0, so the failed page number is not
					// kept; for example 3 becomes 2.
					if (pageNum > 0) {
						pageNum--;
					}
				}
			} catch (JSONException e) {
				// If the raw text contains "000000", the reply was a success that failed while
				// rows were read, and the rows already appended stay, so pageNum is kept.
				if (pageNum > 0 && !statusCode.contains("\"000000\"")) {
					pageNum--;
				}
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		} else if (actionCode.equals(ApiCodes.PROJECT_LIST)) {
			// Cleared first so each reply replaces the project list rather than adding to it.
			projectList.clear();
			try {
				JSONObject jsonObj = new JSONObject(statusCode);
				String errorCode = jsonObj.getString("errorCode");
				if (errorCode.equals("000000")) {
					JSONArray jsonArray = new JSONArray(jsonObj
							.getString("returnObj"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.opt(i);
						Map map = new HashMap();
						map.put("id", obj.getString("ProjectId"));
						map.put("name", obj.getString("ProjectName"));
						projectList.add(map);
					}
				}
				// The dialog is rebuilt even when errorCode is not success, and then it has an
				// empty list.
				projectDialog = new ChoiceDialog2(
						getActivity(), "选择小区",
						R.style.choice_dialog, projectList);
				projectDialog.setOnChoosedListener(new choosedListener(){
	
					@Override
					public void choosedListener(Map choosedMap) {
						// The chosen name fills the popup field and becomes the ProjectName
						// filter; the chosen id is not used.
						projectNameEdit.setText(choosedMap.get("name").toString());
						projectNameFilter = choosedMap.get("name").toString();
					}
					
				});
			} catch (Exception e) {

			}
		} else {
			try {
				JSONObject jsonObj = new JSONObject(statusCode);
				String errorCode = jsonObj.getString("errorCode");
				if (errorCode.equals("000000")) {
					JSONObject obj = new JSONObject(jsonObj
							.getString("returnObj"));
					JSONArray jsonArray = null;
					if (actionCode.equals(ApiCodes.RENT_OPTIONS)) {
						// Each action code reads the key that matches its CategoryId; any other
						// code falls back to "5012".
						jsonArray = new JSONArray(obj.getString("5012"));
					} else if (actionCode.equals(ApiCodes.HOUSE_TYPE_OPTIONS)) {
						jsonArray = new JSONArray(obj.getString("5001"));
					} else if (actionCode.equals(ApiCodes.DECORATION_OPTIONS)) {
						jsonArray = new JSONArray(obj.getString("5027"));
					} else if (actionCode.equals(ApiCodes.LAYOUT_OPTIONS)) {
						jsonArray = new JSONArray(obj.getString("5003"));
					} else if (actionCode.equals(ApiCodes.PROPERTY_TYPE_OPTIONS)) {
						jsonArray = new JSONArray(obj.getString("5000"));
					} else {
						jsonArray = new JSONArray(obj.getString("5012"));
					}

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dic = (JSONObject) jsonArray.opt(i);
						Map map = new HashMap();
						// dictionary_value becomes the "id" sent as a filter, dictionary_name the
						// shown "name", and isClick starts at "0".
						map.put("id", dic.getString("dictionary_value"));
						map.put("name", dic.getString("dictionary_name"));
						map.put("isClick", "0");
						if (actionCode.equals(ApiCodes.RENT_OPTIONS)) {
							// Options are appended without clearing the list first.
							moneyOptions.add(map);
						} else if (actionCode.equals(ApiCodes.HOUSE_TYPE_OPTIONS)) {
							houseTypeOptions.add(map);
						} else if (actionCode.equals(ApiCodes.DECORATION_OPTIONS)) {
							decorationOptions.add(map);
						} else if (actionCode.equals(ApiCodes.LAYOUT_OPTIONS)) {
							layoutOptions.add(map);
						} else if (actionCode.equals(ApiCodes.PROPERTY_TYPE_OPTIONS)) {
							propertyTypeOptions.add(map);
						}
					}
					if (actionCode.equals(ApiCodes.RENT_OPTIONS)) {
						
						// Each dialog exists only after its options arrive; until then the null
						// checks in onClick ignore taps on that tab.
						moneyDialog = new ChoiceDialog2(
								getActivity(),
								getActivity().getString(R.string.fm_rental_text1)
								, R.style.choice_dialog, moneyOptions);
						moneyDialog.setOnChoosedListener(new choosedListener(){
							
							@Override
							public void choosedListener(Map choosedMap) {
								// Choices from the top-bar dialogs clear the list and re-query at
								// once. pageNum is reset to 0 so the results start at the first page.
								moneyTab.setText(choosedMap.get("name").toString());
								rentFilter = choosedMap.get("id").toString(); 
								rentalList.clear();
								if (rentalAdapter != null)
									rentalAdapter.notifyDataSetChanged();
								pageNum = 0;
								queryRentals();
							}
							
						});
					} else if (actionCode.equals(ApiCodes.HOUSE_TYPE_OPTIONS)) {
						houseTypeDialog = new ChoiceDialog2(
								getActivity(),
								getActivity().getString(R.string.fm_rental_text2), R.style.choice_dialog,
								houseTypeOptions);
						houseTypeDialog.setOnChoosedListener(new choosedListener(){

							@Override
							public void choosedListener(Map choosedMap) {
								houseTypeTab.setText(choosedMap.get("name").toString());
								houseTypeFilter = choosedMap.get("id").toString(); 
								rentalList.clear();
								if (rentalAdapter != null)
									rentalAdapter.notifyDataSetChanged();
								pageNum = 0;
								queryRentals();
							}
							
						});
					} else if (actionCode.equals(ApiCodes.DECORATION_OPTIONS)) {
						decorationDialog = new ChoiceDialog2(
								getActivity(),
								getActivity().getString(R.string.fm_rental_text3), R.style.choice_dialog,
								decorationOptions);
						decorationDialog.setOnChoosedListener(new choosedListener(){

							@Override
							public void choosedListener(Map choosedMap) {
								decorationTab.setText(choosedMap.get("name").toString());
								// The id chosen here is stored in propertyTypeFilter and so is
								// sent as PropertyType.
								propertyTypeFilter = choosedMap.get("id").toString(); 
								rentalList.clear();
								if (rentalAdapter != null)
									rentalAdapter.notifyDataSetChanged();
								pageNum = 0;
								queryRentals();
							}
							
						});
					} else if (actionCode.equals(ApiCodes.LAYOUT_OPTIONS)) {
						layoutDialog = new ChoiceDialog2(
								getActivity(),
								getActivity().getString(R.string.PublishRentalActivity46), R.style.choice_dialog,
								layoutOptions);
						// The layout and property-type pickers serve the popup form and only set
						// text and a filter; no query runs until the query button is pressed.
						layoutDialog.setOnChoosedListener(new choosedListener(){

							@Override
							public void choosedListener(Map choosedMap) {
								decorationText.setText(choosedMap.get("name").toString());
								// Stored in decorationFilter and sent as Decoration.
								decorationFilter = choosedMap.get("id").toString();
							}
							
						});
					} else if (actionCode.equals(ApiCodes.PROPERTY_TYPE_OPTIONS)) {
						propertyTypeDialog = new ChoiceDialog2(
								getActivity(),
								getActivity().getString(R.string.PublishRentalActivity16), R.style.choice_dialog,
								propertyTypeOptions);
						propertyTypeDialog.setOnChoosedListener(new choosedListener(){

							@Override
							public void choosedListener(Map choosedMap) {
								paymentText.setText(choosedMap.get("name")
										.toString());
								// Stored in paymentFilter and sent as Payment.
								paymentFilter = choosedMap.get("id").toString();
							}
							
						});
					}
				} else {
					// The server's errorMessage is shown as is; option replies change no list
					// state.
					Toast.makeText(getActivity(),
							jsonObj.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected void bindPopupViews() {
		// popupView must be inflated before this call, which the tv_paixu case of onClick does.
		projectNameEdit = (EditText) popupView
				.findViewById(R.id.xiaoqu_editText);
		decorationText = (TextView) popupView
				.findViewById(R.id.zhuangxiu_textview);
		floorEdit = (EditText) popupView.findViewById(R.id.louceng_editText);
		publishButton = (Button) popupView.findViewById(R.id.btn_fabu);
		linLayout = (LinearLayout) popupView.findViewById(R.id.lin);
		paymentText = (TextView) popupView.findViewById(R.id.zhifu_textview);

		// The popup is inflated fresh each time, so its fields start empty unless they are
		// restored here. The query button writes the fields and the chosen ids. Missing keys return
		// the defaults given here, with "-1" meaning no filter.
		if (hasSavedParams) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"parameter_rental", Context.MODE_PRIVATE);
			projectNameEdit.setText(sp.getString("ProjectName", ""));

			decorationText.setText(sp.getString("zhuangxiu_name", ""));

			floorEdit.setText(sp.getString("Floor", ""));
			paymentText.setText(sp.getString("zhifu_name", ""));

			decorationFilter = sp.getString("zhuangxiu_id", "-1");
			paymentFilter = sp.getString("zhifu_id", "-1");
		}
		Button query = (Button) popupView.findViewById(R.id.query_button);
		Button clear = (Button) popupView.findViewById(R.id.clear_button);
		// Every popup control routes to this fragment's onClick.
		query.setOnClickListener(this);
		clear.setOnClickListener(this);
		decorationText.setOnClickListener(this);
		paymentText.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		linLayout.setOnClickListener(this);
		projectNameEdit.setOnClickListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each of the three filter tabs opens its dialog and turns red while the others turn gray;
		// tv_paixu highlights itself and opens the popup form.
		switch (v.getId()) {
		case R.id.tv_money:
			// A null dialog means its options have not arrived yet, so the tap changes nothing,
			// colours included.
			if (moneyDialog != null) {
				moneyDialog.show();
				moneyTab.setTextColor(getActivity().getResources().getColor(
						R.color.red));
				houseTypeTab.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_color));
				decorationTab.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_color));
				sortTab.setTextColor(getActivity().getResources().getColor(
						R.color.text_gray_color));
			}
			break;
		case R.id.tv_house:
			if (houseTypeDialog != null) {
				houseTypeDialog.show();
				moneyTab.setTextColor(getActivity().getResources().getColor(
						R.color.text_gray_color));
				houseTypeTab.setTextColor(getActivity().getResources().getColor(
						R.color.red));
				decorationTab.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_color));
				sortTab.setTextColor(getActivity().getResources().getColor(
						R.color.text_gray_color));
			}
			break;
		case R.id.tv_zhuangxiu:
			if (decorationDialog != null) {
				decorationDialog.show();
				moneyTab.setTextColor(getActivity().getResources().getColor(
						R.color.text_gray_color));
				houseTypeTab.setTextColor(getActivity().getResources()
						.getColor(R.color.text_gray_color));
				decorationTab.setTextColor(getActivity().getResources().getColor(
						R.color.red));
				sortTab.setTextColor(getActivity().getResources().getColor(
						R.color.text_gray_color));
			}
			break;
		case R.id.tv_paixu:
			moneyTab.setTextColor(getActivity().getResources().getColor(
					R.color.text_gray_color));
			houseTypeTab.setTextColor(getActivity().getResources().getColor(
					R.color.text_gray_color));
			decorationTab.setTextColor(getActivity().getResources().getColor(
					R.color.text_gray_color));
			sortTab.setTextColor(getActivity().getResources().getColor(
					R.color.red));

			// The popup is inflated anew on each open, so edits not saved by the query button are
			// lost.
			popupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_business_pull_down_menu, null);
			bindPopupViews();
			showPopup(popupView, searchParamLayout.getY());
			break;
		// The layout, the project field and the publish button all open the same project picker.
		case R.id.lin:
			if (projectDialog != null) {
				projectDialog.show();
			}
			break;
		case R.id.xiaoqu_editText:
			if (projectDialog != null) {
				projectDialog.show();
			}
			break;
		case R.id.btn_fabu:
			if (projectDialog != null) {
				projectDialog.show();
			}
			break;
		case R.id.zhuangxiu_textview:// 装修情况
			if (layoutDialog != null) {
				layoutDialog.show();
			}
			break;
		case R.id.zhifu_textview:// 付款方式
			if (propertyTypeDialog != null) {
				propertyTypeDialog.show();
			}
			break;
		case R.id.query_button:
			// Only the two text fields are copied here; the decoration and payment ids were
			// already set by their dialogs.
			if ("".equals(floorEdit.getText().toString())) {
				floorFilter = "";
			} else {
				floorFilter = floorEdit.getText().toString();
			}
			if ("".equals(projectNameEdit.getText().toString()))
				projectNameFilter = "";
			else {
				projectNameFilter = projectNameEdit.getText().toString();
			}
			// The list is cleared, the adapter notified and pageNum reset before the query, so
			// page 0 replaces the old rows.
			rentalList.clear();
			if (rentalAdapter != null)
				rentalAdapter.notifyDataSetChanged();
			pageNum = 0;
			queryRentals();

			// commit() writes synchronously before the popup closes.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"parameter_rental", Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();
			spe.putString("ProjectName", projectNameEdit.getText().toString());
			spe.putString("Floor", floorEdit.getText().toString());
			spe.putString("zhuangxiu_name", decorationText.getText().toString());
			// Names are saved beside ids so the popup can show the labels again when restored.
			spe.putString("zhuangxiu_id", decorationFilter);
			spe.putString("zhifu_name", paymentText.getText().toString());
			spe.putString("zhifu_id", paymentFilter);
			spe.commit();
			// Lets bindPopupViews restore these values the next time the popup opens.
			hasSavedParams = true;
			if (popupDialog != null) {
				popupDialog.cancel();
			}
			break;
		case R.id.clear_button:
			projectNameEdit.setText("");
			decorationText.setText("");
			floorEdit.setText("");
			paymentText.setText("");
			projectNameFilter = "";
			decorationFilter = "-1";
			paymentFilter = "-1";
			// sp and spe are the locals declared in the query_button case; switch cases share one
			// scope, so here they are only assigned.
			sp = getActivity().getSharedPreferences(
					"parameter_rental", Context.MODE_PRIVATE);
			spe = sp.edit();
			// clear() removes every key in "parameter_rental". No query is sent, so the cleared
			// filters take effect on the next query press.
			spe.clear().commit();
			hasSavedParams = false;
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_rental, container, false);

		searchParamLayout = (LinearLayout) view
				.findViewById(R.id.search_param_layout);
		moneyTab = (TextView) view.findViewById(R.id.tv_money);
		houseTypeTab = (TextView) view.findViewById(R.id.tv_house);
		decorationTab = (TextView) view.findViewById(R.id.tv_zhuangxiu);
		sortTab = (TextView) view.findViewById(R.id.tv_paixu);

		moneyTab.setOnClickListener(this);
		houseTypeTab.setOnClickListener(this);
		decorationTab.setOnClickListener(this);
		sortTab.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview_rental);
		// Mode.BOTH enables pulling from both top and bottom; the pulls go to RefreshHandler,
		// which is given this fragment.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnItemClickListener(itemClickListener);
		innerListView = refreshListView.getRefreshableView();
		// The adapter outlives the view, so it is attached again to the new ListView.
		if (rentalAdapter != null) {
			innerListView.setAdapter(rentalAdapter);
		}
		refreshListView.setOnRefreshListener(new RefreshHandler(this));

		// The list query and every option load start at once, and each reply is handled on its own
		// in onResponse.
		queryRentals();
		loadMoneyOptions();
		loadHouseTypeOptions();
		loadDecorationOptions();
		loadLayoutOptions();
		loadPropertyTypeOptions();
		loadProjects();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		refreshReceiver = new RefreshReceiver(this);
		// Registered on the activity for the action "refresh" and unregistered in onDestroyView.
		getActivity().registerReceiver(refreshReceiver, intentFilter);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The null check and reset keep it to one unregister per registration.
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("AAAAAAAAAA____onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
