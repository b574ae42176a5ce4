/*
 * Shows a paged list of service staff, each row with a portrait, name, position and two counts,
 * and two buttons per row that open an evaluation screen. Pages are fetched by POSTing the token,
 * the current service id and a row offset to a queryStaff endpoint. setData then either replaces
 * or appends to the adapter's JSONArray, depending on whether pageNum is zero. Refresh and
 * load-more both go through loadData, and pageNum is the only paging state they share. A sticky
 * EventBus event, delivered once the activity registers in onCreate, may reveal a top-right entry
 * that opens a configured URL.
 */
package com.pritatra.activity.staff_evaluation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description：员工列表页-表扬与批评
 */
public class StaffListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Zero-based index of the page being fetched. Refresh resets it to 0, and load-more advances
     * it before the request.
     */
    private int pageNum = 0;
    /**
     * Rows per page and also the offset step, so page 2 starts at row 40.
     */
    private int pageSize = 20;

    /**
     * Wrapper around adapter that the list view actually holds. Row changes are announced through
     * this wrapper, not through adapter.
     */
    private LRecyclerViewAdapter lAdapter;
    private Adapter adapter;

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.lrv)
    LRecyclerView lrv;

    // 收到已配置的数据后显示右上角入口
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        // Only the event type carrying configuration data is handled. Other BleOpenDoorEvent types
        // are ignored here.
        if (event.getEvent() == BleOpenDoorEvent.Event.CZZY_DATA_BYPP) {
            final JSONObject czzyData = event.getObject();
            // The flag is compared as the string "true", so a missing isConfiged key or any other
            // value leaves the icon hidden.
            if ("true".equals(czzyData.getString("isConfiged"))) {
                ivRightCzzy.setVisibility(View.VISIBLE);

                // Each matching event installs a new listener, replacing the previous one and
                // capturing that event's data.
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        czzyData.getString("config_id");
                        String url = czzyData.getString("url");
                        // An empty or missing url shows a warning toast instead of navigating.
                        if (TextUtils.isEmpty(url)) {
                            XToast.warning("无配置信息");
                            return;
                        }
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here means EventBus keeps no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading page 0 on every resume performs the first load after onCreate. It also
        // refreshes the counts whenever the user comes back, for example from an evaluation
        // screen.
        onRefresh();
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
        setContentView(R.layout.activity_staff_list);
        ButterKnife.bind(this);
        // Views are bound before registering because an already-posted sticky BleOpenDoorEvent is
        // delivered during register on the main thread, and onEvent touches ivRightCzzy.
        EventBus.getDefault().register(this);
        setStatusBar();
        initView();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("服务团队");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("记录");
        tvRight.setTextColor(ContextCompat.getColor(this, com.pritatra.R.color.colorPrimary));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StaffListActivity.this, MineEvaluationHistoryActivity.class));
            }
        });


        BusinessRequestUtil.queryConfigAndGoPage(this, 7);

        // These header and footer views supply the pull and loading indicators that
        // refreshComplete and setNoMore later control.
        lrv.setRefreshHeader(new SQHDRefreshHeader(this));
        lrv.setLoadMoreFooter(new SQHDLoadingFooter(this));

        lrv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty JSONArray that setData fills in place. The same array
        // object is kept for the activity's lifetime.
        adapter = new Adapter(new JSONArray());
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(lAdapter);
        // The activity serves as both listeners: pulling down calls onRefresh, and scrolling to
        // the end calls onLoadMore.
        lrv.setOnLoadMoreListener(this);
        lrv.setOnRefreshListener(this);
        lrv.setEnabled(true);
        lrv.setLoadMoreEnabled(true);
        lrv.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrv.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);

    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadData request offset 0 and makes setData replace the rows
        // instead of appending.
        pageNum = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request. For example, moving from page 1 to 2 and then failing
        // returns pageNum to 1 in onFailure, so the next load-more asks for page 2 again.
        pageNum++;
        loadData();
    }

    private void loadData() {
        // Token and service id are read from the cache on every call, so a changed current service
        // is picked up on the next refresh.
        String token = CacheHelper.getToken();
        long current_service_id = CacheHelper.getCurrentServiceId(aCache);
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        jo.put("token", token);
        jo.put("service_id", "" + current_service_id);
        // startNum is a row offset: with pageSize 20, pageNum 0 gives 0 and pageNum 3 gives 60.
        jo.put("startNum", pageNum * pageSize);
        jo.put("pageSize", pageSize);
        params.applicationJson(jo);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/queryStaff", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject jo) {
                LogUtils.d("byypp", "员工列表页-表扬与批评:onSuccess:" + jo.toJSONString());
                // This success path is the only place where the row list is changed from server
                // data.
                setData(jo);
            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {

                LogUtils.d("byypp", "员工列表页-表扬与批评:onResponse:" + content);
                if (lrv != null) {
                    // Stops whichever pull or load-more indicator is running. The null check keeps
                    // a late callback from dereferencing a null lrv.
                    lrv.refreshComplete(pageSize);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("byypp", "员工列表页-表扬与批评:onFailure:" + code + msg);
                // Undoes the increment from onLoadMore. At 0 nothing changes, because a failed
                // refresh was already asking for page 0.
                if (pageNum > 0) {
                    pageNum--;
                }
                if (lrv != null) {
                    lrv.refreshComplete(pageSize);
                }
            }
        });
    }

    private void setData(JSONObject jo) {
        // A null response leaves the current rows and the no-more state as they are.
        if (jo == null) {
            return;
        }
        // A missing dataList key yields null and takes the same branch as an empty list.
        JSONArray dataArray = jo.getJSONArray("dataList");
        if (dataArray != null && dataArray.size() > 0) {
            // On a refresh the old rows are cleared before the new rows are added. An empty
            // refresh clears them too and stops load-more.
            if (pageNum == 0) {
                adapter.getData().clear();
                lAdapter.notifyDataSetChanged();
            }

            // Rows are appended to the adapter's own array, so page 1 after page 0 shows rows 0 to
            // 39. A row the server returns twice appears twice.
            adapter.getData().addAll(dataArray);
            lAdapter.notifyDataSetChanged();
        } else {

            if (pageNum == 0) {
                adapter.getData().clear();
                lAdapter.notifyDataSetChanged();
                lrv.setNoMore(true);
            } else {
                // An empty later page keeps the rows already shown and only stops further
                // load-more.
                lrv.setNoMore(true);
            }
        }
    }

    /**
     * Binds one row per element of data. The array is held here, but setData fills and clears it
     * through getData.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private JSONArray data;

        /**
         * Returns the live array, so edits made through it appear after the next
         * notifyDataSetChanged.
         */
        public JSONArray getData() {
            return data;
        }

        Adapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_staff, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            final ViewHolder viewHolder = holder;
            // Row fields are read as strings. A missing key gives null, which the empty checks
            // below treat the same as a zero count.
            JSONObject jo = data.getJSONObject(position);
            String headPortrait = jo.getString("head_portrait");
            String staffName = jo.getString("staff_name");
            String position1 = jo.getString("position");
            String praise = jo.getString("praise");
            String criticize = jo.getString("criticize");
            jo.getString("index");

            // Rows are recycled, so every visibility is set on each bind: both rank head layouts
            // are always hidden, and only the default portrait is shown.
            viewHolder.rlStaffHeadFirst.setVisibility(View.GONE);
            viewHolder.rlStaffHead23.setVisibility(View.GONE);
            viewHolder.ivStaffHeadDefault.setVisibility(View.VISIBLE);

            //头像
            Glide.with(viewHolder.ivStaffHeadDefault.getContext()).load(headPortrait).asBitmap().centerCrop()
                    .placeholder(R.mipmap.default_head_portrait_new)
                    .into(new BitmapImageViewTarget(viewHolder.ivStaffHeadDefault) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            // The loaded bitmap is clipped to a circle before it is set, so the
                            // portrait shows round. Until it loads, the placeholder image is
                            // shown.
                            circularBitmapDrawable.setCircular(true);
                            viewHolder.ivStaffHeadDefault.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            viewHolder.tvStaffName.setText(staffName);
            viewHolder.tvStaffJob.setText(position1);

            //表扬
            if (TextUtils.isEmpty(praise) || "0".equals(praise)) {
                // An empty, null or "0" count hides both the number and its icon. A value of "3"
                // shows the text 3 together with the icon.
                viewHolder.tvZanUpNumber.setVisibility(View.GONE);
                viewHolder.ivIconZanUp.setVisibility(View.GONE);
            } else {
                viewHolder.tvZanUpNumber.setText(praise);
                viewHolder.tvZanUpNumber.setVisibility(View.VISIBLE);
                viewHolder.ivIconZanUp.setVisibility(View.VISIBLE);
            }

            //批评
            if (TextUtils.isEmpty(criticize) || "0".equals(criticize)) {
                // Same rule for the second count. Both branches set visibility because a recycled
                // row may still carry the previous row's state.
                viewHolder.tvZanDownNumber.setVisibility(View.GONE);
                viewHolder.ivIconZanDown.setVisibility(View.GONE);
            } else {
                viewHolder.tvZanDownNumber.setText(criticize);
                viewHolder.tvZanDownNumber.setVisibility(View.VISIBLE);
                viewHolder.ivIconZanDown.setVisibility(View.VISIBLE);
            }

            // Captured as final so both click listeners act on this row's user.
            final String systemUserId = jo.getString("system_user_id");
            viewHolder.llBy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The evaluation screen opens only when checkVistor returns false. llBy sends
                    // type 1, llPp below sends type 2, and both pass the same user id.
                    if (!VisitorCheck.checkVistor(v.getContext())) {
                        Intent intent = new Intent(StaffListActivity.this, DoEvaluationActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("system_user_id", systemUserId);
                        startActivity(intent);
                    }
                }
            });

            viewHolder.llPp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!VisitorCheck.checkVistor(v.getContext())) {
                        Intent intent = new Intent(StaffListActivity.this, DoEvaluationActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("system_user_id", systemUserId);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows data directly, so it changes only through setData's edits to the
            // shared array.
            return data.size();
        }

        /**
         * Holds one row's views. They are looked up once when the holder is created and reused
         * each time the row is rebound.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_staff_head_default)
            ImageView ivStaffHeadDefault;
            @BindView(R.id.iv_head_1)
            ImageView ivHead1;
            @BindView(R.id.rl_staff_head_first)
            RelativeLayout rlStaffHeadFirst;
            @BindView(R.id.iv_head_2_3)
            ImageView ivHead23;
            @BindView(R.id.iv_head_rank_icon_2_3)
            ImageView ivHeadRankIcon23;
            @BindView(R.id.rl_staff_head_2_3)
            RelativeLayout rlStaffHead23;
            @BindView(R.id.rl_head)
            RelativeLayout rlHead;
            @BindView(R.id.tv_staff_name)
            TextView tvStaffName;
            @BindView(R.id.tv_staff_job)
            TextView tvStaffJob;
            @BindView(R.id.iv_icon_zan_up)
            ImageView ivIconZanUp;
            @BindView(R.id.tv_zan_up_number)
            TextView tvZanUpNumber;
            @BindView(R.id.iv_icon_zan_down)
            ImageView ivIconZanDown;
            @BindView(R.id.tv_zan_down_number)
            TextView tvZanDownNumber;
            @BindView(R.id.ll_pp)
            LinearLayout llPp;
            @BindView(R.id.ll_by)
            LinearLayout llBy;

            ViewHolder(View view) {
                super(view);
                // Fills every annotated field from the inflated row before the holder reaches
                // onBindViewHolder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
