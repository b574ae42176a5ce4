/*
 * Lists the user's messages in a pull-to-refresh list, ten per page, with pageNum as the page
 * counter. requestMessageList sends the user, project and page number. onHttpResult turns each
 * returned row into a map of string fields and appends it to messageList, the same list the
 * adapter was built on, so notifyDataSetChanged is enough to show new rows. On an error reply
 * pageNum steps back one so the same page can be asked for again. When a child screen returns
 * RESULT_OK, onActivityResult sets "ReadFlag" to "1" on the row whose "MessageId" equals
 * selectedMessageId.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pritatra.R;
import com.pritatra.adapter.MessageListAdapter;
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

public class MyMessageListActivity extends Activity implements
		ResponseListener {

	private PullToRefreshListView refreshListView;
	MessageListAdapter adapter;
	private Button backButton;
	private TextView titleView;
	private ListView listView;

	/**
	 * Shared with the adapter by reference. Rows are only appended or replaced in place here and
	 * are never cleared, so refreshes add to what is already shown.
	 */
	List messageList = new ArrayList(); //适配器數據源
	int pageNum = 0; // 网络请求页码
	String selectedMessageId = "";

	/*
	 * item点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MessageListItemClickListener(
			this);

	private static final String TAG = MyMessageListActivity.class.getCanonicalName();

	private void startHttpTask(String url, String apicode, boolean showDialog) {
		new HttpAsyncTask(url, this, apicode, this, showDialog).execute();
	}

	/*
	 * 請求消息列表
	 */
	final void requestMessageList(boolean showDialog) {
		JSONObject json = new JSONObject();
		try {
			json.put("UserId", AppConfig.userId);
			json.put("ProjectId", AppConfig.projectId);
			// Both paging values are sent as strings, e.g. pageNum 2 becomes "2".
			json.put("CurPageNum", pageNum + "");
			json.put("PageSize", "10");
		} catch (Exception e) {
		}

		startHttpTask(RequestBuilder.build(this, ApiCodes.MESSAGE_LIST, json),
				ApiCodes.MESSAGE_LIST, showDialog);
	}

	/*
	 * 加載消息列表
	 */
	public void initListView() {
		// The adapter goes on the inner ListView that PullToRefreshListView wraps, not on the
		// wrapper itself.
		listView = refreshListView.getRefreshableView();
		adapter = new MessageListAdapter(messageList, MyMessageListActivity.this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onHttpResult(String result, String apiCode) {
		if (apiCode.equals(ApiCodes.MESSAGE_LIST)) {
			// Called before parsing so the pull indicator stops on every MESSAGE_LIST reply,
			// including failed ones.
			refreshListView.onRefreshComplete();
			JSONObject json;
			try {
				json = new JSONObject(result);
				if (json.getString("errorCode").equals("000000")) {
					JSONArray jsonArray = new JSONArray(json
							.getString("returnObj"));
					// An empty page adds no rows and leaves pageNum unchanged.
					if (jsonArray.length() == 0) {
						Toast.makeText(MyMessageListActivity.this, "没有新的消息",
								Toast.LENGTH_SHORT).show();
					} else{
						for (int i = 0; i < jsonArray.length(); i++) {
							// A missing field throws mid-page: rows added before it stay in the
							// list, and the catch block notifies the adapter.
							JSONObject mjsonobject = (JSONObject) jsonArray
									.opt(i);
							Map map = new HashMap();
							map.put("MessageId",
									mjsonobject.getString("MessageId"));
							map.put("MessageTitle",
									mjsonobject.getString("MessageTitle"));
							map.put("MessageDate",
									mjsonobject.getString("MessageDate"));
							map.put("ReadFlag",
									mjsonobject.getString("ReadFlag"));
							map.put("RowNumber",
									mjsonobject.getString("RowNumber"));
							messageList.add(map);
						}

						adapter.notifyDataSetChanged();
					}

				} else {
					Toast.makeText(this, json.getString("errorMessage"),
							Toast.LENGTH_SHORT).show();
					// Guarded so pageNum never drops below 0; e.g. a failed request for page 3
					// leaves pageNum at 2, while a failure on page 0 keeps it at 0.
					if (pageNum > 0) {
						pageNum--;
					}
				}
			} catch (JSONException e) {
				// Steps back only when the raw body lacks the "000000" string, so a parse failure
				// inside a successful reply keeps the page, since some of its rows may already be
				// in messageList.
				if (pageNum > 0 && !result.contains("\"000000\"")) {
					pageNum--;
				}
				e.printStackTrace();
				// Needed because rows added before the exception are already in messageList.
				adapter.notifyDataSetChanged();
				Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; requestCode and data are not read, so any child returning
		// RESULT_OK triggers the read mark.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Log.v(TAG, resultCode+"");
			for (int i = 0; i < messageList.size(); i++) {
				Map map = (Map<String, String>) messageList.get(i);
				// Matches on "MessageId" only, and stops at the first
				// matching row.
				if (selectedMessageId.equals(map.get("MessageId"))) {
					map.remove("ReadFlag");
					map.put("ReadFlag", "1");
					// The map was changed in place, so set stores the same object back; the row
					// redraws on the notify below.
					messageList.set(i, map);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage_list);

		// 标题栏
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.myMessageListTitle));

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		//初始化 PullToRefreshListView
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview_mymessage_list);
		// Mode.BOTH enables pulls from the top and from the bottom; MessageListRefreshListener
		// decides what each pull requests.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnItemClickListener(itemClickListener);
		refreshListView
				.setOnRefreshListener(new MessageListRefreshListener(this));

		initListView();
		// The first load passes true for showDialog.
		requestMessageList(true);
	}

}
