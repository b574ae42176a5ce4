/*
 * Shows the information categories in a grid. onCreate binds the grid and title bar, then
 * loadInfoTypes sends INFO_TYPE_LIST with an empty body. onResponse appends a map with picture,
 * name and id for each category to infoTypes. It creates the adapter on the first success and only
 * notifies it on later ones. Grid item taps go to an InfoTypeItemClickListener built with this
 * activity.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.CommunityInfoTypeAdapter;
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

/**
 * @ClassName: CommunityInfoActivity
 * @Description: 小区资讯:信息分类*
 * 
 */
public class CommunityInfoActivity extends Activity implements ResponseListener {
	/** 数据适配器* */
	private CommunityInfoTypeAdapter adapter;

	/** 网格布局控件 */
	private GridView gridView;

	/** 标题栏后退按钮* */
	private Button backButton;

	/** 标题栏标题 **/
	private TextView titleView;

	/** 信息类别 **/
	List infoTypes = new ArrayList();

	/**
	 * 请求信息类别*
	 */
	private void loadInfoTypes() {
		// No fields are needed for this request, so the body argument is an empty string.
		String params = RequestBuilder.build(this, ApiCodes.INFO_TYPE_LIST, "");
		executeHttp(params, ApiCodes.INFO_TYPE_LIST);
	}

	/**
	 * 执行网络请求
	 * 
	 * @param params
	 * @param aciTag
	 */
	private void executeHttp(String params, String aciTag) {
		new HttpAsyncTask(params, this, aciTag, this, true).execute();
	}

	@Override
	public void onResponse(String result, String tag) {
		boolean b = tag.equals(ApiCodes.INFO_TYPE_LIST);
		JSONObject jsonObject;
		if (b) {
			try {
				jsonObject = new JSONObject(result);
				if (jsonObject.getString("errorCode").equals("000000")) {
					// Here returnObj is the array itself, unlike the arrears and preview replies,
					// which nest a SearchData array.
					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject) jsonArray.opt(i);
						Map infoType = new HashMap();
						infoType.put("InfoTypePic", object.getString("InfoTypePic"));
						infoType.put("InfoTypeName", object.getString("InfoTypeName"));
						infoType.put("InfoTypeId", object.getString("InfoTypeId"));
						// Entries are appended, so a second successful reply adds to the existing
						// list instead of replacing it.
						infoTypes.add(infoType);
					}

					// The first success creates the adapter over infoTypes; later successes only
					// tell it that the data changed.
					if (adapter == null) {
						// 初始化数据适配器
						adapter = new CommunityInfoTypeAdapter(this, infoTypes);
						gridView.setAdapter(adapter);
					}
					else {
						adapter.notifyDataSetChanged();
					}
				}
				else {
					// 失败
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_info);
		gridView = (GridView) findViewById(R.id.gridview_community_info);
		// itemClickListener is an instance field set when the activity object is built, so it is
		// already assigned here even though it is declared further down.
		gridView.setOnItemClickListener(itemClickListener);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.fmCommunity_text5));

		// 标题栏后退按钮
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		// 请求信息类别
		loadInfoTypes();
	}

	/**
	 * 项条目点击事件监听器*
	 */
	private AdapterView.OnItemClickListener itemClickListener = new InfoTypeItemClickListener(this);

}
