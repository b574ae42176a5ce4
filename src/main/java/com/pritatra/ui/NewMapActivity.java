/*
 * Shows a map centred on the latitude and longitude passed in the "lat" and "lng" extras, with a
 * marker at that point and a row of eight category buttons below it. onCreate starts BMapManager
 * with the API key read from manifest meta-data, configures the MapView, ties an MKSearch to
 * MapSearchListener, adds the marker overlay and popup, and then preselects one category according
 * to mapType. selectPoi highlights the clicked button and runs a nearby search on its label within
 * radius 1000 around centerPoint; the last button starts a LoadingTask instead. The pause, resume
 * and destroy callbacks pass the lifecycle on to the map view, the search and the manager.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pritatra.R;
import com.pritatra.common.task.LoadingTask;
import com.pritatra.net.ApiKeyReader;

public class NewMapActivity extends Activity
{

	/**
	 * Fixed to "2" in onCreate. "2", "3" and "4" preselect the first, second and third button.
	 */
	private String mapType;
	/**
	 * Latitude and longitude in degrees, parsed from the extras. Either one stays 0.0 if its parse
	 * fails.
	 */
	private double longitude;
	private double latitude;
	private BMapManager mapManager;
	MKSearch   search;
	private MapSearchListener searchListener;
    MapView    mapView;
    MapController mapController;
	/**
	 * Stored in microdegrees as ints; for example, latitude 31.234567 becomes 31234567.
	 */
	GeoPoint    centerPoint;
	private LocationData locationData;
	PoiMarkerOverlay poiMarkerOverlay;
    static final String TAG = NewMapActivity.class.getSimpleName();
    /**
     * Filled from poiLayoutIds in the same order, so index i here matches index i of all three
     * icon arrays.
     */
    private RelativeLayout poiLayouts[];
	private ImageView randomButton;
	private String apiKey;
	/**
	 * Eight buttons; poiSelectedIcons, poiIcons and poiDetailIcons are read with the same index
	 * and must keep the same length and order.
	 */
	private int poiLayoutIds[] = {
		R.id.rl_poi_bus, R.id.rl_poi_subway, R.id.rl_poi_school, R.id.rl_poi_house, R.id.rl_poi_hospital, R.id.rl_poi_bank, R.id.rl_poi_shopping, R.id.rl_poi_way
	};
	/**
	 * Set from poiDetailIcons for the category that was last chosen.
	 */
	int selectedMarkerRes;
	NearbyPoiOverlay poiOverlay;
	OverlayItem overlayItem;
	PopupOverlay popupOverlay;
	View popupView;
	TextView popupNameView;
	TextView popupDescView;
	/**
	 * Despite the name, these are applied to every button that is not the chosen one.
	 */
	private int poiSelectedIcons[] = {
		R.drawable.poi_bus_sel, R.drawable.poi_subway_sel, R.drawable.poi_school_sel, R.drawable.poi_house_sel, R.drawable.poi_hospital_sel, R.drawable.poi_bank_sel, R.drawable.poi_shop_sel, R.drawable.poi_way
	};
	/**
	 * Applied to the chosen button, together with the blue text colour.
	 */
	private int poiIcons[] = {
		R.drawable.poi_bus, R.drawable.poi_subway, R.drawable.poi_school, R.drawable.poi_house, R.drawable.poi_hospital, R.drawable.poi_bank, R.drawable.poi_shop, R.drawable.poi_way_sel
	};
	private int poiDetailIcons[] = {
		R.drawable.map_detail_bus_sel, R.drawable.map_detail_subway_sel, R.drawable.map_detail_school_sel, R.drawable.map_detail_house_sel, R.drawable.map_detail_hospital_sel, R.drawable.map_detail_bank_sel, R.drawable.map_detail_shop_sel, R.drawable.map_detail_shop_sel
	};
	/**
	 * Checked together with a non-null popupOverlay before the popup is hidden in onCreate.
	 */
	boolean popupShown;
	private View.OnClickListener poiClickListener;
	

	/**
	 * Measures the view with UNSPECIFIED specs to get its natural size, lays it out at the origin
	 * and returns its drawing cache. The old cache is destroyed first so the view is redrawn at
	 * the new size; a later call on the same view destroys this cache before building the next
	 * one.
	 */
	public static Bitmap captureView(View w)
	{
		w.destroyDrawingCache();
		w.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
		w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
		w.setDrawingCacheEnabled(true);
		Bitmap bitmap = w.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * Walks all buttons and restyles each one. Child 0 of each layout must be an ImageView and
	 * child 1 a TextView. The clicked one turns blue with its poiIcons image, and the rest turn
	 * gray. The label text of the clicked button is the search keyword.
	 */
	final void selectPoi(View view)
	{
		RelativeLayout relativelayout;
		ImageView imageview;
		TextView textview;
		for (int i = 0; i < poiLayouts.length; i++)
		{
			relativelayout = poiLayouts[i];
			imageview = (ImageView)relativelayout.getChildAt(0);
			textview = (TextView)relativelayout.getChildAt(1);
			// The last button is handled differently: choosing it starts LoadingTask with
			// PoiSearchCallback instead of a nearby search.
			if (i == poiLayouts.length - 1)
			{
				if (relativelayout == view)
				{
					selectedMarkerRes = poiDetailIcons[i];
					imageview.setImageResource(poiIcons[i]);
					textview.setTextColor(getResources().getColor(R.color.blue_01));
					LoadingTask task = new LoadingTask(this, 4, new PoiSearchCallback(this));
					task.start();
				} else
				{
					imageview.setImageResource(poiSelectedIcons[i]);
					textview.setTextColor(getResources().getColor(R.color.gray_01));
				}
			} else
			if (relativelayout == view)
			{
				selectedMarkerRes = poiDetailIcons[i];
				imageview.setImageResource(poiIcons[i]);
				textview.setTextColor(getResources().getColor(R.color.blue_01));
				// Keyword is the button label, centred on the passed point with radius 1000;
				// results go to the listener given to search.init.
				search.poiSearchNearBy(textview.getText().toString(), centerPoint, 1000);
			} else
			{
				imageview.setImageResource(poiSelectedIcons[i]);
				textview.setTextColor(getResources().getColor(R.color.gray_01));
			}
		}
	}

	/**
	 * Needs mapView already assigned, since the PopupOverlay is attached to it; onCreate calls it
	 * after the map setup.
	 */
	public void initPopup()
	{
		popupView = getLayoutInflater().inflate(R.layout.custom_popupview, null);
		popupNameView = (TextView)popupView.findViewById(R.id.text_name_tv);
		popupDescView = (TextView)popupView.findViewById(R.id.text_discribe_tv);
		MapPopupClickListener popupclicklistener = new MapPopupClickListener(this);
		popupOverlay = new PopupOverlay(mapView, popupclicklistener);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mapType = "2";
		// Reads the key from the manifest meta-data entry named here and hands it to
		// mapManager.init.
		apiKey = ApiKeyReader.getMetaValue(this, "com.baidu.lbsapi.API_KEY");
		Intent intent = getIntent();
		try
		{
			latitude = Double.parseDouble(intent.getStringExtra("lat"));
			longitude = Double.parseDouble(intent.getStringExtra("lng"));
		}
		catch (NumberFormatException numberformatexception)
		{
			// The toast shows whenever either coordinate fails to parse, and the map then opens
			// around whatever values remain.
			Toast.makeText(this, "\u6570\u636E\u5F02\u5E38", Toast.LENGTH_LONG).show();
			numberformatexception.printStackTrace();
		}
		// Example: lat 39.9 and lng 116.4 give GeoPoint(39900000, 116400000).
		centerPoint = new GeoPoint((int)(1000000D * latitude), (int)(1000000D * longitude));
		poiClickListener = new PoiClickListener(this);
		mapManager = new BMapManager(getApplication());
		// The manager is initialised before setContentView, so it exists before the layout holding
		// the MapView is inflated.
		mapManager.init(apiKey, new BMapInitListener(this));
		setContentView(R.layout.housedetail_map);
		mapView = (MapView)findViewById(R.id.mapView);
		randomButton = (ImageView)findViewById(R.id.btn_random);
		randomButton.setOnClickListener(new RandomClickListener(this));
		mapController = mapView.getController();
		mapController.enableClick(true);
		mapController.setZoom(15F);
		mapView.setBuiltInZoomControls(false);
		mapController.setCenter(centerPoint);
		mapController.setZoomGesturesEnabled(true);
		mapView.setDoubleClickZooming(false);
		search = new MKSearch();
		searchListener = new MapSearchListener(this);
		// The search is bound to the same manager that was initialised above.
		search.init(mapManager, searchListener);
		poiLayouts = new RelativeLayout[poiLayoutIds.length];
		for (int j = 0; j < poiLayoutIds.length; j++)
		{
			poiLayouts[j] = (RelativeLayout)findViewById(poiLayoutIds[j]);
			// All eight buttons share one listener, which tells them apart by the clicked view.
			poiLayouts[j].setOnClickListener(poiClickListener);
		}

		((Button)findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener(this));
		poiMarkerOverlay = new PoiMarkerOverlay(this, mapView);
		locationData = new LocationData();
		locationData.latitude = latitude;
		locationData.longitude = longitude;
		// Accuracy 2.0 is the radius the overlay draws around the marker.
		locationData.accuracy = 2.0F;
		poiMarkerOverlay.setData(locationData);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_geo);
		poiMarkerOverlay.setMarker(drawable);
		mapView.getOverlays().add(poiMarkerOverlay);
		mapView.refresh();
		// Rebuilds the same point as centerPoint from locationData and animates the camera to it.
		com.baidu.platform.comapi.basestruct.GeoPoint geopoint = new com.baidu.platform.comapi.basestruct.GeoPoint((int)(1000000D * locationData.latitude), (int)(1000000D * locationData.longitude));
		mapController.animateTo(geopoint);
		int i = 0;
		// Runs before the branch below because that branch may call hidePop on popupOverlay.
		initPopup();
		// With mapType set to "2" just above, only this first branch runs. It does the same as
		// selectPoi for button 0: it highlights that button and searches its label.
		if (mapType.equals("2"))
		{
			mapView.getOverlays().remove(poiOverlay);
			while (i < poiLayouts.length) 
			{
				RelativeLayout layout = poiLayouts[i];
				ImageView icon = (ImageView)layout.getChildAt(0);
				TextView label = (TextView)layout.getChildAt(1);
				if (layout == poiLayouts[0])
				{
					selectedMarkerRes = poiDetailIcons[i];
					icon.setImageResource(poiIcons[i]);
					label.setTextColor(getResources().getColor(R.color.blue_01));
					search.poiSearchNearBy(label.getText().toString(), centerPoint, 1000);
				} else
				{
					icon.setImageResource(poiSelectedIcons[i]);
					label.setTextColor(getResources().getColor(R.color.gray_01));
				}
				i++;
			}
			if (popupShown && popupOverlay != null)
				popupOverlay.hidePop();
		} else if (mapType.equals("3"))
		{
			mapView.getOverlays().remove(poiOverlay);
			while (i < poiLayouts.length) 
			{
				RelativeLayout layout = poiLayouts[i];
				ImageView icon = (ImageView)layout.getChildAt(0);
				TextView label = (TextView)layout.getChildAt(1);
				if (layout == poiLayouts[1])
				{
					selectedMarkerRes = poiDetailIcons[i];
					icon.setImageResource(poiIcons[i]);
					label.setTextColor(getResources().getColor(R.color.blue_01));
					search.poiSearchNearBy(label.getText().toString(), centerPoint, 1000);
				} else
				{
					icon.setImageResource(poiSelectedIcons[i]);
					label.setTextColor(getResources().getColor(R.color.gray_01));
				}
				i++;
			}
			if (popupShown && popupOverlay != null)
				popupOverlay.hidePop();
		} else
		if (mapType.equals("4"))
		{
			mapView.getOverlays().remove(poiOverlay);
			while (i < poiLayouts.length) 
			{
				RelativeLayout layout = poiLayouts[i];
				ImageView icon = (ImageView)layout.getChildAt(0);
				TextView label = (TextView)layout.getChildAt(1);
				if (layout == poiLayouts[2])
				{
					selectedMarkerRes = poiDetailIcons[i];
					icon.setImageResource(poiIcons[i]);
					label.setTextColor(getResources().getColor(R.color.blue_01));
					search.poiSearchNearBy(label.getText().toString(), centerPoint, 1000);
				} else
				{
					icon.setImageResource(poiSelectedIcons[i]);
					label.setTextColor(getResources().getColor(R.color.gray_01));
				}
				i++;
			}
			if (popupShown && popupOverlay != null)
				popupOverlay.hidePop();
		}
		Log.e(TAG, "onCreate");
	}

	/**
	 * Tears down in reverse order of setup, so the manager that the view and the search were built
	 * on goes last.
	 */
	protected void onDestroy()
	{
		mapView.destroy();
		search.destory();
		mapManager.destroy();
		super.onDestroy();
	}

	/**
	 * Forwards the pause to the MapView before the activity's own handling.
	 */
	protected void onPause()
	{
		mapView.onPause();
		super.onPause();
	}



	protected void onResume()
	{
		// Resumes the MapView so it redraws after the activity returns.
		mapView.onResume();
		super.onResume();
	}

}
