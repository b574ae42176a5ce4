/*
 * Builds list cards for two kinds of JSON records, group-buy items and activity items, inside a
 * RecyclerView. getItemLayoutResId picks a layout from each record's business_type_cd. bindData
 * then fills the card through initTg or initHd, which call the shared view builders and attach a
 * click that passes a detail-page path for the record's business_id to GoUtils.goMain. The record
 * field surplus_sing drives both card types: "1" counts toward apply_start_date, "2" counts toward
 * apply_end_date, and any other value gives the ended styling. Group-buy cards carry a live
 * countdown that is stopped when the card leaves the window and restarted from the current time
 * when it returns.
 */
package com.pritatra.Fragment.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.youth.xframe.adapter.XRecyclerViewAdapter;
import com.youth.xframe.adapter.XViewHolder;
import com.pritatra.R;
import com.pritatra.util.GoUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.RoundCornerImageView;

import java.util.Date;

/**
 * Items are fastjson JSONObjects read by position from the backing JSONArray, not taken from the
 * item argument the base class passes in.
 */
public class TghdRecyclerViewAdapter extends XRecyclerViewAdapter<Object> {

    /**
     * The array is handed to the base class, and getValues and the binding methods later cast the
     * base list back to JSONArray.
     */
    public TghdRecyclerViewAdapter(RecyclerView recyclerView, JSONArray dataList) {
        super(recyclerView, dataList);
    }
    /**
     * Static so a caller can build an activity card outside the list. With a non-null rootView the
     * filled view is appended to it, while list binding passes null because the holder already
     * owns the view.
     */
    public static void initViewHd(View view, JSONObject object, ViewGroup rootView) {
        RoundCornerImageView titleImage=view.findViewById(R.id.titleImage);
        // 8 dp is converted to pixels for the current screen density before it is used as the
        // corner radius.
        titleImage.setRadius(Utils.dip2px(titleImage.getContext(),8));
        titleImage.whichCorner(true,true,false,false);
        TextView tvTitle=view.findViewById(R.id.businessTitle);
        TextView tvCanTuan=  view.findViewById(R.id.goCantuan);
        TextView endTip=  view.findViewById(R.id.endTip);
        TextView tvRenciTitle = view.findViewById(R.id.tgPrice);
        TextView tvTgTime = view.findViewById(R.id.tgText);
        TextView tvTgInfo = view.findViewById(R.id.tgInfo);
        tvTitle.setText(object.getString("business_title"));
        tvRenciTitle .setText("￥"+ StringUtils.replaceDot0(object.getDouble("sales_price")));

        String implement_start_date = "活动时间：" + object.getString("implement_start_date");
        String info;
        String surplusSing = object.getString("surplus_sing");
        // Days are counted from the device clock to apply_start_date in state "1" or to
        // apply_end_date in state "2"; ended records show only the sign-up count.
        if ("1".equals(surplusSing)) {
            // Integer division truncates, so 36 hours left gives 1 and is shown as 2. A missing
            // order_buy_count becomes "0".
            info = "距离报名开始还有" + parse0To1((object.getLong("apply_start_date") - (new Date()).getTime()) / 1000 / 60 / 60 / 24) + "天。已有" + processUndefinedNumber(object.getString("order_buy_count"  )) + "人报名";
        } else if ("2".equals(surplusSing)) {
            info = "距离报名结束还有" + parse0To1((object.getLong("apply_end_date") - (new Date()).getTime()) / 1000 / 60 / 60 / 24) + "天，已有" + processUndefinedNumber(object.getString("order_buy_count"  )) + "人报名！";
        } else {
            info = "报名已结束，有" + processUndefinedNumber(object.getString("order_buy_count")) + "人报名！";
            implement_start_date = "活动时间：" + object.getString("implement_start_date");
        }
        tvTgTime.setText(info);
        tvTgInfo.setText(implement_start_date);
       String imgUrl=object.getString("title_img_url1");
        Glide.with(titleImage.getContext()).load(imgUrl).into(titleImage);
        // Both open states use normal text colours and show the join button. The ended state greys
        // the texts, hides the button and shows the end tip in its place. INVISIBLE keeps the
        // hidden view's space so the layout does not shift.
        if ("1".equals(surplusSing) || "2".equals(surplusSing)) {
            tvTitle.setTextColor(0xff111111);
            tvTgTime.setTextColor(0xff333333);
            tvTgInfo.setTextColor(0xff888888);
            tvRenciTitle .setTextColor(0xffeb1b16);
            endTip.setVisibility(View.INVISIBLE);
            tvCanTuan.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(0xff999999);
            endTip.setTextColor(0xff999999);
            tvTgTime.setTextColor(0xff999999);
            tvTgInfo.setTextColor(0xff999999);
            tvRenciTitle .setTextColor(0xff999999);
            tvCanTuan.setVisibility(View.INVISIBLE);
            endTip.setVisibility(View.VISIBLE);
        }
        if (rootView != null) {
            rootView.addView(view);
        }
    }
    /**
     * Only an empty or null count is replaced; any other string, numeric or not, is returned as
     * given.
     */
    private static String processUndefinedNumber(String orderBuyCount) {
        if (StringUtils.isEmpty(orderBuyCount)) {
            orderBuyCount="0";
        }
        return orderBuyCount;
    }
    public JSONArray getValues() {
        return (JSONArray) dataLists;
    }
    @Override
    protected void bindData(XViewHolder holder, Object mItem, int position) {
        // The same layout id that picked the view type picks the binder here, so the two methods
        // must stay in step.
        int layoutId = getItemLayoutResId(mItem, position);
        if (layoutId == R.layout.item_tuangou_zx_new) {
            JSONObject mItem2 = ((JSONArray) dataLists).getJSONObject(position);
            this.initTg(holder.itemView,mItem2);

        } else if (layoutId == R.layout.item_huodong_zx) {
            JSONObject mItem2 = ((JSONArray) dataLists).getJSONObject(position);
            this.initHd(holder.itemView,mItem2);


        }
    }
    @Override
    public int getItemLayoutResId(Object item, int position) {
        JSONArray values = (JSONArray) dataLists;
        JSONObject object = values.getJSONObject(position);
        // Only the exact string "10" selects the group-buy layout; a missing code or any other
        // code falls back to the activity layout.
        if (!"10".equals(object.getString("business_type_cd"))) {
            return R.layout.item_huodong_zx;
        } else {
            return R.layout.item_tuangou_zx_new;
        }
    }

    // Whole days remaining, counting the current day
    private static long parse0To1(long i) {
        // The result is i + 1 in every case, e.g. 0 gives 1 and 2 gives 3. A negative gap of less
        // than one day truncates to 0 and still shows 1.
        return i == 0 ? 1 : i + 1;
    }

    /**
     * Each bind replaces the click listener, so a recycled view opens the record it now shows.
     */
    private void initTg(View view, JSONObject mItem) {
        initViewTg(view,mItem,null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The business_id is appended to a relative page path, which is handed to
                // GoUtils.goMain with the clicked view's context.
                String text="/web-odm/mobile/proprietor/share/groupShopDetail.html?business_id="+mItem.get("business_id");
                GoUtils.goMain(v.getContext(),text);

            }
        });
    }

    private void initHd(View view, JSONObject mItem) {
        initViewHd(view,mItem,null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Works like the group-buy click but builds the activity detail path.
                String text="/web-odm/mobile/proprietor/share/activityDetail.html?business_id="+mItem.get("business_id");
                GoUtils.goMain(v.getContext(),text);

            }
        });
    }

    /**
     * Unlike initViewHd this is an instance method. It looks up the group-buy layout's own view
     * ids, such as titleImage2 and tv_price.
     */
    public void initViewTg(View view,JSONObject object,ViewGroup rootView){
        RoundCornerImageView titleImage=view.findViewById(R.id.titleImage2);
        titleImage.setRadius( Utils.dip2px(titleImage.getContext(),8));
        titleImage.whichCorner(true,true,false,false);

        TextView tvTitle=view.findViewById(R.id.businessTitle2);
        TextView tvCanTuan=  view.findViewById(R.id.goCantuan2);
        TextView tvRenciTitle=  view.findViewById(R.id.tv_price);
        TextView tvRenciOldTitle=  view.findViewById(R.id.tv_price_old);
        TextView renciPreTitle=  view.findViewById(R.id.tv_prefix);
        CountdownView tvRenciTime=  view.findViewById(R.id.cdv_time);
        TextView renciSufTitle=  view.findViewById(R.id.tv_suffix);
        TextView tvOrderCount=view.findViewById(R.id.tv_person_num);
        tvTitle.setText(object.getString("business_title"));
        Double sales_price = object.getDouble("sales_price");
        Double market_price = object.getDouble("market_price");



        tvRenciTitle.setText("￥"+ StringUtils.replaceDot0(sales_price));
        tvRenciOldTitle.setText("￥"+ StringUtils.replaceDot0(market_price));
        // Draws the market price struck through next to the sales price.
        tvRenciOldTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String imgUrl=object.getString("title_img_url1");
        Glide.with(tvRenciOldTitle.getContext()).load(imgUrl).placeholder(R.color.default_load_error_bitmap).into(titleImage);

        String surplusSing = object.getString("surplus_sing");
        // Open states show participants and units sold; the ended branch below overwrites this
        // with units sold only.
        tvOrderCount.setText(object.getString("show_order_count") +"人参团，已团"+ object.getString("order_buy_count")+"件");
        // Made visible first because a recycled view may have been hidden by the ended branch
        // below or by refreshTime.
        tvRenciTime.setVisibility(View.VISIBLE);

        if ("1".equals(surplusSing)) {
            long apply_start_date = object.getLong("apply_start_date");
            long l = apply_start_date - (new Date()).getTime();
            renciPreTitle.setVisibility(View.GONE);
            renciSufTitle.setVisibility(View.VISIBLE);
            renciSufTitle.setText("后，即将开始");
            // CountdownView counts down from the millisecond gap between the date and now.
            tvRenciTime.start(l);
        } else if ("2".equals(surplusSing)) {
            long apply_end_date = object.getLong("apply_end_date");
            long l = apply_end_date - (new Date()).getTime();
            renciPreTitle.setVisibility(View.VISIBLE);
            renciSufTitle.setVisibility(View.VISIBLE);
            renciPreTitle.setText("还剩");
            renciSufTitle.setText("结束");
            tvRenciTime.start(l);
        } else {
            renciPreTitle.setVisibility(View.GONE);
            renciSufTitle.setVisibility(View.GONE);
            tvRenciTime.setVisibility(View.GONE);
        }

        if ("1".equals(surplusSing) || "2".equals(surplusSing)) {
            tvTitle.setTextColor(0xff111111);
            tvRenciOldTitle.setTextColor(0xff9c9c9c);
            tvRenciTitle .setTextColor(0xffeb1b16);
            // Both branches set the background, so a recycled card does not keep the other state's
            // button.
            tvCanTuan.setBackgroundDrawable(ContextCompat.getDrawable(tvCanTuan.getContext(),R.drawable.shape_text_buy));
            tvCanTuan.setText("购买");
        } else {
            tvTitle.setTextColor(0xff999999);
            tvRenciOldTitle.setTextColor(0xff999999);
            tvRenciTitle .setTextColor(0xff999999);
            tvCanTuan.setBackgroundDrawable(ContextCompat.getDrawable(tvCanTuan.getContext(),R.drawable.shape_text_buy_no));
            tvCanTuan.setText("已结束");
            tvOrderCount.setText("已团" + object.getString("order_buy_count")+"件");
            tvOrderCount.setTextColor(0xff999999);
        }
        if (rootView != null) {
            rootView.addView(view);
        }
    }


    @Override
    public void onViewAttachedToWindow(XViewHolder holder) {
        // The view type is compared with the layout id, matching what getItemLayoutResId returns.
        int viewType = holder.getItemViewType();
        if(viewType == R.layout.item_tuangou_zx_new) {
            int pos = holder.getAdapterPosition();
            JSONArray values = this.getValues();
            JSONObject object = values.getJSONObject(pos);
            // Restarts the countdown that onViewDetachedFromWindow stopped. The time is recomputed
            // from now, so time spent off screen is counted.
            refreshTime(holder.itemView, object);
        }
    }

    @Override
    public void onViewDetachedFromWindow(XViewHolder holder) {
        int viewType = holder.getItemViewType();

        if(viewType == R.layout.item_tuangou_zx_new){
            // Stops the countdown while the card is off screen.
            CountdownView view=  holder.itemView.findViewById(R.id.cdv_time);
            view.stop();
        }
    }


    /**
     * Repeats only the countdown part of initViewTg; the labels and colours set at bind time are
     * left as they are.
     */
    private void  refreshTime(View view,JSONObject object){
        CountdownView tvRenciTime=  view.findViewById(R.id.cdv_time);
        String surplusSing = object.getString("surplus_sing");
        if ("1".equals(surplusSing)) {
            long apply_start_date = object.getLong("apply_start_date");
            long l = apply_start_date - (new Date()).getTime();
            tvRenciTime.start(l);
        } else if ("2".equals(surplusSing)) {
            long apply_end_date = object.getLong("apply_end_date");
            long l = apply_end_date - (new Date()).getTime();
            tvRenciTime.start(l);
        } else {
            // Ended records keep the countdown hidden.
            tvRenciTime.setVisibility(View.GONE);
        }
    }

}
