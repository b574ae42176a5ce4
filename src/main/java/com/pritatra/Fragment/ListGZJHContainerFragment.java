/*
 * Shows a paged list of work plans for one work type and reloads it whenever the filter is
 * confirmed. The refresh and load-more callbacks set pageIndex and then call loadData. loadData
 * builds a JSON request from the token, the service id, three saved filters, the work type and the
 * page, and posts it. The success callback replaces or extends mData, which PlanAdapter renders
 * and reads on click, while onResponse and onFailure end the header or footer animation. The
 * EventBus subscription and the view fields live from onCreateView to onDestroyView, and any
 * callback that arrives after the view is gone returns early because lrvList is then null.
 */
package com.pritatra.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.bean.FilterTypeOfGZJH;
import com.pritatra.event.GZJHEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.Contants;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作计划列表：一种工作状态（0:全部 1:进行中 2:已完成）的计划，按已保存的筛选条件分页加载
 */
public class ListGZJHContainerFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from ARG_PARAM2 and sent as work_type; it stays null when the fragment has no
     * arguments.
     */
    private String workType;
    private LRecyclerView lrvList;
    private View llEmpty;
    private LRecyclerViewAdapter mLAdapter;
    /**
     * Shared by the HTTP callback and PlanAdapter. It is emptied only when the first page arrives,
     * so load-more pages append to it.
     */
    private final JSONArray mData = new JSONArray();
    /**
     * Zero-based page number sent as startNum. onRefresh resets it, onLoadMore raises it, and a
     * failed load rolls it back.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    public static ListGZJHContainerFragment newInstance(String param1, String param2) {
        ListGZJHContainerFragment fragment = new ListGZJHContainerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only ARG_PARAM2 is read here; param1 stays in the arguments.
            workType = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 筛选条件确定后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GZJHEvent event) {
        if (event.getEvent() == GZJHEvent.Event.UPDATE_LIST) {
            // Scrolls to the top first so the refresh header is visible; forceToRefresh then leads
            // to onRefresh, which reloads page 0 with the new filters.
            lrvList.scrollToPosition(0);
            lrvList.forceToRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_gzjh_container, container, false);
        lrvList = view.findViewById(R.id.lrv_list);
        llEmpty = view.findViewById(R.id.ll_empty);
        lrvList.setRefreshHeader(new SQHDRefreshHeader(getContext()));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(getContext()));
        lrvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mLAdapter = new LRecyclerViewAdapter(new PlanAdapter());
        lrvList.setAdapter(mLAdapter);
        lrvList.setOnRefreshListener(this);
        lrvList.setOnLoadMoreListener(this);
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        // Registered before the first refresh, so a filter event can already be received while
        // page 0 loads.
        EventBus.getDefault().register(this);
        // Triggers onRefresh, so the first page is loaded as soon as the view exists.
        lrvList.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Nulled so that HTTP callbacks arriving after the view is destroyed see null and return
        // without touching views.
        lrvList = null;
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. For example, after page 0 a load-more asks for
        // page 1.
        pageIndex++;
        loadData();
    }

    /**
     * 筛选条件取自ListGZJHActivity保存的gzjh_period_flag、gzjh_type_flag、gzjh_sort_flag
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", CacheHelper.getToken());
        jsonObject.put("service_id", CacheHelper.getCurSerIdIgnoreLogin());
        jsonObject.put("plan_begin_time", codeVal("gzjh_period_flag"));
        jsonObject.put("plan_type", codeVal("gzjh_type_flag"));
        jsonObject.put("order_type", codeVal("gzjh_sort_flag"));
        jsonObject.put("work_type", workType);
        jsonObject.put("startNum", pageIndex);
        jsonObject.put("pageSize", pageSize);
        RequestParams params = new RequestParams();
        params.applicationJson(jsonObject);
        HttpRequest.post(NetUrl.HOST_URL + Contants.GET_GZJH_LIST, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                // The view may have been destroyed while the request was running.
                if (lrvList == null) {
                    return;
                }
                JSONArray planList = response.getJSONArray("planList");
                // The first page replaces the list; later pages are appended to it.
                if (pageIndex == 0) {
                    mData.clear();
                }
                if (planList != null && planList.size() > 0) {
                    mData.addAll(planList);
                } else {
                    // An empty or missing planList ends paging, and the footer then stops asking
                    // for more.
                    lrvList.setNoMore(true);
                }
                // The empty placeholder depends on the whole list, not on the page that just
                // arrived.
                llEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                mLAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {
                if (lrvList != null) {
                    // Ends the refresh or load-more animation after a response, whether or not it
                    // succeeded.
                    lrvList.refreshComplete(pageSize);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("gzjh", "工作计划:列表:onFailure===>" + errorCode + ":" + msg);
                // Rolls back the page that failed. For example, a load-more that raised the page
                // to 3 and then failed sets it back to 2, so the next load-more asks for 3 again.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                if (lrvList != null) {
                    lrvList.refreshComplete(pageSize);
                }
            }
        });
    }

    private static String codeVal(String key) {
        // Reads a filter that ListGZJHActivity saved as JSON. When nothing is saved, fastjson
        // returns null, and an empty value is sent for that filter.
        FilterTypeOfGZJH filter = JSON.parseObject(SPUtils.getStr(key, ""), FilterTypeOfGZJH.class);
        return filter == null ? "" : filter.getCode_val();
    }

    /**
     * Creates one row per entry of mData. The click listener finds its plan through the row's tag.
     */
    class PlanAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gzjh_list, parent, false);
            // One listener instance serves every row, so the row must identify its plan through
            // its tag.
            view.setOnClickListener(this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            // Stores the bound position so that onClick can find the plan after the view is
            // recycled.
            v.setTag(position);
            // Each row shows the name, the type, the time range from begin to end, and the state.
            // Only plan_state "2" is shown as completed; every other value is shown as in
            // progress.
            JSONObject plan = mData.getJSONObject(position);
            ((TextView) v.findViewById(R.id.tv_plan_name)).setText(plan.getString("plan_name"));
            ((TextView) v.findViewById(R.id.tv_plan_type)).setText(plan.getString("plan_type_name"));
            ((TextView) v.findViewById(R.id.tv_plan_time)).setText(plan.getString("plan_begin_time") + " ~ " + plan.getString("plan_end_time"));
            ((TextView) v.findViewById(R.id.tv_plan_state)).setText("2".equals(plan.getString("plan_state")) ? "已完成" : "进行中");
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onClick(View v) {
            JSONObject plan = mData.getJSONObject((int) v.getTag());
            // Opens the detail route through GoUtils, with the plan's id added as a query
            // parameter.
            GoUtils.goMain(v.getContext(), Contants.GO_GZJH_DETAIL + "?plan_id=" + plan.getString("plan_id"));
        }
    }
}
