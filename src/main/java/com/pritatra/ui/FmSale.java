/*
 * Shows a paged, pull-to-refresh list of houses for sale that the user can filter by price, area
 * and house type, and through a popup form by project name, floor, decoration and property type.
 * onCreateView sends the first list request, five option requests and a project-list request.
 * onResponse sorts each reply by its request tag: list replies append rows to saleList, and the
 * other replies build a ChoiceDialog whose click handler writes the chosen id into one of the
 * filter strings. requestSaleList reads those strings and pageNum on every call, so a new query
 * clears saleList and resets pageNum first. Popup values are saved to the "parameter_sale"
 * preferences and put back into the form when hasSavedParams is set.
 */
package com.pritatra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.SaleHouseAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.SaleHouseEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.RequestCodes;
import com.pritatra.widget.ChoiceDialog;
import com.pritatra.widget.ChoiceDialog.OnDialogButtonClickListener;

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

/**
 * 出售页面
 * 
 */
public class FmSale extends Fragment implements OnClickListener, com.pritatra.net.ResponseListener{
	
	/**
	 * Its Y position is passed to showPopup when the sort tab is tapped.
	 */
	private LinearLayout searchParamLayout; //搜索参数布局
	private PullToRefreshListView refreshListView; //上拉下拉刷新列表
	private ListView listView;//刷新列表中的listView
	/**
	 * Null until the first successful list reply builds it over saleList; onCreateView attaches it
	 * again when the view is recreated.
	 */
	private SaleHouseAdapter saleAdapter;
	
	/**
	 * Set true after a query and false after a reset; while true, initPopupViews refills the popup
	 * from the "parameter_sale" preferences.
	 */
	private boolean hasSavedParams; //是否保存过搜索记录
	private TextView moneyText; //金额文本框
	private TextView areaText; //面积文本框
	private TextView houseTypeText; //户型文本框
	private TextView sortText; //筛选文本框
	/**
	 * The popup dialog last built by showPopup; the query button cancels it.
	 */
	private Dialog dialog;
	
	/**
	 * Rows from every loaded page in order; the adapter is built over this same list, so clearing
	 * it and calling notifyDataSetChanged empties the screen.
	 */
	List saleList = new ArrayList();
	List priceOptions = new ArrayList(); //金额数据
	List areaOptions = new ArrayList(); //面积数据
	List houseTypeOptions = new ArrayList(); //户型数据
	/**
	 * Zero-based page sent as CurPageNum; a pull raises it before the request, and a failed reply
	 * lowers it again.
	 */
	int pageNum; //页码
	private List listCache = new ArrayList();
	List decorationOptions = new ArrayList(); //装修情况数据
	List propertyTypeOptions = new ArrayList(); //物业类型
	List projectOptions = new ArrayList(); //所属小区数据
	/**
	 * "-1" is sent as-is while nothing is chosen; the reset button puts decoration and property
	 * type back to "-1", but not price, house type or area.
	 */
	String priceValue = "-1"; //默认金额的筛选值
	String houseTypeValue = "-1"; //默认户型的筛选值
	String areaValue = "-1"; //默认面积的筛选值
	private String reserveText1 = "";
	String decorationValue = "-1"; //默认装修情况的筛选值
	private String reserveText2 = "";
	String propertyTypeValue = "-1"; //默认物业类型
	private String reserveText3 = "";
	
	/**
	 * Each stays null until its reply arrives; onClick checks for null, so a tap made before that
	 * does nothing.
	 */
	private ChoiceDialog priceDialog,  areaDialog, houseTypeDialog, decorationDialog, propertyTypeDialog, projectDialog;
		
	//EditView
	EditText projectNameEdit; //小区名称
	private EditText floorEdit; //楼层
	private Button publishButton; //发布
	
	//TextView 
	TextView decorationText; //装修情况
	TextView propertyTypeText; //物业类型
	/**
	 * Both are copied from the popup fields only when the query button is pressed, so typing
	 * without querying leaves the request unchanged.
	 */
	private String floorValue = ""; //楼层
	private String projectNameValue = ""; //小区名称
	/**
	 * Inflated again on each tap of the sort tab, so every popup has new views that initPopupViews
	 * must bind.
	 */
	private View popupView;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView; it is kept so that the same
	 * instance can be removed.
	 */
	private BroadcastReceiver refreshReceiver;
	
	/**
	 * Every request goes through HttpAsyncTask with this fragment as listener; reqTag comes back
	 * as respFlag in onResponse, which is how replies are told apart.
	 */
	private void requestData(String reqInfo, String reqTag){
		new HttpAsyncTask(reqInfo, this, reqTag, getActivity(), false).execute();
	}
	
	/**
	 * 请求数据
	 */
	final void requestSaleList(){
		// The body is rebuilt from the current filter fields on every call; all values go as
		// strings and PageSize is fixed at 10.
		JSONObject obj = new JSONObject();
		try {
			obj.put("CityId", AppConfig.cityId);
			obj.put("TotalPrice", priceValue);
			obj.put("HouseType", houseTypeValue);
			obj.put("RentableArea", areaValue);
			obj.put("ProjectName", projectNameValue);
			obj.put("Decoration", decorationValue);
			// A null floorValue is sent as "" rather than left out.
			if(floorValue!=null && !"".equals(floorValue)){
				obj.put("Floor", floorValue);
			} else {
				obj.put("Floor", "");
			}
			obj.put("PropertyType", propertyTypeValue);
			obj.put("CurPageNum", pageNum + "");
			obj.put("PageSize", "10");
		} catch (Exception e) {
		}
		
		// The body's JSON errors are swallowed above, so a request is still sent with whatever
		// fields were put before the failure.
		requestData(RequestBuilder.buildRequest(getActivity(), RequestCodes.SALE_LIST, obj), RequestCodes.SALE_LIST);
	}
	
	/**
	 * 请求 金额 数据
	 */
	private void requestPriceOptions(){
		// The five option requests all use request code "72000005" and differ only in CategoryId;
		// onResponse reads the same key back from returnObj and uses the tag to pick the target
		// list.
		JSONObject obj = new JSONObject();
		try {
			obj.put("CategoryId", "5013");
		} catch (Exception e) {
		}
		requestData(RequestBuilder.buildRequest(getActivity(), "72000005", obj), RequestCodes.PRICE_FILTER);
	}
	
	/**
	 * 请求 面积 数据
	 */
	private void requestAreaOptions(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("CategoryId", "5014");
		} catch (Exception e) {
		}
		requestData(RequestBuilder.buildRequest(getActivity(), "72000005", obj), RequestCodes.AREA_FILTER);
	}
	
	/**
	 * 请求 户型 数据
	 */
	private void requestHouseTypeOptions(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("CategoryId", "5006");
		} catch (Exception e) {
		}
		
		requestData(RequestBuilder.buildRequest(getActivity(), "72000005", obj), RequestCodes.HOUSE_TYPE_FILTER);
	}
	
	/**
	 * 请求 装修情况 数据
	 */
	private void requestDecorationOptions(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("CategoryId", "5003");
		} catch (Exception e) {
		}
		
		requestData(RequestBuilder.buildRequest(getActivity(), "72000005", obj), RequestCodes.DECORATION_DICTIONARY);
	}
	
	/**
	 * 请求物业类型 数据
	 */
	private void requestPropertyTypeOptions(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("CategoryId", "5027");
		} catch (Exception e) {
		}
		
		requestData(RequestBuilder.buildRequest(getActivity(), "72000005", obj), RequestCodes.PROPERTY_TYPE_DICTIONARY);
	}

	/***
	 * 查询小区条目
	 */
	public void requestProjectList(){
		// Called from onCreateView and again from the refresh broadcast.
		JSONObject obj = new JSONObject();
		try {
			String cityId = "";
			// The city filter held in FmRentalSales wins when it is non-empty; otherwise
			// AppConfig.cityId is used.
			if(!"".equals(FmRentalSales.cityFilter))
				cityId = FmRentalSales.cityFilter;
			else 
				cityId = AppConfig.cityId;
			
			obj.put("CityId", cityId);
		} catch (Exception e) {
		}
		
		requestData(RequestBuilder.buildRequest(getActivity(), "72100005", obj), RequestCodes.PROJECT_LIST);
	}
	
	/**
	 * 点击item事件监听
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The row is looked up by the id argument, not by position; its SalePubishId and a
			// details_type of 1 go to SaleDetailActivity.
			SaleHouseEntity en = (SaleHouseEntity) parent.getItemAtPosition((int)id);
			Intent detail = new Intent(getActivity(), SaleDetailActivity.class);
			detail.putExtra("publishId", en.getSalePubishId());
			detail.putExtra("details_type",1);
			startActivity(detail);
			
		}
	};
	
	/**
	 * 展示弹出菜单
	 */
	public void showPopup(View v, float xOffset) {
        // Wraps v in a titleless dialog with a transparent background that is cancelled by a touch
        // outside it.
        final Dialog menuDialog;
        menuDialog = new Dialog(getActivity(), R.style.Dialog);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog的window对象，并设置属性，居中显示，宽度铺满
        Window window = menuDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 点击窗口外取消窗口
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setContentView(v);
        if (menuDialog != null) {
        	menuDialog.show();
        	// The width is set to fill the parent after show, and the height wraps the content.
        	menuDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Kept so that the query button can cancel this popup.
        this.dialog = menuDialog;
    }
     
    @Override
    public void onResponse(String respString, String respFlag) {
    	// Sale list replies: parse each row into a SaleHouseEntity and append it.
    	if (respFlag.equals(RequestCodes.SALE_LIST)) {
			// Called before parsing, so the pull indicator stops even when the reply is an error
			// or malformed.
			refreshListView.onRefreshComplete();
			try {
				JSONObject obj = new JSONObject(respString);

				// "000000" is the success code; any other code shows errorMessage and rolls back
				// pageNum.
				if (obj.getString("errorCode").equals("000000")) {
					JSONArray array = new JSONArray(obj.getString("returnObj"));
					// 发布日期转换起始数据
					Date curTime = new Date(System.currentTimeMillis());
					DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long dayCount = 0;
					long hourCount = 0;
					Date datePublish;
					for(int i = 0; i < array.length(); i++){
						JSONObject jsonObject = (JSONObject) array.opt(i);
						SaleHouseEntity entity = new SaleHouseEntity();
						entity.setDecoration(jsonObject.getString("Decoration"));
						entity.setFloor(jsonObject.getString("Floor"));
						entity.setHouseType(jsonObject.getString("HouseType"));
						try {
							datePublish = f.parse(jsonObject.getString("PublishDate"));
							long diff = curTime.getTime() - datePublish.getTime();
							// Whole days and whole hours. For example, a listing published 30 hours
							// ago gives 1 day; one published 5 hours ago gives 0 days and 5 hours.
							dayCount = diff / (1000 * 60 * 60 * 24);
							hourCount = diff / (1000 * 60 * 60);
						} catch (Exception e) {
						}
						// Under a full day the hour count is shown, otherwise the day count: 5
						// hours gives "5" plus text8 and text6, and 30 hours gives "1" plus text7
						// and text6.
						if(dayCount < 1){
							entity.setPublishDate(String.valueOf((int)hourCount) + getActivity().getString(R.string.fm_rental_sales_text8) + getActivity().getString(R.string.fm_rental_sales_text6));
						}else{
							entity.setPublishDate(String.valueOf((int)dayCount) + getActivity().getString(R.string.fm_rental_sales_text7) + getActivity().getString(R.string.fm_rental_sales_text6));
						}
						
						entity.setRowNumber(jsonObject.getString("RowNumber"));
						entity.setTagName1(jsonObject.getString("TagName1"));
						entity.setTagName2(jsonObject.getString("TagName2"));
						entity.setTagName3(jsonObject.getString("TagName3"));
						entity.setSalePubishId(jsonObject.getString("SalePubishId"));
						entity.setSaleTtitle(jsonObject.getString("SaleTtitle"));
						entity.setTotalPrice(jsonObject.getString("TotalPrice"));
						entity.setRentableArea(jsonObject.getString("RentableArea"));
						//传过来的图片列表
						entity.setSalePics(jsonObject.getString("SalePics"));
						// Appended, so each pull adds a page below the rows already loaded.
						saleList.add(entity);
					}
					// With an adapter already over saleList a refresh is enough; the return skips
					// building a second one.
					if(saleAdapter != null){
						saleAdapter.notifyDataSetChanged();
						return;
					}
					saleAdapter = new SaleHouseAdapter(saleList, getActivity());
					listView.setAdapter(saleAdapter);
				} else {
					Toast.makeText(getActivity(), obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					// Undoes the increment made by the pull: if page 3 fails, pageNum goes back to
					// 2, so the next pull asks for page 3 again.
					if(pageNum > 0){
						pageNum--;
					}
				}
			} catch (JSONException e) {
				// Rolls back only when the reply text lacks "000000", so a success reply with a
				// bad row keeps its page number; rows parsed before the bad one stay in saleList.
				if(pageNum > 0 && !respString.contains("\"000000\"")){
					pageNum--;
				}
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			}
		} else if(respFlag.equals(RequestCodes.PROJECT_LIST)){
			// Cleared first, so a repeated request after a refresh broadcast replaces the projects
			// instead of adding to them.
			projectOptions.clear();
			try {
				JSONObject obj = new JSONObject(respString);

				if (obj.getString("errorCode").equals("000000")) {
					JSONArray parentArray = new JSONArray(obj.getString("returnObj"));
					for(int i = 0; i < parentArray.length(); i++){
						JSONObject jsonObject = (JSONObject) parentArray.opt(i);
						Map projectObj = new HashMap();
						projectObj.put("id", jsonObject.getString("ProjectId"));
						projectObj.put("name", jsonObject.getString("ProjectName"));
						
						projectOptions.add(projectObj);
					}
					
				}
				// Rebuilt on every project reply, even when errorCode is not success, in which
				// case its list is empty; any exception here is swallowed with no message.
				projectDialog = new ChoiceDialog(getActivity(), "选择小区", R.style.choice_dialog, projectOptions);
				projectDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
					
					@Override
					public void clickButton(int id, Map map) {
						// The chosen name goes into both the field and projectNameValue; on a
						// query, projectNameValue is taken again from the field.
						projectNameValue = (String) map.get("name");
						projectNameEdit.setText((String) map.get("name"));
					}
				});
			} catch (Exception e) {
			}
		} else {
			// Every other tag is treated as an option reply whose returnObj is an object keyed by
			// category id.
			try {
				JSONObject obj = new JSONObject(respString);

				if (obj.getString("errorCode").equals("000000")) {
					
					JSONObject parentObj = new JSONObject(obj.getString("returnObj"));
					JSONArray array;
					if(respFlag.equals(RequestCodes.PRICE_DICTIONARY)){ //金额
						array = new JSONArray(parentObj.getString("5013"));
					} else if(respFlag.equals(RequestCodes.AREA_DICTIONARY)){ //面积
						array = new JSONArray(parentObj.getString("5014"));
					} else if(respFlag.equals(RequestCodes.HOUSE_TYPE_DICTIONARY)){ //户型
						array = new JSONArray(parentObj.getString("5006"));
					} else if(respFlag.equals(RequestCodes.DECORATION_DICTIONARY)){ //装修情况
						array = new JSONArray(parentObj.getString("5003"));
					} else if(respFlag.equals(RequestCodes.PROPERTY_TYPE_DICTIONARY)){ //物业类型
						array = new JSONArray(parentObj.getString("5027"));
					} else {
						array = new JSONArray(parentObj.getString("5013"));
					}
					for(int i = 0; i < array.length(); i++){
						JSONObject jsonObject = (JSONObject) array.opt(i);
						// Each option becomes a map with id, name and an isClick flag starting at
						// "0", the form the ChoiceDialog handlers read back.
						Map priceObj = new HashMap();
						priceObj.put("id", jsonObject.getString("dictionary_value"));
						priceObj.put("name", jsonObject.getString("dictionary_name"));
						priceObj.put("isClick", "0");
						
						// A tag that matches none of these branches adds nothing to any list.
						if(respFlag.equals(RequestCodes.PRICE_DICTIONARY)){ //金额
							priceOptions.add(priceObj);
						} else if(respFlag.equals(RequestCodes.AREA_DICTIONARY)){ //面积
							areaOptions.add(priceObj);
						} else if(respFlag.equals(RequestCodes.HOUSE_TYPE_DICTIONARY)){ //户型
							this.houseTypeOptions.add(priceObj);
						} else if(respFlag.equals(RequestCodes.DECORATION_DICTIONARY)){ //装修情况
							decorationOptions.add(priceObj);
						} else if(respFlag.equals(RequestCodes.PROPERTY_TYPE_DICTIONARY)){ //物业类型
							propertyTypeOptions.add(priceObj);
						}
					}
					
					// The dialog is given the option list object itself; its handler writes the
					// chosen name into the tab and the id into the filter used by the next
					// requestSaleList.
					if(respFlag.equals(RequestCodes.PRICE_FILTER)){
						priceDialog = new ChoiceDialog(getActivity(), getActivity().getString(R.string.fm_rental_text1), R.style.choice_dialog, priceOptions);
						priceDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
							
							@Override
							public void clickButton(int id, Map map) {
								moneyText.setText((String) map.get("name"));
								priceValue = (String) map.get("id");
							}
						});
					} else if(respFlag.equals(RequestCodes.AREA_FILTER)){
						areaDialog = new ChoiceDialog(getActivity(), getActivity().getString(R.string.fm_rental_text2), R.style.choice_dialog, areaOptions);
						areaDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
							
							@Override
							public void clickButton(int id, Map map) {
								areaValue = (String) map.get("id");
								areaText.setText((String) map.get("name"));
							}
						});
					} else if(respFlag.equals(RequestCodes.HOUSE_TYPE_FILTER)){
						houseTypeDialog = new ChoiceDialog(getActivity(), getActivity().getString(R.string.fm_rental_text3), R.style.choice_dialog, houseTypeOptions);
						houseTypeDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
							
							@Override
							public void clickButton(int id, Map map) {
								houseTypeValue = (String) map.get("id");
								houseTypeText.setText((String) map.get("name"));
							}
						});
					} else if(respFlag.equals(RequestCodes.DECORATION_DICTIONARY)){
						decorationDialog = new ChoiceDialog(getActivity(), getActivity().getString(R.string.PublishRentalActivity46), R.style.choice_dialog, decorationOptions);
						decorationDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
							
							@Override
							public void clickButton(int id, Map map) {
								decorationText.setText((String) map.get("name"));
								decorationValue = (String) map.get("id");
							}
						});
					} else if(respFlag.equals(RequestCodes.PROPERTY_TYPE_DICTIONARY)){
						propertyTypeDialog = new ChoiceDialog(getActivity(), getActivity().getString(R.string.PublishRentalActivity44), R.style.choice_dialog, this.propertyTypeOptions);
						propertyTypeDialog.setOnDialogButtonClickListener(new OnDialogButtonClickListener() {
							
							@Override
							public void clickButton(int id, Map map) {
								propertyTypeText.setText((String) map.get("name"));
								propertyTypeValue = (String) map.get("id");
							}
						});
					} 
				} else {
					// A non-success code shows the server message, and no dialog is built for that
					// tag.
					Toast.makeText(getActivity(), obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			}
    	}
	}
    
    /**
     * 初始化弹出菜单
     */
    protected void initPopupViews() {
    	// Binds the views of the newly inflated popupView and routes their clicks to onClick; it
    	// must run after inflation and before showPopup.
    	projectNameEdit = (EditText) popupView.findViewById(R.id.xiaoqu_editText); 
    	decorationText = (TextView) popupView.findViewById(R.id.zhuangxiu_textview); 
    	floorEdit = (EditText) popupView.findViewById(R.id.louceng_editText); 
    	publishButton = (Button) popupView.findViewById(R.id.btn_fabu); 
    	propertyTypeText = (TextView) popupView.findViewById(R.id.wuyeleixing_textview);
    	// Restores the values saved by the last query; a missing id falls back to "-1", the
    	// unfiltered value.
    	if(hasSavedParams){
    		SharedPreferences sp = getActivity().getSharedPreferences("parameter_sale", Context.MODE_PRIVATE);
    		projectNameEdit.setText(sp.getString("ProjectName", ""));
    		decorationText.setText(sp.getString("zhuangxiu_name", ""));
    		floorEdit.setText(sp.getString("Floor", ""));
    		propertyTypeText.setText(sp.getString("wuyeleixing_name", ""));
    		decorationValue = sp.getString("zhuangxiu_id", "-1");
    		propertyTypeValue = sp.getString("wuyeleixing_id", "-1");
		}
    	((Button) popupView.findViewById(R.id.query_button)).setOnClickListener(this);
    	((Button) popupView.findViewById(R.id.clear_button)).setOnClickListener(this);
    	decorationText.setOnClickListener(this);
    	propertyTypeText.setOnClickListener(this);
    	publishButton.setOnClickListener(this);
    	projectNameEdit.setOnClickListener(this);
    }
    
    
    /**
     * 当Activity与Fragment发生关联时调用
     */
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
    /**
     * 当Activity中的onCreate方法执行完后调用
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
    
    /**
     * 其他点击事件
     */
    @SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches every click by view id, both the filter tabs and the popup controls.
		int id = v.getId();
		switch (id) {
		case R.id.tv_money:
			// A tab turns red and the others grey only when its dialog exists; otherwise the tap
			// changes nothing.
			if (priceDialog != null) {
				priceDialog.show();
				moneyText.setTextColor(getActivity().getResources().getColor(R.color.red));
				areaText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				houseTypeText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				sortText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			}
			break;
		case R.id.tv_area:
			if (areaDialog != null) {
				areaDialog.show();
				moneyText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				areaText.setTextColor(getActivity().getResources().getColor(R.color.red));
				houseTypeText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				sortText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			}
			break;
		case R.id.tv_house_type:
			if (houseTypeDialog != null) {
				houseTypeDialog.show();
				moneyText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				areaText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
				houseTypeText.setTextColor(getActivity().getResources().getColor(R.color.red));
				sortText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			}
			break;
		case R.id.tv_paixu:
			moneyText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			areaText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			houseTypeText.setTextColor(getActivity().getResources().getColor(R.color.text_gray_color));
			sortText.setTextColor(getActivity().getResources().getColor(R.color.red));
			// A new popup is built on each tap, so edits in an earlier popup that was not queried
			// are lost unless they were saved to preferences.
			popupView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_business_pull_down_menu_sale, null);
			this.initPopupViews();
			this.showPopup(popupView, searchParamLayout.getY());
			break;
		// The publish button and the project field both open the same project dialog.
		case R.id.btn_fabu:
			if(projectDialog!=null){
				projectDialog.show();
			}
			break;
		case R.id.zhuangxiu_textview:
			if(decorationDialog != null)
				decorationDialog.show();
			break;
		case R.id.xiaoqu_editText:	//小区
			if(projectDialog != null)
				projectDialog.show();
			break;
		case R.id.wuyeleixing_textview:
			if(propertyTypeDialog != null)
				propertyTypeDialog.show();
			break;
		case R.id.query_button:	 //查询
			floorValue = floorEdit.getText().toString();
			// Both branches assign the field text, so projectNameValue always equals the field
			// contents after a query.
			if("".equals(projectNameEdit.getText().toString())){
				projectNameValue = "";
			} else {
				projectNameValue = projectNameEdit.getText().toString();
			}
			// Old rows are cleared and the adapter notified before page 0 is requested, so the new
			// results do not appear below stale ones.
			saleList.clear();
			if(saleAdapter != null)
				saleAdapter.notifyDataSetChanged();
			pageNum = 0;
			requestSaleList();

			// The project name, floor, decoration and property type are written here. commit()
			// writes synchronously before the popup is cancelled.
			SharedPreferences sp = getActivity().getSharedPreferences("parameter_sale", Context.MODE_PRIVATE);
			SharedPreferences.Editor e = sp.edit();
			e.putString("ProjectName",projectNameEdit.getText().toString());
			e.putString("Floor", floorEdit.getText().toString());
			e.putString("zhuangxiu_name", decorationText.getText().toString());
			e.putString("zhuangxiu_id", decorationValue);
			e.putString("wuyeleixing_name", propertyTypeText.getText().toString());
			e.putString("wuyeleixing_id", propertyTypeValue);
			e.commit();
			// Lets the next popup restore what was just saved.
			hasSavedParams = true;
			if(dialog != null)
				dialog.cancel();
			break;
		// Resets only the popup filters and wipes every key in "parameter_sale"; it does not send
		// a new request or close the popup.
		case R.id.clear_button:	 //重置
			projectNameEdit.setText("");
			decorationText.setText("");
			floorEdit.setText("");
			propertyTypeText.setText("");
			projectNameValue = "";
			decorationValue = "-1";
			propertyTypeValue = "-1";
			SharedPreferences sp1 = getActivity().getSharedPreferences("parameter_sale", Context.MODE_PRIVATE);
			SharedPreferences.Editor e1 = sp1.edit();
			e1.clear().commit();
			hasSavedParams = false;
			break;
		default:
			break;
		}
	}

    /**
     * 首次创建时调用
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * 创建视图时调用
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Binds the tabs and list, sends every start-up request and registers the refresh
    	// receiver.
    	View view = inflater.inflate(R.layout.fm_sale, container, false);
    	searchParamLayout = (LinearLayout) view.findViewById(R.id.search_param_layout);
		
    	moneyText = (TextView) view.findViewById(R.id.tv_money);
    	areaText = (TextView) view.findViewById(R.id.tv_area);
    	houseTypeText = (TextView) view.findViewById(R.id.tv_house_type);
    	sortText = (TextView) view.findViewById(R.id.tv_paixu);
    	moneyText.setOnClickListener(this);
    	areaText.setOnClickListener(this);
    	houseTypeText.setOnClickListener(this);
    	sortText.setOnClickListener(this);
    	
    	refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview_sale);
    	// With BOTH modes, a pull in either direction reaches onRefresh, which always asks for the
    	// next page and appends it.
    	refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnItemClickListener(itemClickListener);
		listView = refreshListView.getRefreshableView();
		if(saleAdapter != null)
			listView.setAdapter(saleAdapter);
    	//设置刷新监听，重新调用了查询
    	refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		    	pageNum++;
		    	requestSaleList();
			}
		});
		// Each of these requests is told apart by its tag in onResponse.
		requestSaleList(); //请求出售房源数据
		requestPriceOptions(); //金额的筛选数据
		requestAreaOptions(); //面积的筛选数据
		requestHouseTypeOptions(); //户型的筛选数据
		requestDecorationOptions(); //装修情况的筛选数据
		requestPropertyTypeOptions(); //物业类型
		requestProjectList(); //小区选择
		//刷新列表
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh");
		getActivity().registerReceiver(refreshReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				saleList.clear();
				if(saleAdapter != null)
					saleAdapter.notifyDataSetChanged();
				pageNum = 0;
				requestSaleList();
				requestProjectList(); //小区选择
			}}, filter);
		return view;
	}
    
    /**
     * 销毁视图时调用
     */
    @Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so each created view holds at most one
		// receiver; it is nulled so that a second call skips it.
		if(refreshReceiver != null){
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		super.onDestroyView();
	}
    
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * 当Activity与Fragment脱离关联时调用
     */
    @Override
	public void onDetach() {
		super.onDetach();
	}
    
    /**
     * 暂停时
     */
    @Override
	public void onPause() {
		super.onPause();
	}
    
    /**
     * 继续时
     */
    @Override
	public void onResume() {
		super.onResume();
	}
    
    /**
     * 开始时
     */
    @Override
	public void onStart() {
		super.onStart();
		// Prints a marker to standard output on every start.
		System.out.println("AAAAAAAAAA____onStart");
	}
    
    /**
     * 停止时
     */
    @Override
	public void onStop() {
		super.onStop();
	}


}
