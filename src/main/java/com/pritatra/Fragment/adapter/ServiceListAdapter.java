/*
 * Adapts a fastjson array of service objects for a list or spinner, showing each object's
 * service_name. getView reuses recycled rows, while getDropDownView always inflates a fresh row
 * with black text. setData and setServices both replace the array without notifying, so callers
 * must call notifyDataSetChanged() afterwards.
 */
package com.pritatra.Fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pritatra.R;

public class ServiceListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    JSONArray services;

    public JSONArray getServices() {
        return services;
    }

    public void setData(JSONArray services){
        this.services=services;
    }

    public void setServices(JSONArray allServices) {
        this.services=allServices;
    }

    public ServiceListAdapter(Context context, JSONArray services) {
        super();

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.services = services;
    }

    @Override
    public int getCount() {
        // The array must be set before the adapter is used, because a null array makes this call
        // throw.
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view==null) {
            view = mInflater.inflate(R.layout.service_item, parent, false);
        }
        // A position past the end returns the inflated or recycled view without setting its text,
        // so it may still show a previous row's name.
        if(services.size()<=position)return view;
        TextView t1 = view.findViewById(R.id.text1);
        t1.setText(services.getJSONObject(position).getString("service_name"));

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Inflating a new view on every call skips recycling. The text is forced to black for the
        // drop-down list.
        View v = mInflater.inflate(R.layout.service_item, parent, false);
        TextView t1 = v.findViewById(R.id.text1);
        t1.setText(services.getJSONObject(position).getString("service_name"));
        t1.setTextColor(Color.BLACK);

        return v;
    }
}
