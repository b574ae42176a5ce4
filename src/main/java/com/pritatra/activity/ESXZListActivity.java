/*
 * Shows a paged list of second-hand posts for the cached service id, fetched from the neighborhood
 * social endpoint, with like, delete, detail and publish actions. onCreate binds views, registers
 * with EventBus and reads the service id and token, then initView wires the LRecyclerView and
 * calls refresh. A refresh resets startNum to 0 and calls loadData, and load-more calls loadData
 * with the current offset. A response replaces or appends to the inner adapter's JSONArray. The
 * adapter renders that array and changes it in place when a post is liked or deleted, and a delete
 * also lowers startNum.
 */
package com.pritatra.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.PointsRequest;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.ACache;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.util.Utils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二手闲置列表
 */
public class ESXZListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    String logTag = getClass().getSimpleName();

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Stays -1 until onCreate reads the cached id, and loadData sends nothing while it is 0 or
     * below.
     */
    private long mServiceId = -1;
    /**
     * Read once in onCreate and sent with the list, like and delete requests.
     */
    private String token;
    private LRecyclerViewAdapter mLAdapter;
    private ESXZListAdapter adapter;
    /**
     * Offset of the next page to request. It is 0 on refresh, grows by the number of rows
     * actually returned and drops by one per deleted row. For example, pages of 20 then 7 leave it at 27.
     */
    private int startNum = 0;
    /**
     * Sent as the page size on every list request and passed to refreshComplete when a request
     * ends.
     */
    private int pageSize = 20;

    @BindView(R.id.lrv_esxz)
    LRecyclerView lrvEsxz;
    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;


    /**
     * Sticky, so an event posted before this activity registered is still delivered on
     * registration. Scrolling to the top and calling refresh goes through onRefresh, which resets
     * startNum, so the list is reloaded from offset 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OperateEvent event) {
        switch (event.getEvent()) {
            case UPDATE_ESXZ_LIST_NEW:  //更新
                lrvEsxz.scrollToPosition(0);
                lrvEsxz.refresh();
                break;
        }
    }

    /**
     * The right-hand icon is shown and given a click handler only when the payload's isConfiged
     * string is exactly "true". Otherwise it keeps its layout visibility.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        if (event.getEvent() == BleOpenDoorEvent.Event.CZZY_DATA_ESXZ) {
            final JSONObject czzyData = event.getObject();
            if ("true".equals(czzyData.getString("isConfiged"))) {
                ivRightCzzy.setVisibility(View.VISIBLE);
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        czzyData.getString("config_id");
                        String url = czzyData.getString("url");
                        // A configured entry without a url shows a warning instead of navigating.
                        if (TextUtils.isEmpty(url)) {
                            XToast.warning("无配置信息").show();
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
        // Unregisters the subscriptions that onCreate registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics page tracking, paired with the onPause call below.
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
        this.setContentView(R.layout.activity_esxzlist);
        ButterKnife.bind(this);
        // Registration comes after ButterKnife.bind because sticky events may be delivered during
        // register, and their handlers touch lrvEsxz and ivRightCzzy.
        EventBus.getDefault().register(this);
        setStatusBar();

        // Both values must be set before initView, whose refresh call leads to loadData using
        // them.
        mServiceId = CacheHelper.getCurrentServiceId(ACache.get(this));
        token = CacheHelper.getToken();

        initView();

    }

    /**
     * Posts one page request as JSON. The offset is startNum and the size is pageSize. The
     * callback's handling depends on startNum: at 0 it replaces the list, otherwise it appends.
     */
    private void loadData() {
        if (mServiceId <= 0) {
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("token", token);
        requestParams.addFormDataPart("service_id", mServiceId);
        requestParams.addFormDataPart("startNum", startNum);
        requestParams.addFormDataPart("pageSize", pageSize);
        requestParams.addFormDataPart("reqType", "queryNeighborhoodSocial");
        requestParams.addFormDataPart("secondHand_type", "5");
        requestParams.applicationJson();

        StringBuilder sb = new StringBuilder(App.getApp().hostUrl);
        sb.append("/web-cust/mobile/cust/neighborhoodSocial");

        LogUtils.d(logTag, "列表请求参数:" + "service_id=" + mServiceId + ", startNum=" + startNum + ", pageSize=" + pageSize);

        HttpRequest.post(sb.toString(), requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object result) {

                LogUtils.d(logTag, "列表数据加载:onSuccess");

                // A result that is not a JSONObject is ignored here, though onResponse and
                // onFailure still end the refresh animation.
                if (result instanceof JSONObject) {
                    JSONObject jb = (JSONObject) result;
                    if (jb != null && jb.containsKey("result_code")
                            && jb.containsKey("result_msg")) {
                        String resultCode = jb.getString("result_code");
                        String resultMsg = jb.getString("result_msg");

                        // A code other than "1000" opens a server error dialog, yet parsing goes
                        // on, so any dataList in the same response is still shown.
                        if (!resultCode.equals("1000")) {
                            HttpTool.serverExceptionDialog(ESXZListActivity.this, resultMsg, jb);
                        }
                    }


                    // Walks result.data.dataList one level at a time. A missing level gives null
                    // and is handled like an empty page below.
                    JSONObject result1 = jb == null ? null : jb.getJSONObject("result");
                    JSONObject data = result1 == null ? null : result1.getJSONObject("data");
                    JSONArray dataList = data == null ? null : data.getJSONArray("dataList");

                    String jsonString = jb.toJSONString();
                    LogUtils.d(logTag, "列表数据加载json:" + jsonString);

                    if (dataList != null && dataList.size() > 0) {

                        //得到当前用户id
                        long cust_id = -1;
                        // The id of the current user comes from the top level of the response and
                        // stays -1 when absent. The adapter compares it with each post's
                        // create_user to decide whether to show delete.
                        if (jb.containsKey("cust_id")) {
                            cust_id = jb.getLong("cust_id");
                        }

                        adapter.setCustId(cust_id);

                        // A request sent with offset 0 replaces the adapter's array. Later pages
                        // are appended to the same array object. Notification goes through the
                        // wrapping adapter that the list view holds.
                        if (startNum == 0) {
                            adapter.setData(dataList);
                            mLAdapter.notifyDataSetChanged();
                        } else {
                            adapter.getData().addAll(dataList);
                            mLAdapter.notifyDataSetChanged();
                        }

                        // For example, a first page of 20 rows moves startNum from 0 to 20, which
                        // becomes the offset of the next load-more request.
                        startNum = startNum + dataList.size();
                    } else {
                        // An empty page during a refresh clears the list and marks the end. During
                        // load-more it only marks the end and keeps the rows already shown.
                        if (startNum == 0) {

                            adapter.setData(new JSONArray());
                            mLAdapter.notifyDataSetChanged();
                            lrvEsxz.setNoMore(true);

                        } else {
                            lrvEsxz.setNoMore(true);
                        }
                    }


                }
            }

            @Override
            public void onResponse(Response response, String message, Headers headers) {
                super.onResponse(response, message, headers);
                // Ends the header or footer loading state whatever the body holds. onFailure does
                // the same, so the list does not stay in its loading state.
                lrvEsxz.refreshComplete(pageSize);
                LogUtils.d(logTag, "列表数据加载:onResponse");
                HttpTool.serverResponse(ESXZListActivity.this, response, message, headers);
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d(logTag, "列表数据加载:onFailure");
                lrvEsxz.refreshComplete(pageSize);
                XToast.error("加载失败").show();
            }

        });
    }

    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ESXZListActivity.this.finish();
            }
        });
        tvTitile.setText("二手闲置");

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.orange_primary));
        tvRight.setText("发布");
        // Visitors are stopped by VisitorCheck, which returns true for them. Others are sent to
        // the publish page.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VisitorCheck.checkVistor(getContext()))
                    return;
                GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsPublish.html");
            }
        });


        BusinessRequestUtil.queryConfigAndGoPage(this, 10);


        lrvEsxz.setRefreshHeader(new SQHDRefreshHeader(this));

        lrvEsxz.setLoadMoreFooter(new SQHDLoadingFooter(this));

        lrvEsxz.setLayoutManager(new LinearLayoutManager(this));
        // The inner adapter starts with an empty array and is wrapped in LRecyclerViewAdapter,
        // which is what the list view holds. This is why loadData notifies mLAdapter rather than
        // the inner adapter.
        adapter = new ESXZListAdapter(new JSONArray());
        mLAdapter = new LRecyclerViewAdapter(adapter);
        lrvEsxz.setAdapter(mLAdapter);
        lrvEsxz.setOnLoadMoreListener(this);
        lrvEsxz.setOnRefreshListener(this);

        lrvEsxz.setEnabled(true);
        lrvEsxz.setLoadMoreEnabled(true);


        lrvEsxz.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvEsxz.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);

        // Triggers the first load: refresh calls onRefresh, which sets startNum to 0 and calls
        // loadData.
        lrvEsxz.refresh();

    }


    @Override
    public void onLoadMore() {
        // Keeps the current startNum so the server returns the rows after those already loaded.
        loadData();
    }

    @Override
    public void onRefresh() {
        //刷新
        startNum = 0;
        loadData();
    }

    /**
     * 二手闲置列表数据填充
     */
    class ESXZListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray data;
        /**
         * Stays 0 until setCustId is called from loadData. Its decimal text is compared with each
         * post's create_user.
         */
        private long mCustId;

        public ESXZListAdapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_esxz_list_new, parent, false);
            MyHolder holder = new MyHolder(view);
            // Every row shares this adapter as its click listener. It finds the row through the
            // position tag set in onBindViewHolder.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder parent, int position) {
            final JSONObject item = data.getJSONObject(position);
            final MyHolder holder = (MyHolder) parent;
            // The tag is the position at bind time and is read back in onClick to open the
            // matching detail page.
            holder.itemView.setTag(position);
            initView(holder, item, position);
        }

        /**
         * Holders are recycled, so every view whose state can differ between posts is set on each
         * bind. The click listeners below capture this item and position until the row is bound
         * again.
         */
        public void initView(final MyHolder holder, final JSONObject item, final int position) {
            //头像
            String headPortrait = item.getString("head_portrait");
            // Loads the avatar as a bitmap and shows it as a circular drawable. The placeholder
            // shows while the load runs.
            Glide.with(holder.userIcon.getContext())
                    .load(headPortrait).asBitmap()
                    .placeholder(R.mipmap.default_head_portrait3)
                    .into(new BitmapImageViewTarget(holder.userIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.userIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            String nick_name = item.getString("nick_name");
            String cust_name = item.getString("cust_name");
            // The display name is nick_name when present. Otherwise it is the first character of
            // cust_name followed by "业主", so "Abc" shows "A业主". With neither, the name is empty.
            if (!TextUtils.isEmpty(nick_name)) {
                holder.userName.setText(nick_name);
            } else if (!TextUtils.isEmpty(cust_name)) {
                holder.userName.setText(cust_name.substring(0, 1) + "业主");
            } else {
                holder.userName.setText("");
            }

            String create_date = item.getString("create_date");  //发表时间
            holder.date.setText(create_date);


            // An empty reward, a zero value or text that is not a number all show "￥0". Only a
            // nonzero number is formatted through StringUtils.replaceDot0 and made visible.
            String reward = item.getString("reward");
            if (TextUtils.isEmpty(reward)) {
                holder.tvMoney.setText("￥0");
            } else {
                try {
                    double p = Double.parseDouble(reward);
                    if (p != 0) {
                        holder.tvMoney.setText("￥" + StringUtils.replaceDot0(p));
                        holder.tvMoney.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvMoney.setText("￥0");
                    }
                } catch (Exception e) {
                    holder.tvMoney.setText("￥0");
                }
            }

            // The filled like icon is shown only when isPraise is "1".
            String isPraise = item.getString("isPraise");
            if ("1".equals(isPraise)) {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zaned_new);
                holder.ivZan.setImageDrawable(drawable);
            } else {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zan_new);
                holder.ivZan.setImageDrawable(drawable);
            }

            String isBrilliant = item.getString("is_brilliant");  // 是否精彩 是否置顶
            String isTop = item.getString("is_top");
            // Each badge is shown only for the value "1" and is otherwise removed from the layout,
            // so a recycled row never keeps another post's badge.
            if ("1".equals(isBrilliant)) {
                holder.tvBrilliant.setVisibility(View.VISIBLE);
            } else {
                holder.tvBrilliant.setVisibility(View.GONE);
            }
            if ("1".equals(isTop)) {
                holder.tvTop.setVisibility(View.VISIBLE);
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }

            String content = item.getString("content");
            holder.tvLlfxContent.setText(content);


            String comment_number = item.getString("comment_number"); //评论数
            String praise_number = item.getString("praise_number");   //点赞数

            String picture = item.getString("picture");
            // Builds the thumbnail strip from the comma-separated picture field.
            initPicList(holder.llImgs, picture);

            holder.tvZanNumber.setText(praise_number);
            holder.tvCommentNumber.setText(comment_number);


            holder.ivZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPraise is read when the click happens, not at bind time, because a
                    // successful like or unlike rewrites it in the same item. The next click
                    // therefore sends the opposite request.
                    String isPraise = item.getString("isPraise");
                    if ("1".equals(isPraise)) {
                        zan(v, item, false, position);
                    } else {
                        zan(v, item, true, position);
                    }
                }
            });

            String create_user = item.getString("create_user");
            // Delete shows only for the poster's own rows. For example, mCustId 42 matches a
            // create_user of "42". INVISIBLE keeps the button's space so rows line up.
            if (create_user != null && create_user.equals(mCustId + "")) {
                holder.tvDel.setVisibility(View.VISIBLE);
            } else {
                holder.tvDel.setVisibility(View.INVISIBLE);
            }
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del(v, item, position);
                }
            });

        }

        /**
         * Opens a confirmation dialog, and only its OK button goes on to the delete request.
         */
        private void del(final View v, final JSONObject item, final int position) {
            showAlertDialog(v.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delInner(v, item, position);
                }
            });
        }

        private void delInner(View v, JSONObject item, final int position) {
            final Context context = v.getContext();
            long currentServiceId = CacheHelper.getCurrentServiceId(ACache.get(v.getContext()));
            // Returns without a request or dialog when no service id is cached.
            if (currentServiceId < 0)
                return;
            // The loading dialog is dismissed in both the success and the failure callback.
            XLoadingDialog.with(context).show();

            RequestParams params = new RequestParams();
            params.addFormDataPart("token", token);
            params.addFormDataPart("service_id", currentServiceId);
            String sociality_id = item.getString("sociality_id");

            params.addFormDataPart("sociality_id", sociality_id);
            params.applicationJson();

            StringBuilder sb = new StringBuilder(App.getApp().hostUrl);
            params.addFormDataPart("reqType", "deleteNeighborhoodSocial");
            sb.append("/web-cust/mobile/cust/neighborhoodSocial");

            HttpRequest.post(sb.toString(), params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object result) {

                    XLoadingDialog.with(context).dismiss();

                    JSONObject jb = result instanceof JSONObject ? ((JSONObject) result).getJSONObject("result") : null;
                    JSONObject data0 = jb == null ? null : jb.getJSONObject("data");
                    // Only a result.data.resultCode of "suc" counts as deleted. Anything else,
                    // including a result that is not JSON, shows a failure toast and leaves the
                    // list unchanged.
                    if (data0 == null || !"suc".equals(data0.getString("resultCode"))) {
                        XToast.error("操作失败").show();
                    } else {
                        JSONArray data = getData();
                        // Removes the row at the position captured when the row was bound.
                        // startNum drops by one because the server now has one row fewer before
                        // the next page, so 20 becomes 19 and no row is skipped on load-more.
                        data.remove(position);
                        if (startNum > 0) {
                            startNum--;
                        }
                        notifyItemRemoved(position);
                        // Rebinding the rows after the removed one refreshes their position tags
                        // and the positions their click listeners captured, so they are not left
                        // one too high.
                        notifyItemRangeChanged(position, data.size() - position);

                        PointsRequest.updatePoints(2);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    XLoadingDialog.with(context).dismiss();
                    XToast.error("操作失败").show();

                }
            });
        }


        /**
         * Shows the dialog first, then widens its window to full width, removes the decor padding
         * and background, and swaps in the custom confirm layout.
         */
        private void showAlertDialog(Context c, final View.OnClickListener clickListener) {
            final AlertDialog dialog = new AlertDialog.Builder(c, R.style.confirmDialog3).create();
            dialog.show();


            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(p);     //设置生效

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(Color.TRANSPARENT);

            View dialogView = LayoutInflater.from(c).inflate(R.layout.dialog_2_confirm2, (ViewGroup) decorView, false);//获得dialog布局
            dialog.setContentView(dialogView, dialogView.getLayoutParams());
            TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
            tvContent.setText("你确定要删除吗？");


            View tvOk = dialogView.findViewById(R.id.tv_ok);
            View tvCancel = dialogView.findViewById(R.id.tv_cancel);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK runs the caller's action and then closes the dialog. Cancel only closes
                    // it.
                    clickListener.onClick(v);
                    dialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        /**
         * Adds or removes the current user's like on one post. It returns quietly when no service
         * id is cached or when the visitor check returns true. Both request types go to the same
         * endpoint and differ only in reqType.
         */
        private void zan(View v, final JSONObject item, final boolean isZan, final int position) {
            final Context context = v.getContext();
            long currentServiceId = CacheHelper.getCurrentServiceId(ACache.get(context));
            if (currentServiceId < 0)
                return;


            if (VisitorCheck.checkVistor(context))
                return;

            XLoadingDialog.with(context).show();

            RequestParams params = new RequestParams();
            params.addFormDataPart("token", token);
            params.addFormDataPart("service_id", currentServiceId);
            String sociality_id = item.getString("sociality_id");

            params.addFormDataPart("sociality_id", sociality_id);
            params.addFormDataPart("sociality_type", "3");  // 社交类型(3二手闲置)
            params.applicationJson();

            StringBuilder sb = new StringBuilder(App.getApp().hostUrl);
            if (isZan) {
                params.addFormDataPart("reqType", "addSocialityPraise");//添加点赞
                sb.append("/web-cust/mobile/cust/neighborhoodSocial");
            } else {
                params.addFormDataPart("reqType", "deleteSocialityPraise");//删除点赞
                sb.append("/web-cust/mobile/cust/neighborhoodSocial");
            }
            HttpRequest.post(sb.toString(), params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object result) {

                    XLoadingDialog.with(context).dismiss();

                    if (result instanceof JSONObject) {
                        JSONObject rs1 = (JSONObject) result;
                        JSONObject result2 = rs1 == null ? null : rs1.getJSONObject("result");
                        JSONObject data = result2 == null ? null : result2.getJSONObject("data");

                        String resultCode = data == null ? null : data.getString("resultCode");
                        String resultMessage = data == null ? null : data.getString("resultMessage");

                        // On "suc" the item itself is updated, so no reload is needed. The like
                        // count moves by one, for example 5 becomes 6 on a like or 4 on an unlike.
                        // The flag is flipped, and notifyItemChanged rebinds the row so the icon
                        // and count show the new state. Any other code shows the server's
                        // resultMessage.
                        if ("suc".equals(resultCode)) {
                            long praise_number = item.getLong("praise_number");
                            if (isZan) {
                                item.put("praise_number", praise_number + 1);
                                item.put("isPraise", "1");

                                //更新积分
                                PointsRequest.updatePoints(10);

                            } else {
                                item.put("isPraise", "0");
                                item.put("praise_number", praise_number - 1);

                                //更新积分
                                PointsRequest.updatePoints(12);

                            }
                            notifyItemChanged(position);
                        } else {
                            XToast.normal(resultMessage).show();
                        }

                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    XLoadingDialog.with(context).dismiss();
                    XToast.error("操作失败").show();

                }
            });
        }

        private void initPicList(LinearLayout llImgs, String strPicture) {

            // An empty picture field hides the strip.
            if (TextUtils.isEmpty(strPicture)) {
                llImgs.setVisibility(View.GONE);
            } else {

                llImgs.setVisibility(View.VISIBLE);

                final String[] imgs = strPicture.split(",");


                // Clears the previous post's thumbnails, since the strip belongs to a recycled
                // holder.
                llImgs.removeAllViews();

                // At most three thumbnails are shown. Each one opens the preview of the full url
                // array at its own index.
                int size = imgs.length > 3 ? 3 : imgs.length;

                for (int i = 0; i < size; i++) {
                    View item = LayoutInflater.from(llImgs.getContext()).inflate(R.layout.item_llfx_list_imgs_new, llImgs, false);

                    RelativeLayout rv_item = (RelativeLayout) item.findViewById(R.id.rv_item);
                    ImageView iv_img = (ImageView) item.findViewById(R.id.iv_img);
                    TextView tv_img_more = (TextView) item.findViewById(R.id.tv_img_more);


                    Glide.with(iv_img.getContext())
                            .load(imgs[i])
                            .placeholder(R.color.default_load_error_bitmap)
                            .into(iv_img);

                    final int finalI = i;
                    //打开图片预览页面
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoUtils.openImagePage(getContext(), imgs, finalI, true);
                        }
                    });


                    // The third thumbnail carries the total count when there are more than three
                    // urls, so 5 urls show "5+" on the third image.
                    if (i == 2 && imgs.length > 3) {
                        tv_img_more.setVisibility(View.VISIBLE);
                        tv_img_more.setText(imgs.length + "+");
                    } else {
                        tv_img_more.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rv_item.getLayoutParams();

                    // Only the first thumbnail has no left margin. The others are spaced 9.5dp
                    // apart.
                    if (i == 0)
                        lp.leftMargin = 0;
                    else
                        lp.leftMargin = Utils.dip2px(rv_item.getContext(), 9.5f);

                    rv_item.setLayoutParams(lp);

                    llImgs.addView(item);

                }
            }
        }

        @Override
        public int getItemCount() {
            // Size of the current array, which loadData may have replaced or extended.
            return data.size();
        }

        @Override
        public void onClick(View v) {
            // The tag is the position stored when the row was last bound.
            Integer tag = (Integer) v.getTag();

            openDetail(v, tag);
        }

        /**
         * Opens a detail page chosen by sociality_type, with the post's id as the socialityId
         * query value. Type "2" and type "3" each have their own page. Any other value uses the
         * neighbor comment page.
         */
        private void openDetail(View v, int position) {
            JSONObject item = data.getJSONObject(position);
            String sociality_id = item.getString("sociality_id");
            String sociality_type = item.getString("sociality_type");

            String url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html" +
                    "?socialityId=" + sociality_id;


            if ("2".equals(sociality_type)) {
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpComment.html" +
                        "?socialityId=" + sociality_id;
            }

            if ("3".equals(sociality_type)) {
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsComment.html" +
                        "?socialityId=" + sociality_id;
            }

            GoUtils.goMain(v.getContext(), url);
        }

        /**
         * 记录当前登录用户的id
         *
         * @param cust_id
         */
        public void setCustId(long cust_id) {
            mCustId = cust_id;
        }

        /**
         * Returns the live array, so loadData's addAll changes what this adapter shows.
         */
        public JSONArray getData() {
            return data;
        }

        /**
         * Only swaps the reference. The caller must notify the list view afterwards, as loadData
         * does.
         */
        public void setData(JSONArray data) {
            this.data = data;
        }

        /**
         * The row holder. Binding in its constructor fills these fields, so the row layout must
         * contain every id listed here.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_brilliant)
            TextView tvBrilliant;
            @BindView(R.id.tv_top)
            TextView tvTop;
            @BindView(R.id.userIcon)
            ImageView userIcon;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.rv_head_name)
            RelativeLayout rvHeadName;
            @BindView(R.id.tv_llfx_content)
            TextView tvLlfxContent;
            @BindView(R.id.ll_imgs)
            LinearLayout llImgs;
            @BindView(R.id.date)
            TextView date;
            @BindView(R.id.iv_zan)
            ImageView ivZan;
            @BindView(R.id.tv_zan_number)
            TextView tvZanNumber;
            @BindView(R.id.iv_comment)
            ImageView ivComment;
            @BindView(R.id.tv_comment_number)
            TextView tvCommentNumber;
            @BindView(R.id.tv_del)
            TextView tvDel;

            MyHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

}
