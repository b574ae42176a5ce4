/*
 * Paged list of houses for the current city, shown in a pull-to-refresh list. Each request asks
 * for page pageNum with ten rows, and each successful reply appends its rows to houseList, which
 * stays in the fragment when its view is rebuilt. A "refresh" broadcast receiver is registered
 * when the view is created and removed in onDestroyView. The refresh, item-click and broadcast
 * listeners all receive the fragment itself. On a failed reply pageNum is stepped back so the same
 * page can be requested again.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.HouseListAdapter;
import com.pritatra.entity.CompleteHouseEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmComplete extends Fragment implements View.OnClickListener, ResponseListener {

	private static final String TAG = FmComplete.class.getCanonicalName();

	/**
	 * Shared by the adapter and the response handler; rows are only ever added here. It is
	 * package-private, so other classes in com.pritatra.ui can reach it.
	 */
	List houseList = new ArrayList();

	private PullToRefreshListView refreshListView;
	private ListView listView;
	HouseListAdapter houseAdapter;

	private AdapterView.OnItemClickListener itemClickListener = new HouseItemClickListener(this);

	private BroadcastReceiver receiver;

	/**
	 * Zero-based by default, as an int field starts at 0. Package-private, so classes in this
	 * package can move it before calling requestHouses.
	 */
	int pageNum;

	/**
	 * Posts CityId, the current page number and a fixed page size of 10, all as strings. Any
	 * exception while filling the parameters is ignored and the request is sent anyway.
	 */
	final void requestHouses() {
		JSONObject param = new JSONObject();
		try {
			param.put("CityId", AppConfig.cityId);
			param.put("CurPageNum", pageNum + "");
			param.put("PageSize", "10");
		} catch (Exception e) {

		}
		String url = RequestBuilder.build(getActivity(), ApiCodes.HOUSE_LIST, param);
		requestData(url, ApiCodes.HOUSE_LIST);
	}

	private void requestData(String url, String requestId) {
		HttpAsyncTask task = new HttpAsyncTask(url, this, requestId, getActivity(), false);
		task.execute();
	}

	/** 初始化完成房界面 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_complete, container, false);

		refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview_complete);
		// 设置刷新模式 同时上拉和下拉
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnItemClickListener(itemClickListener);

		listView = refreshListView.getRefreshableView();
		// When the view is rebuilt, the adapter kept from earlier is attached again so the rows
		// already loaded reappear at once.
		if (houseAdapter != null) {
			listView.setAdapter(houseAdapter);
		}
		refreshListView.setOnRefreshListener(new HouseRefreshListener(this));

		// Every view creation requests the current page.
		requestHouses();

		IntentFilter filter = new IntentFilter();

		// Registered on the host activity; onDestroyView unregisters it, so each registration here
		// is matched by one removal there.
		filter.addAction("refresh");
		receiver = new RefreshBroadcastReceiver(this);
		getActivity().registerReceiver(receiver, filter);

		return view;
	}

	@Override
	public void onResponse(String resultData, String requestCode) {
		// Replies with any other request code are ignored.
		if (requestCode.equals(ApiCodes.HOUSE_LIST)) {
			// 停止刷新
			refreshListView.onRefreshComplete();
			try {
				JSONObject jObj = new JSONObject(resultData);

				if (jObj.getString("errorCode").equals("000000")) {
					JSONArray jArray = new JSONArray(jObj.getString("returnObj"));
					// Rows are appended, never replaced. A missing field throws and ends the loop,
					// and rows already added stay in the list; the catch block notifies the adapter.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject tempObj = (JSONObject) jArray.opt(i);

						CompleteHouseEntity qEntity = new CompleteHouseEntity();

						qEntity.setPubishId(tempObj.getString("PubishId"));
						qEntity.setTtitle(tempObj.getString("Ttitle"));
						qEntity.setPrice(tempObj.getString("Price"));
						qEntity.setPics(tempObj.getString("Pics"));
						qEntity.setType(tempObj.getString("Type"));
						qEntity.setHouseType(tempObj.getString("HouseType"));
						qEntity.setRowNumber(tempObj.getString("RowNumber"));
						qEntity.setTagName1(tempObj.getString("TagName1"));
						qEntity.setTagName2(tempObj.getString("TagName2"));
						qEntity.setTagName3(tempObj.getString("TagName3"));
						houseList.add(qEntity);
					}
					// The adapter is created on the first successful reply; later replies only
					// notify it, because it already holds houseList.
					if (houseAdapter != null) {
						houseAdapter.notifyDataSetChanged();
					} else {
						houseAdapter = new HouseListAdapter(houseList, getActivity());
						listView.setAdapter(houseAdapter);
					}
				} else {
					Toast.makeText(getActivity(), jObj.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					// Steps back one page on a server error, for example from 3 to 2, so the next
					// request asks for the same page again; page 0 stays at 0.
					if (pageNum > 0) {
						pageNum--;
					}
				}
			} catch (JSONException e) {
				// If the raw text holds the success code, the failure happened while reading rows,
				// so the page counts as loaded and pageNum is kept.
				if (pageNum > 0 && !resultData.contains("\"000000\"")) {
					pageNum--;
				}
				e.printStackTrace();
				if (houseAdapter != null) {
					houseAdapter.notifyDataSetChanged();
				}
				Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 点击事件 */
	public void onClick(View v) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Cleared after unregistering, so a second call does nothing.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Writes a fixed marker to standard output each time the fragment starts.
		System.out.println("AAAAAAAAAA____onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
