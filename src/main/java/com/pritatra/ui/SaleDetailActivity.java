/*
 * Shows the details of one property listed for sale, picked by the publishId extra. Each onResume
 * sends a detail request through HttpAsyncTask. onResponse parses the JSON into the shared
 * SaleDetailEntity and the pictures list, then fillViews copies both onto the screen and rebuilds
 * the photo pager and its dot row. onClick reads the same entity to dial the contact and open the
 * map, so those actions use whatever the last successful response stored.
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
import com.pritatra.entity.SaleDetailEntity;
import com.pritatra.image.ImageLoader;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.ResponseListener;
import com.pritatra.net.ServiceNames;
import com.pritatra.net.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出售详情
 */
public class SaleDetailActivity extends Activity implements View.OnClickListener,
		ResponseListener {

	private TextView titleView;
	private TextView houseNameView;
	private TextView redTagView;
	private TextView yellowTagView;
	private TextView blueTagView;
	private TextView priceView;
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
	private TextView houseAgeView;
	private TextView propertyTypeView;
	private ImageView mapView;
	private ImageView telIconView;

	private LinearLayout redTagLayout;
	private LinearLayout yellowTagLayout;
	private LinearLayout blueTagLayout;
	private RelativeLayout bottomLayout;
	private ViewPager photoPager;
	private LinearLayout dotLayout;
	private Button backButton;
	private ImageView dot;
	/**
	 * One indicator per picture, rebuilt by setupPager on each fill and indexed by page position
	 * in the page listener, so its length must match the pager's item count.
	 */
	ImageView[] dots;
	private String publishId;
	private ImageLoader imageLoader;

	/**
	 * Created once in onCreate and overwritten field by field on each successful response, so a
	 * reload whose SaleInfo array is empty leaves the previous values in place.
	 */
	private SaleDetailEntity entity;// 详情实体

	/**
	 * Raw list of maps, each holding one picture address under PicFullName; cleared and refilled
	 * in onResponse before the pager is rebuilt from it.
	 */
	List pictures = new ArrayList();// 图片地址集合
	private String publishStatus = "";// 发布状态

	/**
	 * Called only from onResponse after the entity and pictures are updated; the pager is rebuilt
	 * first, then each text view is set from the entity.
	 */
	private void fillViews() {// 填充数据
		// 图片
		setupPager();
		
		houseNameView.setText(entity.getSaleTtitle());

		redTagView.setText(entity.getTagName1());
		yellowTagView.setText(entity.getTagName2());
		blueTagView.setText(entity.getTagName3());

		// A tag row is hidden when its tag is empty and shown again when a later reload has one.
		if (entity.getTagName1().equals("")) {
			redTagLayout.setVisibility(View.GONE);
		} else {
			redTagLayout.setVisibility(View.VISIBLE);
		}

		if (entity.getTagName2().equals("")) {
			yellowTagLayout.setVisibility(View.GONE);
		} else {
			yellowTagLayout.setVisibility(View.VISIBLE);
		}

		if (entity.getTagName3().equals("")) {
			blueTagLayout.setVisibility(View.GONE);
		} else {
			blueTagLayout.setVisibility(View.VISIBLE);
		}
		// The area value gets a unit string from resources appended, so 88 is shown as 88 followed
		// by that suffix.
		areaView.setText(entity.getRentableArea() + getString(R.string.square_meter1));
		priceView.setText(entity.getTotalPrice());
		houseTypeView.setText(entity.getHouseType());
		orientationView.setText(entity.getOrientations());
		decorationView.setText(entity.getDecoration());
		floorView.setText(entity.getFloor());
		facilitiesView.setText(entity.getFacilities());
		descriptionView.setText(entity.getHousingDescription());
		addressView.setText(entity.getProjectAddress());
		telView.setText(entity.getContactTel());
		contactNameView.setText(entity.getContacts());
		houseAgeView.setText(entity.getHouseAge());
		propertyTypeView.setText(entity.getPropertyTypeName());
		// Static map image centred and marked on PosX,PoxY in that order, 500x250 at zoom 15;
		// onClick hands the same coordinates to the map screen.
		String url = "http://api.map.baidu.com/staticimage?center="
				+ entity.getPosX() + "," + entity.getPoxY()
				+ "&width=500&height=250&zoom=15&scale=&markers="
				+ entity.getPosX() + "," + entity.getPoxY()
				+ "&markerStyles=m,0x800000&qq-pf-to=pcqq.group";
		Log.d("sampledev", "url" + url);
		imageLoader.displayImage(url,
				mapView, 300);

	}

	/**
	 * Old dots are removed before new ones are added, so repeated reloads do not stack indicators,
	 * and a fresh adapter over pictures replaces the previous one. With three pictures it creates
	 * dots[0] to dots[2], dot 0 red and the others white, each 15x15 pixels with a 10-pixel left
	 * margin.
	 */
	private void setupPager() {
		dotLayout.removeAllViews();
		photoPager.setAdapter(new GuidePagerAdapter2(this, pictures));
		photoPager.setOnPageChangeListener(new MyOnPageChangeListener());
		dots = new ImageView[pictures.size()];
		for (int i = 0; i < pictures.size(); i++) {
			// 添加小点
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 0, 0);
			dot = new ImageView(this);
			dot.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.image_dot_red);
			} else {
				dots[i].setBackgroundResource(R.drawable.image_dot_white);
			}
			dotLayout.addView(dots[i], layoutParams);
		}
	}

	/**
	 * Keeps the dot row in step with the pager: the dot at the selected index is red and every
	 * other dot white.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Relies on dots having an entry for every page index, which holds because setupPager
			// builds both from the same pictures list. Selecting page 2 of 3 paints dots[2] red
			// and dots[0] and dots[1] white.
			int length = dots.length;
			for (int i = 0; i < length; i++) {
				dots[position].setBackgroundResource(R.drawable.image_dot_red);
				if (position != i) {
					dots[i].setBackgroundResource(R.drawable.image_dot_white);
				}
			}

		}

	}

	/**
	 * The activity serves as both context and ResponseListener; serviceName travels with the task
	 * so onResponse can tell which request answered.
	 */
	private void startTask(String serviceURL, final String serviceName) {
		HttpAsyncTask async = new HttpAsyncTask(serviceURL, this, serviceName,
				this, true);
		async.execute();
	}

	private void requestDetail() {
		// The listing is looked up by the publishId from the launching intent, sent as the
		// SalePubishId parameter.
		String url = UrlBuilder.build(this, ServiceNames.SALE_DETAIL,
				"SalePubishId", publishId);
		startTask(url, ServiceNames.SALE_DETAIL);
	}

	@Override
	public void onResponse(String data, String serviceName) {
		// Responses for any other service name are ignored.
		if (serviceName.equals(ServiceNames.SALE_DETAIL)) {
			try {
				JSONObject obj = new JSONObject(data);				
				// Only errorCode 000000 is handled as success; any other code shows the server's
				// errorMessage as a toast and leaves the screen unchanged.
				if (obj.getString("errorCode").equals("000000")) {
					JSONObject result = new JSONObject(
							obj.getString("returnObj"));
					JSONArray info = result.getJSONArray("SaleInfo");

					// Only the first SaleInfo element is read. getString throws JSONException if a
					// listed key is absent, which jumps to the catch and shows the generic error
					// toast, possibly after some fields were already set.
					if (info.length() > 0) {
						JSONObject json = (JSONObject) info.opt(0);
						entity.setSaleTtitle(json.getString("SaleTtitle"));
						entity.setFacilities(json.getString("Facilities"));
						entity.setTotalPrice(json.getString("TotalPrice"));
						entity.setPrice(json.getString("Price"));
						entity.setRentableArea(json.getString("RentableArea"));
						entity.setHouseType(json.getString("HouseType"));
						entity.setOrientations(json.getString("Orientations"));
						entity.setDecoration(json.getString("Decoration"));
						entity.setFloor(json.getString("Floor"));
						entity.setHousingDescription(json
								.getString("HousingDescription"));
						entity.setContactTel(json.getString("ContactTel"));
						entity.setContacts(json.getString("Contacts"));
						entity.setPublishDate(json.getString("PublishDate"));
						entity.setPropertyTypeName(json.getString("PropertyType"));
						entity.setPosX(json.getString("PosX"));
						entity.setPoxY(json.getString("PoxY"));
						entity.setTagName1(json.getString("TagName1"));
						entity.setTagName2(json.getString("TagName2"));
						entity.setTagName3(json.getString("TagName3"));
						entity.setProjectAddress(json
								.getString("ProjectAddress"));

						entity.setHouseAge(json.getString("HouseAge"));
					}

					// Cleared before refilling so each reload, including the one after returning
					// from the edit screen, shows only the pictures of the latest response.
					pictures.clear();
					JSONArray picslist = result.getJSONArray("SalePic");
					for (int i = 0; i < picslist.length(); i++) {
						JSONObject json0 = (JSONObject) picslist.opt(i);
						Map map = new HashMap();
						// Each picture's LeasePics value is stored under the key PicFullName.
						map.put("PicFullName", json0.getString("LeasePics"));
						pictures.add(map);
					}

					// Runs even when SaleInfo was empty; the views then show the entity's earlier
					// values alongside the new picture list.
					fillViews();
				} else {
					Toast.makeText(SaleDetailActivity.this,
							obj.getString("errorMessage"), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(SaleDetailActivity.this, R.string.error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by every case, each filling in either a target class or an action;
		// ids not listed do nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btn_random:// 修改
			// Opens the publish screen with type 1 for this listing; because onResume reloads, the
			// details refresh on return.
			intent.setClass(this, PublishSaleActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("publishId", publishId);
			startActivity(intent);
			break;
		case R.id.layout_bottom:// 拨打电话
			intent.setAction(Intent.ACTION_DIAL);
			// Opens the dialer prefilled with the last loaded contact number; the call itself is
			// not placed.
			intent.setData(Uri.parse("tel:" + entity.getContactTel()));

			startActivity(intent);
			break;
		case R.id.img_map:// 地图
			intent.setClass(this, NewMapActivity.class);
			// PoxY is passed as lat and PosX as lng.
			intent.putExtra("lat", entity.getPoxY());
			intent.putExtra("lng", entity.getPosX());

			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_detail_top);

		publishId = this.getIntent().getStringExtra("publishId");
		publishStatus = getIntent().getStringExtra("PublishStatus");
		// Created before any request so onResponse and onClick always have an entity to write to
		// and read from.
		entity = new SaleDetailEntity();

		bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
		// Alpha 120 out of 255 makes the bottom bar's background about 47% opaque.
		bottomLayout.getBackground().setAlpha(120);
		bottomLayout.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		photoPager = (ViewPager) findViewById(R.id.viewpager_photo);
		photoPager.setFocusable(true);
		photoPager.setFocusableInTouchMode(true);
		photoPager.requestFocus();
		redTagLayout = (LinearLayout) findViewById(R.id.layout_red);
		yellowTagLayout = (LinearLayout) findViewById(R.id.layout_yellow);
		blueTagLayout = (LinearLayout) findViewById(R.id.layout_blue);
		dotLayout = (LinearLayout) findViewById(R.id.layout_photo_dot);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.fm_rental_sales_text2));
		houseNameView = (TextView) findViewById(R.id.tv_house_name);

		redTagView = (TextView) findViewById(R.id.tv_red);
		yellowTagView = (TextView) findViewById(R.id.tv_yellow);
		blueTagView = (TextView) findViewById(R.id.tv_blue);

		priceView = (TextView) findViewById(R.id.tv_money);
		areaView = (TextView) findViewById(R.id.tv_area);
		houseTypeView = (TextView) findViewById(R.id.tv_house_type);
		orientationView = (TextView) findViewById(R.id.tv_chaoxiang);
		decorationView = (TextView) findViewById(R.id.tv_zhuangxiu);
		floorView = (TextView) findViewById(R.id.tv_louceng);
		houseAgeView = (TextView) findViewById(R.id.tv_niandai);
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

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the details each time the screen
		// returns to the foreground, such as after editing.
		requestDetail();
	}
}
