/*
 * Lists the user's visitor orders page by page in a pull-to-refresh list, and reloads from the
 * first page whenever the screen resumes. loadPage posts the current pageNum with a page size of
 * 10 for the user and project in AppConfig. onResponse turns each returned row into a map of seven
 * string fields and appends it to orders. It builds the adapter on the first data and notifies it
 * on later pages. The type extra decides the title and whether the add button shows.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.VisitorOrderAdapter;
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

public class VisitorOrderActivity extends Activity implements ResponseListener
{
	public VisitorOrderActivity()
	{
		// pageNum starts at 0, which is the first page requested.
		pageNum = 0;
		currentItem = null;
		itemClickListener = new OrderItemClickListener2(this);
	}
	
	@SuppressWarnings("unchecked")
	final void loadPage()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("UserId", AppConfig.userId);
			json.put("ProjectId", AppConfig.projectId);
			json.put("CurPageNum", String.valueOf(pageNum));
			// Errors while filling the JSON are swallowed, so a request is still sent with
			// whatever fields were set.
			json.put("PageSize", "10");
		}
		catch (Exception exception)
		{
		}
		String requestData = RequestBuilder.build(this, ApiCodes.VISITOR_ORDER_LIST, json);
		postRequest(requestData, ApiCodes.VISITOR_ORDER_LIST);
	}
	
	private void postRequest(String requestData, String url)
	{
		(new HttpAsyncTask(requestData, this, url, this, true)).execute();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(String response, String url)
	{
		// Called first, so the pull indicator stops on every reply, failures included.
		refreshListView.onRefreshComplete();
		try
		{
			JSONObject resultObj = new JSONObject(response);
			if (resultObj.getString("errorCode").equals("000000"))
			{
				JSONArray jsonArray = new JSONArray(resultObj.getString("returnObj"));
				if (jsonArray.length() > 0)
				{
					// A row missing any key throws, which skips the remaining rows. Rows added
					// before that stay in orders, and the catch block notifies the adapter.
					for (int i = 0; i < jsonArray.length();i++)
					{
						JSONObject obj = (JSONObject)jsonArray.opt(i);
						currentItem = new HashMap();
						currentItem.put("RegisterId", obj.getString("RegisterId"));
						currentItem.put("ProjectName", obj.getString("ProjectName"));
						currentItem.put("VisitName", obj.getString("VisitName"));
						currentItem.put("CreateDate", obj.getString("CreateDate"));
						currentItem.put("VisitorNum", obj.getString("VisitorNum"));
						currentItem.put("RowNumber", obj.getString("RowNumber"));
						currentItem.put("Pic", obj.getString("Pic"));
						orders.add(currentItem);
					}
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
					else
					{
						adapter = new VisitorOrderAdapter(VisitorOrderActivity.this,orders);
						listView.setAdapter(adapter);
					}
				}
				else
				{
					Toast.makeText(this, R.string.no_more_data,
							Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(this, resultObj.getString("errorMessage"),
						Toast.LENGTH_SHORT).show();
				// Steps pageNum back by one, never below 0, so a failed page is requested again.
				if (pageNum > 0)
				{
					pageNum--;
				}
			}
		}
		catch (JSONException e)
		{
			// The page is stepped back only if the reply held no success code; a success reply
			// that broke on a row keeps its page, since part of it is already in orders.
			if (pageNum > 0 && !response.contains("\"000000\""))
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
	
	int pageNum;
	private int type;
	/**
	 * Maps keyed by the seven field names read in onResponse; it is handed to the adapter and
	 * afterwards only appended to or cleared, each time followed by notifyDataSetChanged.
	 */
	ArrayList orders;
	VisitorOrderAdapter adapter;
	private Map currentItem;
	private AdapterView.OnItemClickListener itemClickListener;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TextView titleView;
	private Button backButton;
	private Button addButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_order);
		// Type 1 hides the add button and uses the first title; any other value, including a
		// missing extra (0), shows add.
		type = getIntent().getIntExtra("type", 0);
		titleView = (TextView)findViewById(R.id.tv_title);
		
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		
		addButton = (Button)findViewById(R.id.btn_random);
		addButton.setVisibility(View.VISIBLE);
		addButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_my_wdts_add));
		addButton.setOnClickListener(new OrderAddListener(this));
		
		if (type == 1)
		{
			addButton.setVisibility(View.GONE);
			titleView.setText(R.string.VisitorOrderActivity1);
		}
		else
		{
			titleView.setText(R.string.VisitorOrderActivity2);
		}
		orders = new ArrayList();
		refreshListView = (PullToRefreshListView)findViewById(R.id.activity_visitor_order_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnItemClickListener(itemClickListener);
		refreshListView.setOnRefreshListener(new OrderRefreshListener3(this));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// When returning with data already shown, the list is emptied and loading restarts at page
		// 0; the first resume loads with pageNum still at its initial 0.
		if (adapter != null)
		{
			orders.clear();
			adapter.notifyDataSetChanged();
			pageNum = 0;
			loadPage();
		}
		else
		{
			loadPage();
		}
	}
}
