/*
 * Shows one rental listing, looked up by the publishId passed in the Intent. Each onResume sends a
 * LEASE_DETAIL request. onHttpResult copies the first LeaseInfo record into a RentalDetailEntity
 * and the LeasePic entries into photoList, then calls bindDetail to fill the text views, rebuild
 * the photo pager and its dot indicator, and load a static map image. MyOnPageChangeListener reads
 * the activity's dotViews array to recolor the dots as pages change. Tapping the bottom bar dials
 * the contact number, and tapping the map opens NewMapActivity with the listing's coordinates.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.GuidePagerAdapter2;
import com.pritatra.image.ImageLoader;
import com.pritatra.entity.RentalDetailEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentalDetailActivity extends Activity implements View.OnClickListener,
		ResponseListener {

	private Button backButton;
	private TextView titleView;
	private ImageView telIconView;

	private RelativeLayout bottomBar;
	private LinearLayout tagRedLayout;
	private LinearLayout tagYellowLayout;
	private LinearLayout tagBlueLayout;
	private TextView houseNameView;
	private TextView tagRedView;
	private TextView tagYellowView;
	private TextView tagBlueView;
	private TextView rentView;
	private TextView paymentView;
	private TextView leaseModeView;
	private TextView areaView;
	private TextView houseTypeView;
	private TextView orientationView;
	private TextView decorationView;
	private TextView floorView;
	private TextView facilitiesView;
	private TextView descriptionView;
	private TextView telView;
	private TextView contactNameView;
	private TextView addressView;
	private TextView propertyTypeView;
	private ImageView mapView;
	private ViewPager photoPager;
	private LinearLayout dotContainer;
	private ImageView dotView;
	ImageView[] dotViews;

	/**
	 * Read from the "publishId" Intent extra. It is sent as LeasePubishId in every detail request
	 * and passed on to the edit screen.
	 */
	private String publishId;
	private RentalDetailEntity rentalDetail;
	private ImageLoader imageLoader;
	/**
	 * Raw list of maps, each holding one "PicFullName" key with a LeasePics value. It is handed to
	 * GuidePagerAdapter2 and cleared before each refill, so repeated loads do not duplicate
	 * photos.
	 */
	List photoList = new ArrayList();
	private String publishStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_detail_top);
		publishId = getIntent().getStringExtra("publishId");
		publishStatus = getIntent().getStringExtra("PublishStatus");
		rentalDetail = new RentalDetailEntity();
		bottomBar = (RelativeLayout) findViewById(R.id.layout_bottom);
		// An alpha of 120 out of 255 makes the bar's background partly see-through; the whole bar
		// is the dial target.
		bottomBar.getBackground().setAlpha(120);
		bottomBar.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		photoPager = (ViewPager) findViewById(R.id.viewpager_photo);
		photoPager.setFocusable(true);
		photoPager.setFocusableInTouchMode(true);
		photoPager.requestFocus();
		tagRedLayout = (LinearLayout) findViewById(R.id.layout_red);
		tagYellowLayout = (LinearLayout) findViewById(R.id.layout_yellow);
		tagBlueLayout = (LinearLayout) findViewById(R.id.layout_blue);
		dotContainer = (LinearLayout) findViewById(R.id.layout_photo_dot);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.fm_rental_sales_text1));
		houseNameView = (TextView) findViewById(R.id.tv_house_name);
		tagRedView = (TextView) findViewById(R.id.tv_red);
		tagYellowView = (TextView) findViewById(R.id.tv_yellow);
		tagBlueView = (TextView) findViewById(R.id.tv_blue);
		rentView = (TextView) findViewById(R.id.tv_money);
		paymentView = (TextView) findViewById(R.id.tv_pay_money_type);
		leaseModeView = (TextView) findViewById(R.id.tv_rental_type);
		areaView = (TextView) findViewById(R.id.tv_area);
		houseTypeView = (TextView) findViewById(R.id.tv_house_type);
		orientationView = (TextView) findViewById(R.id.tv_chaoxiang);
		decorationView = (TextView) findViewById(R.id.tv_zhuangxiu);
		floorView = (TextView) findViewById(R.id.tv_louceng);
		facilitiesView = (TextView) findViewById(R.id.tv_peitao);
		descriptionView = (TextView) findViewById(R.id.tv_miaoshu);
		telView = (TextView) findViewById(R.id.tv_tel);
		contactNameView = (TextView) findViewById(R.id.tv_tel_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		propertyTypeView = (TextView) findViewById(R.id.tv_leixing);
		mapView = (ImageView) findViewById(R.id.img_map);
		mapView.setOnClickListener(this);
		telIconView = (ImageView) findViewById(R.id.iv_tel);
		imageLoader = new ImageLoader(this);
	}

	private void bindDetail() {
		setupPhotoDots();
		// Expects the entity to be fully filled by onHttpResult. The tag values come from
		// JSONObject.getString, which throws rather than returning null, so the equals checks
		// below have a non-null receiver.
		houseNameView.setText(rentalDetail.getLeaseTtitle());
		tagRedView.setText(rentalDetail.getTagName1());
		tagYellowView.setText(rentalDetail.getTagName2());
		tagBlueView.setText(rentalDetail.getTagName3());
		// An empty tag name hides its colored tag block.
		if (rentalDetail.getTagName1().equals("")) {
			tagRedLayout.setVisibility(View.GONE);
		}
		if (rentalDetail.getTagName2().equals("")) {
			tagYellowLayout.setVisibility(View.GONE);
		}
		if (rentalDetail.getTagName3().equals("")) {
			tagBlueLayout.setVisibility(View.GONE);
		}
		rentView.setText(rentalDetail.getRent());
		// A null or empty payment is shown unchanged; any other value is wrapped, so "monthly"
		// becomes "(monthly)".
		if (rentalDetail.getPayment() == null
				|| rentalDetail.getPayment().equals("")) {
			paymentView.setText(rentalDetail.getPayment());
		} else {
			paymentView.setText("(" + rentalDetail.getPayment() + ")");
		}

		leaseModeView.setText(rentalDetail.getLeaseMode());
		// The square-meter unit string is appended, so "80" is shown as 80 followed by that unit.
		areaView.setText(rentalDetail.getRentableArea()
				+ getString(R.string.square_meter1));
		houseTypeView.setText(rentalDetail.getHouseType());
		orientationView.setText(rentalDetail.getOrientations());
		decorationView.setText(rentalDetail.getDecoration());
		floorView.setText(rentalDetail.getFloor());
		facilitiesView.setText(rentalDetail.getFacilities());
		descriptionView.setText(rentalDetail.getHousingDescription());
		addressView.setText(rentalDetail.getProjectAddress());
		telView.setText(rentalDetail.getContactTel());
		propertyTypeView.setText(rentalDetail.getPropertyTypeName());
		contactNameView.setText(rentalDetail.getContacts());
		// 百度静态地图
		String url = "http://api.map.baidu.com/staticimage?center="
				+ rentalDetail.getPosX() + "," + rentalDetail.getPoxY()
				+ "&width=500&height=250&zoom=15&scale=&markers="
				+ rentalDetail.getPosX() + "," + rentalDetail.getPoxY()
				+ "&markerStyles=m,0x800000&qq-pf-to=pcqq.group";
		Log.d("devlog", "url" + url);

		// The URL built above centers on and marks the PosX,PoxY point at 500 by 250 and zoom 15.
		// PosX is the value onClick passes as longitude.
		imageLoader.display(url, mapView, 300);
	}

	/**
	 * 导航点
	 */
	private void setupPhotoDots() {
		// This runs after every successful load, so the old dots are cleared first. A new adapter
		// and listener are set and dotViews is replaced, so the listener always reads the current
		// array.
		dotContainer.removeAllViews();
		photoPager.setAdapter(new GuidePagerAdapter2(this, photoList));
		photoPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		dotViews = new ImageView[photoList.size()];
		for (int i = 0; i < photoList.size(); i++) {
			// 0 - 2 evaluates to -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT. These
			// params, with a 10-pixel left margin, are the ones passed to addView below.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0 - 2, 0 - 2);
			params.setMargins(10, 0, 0, 0);
			dotView = new ImageView(this);
			dotView.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			dotViews[i] = dotView;
			// The pager opens on page 0, so the first dot starts red; with three photos the dots
			// start red, white, white.
			if (i == 0) {
				dotViews[i]
						.setBackgroundResource(R.drawable.image_dot_red);
			} else {
				dotViews[i]
						.setBackgroundResource(R.drawable.image_dot_white);
			}

			dotContainer.addView(dotViews[i], params);
		}
	}

	private void startHttpRequest(String url, String tag) {
		// The activity is both the context and the listener, so replies come back to onHttpResult
		// tagged with the string passed in.
		HttpAsyncTask request = new HttpAsyncTask(url, this, tag, this, true);
		request.execute();
	}

	private void requestDetail() {
		// The tag is the API code itself, which is the value onHttpResult compares against.
		String url = RequestBuilder.buildRequest(this, ApiCodes.LEASE_DETAIL,
				"LeasePubishId", publishId);
		startHttpRequest(url, ApiCodes.LEASE_DETAIL);
	}

	@Override
	public void onHttpResult(String result, String requestId) {
		if (requestId.equals(ApiCodes.LEASE_DETAIL)) {
			try {
				JSONObject obj = new JSONObject(result);
				// Only errorCode "000000" is handled as success. returnObj is a JSON object
				// encoded as a string and is parsed again. Any missing key makes getString throw,
				// which falls to the catch and shows the generic error toast without binding.
				if (obj.getString("errorCode").equals("000000")) {
					JSONObject json = new JSONObject(obj.getString("returnObj"));
					JSONArray jsonArray = json.getJSONArray("LeaseInfo");
					JSONObject info = (JSONObject) jsonArray.opt(0);
					rentalDetail.setLeaseTtitle(info.getString("LeaseTtitle"));
					rentalDetail.setFacilities(info.getString("Facilities"));
					rentalDetail.setRent(info.getString("Rent"));
					rentalDetail.setPayment(info.getString("Payment"));
					rentalDetail.setLeaseMode(info.getString("LeaseMode"));
					rentalDetail
							.setRentableArea(info.getString("RentableArea"));
					rentalDetail.setHouseType(info.getString("HouseType"));
					rentalDetail
							.setOrientations(info.getString("Orientations"));
					rentalDetail.setDecoration(info.getString("Decoration"));
					rentalDetail.setFloor(info.getString("Floor"));
					rentalDetail.setHousingDescription(info
							.getString("HousingDescription"));
					rentalDetail.setContactTel(info.getString("ContactTel"));
					rentalDetail.setContacts(info.getString("Contacts"));
					rentalDetail
							.setPropertyTypeName(info.getString("PropertyType"));
					rentalDetail.setPosX(info.getString("PosX"));
					rentalDetail.setPoxY(info.getString("PoxY"));
					rentalDetail.setTagName1(info.getString("TagName1"));
					rentalDetail.setTagName2(info.getString("TagName2"));
					rentalDetail.setTagName3(info.getString("TagName3"));
					rentalDetail.setProjectAddress(info
							.getString("ProjectAddress"));
					// Photos are read after the info fields, so a failure here leaves the entity
					// partly updated but not bound to the views.
					JSONArray photoListArr = json.getJSONArray("LeasePic");
					photoList.clear();
					for (int i = 0; i < photoListArr.length(); i++) {
						JSONObject photoObj = (JSONObject) photoListArr.opt(i);
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("PicFullName",
								photoObj.getString("LeasePics"));
						photoList.add(item);
					}
					
					bindDetail();
				} else {
					Toast.makeText(RentalDetailActivity.this,
							obj.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(RentalDetailActivity.this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front and configured per case; the back case leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_bottom:
			intent.setAction(Intent.ACTION_DIAL);
			// Opens the dialer with the number filled in; ACTION_DIAL does not place the call
			// itself.
			intent.setData(Uri.parse("tel:" + rentalDetail.getContactTel()));
			startActivity(intent);
			break;
		case R.id.img_map:
			intent.setClass(this, NewMapActivity.class);
			// lat takes PoxY and lng takes PosX, the same pairing used for the static map URL.
			intent.putExtra("lat", rentalDetail.getPoxY());
			intent.putExtra("lng", rentalDetail.getPosX());
			Log.e("222", rentalDetail.getPosX()+","+rentalDetail.getPoxY());
			
			startActivity(intent);
			break;
		// 重新编辑
		case R.id.btn_random:
			// Opens the publish screen with type 1 and this publishId. Because onResume reloads,
			// returning here shows the edited data.
			intent.setClass(this, PublishRentalActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("publishId", publishId);
			startActivity(intent);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the listing again every time the screen
		// returns to the front.
		requestDetail();
	}

	// 页卡滑动监听
	public static class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		/**
		 * Holds the activity so it can reach the current dotViews array, which setupPhotoDots
		 * replaces on every bind.
		 */
		final RentalDetailActivity activity;

		public MyOnPageChangeListener(RentalDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// 更新指示当前位置的点
			for (int i = 0; i < activity.dotViews.length; i++) {
				activity.dotViews[index].setBackgroundResource(R.drawable.image_dot_red);
				if (index != i) {
					activity.dotViews[i].setBackgroundResource(R.drawable.image_dot_white);
				}
			}
		}
	}
}
