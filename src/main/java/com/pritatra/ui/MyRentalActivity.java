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

/**
 * Lists the current user's rental postings in a pull-to-refresh list, fetched in pages of 10.
 */
public class MyRentalActivity extends Activity implements View.OnClickListener, ResponseListener
{
	private PullToRefreshListView pullListView;
	private ListView listView;
	private Button backButton;
	private TextView titleView;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Package-private and only read in this class. It is sent as the CurPageNum string, so 0 goes
	 * out as "0".
	 */
	int pageNum;
	RentalHouseAdapter adapter;
	/**
	 * Each successful response appends to this list, so one list holds every page loaded so far.
	 * notifyDataSetChanged is enough only while the adapter reads this same list.
	 */
	List entities = new ArrayList();
	
	public MyRentalActivity()
	{
		// The listener only keeps a reference to the activity here. It is attached to the list in
		// onCreate, after the views exist.
		itemClickListener = new RentalItemClickListener(this);
	}

	/**
	 * Every field is sent as a string, including the fixed page size "10". The request is keyed by
	 * MY_LEASE_LIST, and onHttpResult matches on that key.
	 */
	final void requestRentalList()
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
		String s = RequestBuilder.build(this, ApiCodes.MY_LEASE_LIST, json);
		sendRequest(s, ApiCodes.MY_LEASE_LIST);
	}

	private void sendRequest(String s, String s1)
	{
		HttpAsyncTask httpasynctask = new HttpAsyncTask(s, this, s1, this, true);
		httpasynctask.execute(new Void[0]);
	}
	
	@Override
	public void onHttpResult(String s, String s1)
	{
		// Only results tagged MY_LEASE_LIST are handled; any other tag is ignored.
		if (s1.equals(ApiCodes.MY_LEASE_LIST))
		{
			// The refresh indicator is stopped before parsing, so it also stops on error codes and
			// on malformed JSON.
			pullListView.onRefreshComplete();
			JSONObject jsonobject;
			try
			{
				jsonobject = new JSONObject(s);
				String s2 = jsonobject.getString("errorCode");
				// "000000" is the only success code. Any other code shows the server's
				// errorMessage and leaves the list unchanged.
				if (s2.equals("000000"))
				{
					// getString accepts either a nested array or a string that holds one, so both
					// forms of returnObj parse.
					JSONArray jsonarray = new JSONArray(jsonobject.getString("returnObj"));
					for (int i = 0; i < jsonarray.length(); i++)
					{
						// Each getString throws if a field is missing. That ends the loop, keeps
						// the rows already appended, and the catch block notifies any adapter.
						JSONObject jsonobject1 = (JSONObject)jsonarray.opt(i);
						RentalHouseEntity rentalhouseentity = new RentalHouseEntity();
						rentalhouseentity.setDecoration(jsonobject1.getString("Decoration"));
						rentalhouseentity.setFloor(jsonobject1.getString("Floor"));
						rentalhouseentity.setHouseType(jsonobject1.getString("HouseType"));
						rentalhouseentity.setLeaseMode(jsonobject1.getString("LeaseMode"));
						rentalhouseentity.setLeasePics(jsonobject1.getString("LeasePics"));
						rentalhouseentity.setLeasePubishId(jsonobject1.getString("LeasePubishId"));
						rentalhouseentity.setLeaseInfoId(jsonobject1.getString("LeaseInfoId"));
						rentalhouseentity.setPublishStatus(jsonobject1.getString("PublishStatus"));
						rentalhouseentity.setLeaseTtitle(jsonobject1.getString("LeaseTtitle"));
						rentalhouseentity.setPublishDate(jsonobject1.getString("PublishDate"));
						rentalhouseentity.setRent(jsonobject1.getString("Rent"));
						rentalhouseentity.setRowNumber(jsonobject1.getString("RowNumber"));
						rentalhouseentity.setTagName1(jsonobject1.getString("TagName1"));
						rentalhouseentity.setTagName2(jsonobject1.getString("TagName2"));
						rentalhouseentity.setTagName3(jsonobject1.getString("TagName3"));
						entities.add(rentalhouseentity);
					}
					// The first successful response creates the adapter, even for an empty page.
					// Later responses only notify it.
					if (adapter != null)
					{
						adapter.notifyDataSetChanged();//数据集变化后,通知adapter
						return;
					}else
					{
						adapter = new RentalHouseAdapter(entities, this);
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
		setContentView(R.layout.activity_my_rental);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.myRentalActivity1));
		
		pullListView = (PullToRefreshListView) findViewById(R.id.listview_rental);
		// BOTH enables pulling down at the top and pulling up at the bottom. Both gestures go to
		// RentalRefreshListener.
		pullListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullListView.setOnItemClickListener(itemClickListener);
		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new RentalRefreshListener(this));
		
		// The first request uses pageNum's initial value of 0.
		requestRentalList();
	}
}
