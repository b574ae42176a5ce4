/*
 * Shows a home-page block of neighbourhood-share posts. The fragment reads its entry source and a
 * cached JSON response from its arguments and binds its views. It then fills a RecyclerView with
 * the posts, shows an empty state with a publish button, or hides itself. The inner adapter
 * renders each post row and opens a detail page chosen by post type on tap. It also toggles a like
 * through a POST request whose success edits the row's JSON in place and redraws it. isFrom, read
 * in onCreate, picks both the empty-state behaviour and which analytics category each click
 * reports.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.Fragment;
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
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.Fragment.adapter.OnListFragmentInteractionListener;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.LLFXListActivity;
import com.pritatra.net.PointsRequest;
import com.pritatra.service.VisitorCheck;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.view.HMatchRecyclerView;

import okhttp3.Headers;

/**
 * 邻里圈 fragment  首页展示的
 *
 */
public class IndexLLQFragmentNew extends Fragment  {

    /**
     * Argument key under which newInstance stores the column count that onCreate reads back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.iv_module_index_nav_icon)
    ImageView ivModuleIndexNavMore;
    @BindView(R.id.rv_llq_index)
    HMatchRecyclerView rvLlqIndex;
    /**
     * Posts on screen; initDataForHome replaces its contents and hands this same array to the
     * adapter, so like updates in zan edit these objects.
     */
    JSONArray mDatas = new JSONArray();
    @BindView(R.id.tv_index_publish)
    TextView tvIndexPublish;
    /**
     * Read once in onCreate; zan fetches its own token from CacheHelper for each request.
     */
    private String token;
    String mServiceId;
    private String TAG = getClass().getSimpleName();
    /**
     * 默认是0 区分不同入口进入
     */
    long isFrom;
    /**
     * Kept so the empty-data branches can hide the whole block by setting the inflated layout to
     * GONE.
     */
    View rootView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IndexLLQFragmentNew() {
    }

    /**
     * Only the column count is put here; service_id, isFrom and socialityResult are read from the
     * same bundle later, and an absent isFrom reads as 0.
     */
    public static IndexLLQFragmentNew newInstance(int columnCount) {
        IndexLLQFragmentNew fragment = new IndexLLQFragmentNew();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // The fragment expects arguments to be set; service_id and isFrom come from this bundle.
        Bundle bundle = getArguments();
        ACache.get(getContext());
        token = CacheHelper.getToken();
        mServiceId = bundle.getString("service_id");
        isFrom = bundle.getLong("isFrom");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_llq_index_new, container, false);
        // Must run before initHeadNav and initView, which use the bound fields.
        ButterKnife.bind(this,rootView);
        initHeadNav();
        initView();
        Bundle bundle = getArguments();
        // Without a socialityResult entry neither data branch runs, so the list gets no adapter.
        if(bundle.containsKey("socialityResult")){
            // Walks result.data with a null check at each level, so a missing object at any depth
            // ends in the empty-data branch. Example: {"result":{}} gives resultData null.
            JSONObject socialityResultJson = JSONObject.parseObject(bundle.getString("socialityResult"));
            JSONObject resultJson = socialityResultJson == null ? null : socialityResultJson.getJSONObject("result");
            JSONObject resultData = resultJson == null ? null : resultJson.getJSONObject("data");

            if (resultData != null){
                initDataForHome(resultData);
            }else{
                // Source 2 keeps the block as an empty state with a publish link and hides the
                // "more" entry; any other source hides the whole block.
                if(isFrom == 2){
                    llEmpth.setVisibility(View.VISIBLE);
                    tvModuleIndexMore.setVisibility(View.GONE);
                    ivModuleIndexNavMore.setVisibility(View.GONE);
                    tvPublish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doPublish();
                        }
                    });
                }else {
                    //没有数据就隐藏
                    rootView.setVisibility(View.GONE);
                }
            }
        }
        return rootView;
    }

    private void initView() {
        tvIndexPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPublish();
            }
        });
    }

    /**
     * Returns early when either the login check or VisitorCheck returns true; only then records
     * the source-specific event and opens the publish page by relative path through
     * GoUtils.goMain.
     */
    public void doPublish() {
        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
            return;
        }
        if (VisitorCheck.checkVistor(getContext())) {
            return;
        }
        // Sources other than 0 and 2 open the page without an analytics event.
        if(isFrom == 0){
            //友盟统计   点击跳转到发布页面
            UmengAnalyze.onEvent(getContext(),"HomeCommonMenu", "邻里分享-去发布");
        }else if(isFrom == 2){
            //点击跳转到发布页面
            UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "邻里分享-去发布");
        }
        String url = "/web-cust/mobile/proprietor/neighborhoodSocial/publish.html";
        GoUtils.goMain(getContext(), url);
    }

    /**
     * Sets fixed header text and makes "more" open LLFXListActivity; this path runs the login
     * check only, not the visitor check.
     */
    protected void initHeadNav() {
        tvModuleIndexTitle.setText("邻里分享");
        tvModuleIndexMore.setText("更多");

        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(view.getContext())) {
                    return;
                }
                if(isFrom == 0){
                    //友盟统计   点击跳转到更多页面
                    UmengAnalyze.onEvent(getContext(),"HomeCommonMenu", "邻里分享-更多");
                }else if(isFrom == 2){
                    //点击跳转到更多页面
                    UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "邻里分享-更多");
                }
                Intent intent = new Intent(getContext(), LLFXListActivity.class);
                startActivity(intent);
            }
        });
    }

    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpth;


    /**
     * Fills the list when dataList has at least one entry; a missing or empty dataList makes the
     * same empty-state or hide choice as onCreateView's null-data branch. mDatas is cleared before
     * addAll, so a repeated call replaces the posts rather than appending.
     */
    private void initDataForHome(JSONObject jsonObject) {
        JSONArray dataArray = jsonObject.getJSONArray("dataList");
        if(dataArray != null && dataArray.size()>0){
            llEmpth.setVisibility(View.GONE);
            mDatas.clear();
            mDatas.addAll(dataArray);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            rvLlqIndex.setLayoutManager(linearLayoutManager);
            // Turned off so the list takes no part in nested scrolling with the page that holds
            // it.
            rvLlqIndex.setNestedScrollingEnabled(false);

            // A fresh adapter is made on each call and shares mDatas by reference.
            IndexLLQRvAdapter adapter = new IndexLLQRvAdapter();
            adapter.setData(mDatas);

            rvLlqIndex.setAdapter(adapter);

        }else{
            if(isFrom == 2){
                llEmpth.setVisibility(View.VISIBLE);
                tvModuleIndexMore.setVisibility(View.GONE);
                ivModuleIndexNavMore.setVisibility(View.GONE);
                tvPublish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doPublish();
                    }
                });
            }else {
                //没有数据就隐藏
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Installs a listener whose callback does nothing; onDetach clears it again.
        mListener = new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(JSONObject jsonObject) {

            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Adapter over a JSONArray of post objects. Each row view uses the adapter itself as its click
     * listener and carries its position as its tag, which is how onClick finds the post.
     */
    public class IndexLLQRvAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray mData = new JSONArray();
        private long mCustId;

        /**
         * Keeps the caller's array itself, not a copy, so the fragment and the adapter share the
         * same post objects.
         */
        public void setData(JSONArray data) {
            mData = data;
        }

        public JSONArray getData() {
            return mData;
        }

        /**
         * Picks the detail page by sociality_type: "2" gives the help comment page, "3" the
         * second-hand goods page, and anything else, null included, the neighbour comment page.
         * The id is appended as the socialityId query parameter. Example: type "3" and id 57 give
         * .../secondHandGoodsComment.html?socialityId=57.
         */
        @Override
        public void onClick(View v) {
            if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                return;
            }
            // The tag is the adapter position stored in onBindViewHolder; the cast unboxes the
            // Integer kept there.
            int tag = (int) v.getTag();
            JSONObject sociality = mData.getJSONObject(tag);
            String socialityIdStr = sociality.getString("sociality_id");
            String socialityType = sociality.getString("sociality_type");
            String url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html";
            if("2".equals(socialityType)){
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpComment.html";
            }
            if("3".equals(socialityType)){
                //二手商品
                url = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsComment.html";
            }
            url = url + "?socialityId=" + socialityIdStr;
            if(isFrom == 0){
                //友盟统计   点击查看详情
                UmengAnalyze.onEvent(getContext(),"HomeCommonMenu", "邻里分享-查看详情");
            }else if(isFrom == 2){
                //点击查看详情
                UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "邻里分享-查看详情");
            }
            GoUtils.goMain(v.getContext(), url);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_llfx_index, parent, false);
            // Every row shares this adapter as click listener; rows are told apart only by their
            // tag.
            view.setOnClickListener(this);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final JSONObject item = mData.getJSONObject(position);
            final MyHolder myHolder = (MyHolder) holder;
            // Stores the position read by onClick; each rebind, including one from
            // notifyItemChanged, sets it again.
            myHolder.itemView.setTag(position);

            initView(myHolder, item, position);
        }

        /**
         * Fills one row from a post object and wires the like button. The listener captures this
         * row's jsonObject and position, so it acts on whatever post was bound last.
         */
        public void initView(MyHolder holder, JSONObject jsonObject, int position) {
            String icon = jsonObject.getString("head_portrait");
            Glide.with(holder.itemView.getContext()).load(icon).asBitmap()
                    .placeholder(R.mipmap.default_head_portrait_new).centerCrop().into(new BitmapImageViewTarget(holder.userIcon) {
                @Override
                protected void setResource(Bitmap resource) {
                    // isAdded drops a bitmap whose load finishes after the fragment is no longer
                    // added to its activity.
                    if (isAdded()) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                        // Clips the centre-cropped square bitmap to a circle for the avatar.
                        circularBitmapDrawable.setCircular(true);
                        holder.userIcon.setImageDrawable(circularBitmapDrawable);
                    }
                }
            });
            String userName = jsonObject.getString("nick_name");
            String custName = jsonObject.getString("cust_name");
            // Name fallback: nick_name if non-empty, otherwise the first character of cust_name
            // followed by 业主, otherwise blank. Example: empty nick_name and cust_name "张三" give
            // "张业主".
            if (!TextUtils.isEmpty(userName)) {
                holder.userName.setText(userName);
            } else {
                if (!TextUtils.isEmpty(custName)) {
                    holder.userName.setText(custName.substring(0, 1) + "业主");
                } else {
                    holder.userName.setText("");
                }

            }
            String pushtime = jsonObject.getString("create_date");
            holder.date.setText(pushtime);
            //这里需要判断当前用户是否点赞，  未点赞显示空心
            if ("1".equals(jsonObject.getString("isPraise"))) {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zaned_new);
                holder.ivZan.setImageDrawable(drawable);
            } else {
                Drawable drawable = holder.ivZan.getResources().getDrawable(R.mipmap.icon_zan_new);
                holder.ivZan.setImageDrawable(drawable);
            }
            holder.tvLlfxContent.setText(jsonObject.getString("content"));

            /**
             * 邻里分享 评论数量不显示，只显示点赞数量
             */
            jsonObject.getString("comment_number");
            String zanNum = jsonObject.getString("praise_number");
            // Shows the server string; after a successful like, zan stores a number here and
            // notifyItemChanged redraws it.
            holder.tvZanNumber.setText(zanNum);
            holder.ivZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                        return;
                    }
                    // isPraise is read at click time, not bind time, so after zan edits the object
                    // the next tap sends the opposite request.
                    if ("1".equals(jsonObject.getString("isPraise"))) {
                        zan(holder.tvZanNumber, jsonObject, false, position);
                    }else {
                        zan(holder.tvZanNumber, jsonObject, true, position);
                    }
                }
            });
        }

        /**
         * Sends an add-like or remove-like request for one post. It stops without a message when
         * the cached service id is negative or VisitorCheck returns true; otherwise it shows a
         * loading dialog that both callbacks dismiss. Only a response whose result.data.resultCode
         * is "suc" changes the item: the count moves by one, isPraise flips, points are reported
         * and the row is redrawn.
         */
        private void zan(TextView zanView, JSONObject item, boolean zanOrNot, int position) {
            View view = zanView;
            final Context context = view.getContext();
            ACache aCache = ACache.get(context);
            long serviceId = CacheHelper.getCurrentServiceId(aCache);
            if(serviceId < 0){
                return;
            }
            if (VisitorCheck.checkVistor(context)) {
                return;
            }
            final String token = CacheHelper.getToken();
            XLoadingDialog.with(context).show();

            RequestParams params = new RequestParams();
            params.addFormDataPart("token", token);
            params.addFormDataPart("service_id", serviceId);
            params.addFormDataPart("sociality_id",item.getString("sociality_id"));
            params.addFormDataPart("sociality_type", "1");
            //申明给服务端传递一个json串
            params.applicationJson();
            // Both branches append the same path; only reqType tells the server whether to add or
            // remove the like.
            StringBuilder url = new StringBuilder(App.getApp().hostUrl);
            if (zanOrNot) {
                params.addFormDataPart("reqType", "addSocialityPraise");
                url.append("/web-cust/mobile/cust/neighborhoodSocial");
                if(isFrom == 0){
                    //友盟统计   点赞
                    UmengAnalyze.onEvent(getContext(),"HomeCommonMenu", "邻里分享-点赞");
                }else if(isFrom == 2){
                    //点赞
                    UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "邻里分享-点赞");
                }

            } else {
                url.append("/web-cust/mobile/cust/neighborhoodSocial");
                params.addFormDataPart("reqType", "deleteSocialityPraise");
            }
            //发送post请求
            HttpRequest.post(url.toString(), params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object o) {
                    XLoadingDialog.with(context).dismiss();
                    if (o instanceof JSONObject) {
                        JSONObject json_result = ((JSONObject) o).getJSONObject("result");
                        JSONObject data = json_result == null ? null : json_result.getJSONObject("data");
                        String code = data == null ? null : data.getString("resultCode");
                        String msg = data == null ? null : data.getString("resultMessage");
                        // Example: praise_number 4 with zanOrNot true becomes 5 with isPraise "1";
                        // removing from 5 gives 4 with isPraise "0".
                        if ("suc".equals(code)) {
                            long praiseNumber = item.getLong("praise_number");
                            if (zanOrNot) {
                                item.put("praise_number", (praiseNumber + 1));
                                item.put("isPraise","1");
                                PointsRequest.updatePoints(9);

                            } else {
                                item.put("isPraise","0");
                                item.put("praise_number", (praiseNumber -  1));
                                PointsRequest.updatePoints(11);

                            }
                            // Redraws only this row, which rebinds from the edited item and so
                            // updates both the icon and the count.
                            notifyItemChanged(position);
                        } else {
                            // For any other code the item is left unchanged and the server's
                            // resultMessage is shown.
                            XToast.normal(msg).show();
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

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Row holder; ButterKnife.bind fills its fields through the matching _ViewBinding class
         * when the holder is built.
         */
        class MyHolder extends RecyclerView.ViewHolder {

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

            MyHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }


        }
    }
}
