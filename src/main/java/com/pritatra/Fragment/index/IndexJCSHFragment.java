/*
 * Shows a home-page module with a header (fixed title and a "more" link) and a short list of
 * items, built in one of two ways. If the arguments hold a "qualityLifeResult" JSON string, its
 * qualityList items are inflated as rows into contentC. Otherwise the RecyclerView gets an adapter
 * over the shared mDatas array, loadData posts a request, and the response refills mDatas and
 * notifies the adapter. Both paths hide the whole root view when qualityList is missing or empty.
 * Clicks first run a login check, then log an analytics event and open a page path through goMain.
 * onCreate reads token and service_id from the arguments, so the fragment expects arguments to be
 * set.
 */
package com.pritatra.Fragment.index;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.App;
import com.pritatra.Fragment.adapter.OnListFragmentInteractionListener;
import com.pritatra.Fragment.adapter.PzshRecyclerViewAdapter;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.GoUtils;

import java.net.URLEncoder;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * A fragment representing a list of Items.
 */
public class IndexJCSHFragment extends Fragment {

    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    /**
     * Bundle key shared by newInstance and onCreate for the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * A default of 1 selects a linear layout unless the arguments supply a larger count.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * Passed to PzshRecyclerViewAdapter when it is created. Later loads refill this same instance
     * with clear and addAll rather than replacing it, then notify the adapter.
     */
    JSONArray mDatas = new JSONArray();
    @BindView(R.id.list)
    protected RecyclerView mRecyclerView;
    /**
     * Kept so the load callbacks can hide the whole module when there is nothing to show.
     */
    View rootView;
    private String token; // 登录凭证
    @BindView(R.id.bottomBtn)
    protected TextView mBottomView;// 底部title显示
    @BindView(R.id.contentC)
    LinearLayout contentC;

    /**
     * Sent with the request both as a form part and in the query string.
     */
    String mServiceId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IndexJCSHFragment() {
    }

    /**
     * Only the column count is put in the arguments. Callers must also add token and service_id,
     * which onCreate reads.
     */
    @SuppressWarnings("unused")
    public static IndexJCSHFragment newInstance(int columnCount) {
        IndexJCSHFragment fragment = new IndexJCSHFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mColumnCount is overwritten only when arguments exist, so the default of 1 survives
        // otherwise.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        Bundle bundle = getArguments();
        token = bundle.getString("token");
        mServiceId = bundle.getString("service_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_procla_list, container, false);
        // Binding must happen before any view field is used below. The returned Unbinder is not
        // kept.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();

        // A prepared result passed in by the caller skips the network request entirely.
        if (bundle.containsKey("qualityLifeResult")) {
            JSONObject jsonObject = JSONObject.parseObject(bundle.getString("qualityLifeResult"));
            if (jsonObject != null) {
                initDataForHome(jsonObject);
            } else {
                rootView.setVisibility(View.GONE);
            }
        } else { // index data
            Context context = mRecyclerView.getContext();
            // For example, a count of 2 gives a two-span grid, while 0 or 1 gives a vertical list.
            if (mColumnCount <= 1) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            mRecyclerView.setAdapter(new PzshRecyclerViewAdapter(mDatas, mListener));
            // Asynchronous. The adapter is already in place, so the callback can call
            // notifyDataSetChanged on it.
            loadData();
        }


        // Runs on both paths, after the content has been set up.
        initHeadNav();
        return rootView;
    }

    protected void initHeadNav() {
        // The bottom view is hidden whenever the header is set up.
        mBottomView.setVisibility(View.GONE);
        tvModuleIndexTitle.setText("精彩生活");
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns true, the click stops here and no event or navigation
                // follows.
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                    return;
                }
                UmengAnalyze.onEvent(v.getContext(), "HomeCommonMenu", "精彩生活-更多");
                goMain("/web-cust/mobile/proprietor/quality/qualityList.html");
            }
        });
    }

    /**
     * Asks the server for at most 3 items. The same four values go both into the JSON body and
     * into the query string.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("limit", "3");
        params.addFormDataPart("reqType", "wholeQuality");

        params.applicationJson();
        String url = App.getApp().hostUrl
                + "/web-cust/mobile/quality/queryQualityLife"
                + "?token=" + URLEncoder.encode(token)
                + "&service_id=" + mServiceId + "&limit=3&reqType=wholeQuality";
        HttpRequest.post(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(okhttp3.Headers headers, Object jsonObject) {
                // Any response that is not a JSONObject is ignored.
                if (!(jsonObject instanceof JSONObject)) {
                    return;
                }
                JSONObject reuslt = (JSONObject) jsonObject;
                // The list is filled before the result code is checked, so rows still appear when
                // the code is not "1000".
                initDataForList((com.alibaba.fastjson.JSONObject) jsonObject);
                if (reuslt != null
                        && reuslt.containsKey("result_code")
                        && reuslt.containsKey("result_msg")) {
                    String result_code = reuslt.getString("result_code");
                    String result_msg = reuslt.getString("result_msg");
                    // "1000" counts as success. Any other code shows a server error dialog with
                    // result_msg.
                    if (!result_code.equals("1000")) {
                        HttpTool.serverExceptionDialog(getActivity(), result_msg, reuslt);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                super.onResponse(response, result, headers);
                // Every raw response also goes through HttpTool.serverResponse after the base
                // handling.
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }
        });
    }

    private void initDataForList(JSONObject jsonObject) {
        JSONArray list = jsonObject.getJSONArray("qualityList");
        // A missing or empty list hides the whole module and leaves mDatas as it was.
        if (list == null
                || list.size() <= 0) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            return;
        }

        for (int j = 0; j < list.size(); j++) {
        }

        mDatas.clear();
        mDatas.addAll(list);
        // getAdapter is non-null here because onCreateView sets the adapter before loadData runs.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Used on the prepared-result path. Unlike the list path, it also hides the bottom view when
     * empty, and it builds rows by hand instead of using the adapter.
     */
    private void initDataForHome(JSONObject jsonObject) {
        JSONArray list = jsonObject.getJSONArray("qualityList");
        if (list == null
                || list.size() <= 0) {
            mBottomView.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
            return;
        }

        for (int j = 0; j < list.size(); j++) {
        }

        mDatas.clear();
        mDatas.addAll(list);
        initViewForHome(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A no-op listener is set on attach. onAttach precedes onCreateView, so the adapter
        // receives a non-null listener.
        mListener = new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(JSONObject item) {

            }
        };
    }

    /**
     * Inflates one item_pzsh row per array element, with contentC given as parent for layout
     * params but not attached by the inflater. Row setup is left to
     * PzshRecyclerViewAdapter.initView.
     */
    private void initViewForHome(JSONArray arr) {
        for (int i = 0; i < arr.size(); i++) {
            // Final so each row's click listener keeps its own item.
            final JSONObject item = arr.getJSONObject(i);
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_pzsh, contentC, false);
            PzshRecyclerViewAdapter.initView(v, item, contentC);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                        return;
                    }
                    UmengAnalyze.onEvent(v.getContext(), "HomeCommonMenu", "精彩生活-查看详情");
                    // For example, a life_id of 42 opens
                    // "/web-cust/mobile/proprietor/quality/article-content.html?life_id=42&type=dropload".
                    String url = "/web-cust/mobile/proprietor/quality/article-content.html"
                            + "?life_id=" + item.getString("life_id")
                            + "&type=dropload";
                    goMain(url);
                }
            });


        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the listener is not held past the fragment's attachment.
        mListener = null;
    }

    /**
     * All navigation in this fragment passes a page path through here with the current context.
     */
    private void goMain(String page) {
        GoUtils.goMain(getContext(), page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
