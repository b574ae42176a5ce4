/*
 * Shows the signed-in user's sale listings, page by page, in a pull-to-refresh list. onCreate
 * finds the views, attaches the click and refresh listeners and requests the first page.
 * requestSaleList sends the user id, pageNum and a page size of ten through RequestBuilder and an
 * HttpAsyncTask tagged with the sale-list code. onHttpResult turns each returned object into a
 * SaleHouseEntity, appends it to entities, creates the adapter on the first good reply and
 * otherwise notifies it. Failed pages step pageNum back so the same page can be asked for again.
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
import com.pritatra.adapter.SaleHouseAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.SaleHouseEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySaleActivity extends Activity implements View.OnClickListener, ResponseListener
{   
	private PullToRefreshListView pullListView;
	private ListView listView;
	private Button backButton;
	private TextView titleView;
	/**
	 * Zero-based page number sent as CurPageNum. Failure paths in onHttpResult lower it by one
	 * only while it is above zero.
	 */
	int pageNum;
	private AdapterView.OnItemClickListener itemClickListener;
	SaleHouseAdapter adapter;
	/**
	 * Holds rows from all pages loaded so far. SaleHouseAdapter is built over this very list, so
	 * later pages appear after a notify without a new adapter.
	 */
	List entities = new ArrayList();
	
	public MySaleActivity()
	{
		// Built in the constructor so onCreate can attach it straight away.
		itemClickListener = new SaleItemClickListener(this);
	}

	final void requestSaleList()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("UserId", AppConfig.userId);
			json.put("CurPageNum", String.valueOf(pageNum));
			// Page size is fixed at ten and, like the other values, is sent as a string.
			json.put("PageSize", "10");
		}
		catch (Exception exception)
		{
		}
		// The request code is used both to build the body and as the tag that onHttpResult checks.
		String request = RequestBuilder.build(this, ApiCodes.MY_SALE_LIST, json);
		sendRequest(request, ApiCodes.MY_SALE_LIST);
	}

	private void sendRequest(String content, String requestType)
	{
		// This activity serves as the context and as the ResponseListener for the reply.
		HttpAsyncTask task = new HttpAsyncTask(content, this, requestType, this, true);
		task.execute();
	}
	@Override
	public void onHttpResult(String result, String tag)
	{
		
		// Replies with any other tag are ignored, and the pull indicator keeps running for them.
		if (tag.equals(ApiCodes.MY_SALE_LIST))
		{
			// Ends the refresh animation up front so every outcome below, including a parse error,
			// stops it.
			pullListView.onRefreshComplete();
			JSONObject jsonobject;
			try
			{
				jsonobject = new JSONObject(result);
				String errorCode = jsonobject.getString("errorCode");
				if (errorCode.equals("000000"))
				{
					// The array arrives as a string inside returnObj and is parsed a second time
					// here.
					JSONArray jsonarray = new JSONArray(jsonobject.getString("returnObj"));
					for (int i = 0; i < jsonarray.length(); i++)
					{
						// A missing field throws JSONException. Rows already appended stay in the
						// list, and the catch block notifies any adapter.
						JSONObject item = (JSONObject)jsonarray.opt(i);
						SaleHouseEntity entity = new SaleHouseEntity();
						entity.setDecoration(item.getString("Decoration"));
						entity.setFloor(item.getString("Floor"));
						entity.setHouseType(item.getString("HouseType"));
						entity.setPublishDate(item.getString("PublishDate"));
						entity.setRowNumber(item.getString("RowNumber"));
						entity.setTagName1(item.getString("TagName1"));
						entity.setTagName2(item.getString("TagName2"));
						entity.setTagName3(item.getString("TagName3"));
						entity.setSalePubishId(item.getString("SalePubishId"));
						entity.setSaleTtitle(item.getString("SaleTtitle"));
						entity.setTotalPrice(item.getString("TotalPrice"));
						entity.setRentableArea(item.getString("RentableArea"));
						entity.setSalePics(item.getString("SalePics"));
						entity.setPublishStatus(item.getString("PublishStatus"));
						entities.add(entity);
					}
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();//数据集变化后,通知adapter
						return;
					}else
					{
						// Example: an empty first page still creates the adapter over an empty
						// list; a later page of ten rows is appended and only notifies.
						adapter = new SaleHouseAdapter(entities, this);
						listView.setAdapter(adapter);
					}
				} else
				{
					// A missing errorMessage throws here and falls through to the catch block.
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
				// The quoted success code in the raw text means the server reported success and
				// only a row failed, so the page is kept. For example, pageNum 3 stays 3, while a
				// reply with no such code lowers it to 2.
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
		// Only the back button closes the screen; other ids are ignored.
		case R.id.btn_back:
			finish();
			break;
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_my_sale);

		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.mySaleActivity1));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.listview_sale);
		// Both pull directions are enabled and both go to the SaleRefreshListener attached below.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView.setOnItemClickListener(itemClickListener);
		// The adapter is set on this inner ListView rather than on the wrapper.
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new SaleRefreshListener(this));
		
		// Called after the views are found, because the reply handler uses pullListView and
		// listView.
		requestSaleList();
	}
}
