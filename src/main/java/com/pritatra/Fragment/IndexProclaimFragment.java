/*
 * Shows a short notice list in one of two modes. With a noticeMessageResult JSON string in the
 * arguments, one row per notice is inflated into contentC, and a new icon appears if the total
 * grew since it was last stored. Otherwise a RecyclerView with MyproclaRecyclerViewAdapter is
 * filled by posting a query for the first two notices. In both modes the bottom button stores
 * mTotal under a per-service key and opens the notice list page, and that stored value is what the
 * new-icon check compares against next time.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.pritatra.Fragment.adapter.MyproclaRecyclerViewAdapter;
import com.pritatra.Fragment.adapter.OnListFragmentInteractionListener;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.R;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.SPUtils;

import java.net.URLEncoder;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * A fragment representing a list of Items.
 */
public class IndexProclaimFragment extends Fragment implements OnListFragmentInteractionListener {
    @BindView(R.id.contentC)
    LinearLayout contentC;
    @BindView(R.id.new_icon)
    ImageView mNewIcon;
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;

    /**
     * This array backs the list adapter and is refilled in place, so the adapter keeps the same
     * reference.
     */
    JSONArray mDatas = new JSONArray();
    @BindView(R.id.list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.bottomBtn)
    protected TextView mBottomView;

    private String token;
    /**
     * The service id is sent with the request and also forms part of the preferences key for the
     * last seen total.
     */
    long mServiceId = 0;
    View rootView;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IndexProclaimFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }

        Bundle args = getArguments();

        ACache.get(getContext());
        token = CacheHelper.getToken();
        // Arguments are used here without a null check; a missing service_id yields 0.
        mServiceId = args.getLong("service_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_proclaim_index, container, false);

        ButterKnife.bind(this, rootView);
        initView();
        Bundle args = getArguments();
        // In home mode the notice data arrive already fetched; a null parse result or a missing
        // data object hides the whole fragment view.
        if (args.containsKey("noticeMessageResult")) {
            JSONObject resultMessage = JSONObject.parseObject(args.getString("noticeMessageResult"));
            JSONObject dataO = resultMessage == null ? null : resultMessage.getJSONObject("data");
            if (dataO != null) {
                initDataForHome(dataO);
            } else rootView.setVisibility(View.GONE);
        } else {
            Context context = mRecyclerView.getContext();
            // A column count of 1 or less uses a vertical list, and this includes the 0 that
            // getInt gives when arguments exist without that key.
            if (mColumnCount <= 1) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            mRecyclerView.setAdapter(new MyproclaRecyclerViewAdapter(mDatas, this));
            loadData();
        }

        mBottomView.setText(R.string.hint_more);
        mBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For service 12 this stores the total under "12gsgg_last_total_num", and
                // initDataForHome compares against it to decide the new icon.
                SPUtils.setLongConfig(mServiceId + "gsgg_last_total_num", mTotal);
                GoUtils.goMain(getContext(), "/web-bus/mobile/proprietor/noticeManage/noticeList.html");
            }
        });
        return rootView;
    }

    private void loadData() {

        // The same values are sent both as a JSON body and in the query string, and only the first
        // two notices are requested (startNum 0, pageSize 2).
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("startNum", 0);
        params.addFormDataPart("pageSize", 2);
        params.addFormDataPart("pageMap", "pageMap");
        params.addFormDataPart("status_cd", "2000");
        params.addFormDataPart("type", "proprietor");

        params.applicationJson();

        String url = App.getApp().hostUrl + "/web-bus/mobile/noticeManage/mobileNoticeListQuery";
        url += "?token=" + URLEncoder.encode(token);
        url += "&service_id=" + mServiceId + "";
        url += "&startNum=0&pageSize=2&pageMap=pageMap&status_cd=2000&type=proprietor";
        HttpRequest.post(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, final Object jo) {//这个jo就是json对象了

                // Only a parsed JSONObject is handled. The data block is shown before the result
                // code is checked, so a result other than "1000" can still update the list and
                // then show the server error dialog.
                if (jo instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) jo;
                    JSONObject dataO = jsonObject.getJSONObject("data");
                    if (dataO != null) {
                        initDataForList(dataO);
                    }

                    //返回码不是1000时弹出服务端异常提示
                    if (jsonObject != null && jsonObject.containsKey("result_code") &&
                            jsonObject.containsKey("result_msg")) {
                        String result_code = jsonObject.getString("result_code");
                        String result_msg = jsonObject.getString("result_msg");
                        if (!result_code.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), result_msg, jsonObject);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {//这个Msg就是失败提示

            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {
                super.onResponse(response, content, headers);

                // Every raw response is also passed to HttpTool.serverResponse after the base
                // class handling.
                HttpTool.serverResponse(getActivity(), response, content, headers);
            }
        });

    }

    /**
     * Replaces the adapter data with dataList and shows the bottom button. An absent or empty list
     * hides only the button and leaves any earlier rows in place.
     */
    private void initDataForList(JSONObject dataO) {
        JSONArray array = dataO.getJSONArray("dataList");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {

            }
            mDatas.clear();
            mDatas.addAll(array);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mBottomView.setVisibility(View.VISIBLE);
        } else {

            mBottomView.setVisibility(View.GONE);
        }
    }


    private void initDataForHome(JSONObject dataO) {
        // totleRows is read with getLongValue, which gives 0 when the key is absent.
        mTotal = dataO.getLongValue("totleRows");
        // -1 means no total was ever stored, so the icon shows; otherwise it shows only if the
        // total grew. With 10 stored, a total of 12 shows it, while 10 or 8 hides it.
        long lastNum = SPUtils.getLongConfig(mServiceId + "gsgg_last_total_num", -1);
        if (lastNum == -1) {
            mNewIcon.setVisibility(View.VISIBLE);
        } else {
            if (mTotal > lastNum) {
                mNewIcon.setVisibility(View.VISIBLE);
            } else mNewIcon.setVisibility(View.GONE);
        }
        JSONArray array = dataO.getJSONArray("dataList");
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {

            }
            mDatas.clear();
            mDatas.addAll(array);
            initViewForHome(array);
            mBottomView.setVisibility(View.VISIBLE);
        } else {//隐藏首页公示公告
            // An empty notice list hides the whole fragment view, not only the button.
            rootView.setVisibility(View.GONE);
            mBottomView.setVisibility(View.GONE);

        }
    }

    /**
     * Each row is inflated with contentC as its layout parent but not attached (attachToRoot
     * false). The row and the container are then passed to MyproclaRecyclerViewAdapter.initView.
     */
    private void initViewForHome(JSONArray array) {
        int mSize = array.size();
        for (int i = 0; i < mSize; i++) {
            final JSONObject item = array.getJSONObject(i);
            View holder = LayoutInflater.from(getContext()).inflate(R.layout.fragment_procla, contentC, false);
            MyproclaRecyclerViewAdapter.initView(holder, item, contentC);
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // proclamation_type "4" opens the dynamic-detail page and any other value the
                    // plain detail page; the id is appended, for example
                    // "...noticeDetail.html?proclamation_id=57".
                    String url = "4".equals(item.getString("proclamation_type")) ? "/web-bus/mobile/proprietor/noticeManage/noticeDynamicDetail.html" : "/web-bus/mobile/proprietor/noticeManage/noticeDetail.html";
                    url += "?proclamation_id=" + item.get("proclamation_id");
                    GoUtils.goMain(v.getContext(), url);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initView() {
    }

    /**
     * Only initDataForHome sets this, so in list mode it stays 0 when the bottom button stores it.
     */
    private long mTotal;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onListFragmentInteraction(JSONObject item) {
    }
}
