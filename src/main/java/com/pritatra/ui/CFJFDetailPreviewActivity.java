/*
 * Shows the prepaid account balances for one project and room. onCreate reads the intent extras,
 * fills the project name, room number and address views, and then calls requestPreview.
 * requestPreview posts the user, project and room ids under PREVIEW_QUERY. onResponse turns each
 * SearchData entry into an entity with an account name and a balance, makes contentLayout visible
 * and gives the list a new adapter.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.CFJFDetailPreviewAdapter;
import com.pritatra.entity.CFJFDetailPreviewEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CFJFDetailPreviewActivity
 * @Description: 预缴费明细
 * 
 */
public class CFJFDetailPreviewActivity extends Activity implements ResponseListener {

	// 标题栏标题
	private TextView titleView;

	// 用户ID
	private String userId;

	// 项目名称
	private String projectName;

	// 项目ID
	private String projectId;

	// 项目地址
	private String projectAddress;

	// 房间号
	private String roomNumber;

	// 房间ID
	private String roomId;

	// 项目名称记录
	private TextView projectNameView;

	// 房间号记录
	private TextView roomNumberView;

	// 工程地址记录
	private TextView addressView;

	// 预缴费款项记录
	private ListView listView;

	// 内容
	private LinearLayout contentLayout;

	// 预缴费款项数据
	private ArrayList previews;
	/**
	 * Entity being built in onResponse's loop; each pass assigns a new object.
	 */
	private CFJFDetailPreviewEntity currentEntity;

	// 标题栏后退按钮
	private Button backButton;

	/**
	 * 请求预缴费款项*
	 */
	private void requestPreview() {

		// 用于向服务器传送数据的JSONObject
		JSONObject obj = new JSONObject();

		// Any exception from building the body is swallowed, and the request is sent anyway.
		try {
			// 设置用户ID
			obj.put("UserId", userId);
			// 设置项目ID
			obj.put("ProjectId", projectId);
			// 设置房间号ID
			obj.put("RoomId", roomId);

		}
		catch (Exception e) {

		}

		String params = RequestBuilder.build(this, ApiCodes.PREVIEW_QUERY, obj);

		// The API code also serves as the response tag that onResponse checks.
		executeHttp(params, ApiCodes.PREVIEW_QUERY);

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

	/**
	 * 读传过来的数据*
	 */
	public void readIntentExtras() {

		// A missing extra leaves its field null, and the matching header view then shows no text.
		projectName = getIntent().getStringExtra("projectName");

		projectId = getIntent().getStringExtra("projectId");

		projectAddress = getIntent().getStringExtra("projectAddress");

		roomNumber = getIntent().getStringExtra("roomNumber");

		roomId = getIntent().getStringExtra("roomId");

		userId = getIntent().getStringExtra("userId");

	}

	@Override
	public void onResponse(String result, String tag) {
		// 标识符
		boolean b = tag.equals(ApiCodes.PREVIEW_QUERY);
		try {
			if (b) {
				// 实例化一个JSONObject对象
				JSONObject jsonObject = null;
				jsonObject = new JSONObject(result);
				// 成功
				if (jsonObject.getString("errorCode").equals("000000")) {
					JSONObject obj = new JSONObject(jsonObject.getString("returnObj"));

					JSONArray jsonArray = new JSONArray(obj.getString("SearchData"));

					// A new list is made for each successful reply, so results replace the earlier
					// ones instead of being appended.
					previews = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject object = (JSONObject) jsonArray.opt(i);

						// " 元" is appended to the balance here, so "100.00" becomes "100.00 元" and
						// the adapter shows the text as it is.
						currentEntity = new CFJFDetailPreviewEntity();

						// 账户名称
						currentEntity.setAccountName(object.getString("accountname"));

						// 账户金额
						currentEntity.setBalance(object.getString("accountbalance") + " 元");

						previews.add(currentEntity);

					}

				}
				else {
					// 失败
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
				// Runs after both success and server error, so the content becomes visible either
				// way; after an error, previews keeps its earlier value.
				contentLayout.setVisibility(View.VISIBLE);
				listView.setAdapter(new CFJFDetailPreviewAdapter(this, previews));
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_cfjf_detail_preview);

		contentLayout = (LinearLayout) findViewById(R.id.activity_community_cfjf_detail_preview_ll);
		// 标题栏标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("预缴费明细");

		// Extras are read before the header views are filled and before requestPreview sends the
		// ids.
		readIntentExtras();

		// 项目名称记录
		projectNameView = (TextView) findViewById(R.id.activity_community_cfjf_detail_preview_tv_01);
		// 房间号记录
		roomNumberView = (TextView) findViewById(R.id.activity_community_cfjf_detail_preview_tv_02);
		// 工程地址记录
		addressView = (TextView) findViewById(R.id.activity_community_cfjf_detail_preview_tv_03);
		// 设置项目名称
		projectNameView.setText(projectName);
		// 设置房间号
		roomNumberView.setText(roomNumber);
		// 设置地址
		addressView.setText(projectAddress);

		// 预缴费款项列表
		listView = (ListView) findViewById(R.id.activity_community_cfjf_detail_preview_lv);

		// 标题栏后退按钮
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		// 向服务器发送预缴费款项请求
		requestPreview();
	}
}
