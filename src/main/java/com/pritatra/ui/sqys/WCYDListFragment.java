/*
 * Shows a paged, pull-to-refresh list of community discussions fetched from the server, each row
 * showing a title, latest comment, participant avatars, a count and a time status. Refresh resets
 * pageIndex to 0 and load-more increments it. loadData posts the matching offset, and setData puts
 * the returned discussList into the adapter, clearing it first for page 0. A sticky event can
 * force a reload, and tapping a row opens its detail page by the position stored in the row's tag.
 * ButterKnife sets the view fields to null after onDestroyView, which is why the async callbacks
 * check lrvList.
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
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.R;
import com.pritatra.event.SQYSEvent;
import com.pritatra.ui.CenterAlignImageSpan;
import com.pritatra.ui.ItemDecorationSQHDListNew;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.DateUtils;
import com.pritatra.util.LogUtils;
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
 * 社区议事，我参与的
 * Use the {@link WCYDListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WCYDListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Unbinder unbinder;
    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    private AAdapter adapter;
    private LRecyclerViewAdapter lAdapter;
    /**
     * Zero-based page number. The server offset is pageIndex * pageSize, so page 2 with size 10
     * requests offset 20 and rows 10.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private String token;
    private String Tag = "SQYS_DATA";
    private String mServiceId;


    /**
     * Because the subscription is sticky, an UPDATE_WCYD posted before this fragment registered is
     * still delivered when it registers. It runs on the main thread because it touches the list
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(SQYSEvent event) {
        switch (event.getEvent()) {
            case UPDATE_WCYD:
                lrvList.forceToRefresh();
                break;
        }
    }

    public WCYDListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WCYDListFragment.
     */
    public static WCYDListFragment newInstance(String param1, String param2) {
        WCYDListFragment fragment = new WCYDListFragment();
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
        View v = inflater.inflate(R.layout.fragment_sqyslist, container, false);
        // Binding must happen before initView, which configures the bound lrvList and tvEmptyDesc.
        unbinder = ButterKnife.bind(this, v);
        initView();
        // Registration comes after initView because a pending sticky event is delivered during
        // registration and calls forceToRefresh on the list.
        EventBus.getDefault().register(this);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps an event from reaching lrvList after ButterKnife has
        // set it to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * The plain adapter is wrapped in LRecyclerViewAdapter, which is what lrvList holds, so change
     * notifications in setData go to that wrapper.
     */
    private void initView() {
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);

        lrvList.setRefreshHeader(new SQHDRefreshHeader(lrvList.getContext()));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(lrvList.getContext()));
        lrvList.addItemDecoration(new ItemDecorationSQHDListNew(Utils.dip2px(lrvList.getContext(), 16), 0, Utils.dip2px(lrvList.getContext(), 16), Utils.dip2px(lrvList.getContext(), 16)));

        adapter = new AAdapter();
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(lAdapter);
        lrvList.setOnLoadMoreListener(this);
        lrvList.setOnRefreshListener(this);
        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setLayoutManager(new LinearLayoutManager(lrvList.getContext()));
        // Starts the first load through the onRefresh listener set above, so the first request is
        // for page 0.
        lrvList.refresh();

        tvEmptyDesc.setText("暂无参与议事内容");

    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadData sends the next offset; onFailure steps it back
        // if that load fails.
        ++pageIndex;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes setData clear the adapter before adding the fresh first page.
        pageIndex = 0;
        loadData();
    }

    private void loadData() {
        // The token and service id are read again on every request rather than kept from an
        // earlier load.
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId + "");
        params.addFormDataPart("offect", pageIndex * pageSize + "");
        params.addFormDataPart("rows", pageSize + "");
        params.addFormDataPart("reqType", "queryDiscussInfo");
        params.addFormDataPart("discussType", "4");
        // Records which page this request is for, so a late callback can be compared with the
        // current pageIndex.
        final int requestedPage = pageIndex;
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/discuss/queryDiscussInfo", params, new BaseHttpRequestCallback<JSONObject>() {
            @Override
            protected void onSuccess(Headers headers, JSONObject o) {
                String json = o.toJSONString();
                LogUtils.d(Tag, "社区议事，我参与的:" + json);
                // lrvList is null once the view is destroyed. The page check drops a response that
                // was overtaken: for example, a page-1 result arriving after pull-to-refresh reset
                // pageIndex to 0 is ignored.
                if (lrvList != null && requestedPage == pageIndex)
                    setData(o);
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                // Stops the refresh or load-more indicator without regard to the page check in
                // onSuccess.
                if (lrvList != null)
                    lrvList.refreshComplete(pageSize);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Undoes the load-more increment only while no newer refresh or load-more has
                // changed pageIndex, so the next scroll retries the same page. A failed page 0 is
                // never decremented.
                if (requestedPage > 0 && pageIndex == requestedPage)
                    pageIndex--;
                HttpTool.serverOnFailure(WCYDListFragment.this.getActivity(), errorCode, msg, 0);
            }
        });
    }

    /**
     * Reached only for responses whose page matches pageIndex, so page 0 replaces the rows and
     * later pages append to them.
     */
    private void setData(JSONObject data) {
        String discussType = data.getString("discussType");
        JSONArray discussList = data.getJSONArray("discussList");
        if (pageIndex == 0) {
            adapter.cleanData();
        }
        if (discussList != null && discussList.size() > 0) {
            adapter.addData(discussList);
            llEmpty.setVisibility(View.GONE);
        } else {
            // An empty first page shows the empty panel, while an empty later page only tells the
            // list there is nothing more to load.
            if (pageIndex == 0) {
                lrvList.setNoMore(true);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                lrvList.setNoMore(true);
            }
        }
        lAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the rows as raw JSON objects in mData, which the fragment fills through addData and
     * empties through cleanData. The adapter also acts as the click listener for every row.
     */
    class AAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray mData = new JSONArray();

        public void addData(JSONArray jsonArray) {
            mData.addAll(jsonArray);
        }

        public void cleanData() {
            mData.clear();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sqys_list, parent, false);
            // The adapter is the one listener shared by every row; onClick tells rows apart by the
            // tag set in onBindViewHolder.
            v.setOnClickListener(this);
            return new MHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The tag is set again on every bind because holders are recycled across positions and
            // onClick reads the position from it.
            holder.itemView.setTag(position);
            MHolder mHolder = (MHolder) holder;
            JSONObject jo = mData.getJSONObject(position);
            String discussType = jo.getString("discuss_type");
            String chooseType = jo.getString("choose_type");
            // Alternates backgrounds by parity: position 3 gets the green shape and position 4 the
            // blue one.
            if ((position & 1) == 1) {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_green_left_top_r_b_bg));
            } else {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_blue_left_top_r_b_bg));
            }

            String s = jo.getString("discuss_name");
            String createUserClient = jo.getString("create_user_client");
            // The multiple-choice suffix is added only when discuss_type and choose_type are both
            // "2".
            String title = s + ("2".equals(discussType) && "2".equals(chooseType) ? "（可多选）" : "");
            // When create_user_client is "1", the placeholder character at index 0 is replaced by
            // a 20dp icon span, and the following space separates the icon from the title.
            if ("1".equals(createUserClient)) {
                SpannableString spanStr = new SpannableString("a " + title);
                Drawable d = ContextCompat.getDrawable(mHolder.tvTitle.getContext(), R.mipmap.icon_guan);
                d.setBounds(0, 0, Utils.dip2px(mHolder.tvTitle.getContext(), 20), Utils.dip2px(mHolder.tvTitle.getContext(), 20));
                CenterAlignImageSpan span = new CenterAlignImageSpan(d);
                spanStr.setSpan(span, 0, 1, 1);
                mHolder.tvTitle.setText(spanStr);
            } else {
                mHolder.tvTitle.setText(title);
            }

            String desTitle = jo.getString("desTitle");
            if (TextUtils.isEmpty(desTitle)) {
                desTitle = "快来发表第一个评论吧！";
            }
            mHolder.tvComment.setText(desTitle);

            JSONArray iconList = jo.getJSONArray("iconList");
            // Cleared first because a recycled holder still holds the previous row's avatars.
            mHolder.llHeads.removeAllViews();
            if (iconList != null) {
                for (int i = 0; i < iconList.size(); i++) {
                    String imgUrl = iconList.getString(i);
                    final ImageView imageView = new ImageView(mHolder.llHeads.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.width = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    params.height = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    // The right margin of 2 is in raw pixels, unlike the 24dp size converted
                    // above.
                    params.setMargins(0, 0, 2, 0);
                    // Each avatar loads as a bitmap behind a default portrait placeholder and is
                    // drawn as a circle by overriding setResource. imageView is final so the
                    // anonymous target can reach it.
                    Glide.with(imageView.getContext()).load(imgUrl).asBitmap().placeholder(R.mipmap.default_head_portrait_new).into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    mHolder.llHeads.addView(imageView, params);
                }
            }

            String num = jo.getString("num");
            mHolder.tvParticipationNumber.setText(num + "人参加");

            // Only discuss_type "2" shows a time status. Other types hide tvDate with INVISIBLE,
            // which keeps its space in the row.
            if ("2".equals(discussType)) {
                mHolder.tvDate.setVisibility(View.VISIBLE);
                String startDate = jo.getString("discuss_begin_date");
                String endDate = jo.getString("discuss_end_date");
                String curr = DateUtils.getDateTimeFormat(System.currentTimeMillis());
                // Compares timestamps as strings, which matches time order only when curr and both
                // dates use the same fixed-width layout as the pattern parsed below.
                int endStartCompare = curr.compareTo(startDate);
                int endEndCompare = curr.compareTo(endDate);
                // There are three cases. Between start (inclusive) and end (exclusive) it shows
                // the time left until it stops; before start it shows the time until it starts;
                // otherwise it shows that it has ended.
                if (endStartCompare >= 0 && endEndCompare < 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date parse = sdf.parse(endDate);
                        Date parse1 = sdf.parse(curr);
                        mHolder.tvDate.setText("将于" + DateUtils.getDatePoor(parse, parse1) + "后停止");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (endStartCompare < 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date parse = sdf.parse(startDate);
                        Date parse1 = sdf.parse(curr);
                        mHolder.tvDate.setText("将于" + DateUtils.getDatePoor(parse, parse1) + "后开始");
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
            // The position comes from the tag set in onBindViewHolder, and the row's discuss_id
            // and discuss_type select the detail page.
            int tag = (int) v.getTag();
            JSONObject jo = mData.getJSONObject(tag);
            String discussId = jo.getString("discuss_id");
            String discussType = jo.getString("discuss_type");
            GoUrl.goSQYSDetail(WCYDListFragment.this.getContext(), discussId, discussType);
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


            MHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
