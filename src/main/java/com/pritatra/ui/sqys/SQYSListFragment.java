/*
 * Shows a paged, pull-to-refresh list of community discussion items fetched from the server, with
 * an empty-state panel when the first page has none. initView wires up the list and triggers a
 * refresh. onRefresh and onLoadMore set pageIndex and call loadData, which posts the query and
 * passes a matching response to setData; setData either clears the adapter's JSON array or appends
 * to it. AAdapter renders each JSON item into a row and opens a detail screen on tap. A sticky
 * SQYSEvent of type UPDATE_SQYS, received while the view exists, reloads the list from the first
 * page.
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

public class SQYSListFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;
    Unbinder unbinder;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;
    /**
     * Zero-based page number of the most recent request. loadData turns it into a row offset, and
     * the callbacks compare against it to drop outdated responses.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private LRecyclerViewAdapter lAdapter;
    private String mParam1;
    private String mParam2;
    private String token;
    private AAdapter adapter;
    private String mServiceId;
    private String Tag = "SQYS_DATA";

    /**
     * Sticky delivery means a previously posted SQYSEvent is handed over as soon as onCreateView
     * registers, so an UPDATE_SQYS can trigger a reload right after the initial refresh.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SQYSEvent event) {
        switch (event.getEvent()) {
            case UPDATE_SQYS: {
                onRefresh();
            }
            default:
                break;
        }
    }

    public SQYSListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SQYSListFragment.
     */
    public static SQYSListFragment newInstance(String param1, String param2) {
        SQYSListFragment fragment = new SQYSListFragment();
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
        View root = inflater.inflate(R.layout.fragment_sqyslist, container, false);

        // Binding must come before initView, which uses lrvList and tvEmptyDesc immediately; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        initView();
        // Registration is tied to the view's lifetime and matched by the unregister in
        // onDestroyView, so events only arrive while the bound views exist.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding stops events from reaching onRefresh after the views are
        // nulled. lrvList becomes null here, and the network callbacks check for that.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void initView() {
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setRefreshHeader(new SQHDRefreshHeader(lrvList.getContext()));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(lrvList.getContext()));
        ItemDecorationSQHDListNew decorationSQHDListNew = new ItemDecorationSQHDListNew(Utils.dip2px(lrvList.getContext(), 16), 0, Utils.dip2px(lrvList.getContext(), 16), Utils.dip2px(lrvList.getContext(), 16));
        lrvList.addItemDecoration(decorationSQHDListNew);
        adapter = new AAdapter();
        // The library adapter wraps AAdapter to add the refresh header and load-more footer, so
        // change notifications go through lAdapter.
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(lAdapter);
        lrvList.setOnLoadMoreListener(this);
        lrvList.setOnRefreshListener(this);
        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setLayoutManager(new LinearLayoutManager(lrvList.getContext()));
        // Starts the pull-to-refresh sequence from code, which calls back onRefresh and loads page
        // 0.
        lrvList.refresh();
        tvEmptyDesc.setText("小区暂无社区议事内容");
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; if the request fails, onFailure steps
        // it back so the next attempt asks for the same page.
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 also makes setData clear the existing rows once the response arrives.
        pageIndex = 0;
        loadData();
    }

    /**
     * Reads the token and service id on every call, so a change of login or selected service
     * applies to the next page. The offset is pageIndex times pageSize: with pageIndex 2 and
     * pageSize 10, the request asks for 10 rows starting at row 20.
     */
    private void loadData() {
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        // The stored sort mode, or 2 when none is saved, is sent as orderType.
        int curSort = SPUtils.getIntConfig("sqys_filter_sort_mode", 2);
        RequestParams params = new RequestParams();
        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId + "");
        params.addFormDataPart("offect", pageIndex * pageSize + "");
        params.addFormDataPart("rows", pageSize + "");
        params.addFormDataPart("reqType", "queryDiscussInfo");
        params.addFormDataPart("discussType", "2");
        params.addFormDataPart("orderType", curSort);
        // Captures the page this request was made for, so the callbacks can tell whether a later
        // refresh or load-more has superseded it.
        final int requestPage = pageIndex;
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/discuss/queryDiscussInfo", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject) {
                JSONObject response = (JSONObject) jsonObject;
                String responseStr = response.toJSONString();
                LogUtils.d(Tag, "社区议事，社区议事:" + responseStr);
                // Drops the response if the view has been destroyed or pageIndex has moved on
                // since this request. For example, if a refresh reset pageIndex to 0 while page 3
                // was loading, the page 3 rows are not merged.
                if (lrvList == null || requestPage != pageIndex)
                    return;
                setData(response);
            }

            @Override
            public void onResponse(Response response, String body, Headers headers) {
                // Ends the list's refresh or load-more indicator, passing pageSize; the null check
                // is needed because the views may already be unbound.
                if (lrvList != null)
                    lrvList.refreshComplete(pageSize);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Rolls back the increment made by onLoadMore, but only for pages above 0 and only
                // if no newer request has changed pageIndex in the meantime.
                if (requestPage > 0 && requestPage == pageIndex)
                    pageIndex--;
                HttpTool.serverOnFailure(getActivity(), errorCode, msg, 0);
            }
        });
    }

    /**
     * The first page replaces the adapter contents and later pages append. An empty or missing
     * discussList ends paging, and on page 0 it also shows the empty panel.
     */
    private void setData(JSONObject jsonObject) {
        String discussType = jsonObject.getString("discussType");
        JSONArray aArray = jsonObject.getJSONArray("discussList");
        if (pageIndex == 0) {
            adapter.cleanData();
        }
        if (aArray != null && aArray.size() > 0) {
            adapter.addData(aArray);
            llEmpty.setVisibility(View.GONE);
        } else {
            if (pageIndex == 0) {
                lrvList.setNoMore(true);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                lrvList.setNoMore(true);
            }
        }
        // Notifies the wrapping adapter rather than AAdapter, so header and footer positions stay
        // consistent.
        lAdapter.notifyDataSetChanged();
    }

    /**
     * Holds all loaded discussion items in one JSON array in server order. Row positions index
     * straight into it, and this single instance handles clicks for every row.
     */
    class AAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray mData;

        public AAdapter() {
            super();
            mData = new JSONArray();
        }


        public void addData(JSONArray data) {
            mData.addAll(data);
        }


        public void cleanData() {
            mData.clear();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sqys_list, parent, false);
            // The adapter itself is the click listener; it finds the item through the position tag
            // set in onBindViewHolder.
            v.setOnClickListener(this);
            MHolder holder = new MHolder(v);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // onClick reads this tag back. It is reset on every bind because recycled row views
            // move between positions.
            holder.itemView.setTag(position);
            MHolder mHolder = (MHolder) holder;
            JSONObject data = mData.getJSONObject(position);
            String discussType = data.getString("discuss_type");
            String chooseType = data.getString("choose_type");
            //奇数绿色，偶数蓝色
            if (position % 2 == 1) {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_green_left_top_r_b_bg));
            } else {
                mHolder.rlBg.setBackground(ContextCompat.getDrawable(mHolder.rlBg.getContext(), R.drawable.shape_sqys_blue_left_top_r_b_bg));
            }

            String discussName = data.getString("discuss_name");
            String createUserClient = data.getString("create_user_client");
            // The multiple-choice suffix is appended only when both discuss_type and choose_type
            // are "2".
            StringBuilder titleBuilder = new StringBuilder().append(discussName).append(("2".equals(discussType) && "2".equals(chooseType)) ? "（可多选）" : "");

            String title = titleBuilder.toString();
            // For items whose create_user_client is "1", the placeholder "a " is prepended and its
            // first character is replaced by a 20 dp icon span, so the icon appears before the
            // title.
            if ("1".equals(createUserClient)) {
                title = "a " + title;
                SpannableString spannableString = new SpannableString(title);
                Drawable drawable = ContextCompat.getDrawable(mHolder.tvTitle.getContext(), R.mipmap.icon_guan);
                drawable.setBounds(0, 0, Utils.dip2px(mHolder.tvTitle.getContext(), 20), Utils.dip2px(mHolder.tvTitle.getContext(), 20));
                CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                spannableString.setSpan(imageSpan, 0, 1, 1);
                mHolder.tvTitle.setText(spannableString);
            } else {
                mHolder.tvTitle.setText(title);
            }

            String desTitle = data.getString("desTitle");
            if (TextUtils.isEmpty(desTitle)) {
                desTitle = "快来发表第一个评论吧！";
            }
            mHolder.tvComment.setText(desTitle);
            JSONArray iconList = data.getJSONArray("iconList");
            // Recycled rows still hold the previous item's avatars, so those are removed before
            // the new ones are added.
            mHolder.llHeads.removeAllViews();
            if (iconList != null) {
                for (int i = 0; i < iconList.size(); i++) {
                    String iconUrl = iconList.getString(i);
                    ImageView iv = new ImageView(mHolder.llHeads.getContext());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    llp.width = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    llp.height = Utils.dip2px(mHolder.llHeads.getContext(), 24);
                    llp.setMargins(0, 0, 2, 0);
                    // Each URL loads as a bitmap with a default avatar as placeholder; setResource
                    // wraps the bitmap in a circular drawable before showing it.
                    Glide.with(iv.getContext()).load(iconUrl).asBitmap().placeholder(R.mipmap.default_head_portrait_new).into(new BitmapImageViewTarget(iv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            iv.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                    // Each avatar is 24 dp square with a 2-pixel right margin, and avatars are
                    // added in iconList order.
                    mHolder.llHeads.addView(iv, llp);
                }

            }
            String num = data.getString("num");
            mHolder.tvParticipationNumber.setText(num + "人参加");
            // Only items with discuss_type "2" show a date line. Other items hide it with
            // INVISIBLE, which keeps its space in the layout.
            if ("2".equals(discussType)) {
                mHolder.tvDate.setVisibility(View.VISIBLE);
                //计算时间
                String discuss_begin_date = data.getString("discuss_begin_date");
                String discuss_end_date = data.getString("discuss_end_date");
                String currentDateStr = DateUtils.getDateTimeFormat(System.currentTimeMillis());
                // Begin and end are compared with now as strings. The ordering holds only when all
                // three share the same fixed-width date-time layout, which the parser below also
                // expects (yyyy-MM-dd HH:mm:ss).
                int begin = currentDateStr.compareTo(discuss_begin_date);
                int end = currentDateStr.compareTo(discuss_end_date);
                // If now falls within [begin, end), the line shows the time left until the end. If
                // now is before begin, it shows the time until the start. Otherwise the discussion
                // is shown as finished.
                if (begin >= 0 && end < 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date endD = null, nowD = null;
                    try {
                        endD = sdf.parse(discuss_end_date);
                        nowD = sdf.parse(currentDateStr);
                        mHolder.tvDate.setText("将于" + DateUtils.getDatePoor(endD, nowD) + "后停止");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (begin < 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date beginD = null, nowD = null;
                    try {
                        beginD = sdf.parse(discuss_begin_date);
                        nowD = sdf.parse(currentDateStr);
                        mHolder.tvDate.setText("将于" + DateUtils.getDatePoor(beginD, nowD) + "后开始");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    mHolder.tvDate.setText("议事已结束");
                }
            } else {
                mHolder.tvDate.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return mData.size();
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


            MHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


        @Override
        public void onClick(View view) {
            // The tag holds the adapter position recorded at bind time and indexes mData directly.
            int position = (int) view.getTag();
            JSONObject jsonObject = mData.getJSONObject(position);
            String discussId = jsonObject.getString("discuss_id");
            String discussType = jsonObject.getString("discuss_type");

            // Opens the detail screen for the tapped item, passing its discuss_id and
            // discuss_type.
            GoUrl.goSQYSDetail(getContext(), discussId, discussType);
        }
    }

}
