/*
 * Lists quality-life article rows from a fastjson array. The static initView fills the picture,
 * title, type name and read count, and can also append the row to a container. Tapping a row
 * passes its JSON item to the optional listener. The private zan method sends a praise or
 * cancel-praise request for one item. If that request succeeds, it updates the item's
 * praise_number and isPraise in place and refreshes the given TextView's icon and count.
 */
package com.pritatra.Fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.util.ACache;

import okhttp3.Headers;

public class PzshRecyclerViewAdapter extends RecyclerView.Adapter<PzshRecyclerViewAdapter.ViewHolder> {

    private final JSONArray mValues;
    private final OnListFragmentInteractionListener mListener;

    public void setCustId(long custId) {
        this.custId = custId;
    }

    /**
     * Holds -1 until setCustId is called.
     */
    private long custId=-1;

    public PzshRecyclerViewAdapter(JSONArray items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pzsh, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.getJSONObject(position);


        // Passing a null container here matters, because the row already belongs to the
        // RecyclerView and must not be added to another parent.
        initView(holder.mView,holder.mItem,null);





        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener was supplied, taps do nothing.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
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

    /**
     * Unlike the announcement adapter, title_picture is loaded exactly as given and is not
     * prefixed with the host.
     */
    public static void initView(View view, JSONObject data,ViewGroup viewGroup) {
        TextView typeView=view.findViewById(R.id.typeView);
        TextView titleView=view.findViewById(R.id.titleView);
        TextView read_numberView=view.findViewById(R.id.read_numberView);
        ImageView titlePicture=view.findViewById(R.id.title_picture);
        String url=data.getString("title_picture");


        Glide.with(view.getContext()).load(url).into(titlePicture);
        titleView.setText(data.getString("title_name"));
        typeView.setText(data.getString("life_type_name"));

        // The count is read as text. For example, read_number 25 displays "25阅读".
        String readNumber = data.getString("read_number");

        data.getString("praise_number");
        read_numberView.setText(readNumber+"阅读");




        // The row is added with the container's default layout params, so no margin is set here.
        if (viewGroup!=null)viewGroup.addView(view);

    }



    /**
     * zanOrNot true sends a praise and false sends a cancel. Both go to the same endpoint and are
     * told apart only by reqType. If there is no current service (a negative id), it returns
     * before showing the loading dialog or sending anything.
     */
    private static void zan(final TextView view, final JSONObject item,final boolean zanOrNot,final int position){

        final Context context=view.getContext();
        final long currentServiceId= CacheHelper.getCurrentServiceId(ACache.get(view.getContext()));
        if (currentServiceId<0)return;
        // The loading dialog shown here is dismissed in both onSuccess and onFailure, so each
        // outcome clears it.
        XLoadingDialog.with(context).show();
        String token= CacheHelper.getToken();

        RequestParams params = new RequestParams();
        params.addFormDataPart("token",token); // 接口必填
        params.addFormDataPart("service_id",currentServiceId);
        params.addFormDataPart("life_id",item.getString("life_id"));
        params.applicationJson();

        StringBuilder urlBuilder = new StringBuilder(App.getApp().hostUrl);
        if (zanOrNot) {
            params.addFormDataPart("reqType","praise");
            urlBuilder.append("/web-cust/mobile/quality/queryQualityLife");
        } else {
            params.addFormDataPart("reqType","cancelPraise");
            urlBuilder.append("/web-cust/mobile/quality/queryQualityLife");
        }

        HttpRequest.post(urlBuilder.toString(), params, new BaseHttpRequestCallback(){



            @Override
            protected void onSuccess(Headers headers, Object o) {
                XLoadingDialog.with(context).dismiss();
                // Any non-null response is treated as success. The count is adjusted locally
                // instead of being read from the response. For example, praise_number 4 becomes 5
                // with isPraise "1" after a praise, and 3 with isPraise "0" after a cancel.
                if (o!=null ){
                    // The item must contain praise_number, because a missing value unboxes null
                    // into a long and throws.
                    long zanNumber=item.getLong("praise_number");
                    if (zanOrNot){
                        zanNumber+=1;
                        item.put("praise_number",zanNumber);
                        item.put("isPraise","1");
                    }else{
                        zanNumber-=1;
                        item.put("isPraise","0");
                        item.put("praise_number",zanNumber);
                    }

                    // The pressed icon marks a praised item and the normal icon marks one that is
                    // not praised. The icon is drawn to the left of the count.
                    if (zanOrNot) {
                        Drawable drawable= view.getResources().getDrawable(R.drawable.icon_press_zan);
                        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }else{
                        Drawable drawable= view.getResources().getDrawable(R.drawable.icon_normal_zan);
                        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    view.setText(zanNumber+"");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                XLoadingDialog.with(context).dismiss();
                XToast.error("操作失败");
            }
        });
    }


}
