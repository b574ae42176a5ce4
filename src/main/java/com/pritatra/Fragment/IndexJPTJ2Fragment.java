/*
 * Builds a home-screen section of cards for group-buy items and activity items. The data comes
 * only from the "bussBussinessResult" argument, a JSON string whose "dataList" array is read in
 * order. Each item's business_type_cd picks the card: "10" goes through initViewTg and "20"
 * through initViewHd. The card is added to contentC, and tapping it opens a detail page for that
 * business_id. The section title follows the last item whose type is "10" or "20". Butter Knife
 * binds the views in onCreateView before any of them is touched.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pritatra.Fragment.adapter.OnListFragmentInteractionListener;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.RoundCornerImageView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页的精品推荐 / 优趣生活模块
 */
public class IndexJPTJ2Fragment extends Fragment {
    /**
     * This is the argument key for the column count, and the only value newInstance puts in the
     * bundle.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    String mServiceId;
    @BindView(R.id.list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.bottomBtn)
    protected TextView mBottomView;
    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.contentC)
    LinearLayout contentC;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;


    /**
     * Defaults to 1 and is overwritten from the column-count argument in onCreate.
     */
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;

    private String token;
    private View rootView;





    public IndexJPTJ2Fragment() {
    }

    /**
     * Only the column count is stored here. Any other argument keys this class reads must be added
     * to the bundle by the caller.
     */
    @SuppressWarnings("unused")
    public static IndexJPTJ2Fragment newInstance(int columnCount) {
        IndexJPTJ2Fragment fragment = new IndexJPTJ2Fragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * A count string that StringUtils.isEmpty reports as empty is shown as "0", so a sign-up line
     * reads "0人报名". Other strings pass through unchanged.
     */
    private static String processUndefinedNumber(String s){
        return StringUtils.isEmpty(s)?"0":s;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The column count is read only when arguments exist.
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        Bundle bundle = getArguments();
        ACache.get(getContext());
        // The token comes from the shared cache, not from the arguments. The service_id, by
        // contrast, is read from the bundle.
        token = CacheHelper.getToken();
        mServiceId = bundle.getString("service_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_jptj2, container, false);
        // Binding must come first, because initHeadNav uses mBottomView and tvModuleIndexMore
        // right after.
        ButterKnife.bind(this,rootView);
        initHeadNav();


        Bundle bundle = getArguments();
        // Without this key no card is added, but the section stays visible. When the string parses
        // to null, the whole section is hidden.
        if (bundle.containsKey("bussBussinessResult")) {
            JSONObject bussBussinessResultDto = JSONObject.parseObject(bundle.getString("bussBussinessResult"));
            if (bussBussinessResultDto != null) {
                initDataForHome(bussBussinessResultDto);
            }else{
                rootView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }


    protected void initHeadNav() {
        // The bottom button stays hidden whenever the header is set up.
        mBottomView.setVisibility(View.GONE);
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted sticky, so a subscriber that registers later still gets the
                // request to go to position 3.
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(3));
            }
        });
    }
    /**
     * Code "10" sets one title and "20" sets the other. Any other code leaves the current title
     * unchanged.
     */
    void initHeadNavTitle(String type) {
        if ("10".equals(type)) {
            tvModuleIndexTitle.setText("精品推荐");
        }
        if ("20".equals(type)) {
            tvModuleIndexTitle.setText("优趣生活");
        }
    }


    //首页的精品资源
    private void initDataForHome(JSONObject bussBussinessResultDto) {
        // A missing or empty dataList adds no cards and keeps the bottom button hidden.
        JSONArray resultDto = bussBussinessResultDto.getJSONArray("dataList");
        if (resultDto == null || resultDto.size() == 0) {
            mBottomView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < resultDto.size(); i++) {
        }
        initViewForHome(resultDto);
    }


    /**
     * Cards are added in dataList order. Items whose business_type_cd is neither "10" nor "20" get
     * no card, but still pass through initHeadNavTitle.
     */
    private void initViewForHome(JSONArray values) {
        int i = 0;
        for (i = 0; i < values.size(); i++) {
            // bottomBtn 上面加内容
            final JSONObject item = values.getJSONObject(i);
            String businessTypeCd = item.getString("business_type_cd");
            if ("10".equals(businessTypeCd)) {
                //团购
                View cloledView = LayoutInflater.from(getContext()).inflate(R.layout.item_tuangou_index_new, contentC, false);
                initViewTg(cloledView, item, contentC);
                cloledView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is captured as final, so each card's click uses its own
                        // business_id.
                        String url = "/web-odm/mobile/proprietor/share/groupShopDetail.html?business_id=" + item.get("business_id");
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }
            if ("20".equals(businessTypeCd)) {
                /**优趣生活*/
                // 活动   活动可以报名动作
                View cloledView = LayoutInflater.from(getContext()).inflate(R.layout.item_huodong_index, contentC, false);
                initViewHd(cloledView, item, contentC);
                cloledView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "/web-odm/mobile/proprietor/share/activityDetail.html?business_id=" + item.get("business_id");
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }
            initHeadNavTitle(businessTypeCd);
        }
    }


    /**
     * Fills an activity card with title, price, sign-up text and image, then adds it to
     * eventContainer. surplus_sing "1" counts days to apply_start_date and "2" counts days to
     * apply_end_date. Any other value shows the closed text and greys out the card.
     */
    public void initViewHd(final View cloledView, final JSONObject item, final ViewGroup eventContainer) {
        RoundCornerImageView isivTitle = cloledView.findViewById(R.id.titleImage);
        isivTitle.setRadius(Utils.dip2px(getContext(),8));
        isivTitle.whichCorner(true,true,false,false);
        TextView mTuanTitle = (TextView) cloledView.findViewById(R.id.businessTitle);
        TextView mBool = (TextView) cloledView.findViewById(R.id.goCantuan);//参团加入
        TextView mEndTip = (TextView) cloledView.findViewById(R.id.endTip);// 已结束
        TextView mPrice = (TextView) cloledView.findViewById(R.id.tgPrice);
        TextView mNumText = (TextView) cloledView.findViewById(R.id.tgText);
        TextView mInfo = (TextView) cloledView.findViewById(R.id.tgInfo);

        mTuanTitle.setText(item.getString("business_title"));
        // sales_price is formatted through StringUtils.replaceDot0 and shown after a yen sign.
        mPrice.setText("￥" + StringUtils.replaceDot0(item.getDouble("sales_price")));
        String time = "活动时间：" + item.getString("implement_start_date");
        String surplusSing  = item.getString("surplus_sing");
        String mNumStr;
        if ("1".equals(surplusSing)) {
            // The millisecond difference is truncated to whole days. For example, 36 hours ahead
            // is 129,600,000 ms, which gives 1, and parse0To1 turns that into 2 days.
            long restTimes = (item.getLong("apply_start_date") - new Date().getTime()) / 1000 / 60 / 60 / 24;
            mNumStr = "距离报名开始还有" + parse0To1(restTimes) + "天。已有" + processUndefinedNumber(item.getString("order_buy_count")) + "人报名";
        } else if("2".equals(surplusSing)){
            long restTimes = (item.getLong("apply_end_date") - new Date().getTime()) / 1000 / 60 / 60 / 24;
            mNumStr = "距离报名结束还有" + parse0To1(restTimes) + "天，" + "已有" + processUndefinedNumber(item.getString("order_buy_count")) + "人报名！";
        }else{
            mNumStr = "报名已结束，" + "有" + processUndefinedNumber( item.getString("order_buy_count")) + "人报名！";
            time =  "活动时间：" + item.getString("implement_start_date");
        }
        mNumText.setText(mNumStr);
        mInfo.setText(time);
        String imageUrl = item.getString("title_img_url1");
        Glide.with(isivTitle.getContext()).load(imageUrl).into(isivTitle);
        // Open states use dark text and a red price, show the join label and hide the ended tip.
        // All other states grey every text and swap which of the two labels is visible.
        if ("1".equals(surplusSing)||"2".equals(surplusSing)) {
            mTuanTitle.setTextColor(0xff111111);
            mNumText.setTextColor(0xff333333);
            mInfo.setTextColor(0xff888888);
            mPrice.setTextColor(0xffeb1b16);
            mEndTip.setVisibility(View.INVISIBLE);
            mBool.setVisibility(View.VISIBLE);
        } else {
            //已结束
            mTuanTitle.setTextColor(0xff999999);
            mEndTip.setTextColor(0xff999999);
            mNumText.setTextColor(0xff999999);
            mInfo.setTextColor(0xff999999);
            mPrice.setTextColor(0xff999999);
            mBool.setVisibility(View.INVISIBLE);
            mEndTip.setVisibility(View.VISIBLE);
        }
        // With a null container the card is filled but never attached.
        if (eventContainer != null)
            eventContainer.addView(cloledView);
    }
    /**
     * Fills a group-buy card with both prices, the participant counts and a live countdown, then
     * adds it to eventContainer. The countdown gets the raw millisecond difference to
     * apply_start_date when surplus_sing is "1", or to apply_end_date when it is "2".
     */
    public void initViewTg(View cloledView, JSONObject item, ViewGroup eventContainer){
        RoundCornerImageView isivTitle = (RoundCornerImageView) cloledView.findViewById(R.id.titleImage2);
        isivTitle.setRadius(Utils.dip2px(isivTitle.getContext(),8));
        isivTitle.whichCorner(true,true,false,false);
        TextView mTuanTitle = (TextView) cloledView.findViewById(R.id.businessTitle2);
        TextView mBool = (TextView) cloledView.findViewById(R.id.goCantuan2);//参团加入
        TextView mPrice = (TextView) cloledView.findViewById(R.id.tv_price);
        TextView mOldPrice = (TextView) cloledView.findViewById(R.id.tv_price_old);
        TextView mPrefixTime = (TextView) cloledView.findViewById(R.id.tv_prefix);
        CountdownView mCdvTime = (CountdownView) cloledView.findViewById(R.id.cdv_time);
        TextView mSuffixTime = (TextView) cloledView.findViewById(R.id.tv_suffix);
        TextView mPersion = (TextView) cloledView.findViewById(R.id.tv_person_num);
        mTuanTitle.setText(item.getString("business_title"));
        Double salesPrice = item.getDouble("sales_price");
        Double marketPrice = item.getDouble("market_price");
        mPrice.setText("￥" + StringUtils.replaceDot0(salesPrice));
        mOldPrice.setText("￥" + StringUtils.replaceDot0(marketPrice));
        // The market price is struck through so that it reads as the old price.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        String imageUrl = item.getString("title_img_url1");
        Glide.with(mOldPrice.getContext()).load(imageUrl).placeholder(R.color.default_load_error_bitmap).into(isivTitle);
        String surplusSing = item.getString("surplus_sing");

        // Both counts are concatenated as received. The ended branch below replaces this text with
        // only the bought count.
        mPersion.setText(item.getString("show_order_count") + "人参团，已团" + item.getString("order_buy_count") + "件");

        // When surplus_sing is "1", only the suffix is shown, reading "后，即将开始" after the
        // countdown. When it is "2", the text is framed as "还剩 … 结束".
        if("1".equals(surplusSing)){
            long restTimes =  item.getLong("apply_start_date") - new Date().getTime();
            mPrefixTime.setVisibility(View.GONE);
            mSuffixTime.setVisibility(View.VISIBLE);
            mSuffixTime.setText("后，即将开始");
            mCdvTime.start(restTimes);
        }else if("2".equals(surplusSing)){
            long restTimes =  item.getLong("apply_end_date") -  new Date().getTime();
            mPrefixTime.setVisibility(View.VISIBLE);
            mSuffixTime.setVisibility(View.VISIBLE);
            mPrefixTime.setText("还剩");
            mSuffixTime.setText("结束");
            mCdvTime.start(restTimes);
        }else{
            // For any other value, the countdown and both labels are hidden, so no timer runs.
            mPrefixTime.setVisibility(View.GONE);
            mSuffixTime.setVisibility(View.GONE);
            mCdvTime.setVisibility(View.GONE);
            //已结束
        }
        // Open states get the buy-style background and "购买". All other states get the greyed
        // background and "已结束" text.
        if ("1".equals(surplusSing) ||"2".equals(surplusSing)) {
            mTuanTitle.setTextColor(0xff111111);
            mOldPrice.setTextColor(0xff9c9c9c);
            mPrice.setTextColor(0xffeb1b16);
            mBool.setBackgroundDrawable(ContextCompat.getDrawable(mBool.getContext(),R.drawable.shape_text_buy));
            mBool.setText("购买");
        } else {
            //已结束
            mTuanTitle.setTextColor(0xff999999);
            mOldPrice.setTextColor(0xff999999);
            mPrice.setTextColor(0xff999999);
            mBool.setBackgroundDrawable(ContextCompat.getDrawable(mBool.getContext(),R.drawable.shape_text_buy_no));
            mBool.setText("已结束");
            mPersion.setText("已团" + item.getString("order_buy_count") + "件");
            mPersion.setTextColor(0xff999999);
        }
        // As in initViewHd, a null container leaves the card unattached.
        if (eventContainer != null)
            eventContainer.addView(cloledView);
    }

    /**
     * Adds one day in both branches, so 0 becomes 1 and 2 becomes 3. The truncated day count is
     * never shown as 0 while it is zero or positive.
     */
    private static long parse0To1(long restTimes){
        if(restTimes==0){//对第二天0天的判断
            restTimes=1;
        }else{
            restTimes+=1;
        }
        return restTimes;
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach installs a listener whose callback does nothing, and onDetach clears it.
        mListener = new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(JSONObject shopListBean) {
            }
        };
    }


    /**
     * Opens the given path inside the app with this fragment's context.
     */
    private void goMain(String url) {
        GoUtils.goMain(getContext(), url);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


}
