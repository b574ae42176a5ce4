/*
 * Shows a searchable list of service entries for the city given by the "city_id" extra, sorted by
 * pinyin with floating letter headers, and hands the tapped entry back through a sticky EventBus
 * event. Each edit of the search box clears the list and calls requestXiaoQusData. A reply is
 * applied only if its keyword still matches the box, and setData then refills the adapter and
 * gives FloatingItemDecoration the header positions. The "from" extra decides what a tap does: 2
 * posts a not-logged-in service change and also closes the city and location screens, and any
 * other value posts a registration update.
 */
package com.pritatra.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.index.QueryServiceByLocationActivity;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.RegisterXXXZEvent;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;
import com.pritatra.util.PinyinUtil;
import com.pritatra.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RegisterQueryXiaoQuActivity extends BaseActivity {
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_xiaoqu)
    RecyclerView rvXiaoQu;
    private FloatingItemDecoration floatingItemDecoration;
    /**
     * Used only for the empty starting search in onCreate; later searches take their text from the
     * listeners.
     */
    private String keyword = "";
    private XiaoQuAdapter dataAdapter;

    /**
     * Holds the same sorted entries as the adapter data, so click positions index into it. It is
     * cleared when a new search starts and refilled in setData.
     */
    private List<ObjXiaoQu> xiaoQuList = new ArrayList<>();
    /**
     * Comes from the "from" extra with default 0; only the value 2 changes click handling.
     */
    private int from;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().delActivity(getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());
        setContentView(R.layout.activity_register_query_xiao_qu);
        ButterKnife.bind(this);
        setStatusBar();
        from = getIntent().getIntExtra("from", 0);

        initView();
        // initView must run first, because requestXiaoQusData reads dataAdapter, which initView
        // creates.
        requestXiaoQusData(keyword, 1);
    }

    /**
     * curPage 1 starts a new search: it scrolls to the top if rows exist and empties both lists,
     * so the screen is blank until the reply. startNum and pageSize are sent empty, and curPage
     * itself is never sent.
     */
    private void requestXiaoQusData(final String keyword, int curPage) {
        final String cityId = getIntent().getStringExtra("city_id");
        if (curPage == 1) {
            if (dataAdapter.getData().size() > 0) {
                rvXiaoQu.scrollToPosition(0);
            }
            xiaoQuList.clear();
            // The adapter's list is cleared separately, because after setData it is a different
            // object from xiaoQuList.
            dataAdapter.getData().clear();
            dataAdapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("startNum", "");
        params.addFormDataPart("pageSize", "");
        params.addFormDataPart("service_name", keyword);
        params.addFormDataPart("area_id", cityId);
        HttpRequest.post(App.getApp().hostUrl + "/web-common/mobile/common/serviceList", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("register_flow", "注册-查询小区:onSuccess:" + jsonObject.toJSONString());
                // A reply for text that is no longer in the search box is dropped.
                if (!keyword.equals(etSearch.getText().toString())) {
                    return;
                }
                // A null dataList is ignored by setData, which keeps the cleared screen.
                JSONArray dataList = jsonObject.getJSONArray("dataList");
                setData(dataList);
            }

            @Override
            public void onResponse(Response response, String body, Headers headers) {
                LogUtils.d("register_flow", "注册-查询小区:onResponse:" + body);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("register_flow", "注册-查询小区:nFailure:" + errorCode + msg);
            }
        });
    }

    /**
     * Builds entries with a pinyin key from PinyinUtil and sorts them by that key. It then marks
     * header letters: position 0 takes its first letter, and each later position whose first
     * letter differs from the one before takes its own. For example, anju, binhai, bishui,
     * chengnan give {0:A, 1:B, 3:C}. An empty array leaves keys empty.
     */
    private void setData(JSONArray dataList) {
        if (dataList == null) {
            return;
        }
        // Cleared again here so that two replies for the same keyword do not stack their entries.
        xiaoQuList.clear();
        List<ObjXiaoQu> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject jb = dataList.getJSONObject(i);
            String change_id = jb.getString("service_id");
            String service_name = jb.getString("service_name");
            ObjXiaoQu objXiaoQu = new ObjXiaoQu(change_id, service_name, PinyinUtil.getPingYin(jb.getString("service_name")));
            list.add(objXiaoQu);
        }
        Collections.sort(list, new Comparator<ObjXiaoQu>() {
            @Override
            public int compare(ObjXiaoQu o1, ObjXiaoQu o2) {
                return o1.getPinYin().compareTo(o2.getPinYin());
            }
        });
        xiaoQuList.addAll(list);
        Map<Integer, String> keys = new HashMap<>();
        // A single entry needs its own branch, because the pairwise loop below runs zero times for
        // size 1.
        if (xiaoQuList.size() == 1) {
            String s = xiaoQuList.get(0).getPinYin().substring(0, 1).toUpperCase();
            keys.put(0, s);
        } else {
            for (int i = 0; i < xiaoQuList.size() - 1; i++) {
                String s = xiaoQuList.get(i).getPinYin().substring(0, 1).toUpperCase();
                String s1 = xiaoQuList.get(i + 1).getPinYin().substring(0, 1).toUpperCase();
                if (i == 0) {
                    keys.put(i, s);
                }
                if (!s.equals(s1)) {
                    keys.put(i + 1, s1);
                }
            }
        }
        // Keys and adapter data both come from the same sorted list, so header positions line up
        // with rows.
        floatingItemDecoration.setKeys(keys);
        dataAdapter.setNewData(list);
    }


    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("选择小区");
        etSearch.setCursorVisible(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs on every edit, including the setText("") from the 取消 button, so clearing the
            // box reloads the unfiltered list. The right label reads 取消 while there is text and 搜索
            // when the box is empty.
            @Override
            public void afterTextChanged(Editable s) {

                requestXiaoQusData(s.toString(), 1);
                if (!TextUtils.isEmpty(s)) {
                    tvSearch.setText("取消");
                } else {
                    tvSearch.setText("搜索");
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = v.getText().toString();
                    requestXiaoQusData(s, 1);
                    return true;
                }
                return false;
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in the 取消 state; in the 搜索 state a tap does nothing, since each edit
                // already searches.
                if ("取消".equals(tvSearch.getText().toString())) {
                    etSearch.setText("");
                    tvSearch.setText("搜索");
                }
            }
        });
        rvXiaoQu.setLayoutManager(new LinearLayoutManager(this));
        floatingItemDecoration = new FloatingItemDecoration(this, getResources().getColor(R.color.page_bg_f5), 100f, 1);
        // Header height is 30dp converted to pixels.
        floatingItemDecoration.setmTitleHeight(Utils.dip2px(this, 30f));
        rvXiaoQu.addItemDecoration(floatingItemDecoration);
        floatingItemDecoration.setShowFloatingHeaderOnScrolling(true);
        dataAdapter = new XiaoQuAdapter();
        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ObjXiaoQu objXiaoQu = xiaoQuList.get(position);
                // With from == 2, the tap changes the service without a login instead of feeding
                // registration.
                if (from == 2) {
                    //来自  更换小区
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.CHANGE_SERVICEID_NOT_LOGIN)
                            .setXiaoQu(objXiaoQu));
                    // Looks up the earlier location and city screens by class name and finishes
                    // any that are open; either may be absent, hence the null checks.
                    Activity aty1 = ActivityManager.getInstance().getActivity(QueryServiceByLocationActivity.class.getName());
                    Activity aty2 = ActivityManager.getInstance().getActivity(RegisterQueryCityActivity.class.getName());
                    if (aty1 != null) {
                        aty1.finish();
                    }
                    if (aty2 != null) {
                        aty2.finish();
                    }
                    finish();
                } else {
                    setChooseResult(objXiaoQu);
                }
            }
        });
        rvXiaoQu.setAdapter(dataAdapter);
        // Load-more is turned off; each search returns a single page.
        dataAdapter.setEnableLoadMore(false);
    }

    /**
     * The sticky post lets a subscriber that registers later still receive the chosen entry, and
     * then the screen closes.
     */
    private void setChooseResult(ObjXiaoQu objXiaoQu) {
        EventBus.getDefault().postSticky(new RegisterXXXZEvent(RegisterXXXZEvent.Event.UPDATE_XIAOQU).setObjXiaoQu(objXiaoQu));
        finish();
    }


    /**
     * Shows only each entry's name in tv_xiaoqu_name of item_rv_query_xiaoqu; the id and pinyin
     * stay in the data.
     */
    public static class XiaoQuAdapter extends BaseQuickAdapter<ObjXiaoQu, BaseViewHolder> {

        public XiaoQuAdapter() {
            super(R.layout.item_rv_query_xiaoqu);
        }

        @Override
        protected void convert(BaseViewHolder helper, ObjXiaoQu item) {
            helper.setText(R.id.tv_xiaoqu_name, item.getXiaoQuName());
        }
    }
}
