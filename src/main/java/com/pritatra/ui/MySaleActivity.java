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

/**
 * Lists the current user's sale postings in a pull-to-refresh list, fetched in pages of 10.
 */
public class MySaleActivity extends Activity implements View.OnClickListener, ResponseListener
{   
	private PullToRefreshListView pullListView;
	private ListView listView;
	private Button backButton;
	private TextView titleView;
	/**
	 * Package-private and only read in this class. It is sent as the CurPageNum string.
	 */
	int pageNum;
	private AdapterView.OnItemClickListener itemClickListener;
	SaleHouseAdapter adapter;
	/**
	 * Each successful response appends to this list, so it holds every page loaded so far.
	 * notifyDataSetChanged is enough only while the adapter reads this same list.
	 */
	List entities = new ArrayList();
	
	public MySaleActivity()
	{
		itemClickListener = new SaleItemClickListener(this);
	}

	/**
	 * Every field is sent as a string, including the fixed page size "10". The request is keyed by
	 * MY_SALE_LIST, and onHttpResult matches on that key.
	 */
	final void requestSaleList()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("UserId", AppConfig.userId);
			json.put("CurPageNum", (new StringBuilder()).append(pageNum).toString());
			json.put("PageSize", "10");
		}
		catch (Exception exception)
		{
		}
		String s = RequestBuilder.build(this, ApiCodes.MY_SALE_LIST, json);
		sendRequest(s, ApiCodes.MY_SALE_LIST);
	}

	private void sendRequest(String s, String s1)
	{
		HttpAsyncTask httpasynctask = new HttpAsyncTask(s, this, s1, this, true);
		httpasynctask.execute(new Void[0]);
	}
	@Override
	public void onHttpResult(String s, String s1)
	{
		
		// Only results tagged MY_SALE_LIST are handled.
		if (s1.equals(ApiCodes.MY_SALE_LIST))
		{
			// The refresh indicator is stopped first, so it stops on every outcome.
			pullListView.onRefreshComplete();
			JSONObject jsonobject;
			try
			{
				jsonobject = new JSONObject(s);
				String s2 = jsonobject.getString("errorCode");
				// "000000" is the only success code. Other codes show errorMessage and leave the
				// list untouched.
				if (s2.equals("000000"))
				{
					// getString accepts either a nested array or a string that holds one.
					JSONArray jsonarray = new JSONArray(jsonobject.getString("returnObj"));
					for (int i = 0; i < jsonarray.length(); i++)
					{
						// A missing field throws JSONException. Rows already appended stay in the
						// list, and the catch block notifies any adapter.
						JSONObject jsonobject1 = (JSONObject)jsonarray.opt(i);
						SaleHouseEntity saleentity = new SaleHouseEntity();
						saleentity.setDecoration(jsonobject1.getString("Decoration"));
						saleentity.setFloor(jsonobject1.getString("Floor"));
						saleentity.setHouseType(jsonobject1.getString("HouseType"));
						saleentity.setPublishDate(jsonobject1.getString("PublishDate"));
						saleentity.setRowNumber(jsonobject1.getString("RowNumber"));
						saleentity.setTagName1(jsonobject1.getString("TagName1"));
						saleentity.setTagName2(jsonobject1.getString("TagName2"));
						saleentity.setTagName3(jsonobject1.getString("TagName3"));
						saleentity.setSalePubishId(jsonobject1.getString("SalePubishId"));
						saleentity.setSaleTtitle(jsonobject1.getString("SaleTtitle"));
						saleentity.setTotalPrice(jsonobject1.getString("TotalPrice"));
						saleentity.setRentableArea(jsonobject1.getString("RentableArea"));
						saleentity.setSalePics(jsonobject1.getString("SalePics"));
						saleentity.setPublishStatus(jsonobject1.getString("PublishStatus"));
						entities.add(saleentity);
					}
					// The first successful response creates the adapter, even for an empty page.
					// Later responses only notify it.
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();//数据集变化后,通知adapter
						return;
					}else
					{
						adapter = new SaleHouseAdapter(entities, this);
						listView.setAdapter(adapter);
					}
				} else
				{
					String s3 = jsonobject.getString("errorMessage");
					Toast.makeText(this, s3, Toast.LENGTH_SHORT).show();
					if (pageNum > 0)
					{
						pageNum--;
					}
				}
			}
			catch (JSONException jsonexception)
			{
				if (pageNum > 0 && !s.contains("\"000000\""))
				{
					pageNum--;
				}
				jsonexception.printStackTrace();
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
		// BOTH enables pulling down and pulling up. Both gestures go to SaleRefreshListener.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView.setOnItemClickListener(itemClickListener);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new SaleRefreshListener(this));
		
		requestSaleList();
	}
}
