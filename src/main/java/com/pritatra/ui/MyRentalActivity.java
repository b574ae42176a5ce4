/*
 * Lists the signed-in user's rental listings, page by page, in a pull-to-refresh list. onCreate
 * wires the views and asks for the first page. requestRentalList packs the user id, pageNum and a
 * page size of ten into JSON, wraps it with RequestBuilder and sends it on an HttpAsyncTask, which
 * reports back to onHttpResult with the request code as its tag. onHttpResult appends the parsed
 * rows to entities, builds the adapter on the first good reply and after that only notifies it.
 * pageNum, adapter and entities are package-private, so the listener objects given this activity
 * can reach them.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.RentalHouseAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.RentalHouseEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRentalActivity extends Activity implements View.OnClickListener, ResponseListener
{
	private PullToRefreshListView pullListView;
	private ListView listView;
	private Button backButton;
	private TextView titleView;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Page index sent as CurPageNum, starting at 0. onHttpResult steps it back by one after a
	 * failed page but never below zero.
	 */
	int pageNum;
	RentalHouseAdapter adapter;
	/**
	 * Rows from every page pile up here. The adapter is built over this same list, so adding rows
	 * and calling notifyDataSetChanged is enough to show them.
	 */
	List entities = new ArrayList();
	
	public MyRentalActivity()
	{
		// Created in the constructor so that it exists before onCreate attaches it to the list.
		itemClickListener = new RentalItemClickListener(this);
	}

	final void requestRentalList()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("UserId", AppConfig.userId);
			json.put("CurPageNum", String.valueOf(pageNum));
			// Every value is sent as a string, including the fixed page size.
			json.put("PageSize", "10");
		}
		catch (Exception exception)
		{
		}
		// The same request code builds the body and becomes the task tag, which is how
		// onHttpResult picks out this reply.
		String request = RequestBuilder.build(this, ApiCodes.MY_LEASE_LIST, json);
		sendRequest(request, ApiCodes.MY_LEASE_LIST);
	}

	private void sendRequest(String content, String requestType)
	{
		// The activity is passed both as the context and as the listener whose onHttpResult
		// receives the reply.
		HttpAsyncTask task = new HttpAsyncTask(content, this, requestType, this, true);
		task.execute();
	}
	
	@Override
	public void onHttpResult(String result, String tag)
	{
		if (tag.equals(ApiCodes.MY_LEASE_LIST))
		{
			// Stops the pull indicator before any parsing, so it ends whether the reply succeeds,
			// reports an error or fails to parse.
			pullListView.onRefreshComplete();
			JSONObject jsonobject;
			try
			{
				jsonobject = new JSONObject(result);
				String errorCode = jsonobject.getString("errorCode");
				if (errorCode.equals("000000"))
				{
					// returnObj is read as a string and parsed again as an array.
					JSONArray jsonarray = new JSONArray(jsonobject.getString("returnObj"));
					for (int i = 0; i < jsonarray.length(); i++)
					{
						// Each getString throws if a field is missing. That ends the loop, keeps
						// the rows already appended, and the catch block notifies any adapter.
						JSONObject item = (JSONObject)jsonarray.opt(i);
						RentalHouseEntity entity = new RentalHouseEntity();
						entity.setDecoration(item.getString("Decoration"));
						entity.setFloor(item.getString("Floor"));
						entity.setHouseType(item.getString("HouseType"));
						entity.setLeaseMode(item.getString("LeaseMode"));
						entity.setLeasePics(item.getString("LeasePics"));
						entity.setLeasePubishId(item.getString("LeasePubishId"));
						entity.setLeaseInfoId(item.getString("LeaseInfoId"));
						entity.setPublishStatus(item.getString("PublishStatus"));
						entity.setLeaseTtitle(item.getString("LeaseTtitle"));
						entity.setPublishDate(item.getString("PublishDate"));
						entity.setRent(item.getString("Rent"));
						entity.setRowNumber(item.getString("RowNumber"));
						entity.setTagName1(item.getString("TagName1"));
						entity.setTagName2(item.getString("TagName2"));
						entity.setTagName3(item.getString("TagName3"));
						entities.add(entity);
					}
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();//数据集变化后,通知adapter
						return;
					}else
					{
						// Example: a first good reply with ten rows creates the adapter over those
						// ten. A second page of ten makes entities hold twenty and only triggers a
						// notify.
						adapter = new RentalHouseAdapter(entities, this);
						listView.setAdapter(adapter);
					}
				} else
				{
					// If errorMessage is missing, getString throws and the catch block below
					// handles the reply instead.
					String errorMessage = jsonobject.getString("errorMessage");
					Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
					if (pageNum > 0)
					{
						pageNum--;
					}
				}
			}
			catch (JSONException e)
			{
				// Steps back only when the raw text lacks the quoted success code. A reply that
				// carries the code but has a bad row keeps pageNum (2 stays 2), while a reply with
				// no such code turns 2 into 1.
				if (pageNum > 0 && !result.contains("\"000000\""))
				{
					pageNum--;
				}
				e.printStackTrace();
				if (adapter != null)
				{
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Only the back button is handled; other view ids do nothing.
		case R.id.btn_back:
			finish();
			break;
		}
	
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_rental);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.myRentalActivity1));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.listview_rental);
		// Mode.BOTH lets the list be pulled from the top and from the bottom, and both gestures go
		// to the RentalRefreshListener set below.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView.setOnItemClickListener(itemClickListener);
		// The adapter is later set on this inner ListView, not on the pull-to-refresh wrapper.
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new RentalRefreshListener(this));
		
		// Sent last because onHttpResult uses pullListView and listView, which must already be
		// looked up.
		requestRentalList();
	}
}
