/*
 * Shows a paged, pull-to-refresh list of community vote discussions. Refresh and load-more both
 * set pageIndex and then call loadData. loadData posts the token, service id, offset and page size
 * to the queryDiscussInfo endpoint, and setData clears the adapter on page 0 and then appends the
 * returned discussList. AAdapter draws each item (title, comment line, avatar row, participant
 * count, time status) and sends taps to GoUrl. A sticky SQYSEvent of type UPDATE_MYTP reloads from
 * the first page. EventBus registration and view binding last from onCreateView to onDestroyView.
 */
package com.pritatra.ui.sqys;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.event.SQYSEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.ui.CenterAlignImageSpan;
import com.pritatra.ui.ItemDecorationSQHDListNew;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.ACache;
import com.pritatra.util.DateUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 民意投票
 */
public class MYTPListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    Unbinder unbinder;

    private String mParam1;
    private String mParam2;
    private AAdapter adapter;
    private LRecyclerViewAdapter lAdapter;


    // paramater
    private int pageIndex = 0;
    /**
     * Rows per request; also used to compute the offset and passed to refreshComplete.
     */
    private int pageSize = 10;
    private String token;
    private long mServiceId;
    private String Tag = "SQYS_DATA";


    /**
     * 更新列表
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SQYSEvent event) {
        // Only UPDATE_MYTP is handled here; it reloads the list from page 0. Because the
        // subscription is sticky, an event posted earlier is also delivered when the fragment
        // registers.
        switch (event.getEvent()) {
            case UPDATE_MYTP:
                onRefresh();
                break;

        }
    }

    public MYTPListFragment() {
        // Required empty public constructor
    }


    public static MYTPListFragment newInstance(String param1, String param2) {
        MYTPListFragment fragment = new MYTPListFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mytplist, container, false);
        // Binding must happen before initView, which uses lrvList and tvEmptyDesc straight away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Registration happens after initView, so a sticky event delivered here finds the adapter
        // already set up.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unbinding nulls lrvList and the other view fields. The null checks in the HTTP callbacks
        // depend on this to skip responses that arrive after the view is gone.
        unbinder.unbind();
    }

    /* 初始化列表
    */
    private void initView() {
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);//设置下拉刷新栏目颜色
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);//设置加载更多的颜色
        lrvList.setRefreshHeader(new SQHDRefreshHeader(lrvList.getContext()));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(lrvList.getContext()));
        // Item spacing is 16dp on the left, right and bottom sides, converted to pixels with
        // dip2px.
        lrvList.addItemDecoration(new ItemDecorationSQHDListNew(Utils.dip2px(lrvList.getContext(), 16), 0, Utils.dip2px(lrvList.getContext(), 16), Utils.dip2px(lrvList.getContext(), 16)));
        adapter = new AAdapter();
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(lAdapter);
        lrvList.setOnLoadMoreListener(this);
        lrvList.setOnRefreshListener(this);
        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setLayoutManager(new LinearLayoutManager(lrvList.getContext()));
        // Starts the first load. It comes after the adapter and the refresh and load-more
        // listeners are set, so the first page has somewhere to go.
        lrvList.refresh();


        tvEmptyDesc.setText("小区暂无民意投票内容");


    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it. onFailure steps this back, so a failed page
        // is requested again on the next load-more.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh() {

        // Resetting to 0 makes setData clear the old rows before adding the fresh first page.
        pageIndex = 0;
        loadData();
    }

    private void loadData() {

        // The token and service id are read again on every call, so a change of the current
        // service takes effect on the next refresh.
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurrentServiceId(ACache.get(getContext()));
        // The sort order comes from preferences and defaults to 2 when the key has not been
        // stored; it is sent as orderType.
        int sortMode = SPUtils.getIntConfig("sqys_filter_sort_mode", 2);
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId + "");
        // The offset is rows to skip: page 2 with pageSize 10 gives "offect" = 20.
        params.addFormDataPart("offect", pageIndex * pageSize + "");
        params.addFormDataPart("rows", pageSize + "");
        params.addFormDataPart("reqType", "queryDiscussInfo");
        params.addFormDataPart("discussType", "3");
        params.addFormDataPart("orderType", sortMode);
        // Captures the page this request is for. The success callback compares it with the current
        // pageIndex.
        final int requestPage = pageIndex;
        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/cust/discuss/queryDiscussInfo", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object date) {

                // Drops the response if the view is destroyed or a newer request changed
                // pageIndex. For example, if page 1 is still loading when a refresh resets
                // pageIndex to 0, the late page-1 result is ignored instead of being appended to
                // the fresh list.
                if (lrvList == null || requestPage != pageIndex) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) date;
                String data = jsonObject.toJSONString();
                LogUtils.d(Tag, "社区议事，民意投票:" + data);

                setData(jsonObject);

            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                if (lrvList != null) {
                    // Ends the refresh or load-more indicator on every response, whatever the
                    // success outcome.
                    lrvList.refreshComplete(pageSize);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Rolls back the increment from onLoadMore; page 0 is never stepped below zero.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                HttpTool.serverOnFailure(getActivity(), errorCode, msg, 0);
            }
        });

    }

    private void setData(JSONObject jsonObject) {

        String discussType = jsonObject.getString("discussType");
        JSONArray jsonArray = jsonObject.getJSONArray("discussList");


        // On page 0 the old rows are removed first, so a refresh replaces the list instead of
        // extending it.
        if (pageIndex == 0) {
            adapter.cleanData();
        }

        // A non-empty page hides the empty view and appends its rows. An empty or missing
        // discussList stops further load-more; on page 0 it also shows the empty view with the
        // empty-list message set in initView.
        if (jsonArray != null && jsonArray.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            adapter.addData(jsonArray);
        } else {
            if (pageIndex == 0) {
                lrvList.setNoMore(true);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                lrvList.setNoMore(true);
            }
        }
        // The wrapper adapter is notified, not the inner AAdapter, because the list view is
        // attached to lAdapter.
        lAdapter.notifyDataSetChanged();
    }

    /**
     * Holds all loaded rows as one JSONArray in the order they were received. The row position is
     * the index into mData for both binding and clicks.
     */
    class AAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private JSONArray mData = new JSONArray();

        public void addData(JSONArray jsonArray) {
            mData.addAll(jsonArray);
        }


        /**
         * 清空列表数据
         */
        public void cleanData() {
            mData.clear();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sqys_list, parent, false);
            // One listener serves every row; onClick tells rows apart by the position tag set in
            // onBindViewHolder.
            view.setOnClickListener(this);
            return new MHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The tag is refreshed on every bind, so a recycled row view always carries the
            // position it currently shows.
            holder.itemView.setTag(position);
            MHolder mHolder = (MHolder) holder;

            JSONObject jsonObject = mData.getJSONObject(position);
            String discuss_type = jsonObject.getString("discuss_type");
            String choose_type = jsonObject.getString("choose_type");

            // Odd positions get the green background and even positions the blue one, so rows
            // alternate colours.
            if ((position & 1) == 1) {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_green_left_top_r_b_bg));
            } else {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_blue_left_top_r_b_bg));
            }

            //标题
            String discuss_name = jsonObject.getString("discuss_name");
            String create_user_client = jsonObject.getString("create_user_client");
            // The suffix is added only when both discuss_type and choose_type are "2".
            String suffix = "2".equals(discuss_type) && "2".equals(choose_type) ? "（可多选）" : "";
            discuss_name = discuss_name + suffix;

            // When create_user_client is "1", a placeholder character is put at index 0 and
            // replaced by a 20dp icon span. The "a " prefix is only there to carry that span, and
            // the following space separates the icon from the title.
            if ("1".equals(create_user_client)) {
                SpannableString spannableString = new SpannableString("a " + discuss_name);
                Drawable drawable = ContextCompat.getDrawable(mHolder.tvTitle.getContext(), R.mipmap.icon_guan);
                drawable.setBounds(0, 0, Utils.dip2px(mHolder.tvTitle.getContext(), 20), Utils.dip2px(mHolder.tvTitle.getContext(), 20));
                spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
                mHolder.tvTitle.setText(spannableString);
            } else {
                mHolder.tvTitle.setText(discuss_name);
            }

            //内容
            String desTitle = jsonObject.getString("desTitle");
            // An empty or missing desTitle is replaced by a prompt text.
            desTitle = TextUtils.isEmpty(desTitle) ? "快来发表第一个评论吧！" : desTitle;
            mHolder.tvComment.setText(desTitle);

            //人头像
            JSONArray iconList = jsonObject.getJSONArray("iconList");
            // Recycled holders still have the avatars of their previous row, so they are cleared
            // before new ones are added. Without this, avatars would pile up while scrolling.
            mHolder.llHeads.removeAllViews();
            if (iconList != null) {
                for (int i = 0; i < iconList.size(); i++) {
                    String icon = iconList.getString(i);
                    ImageView imageView = new ImageView(mHolder.llHeads.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each avatar is 24dp square with a 2-pixel right margin; setMargins takes
                    // pixels, not dp.
                    layoutParams.width = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    layoutParams.height = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    layoutParams.setMargins(0, 0, 2, 0);

                    // Loads each avatar as a bitmap with a default head placeholder. setResource
                    // wraps the loaded bitmap in a circular RoundedBitmapDrawable, so avatars show
                    // as circles.
                    Glide.with(imageView.getContext()).load(icon).asBitmap()
                            .placeholder(R.mipmap.default_head_portrait_new).into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });


                    mHolder.llHeads.addView(imageView, layoutParams);
                }
            }

            //参与人数
            String num = jsonObject.getString("num");
            mHolder.tvParticipationNumber.setText(num + "人参加");

            //时间，区分类型
            if ("2".equals(discuss_type)) {
                mHolder.tvDate.setVisibility(View.VISIBLE);

                String discussBeginDate = jsonObject.getString("discuss_begin_date");
                String discussEndDate = jsonObject.getString("discuss_end_date");

                String currentDate = DateUtils.getDateTimeFormat(System.currentTimeMillis());

                // The dates are compared as plain strings, so the order is chronological only when
                // the current time and both stored dates share the same fixed-width yyyy-MM-dd
                // HH:mm:ss layout.
                int start = currentDate.compareTo(discussBeginDate);
                int end = currentDate.compareTo(discussEndDate);

                // If begin <= now < end, the text counts down to the end. If now < begin, it
                // counts down to the start. Otherwise the vote is shown as finished. When parsing
                // fails in the first two cases, tvDate keeps whatever text it had before.
                if (start >= 0 && end < 0) {


                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date begin = dfs.parse(discussEndDate);
                        Date end1 = dfs.parse(currentDate);
                        String datePoor = DateUtils.getDatePoor(begin, end1);
                        mHolder.tvDate.setText("将于" + datePoor + "后停止");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (start < 0) {


                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date begin = dfs.parse(discussBeginDate);
                        Date end1 = dfs.parse(currentDate);
                        String datePoor = DateUtils.getDatePoor(begin, end1);
                        mHolder.tvDate.setText("将于" + datePoor + "后开始");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    mHolder.tvDate.setText("已结束");
                }
            } else {
                mHolder.tvDate.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onClick(View v) {

            // The tag is the adapter position stored during binding; it selects the row whose
            // discuss_id and discuss_type are passed to GoUrl.
            int tag = (int) v.getTag();
            JSONObject jsonObject = mData.getJSONObject(tag);
            String discussId = jsonObject.getString("discuss_id");
            String discussType = jsonObject.getString("discuss_type");
            GoUrl.goSQYSDetail(getContext(), discussId, discussType);


        }

        class MHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_comment)
            TextView tvComment;
            @BindView(R.id.ll_heads)
            LinearLayout llHeads;
            @BindView(R.id.tv_participation_number)
            TextView tvParticipationNumber;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.rl_bg)
            RelativeLayout rlBg;

            MHolder(@NonNull View itemView) {
                super(itemView);
                // Fills the six annotated fields through
                // MYTPListFragment$AAdapter$MHolder_ViewBinding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
