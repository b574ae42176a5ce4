/*
 * Shows one order read-only: the store name as title, two service time ranges, the order note and
 * a product list. onCreate reads the MyOrderEntity extra, binds the views, runs disableEditing,
 * then requestOrderDetail sends the order id under API code "72000074". onHttpResult parses the
 * reply into MyOrderDetailEntity, fills the time and note fields, and gives the products to an
 * OrderDetailAdapter. The adapter gets this activity as a PriceListener, and onPriceChanged writes
 * the price it reports into totalPriceView.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.time.TimeSelectDialog;
import com.pritatra.R;
import com.pritatra.adapter.OrderDetailAdapter;
import com.pritatra.entity.MyOrderDetailEntity;
import com.pritatra.entity.MyOrderEntity;
import com.pritatra.listener.PriceListener;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.ImageLoaderUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PriceListener,
		ResponseListener {

	private TextView titleView;
	private TextView startTime1View;
	private TextView endTime1View;
	private TextView startTime2View;
	private TextView endTime2View;
	private TextView totalPriceView;
	private EditText noteEdit;

	private MyOrderEntity order;
	private OrderDetailAdapter adapter;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private PullToRefreshListView refreshListView;
	private Button backButton;
	private Button commitButton;

	private LinearLayout bottomLayout;

	private List products;

	private MyOrderDetailEntity detail;

	private ListView listView;

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_title);
		// With no order extra the title keeps its text from the layout.
		if (order != null) {
			titleView.setText(order.getStoreName());
		}

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * The starttime flag is not read. The dialog starts from the view's trimmed text and is shown
	 * for that view.
	 */
	private void showTimePicker(boolean starttime, TextView textView) {
		TimeSelectDialog timesDialog = new TimeSelectDialog(textView
				.getText().toString().trim(), true, this, this);
		timesDialog.show(textView);
	}

	private void fillDetail() {
		if (detail != null) {
			// Hints are cleared first so that an empty value from the server shows as blank rather
			// than as the layout's placeholder.
			startTime1View.setHint("");
			endTime1View.setHint("");
			startTime2View.setHint("");
			endTime2View.setHint("");
			startTime1View.setText(detail.getServiceStartTime1());
			endTime1View.setText(detail.getServiceEndTime());
			startTime2View.setText(detail.getServiceStartTime2());
			endTime2View.setText(detail.getServiceEndTime2());
			noteEdit.setText(detail.getOrderNote());
		}
	}

	private void startHttpTask(String url, String apiCode) {
		new HttpAsyncTask(url, this, apiCode, this, true).execute();
	}

	private void initViews() {
		initTitleBar();

		startTime1View = (TextView) findViewById(R.id.service_time_start_1);
		startTime1View.setOnClickListener(this);
		endTime1View = (TextView) findViewById(R.id.service_time_end_1);
		endTime1View.setOnClickListener(this);
		startTime2View = (TextView) findViewById(R.id.service_time_start_2);
		startTime2View.setOnClickListener(this);
		endTime2View = (TextView) findViewById(R.id.service_time_end_2);
		endTime2View.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.order_commit);
		commitButton.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.activity_convenience_store_detail_bottom);
		noteEdit = (EditText) findViewById(R.id.other_requirements_edittext);
		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_convenience_store_detail_order_listview);
		// Mode.DISABLED turns off both pull gestures; onHttpResult still calls onRefreshComplete
		// on it.
		refreshListView.setMode(Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnItemClickListener(this);
		totalPriceView = (TextView) findViewById(R.id.total_price);
	}

	/**
	 * Runs right after initViews in onCreate, so the screen stays read-only. The click listeners
	 * set in initViews remain attached, but disabled views do not deliver clicks.
	 */
	private void disableEditing() {
		refreshListView.setEnabled(false);
		commitButton.setVisibility(View.GONE);
		startTime1View.setEnabled(false);
		endTime1View.setEnabled(false);
		startTime2View.setEnabled(false);
		endTime2View.setEnabled(false);
		bottomLayout.setVisibility(View.GONE);
		// The note stays visible, but the field cannot take focus, so the keyboard does not open
		// for it.
		noteEdit.setFocusable(false);
	}

	private void requestOrderDetail() {
		JSONObject json = new JSONObject();
		try {
			json.put("OrderId", order.getOrderId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		startHttpTask(RequestBuilder.build(this, "72000074", json),
				"72000074");
	}

	@Override
	public void onPriceChanged(String price, int totalCount) {
		// The price string is shown as given after the yuan sign, e.g. "12.50" becomes "¥ 12.50";
		// totalCount is not used.
		totalPriceView.setText("¥ " + price);
	}

	@Override
	public void onHttpResult(String result, String apiCode) {
		refreshListView.onRefreshComplete();
		JSONObject json;
		try {
			json = new JSONObject(result);
			// Replies with any other errorCode are dropped here with no message.
			if ("000000".equals(json.getString("errorCode"))) {
				if (apiCode == "72000074") {
					detail = MyOrderDetailEntity.parseFromJson(json);
					fillDetail();
					List list = detail.getProducts();
					// onCreate sends a single request, so normally only the first branch runs and
					// products becomes the adapter's list. An empty product list shows
					// no_more_data.
					if (list.size() > 0) {
						if (products == null) {
							products = list;
							adapter = new OrderDetailAdapter(this, products,
									MyOrderDetailActivity.this, true);
							listView.setAdapter(adapter);
						} else {
							products.addAll(list);
							adapter.setData(products);
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.no_more_data,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the four time views have cases; commitButton also uses this listener but has no
		// case, and disableEditing hides it.
		switch (v.getId()) {
		case R.id.service_time_start_1: {
			showTimePicker(false, startTime1View);
			break;
		}
		case R.id.service_time_end_1: {
			showTimePicker(false, endTime1View);
			break;
		}
		case R.id.service_time_start_2: {
			showTimePicker(false, startTime2View);
			break;
		}
		case R.id.service_time_end_2: {
			showTimePicker(false, endTime2View);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_store_detail_order);
		order = (MyOrderEntity) getIntent().getSerializableExtra(
				"MyOrderEntity");
		imageLoader = ImageLoaderUtils.getImageLoader(this);
		displayOptions = ImageLoaderUtils.getDisplayOptions();
		initViews();
		// Must run after initViews, which assigns every view it touches.
		disableEditing();
		requestOrderDetail();
	}

	/**
	 * Product rows do nothing when tapped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
