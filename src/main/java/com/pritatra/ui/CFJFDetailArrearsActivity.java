/*
 * Lists a room's unpaid fee records, grouped by account period, and starts payment for them.
 * onCreate reads the intent extras and binds the views, then sends the query request. onResponse
 * parses the records into arrearsRecords. groupByPeriod turns them into the parallel groups and
 * children lists for the expandable list, and the group totals are summed into total.
 * sendRequest(payCode) sends every record's id and name together with total, so it depends on a
 * successful query having filled both. The payment reply's returnObj goes to an external call, and
 * onActivityResult reports the result delivered under request code 10. Replies are routed by a tag
 * that is the request code written as text.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatra.R;
import com.pritatra.adapter.CFJFDetailArrearsAdapter;
import com.pritatra.entity.CFJFDetailArrearsEntity;
import com.pritatra.entity.CFJFDetailArrearsGroupEntity;
import com.pritatra.net.ApiCodes;
import com.pritatra.net.HttpAsyncTask;
import com.pritatra.net.RequestBuilder;
import com.pritatra.net.ResponseListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CFJFDetailArrearsActivity
 * @Description: 待缴费明细
 * 
 */
public class CFJFDetailArrearsActivity extends Activity implements ResponseListener {

	// 请求码
	int queryCode = 1, payCode = 2;
	// 银联支付请求码
	private final int resultRequestCode = 10;

	/**
	 * Title bar text view; onCreate sets its text once.
	 */
	private TextView titleView;

	// 标题栏后退按钮
	private Button backButton;

	// 用户ID
	private String userId;

	// 项目ID
	private String projectId;

	// 房间ID
	private String roomId;

	// 业主姓名
	private String customerName;

	// 交费信息
	private String payFeesMessage;

	// 待缴费杂费记录
	private TextView messageView;

	// 待缴费可展开的列表
	private ExpandableListView expandableList;

	// 适配器
	private CFJFDetailArrearsAdapter adapter;

	// 底部的合计记录
	private TextView totalView;

	// 提交缴费
	private Button submitButton;

	// 总计
	private float total;

	/**
	 * groups holds one group entity per distinct period, and children holds the detail entity list
	 * for that period at the same index; the adapter receives both.
	 */
	private List groups, children;

	/**
	 * Each element is a map holding the six keys filled in onResponse; it stays null until the
	 * first successful query.
	 */
	List arrearsRecords;

	/**
	 * Map being filled for the current SearchData entry; each loop pass assigns a new one.
	 */
	private Map currentRecord;

	/**
	 * Builds the body for the given request code and sends it tagged with that code as text, so
	 * onResponse can tell the replies apart. Any other code sends an empty params string.
	 */
	void sendRequest(int requestCode) {

		String params = "";

		// 用于向服务器传送数据的JSONObject
		JSONObject postObj = new JSONObject();

		if (requestCode == queryCode) {
			try {
				// 设置用户ID
				postObj.put("UserId", userId);
				// 设置项目ID
				postObj.put("ProjectId", projectId);
				// 设置房间号ID
				postObj.put("RoomId", roomId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 生成请求实体
			params = RequestBuilder.build(this, ApiCodes.ARREARS_QUERY, postObj);
		}
		else if (requestCode == payCode) {
			// 账户ID
			String accountId = "";

			// 账户名称
			String accountName = "";

			// Joins the fields in list order with commas and no trailing comma, e.g. ids a, b, c
			// give "a,b,c"; ids and names stay aligned by position. An empty list leaves both
			// strings empty.
			for (int i = 0; i < arrearsRecords.size(); i++) {
				if (i != arrearsRecords.size() - 1) {
					accountId = accountId + (String) ((Map) arrearsRecords.get(i)).get("accountId") + ",";
					accountName = accountName + (String) ((Map) arrearsRecords.get(i)).get("accountName") + ",";
				}
				else {
					accountId = accountId + (String) ((Map) arrearsRecords.get(i)).get("accountId");
					accountName = accountName + (String) ((Map) arrearsRecords.get(i)).get("accountName");
				}
			}
			// 交费金额
			String payMoney = total + "";
			try {
				// 设置用户ID
				postObj.put("UserId", userId);
				// 设置项目ID
				postObj.put("ProjectId", projectId);
				// 设置房间号ID
				postObj.put("RoomId", roomId);
				// 设置客户名称
				postObj.put("CustomerName", customerName);
				// 设置账户ID
				postObj.put("AccountId", accountId);
				// 设置账户名称
				postObj.put("AccountName", accountName);
				// 设置交费金额
				postObj.put("Amount", payMoney);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 生成请求实体
			params = RequestBuilder.build(this, ApiCodes.ARREARS_PAY, postObj);
		}
		// 执行网络请求
		executeHttp(params, requestCode + "");
	}

	/**
	 * 此方法完成的功能：删除重复的期号和按期号分组
	 */
	private void groupByPeriod() {

		// 将期号去重并排序
		TreeSet treeSet = new TreeSet<String>(new AccountPeriodComparator(this));

		// The TreeSet keeps one entry per period that the comparator treats as equal and iterates
		// them in comparator order, which becomes the group order.
		for (int i = 0; i < arrearsRecords.size(); i++) {
			treeSet.add((String) ((Map) arrearsRecords.get(i)).get("accountPeriod"));
		}

		// 分组集合
		groups = new ArrayList();

		children = new ArrayList();

		// 用于记录每个分组的总额
		String moneyTotalPerGroup;

		Iterator iterator = treeSet.iterator();
		String accountPeriod = "";
		while (iterator.hasNext()) {
			// 为每个分组创建实体类
			CFJFDetailArrearsGroupEntity cfjfDetailArrearsGroupEntity = new CFJFDetailArrearsGroupEntity();
			accountPeriod = (String) iterator.next();
			// 设置分组标题
			cfjfDetailArrearsGroupEntity.setAccountPeriod(accountPeriod);
			// 每次都进行数据的清零操作
			moneyTotalPerGroup = "0.00";
			List listPerGroup = new ArrayList();
			// Every record is scanned again for each period, so the work grows with periods times
			// records. Matching uses the set's own comparator, so a record joins the group whose
			// key compares equal to its period.
			for (int i = 0; i < arrearsRecords.size(); i++) {

				if (treeSet.comparator().compare(accountPeriod, ((Map) arrearsRecords.get(i)).get("accountPeriod")) == 0) {
					// 创建待缴费明细实体类
					CFJFDetailArrearsEntity cfjfDetailArrearsEntity = new CFJFDetailArrearsEntity();
					// 账户ID
					cfjfDetailArrearsEntity.setAccountId((String) ((Map) arrearsRecords.get(i)).get("accountId"));
					// 账户备注
					cfjfDetailArrearsEntity.setAccountMemo((String) ((Map) arrearsRecords.get(i)).get("accountMemo"));
					// 账户金额
					cfjfDetailArrearsEntity.setAccountMny((String) ((Map) arrearsRecords.get(i)).get("accountMny"));
					// 账户名称
					cfjfDetailArrearsEntity.setAccountName((String) ((Map) arrearsRecords.get(i)).get("accountName"));
					// 账户期号
					cfjfDetailArrearsEntity.setAccountPeriod((String) ((Map) arrearsRecords.get(i)).get("accountPeriod"));
					// 账户类型
					cfjfDetailArrearsEntity.setAccountType((String) ((Map) arrearsRecords.get(i)).get("accountType"));

					// The running sum is added with BigDecimal but stored back as float text each
					// time, e.g. "0.00" plus "12.5" gives "12.5". accountMny must be decimal text,
					// or the BigDecimal constructor throws.
					listPerGroup.add(cfjfDetailArrearsEntity);

					// 用于记录每个子分组中的账户金额总和
					moneyTotalPerGroup = new BigDecimal(moneyTotalPerGroup).add(
						new BigDecimal(cfjfDetailArrearsEntity.getAccountMny())).floatValue()
						+ "";
					// 将每个分组的账户金额总和设置给对应组条目
					cfjfDetailArrearsGroupEntity.setAccountMoneyTotal(moneyTotalPerGroup);
				}

			}
			// The group and its child list are added together, which keeps the two lists the same
			// length and index-aligned.
			groups.add(cfjfDetailArrearsGroupEntity);
			children.add(listPerGroup);
		}

	}

	/**
	 * 执行网络请求
	 * 
	 * @param params
	 * @param aciTag
	 */
	private void executeHttp(String params, String aciTag) {
		// The activity is passed both as context and as listener, so the reply comes back to
		// onResponse with aciTag as its tag.
		new HttpAsyncTask(params, this, aciTag, this, true).execute();
	}

	/**
	 * 读传过来的数据*
	 */
	public void readIntentExtras() {

		// A missing extra leaves its field null; these values go straight into the request bodies.
		projectId = getIntent().getStringExtra("projectId");

		payFeesMessage = getIntent().getStringExtra("payFeesMessage");

		roomId = getIntent().getStringExtra("roomId");

		userId = getIntent().getStringExtra("userId");

		customerName = getIntent().getStringExtra("customerName");

	}

	@Override
	public void onResponse(String result, String tag) {
		try {
			// 实例化一个JSONObject对象
			JSONObject jsonObject;
			// The tag is the request code as text, "1" for the query and "2" for payment, exactly
			// as sendRequest passed it.
			if (tag.equals(queryCode + "")) {
				jsonObject = new JSONObject(result);
				// 成功
				if (jsonObject.getString("errorCode").equals("000000")) {

					// returnObj is parsed again from its string form, and its SearchData field is
					// parsed again as an array.
					JSONObject returnObj = new JSONObject(jsonObject.getString("returnObj"));

					JSONArray jsonArray = new JSONArray(returnObj.getString("SearchData"));

					// Replaces any earlier records. The server's lowercase field names are mapped
					// to the camel-case keys that groupByPeriod and sendRequest read.
					arrearsRecords = new ArrayList();

					for (int i = 0; i < jsonArray.length(); i++) {

						currentRecord = new HashMap<String, String>();

						JSONObject object = (JSONObject) jsonArray.opt(i);

						// 账户ID
						currentRecord.put("accountId", object.getString("accountid"));
						// 账户名称
						currentRecord.put("accountName", object.getString("accountname"));
						// 账期
						currentRecord.put("accountPeriod", object.getString("accountperiod"));
						// 账户备注
						currentRecord.put("accountMemo", object.getString("accountmemo"));
						// 账户类型
						currentRecord.put("accountType", object.getString("accounttype"));
						// 账户金额
						currentRecord.put("accountMny", object.getString("accountmny"));

						arrearsRecords.add(currentRecord);

					}

					// 根据父布局项，对记录进行分组
					groupByPeriod();

					// 设置适配器
					adapter = new CFJFDetailArrearsAdapter(this, groups, children);
					expandableList.setAdapter(adapter);

					// 设置总计金额
					for (int i = 0; i < groups.size(); i++) {
						// Each group total is added onto total through BigDecimal, built from the
						// float's text, and turned back into a float. Starting from 0, groups of
						// "12.5" and "30" give 42.5, shown as "42.5元".
						total = new BigDecimal(Float.toString(total)).add(
							new BigDecimal(((CFJFDetailArrearsGroupEntity) groups.get(i)).getAccountMoneyTotal())).floatValue();
					}
					totalView.setText(total + "元");

				}
				else {
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
			else if (tag.equals(payCode + "")) {
				jsonObject = new JSONObject(result);
				// 成功
				if (jsonObject.getString("errorCode").equals("000000")) {

					// The returnObj string is kept in payOrder and passed with the activity to the
					// external call below.
					payOrder = jsonObject.getString("returnObj");

					// 调起银联支付
					int ret = com.unionpay.a.a(this, null, null, payOrder, "00");

					// A return value of 2 or -1 opens a dialog whose sure button goes to
					// PluginDialogConfirmListener and cancel button to PluginDialogCancelListener.
					// Any other value shows nothing here.
					if (ret == 2 || ret == -1) {

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.notice);
						builder.setMessage(R.string.cfjfDetailArrearsActivity06);
						builder.setNegativeButton(R.string.sure, new PluginDialogConfirmListener(this));
						builder.setPositiveButton(R.string.cancle, new PluginDialogCancelListener(this));
						builder.create().show();
					}
				}
				else {
					Toast.makeText(this, jsonObject.getString("errorMessage"), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
		}

	}

	// 待支付的账单
	private String payOrder;

	/**
	 * @Description: 处理银联支付结果
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return under request code 10 is handled. pay_result is matched without
		// regard to case against success, fail and cancel; any other value leaves the message
		// empty.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 银联支付结果处理
			case resultRequestCode:

				if (data != null) {

					String msg = "";
					String str = data.getExtras().getString("pay_result");

					if (str.equalsIgnoreCase("success")) {
						msg = getResources().getString(R.string.paySuccess);
					}
					else if (str.equalsIgnoreCase("fail")) {
						msg = getResources().getString(R.string.payFailure);
					}
					else if (str.equalsIgnoreCase("cancel")) {
						msg = getResources().getString(R.string.payCancel);
					}
					// The dialog's single button goes to PayResultDialogListener.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.payResultNotice);
					builder.setMessage(msg);
					builder.setInverseBackgroundForced(true);
					builder.setNegativeButton(R.string.sure, new PayResultDialogListener(this));
					builder.create().show();
				}

				break;

			default:
				break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_cfjf_detail_arrears);

		// 标题栏标题
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("待缴费明细");
		// 标题栏后退按钮
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));

		// Extras must be read before messageView is filled and before the query, which sends
		// userId, projectId and roomId.
		readIntentExtras();

		// 该方法完成将扩展列表的底部实例化并添加到扩展列表底部的功能
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.expandable_listview_footer, null);

		// 待缴费记录说明
		messageView = (TextView) findViewById(R.id.activity_community_cfjf_detail_arrears_tv_01);
		messageView.setText(payFeesMessage);
		// 待缴费项扩展列表
		expandableList = (ExpandableListView) findViewById(R.id.activity_community_cfjf_detail_arrears_elv);
		// The footer is attached here, before onResponse sets the adapter. totalView is then found
		// through the activity because the footer now sits inside the content view.
		expandableList.addFooterView(ll);
		// 总计金额记录
		totalView = (TextView) findViewById(R.id.expandable_listview_footer_tv_01);
		// 提交按钮
		submitButton = (Button) findViewById(R.id.activity_community_cfjf_detail_arrears_submit);
		submitButton.setOnClickListener(new ArrearsSubmitListener(this));

		// 向服务器发送待缴费明细查询请求
		sendRequest(queryCode);
	}
}
