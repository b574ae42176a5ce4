/*
 * Lists the user's orders in a pull-to-refresh list and opens MyOrderDetailActivity for a tapped
 * order. requestOrderList sends user, project and page number under API code "72000073".
 * onHttpResult parses the reply with MyOrderEntity.parsEntitiesFromJson and either creates
 * orderList and the adapter on the first non-empty page or appends later pages. After an error
 * reply or a parse failure pageNum steps back one, never below zero.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.OrderListAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.entity.MyOrderEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements
		AdapterView.OnItemClickListener, ResponseListener {

	private TextView titleView;
	private Button backButton;
	private PullToRefreshListView refreshListView;
	OrderListAdapter adapter;
	private ListView listView;
	private ConvenienceCategoryEntity category;
	List orderList;
	int pageNum = 0; // 网络请求页码

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.fmMyCenter_text14));

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_my_order_listview);
		refreshListView.setMode(Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnItemClickListener(this);
		refreshListView
				.setOnRefreshListener(new OrderRefreshListener2(this));
	}

	final void requestOrderList() {
		JSONObject json = new JSONObject();
		try {
			json.put("UserId", AppConfig.userId);
			json.put("ProjectId", AppConfig.projectId);
			json.put("CurPageNum", pageNum + "");
			json.put("PageSize", "10");
		} catch (Exception e) {
			e.printStackTrace();
		}
		startHttpTask(RequestBuilder.build(this, "72000073", json),
				"72000073");
	}

	private void startHttpTask(String url, String apiCode) {
		// Every request here passes true in the position the message list uses for showDialog.
		new HttpAsyncTask(url, this, apiCode, this, true).execute();
	}

	@Override
	public void onHttpResult(String result, String apiCode) {
		// The apiCode argument is not checked, so every reply is handled as an order-list reply.
		refreshListView.onRefreshComplete();
		JSONObject json;
		try {
			json = new JSONObject(result);
			if ("000000".equals(json.getString("errorCode"))) {
				List list = MyOrderEntity.parsEntitiesFromJson(json);
				if (list.size() > 0) {
					// orderList stays null until a page with at least one order arrives, and the
					// adapter is created only then; an empty first page leaves the list with no
					// adapter.
					if (orderList == null) {
						orderList = list;
						adapter = new OrderListAdapter(this, orderList);
						listView.setAdapter(adapter);
					} else {
						orderList.addAll(list);
						adapter.setData(orderList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty page shows no_more_data and leaves pageNum unchanged.
					Toast.makeText(this, R.string.no_more_data,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, json.getString("errorMessage"),
						Toast.LENGTH_SHORT).show();
				if (pageNum > 0) {
					pageNum--;
				}
			}
		} catch (JSONException e) {
			if (pageNum > 0) {
				pageNum--;
			}
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		category = (ConvenienceCategoryEntity) getIntent()
				.getSerializableExtra("ConvenienceCategoryEntity");
		initViews();
		// Starts paging from page 0.
		pageNum = 0;
		requestOrderList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		// Positions from PullToRefreshListView count its header row, so the index is shifted by
		// one; tapping position 1 opens orderList.get(0).
		intent.putExtra("MyOrderEntity", (MyOrderEntity) orderList.get(position - 1));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
