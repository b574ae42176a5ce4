/*
 * Shows a paged, pull-to-refresh list of neighbourhood share posts fetched by POST from the app
 * host. From the list the user can like or unlike a post, delete their own post, open a post's
 * comment page or open the publish page. onCreate reads the cached token and service id and builds
 * the list, whose first refresh loads page one; loadData then replaces or appends rows in the
 * adapter's JSONArray and moves startNum on by the number of rows received. The inner adapter
 * binds each JSONObject row into a holder. Its like and delete requests edit that same row object
 * or array in place and then notify only the affected rows. A sticky main-thread
 * UPDATE_LLFX_LIST_NEW event scrolls back to the top and reloads.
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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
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
import com.pritatra.event.OperateEvent;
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
 * 邻里分享列表
 */
public class LLFXListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {
    /**
     * Tag for the debug logs of request parameters and responses.
     */
    private String logTag = getClass().getSimpleName();
    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.lrv_list)
    LRecyclerView lrvList;

    private int pageNum = 0;
    /**
     * Rows asked for per request; also handed to refreshComplete after each response or failure.
     */
    private int pageSize = 20;
    /**
     * Current service id read from the cache in onCreate. loadData sends nothing while it is zero
     * or negative.
     */
    private long mServiceId = 0;
    /**
     * Offset of the next page. At 0 the next response replaces the list; otherwise the response is
     * appended. It grows by each page's row count and drops by one for each successful delete, so
     * two full pages of 20 leave it at 40.
     */
    private int startNum = 0;
    private LLFXListAdapter adapter;
    private LRecyclerViewAdapter mLAdapter;
    /**
     * Login token sent with list requests; read once in onCreate.
     */
    private String token;

    /**
     * Reads the cached login token into token.
     */
    private void setServiceId() {
        token = CacheHelper.getToken();
    }

    /**
     * Reads the current service id from the ACache store into mServiceId.
     */
    private void setToken() {
        ACache aCache = ACache.get(this);
        mServiceId = CacheHelper.getCurrentServiceId(aCache);
    }

    /**
     * Sticky delivery also hands over an event posted before registration, the moment onCreate
     * registers. Main-thread delivery lets the handler touch the list directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OperateEvent event) {
        switch (event.getEvent()) {
            case UPDATE_LLFX_LIST_NEW:
                // Scrolling first keeps the refreshed first page in view.
                lrvList.scrollToPosition(0);
                lrvList.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onCreate registered, so no further events reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause to mark this page's visible period for the analytics agent.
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
        setContentView(R.layout.activity_llfx_list);
        // Binding must come before event registration and initView, which both use lrvList and the
        // title views.
        ButterKnife.bind(this);
        setStatusBar();
        // 注册eventbus,当前页面刷新
        EventBus.getDefault().register(this);
        // Both cached values must be loaded before initView, whose closing refresh() sends the
        // first request with them.
        setToken();
        setServiceId();
        initView();
    }

    /**
     * Fetches one page starting at startNum and merges it into the adapter. onRefresh calls it
     * after resetting startNum to 0; onLoadMore calls it with startNum equal to the rows already
     * shown.
     */
    private void loadData() {
        // Without a service id no request is sent.
        if (mServiceId <= 0) {
            return;
        }
        RequestParams param = new RequestParams();

        // Sends token, service id, offset, page size, request type and share type "1" to the
        // neighborhoodSocial endpoint.
        param.addFormDataPart("token", token);
        param.addFormDataPart("service_id", mServiceId);
        param.addFormDataPart("startNum", startNum);
        param.addFormDataPart("pageSize", pageSize);
        param.addFormDataPart("reqType", "queryNeighborhoodSocial");
        param.addFormDataPart("socialityShare_type", "1");
        param.applicationJson();
        StringBuilder url = new StringBuilder(App.getApp().hostUrl);
        //业务获取地址
        url.append("/web-cust/mobile/cust/neighborhoodSocial");
        LogUtils.d(logTag, "请求参数:" + param.toString());
        HttpRequest.post(url.toString(), param, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object response) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    // A body lacking result_code or result_msg skips the error dialog but is still
                    // parsed below.
                    if (json != null && json.containsKey("result_code") && json.containsKey("result_msg")) {
                        String result_code = json.getString("result_code");
                        String result_msg = json.getString("result_msg");
                        // Any code other than "1000" shows the server error dialog. Rows found
                        // below are still shown.
                        if (!result_code.equals("1000")) {
                            HttpTool.serverExceptionDialog(LLFXListActivity.this, result_msg, json);
                        }
                    }
                    // Walks result.data.dataList and stops at null on any missing level, so a
                    // partial body is handled like an empty page.
                    JSONObject resultJson = json == null ? null : json.getJSONObject("result");
                    JSONObject data1 = resultJson == null ? null : resultJson.getJSONObject("data");
                    JSONArray data = data1 == null ? null
                            : data1.getJSONArray("dataList");
                    LogUtils.d(logTag,
                            "列表数据加载json:" + json);
                    if (data != null && data.size() > 0) {

                        // The top-level cust_id decides which rows show a delete button, or -1
                        // when it is absent; the adapter compares it with each row's create_user.
                        adapter.setCustId(json.containsKey("cust_id") ? json.getLong("cust_id") : -1);
                        // startNum 0 marks a refresh, so the received array becomes the list.
                        // Otherwise the rows are appended to the array the adapter already holds
                        // by reference. Both cases notify the wrapper adapter, which owns the
                        // header and footer.
                        if (startNum == 0) {
                            adapter.setData(data);
                            mLAdapter.notifyDataSetChanged();
                        } else {
                            adapter.getData().addAll(data);
                            mLAdapter.notifyDataSetChanged();
                        }
                        // A 20-row first page moves startNum from 0 to 20, so the next load-more
                        // asks for rows from offset 20.
                        startNum += data.size();
                    } else {
                        // An empty first page clears any old rows, while an empty later page keeps
                        // what is shown. Either way the list is switched to its no-more state.
                        if (startNum == 0) {
                            adapter.setData(new JSONArray());
                            mLAdapter.notifyDataSetChanged();
                            lrvList.setNoMore(true);
                        } else {
                            lrvList.setNoMore(true);
                        }
                    }

                }
            }

            @Override
            public void onResponse(Response response, String response1, Headers headers) {
                // Completes the refresh or load-more indicator for every response that arrives,
                // whatever the result code.
                super.onResponse(response, response1, headers);
                lrvList.refreshComplete(pageSize);
                LogUtils.d(logTag, "列表数据加载:onResponse");
                HttpTool.serverResponse(LLFXListActivity.this, response, response1, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(logTag, "列表数据加载:onFailure");
                // A failure completes the indicator too, so it does not keep spinning, and then
                // shows a generic error toast.
                lrvList.refreshComplete(pageSize);
                XToast.error("操作失败").show();
            }
        });
    }

    /**
     * Wires the title bar and the list, then calls refresh(), which reaches onRefresh and loads
     * the first page.
     */
    private void initView() {
        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitile.setText("邻里分享");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");
        //统一色
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.orange_primary));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkVistor returns true the publish page is not opened.
                if (VisitorCheck.checkVistor(getContext())) {
                    return;
                }
                GoUtils.goMain(getContext(),"/web-cust/mobile/proprietor/neighborhoodSocial/publish.html");
            }
        });
        lrvList.setRefreshHeader(new SQHDRefreshHeader(this));
        lrvList.setLoadMoreFooter(new SQHDLoadingFooter(this));
        lrvList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on an empty array and is wrapped in LRecyclerViewAdapter, which adds
        // the refresh header and loading footer around its rows.
        adapter = new LLFXListAdapter(new JSONArray());
        mLAdapter = new LRecyclerViewAdapter(adapter);
        lrvList.setAdapter(mLAdapter);
        // This activity is both listener: pulling down calls onRefresh and reaching the end calls
        // onLoadMore.
        lrvList.setOnLoadMoreListener(this);
        lrvList.setOnRefreshListener(this);
        lrvList.setEnabled(true);
        lrvList.setLoadMoreEnabled(true);
        lrvList.setHeaderViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.setFooterViewColor(R.color.indicator_color, R.color.hint_color, R.color.background_color);
        lrvList.refresh();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes loadData replace the list rather than append to it.
        startNum = 0;
        loadData();
    }

    /**
     * 单个item的点击
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Only logs; opening a post is done by the adapter's own row click listener.
        LogUtils.d(logTag, position + "被点击");
    }

    /**
     * 表格列表适配器
     */
    class LLFXListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        /**
         * Rows as JSONObjects. loadData appends to this same array, and the like and delete
         * handlers edit it in place.
         */
        private JSONArray data;
        private boolean hasItemDecoration = false;
        /**
         * Customer id from the last list response. Rows whose create_user equals it as a string
         * show the delete button.
         */
        private long custId;

        public LLFXListAdapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row view uses the adapter itself as its click listener, and onClick reads the
            // position back from the tag set in onBindViewHolder.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_llfx_list, parent, false);
            itemView.setOnClickListener(this);
            return new LLFXListHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final LLFXListHolder llfxListHolder = (LLFXListHolder) holder;
            // 设置position
            llfxListHolder.itemView.setTag(position);
            final JSONObject item = (JSONObject) data.get(position);

            //初始化
            initView(llfxListHolder, item, position);
        }

        /**
         * 初始化用户数据
         *
         * @param holder
         * @param item
         */
        public void initView(final LLFXListHolder holder, final JSONObject item, final int position) {
            // 用户信息部分
            String head_portrait = item.getString("head_portrait");//头像
            // Loads the avatar as a bitmap, showing the default portrait until it arrives;
            // setResource wraps the bitmap in a circular drawable before it is shown.
            Glide.with(holder.itemView.getContext())
                    .load(head_portrait)
                    .asBitmap()
                    .placeholder(R.mipmap.default_head_portrait_new)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.userIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.userIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            //打赏金额
            String strReward = item.getString("reward");
            // The reward label is hidden when the value is empty, unparsable or zero. Otherwise it
            // shows the amount formatted by replaceDot0 after the prefix, so "12.5" is shown and
            // "0" is hidden.
            if (TextUtils.isEmpty(strReward)) {
                holder.tvMoney.setVisibility(View.GONE);
            } else {
                double dbReward = 0;
                try {
                    dbReward = Double.parseDouble(strReward);
                    if (dbReward != 0) {
                        holder.tvMoney.setText("赏金￥" +
                                StringUtils.replaceDot0(dbReward));
                        holder.tvMoney.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvMoney.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    holder.tvMoney.setVisibility(View.GONE);
                }
            }
            // The nickname wins. Without one, the first character of cust_name plus the 业主 suffix
            // is shown, so cust_name "Wang Li" gives "W" and the suffix. With neither, the label
            // is cleared so a recycled row keeps no old name.
            String nickName = item.getString("nick_name");
            String custName = item.getString("cust_name");
            //昵称
            if (!TextUtils.isEmpty(nickName)) {
                holder.userName.setText(nickName);
            } else if (!TextUtils.isEmpty(custName)) {
                holder.userName.setText(custName.substring(0, 1) + "业主");
            } else {
                holder.userName.setText("");
            }
            //时间
            String create_date = item.getString("create_date");
            holder.date.setText(create_date);
            //标志
            String isPraise = item.getString("isPraise");
            //"1" 表示已赞过
            if ("1".equals(isPraise)) {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zaned_new);
                holder.ivZan.setImageDrawable(drawable);
            } else {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zan_new);
                holder.ivZan.setImageDrawable(drawable);
            }
            //是否精华 1精华
            String is_brilliant = item.getString("is_brilliant");
            //是否置顶 1置顶
            String is_top = item.getString("is_top");
            //精华
            if ("1".equals(is_brilliant)) {
                holder.tvBrilliant.setVisibility(View.VISIBLE);
            } else {
                holder.tvBrilliant.setVisibility(View.GONE);
            }
            //置顶
            if ("1".equals(is_top)) {
                holder.tvTop.setVisibility(View.VISIBLE);
            } else {
                holder.tvTop.setVisibility(View.GONE);
            }


            //内容
            holder.tvLlfxContent.setText(item.getString("content"));
            String comment_number = item.getString("comment_number");
            //图片
            String pics = item.getString("picture");
            String praise_number = item.getString("praise_number");
            // initPicList rebuilds the picture strip on every bind, because the row view may be
            // recycled from another post.
            initPicList(holder.llImgs, pics);
            holder.tvZanNumber.setText(praise_number);
            holder.tvCommentNumber.setText(comment_number);
            //设置点赞点击
            holder.ivZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(item.getString("isPraise"))) {
                        zan(holder.tvZanNumber, item, false, position);
                    } else {
                        zan(holder.tvZanNumber, item, true, position);
                    }
                }
            });
            String create_user = item.getString("create_user");
            // Compares as strings: custId 123 matches create_user "123", and a null create_user
            // hides the button.
            if (create_user != null && create_user.equals(custId + "")) {
                holder.tvDel.setVisibility(View.VISIBLE);
            } else {
                holder.tvDel.setVisibility(View.GONE);
            }
            // The listener is set even when the button is hidden, because a recycled row may show
            // it again later.
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    del(v, item, position);
                }
            });
        }

        /**
         * 删除
         *
         * @param view
         * @param item
         * @param position
         */
        private void del(final View view, final JSONObject item, final int position) {
            // Asks for confirmation; delInner runs only when OK is tapped.
            showAlertDialog(view.getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delInner(view, item, position);
                }
            });
        }

        /**
         * Sends the delete request for the row's sociality_id with the cached token and service
         * id. On success it removes the row from the shared array and from the list.
         */
        private void delInner(final View view, final JSONObject item, final int position) {
            final Context context = view.getContext();
            ACache aCache = ACache.get(view.getContext());
            long sid = CacheHelper.getCurrentServiceId(aCache);
            // A negative cached service id stops here, before the loading dialog is shown.
            if (sid < 0) {
                return;
            }
            String token = CacheHelper.getToken();
            // Both onSuccess and onFailure dismiss this loading dialog.
            XLoadingDialog.with(context)
                    .show();

            RequestParams param = new RequestParams();

            param.addFormDataPart("token", token);
            param.addFormDataPart("service_id", sid);
            param.addFormDataPart("sociality_id", item.getString("sociality_id"));
            param.applicationJson();
            StringBuilder url = new StringBuilder(App.getApp().hostUrl);
            //业务获取地址
            param.addFormDataPart("reqType", "deleteNeighborhoodSocial");
            url.append("/web-cust/mobile/cust/neighborhoodSocial");
            HttpRequest.post(url.toString(), param, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object response) {
                    XLoadingDialog.with(context)
                            .dismiss();
                    // Only result.data.resultCode "suc" counts as deleted and removes the row locally.
                    JSONObject json = response instanceof JSONObject ? ((JSONObject) response).getJSONObject("result") : null;
                    JSONObject data0 = json == null ? null : json.getJSONObject("data");
                    if (data0 == null || !"suc".equals(data0.getString("resultCode"))) {
                        XToast.error("操作失败").show();
                    } else {
                        JSONArray array = getData();
                        array.remove(position);
                        // startNum drops by one so the next load-more offset matches the shorter
                        // list on the server: with 40 loaded, deleting one makes the next page
                        // start at 39.
                        if (startNum > 0) {
                            startNum--;
                        }
                        // Rebinds the rows after the removed one so their tags and captured
                        // positions move down by one. Removing index 2 of 5 leaves 4 rows and
                        // rebinds 4 - 2 = 2 rows, indexes 2 and 3.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, array.size() - position);
                        PointsRequest.updatePoints(1);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    XLoadingDialog.with(context)
                            .dismiss();
                    XToast.error("操作失败").show();
                }
            });
        }

        private void showAlertDialog(Context mContext, View.OnClickListener listener) {
            // The dialog is shown before its window is set up, so the window exists before its
            // attributes and content are replaced. Full width, zero decor padding and a
            // transparent background let the custom layout fill the screen width.
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.confirmDialog3).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            decorView.setBackgroundColor(Color.TRANSPARENT);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_2_confirm2, (ViewGroup) decorView, false);
            dialog.setContentView(inflate, inflate.getLayoutParams());

            TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
            tvContent.setText("你确定要删除吗？");
            View tvOk = inflate.findViewById(R.id.tv_ok);
            final View tvCancel = inflate.findViewById(R.id.tv_cancel);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the caller's action first, then closes the dialog.
                    listener.onClick(v);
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
         * Splits a comma-separated URL list and shows at most three thumbnails. When there are
         * more than three, the third one shows the total count, so five URLs give three images
         * with "5+" on the third.
         */
        private void initPicList(LinearLayout llImgs, String pics) {
            if (TextUtils.isEmpty(pics)) {
                llImgs.setVisibility(View.GONE);
            } else {
                llImgs.setVisibility(View.VISIBLE);
                final String[] arrs = pics.split(",");
                //通过pic个数确定图片个数
                llImgs.removeAllViews();
                int len = arrs.length > 3 ? 3 : arrs.length;
                for (int i = 0; i < len; i++) {
                    View view = LayoutInflater.from(llImgs.getContext()).inflate(R.layout.item_llfx_list_imgs_new, llImgs, false);
                    RelativeLayout rvItem = (RelativeLayout) view.findViewById(R.id.rv_item);
                    ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
                    TextView tvImgMore = (TextView) view.findViewById(R.id.tv_img_more);
                    Glide.with(ivImg.getContext())
                            .load(arrs[i])
                            .placeholder(R.color.default_load_error_bitmap)
                            .into(ivImg);
                    // Copy of i for the click listener. A tap opens the full URL array at this
                    // index, so images beyond the third can still be reached by paging.
                    final int lastI = i;
                    ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoUtils.openImagePage(getContext(), arrs, lastI, true);
                        }
                    });
                    if (i == 2 && arrs.length > 3) {
                        tvImgMore.setVisibility(View.VISIBLE);
                        tvImgMore.setText(arrs.length + "+");
                    } else {
                        tvImgMore.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvItem.getLayoutParams();
                    // The first thumbnail sits flush left; the others get a 9.5dp gap.
                    if (i == 0) {
                        layoutParams.leftMargin = 0;
                    } else {
                        layoutParams.leftMargin = Utils.dip2px(rvItem.getContext(), 9.5f);
                    }
                    rvItem.setLayoutParams(layoutParams);
                    llImgs.addView(view);
                }
            }
        }

        /**
         * 点赞处理
         *
         * @param item
         * @param zanOrNot
         */
        private void zan(final TextView tv, final JSONObject item, final boolean zanOrNot, final int position) {
            // Sends a like when zanOrNot is true and an unlike otherwise. On "suc" it edits the
            // row's praise_number and isPraise in place and rebinds only that row, so the list is
            // not reloaded.
            final Context context = tv.getContext();
            ACache aCache = ACache.get(context);
            long sid = CacheHelper.getCurrentServiceId(aCache);
            // Nothing is sent without a service id or when the visitor check returns true.
            if (sid < 0) {
                return;
            }
            //判断是否游客
            if (VisitorCheck.checkVistor(context)) {
                return;
            }
            String token = CacheHelper.getToken();
            XLoadingDialog.with(context)
                    .show();

            RequestParams param = new RequestParams();
            param.addFormDataPart("token", token);
            param.addFormDataPart("service_id", sid);
            param.addFormDataPart("sociality_id", item.getString("sociality_id"));
            param.addFormDataPart("sociality_type", "1");
            param.applicationJson();
            StringBuilder url = new StringBuilder(App.getApp().hostUrl);
            //业务获取地址

            if (zanOrNot) {
                param.addFormDataPart("reqType", "addSocialityPraise");
                url.append("/web-cust/mobile/cust/neighborhoodSocial");
            } else {
                param.addFormDataPart("reqType", "deleteSocialityPraise");
                url.append("/web-cust/mobile/cust/neighborhoodSocial");
            }
            HttpRequest.post(url.toString(), param, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object response) {
                    XLoadingDialog.with(context)
                            .dismiss();
                    if (response instanceof JSONObject) {
                        JSONObject json = (JSONObject) response;
                        String s = json.toJSONString();
                        JSONObject result = json.getJSONObject("result");
                        JSONObject data = result == null ? null : result.getJSONObject("data");
                        String resultCode = data == null ? null : data.getString("resultCode");
                        String resultMessage = data == null ? null : data.getString("resultMessage");
                        // Any other resultCode, including a missing result or data object, shows
                        // resultMessage as a toast.
                        if ("suc".equals(resultCode)) {
                            //将数值改变
                            long praise_number = item.getLong("praise_number");
                            if (zanOrNot) {
                                item.put("praise_number", (praise_number + 1));
                                item.put("isPraise", "1");
                                PointsRequest.updatePoints(9);
                            } else {
                                item.put("isPraise", "0");
                                item.put("praise_number", (praise_number - 1));
                                PointsRequest.updatePoints(11);
                            }
                            //刷新
                            notifyItemChanged(position);
                        } else {
                            XToast.normal(resultMessage).show();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    XLoadingDialog.with(context)
                            .dismiss();
                    XToast.error("操作失败").show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows whichever array setData last installed.
            return data.size();
        }

        public JSONArray getData() {
            return data;
        }

        /**
         * Replaces the array reference only; callers must then notify the wrapper adapter, as
         * loadData does.
         */
        public void setData(JSONArray data) {
            this.data = data;
        }

        public void setCustId(long custId) {
            this.custId = custId;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the position from the latest bind of this view.
            int position = (int) v.getTag();
            openDetail(v, position);
        }

        /**
         * Chooses the comment page by sociality_type: "2" and "3" each have their own page, and
         * any other value, null included, gets the general page. socialityId is then appended as
         * the query, so type "2" with id 88 opens neighborHelpComment.html?socialityId=88.
         */
        private void openDetail(View v, int position) {
            JSONObject json = data.getJSONObject(position);

            Context context = v.getContext();
            String sociality_id = json.getString("sociality_id");
            String sociality_type = json.getString("sociality_type");
            //一般邻里分享
            String url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html";
            if ("2".equals(sociality_type)) {
                //求助信息
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpComment.html";
            } else if ("3".equals(sociality_type)) {
                //二手物品
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsComment.html";
            }
            url = url + "?socialityId=" + sociality_id;
            GoUtils.goMain(v.getContext(), url);
        }


        /**
         * The binding class fills these fields when the constructor calls ButterKnife.bind, and
         * all fourteen ids must exist in the row layout.
         */
        class LLFXListHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.userIcon)
            ImageView userIcon;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.date)
            TextView date;
            @BindView(R.id.iv_zan)
            ImageView ivZan;
            @BindView(R.id.tv_zan_number)
            TextView tvZanNumber;
            @BindView(R.id.rv_head_name)
            RelativeLayout rvHeadName;
            @BindView(R.id.tv_llfx_content)
            TextView tvLlfxContent;
            @BindView(R.id.ll_imgs)
            LinearLayout llImgs;
            @BindView(R.id.iv_comment)
            ImageView ivComment;
            @BindView(R.id.tv_comment_number)
            TextView tvCommentNumber;
            @BindView(R.id.tv_del)
            TextView tvDel;
            @BindView(R.id.tv_top)
            TextView tvTop;//置顶
            @BindView(R.id.tv_brilliant)
            TextView tvBrilliant;//精选
            @BindView(R.id.tv_money)
            TextView tvMoney;//赏金金额

            LLFXListHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
