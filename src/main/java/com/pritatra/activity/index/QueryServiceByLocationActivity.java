/*
 * Lets a user who is not logged in pick a community. onCreate reads the city from the device's
 * last known location, shows it, and posts it as area_name to the service-by-location endpoint.
 * Each returned service becomes a tappable row. A tap posts a sticky CHANGE_SERVICEID_NOT_LOGIN
 * event carrying the service id, the name and the name's pinyin, then closes the page. The
 * change-city button instead opens RegisterQueryCityActivity with from set to 2. The page
 * registers itself with ActivityManager for its lifetime.
 */
package com.pritatra.activity.index;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.register.RegisterQueryCityActivity;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.Contants;
import com.pritatra.util.LogUtils;
import com.pritatra.util.PinyinUtil;

import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

/**
 * 未登录时选择小区：列出定位城市的小区，也可切换城市（城市→小区页选中后关闭本页）
 */
public class QueryServiceByLocationActivity extends BaseActivity {

    private LinearLayout llServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        setContentView(R.layout.activity_query_service_by_location);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_title)).setText("选择小区");
        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llServices = findViewById(R.id.ll_services);
        String city = locatedCity();
        TextView tvCity = findViewById(R.id.tv_city);
        // An empty city is shown as 全部城市, but the same empty string is still sent as area_name.
        tvCity.setText(TextUtils.isEmpty(city) ? "全部城市" : city);
        findViewById(R.id.tv_change_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), RegisterQueryCityActivity.class).putExtra("from", 2));
            }
        });
        requestServices(city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from ActivityManager, pairing the putActivity call in onCreate.
        ActivityManager.getInstance().delActivity2(this);
    }

    /**
     * The city of the last known position, or "" when there is none.
     */
    private String locatedCity() {
        // Tries each provider in turn and returns the locality of the first whose last fix
        // reverse-geocodes to an address with a locality. Providers with no fix, or with no usable
        // address, are skipped.
        try {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && Geocoder.isPresent()) {
                    // Only one address is requested because only the first is read.
                    List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        return addresses.get(0).getLocality();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("QueryServiceByLocation", "定位失败:" + e);
        }
        return "";
    }

    /**
     * The city is sent in a JSON body, and the reply is expected to list services under dataList.
     */
    private void requestServices(String city) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("area_name", city);
        params.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + Contants.QUERY_SERVICE_BY_LOCATION, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject result) {
                JSONArray list = result.getJSONArray("dataList");
                // The empty view shows when dataList is missing or empty. Rows are appended
                // without clearing llServices, so each call adds to what is already shown.
                findViewById(R.id.tv_empty).setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                for (int i = 0; list != null && i < list.size(); i++) {
                    // Final so the row's listener reads this entry's id and name when tapped.
                    final JSONObject service = list.getJSONObject(i);
                    TextView row = (TextView) LayoutInflater.from(llServices.getContext()).inflate(R.layout.item_rv_query_xiaoqu_by_location, llServices, false);
                    row.setText(service.getString("service_name"));
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = service.getString("service_name");
                            // Posted sticky, so a subscriber that registers after this page
                            // finishes still receives the choice.
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.CHANGE_SERVICEID_NOT_LOGIN)
                                    .setXiaoQu(new ObjXiaoQu(service.getString("service_id"), name, PinyinUtil.getPingYin(name))));
                            finish();
                        }
                    });
                    llServices.addView(row);
                }
            }
        });
    }
}
