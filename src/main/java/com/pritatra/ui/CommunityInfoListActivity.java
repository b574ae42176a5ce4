/*
 * Shows one category's information items as a paged list that refreshes from both ends. onCreate
 * reads InfoTypeId, InfoTypeName and Flg from the intent, sets up the list over items and requests
 * page pageNum. requestPage posts AppConfig.projectId, the category id, the current page and a
 * page size of 10, picking the API code by flag. It always tags the reply INFO_LIST. onResponse
 * ends the refresh state and appends each returned item to items; on failure it steps pageNum back
 * by one while it is above zero.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.CommunityInfoListAdapter;
import com.pritatra.config.AppConfig;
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
 * @ClassName: CommunityInfoListActivity
 * @Description: 信息列表*
 * 
 */
public class CommunityInfoListActivity extends Activity implements ResponseListener {

	/** 打印LOG时使用的标记 */
	private static final String logTag = CommunityInfoListActivity.class.getCanonicalName();

	/** 标题栏后退按钮* */
	private Button backButton;

	/** 上拉下拉刷新控件* */
	private PullToRefreshListView pullListView;

	/** 数据适配器* */
	CommunityInfoListAdapter adapter;

	/** 数据列表* */
	private ListView listView;

	/** 标题文字 */
	String infoTypeName;

	/** 信息类别ID* */
	private String infoTypeId;

	/** 标题操作条* */
	private TextView titleView;

	/** 列表项数据* */
	List items = new ArrayList();

	/** 页编号* */
	int pageNum = 0;

	/** 标志* */
	private int flag;

	/******************************************************************** 请求 ************************************************************************/
	/**
	 * 执行网络请求
	 * 
	 * @param params
	 * @param aciTag
	 * @param isShowProgressDialog
	 */
	private void executeHttp(String params, String aciTag, boolean isShowProgressDialog) {
		// The caller decides whether a progress dialog is shown; the reply comes back to
		// onResponse under aciTag.
		new HttpAsyncTask(params, this, aciTag, this, isShowProgressDialog).execute();
	}

	/**
	 * 请求一页数据*
	 */
	final void requestPage(boolean isShowProgressDialog) {

		String params = "";

		// 用于向服务器传送数据的JSONObject
		JSONObject postObj_Page = new JSONObject();

		try {
			// 设置项目ID
			postObj_Page.put("ProjectId", AppConfig.projectId);
			// 设置信息类别
			postObj_Page.put("InfoType", infoTypeId);
			// 设置当前页码
			postObj_Page.put("CurPageNum", pageNum + "");
			// 设置页面大小
			postObj_Page.put("PageSize", "10");
		}
		catch (Exception e) {

		}

		// flag 0 builds the request with the literal code "72300037" and flag 1 with INFO_LIST.
		// Both use the INFO_LIST tag, so onResponse handles them the same way. Any other flag
		// sends nothing.
		switch (flag) {
		case 0:
			// 生成请求实体
			params = RequestBuilder.build(this, "72300037", postObj_Page);
			executeHttp(params, ApiCodes.INFO_LIST, isShowProgressDialog);
			break;
		case 1:
			// 生成请求实体
			params = RequestBuilder.build(this, ApiCodes.INFO_LIST, postObj_Page);
			executeHttp(params, ApiCodes.INFO_LIST, isShowProgressDialog);
			break;

		default:
			break;
		}

	}

	/**
	 * 为ListView设置适配器*
	 */
	public void setupList() {
		// Must run before any reply arrives, because onResponse calls notifyDataSetChanged on
		// adapter without a null check.
		listView = pullListView.getRefreshableView();
		adapter = new CommunityInfoListAdapter(items, this);
		listView.setAdapter(adapter);
	}

	/**
	 * 服务器返回请求结果分析*
	 */
	@Override
	public void onResponse(String result, String tag) {
		boolean b = tag.equals(ApiCodes.INFO_LIST);
		JSONObject jsonObject;
		if (b) {
			// 结束上拉下拉刷新状态
			pullListView.onRefreshComplete();
			// onRefreshComplete has already run above, so the refresh indicator stops even when
			// parsing fails.
			try {
				jsonObject = new JSONObject(result);
				// 成功
				if (jsonObject.getString("errorCode").equals("000000")) {

					JSONArray jsonArray = new JSONArray(jsonObject.getString("returnObj"));

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject object = (JSONObject) jsonArray.opt(i);

						// 创建信息实体
						Map infoType = new HashMap();

						// 信息ID
						infoType.put("InfoId", object.getString("InfoId"));
						// 信息标题
						infoType.put("InfoTtitle", object.getString("InfoTtitle"));
						// 添加时间
						infoType.put("PublishDate", object.getString("PublishDate"));
						// URL
						infoType.put("URL", object.getString("URL"));
						// 位置
						infoType.put("RowNumber", object.getString("RowNumber"));

						// Items are appended, so pages build up in the order they arrive; nothing
						// here clears items.
						items.add(infoType);

					}

					adapter.notifyDataSetChanged();
				}
				else {
					// 失败
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
					// Steps the page number back by one, e.g. 3 to 2, and never below 0, so the
					// same page is asked for again next time.
					if (pageNum > 0) {
						pageNum--;
					}
				}
			}
			catch (JSONException e) {
				// On a parse error, the page is stepped back only when the raw text lacks the
				// quoted success code. A broken reply without it lowers pageNum, but a success
				// reply that failed while its items were read does not.
				if (pageNum > 0 && !result.contains("\"000000\"")) {
					pageNum--;
				}
				e.printStackTrace();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_info_list);

		// 获取绑定传递过来的数据

		infoTypeId = getIntent().getStringExtra("InfoTypeId");

		infoTypeName = getIntent().getStringExtra("InfoTypeName");

		// Flg defaults to 1 when absent, which selects the INFO_LIST request in requestPage.
		flag = getIntent().getIntExtra("Flg", 1);

		// 设置标题栏文字
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(infoTypeName);

		// 标题栏后退按钮
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		pullListView = (PullToRefreshListView) findViewById(R.id.listview_community_info);
		// Mode.BOTH enables both pull-down and pull-up refresh; each triggers the
		// InfoListRefreshListener built with this activity.
		pullListView.setMode(Mode.BOTH);
		pullListView.setOnItemClickListener(itemClickListener);
		pullListView.setOnRefreshListener(new InfoListRefreshListener(this));

		// 初始化ListView
		setupList();

		// 请求第一页数据
		requestPage(true);
	}

	/**
	 * 点击事件写在这里*
	 */
	private AdapterView.OnItemClickListener itemClickListener = new InfoListItemClickListener(this);

}
