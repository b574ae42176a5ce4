/*
 * Shows a paged list of activities, either community-wide (type 0) or the user's own (type 1),
 * chosen by the "type" intent extra. onCreate sets up the views and sends page 0 through
 * loadActivities and startTask. The reply comes back to onResponse, which turns each returned item
 * into a map, appends it to dataList, and then creates or notifies the adapter. A pull at either
 * end of the list moves pageNum forward and loads that page, and error replies move it back.
 * Tapping a row opens the detail screen for that row's activity id.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQHDActivity extends Activity implements ResponseListener{

	private TextView titleView;
	private Button backButton;
	private com.pritatra.adapter.SQHDListAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Zero-based page sent as CurPageNum. For example, the first load sends 0 and a pull sends 1;
	 * if that reply carries a non-success errorCode, pageNum drops back to 0, so the next pull
	 * asks for page 1 again.
	 */
	int pageNum = 0;
	/**
	 * Holds the rows of every loaded page in arrival order. It is created in onCreate before the
	 * first load, handed to the adapter once, and later pages are added to it before
	 * notifyDataSetChanged.
	 */
	ArrayList dataList = null;
	/**
	 * A new map is made for each item so that every row keeps its own entries.
	 */
	private Map itemMap = null;
	/**
	 * Set from the intent in onCreate. Values other than 0 and 1 leave the title unchanged and
	 * make loadActivities send nothing.
	 */
	private int type = 0;
	/**
	 * Builds the request for the current pageNum with a fixed page size of 10 and sends it to the
	 * endpoint that matches type.
	 */
	final void loadActivities(){
		if(type == 0){
			JSONObject reqObj = new JSONObject();
			try {
				reqObj.put("ProjectId",AppConfig.projectId);
				reqObj.put("CurPageNum",pageNum + "");
				reqObj.put("PageSize", "10");
			} catch (Exception e) {
			}
			// The endpoint code is also the task's code. onResponse parses replies from both
			// endpoints the same way, so the code is not checked there.
			String request = RequestBuilder.build(this, ApiCodes.activityListCode, reqObj);
			startTask(request, ApiCodes.activityListCode);
		}else if(type == 1){
			JSONObject reqObj = new JSONObject();
			try {
				reqObj.put("UserId",AppConfig.userId);
				reqObj.put("CurPageNum",pageNum + "");
				reqObj.put("PageSize", "10");
			} catch (Exception e) {
			}
			String request = RequestBuilder.build(this, ApiCodes.myActivityListCode, reqObj);
			startTask(request, ApiCodes.myActivityListCode);
		}
	}
	/**
	 * Starts one HttpAsyncTask per request, with this activity as both context and listener, so
	 * the reply arrives in onResponse.
	 */
	private void startTask(String url,String code){
		HttpAsyncTask task = new HttpAsyncTask(url,this,code, this,true);
		task.execute();
	}

	@Override
	public void onResponse(String rasponse, String code) {
		// Ends the pull indicator before parsing, so it stops on success, error and parse failure
		// alike.
		pullToRefreshListView.onRefreshComplete();
		try {
			JSONObject obj = new JSONObject(rasponse);
			String error = obj.getString("errorCode");
			if(error.equals("000000")){
				JSONArray itemObj = new JSONArray(obj.getString("returnObj"));
				// An empty page shows the "no more data" toast and keeps pageNum where it is. For
				// example, after pages 0 and 1 a pull sends 2; if page 2 is empty, the next pull
				// sends 3.
				if(itemObj.length() > 0){
					for(int i=0; i<itemObj.length(); i++){
						// A missing key makes getString throw. Items already added from this page
						// stay in the list and are notified, and the error toast is shown.
						JSONObject itemObject = (JSONObject) itemObj.opt(i);
						itemMap = new HashMap();
						itemMap.put("ActivityId", itemObject.getString("ActivityId"));
						itemMap.put("ActivityTtitle", itemObject.getString("ActivityTtitle"));
						itemMap.put("ActivityStartDate", itemObject.getString("ActivityStartDate"));
						itemMap.put("ActivityEndDate", itemObject.getString("ActivityEndDate"));
						itemMap.put("ActivityPic", itemObject.getString("ActivityPic"));
						itemMap.put("SignUpNum", itemObject.getString("SignUpNum"));
						dataList.add(itemMap);
						Log.i("SQHDActivity", "map==========>" + itemMap.toString());
					}
					// The first non-empty page creates the adapter, and each later page only
					// notifies it.
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}else{
						adapter = new com.pritatra.adapter.SQHDListAdapter(SQHDActivity.this, dataList);
						listView.setAdapter(adapter);
					}
				}else{
					Toast.makeText(SQHDActivity.this, R.string.no_more_data, Toast.LENGTH_LONG).show();
				}
			}else{
				// Rolls back the page the pull advanced, so the next pull asks for the same page
				// again.
				pageNum--;
				Toast.makeText(SQHDActivity.this, obj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A body that contains the success code keeps pageNum, because rows from that page may
			// already be in dataList. Any other body rolls pageNum back.
			if(rasponse == null || !rasponse.contains("\"000000\"")){
				pageNum--;
			}
			e.printStackTrace();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			Toast.makeText(SQHDActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_sqhd);
		// Defaults to 0, the community list, when the extra is absent.
		type = getIntent().getIntExtra("type", 0);
		titleView = (TextView) findViewById(R.id.tv_title);
		if(type == 0){
			titleView.setText("社区活动");
		}else if(type == 1){
			titleView.setText("我的活动");
		}
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		dataList = new ArrayList();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_community_sqhd_listview);
		// With both ends active, either pull runs the same onRefresh.
		pullToRefreshListView.setMode(Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnItemClickListener(itemClickListener);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top also advances to the next page; it does not reload page 0.
				pageNum++;
				loadActivities();
			}});
		// Initial request for page 0. dataList must already exist here, because onResponse appends
		// to it.
		loadActivities();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Takes the id from the hidden TextView inside the tapped row's view, not from dataList, so
	 * the row layout must contain that view.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent toIntent = new Intent(SQHDActivity.this,SQHDDetailActivity.class);
			View itemView = view;   
			TextView idView = (TextView) itemView.findViewById(R.id.community_sqhd_hide_id);
			toIntent.putExtra("ActivityId", idView.getText().toString());
			Log.i("SQHDActivity", "ActivityId:" + idView.getText().toString());
			startActivity(toIntent);
		}
	};
}
