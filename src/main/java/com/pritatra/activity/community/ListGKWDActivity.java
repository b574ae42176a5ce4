/*
 * Shows a paged, pull-to-refresh list of public question-and-answer posts fetched from the server,
 * with a title-bar dropdown offering six sort orders whose choice is saved with SPUtils. onRefresh
 * resets pageIndex to 0 and onLoadMore increments it; both call loadData, which posts the sort
 * mode, page, service and user and passes the "Rows" array to setData, which clears the adapter on
 * page 0 and appends otherwise. ListAdapter draws each row and opens a web detail page on tap,
 * while PopupAdapter changes sortMode; closing the popup reloads from the top only when the mode
 * actually changed. Sticky EventBus events can force a reload or reveal an extra title-bar button.
 */
package com.pritatra.activity.community;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.bean.user.Cust;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.GKWDEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.business.NetUrl;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.ItemDecorationGKWDList;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.CustomPopWindow;
import com.pritatra.view.MoveableRelativeLayout;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListGKWDActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.rl_page_title)
    RelativeLayout rlPageTitle;
    @BindView(R.id.lrv)
    LRecyclerView lrv;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.rl_ask_btn)
    MoveableRelativeLayout rlAskBtn;
    @BindView(R.id.iv_pulldown)
    ImageView ivPulldown;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;

    /**
     * Sent as service_id with every list request; stays 0 until onCreate reads it from the cache.
     */
    private long mServiceId = 0;
    private String token;//token

    /**
     * Page counter sent as startNum; 0 means a fresh load that replaces the list, e.g. after one
     * refresh and two load-mores it is 2.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private LRecyclerViewAdapter mLAdapter;

    /**
     * Current sort order, 1 to 6, equal to the popup row position plus one and sent as the
     * request's type field.
     */
    private int sortMode = 1;
    /**
     * Set only when a popup tap picks a different mode; the popup's dismiss listener reads it to
     * decide on a reload and then resets it.
     */
    private boolean sortModeChanged = false;//排序方式是否被改过
    private CustomPopWindow customPopWindow;
    private ListAdapter adapter;

    /**
     * Reads the cached token into the token field.
     */
    private void setServiceId() {
        token = CacheHelper.getToken();
    }

    /**
     * Reads the current service id from ACache into mServiceId.
     */
    private void setToken() {
        mServiceId = CacheHelper.getCurrentServiceId(ACache.get(this));
    }


    /**
     * Sticky, so an event posted before this activity registered is still delivered; on the main
     * thread because it touches the list views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GKWDEvent event) {
        if (event.getEvent() == GKWDEvent.Event.UPDATE_LIST_GKWD) {
            lrv.scrollToPosition(0);
            // forceToRefresh goes through the registered refresh listener, so the list reloads
            // from page 0 via onRefresh.
            lrv.forceToRefresh();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        // Only this event kind with isConfiged equal to "true" shows the extra button; any other
        // value leaves its visibility as it was.
        if (event.getEvent() == BleOpenDoorEvent.Event.CZZY_DATA_GKWD) {
            JSONObject czzyData = event.getObject();
            String isConfiged = czzyData.getString("isConfiged");
            if ("true".equals(isConfiged)) {
                //显示
                ivRightCzzy.setVisibility(View.VISIBLE);
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The url is read from the captured event data at tap time; an empty url
                        // shows a warning toast and navigates nowhere.
                        String config_id = czzyData.getString("config_id");
                        String url = czzyData.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            XToast.warning("无配置信息");
                            return;
                        }
                        GoUtils.goMain(view.getContext(), url);
                    }
                });
            }
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, getApplication());

        setContentView(R.layout.activity_list_gkwd);
        // Views must be bound before registering, because sticky events can be delivered during
        // register and their handlers use lrv and ivRightCzzy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setStatusBar();
        setToken();
        setServiceId();
        // Restores the saved sort mode, falling back to 1 when nothing was stored.
        sortMode = SPUtils.getIntConfig("gkwd_sort_mode", 1);

        initView();
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopup();
            }
        });

        BusinessRequestUtil.queryConfigAndGoPage(this, 8);

        rlAskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation to the ask page happens only when VisitorCheck.checkVistor returns
                // false.
                if (!VisitorCheck.checkVistor(getContext())) {
                    GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/openQuestionAnswer/askQuestion.html");
                }
            }
        });
        lrv.setRefreshHeader(new SQHDRefreshHeader(this));
        lrv.setLoadMoreFooter(new SQHDLoadingFooter(this));
        lrv.setLayoutManager(new LinearLayoutManager(this));
        // ListAdapter owns the single JSONArray that setData clears and fills;
        // LRecyclerViewAdapter wraps it and is the adapter actually set on lrv.
        adapter = new ListAdapter(new JSONArray());
        mLAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLAdapter);

        lrv.addItemDecoration(new ItemDecorationGKWDList(Utils.dip2px(this, 7),
                Utils.dip2px(this, 7),
                Utils.dip2px(this, 11),
                Utils.dip2px(this, 11)));

        // This activity is both the load-more and the refresh listener, which is how onLoadMore
        // and onRefresh get called.
        lrv.setOnLoadMoreListener(this);
        lrv.setOnRefreshListener(this);
        lrv.setEnabled(true);
        lrv.setLoadMoreEnabled(true);
        lrv.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrv.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);

        // Initial load: triggers onRefresh, so the first page is fetched with the restored
        // sortMode.
        lrv.forceToRefresh();


    }


    /**
     * A new popup is built on each title tap and kept in customPopWindow so a PopupAdapter row
     * click can dismiss it; the arrow icon shows down while open and up again on dismiss.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_gkwd, null);
        final RecyclerView rv = popupView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new PopupAdapter());

        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(popupView)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ivPulldown.setImageResource(R.mipmap.spinner_icon_up);

                        // Reloads from the top only after a real mode change, then clears the flag
                        // so a later dismiss without a change does not reload.
                        if (sortModeChanged) {
                            lrv.scrollToPosition(0);
                            lrv.forceToRefresh();
                            sortModeChanged = false;
                        }

                    }
                })
                .enableBackgroundDark(false)
                .setOutsideTouchable(false)
                .create()
                .showAsDropDown(rlPageTitle);

        ivPulldown.setImageResource(R.mipmap.spinner_icon_down);
    }


    /**
     * Fixed list of six sort options; row position p stands for sortMode p + 1.
     */
    class PopupAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gkwd_popup, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            Holder h = (Holder) holder;
            //1 回答数从高到低,2 浏览数从高到低,3 支持数从高到低,4 提问时间从先到后,5我发的问题,6我关注的问答
            if (position == 0) {
                h.tvSort.setText("按回答数从高到低排序");
            } else if (position == 1) {
                h.tvSort.setText("按浏览数从高到低排序");
            } else if (position == 2) {
                h.tvSort.setText("按支持数从高到低排序");
            } else if (position == 3) {
                h.tvSort.setText("按提问时间从先到后排序");
            } else if (position == 4) {
                h.tvSort.setText("按我发起的问题降序排序");
            } else if (position == 5) {
                h.tvSort.setText("按我关注的问答降序排序");
            }

            // Highlights the row matching the current mode, e.g. sortMode 4 gives orange text and
            // a visible check on row 3, the question-time option.
            if (position + 1 == sortMode) {
                h.tvSort.setTextColor(h.tvSort.getContext().getResources().getColor(R.color.orange_primary));
                h.ivSelected.setVisibility(View.VISIBLE);
            } else {
                h.tvSort.setTextColor(h.tvSort.getContext().getResources().getColor(R.color.text_content_99));
                h.ivSelected.setVisibility(View.INVISIBLE);
            }

            h.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The comparison must come before the assignment below, otherwise the change
                    // could never be detected.
                    if (sortMode != position + 1) {
                        sortModeChanged = true;
                    }

                    // Saved right away, so the choice is also used the next time the screen opens.
                    sortMode = position + 1;
                    SPUtils.setIntConfig("gkwd_sort_mode", sortMode);
                    // Redraws the check marks before the popup closes; the dismiss listener then
                    // performs any reload.
                    notifyDataSetChanged();
                    if (customPopWindow != null) {
                        customPopWindow.dissmiss();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return 6;
        }

        class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.rl)
            RelativeLayout rl;
            @BindView(R.id.tv_sort)
            TextView tvSort;
            @BindView(R.id.iv_selected)
            ImageView ivSelected;

            public Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Sends the current sortMode and pageIndex, so callers must set pageIndex before calling;
     * create_user is an empty string when no current customer is cached.
     */
    private void loadData() {
        Cust currCust = CacheHelper.getCurrCust();

        RequestParams params = new RequestParams();
        params.addFormDataPart("type", "" + sortMode);//1 回答数从高到低,2 浏览数从高到低,3 支持数从高到低,4 提问时间从先到后,5我发的问题,6我关注的问答
        params.addFormDataPart("startNum", pageIndex);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("service_id", mServiceId);//服务id
        params.addFormDataPart("create_user", currCust != null ? currCust.getCust_id() : "");//用户id
        params.addFormDataPart("token", CacheHelper.getToken());//token
        // Sends the parameters as a JSON body instead of form data.
        params.applicationJson();
        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/cust/qryQuestionAnswerList", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                String s = response.toJSONString();
                LogUtils.d("gkwd", "公开问答列表页:onsuccess===>" + response.toJSONString());
                // Hands the parsed body to setData, which decides between replacing and appending
                // by pageIndex.
                setData(response);
            }

            @Override
            public void onResponse(Response response, String jsonBody, Headers headers) {
                LogUtils.d("gkwd", "公开问答列表页:onResponse===>" + jsonBody);
                // Ends the list's refresh or load-more state with pageSize; lrv is checked for
                // null first because the callback can arrive late.
                if (lrv != null) {
                    lrv.refreshComplete(pageSize);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("gkwd", "公开问答列表页:onFailure===>" + errorCode + ":" + msg);
                // Undoes the increment from onLoadMore so a retry asks for the same page, e.g. a
                // failed move from page 2 to 3 returns to 2; page 0 stays 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                if (lrv != null) {
                    lrv.refreshComplete(pageSize);
                }
            }
        });
    }

    /**
     * A missing or empty Rows array marks the list as having no more data; on page 0 the earlier
     * rows are still cleared first, leaving an empty list.
     */
    private void setData(JSONObject response) {
        JSONArray jsonArray = response.getJSONArray("Rows");
        if (pageIndex == 0) {//刷新数据
            adapter.cleanData();
        }
        if (jsonArray != null && jsonArray.size() > 0) {
            adapter.addData(jsonArray);
        } else {
            if (pageIndex == 0) {
                lrv.setNoMore(true);
            } else {
                lrv.setNoMore(true);
            }
        }
        // Notifies the wrapping adapter attached to lrv so rows added or removed in ListAdapter
        // are redrawn.
        mLAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData();
    }


    /**
     * Renders one question per row and also acts as the click listener for every row view it
     * creates.
     */
    class ListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private final JSONArray mData;

        public ListAdapter(JSONArray data) {
            mData = data;
        }

        /**
         * Appends rows as they arrive, with no check for rows already in the list.
         */
        public void addData(JSONArray jsonArray) {
            mData.addAll(jsonArray);
        }

        public void cleanData() {
            mData.clear();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gkwd_list, parent, false);
            v.setOnClickListener(this);
            return new MHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Stores the adapter position on the row view so onClick can find its data item.
            holder.itemView.setTag(position);
            MHolder h = (MHolder) holder;
            JSONObject jsonObject = mData.getJSONObject(position);


            // 0 蓝色  1 绿色
            if (position % 2 == 0) {
                h.rlTitleBg.setBackground(ContextCompat.getDrawable(h.rlTitleBg.getContext(), R.drawable.shape_gkwd_blue_left_top_bg));
                h.ivBgQ.setImageResource(R.mipmap.icon_gkwd_bg_q_blue);
            } else {
                h.rlTitleBg.setBackground(ContextCompat.getDrawable(h.rlTitleBg.getContext(), R.drawable.shape_gkwd_green_left_top_bg));
                h.ivBgQ.setImageResource(R.mipmap.icon_gkwd_bg_q_green);
            }

            String title = jsonObject.getString("open_faq_content");//标题
            h.tvTitle.setText(title);

            /**
             * 设置图标
             */
            String createUser = jsonObject.getString("create_user");

            Cust currCust = CacheHelper.getCurrCust();
            // The badge shows only when the cached current customer's id equals the question's
            // create_user.
            if (currCust != null && currCust.getCust_id().equals(createUser)) {
                h.ivGkwdWdwd.setVisibility(View.VISIBLE);
            } else {
                h.ivGkwdWdwd.setVisibility(View.GONE);
            }

            /**
             * 提问人
             */
            String head_portrait = jsonObject.getString("head_portrait");
            String service_name = jsonObject.getString("service_name");
            String build_name = jsonObject.getString("build_name");
            String create_date = jsonObject.getString("create_date");

            // Loads the avatar as a bitmap with a placeholder and wraps it in a circular drawable
            // before display; an exception thrown while starting the load is only logged.
            try {
                Glide.with(h.ivHead.getContext())
                        .load(head_portrait)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_portrait_new)
                        .into(new BitmapImageViewTarget(h.ivHead) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                h.ivHead.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } catch (Exception e) {
                LogUtils.d("gkwd", "社区-公开问答模块-加载员工头像异常");
            }
            String nick_name = jsonObject.getString("nick_name");
            // With no nickname, builds one from the first character of cust_name plus "业主", e.g. a
            // name starting with "张" gives "张业主"; a null or empty cust_name makes substring throw
            // and the nickname stays as it was.
            if (TextUtils.isEmpty(nick_name)) {
                try {
                    String cust_name = jsonObject.getString("cust_name");
                    nick_name = cust_name.substring(0, 1) + "业主";
                } catch (Exception e) {
                }
            }
            h.tvUserName.setText(nick_name);
            // Address line is the service name followed directly by the building name, with no
            // separator.
            h.tvUserAddress.setText(service_name + build_name);
            h.tvDate.setText(create_date);

            String viewCount = jsonObject.getString("view_count");
            String answerCount = jsonObject.getString("answer_count");
            String favourCount = jsonObject.getString("favour_count");
            String againstCount = jsonObject.getString("against_count");
            // The counts are shown as returned strings: views, answers, favours and againsts in
            // that order.
            h.tv1.setText(viewCount);
            h.tv2.setText(answerCount);
            h.tv3.setText(favourCount);
            h.tv4.setText(againstCount);

            // The hot icon shows only when is_hot is the string "1".
            if ("1".equals(jsonObject.getString("is_hot"))) {
                h.ivIcon11.setVisibility(View.VISIBLE);
            } else {
                h.ivIcon11.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onClick(View view) {
            // Relies on the tag set in onBindViewHolder; the id read from that row is appended to
            // the detail page URL as cust_open_faq_id.
            int position = (int) view.getTag();
            JSONObject jsonObject = mData.getJSONObject(position);
            String cust_open_faq_id = jsonObject.getString("cust_open_faq_id");// 公开问答Id

            // As with the ask button, navigation happens only when checkVistor returns false.
            if (!VisitorCheck.checkVistor(view.getContext())) {
                GoUtils.goMain(view.getContext(), "/web-cust/mobile/proprietor/openQuestionAnswer/questionDetail.html?cust_open_faq_id=" + cust_open_faq_id);
            }
        }


        /**
         * Binds the row views and gives each row a shadowed background with an 8dp radius, drawn
         * on a hardware layer.
         */
        class MHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.iv_gkwd_wdwd)
            ImageView ivGkwdWdwd;
            @BindView(R.id.rl_title_bg)
            RelativeLayout rlTitleBg;
            @BindView(R.id.iv_head)
            ImageView ivHead;
            @BindView(R.id.tv_user_name)
            TextView tvUserName;
            @BindView(R.id.iv_bg_q)
            ImageView ivBgQ;
            @BindView(R.id.tv_user_address)
            TextView tvUserAddress;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.divide_line)
            View divideLine;
            @BindView(R.id.iv_icon_1)
            ImageView ivIcon1;
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.iv_icon_1_1)
            ImageView ivIcon11;
            @BindView(R.id.iv_icon_2)
            ImageView ivIcon2;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.iv_icon_3)
            ImageView ivIcon3;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.iv_icon_4)
            ImageView ivIcon4;
            @BindView(R.id.tv_4)
            TextView tv4;

            MHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                int colorBlue = Color.parseColor("#0000ff");
                int colorRed = Color.parseColor("#ff0000");

                ShadowHelper.setShadowBgForView(itemView, new ShadowConfig.Builder()
                        .setColor(Color.parseColor("#00ffffff"))
                        .setShadowColor(Color.parseColor("#1a262728"))
                        .setRadius(Utils.dip2px(itemView.getContext(), 8))
                        .setOffsetX(0)
                        .setOffsetY(0));


                itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}
