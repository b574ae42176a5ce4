/*
 * Shows a paged list of discussion entries fetched from the server, with pull-to-refresh and
 * load-more. Both list callbacks adjust pageIndex and call loadData, which posts the page request.
 * Its success callback hands the JSON to setData, which clears the adapter on page 0, appends the
 * discussList array and toggles the empty view and the no-more footer. AAdapter keeps the
 * accumulated rows as one JSONArray and renders each as a card with title, comment preview, avatar
 * row, participant count and, for discuss_type "2", a countdown line. A sticky SQYSEvent of type
 * UPDATE_WFQD forces a reload while the view exists.
 */
package com.pritatra.ui.sqys;

import android.annotation.SuppressLint;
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
 * A simple {@link Fragment} subclass.
 * Factory method to create an instance of this fragment.
 */
public class WFQDListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Zero-based page number. onRefresh resets it, onLoadMore increments it, a failed request
     * steps it back, and setData reads it to decide whether to clear the list.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    private String mParam1;
    private String mParam2;
    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private String token;
    private String mServiceId;
    private String Tag = "SQYS_DATA";
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;

    Unbinder unbinder;
    private AAdapter adapter;
    private LRecyclerViewAdapter lAdapter;

    /**
     * Sticky, so an event posted before this fragment registers in onCreateView is still delivered
     * on registration. It runs on the main thread because it touches the list view, and
     * registration happens after binding, so lrvList is set when this runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SQYSEvent event) {
        switch (event.getEvent()) {
            case UPDATE_WFQD:
                lrvList.forceToRefresh();
                break;
        }
    }

    public WFQDListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WFQDListFragment.
     */
    public static WFQDListFragment newInstance(String param1, String param2) {
        WFQDListFragment fragment = new WFQDListFragment();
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
        View view = inflater.inflate(R.layout.fragment_sqyslist, container, false);

        // Binding must come before initView, which uses the bound views; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView();

        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps events from reaching the lrvList field that unbind is
        // about to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void initView() {
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setRefreshHeader(new SQHDRefreshHeader(lrvList.getContext()));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(lrvList.getContext()));
        lrvList.addItemDecoration(new ItemDecorationSQHDListNew(Utils.dip2px(lrvList.getContext(), 16), 0, Utils.dip2px(lrvList.getContext(), 16), Utils.dip2px(lrvList.getContext(), 16)));

        adapter = new AAdapter();
        // The plain adapter is wrapped so LRecyclerView can add its refresh header and load-more
        // footer; change notifications go to this wrapper (see setData).
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(lAdapter);
        lrvList.setOnLoadMoreListener(this);
        lrvList.setOnRefreshListener(this);
        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setLayoutManager(new LinearLayoutManager(lrvList.getContext()));
        // Starts the first load: the list's refresh drives onRefresh, which requests page 0.
        lrvList.refresh();
        tvEmptyDesc.setText("暂无发起议事内容");
    }

    @Override
    public void onLoadMore() {
        // Advances first so loadData sends the next offset; onFailure undoes this step if the
        // request fails.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    private void loadData() {
        // Token and service id are re-read from the cache on every request rather than kept from
        // an earlier one.
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId + "");
        // offect is the row offset and rows the page length; e.g. pageIndex 2 with pageSize 10
        // sends offect 20 and rows 10.
        params.addFormDataPart("offect", pageIndex * pageSize + "");
        params.addFormDataPart("rows", pageSize + "");
        params.addFormDataPart("reqType", "queryDiscussInfo");
        params.addFormDataPart("discussType", "5");
        // Captures the page this request is for, so the callbacks can tell whether the user has
        // since refreshed or loaded another page.
        final int requestPage = pageIndex;
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/discuss/queryDiscussInfo", params, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object o) {
                JSONObject obj = (JSONObject) o;
                String data = obj.toJSONString();
                LogUtils.d(Tag, "社区议事，我发起的:" + data);
                // Drops the result if the view was destroyed (unbind nulls lrvList) or if
                // pageIndex has moved on. For example, a load-more for page 1 still in flight when
                // a refresh resets pageIndex to 0 compares 1 != 0 and is ignored, so it cannot
                // append stale rows.
                if (lrvList == null || requestPage != pageIndex)
                    return;
                setData(obj);
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {//结束
                // Ends the header or footer loading state once the request is over; the null check
                // covers a view that has already been destroyed.
                if (lrvList != null)
                    lrvList.refreshComplete(pageSize);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Steps back a page so the next load-more asks for the same offset again; page 0
                // is never taken below zero.
                if (pageIndex > 0)
                    pageIndex--;
                HttpTool.serverOnFailure(getActivity(), errorCode, msg, 0);
            }
        });
    }


    private void setData(JSONObject object) {
        String discussType = object.getString("discussType");
        JSONArray discussList = object.getJSONArray("discussList");
        // Page 0 replaces the list; later pages append to it.
        if (pageIndex == 0) {
            adapter.cleanData();
        }
        if (discussList != null && discussList.size() > 0) {
            adapter.addData(discussList);
            llEmpty.setVisibility(View.GONE);
        } else {
            // An empty first page shows the empty-state view and stops load-more. An empty later
            // page only stops load-more and keeps the rows already shown.
            if (pageIndex == 0) {
                lrvList.setNoMore(true);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                lrvList.setNoMore(true);
            }
        }
        // Notifies the wrapper rather than the inner adapter, since the wrapper is what the list
        // displays.
        lAdapter.notifyDataSetChanged();
    }

    class AAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * All rows loaded so far, in page order; each entry is a JSONObject read by position in
         * onBindViewHolder and onClick.
         */
        private JSONArray mData;

        AAdapter() {
            this.mData = new JSONArray();
        }

        public void addData(JSONArray data) {
            mData.addAll(data);
        }

        public void cleanData() {
            mData.clear();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sqys_list, parent, false);
            // Every row shares this adapter as its click listener; onClick identifies the row by
            // the position tag set in onBindViewHolder.
            view.setOnClickListener(this);
            return new MHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Stores the bound position so onClick can read it back from the tag.
            holder.itemView.setTag(position);
            MHolder mHolder = (MHolder) holder;
            JSONObject discuss = mData.getJSONObject(position);

            String discussType = discuss.getString("discuss_type");
            String chooseType = discuss.getString("choose_type");
            // Alternates card backgrounds by parity: odd positions get the green drawable, even
            // ones (including 0) the blue one.
            if ((position & 1) == 1) {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_green_left_top_r_b_bg));
            } else {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_blue_left_top_r_b_bg));
            }
            String discussName = discuss.getString("discuss_name");
            String create_user_client = discuss.getString("create_user_client");
            // The multiple-choice suffix is appended only when discuss_type and choose_type are
            // both "2".
            String title = discussName + ((("2".equals(discussType)) && ("2".equals(chooseType))) ? "（可多选）" : "");
            if ("1".equals(create_user_client)) {
                // The leading 'a' is a placeholder character: the span over range 0 to 1 draws the
                // icon in its place, followed by the space and the title.
                String aAndTitle = "a " + title;
                SpannableString spannableString = new SpannableString(aAndTitle);
                Drawable drawable = ContextCompat.getDrawable(mHolder.tvTitle.getContext(), R.mipmap.icon_guan);
                // setBounds() 用于设置图片在什么位置 ，这个属性必须要设置的
                drawable.setBounds(0, 0, Utils.dip2px(mHolder.tvTitle.getContext(), 20), Utils.dip2px(mHolder.tvTitle.getContext(), 20));
                spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
                mHolder.tvTitle.setText(spannableString);
            } else {
                mHolder.tvTitle.setText(title);
            }

            String desTitle = discuss.getString("desTitle");

            // A null or empty desTitle falls back to a prompt inviting the first comment.
            if (TextUtils.isEmpty(desTitle)) {
                desTitle = "快来发表第一个评论吧！";
            }
            mHolder.tvComment.setText(desTitle);

            JSONArray icon = discuss.getJSONArray("iconList");
            // Recycled holders keep the avatars of their previous row, so the row is cleared
            // before one 24dp image is rebuilt per iconList entry; a missing iconList leaves the
            // row empty.
            mHolder.llHeads.removeAllViews();
            if (icon != null) {
                for (int i = 0; i < icon.size(); i++) {
                    String uri = icon.getString(i);
                    ImageView imageView = new ImageView(mHolder.llHeads.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    layoutParams.height = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    // The right margin of 2 is in raw pixels, not dp.
                    layoutParams.setMargins(0, 0, 2, 0);
                    // Loads as a bitmap so setResource can wrap it in a circular
                    // RoundedBitmapDrawable; the placeholder shows until the load completes.
                    Glide.with(imageView.getContext()).load(uri).asBitmap().placeholder(R.mipmap.default_head_portrait_new).into(new BitmapImageViewTarget(imageView) {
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
            String num = discuss.getString("num");

            mHolder.tvParticipationNumber.setText(num + "人参加");

            // Only discuss_type "2" shows a date line; other types hide it with INVISIBLE, which
            // keeps its space in the layout.
            if ("2".equals(discussType)) {
                mHolder.tvDate.setVisibility(View.VISIBLE);
                String discuss_begin_date = discuss.getString("discuss_begin_date");
                String discuss_end_date = discuss.getString("discuss_end_date");

                String systemTime = DateUtils.getDateTimeFormat(System.currentTimeMillis());
                // The times are compared as strings, which orders them correctly only when both
                // sides use the same fixed-width pattern. systemTime is parsed below with
                // yyyy-MM-dd HH:mm:ss, so it follows that pattern.
                int startCompareTime = systemTime.compareTo(discuss_begin_date);
                int endCompareTime = systemTime.compareTo(discuss_end_date);
                // Three cases: begin <= now < end shows the time left until the end, now < begin
                // shows the time until the start, and now >= end shows the ended text.
                if (startCompareTime >= 0 && endCompareTime < 0) {
                    String date = "将于";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault());
                    try {
                        Date d1 = sdf.parse(discuss_end_date);
                        Date d2 = sdf.parse(systemTime);
                        String s = DateUtils.getDatePoor(d1, d2);
                        date = date + s + "后停止";
                        mHolder.tvDate.setText(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (startCompareTime < 0) {
                    String date = "将于";
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault());
                    try {
                        Date d1 = sdf.parse(discuss_begin_date);
                        Date d2 = sdf.parse(systemTime);
                        String s = DateUtils.getDatePoor(d1, d2);
                        date = date + s + "后开始";
                        mHolder.tvDate.setText(date);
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
            // The position comes from the tag written at bind time; the row's discuss_id and
            // discuss_type are passed to GoUrl.goSQYSDetail.
            int position = (int) v.getTag();
            JSONObject discuss = mData.getJSONObject(position);
            String discuss_id = discuss.getString("discuss_id");
            String discuss_type = discuss.getString("discuss_type");
            GoUrl.goSQYSDetail(getContext(), discuss_id, discuss_type);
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

            /**
             * Binding here fills the six view fields through the holder's ViewBinding class, so
             * they are ready before onBindViewHolder runs.
             */
            MHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
