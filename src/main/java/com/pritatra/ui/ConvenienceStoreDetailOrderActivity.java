/*
 * Order form for one convenience store. The launching Intent supplies the store detail, a starting
 * total price and the category. The form lists the store's products, lets the user pick up to two
 * service time ranges, and posts the order. The product adapter reports selection changes through
 * onProductSelected, which keeps selectedCount and totalPrice, and submitOrder checks both before
 * sending. The commit button stays unclickable while a submission runs and is made clickable again
 * on every early return and in onResponse. A successful reply opens a popup, and openStoreList
 * goes back to the store list for the same category.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.time.TimeSelector;
import com.pritatra.R;
import com.pritatra.adapter.OrderDetailAdapter;
import com.pritatra.callback.IdentityCallback;
import com.pritatra.listener.PriceListener;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ConvenienceCategoryEntity;
import com.pritatra.entity.ConvenienceStoreDetailEntity;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.DateUtils;
import com.pritatra.utils.ImageLoaderUtils;
import com.pritatra.utils.OrderSuccessPopup;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConvenienceStoreDetailOrderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, IdentityCallback, PriceListener, ResponseListener {

	private TextView serviceStartTime1View;
	private TextView serviceEndTime1View;
	private TextView serviceStartTime2View;
	private TextView serviceEndTime2View;

	@SuppressWarnings("unused")
	private ImageLoader imageLoader;
	@SuppressWarnings("unused")
	private DisplayImageOptions displayOptions;

	private TextView totalPriceView;

	private ConvenienceStoreDetailEntity storeDetail;

	@SuppressWarnings("rawtypes")
	private List products;
	private ListView productListView;
	private PullToRefreshListView refreshListView;
	private OrderDetailAdapter productAdapter;

	private Button backButton;
	private TextView titleView;
	private Button commitButton;

	private EditText requirementsEdit;

	/**
	 * Number of products currently selected. It is seeded from the adapter in refreshProducts and
	 * later overwritten by onProductSelected; submitOrder refuses to send while it is zero.
	 */
	private int selectedCount = 0;

	/**
	 * Price text as last reported. It comes from the Intent extra at start and from
	 * onProductSelected afterwards; an empty or null value makes submitOrder stop without a
	 * message.
	 */
	private String totalPrice;

	private ConvenienceCategoryEntity categoryEntity;

	/**
	 * Builds a fresh adapter over the store's product list and reads the initial selection count
	 * from it. Nothing changes when storeDetail or its product list is null. The price shown here
	 * has no currency prefix, unlike the text set in onProductSelected.
	 */
	private void refreshProducts(String totalPrice) {
		if (totalPrice != null) {
			totalPriceView.setText(totalPrice);
		}
		if (storeDetail != null) {
			products = storeDetail.getProducts();
			if (products != null) {
				productAdapter = new OrderDetailAdapter(this, products, true, this);
				selectedCount = productAdapter.getSelectedCount();
				productListView.setAdapter(productAdapter);
			}
		}
	}
	
	/**
	 * Starts the picker from the view's current text, so a second tap opens at the previously
	 * chosen time. The chosen value is shown in that same TextView, which submitOrder later reads.
	 */
	private void pickTime(boolean canSelectNow, TextView timeView) {
		String time = timeView.getText().toString().trim();
		TimeSelector selector = new TimeSelector(time, true, this, this);
		selector.show(timeView);
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tv_title);
		if (storeDetail != null) {
			titleView.setText(storeDetail.getStoreName());
		}
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	private void requestData(String url, String requestId) {
		// Every request from this screen goes through here, so its reply always arrives in
		// onResponse with the given request id.
		HttpAsyncTask task = new HttpAsyncTask(url, this, requestId, this, true);
		task.execute();
	}

	private void initViews() {
		initTitleBar();
		serviceStartTime1View = (TextView) findViewById(R.id.service_time_start_1);
		serviceStartTime1View.setOnClickListener(this);
		serviceEndTime1View = (TextView) findViewById(R.id.service_time_end_1);
		serviceEndTime1View.setOnClickListener(this);
		serviceStartTime2View = (TextView) findViewById(R.id.service_time_start_2);
		serviceStartTime2View.setOnClickListener(this);
		serviceEndTime2View = (TextView) findViewById(R.id.service_time_end_2);
		serviceEndTime2View.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.order_commit);
		commitButton.setOnClickListener(this);
		requirementsEdit = (EditText) findViewById(R.id.other_requirements_edittext);
		refreshListView = (PullToRefreshListView) findViewById(R.id.activity_convenience_store_detail_order_listview);
		// Pulling is switched off, so the list acts as a plain ListView; the inner view is taken
		// for the adapter.
		refreshListView.setMode(Mode.DISABLED);
		productListView = refreshListView.getRefreshableView();
		refreshListView.setOnItemClickListener(this);
		totalPriceView = (TextView) findViewById(R.id.total_price);
	}

	/**
	 * Checks the time ranges, price and selection in that order, then sends the order request. The
	 * button is disabled first so a double tap cannot send twice.
	 */
	@SuppressWarnings("unchecked")
	private void submitOrder() {
		JSONObject params = new JSONObject();
		commitButton.setClickable(false);
		// The first time range is required; both its fields must be non-empty or the user is asked
		// to choose a time.
		if (serviceStartTime1View.getText().toString() == null || "".equals(serviceStartTime1View.getText().toString())
				|| serviceEndTime1View.getText().toString() == null || "".equals(serviceEndTime1View.getText().toString())) {
			Toast.makeText(this, getString(R.string.commit_choose_time), Toast.LENGTH_LONG).show();
			commitButton.setClickable(true);
			return;
		}
		long timeDiff1 = DateUtils.getTimeDiff(serviceStartTime1View.getText().toString(), serviceEndTime1View.getText().toString(), "yyyy/MM/dd HH:mm");
		// -1 stands for "second range not given", which passes the check below. The second range
		// is only compared when both of its fields are filled.
		long timeDiff2 = -1;
		if (serviceStartTime2View.getText().toString() != null && !"".equals(serviceStartTime2View.getText().toString()) && serviceEndTime2View.getText().toString() != null
				&& !"".equals(serviceEndTime2View.getText().toString())) {
			timeDiff2 = DateUtils.getTimeDiff(serviceStartTime2View.getText().toString(), serviceEndTime2View.getText().toString(), "yyyy/MM/dd HH:mm");
		}
		// A non-negative difference from either range is rejected as an invalid time order. An
		// unfilled second range keeps -1 and does not trigger this.
		if (timeDiff1 >= 0 || timeDiff2 >= 0) {
			Toast.makeText(this, getString(R.string.commit_time_difference), Toast.LENGTH_LONG).show();
			commitButton.setClickable(true);
			return;
		}
		if (totalPrice != null && !"".equals(totalPrice)) {
			// the parsed value is not used
			Float.valueOf(totalPrice);
			if (selectedCount > 0) {
				try {
					params.put("ServiceStartTime1", serviceStartTime1View.getText().toString());
					params.put("ServiceEndTime1", serviceEndTime1View.getText().toString());
					params.put("ServiceStartTime2", serviceStartTime2View.getText().toString());
					params.put("ServiceEndTime2", serviceEndTime2View.getText().toString());
					params.put("UserId", AppConfig.userId);
					params.put("OrderNote", requirementsEdit.getText().toString());
					params.put("StoreId", storeDetail.getStoreId());
					// Only fields marked with Gson's @Expose are serialized, so product fields
					// without that annotation are left out of ProductList.
					Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
					JSONArray productList = new JSONArray(gson.toJson(productAdapter.getSelectedProducts()));
					params.put("ProductList", productList);
				} catch (Exception e) {
					// If building any field throws, the trace is printed and the request is still
					// sent with the fields put so far.
					e.printStackTrace();
				}
				// The same id is passed to the request so that onResponse receives it as
				// requestCode.
				String url = RequestBuilder.build(this, "72300012", params);
				requestData(url, "72300012");
			} else {
				Toast.makeText(this, getString(R.string.commit_at_least_one), Toast.LENGTH_LONG).show();
				commitButton.setClickable(true);
			}
		} else {
			// An empty or missing price re-enables the button with no message shown.
			commitButton.setClickable(true);
		}
	}

	/**
	 * Returns to the store list for the category received at start. FLAG_ACTIVITY_CLEAR_TOP reuses
	 * an existing ConvenienceStoreActivity below this one and drops what lies above it, and finish
	 * closes this form.
	 */
	@Override
	public void openStoreList() {
		Intent intent = new Intent();
		intent.setClass(this, ConvenienceStoreActivity.class);
		intent.putExtra("ConvenienceCategoryEntity", categoryEntity);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Adapter callback on each selection change. It replaces both the count and the price that
	 * submitOrder checks.
	 */
	@Override
	public void onProductSelected(String totalPrice, int selectedCount) {
		this.selectedCount = selectedCount;
		this.totalPrice = totalPrice;
		totalPriceView.setText("¥ " + totalPrice);
	}

	@Override
	public void onResponse(String resultData, String requestCode) {
		// The button is re-enabled before parsing, so a failed or rejected order can be
		// resubmitted.
		refreshListView.onRefreshComplete();
		commitButton.setClickable(true);
		try {
			JSONObject result = new JSONObject(resultData);
			// Only "000000" counts as success. The popup gets returnObj as text, and an absent
			// returnObj gives an empty string through optString.
			if ("000000".equals(result.getString("errorCode"))) {
				String returnObj = result.optString("returnObj");
				OrderSuccessPopup orderSuccessPopup = new OrderSuccessPopup(this, this, returnObj);
				orderSuccessPopup.show(backButton.getRootView());
			} else {
				Toast.makeText(this, result.getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			commitButton.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.service_time_start_1:
				pickTime(false, serviceStartTime1View);
				break;
			case R.id.service_time_end_1:
				pickTime(false, serviceEndTime1View);
				break;
			case R.id.service_time_start_2:
				pickTime(false, serviceStartTime2View);
				break;
			case R.id.service_time_end_2:
				pickTime(false, serviceEndTime2View);
				break;
			// No break follows, so control falls into default, which only breaks.
			case R.id.order_commit:
				submitOrder();
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_store_detail_order);
		Intent intent = getIntent();
		// Both the store detail and the category arrive as Serializable extras; a missing extra
		// leaves the field null, which refreshProducts and initTitleBar tolerate.
		storeDetail = (ConvenienceStoreDetailEntity) intent.getSerializableExtra("ConvenienceStoreDetailEntity");
		totalPrice = intent.getStringExtra("totalPrice");
		categoryEntity = (ConvenienceCategoryEntity) intent.getSerializableExtra("ConvenienceCategoryEntity");
		imageLoader = ImageLoaderUtils.getImageLoader(this);
		displayOptions = ImageLoaderUtils.getDisplayOptions();
		initViews();
		// Runs after initViews, because it writes to totalPriceView and productListView.
		refreshProducts(totalPrice);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
