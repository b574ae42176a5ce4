/*
 * Shows the user's bills in a pull-to-refresh list. loadOrders sends the user and project ids from
 * AppConfig, and onHttpResult turns each item of SearchData into a map appended to orders, the
 * list shared with OrderAdapter. Each onResume, and each pull from the top, clears orders and
 * reloads it, so returning to the screen refreshes it. Tapping a row opens
 * MyCenterOrderDetailActivity with that bill's fields as intent extras.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.OrderAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterOrderActivity extends Activity implements ResponseListener {
	private TextView titleView;
	private Button backButton; 
	private ListView orderList;
	private PullToRefreshListView pullList;
	int pageIndex=0;
	private int loadedCount=0;
	/**
	 * Created in onCreate and shared with OrderAdapter, so it must exist before the first response
	 * arrives in onResume.
	 */
	ArrayList orders=null;
	private Map currentItem=null;
	private OrderAdapter orderAdapter;
	

	private AdapterView.OnItemClickListener itemClickListener=new OrderItemClickListener();
		

	/**
	 * A failed put is ignored and the request is still built and sent with whatever fields were
	 * set.
	 */
	final void loadOrders(){
		JSONObject evtData = new JSONObject();
		try {
			evtData.put("UserId", AppConfig.userId);
			evtData.put("ProjectId", AppConfig.projectId);
		} catch (Exception e) {}

		String request = RequestBuilder.buildJsonRequest(this, "72000071", evtData);
		sendRequest(request, "72000071");
	}

	private void sendRequest(String request,String tag) {
		new HttpAsyncTask(request, this, tag, this, true).execute();
	}

	@Override
	public void onHttpResult(String evtResult, String tag){
		// Called first so the refresh indicator stops whatever the outcome, including parse
		// errors.
		pullList.onRefreshComplete();
		try {
			JSONObject object = new JSONObject(evtResult);
			String errorCode = object.getString("errorCode");
			if (errorCode.equals("000000")) {
				JSONObject obj = new JSONObject(object.getString("returnObj"));
				// SearchData is itself a JSON string inside returnObj and is parsed again as an
				// array.
				JSONArray array = new JSONArray(obj.getString("SearchData"));
				if(array.length()>0){
					for(int i=0;i<array.length();i++){
						JSONObject jsonObject=(JSONObject) array.opt(i);
						currentItem=new HashMap();
						// Every item must carry all six keys. A missing key ends parsing with the
						// error toast, and items already added stay in orders and are notified.
						currentItem.put("address", jsonObject.getString("address"));
						currentItem.put("chargedate", jsonObject.getString("chargedate"));
						currentItem.put("chargememo", jsonObject.getString("chargememo"));
						currentItem.put("chargemny", jsonObject.getString("chargemny"));
						currentItem.put("chargetype", jsonObject.getString("chargetype"));
						currentItem.put("pic", jsonObject.getString("pic"));
						orders.add(currentItem);
					}
					// The adapter is created on the first non-empty response; later responses only
					// notify it, since it holds the same orders list.
					if(orderAdapter!=null){
						orderAdapter.notifyDataSetChanged();
					}else{
						orderAdapter = new OrderAdapter(this, orders);
						orderList.setAdapter(orderAdapter);
					}
				}else{
					Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
				}	
			} else {
				Toast.makeText(this, object.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(orderAdapter!=null){
				orderAdapter.notifyDataSetChanged();
			}
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_visitor_order);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的账单");
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OrderBackListener());

		orders=new ArrayList();
		pullList = (PullToRefreshListView) findViewById(R.id.activity_visitor_order_listview);
		// BOTH turns on pulling from the top and from the bottom, though only a pull from the top
		// reloads.
		pullList.setMode(Mode.BOTH);
		orderList = pullList.getRefreshableView();
		pullList.setOnItemClickListener(itemClickListener);
		pullList.setOnRefreshListener(new OrderRefreshListener());
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume there is no adapter yet and only a load runs; on later resumes the
		// list is emptied first so the reload does not duplicate rows.
		if(orderAdapter!=null){
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			pageIndex=0;
			loadOrders();
		}else{
			loadOrders();
		}
	}

	//inner classes
	
	class OrderBackListener implements View.OnClickListener{
		public void onClick(View v) {
			finish();
		}
	}

	class OrderItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MyCenterOrderActivity.this, MyCenterOrderDetailActivity.class);
			// the pull-to-refresh header takes the first position
			Map map=(Map) orders.get(position-1);
			// Only five fields are passed; the item's "pic" value stays in the list.
			intent.putExtra("chargetype",  (String) map.get("chargetype"));
			intent.putExtra("chargedate", (String) map.get("chargedate"));
			intent.putExtra("chargemny", (String) map.get("chargemny"));
			intent.putExtra("address", (String) map.get("address"));
			intent.putExtra("chargememo", (String) map.get("chargememo"));
			startActivity(intent);
		}
	}

	class OrderRefreshListener implements OnRefreshListener<ListView>{
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull from the top empties the list and reloads; a pull from the bottom just ends
			// the refresh indicator without loading.
			if(refreshView.getCurrentMode()==Mode.PULL_FROM_START){
				orders.clear();
				if(orderAdapter!=null){
					orderAdapter.notifyDataSetChanged();
				}
				pageIndex=0;
				loadOrders();
			}else{
				pullList.onRefreshComplete();
			}
		}
	}
}
