/*
 * Runs a three-page tab screen (rental, sale, complete) built on a ViewPager, with an underline
 * image that slides under the selected tab label and a title that doubles as a city picker.
 * onCreate calls initViews, which wires the click listeners, places the underline, builds the
 * pager and silently requests the city list. The city response comes back to onRequestResult,
 * which rebuilds the city dialog and shows it only when the request came from tapping the title.
 * Choosing a city writes the static cityFilter, updates the title and broadcasts "refresh";
 * publishing also copies the title into cityFilter before opening the publish screen.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.config.AppConfig;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.widget.ChoiceDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmRentalSales extends FragmentActivity implements ResponseListener {

	/**
	 * Set in initCursor and read by the page listener to size each tab slot.
	 */
	int offset = 0;// 动画图片偏移量
	/**
	 * Holds the page the underline currently sits under, which is the start point of the next
	 * slide animation.
	 */
	int currentIndex = 0;// 当前页卡编号
	int lineWidth;// bottomLine width

	TextView completeTab, saleTab, rentalTab;
	TextView titleView;

	ImageView bottomLine;
	ViewPager pager;
	ArrayList fragments;
	FmRental rentalFragment;
	Fragment completeFragment;
	FmSale saleFragment;

	private Button backButton;
	private Button cityButton;
	Button publishButton;
	/**
	 * Stays 0 until the first onResume finishes, then becomes 1.
	 */
	private int resumed;

	ChoiceDialog2 cityDialog;
	/**
	 * Holds one map per city with id, name and isClick ("1" for the current city, "0" otherwise);
	 * it is rebuilt on each successful city response.
	 */
	List cities = new ArrayList();
	public boolean showChoiceDialog;
	/**
	 * Static, so other screens can read the chosen city name after this activity is gone.
	 */
	public static String cityFilter = "";

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_rental:
				pager.setCurrentItem(0);
				break;
			case R.id.tv_sale:
				pager.setCurrentItem(1);
				break;
			case R.id.tv_complete:
				pager.setCurrentItem(2);
				break;
			case R.id.tv_title:
				loadCities(true);
				break;
			case R.id.btn_fabu:
				// If no city has matched yet, the title still shows its initial text, and that
				// text becomes the filter.
				cityFilter = titleView.getText().toString();
				Intent intent = new Intent();
				intent.setClass(FmRentalSales.this, FmRentalPublishSelect.class);
				startActivity(intent);
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The flag goes into a field because the response arrives later, in onRequestResult, which
	 * reads it to decide whether to show the dialog.
	 */
	final void loadCities(boolean show) {
		showChoiceDialog = show;
		String requestCode = ApiCodes.CITY_LIST;
		JSONObject params = new JSONObject();
		try {
			params.put("CategoryId", "5006");
		} catch (Exception e) {
		}
		String url = RequestBuilder.buildUrl(this, requestCode, params);
		requestData(url, requestCode);
	}

	private void initCursor() {
		// The underline width comes from the drawable's decoded bitmap width.
		lineWidth = BitmapFactory.decodeResource(getResources(), R.drawable.bg_line).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the underline inside one third of the screen; for example, a 1080 px screen and
		// a 200 px line give (360 - 200) / 2 = 80.
		offset = (screenW / 3 - lineWidth) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		bottomLine.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void requestData(String url, String requestCode) {
		// The request code travels with the task so onRequestResult can tell which response it
		// received.
		HttpAsyncTask task = new HttpAsyncTask(url, this, requestCode, this, false);
		task.execute();
	}

	private void initViewPager() {
		fragments = new ArrayList();
		rentalFragment = new FmRental();
		saleFragment = new FmSale();
		completeFragment = new FmComplete();
		fragments.add(rentalFragment);
		fragments.add(saleFragment);
		fragments.add(completeFragment);

		// With three pages, a limit of 3 keeps every fragment attached, so the direct onResume
		// calls reach live fragments.
		pager.setOffscreenPageLimit(3);
		// The adapter reads the activity's fragments list, so the list must be filled before this
		// call.
		pager.setAdapter(new MyFragmentPagerAdapter(this, getSupportFragmentManager()));
		pager.setCurrentItem(0);
		// The listener is added after setCurrentItem(0), so the initial selection does not run the
		// color and animation code.
		pager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		cityButton = (Button) findViewById(R.id.btn_chengshi);
		cityButton.setOnClickListener(clickListener);
		publishButton = (Button) findViewById(R.id.btn_fabu);
		publishButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("切换城市");

		rentalTab = (TextView) findViewById(R.id.tv_rental);
		saleTab = (TextView) findViewById(R.id.tv_sale);
		completeTab = (TextView) findViewById(R.id.tv_complete);
		rentalTab.setOnClickListener(clickListener);
		saleTab.setOnClickListener(clickListener);
		titleView.setOnClickListener(clickListener);
		completeTab.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		pager = (ViewPager) findViewById(R.id.list_Pager);

		// These calls depend on bottomLine and pager having been found above; loadCities(false)
		// fetches cities to set the title without opening the dialog.
		initCursor();
		initViewPager();
		loadCities(false);
	}

	@Override
	public void onRequestResult(String response, String requestCode) {
		if (requestCode.equals(ApiCodes.CITY_LIST)) { // 获取城市列表
			try {
				JSONObject jsonObject = new JSONObject(response);
				String errorCode = jsonObject.getString("errorCode");
				if (errorCode.equals("000000")) {
					// returnObj holds the array as a string, so it is parsed a second time.
					JSONArray array = new JSONArray(jsonObject.getString("returnObj"));
					cities.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.opt(i);
						Map map = new HashMap();
						map.put("id", obj.getString("CityId"));
						map.put("name", obj.getString("CityName"));
						map.put("isClick", "0");
						// A match with the configured current city marks that entry and shows its
						// name in the title; with no match, the title keeps its text.
						if (obj.getString("CityId").equals(AppConfig.currentCityId)) {
							map.put("isClick", "1");
							titleView.setText(obj.getString("CityName") + "");
						}
						cities.add(map);
					}
					// A new dialog replaces the old one on every successful response, so the
					// cities list it shows is always the latest one.
					cityDialog = new ChoiceDialog2(this, getString(R.string.fm_rental_sales_text5), R.style.choice_dialog,
							cities);
					if (showChoiceDialog) {
						cityDialog.show();
					}
					cityDialog.setOnItemSelectedListener(new ChoiceDialog2.OnItemSelectedListener() {
						@Override
						public void onItemSelected(int position, Object selectedItem) {
							// The selected item's string form becomes both the filter and the
							// title, and the broadcast goes out to whatever receivers listen for
							// "refresh".
							cityFilter = selectedItem.toString();
							titleView.setText(selectedItem.toString());
							sendBroadcast(new Intent("refresh"));
						}
					});
				} else {
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed response or a missing key ends here with a generic error toast.
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_rental_sales);
		initViews();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		// fragments are refreshed only on returns, not on the first resume
		if (resumed == 1) {
			// Only the fragment of the visible page is refreshed, and only if it is attached, by
			// calling its onResume directly.
			if (pager.getCurrentItem() == 0) {
				if (rentalFragment.isAdded()) {
					rentalFragment.onResume();
				}
			} else if (pager.getCurrentItem() == 1) {
				if (saleFragment.isAdded()) {
					saleFragment.onResume();
				}
			} else {
				if (completeFragment.isAdded()) {
					completeFragment.onResume();
				}
			}
		}
		// Set before super.onResume, so every later resume counts as a return.
		resumed = 1;
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("AAAAAAAAAA____onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Each position indexes straight into the activity's fragments list, and the count is that
	 * list's size.
	 */
	public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		final FmRentalSales activity;

		public MyFragmentPagerAdapter(FmRentalSales activity, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment)activity.fragments.get(position);
		}

		@Override
		public int getCount() {
			return activity.fragments.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final FmRentalSales activity;

		public MyOnPageChangeListener(FmRentalSales activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// One slot spans offset + line + offset, which is about a third of the screen; with
			// the numbers above, 80 * 2 + 200 = 360, so a move from page 0 to page 2 animates from
			// 0 to 720 px.
			int slotWidth = activity.offset * 2 + activity.lineWidth;
			TranslateAnimation translateAnimation = new TranslateAnimation(slotWidth * activity.currentIndex, slotWidth * position, 0.0f, 0.0f);
			// Java matches cases by value, so default being listed first does not affect pages 0
			// to 2; case 0 comes last and needs no break.
			switch (position) {
				default: {
					break;
				}
				case 2: {
					activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.saleTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.completeTab.setTextColor(activity.getResources().getColor(R.color.red));
					// publish is hidden only on the complete page.
					activity.publishButton.setVisibility(View.INVISIBLE);
					// The page's fragment is refreshed through a direct onResume call each time
					// its tab is selected.
					activity.completeFragment.onResume();
					break;
				}
				case 1: {
					activity.completeTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.saleTab.setTextColor(activity.getResources().getColor(R.color.red));
					activity.publishButton.setVisibility(View.VISIBLE);
					activity.saleFragment.onResume();
					break;
				}
				case 0: {
					activity.completeTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.saleTab.setTextColor(activity.getResources().getColor(R.color.black));
					activity.rentalTab.setTextColor(activity.getResources().getColor(R.color.red));
					activity.publishButton.setVisibility(View.VISIBLE);
					activity.rentalFragment.onResume();
				}
			}
			activity.currentIndex = position;
			// Fill-after keeps the line drawn at its end point even though the view itself never
			// moves, which is why the next animation starts from slotWidth * currentIndex.
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(200L);
			activity.bottomLine.startAnimation(translateAnimation);
		}
	}
}
