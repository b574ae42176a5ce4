/*
 * Shows a paged list of advice entries for the current user and project, ten per page, and opens a
 * detail screen for a tapped entry. onCreate reads the category only to set the title, then
 * requests page 0. Pull-down resets to page 0 through onRefresh, and pull-up asks for the next
 * page. Every reply reaches onResponse, which builds the adapter on the first non-empty page and
 * appends later pages to the same list. The add button opens a ServicePopup built with this
 * activity for both arguments, unless the session user is the tourist account.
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
import com.pritatra.adapter.ConvenienceAdviceAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.prefs.UserSession;
import com.pritatra.entity.ConvenienceAdviceEntity;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.callback.RefreshCallback;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.ServicePopup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceAdviceActivity extends Activity implements OnClickListener,OnItemClickListener, RefreshCallback,ResponseListener
{
	private TextView titleView;
	private ConvenienceCategoryEntity category;
	private Button backButton;
	private Button addButton;

	
	//listview
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ConvenienceAdviceAdapter adapter;
	/**
	 * Backing list shared by onResponse, onRefresh and onItemClick; each change is passed to the
	 * adapter again through refreshData and notifyDataSetChanged.
	 */
	List adviceList;
	/**
	 * Zero-based page index sent as CurPageNum; raised before a pull-up request and lowered again
	 * when that request fails.
	 */
	int pageNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_advice);
		
		Intent intent = getIntent();
		category  = (ConvenienceCategoryEntity) intent.getSerializableExtra("ConvenienceCategoryEntity");
		initViews();
		
		pageNum = 0;
		requestAdviceList();
	
	}
	
	private void initViews()
	{
		titleView = (TextView)findViewById(R.id.tv_title);
		addButton = (Button)findViewById(R.id.btn_random);
		addButton.setVisibility(View.VISIBLE);
		addButton.setBackgroundResource(R.drawable.img_add_red);
		addButton.setOnClickListener(this);
		if(category!=null){
		titleView.setText(category.getServiceTypeName());
		}
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_convenience_advice_listview);
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();		
		refreshListView.setOnItemClickListener(this);//不加无法弹出
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
			{
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) 
			{
				// Increment before sending so the request asks for the following page; e.g. after
				// pages 0 and 1 are shown, pageNum becomes 2.
				pageNum++;
				requestAdviceList();
			}
		});
	}
	
	final void requestAdviceList()
	{
		JSONObject param = new JSONObject();
		try 
		{
			// All values go as strings, including the fixed page size of ten; the catch only logs,
			// so a failed put still sends the request with the fields added so far.
			param.put("UserId", AppConfig.userId);
			param.put("ProjectId", AppConfig.projectId);
			param.put("CurPageNum", pageNum+"");
			param.put("PageSize", "10");			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Service code 72300005 selects the advice list request and is given both to the builder
		// and to the task.
		String req =RequestBuilder.build(this, "72300005", param);
		sendRequest(req, "72300005");
	}
	
	private final void sendRequest(String request , String requestCode)
	{
		HttpAsyncTask httpPost = new HttpAsyncTask(request, this, requestCode, this, true);
		httpPost.execute();
	}
	
	
	
	@Override
	public void onRefresh()
	{
		// the list stays null until the first non-empty page arrives
		if(adviceList!=null){
		adviceList.clear();
		adapter.refreshData(adviceList);
		adapter.notifyDataSetChanged();
		}
		// Restart from the first page after the shown rows are cleared, so page 0 is appended to
		// an empty list rather than after stale rows.
		pageNum =0;
		requestAdviceList();
	}
	
	@Override
	public void onResponse(String responseStr, String path) 
	{
		// Stop the pull indicator first so it ends on every outcome, including a reply that is not
		// valid JSON.
		refreshListView.onRefreshComplete();
		try
		{
			JSONObject json = new JSONObject(responseStr);
			String errorCode = json.getString("errorCode");
			if("000000".equals(errorCode))
			{
				List list = ConvenienceAdviceEntity.parsEntitiesFromJson(json);
				// An empty page leaves the rows as they are and only shows the no-more-data toast.
				if(list.size()>0){
				// The first non-empty page becomes the backing list and creates the adapter; later
				// pages are appended to it.
				if(adviceList==null)			
				{
					adviceList = list;
					adapter = new ConvenienceAdviceAdapter(this,adviceList);
					listView.setAdapter(adapter);
				}	
				else
				{
					adviceList.addAll(list);
					adapter.refreshData(adviceList);
					adapter.notifyDataSetChanged();
				}
							
				} else {
					Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_LONG).show();
				}
			
			}
			else
			{
				Toast.makeText(this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();							
				// Undo the pull-up increment so the failed page is asked for again next time; e.g.
				// a failed page 3 sets pageNum back to 2, and page 0 stays at 0.
				if(pageNum > 0){
					pageNum--;
				}
			}
		} catch (JSONException e) {
			// Same rollback for a reply that cannot be parsed or lacks errorCode.
			if(pageNum > 0){
				pageNum--;
			}
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.btn_back:			
			finish();
			break;
		case R.id.btn_random:
			UserSession userSession = new UserSession(this);
			String us = getString(R.string.tourists);
			// A user name equal to the tourists string marks a guest, who gets a not-supported
			// message instead of the popup.
			if (us.equals(userSession.getUserName())) {
				Toast.makeText(this, getResources().getString(R.string.not_support), Toast.LENGTH_SHORT).show();
			}else {
				new ServicePopup(this,this).show(view.getRootView());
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


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{

		// Positions from the pull-to-refresh list run one ahead of list indexes, so position 1
		// reads the first entry; the entry is passed on as a Serializable extra.
		ConvenienceAdviceEntity convenienceAdviceEntity  = (ConvenienceAdviceEntity)adviceList.get(position-1);
		Intent intent = new Intent(this,ConvenienceAdviceDetailActivity.class);
		intent.putExtra("ConvenienceAdviceEntity", convenienceAdviceEntity);
		startActivity(intent);
		
	}

}
