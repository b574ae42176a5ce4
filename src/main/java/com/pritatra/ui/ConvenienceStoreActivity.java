/*
 * Lists the stores of one service category, ten per page, and opens a store's detail screen when a
 * store is tapped. onCreate takes the category from the intent and requests page 0. Pull-down
 * clears the shown stores and reloads page 0, and pull-up asks for the next page. onResponse
 * builds the adapter on the first non-empty page, appends later pages to the same list, and rolls
 * pageNum back when a request fails. The category goes to the detail screen together with the
 * chosen store.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.ConvenienceStoreAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.entity.ConvenienceStoreEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceStoreActivity extends Activity implements OnItemClickListener, ResponseListener
{
	private TextView titleView;
	private ConvenienceCategoryEntity category;
	private Button backButton;

	
	//listview
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ConvenienceStoreAdapter adapter;
	/**
	 * Stays null until the first non-empty page arrives; after that it is cleared and refilled,
	 * never replaced.
	 */
	List storeList;
	int pageNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_store);
		
		Intent intent = getIntent();
		category  = (ConvenienceCategoryEntity) intent.getSerializableExtra("ConvenienceCategoryEntity");
		initViews();
		
		pageNum = 0;
		requestStoreList();
	
	}
	
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		// The title is set only when a category was passed in.
		if(category!=null){
		titleView.setText(category.getServiceTypeName());
		}
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_convenience_store_listview);
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();		
		refreshListView.setOnItemClickListener(this);//不加无法弹出
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clear the shown rows before asking for page 0 so the reply is not appended after
				// stale stores.
				if(storeList!=null){
				storeList.clear();
				adapter.refreshData(storeList);
				adapter.notifyDataSetChanged();
				}
				pageNum =0;
				requestStoreList();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Move to the next page before the request; onResponse undoes this step if the
				// request fails.
				pageNum++;
				requestStoreList();
			}
		});
	}
	
	final void requestStoreList()
	{
		JSONObject param = new JSONObject();
		try 
		{
			param.put("ProjectId", AppConfig.projectId);
			// ServiceTypeId selects the category's stores; page number and size go as strings,
			// with the size fixed at ten.
			param.put("ServiceTypeId", category.getServiceTypeId());
			param.put("CurPageNum", pageNum+"");
			param.put("PageSize", "10");			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Service code 72300002 selects the store list request and is given both to the builder
		// and to the task.
		String req =RequestBuilder.build(this, "72300002", param);
		sendRequest(req, "72300002");
	}
	
	private final void sendRequest(String request , String requestCode)
	{
		HttpAsyncTask httpPost = new HttpAsyncTask(request, this, requestCode, this, true);
		httpPost.execute();
	}

	@Override
	public void onResponse(String responseStr, String path) 
	{
		// Ends the pull indicator before parsing, so it stops even when the reply is not valid
		// JSON.
		refreshListView.onRefreshComplete();
		try
		{
			JSONObject json = new JSONObject(responseStr);
			String errorCode = json.getString("errorCode");
			if("000000".equals(errorCode))
			{
				List list = ConvenienceStoreEntity.parsEntitiesFromJson(json);
				// An empty page keeps the current rows and shows the no-more-data toast.
				if(list.size()>0){
				if(storeList==null)			
				{
					storeList = list;
					adapter = new ConvenienceStoreAdapter(this,storeList);
					listView.setAdapter(adapter);
				}	
				else
				{
					storeList.addAll(list);
					adapter.refreshData(storeList);
					adapter.notifyDataSetChanged();
				}
							
				} else {
					Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
				}
			
			}
			else
			{
				Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();							
				// e.g. a failed pull-up from page 1 to 2 resets pageNum to 1 so the same page is
				// asked for next time; page 0 never goes below zero.
				if(pageNum > 0){
					pageNum--;
				}
			}
		} catch (JSONException e) {
			// Same rollback when the reply cannot be parsed as JSON.
			if(pageNum > 0){
				pageNum--;
			}
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	protected void onResume() 
	{		
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		Intent intent = new Intent(this,ConvenienceStoreDetailActivity.class);
		// List positions run one ahead of storeList indexes, so position 1 picks the first store;
		// the category is sent along with it.
		intent.putExtra("ConvenienceStoreEntity", (Serializable) storeList.get(position-1));
		intent.putExtra("ConvenienceCategoryEntity", category);
		startActivity(intent);
	}

}
