/*
 * Shows a paged list of community activities fetched from the server, with pull-to-refresh and
 * load-more. The refresh and load-more callbacks set pageNum and call loadData, which fills the
 * adapter's shared JSONArray and notifies the wrapping LRecyclerViewAdapter. onCreate must bind
 * the views before registering with EventBus, and must read the token and service id before
 * initView starts the first refresh. A sticky event can reveal the right-hand button. Tapping a
 * row's image or button asks the server about that business id, then either opens its page or
 * reports it as withdrawn.
 */
package com.pritatra.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.R;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.ui.ItemDecorationSQHDListNew;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.RoundCornerImageView;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区活动列表
 */

public class SQHDListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {


    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;
    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;

    /**
     * Log tag used by the detail request in the adapter.
     */
    private String logTag = getClass().getSimpleName();
    private SQHDListAdapter adapter;//列表适配器
    private LRecyclerViewAdapter mLAdapter;

    /**
     * Page index sent as startNum, where 0 is the first page. onLoadMore raises it before the
     * request, and a failed or empty-data response lowers it again.
     */
    private int pageNum = 0;
    /**
     * Rows asked for per page, also passed to refreshComplete when a response arrives.
     */
    private int pageSize = 20;
    private String token;
    /**
     * Stays -1 until onCreate reads the current service id from the cache.
     */
    private long mServiceId = -1;


    /**
     * Reads the cached login token into token.
     */
    private void setServiceId() {
        token = CacheHelper.getToken();//获取token值
    }

    /**
     * Reads the current service id from the ACache store into mServiceId.
     */
    private void setToken() {
        mServiceId = CacheHelper.getCurrentServiceId(ACache.get(this));//获取当前服务区Id
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered at registration. It runs on the main thread because it changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        // Only CZZY_DATA_RMHD events are handled. For any other event, or when isConfiged is not
        // the string "true", the button keeps its layout visibility.
        if (event.getEvent() == BleOpenDoorEvent.Event.CZZY_DATA_RMHD) {
            JSONObject data = event.getObject();
            //如果已配置则展示相关功能按钮
            if ("true".equals(data.getString("isConfiged"))) {
                ivRightCzzy.setVisibility(View.VISIBLE);

                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = data.getString("config_id");
                        String urlz = data.getString("url");
                        // A null or empty url shows a warning toast instead of opening a page.
                        if (TextUtils.isEmpty(urlz)) {
                            XToast.warning("无配置信息" );
                        } else {
                            GoUtils.goMain(v.getContext(), urlz);
                        }

                    }
                });
            }
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());
        setContentView(R.layout.activity_sqhdlist);
        ButterKnife.bind(this);
        // Registration comes after ButterKnife.bind because a pending sticky event is delivered at
        // once and touches ivRightCzzy.
        EventBus.getDefault().register(this);
        setStatusBar();
        // Both values must be read before initView, because its refresh sends them in the first
        // request.
        setToken();
        setServiceId();
        initView();
    }


    /**
     * Posts a JSON body with model_flag 2, startNum = pageNum, pageSize, service_id and token. On
     * success, a non-empty community_activity array is appended to the list, after clearing it
     * when pageNum is 0. An empty or missing array sets no-more. A response without a data object,
     * or a failure, undoes the increment. For example, a load-more at pageNum 2 asks for 3, and a
     * failure returns it to 2, so the next load-more asks for 3 again.
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("model_flag", "2");
        params.addFormDataPart("startNum", pageNum);//条目标记
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("token", token);
        params.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-odm/mobile/communityActivityList", params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                if (jsonObject != null && jsonObject.getJSONObject("data") != null) {
                    JSONArray data = jsonObject.getJSONObject("data").getJSONArray("community_activity");
                    if (data != null && data.size() > 0) {
                        // A refresh replaces the rows instead of adding page 0 after the rows
                        // already shown.
                        if (pageNum == 0){
                            adapter.getData().clear();
                            mLAdapter.notifyDataSetChanged();
                        }
                        adapter.getData().addAll(data);
                        mLAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page at any pageNum stops further load-more. pageNum is not
                        // lowered here.
                        if (pageNum == 0)
                            lrvList.setNoMore(true);
                        else
                            lrvList.setNoMore(true);
                    }

                } else if (pageNum > 0) {
                    // Page 0 is never lowered below 0.
                    pageNum--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Lets the next load-more request the same page again.
                if (pageNum > 0)
                    pageNum--;
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                // Runs after either outcome and ends the header or footer indicator. The null
                // check covers lrvList no longer being bound.
                HttpTool.serverResponse(SQHDListActivity.this, response, result, headers);
                if (lrvList != null)
                    lrvList.refreshComplete(pageSize);
            }
        });
    }

    private void initView() {


        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitile.setText("热门活动");

        BusinessRequestUtil.queryConfigAndGoPage(SQHDListActivity.this, 9);


        lrvList.setRefreshHeader(new SQHDRefreshHeader(this));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(this));


        lrvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty. loadData later changes this same array through getData.
        adapter = new SQHDListAdapter(new JSONArray());
        // The list shows the wrapper, so notifications in loadData go to mLAdapter.
        mLAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(mLAdapter);


        lrvList.addItemDecoration(new ItemDecorationSQHDListNew(Utils.dip2px(getContext(), 16), 0, Utils.dip2px(getContext(), 16), Utils.dip2px(getContext(), 16)));
        lrvList.setOnLoadMoreListener(this);
        // The listeners must be set before refresh below, because that refresh is what triggers
        // the first load.
        lrvList.setOnRefreshListener(this);
        mLAdapter.setOnItemClickListener(this);

        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);

        // Starts the first load through the refresh listener, with pageNum 0.
        lrvList.refresh();

    }

    @Override
    public void onLoadMore() {
        // Raised before loadData, which sends it as startNum.
        pageNum++;
        loadData();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, and loadData then clears the old rows.
        pageNum = 0;
        loadData();
    }

    @Override
    public void onItemClick(View view, int position) {
    }


    /**
     * Draws rows from the JSONArray that loadData fills. The adapter is also the click listener
     * for every row's go button, which finds its row through the view tag.
     */
    class SQHDListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray data;

        public SQHDListAdapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_sqhd_list_new, parent, false);
            return new SQHDListHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SQHDListHolder sqhdHolder = (SQHDListHolder) holder;
            // position indexes this adapter's own array, not the wrapper's.
            JSONObject jsonObject = (JSONObject) data.get(position);
            // The shared onClick below reads this tag to find the row. It is reset on each bind,
            // so a reused holder points at its current row.
            sqhdHolder.tvSqhdGo.setTag(position);

            // A new listener is made on each bind and captures this bind's position.
            sqhdHolder.ivSqhdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(position);
                }
            });

            // The colour resource is shown while the image loads.
            Glide.with(sqhdHolder.ivSqhdImage.getContext()).load(jsonObject.getString("title_img_url")).placeholder(R.color.default_load_error_bitmap).into(sqhdHolder.ivSqhdImage);
            sqhdHolder.tvSqhdName.setText(jsonObject.getString("business_name"));


            //apply_type_cd 为 10 且 isEnd 不为 4 时，按钮显示“去参加”，否则显示“去看看”
            if ("10".equals(jsonObject.getString("apply_type_cd")) && !"4".equals(jsonObject.getString("isEnd"))) {
                sqhdHolder.tvSqhdGo.setText("去参加");
            } else {
                sqhdHolder.tvSqhdGo.setText("去看看");
            }

            //apply_type_cd 为 10 且 isEnd 为 4 时，显示 status 对应的状态图
            if ("10".equals(jsonObject.getString("apply_type_cd")) && "4".equals(jsonObject.getString("isEnd"))) {
                sqhdHolder.ivSqhdStatus.setVisibility(View.VISIBLE);
                Glide.with(sqhdHolder.ivSqhdStatus.getContext()).load(jsonObject.getString("status")).placeholder(R.color.default_load_error_bitmap).into(sqhdHolder.ivSqhdStatus);
            } else {
                // INVISIBLE keeps the status image's space in the row. GONE would collapse it.
                sqhdHolder.ivSqhdStatus.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Returns the field itself, so loadData's clear and addAll change what this adapter draws.
         */
        public JSONArray getData() {
            return data;
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here.
            int tag = (int) v.getTag();
            openDetail(tag);
        }

        /**
         * Posts this row's business_id to the list endpoint to check that the activity still
         * exists. A non-empty community_activity reply opens the row's ca_item_url. An empty reply
         * shows a dialog naming the row as withdrawn. A failure does nothing.
         */
        private void openDetail(final int position) {
            String url = App.getApp().hostUrl + "/web-odm/mobile/communityActivityList";
            // The token and service id are read again from the cache here, not taken from the
            // activity's fields.
            String token = CacheHelper.getToken();
            long mServiceId = CacheHelper.getCurrentServiceId(ACache.get(getContext()));
            RequestParams params = new RequestParams();
            params.addFormDataPart("business_id", data.getJSONObject(position).getString("business_id"));
            params.addFormDataPart("service_id", mServiceId);
            params.addFormDataPart("token", token);
            params.applicationJson();
            HttpRequest.post(url, params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object result) {
                    LogUtils.i(logTag, "活动详情:onSuccess");
                    JSONObject json = (JSONObject) result;
                    LogUtils.i(logTag, "活动详情:" + json.toJSONString());

                    if (json != null && json.getJSONObject("data") != null) {
                        JSONArray jsonArray = json.getJSONObject("data").getJSONArray("community_activity");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            GoUtils.goMain(getContext(), data.getJSONObject(position).getString("ca_item_url"));
                        }else {
                            Context context = getContext();
                            // The dialog is shown only when a context is available.
                            if (context != null){
                                SweetAlertDialog dialog = new SweetAlertDialog(context);
                                dialog.setTitleText("【"+data.getJSONObject(position).getString("business_name") +"】"+ "已经下架" );
                                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dialog.dismiss();
                                        // 刷新列表
                                        EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.REFRESH_SQHD_INDEX));
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onResponse(Response response, String result, Headers headers) {
                    // Only the raw response is passed on. The list indicators are not touched for
                    // this request.
                    HttpTool.serverResponse(SQHDListActivity.this, response, result, headers);
                }
            });

        }


        /**
         * Binds a row's views with ButterKnife, sets the image's corner rounding to 8dp, and
         * attaches the adapter as the go button's listener.
         */
        class SQHDListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_sqhd_image)
            RoundCornerImageView ivSqhdImage;
            @BindView(R.id.iv_sqhd_status)
            ImageView ivSqhdStatus;
            @BindView(R.id.tv_sqhd_name)
            TextView tvSqhdName;
            @BindView(R.id.tv_sqhd_go)
            TextView tvSqhdGo;

            SQHDListHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                ivSqhdImage.whichCorner(true, true, false, false);
                ivSqhdImage.setRadius(Utils.dip2px(getContext(), 8));//圆角幅度
                // Set once per holder. The row is found from the tag at click time, not from a
                // captured position.
                tvSqhdGo.setOnClickListener(SQHDListAdapter.this);
            }
        }

    }


}
