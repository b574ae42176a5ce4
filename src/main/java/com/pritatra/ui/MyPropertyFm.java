/*
 * Fragment showing the steward assigned to the current project and room, plus a list of service
 * phone numbers. Each onResume sends MY_STEWARD with AppConfig.projectId and roomId, so the data
 * reloads whenever the fragment comes back into view. onHttpResult copies the first "MySteward"
 * entry into the package-private String fields, builds a TelListAdapter from every "ServiceTel"
 * entry, loads the steward photo and then posts message 7 to a PropertyHandler built with this
 * fragment. No method here writes the name, project or service fields into their TextViews; only
 * the photo and phone list are set directly.
 */
package com.pritatra.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritatra.R;
import com.pritatra.adapter.TelListAdapter;
import com.pritatra.config.AppConfig;
import com.pritatra.entity.ServiceTelInfoEntity;
import com.pritatra.helper.ScreenHelper;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;
import com.pritatra.utils.ImageLoaderUtils;
import com.pritatra.widget.MyListView;
import com.pritatra.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPropertyFm extends Fragment implements ResponseListener {

	String stewardName = "";
	String projectName = "";
	String serviceScope = "";
	String serviceTerm = "";
	String telNo = "";
	private String stewardPic = "";// 管家holder 图片
	String stewardType = "";

	private String serviceTel = "";
	private String serviceTelType = "";// 管家电话type
	private String telPic = "";// 管家电话图片

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private int[] screenSize;
	// 头像图片宽高
	private int photoSize;
	private TelListAdapter adapter;
	RoundImageView photoView;
	TextView nameView;
	TextView identityView;
	TextView communityView;
	TextView serviceRangeView;
	TextView serviceYearsView;
	TextView selfNoView;
	LinearLayout serviceYearsLayout;
	TextView yearView;
	private MyListView telList;
	private ArrayList telEntities;
	private LinearLayout bottomLayout;

	public MyPropertyFm() {
	}

	/**
	 * Created with this fragment so its messages can reach the fragment's fields and views.
	 */
	private Handler handler = new PropertyHandler(this);
	private View.OnClickListener bottomClickListener = new PropertyBottomClickListener(this);

	/*
	 * 请求 物业
	 */
	private void requestSteward() {
		JSONObject json = new JSONObject();
		try {
			json.put("ProjectId", AppConfig.projectId);
			json.put("RoomId", AppConfig.roomId);
		} catch (Exception e) {
		}

		startHttpTask(RequestBuilder.build(getActivity(), ApiCodes.MY_STEWARD, json),
				ApiCodes.MY_STEWARD);
	}

	private void startHttpTask(String url, String apicode) {
		// getActivity() is the context. The call comes from onResume, when the fragment is
		// attached.
		new HttpAsyncTask(url, this, apicode, getActivity(), true).execute();
	}

	@Override
	public void onHttpResult(String result, String apiCode) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.getString("errorCode").equals("000000")) {
				// returnObj is turned into text and parsed again, which works whether the server
				// sends an object or a JSON string holding one.
				JSONObject jsonobject = new JSONObject(json.opt("returnObj")
						.toString());
				JSONArray jsonArray = (JSONArray) jsonobject.opt("MySteward");
				// MySteward集合，只取第一个值
				for (int i = 0; i < 1; i++) {
					JSONObject mjsonobject = (JSONObject) jsonArray.opt(i);
					if (mjsonobject != null) {
						stewardName = mjsonobject.optString("UserName");
						projectName = mjsonobject.optString("ProjectName");
						serviceScope = mjsonobject.optString("ServiceScope");
						serviceTerm = mjsonobject.optString("ServiceTerm");
						telNo = mjsonobject.optString("TelNo");
						stewardPic = mjsonobject.optString("Pic");
						stewardType = mjsonobject.optString("StewardType");
					}
				}
				// serviceTel集合
				JSONArray jsonArray2 = (JSONArray) jsonobject
						.opt("ServiceTel");
				// Rebuilt on every reply, so repeated onResume calls replace the phone list
				// instead of appending to it.
				telEntities = new ArrayList();
				for (int i = 0; i < jsonArray2.length(); i++) {
					ServiceTelInfoEntity entity = new ServiceTelInfoEntity();
					JSONObject mjsonobject = (JSONObject) jsonArray2.opt(i);
					// getString throws on a missing key. The catch below then shows
					// R.string.error, and the list keeps its previous adapter for that reply.
					serviceTelType = mjsonobject.getString("ServiceTelType");
					serviceTel = mjsonobject.getString("ServiceTel");
					telPic = mjsonobject.getString("Pic");
					entity.setServiceTelType(serviceTelType);
					entity.setServiceTel(serviceTel);
					entity.setPicUrl(telPic);
					telEntities.add(entity);
				}
				adapter = new TelListAdapter(getActivity(), telEntities);
				telList.setAdapter(adapter);

				// 设置物业holder信息
				imageLoader.displayImage(stewardPic, photoView,
						displayOptions);
				// Sent after the fields above are assigned, so the handler sees this reply's
				// values.
				handler.sendEmptyMessage(7);

			} else {
				Toast.makeText(getActivity(), json.getString("errorMessage"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// The catch is broad: JSON errors, failed casts and a missing "MySteward" or
			// "ServiceTel" array all end in the same error toast.
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fm_myproperty, container, false);

		imageLoader = ImageLoaderUtils.getImageLoader(getActivity());
		displayOptions = ImageLoaderUtils.getDisplayOptions();
		screenSize = ScreenHelper.getScreenSize(getActivity());
		// Scales 180 px at a 1080 px screen width to the real width; e.g. 720 gives 720 * 180 /
		// 1080 = 120. Multiplying before dividing keeps integer precision.
		photoSize = screenSize[0] * 180 / 1080;
		photoView = (RoundImageView) rootView.findViewById(R.id.wdgj_photo);
		nameView = (TextView) rootView.findViewById(R.id.wdgj_name);
		identityView = (TextView) rootView.findViewById(R.id.wdgj_identity);
		communityView = (TextView) rootView.findViewById(R.id.wdgj_xiaoqu);
		serviceRangeView = (TextView) rootView
				.findViewById(R.id.wdgj_serviceRange);
		serviceYearsView = (TextView) rootView
				.findViewById(R.id.wdgj_serviceYears);
		yearView = (TextView) rootView.findViewById(R.id.fm_myproperty_year);
		telList = (MyListView) rootView.findViewById(R.id.fm_myproperty_listview);
		selfNoView = (TextView) rootView.findViewById(R.id.wdgj_selfNo);
		bottomLayout = (LinearLayout) rootView
				.findViewById(R.id.myproperty_bottom_layout);
		// 选举届数年LinearLayout
		serviceYearsLayout = (LinearLayout) rootView
				.findViewById(R.id.wdgj_serviceYears_layout);
		// PropertyBottomClickListener handles taps anywhere on the bottom layout.
		bottomLayout.setOnClickListener(bottomClickListener);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		requestSteward();
		// Runs on every resume, right after the request is started and before its reply arrives;
		// the phone list is not focusable.
		telList.setFocusable(false);
	}

}
