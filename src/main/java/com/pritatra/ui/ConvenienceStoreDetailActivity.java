/*
 * Shows one store's info and products and lets the user praise the store, dial its number or go on
 * to order the chosen products. onCreate reads the store and category from the intent, sets up the
 * views and sends the detail request with code 72300003; tapping the praise view sends code
 * 72300004. onResponse compares the path with these codes: a detail reply fills the store info and
 * product list, and a praise reply updates the count. onTotalChanged keeps the running total and
 * selection count, which the choose button checks before opening the order screen with the detail,
 * total and category.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritatra.R;
import com.pritatra.adapter.OrderDetailAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.entity.ConvenienceStoreDetailEntity;
import com.pritatra.entity.ConvenienceStoreEntity;
import com.pritatra.listener.PriceListener;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.ImageLoaderUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceStoreDetailActivity extends Activity implements OnClickListener, OnItemClickListener, PriceListener, ResponseListener
{
	private TextView titleView;
	/**
	 * Taken from the intent; it supplies picture, name and address and the store id for both
	 * requests, so it must not be null.
	 */
	private ConvenienceStoreEntity storeEntity;
	/**
	 * Null until the first detail reply; the tel and praise paths check for null before reading
	 * it.
	 */
	private ConvenienceStoreDetailEntity detailEntity;
	private ConvenienceCategoryEntity category;
	
	private ImageView picView;
	private TextView storeNameView;
	private TextView addressView;
	private TextView signUpNumView;
	private TextView telView;
	private TextView praiseView;
	private TextView totalPriceView;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Button backButton;
	private Button chooseButton;
	
	//listview
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private OrderDetailAdapter adapter;
	/**
	 * The first non-empty detail reply becomes this list, and later detail replies append to it.
	 */
	List productList;
	int pageNum = 0;
	
	/**
	 * Last total and selection count from onTotalChanged; they start empty and zero, so the order
	 * screen stays closed until a selection is reported.
	 */
	private String totalPrice ="";
	private int selectedCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_store_detail);
		
		Intent intent = getIntent();
		storeEntity = (ConvenienceStoreEntity)intent.getSerializableExtra("ConvenienceStoreEntity");
		category  = (ConvenienceCategoryEntity) intent.getSerializableExtra("ConvenienceCategoryEntity");
		imageLoader = ImageLoaderUtils.getImageLoader(this);
		displayOptions = ImageLoaderUtils.getDisplayOptions();
		// initListViews calls initViews itself, so the title and back button are set up here as
		// well.
		initListViews();
		
		pageNum = 0;
		requestStoreDetail();
	}
	
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.store_detail));
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showStoreInfo()
	{
		// Picture, name and address come from the store passed in; tel and praise need the detail
		// reply and stay unset until one has arrived.
		imageLoader.displayImage(storeEntity.getPic(), picView, displayOptions);
		storeNameView.setText(storeEntity.getStoreName());
		addressView.setText(storeEntity.getStoreAddress());		
		
		if(detailEntity!=null)
		{
			telView.setText(detailEntity.getStoreTel());
			praiseView.setText(detailEntity.getPraiseNum());
			
		}
	}
	private final void sendRequest(String request , String requestCode)
	{
		HttpAsyncTask httpPost = new HttpAsyncTask(request, this, requestCode, this, true);
		httpPost.execute();
	}
	
	private void initListViews()
	{
		initViews();
		
		totalPriceView = (TextView) findViewById(R.id.total_price);
		
		picView = (ImageView) findViewById(R.id.convenience_sotre_listitem_imageview);
		storeNameView = (TextView)findViewById(R.id.convenience_sotre_listitem_title);
		addressView = (TextView)findViewById(R.id.convenience_sotre_listitem_address);
		signUpNumView = (TextView)findViewById(R.id.convenience_sotre_listitem_signUpNum);
		telView =(TextView)findViewById(R.id.tel);
		praiseView=(TextView)findViewById(R.id.praise);
		
		chooseButton = (Button) findViewById(R.id.choose_button);
		chooseButton.setOnClickListener(this);
		
		praiseView.setOnClickListener(this);
		telView.setOnClickListener(this);
		
		// Draws the store name with synthetic bold without changing its typeface.
		storeNameView.getPaint().setFakeBoldText(true);
		
		//listview
		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_convenience_store_detail_listview);
		// Pull gestures are turned off, so the callbacks below run only if the mode is changed;
		// onResponse still calls onRefreshComplete on every reply.
		refreshListView.setMode(Mode.DISABLED);
		listView = refreshListView.getRefreshableView();		
		refreshListView.setOnItemClickListener(this);//不加无法弹出
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestStoreDetail();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestStoreDetail();
			}
		});
		
	}
	
	final void requestStoreDetail()
	{
		JSONObject param = new JSONObject();
		try 
		{
			// The detail and praise requests send the same store id and user id and differ only in
			// the service code.
			param.put("StoreId", storeEntity.getStoreId());
			param.put("UserId", AppConfig.userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String req =RequestBuilder.build(this, "72300003", param);
		sendRequest(req, "72300003");
	}
	
	private void requestPraise()
	{
		JSONObject param = new JSONObject();
		try 
		{
			param.put("StoreId", storeEntity.getStoreId());			
			param.put("UserId", AppConfig.userId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String req =RequestBuilder.build(this, "72300004", param);
		sendRequest(req, "72300004");
	}
	
	@Override
	public void onTotalChanged(String total, int selectedCount) {
		this.totalPrice = total;
		this.selectedCount = selectedCount;
		// The total is shown as given after a yen sign, e.g. "12.50" is displayed as "¥ 12.50".
		totalPriceView.setText("¥ "+totalPrice);
	}
	
	@Override
	public void onResponse(String responseStr, String path) 
	{
		refreshListView.onRefreshComplete();
		try
		{
			JSONObject json = new JSONObject(responseStr);
			String errorCode = json.getString("errorCode");
			if("000000".equals(errorCode))
			{
				// The path is compared with the detail request code to choose detail handling; the
				// praise code is checked next.
				if(path==("72300003"))
				{
					detailEntity = ConvenienceStoreDetailEntity.parseFromJson(json);
					showStoreInfo();
					List list = detailEntity.getProducts();
					// An empty product list keeps the rows and shows the no-more-data toast.
					if(list.size()>0){
						if(productList==null)			
						{
							productList = list;
							adapter = new OrderDetailAdapter(this,productList,this);
							listView.setAdapter(adapter);
						}	
						else
						{
							productList.addAll(list);
							adapter.refreshData(productList);
							adapter.notifyDataSetChanged();
						}
						
					} else {
						Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
					}
					
				}
				else if(path==("72300004"))
				{
					// returnObj holds a JSON array as text, and its first element carries
					// PraiseNum; an empty array throws a JSONException that ends in the error
					// toast.
					String obj = json.getString("returnObj");
					JSONArray jsonArray = new JSONArray(obj);	
					JSONObject object = jsonArray.getJSONObject(0);
					
					// optString gives an empty string when PraiseNum is missing, so the view is
					// blanked instead of failing.
					String praiseNum = object.optString("PraiseNum");
					if(detailEntity!=null)
						detailEntity.setPraiseNum(praiseNum+"");
					praiseView.setText(praiseNum+"");
					String msg = json.getString("errorMessage");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();	
				}
			}
			else
			{
				Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();							
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.tel:
			String telNumber = "";
			if(detailEntity!=null)
			{
				telNumber = detailEntity.getStoreTel();
				
			}
			
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
			// before the detail reply arrives the number is empty.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+telNumber));
			startActivity(intent);
			break;
		case R.id.praise:
			requestPraise();
			break;
		case R.id.choose_button:
			UserSession userSession = new UserSession(this);
			String us = getString(R.string.tourists);
			// Guests, known by the tourists user name, cannot order and stop here.
			if (us.equals(userSession.getUserName())) {
				Toast.makeText(this, getResources().getString(R.string.not_support), Toast.LENGTH_SHORT).show();
				return;
			}
			// At least one product must be chosen; the count is the one reported through
			// onTotalChanged.
			if(selectedCount>0){
				Intent i = new Intent();
				i.setClass(this, ConvenienceStoreDetailOrderActivity.class);
				// The loaded detail goes along with the total string and the category from the
				// list screen.
				i.putExtra("ConvenienceStoreDetailEntity", detailEntity);
				i.putExtra("totalPrice", totalPrice);
				i.putExtra("ConvenienceCategoryEntity", category);
				startActivity(i);
			}else{
				Toast.makeText(this, ConvenienceStoreDetailActivity.this.getString(R.string.choose_atleastone), Toast.LENGTH_LONG).show();
			}
			break;
			
		default:
			break;
		}

	}
	
	@Override
	protected void onResume() 
	{		
		super.onResume();
	}

	/**
	 * Taps on product rows are ignored here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	
}
