/*
 * Shows announcement rows from a fastjson array in a RecyclerView. Each row is filled by the
 * static initView, which other code can also call to build a row and append it to a container.
 * Tapping a row opens a detail page, chosen by proclamation_type and carrying the item's
 * proclamation_id, through GoUtils.goMain. The icon table maps type numbers 1 to 7 to drawables
 * and sends everything else to the first one.
 */
package com.pritatra.Fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pritatra.App;
import com.pritatra.R;
import com.pritatra.util.GoUtils;

public class MyproclaRecyclerViewAdapter extends RecyclerView.Adapter<MyproclaRecyclerViewAdapter.ViewHolder> {

    /**
     * The array is stored as passed, not copied, so whoever changes it must notify the adapter.
     */
    private final JSONArray mValues;
    private final OnListFragmentInteractionListener mListener;

    public MyproclaRecyclerViewAdapter(JSONArray items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_procla, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click listener reads holder.mItem when the tap happens, so it always uses the item
        // most recently bound to this recycled holder.
        holder.mItem = mValues.getJSONObject(position);
        initView(holder.mView,holder.mItem);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;

                // fastjson's getString returns the text form of a number, so a numeric type 4 also
                // matches "4" and opens the dynamic detail page. Any other type opens the plain
                // detail page.
                if("4".equals(holder.mItem.getString("proclamation_type"))) {
                    url ="/web-bus/mobile/proprietor/noticeManage/noticeDynamicDetail.html";
                }else{
                    url ="/web-bus/mobile/proprietor/noticeManage/noticeDetail.html";
                }
                // For example, proclamation_id 57 produces
                // "…noticeDetail.html?proclamation_id=57", which is a path relative to the host.
                url+="?proclamation_id="+holder.mItem.get("proclamation_id");
                GoUtils.goMain(v.getContext(),url);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public JSONObject mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;

        }
    }


    //图片数组
    private static int[] ICON_LIST=new int[]{R.drawable.iconsign1,R.drawable.iconsign2,
    R.drawable.iconsign3,R.drawable.iconsign4,R.drawable.iconsign5,R.drawable.iconsign6,
    R.drawable.iconsign7};
    /**
     * Types 1 to 7 map to iconsign1 to iconsign7, and anything else falls back to iconsign1. For
     * example, 3 gives iconsign3, while 0 or 8 give iconsign1.
     */
    private static int getIconId(int typeId) {
        int ret=0;
        if (typeId>0&&typeId<=ICON_LIST.length){
            ret=ICON_LIST[typeId-1];
        }else{
            ret=ICON_LIST[0];
        }
        return ret;
    }

    public static void initView(View view, com.alibaba.fastjson.JSONObject data) {
        initView(view,data,null);
    }
    public static void initView(View view, com.alibaba.fastjson.JSONObject data, ViewGroup viewGroup) {

        ImageView iconView=view.findViewById(R.id.icon);
        TextView tiltleView=view.findViewById(R.id.title);
        TextView timeView=view.findViewById(R.id.time);
        TextView readNumberView=view.findViewById(R.id.readCount);

        // proclamation_img is treated as a path and prefixed with the host URL.
        Glide.with(view.getContext()).load(App.getApp().hostUrl + data.getString("proclamation_img")).into(iconView);
        tiltleView.setText(data.getString("title_name"));
        timeView.setText(data.getString("release_date"));

        // Both counts must be present. A missing key gives a null Integer, and unboxing it throws.
        int praiseNumber=data.getInteger("praise_number");
        int readNumber = data.getInteger("read_number");
        // A count of 0 is left out. Praise 3 and reads 10 give "3赞   10阅读", praise 0 and reads 10
        // give "10阅读", and both 0 give an empty string.
        String readNumberText=(praiseNumber==0?"":(praiseNumber+"赞   "))+(readNumber==0?"":(readNumber+"阅读"));
        readNumberView.setText(readNumberText);


        // Only with a container is the row added, at full width with a bottom margin of
        // item_margin. The view must not already have a parent, or addView throws.
        if (viewGroup!=null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, 0, 0, viewGroup.getResources().getDimensionPixelSize(R.dimen.item_margin));

            viewGroup.addView(view, llp);
        }

    }
}
