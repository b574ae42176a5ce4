/*
 * Shows a pull-to-refresh, paged list of the current user's staff evaluations for the cached
 * service. onRefresh and onLoadMore set the page index, and loadData posts a JSON query with the
 * cached token. The callback passes the reply to setData, which fills the JSONArray held by the
 * inner Adapter and notifies the LRecyclerView wrapper. A refresh counter shared by these methods
 * lets replies to requests sent before the latest refresh be dropped. The inner ViewHolder rows
 * show avatar, name, job, praise or criticism icon, labels, remark and date.
 */
package com.pritatra.activity.staff_evaluation;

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
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.ui.SQHDLoadingFooter;
import com.pritatra.ui.SQHDRefreshHeader;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.LogUtils;

import okhttp3.Headers;
import okhttp3.Response;

public class MineEvaluationHistoryActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.lrv)
    LRecyclerView lrv;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    private Adapter adapter;
    private LRecyclerViewAdapter lAdapter;

    /**
     * Zero-based page index; a request asks for rows starting at pageNum * pageSize, so page 2
     * starts at row 40.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    /**
     * Bumped by each refresh; callbacks compare it with the value captured at send time and ignore
     * replies from older generations.
     */
    private int refreshGen = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking; onPause below pairs with this call.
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
        // The layout must be set before ButterKnife.bind, whose lookups search the window's views,
        // and binding must come before initView, which uses the bound fields.
        setContentView(R.layout.activity_mine_evaluation_history);
        ButterKnife.bind(this);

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
        tvTitle.setText("记录");

        lrv.setRefreshHeader(new SQHDRefreshHeader(this));
        lrv.setLoadMoreFooter(new SQHDLoadingFooter(this));
        lrv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(new JSONArray());
        // The LRecyclerViewAdapter wraps the row adapter to add the refresh header and load-more
        // footer, so change notifications go to this wrapper rather than to adapter.
        lAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(lAdapter);
        lrv.setOnLoadMoreListener(this);
        lrv.setOnRefreshListener(this);
        lrv.setPullRefreshEnabled(true);
        lrv.setLoadMoreEnabled(true);
        lrv.setHeaderViewColor(R.color.indicator_color ,R.color.hint_color, R.color.background_color);
        lrv.setFooterViewColor(R.color.indicator_color,R.color.hint_color, R.color.background_color);
        // Runs last so the adapter, listeners and colors are in place before the first load.
        lrv.forceToRefresh();
    }

    @Override
    public void onRefresh() {
        pageNum = 0;
        // Starting a new generation makes any load still in flight from before this refresh ignore
        // its reply, so an old page cannot be appended after the list is reset.
        refreshGen++;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before sending; onFailure steps it back so the next load-more asks for the
        // same page again.
        pageNum++;
        loadData();
    }

    private void loadData() {
        String token = CacheHelper.getToken();
        long serviceId = CacheHelper.getCurrentServiceId(aCache);
        // Captured per request so the callbacks below can tell whether a refresh happened after
        // this request was sent.
        final int requestGen = refreshGen;

        RequestParams params = new RequestParams();
        JSONObject parmasJson = new JSONObject();
        parmasJson.put("token", token);
        // The service id is sent as a string, while startNum and pageSize go as numbers.
        parmasJson.put("service_id", serviceId+"");
        parmasJson.put("startNum", pageNum * pageSize);
        parmasJson.put("pageSize", pageSize);
        params.applicationJson(parmasJson);

        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/queryEvaluateList",
                params,
                new JsonHttpRequestCallback(){

                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsonObject) {
                        LogUtils.d("devtag", "表扬与批评-记录列表:onSuccess:" + jsonObject.toJSONString());
                        if (requestGen != refreshGen)
                            return;
                        setData(jsonObject);
                    }

                    @Override
                    public void onResponse(Response response, String result, Headers headers){
                        LogUtils.d("devtag", "表扬与批评-记录列表:onResponse:" + result);
                        // The indicator is stopped only for the current generation; a stale reply
                        // leaves the newer refresh's indicator running.
                        if (lrv != null && requestGen == refreshGen)
                            lrv.refreshComplete(pageSize);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtils.d("devtag", "表扬与批评-记录列表:onFailure:" + errorCode + msg);
                        if (requestGen != refreshGen)
                            return;
                        // Undoes the increment from onLoadMore; page 0 is left alone because a
                        // refresh sets it directly.
                        if (pageNum > 0)
                            pageNum--;
                        if (lrv != null)
                            lrv.refreshComplete(pageSize);
                    }
                });
    }

    private void setData(JSONObject data) {
        // A null body counts as no data: on the first page the empty layout replaces the list, and
        // on later pages nothing changes.
        if (data == null) {
            if (pageNum == 0) {
                llEmpty.setVisibility(View.VISIBLE);
                lrv.setVisibility(View.GONE);
            }
            return;
        }

        JSONArray dataList = data.getJSONArray("dataList");
        if (dataList != null && dataList.size() > 0) {
            // A refresh that returns rows replaces the old list instead of appending to it.
            if (pageNum == 0) {
                adapter.getData().clear();
                lAdapter.notifyDataSetChanged();
            }

            adapter.getData().addAll(dataList);
            lAdapter.notifyDataSetChanged();
        } else {
            if (pageNum == 0) {
                // An empty page turns off further load-more; on the first page the list is also
                // hidden behind the empty layout.
                lrv.setNoMore(true);
                llEmpty.setVisibility(View.VISIBLE);
                lrv.setVisibility(View.GONE);
            }else {
                lrv.setNoMore(true);
            }
        }
    }


    /**
     * Row adapter over a JSONArray that setData changes in place through getData; each element is
     * one evaluation object.
     */
    class Adapter extends RecyclerView.Adapter {

        private JSONArray data;

        public JSONArray getData() {
            // Returns the live array, not a copy, so changes made through it need a notify on
            // lAdapter before they show.
            return data;
        }

        Adapter(JSONArray data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_evaluation_history,
                    parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Each value is read by key with getString, so a missing key yields null here.
            JSONObject item = data.getJSONObject(position);


            String head_portrait = item.getString("head_portrait");
            String staff_name = item.getString("staff_name");
            String position_ = item.getString("position");
            String evaluate_type = item.getString("evaluate_type");
            String evaluate_label_name = item.getString("evaluate_label_name");
            String remark = item.getString("remark");
            String create_date = item.getString("create_date");


            // Loads the avatar as a bitmap, center-cropped, with a default head picture until it
            // arrives; setResource then wraps the bitmap in a circular RoundedBitmapDrawable so
            // the photo shows as a circle.
            Glide.with(viewHolder.ivStaffHead.getContext()).load(head_portrait)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.default_head_portrait_new)
                    .into(new BitmapImageViewTarget(viewHolder.ivStaffHead){
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            viewHolder.ivStaffHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            viewHolder.tvStaffName.setText(staff_name);
            viewHolder.tvStaffJob.setText(position_);
            // Only the string "1" picks the thumbs-up icon; any other value, null included, shows
            // thumbs-down.
            viewHolder.ivZanIcon.setImageResource(
                    "1".equals(evaluate_type) ? R.mipmap.icon_zan_up_normal : R.mipmap.icon_zan_down_normal);
            if (evaluate_label_name != null){
                // Comma-separated labels are rejoined with single spaces, e.g. "A,B,C" becomes "A
                // B C"; split drops trailing empty parts, so "A,B," gives "A B".
                String[] strs = evaluate_label_name.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i=0; i<strs.length; i++){
                    if (i == strs.length-1){
                        sb.append(strs[i]);
                    }else {
                        sb.append(strs[i]);
                        sb.append(" ");
                    }
                }
                viewHolder.tvTags.setText(sb.toString());
            }else {
                // Clearing the text matters because holders are recycled and may still hold
                // another row's labels.
                viewHolder.tvTags.setText("");
            }
            if (TextUtils.isEmpty(remark)){
                viewHolder.tvContent.setVisibility(View.GONE);
            }else {
                // Visibility is set in both branches because a recycled holder may have been
                // hidden by an earlier row without a remark.
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText(remark);
            }
            viewHolder.tvDate.setText(create_date);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_staff_head)
            ImageView ivStaffHead;
            @BindView(R.id.tv_staff_name)
            TextView tvStaffName;
            @BindView(R.id.tv_staff_job)
            TextView tvStaffJob;
            @BindView(R.id.iv_zan_icon)
            ImageView ivZanIcon;
            @BindView(R.id.tv_tags)
            TextView tvTags;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_date)
            TextView tvDate;

            /**
             * Binding here fills the fields above through the matching ViewBinding class; it must
             * run before onBindViewHolder uses them.
             */
            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
