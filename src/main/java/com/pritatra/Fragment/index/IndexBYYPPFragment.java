/*
 * Builds the praise-and-criticism home module from a JSON string passed in its arguments.
 * onCreateView sets the module title and wires a shared click handler that sends a logged-in user
 * to the staff list. It then inflates one row for each entry of dataList into ll_staff. When the
 * JSON is absent or the list is empty, the whole module view is hidden but is still returned.
 */
package com.pritatra.Fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.staff_evaluation.StaffListActivity;

/**
 * 表扬与批评：首页模块，列出受表扬最多的服务人员，点击进入服务团队
 */
public class IndexBYYPPFragment extends Fragment {
    /**
     * Argument key under which the module's JSON text is stored.
     */
    private static final String data = "data";
    private static final String ARG_PARAM2 = "param2";

    /**
     * param1 is the module JSON. param2 is stored but is not read by onCreateView.
     */
    public static IndexBYYPPFragment newInstance(String param1, String param2) {
        IndexBYYPPFragment fragment = new IndexBYYPPFragment();
        Bundle args = new Bundle();
        args.putString(data, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_byypp, container, false);
        ((TextView) view.findViewById(R.id.tv_module_index_title)).setText("表扬与批评");
        View.OnClickListener goStaffList = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // judgeIsNotLoginAndGoLoginPage returns true when the user is not logged in, and
                // in that case the staff list is not opened.
                if (!LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                    startActivity(new Intent(v.getContext(), StaffListActivity.class));
                }
            }
        };
        view.findViewById(R.id.tv_module_index_more).setOnClickListener(goStaffList);
        // Needs the arguments set by newInstance; otherwise getArguments() is null and this line
        // throws. Null or empty text parses to null, which counts as no data.
        JSONObject object = JSON.parseObject(getArguments().getString(data));
        JSONArray staffList = object == null ? null : object.getJSONArray("dataList");
        if (staffList == null || staffList.isEmpty()) {
            // Hides the whole module, title included, rather than showing an empty list.
            view.setVisibility(View.GONE);
            return view;
        }
        LinearLayout llStaff = view.findViewById(R.id.ll_staff);
        for (int i = 0; i < staffList.size(); i++) {
            JSONObject staff = staffList.getJSONObject(i);
            // Inflated with attachToRoot false and then added, so the row gets ll_staff's layout
            // parameters.
            View row = inflater.inflate(R.layout.item_index_byypp, llStaff, false);
            ((TextView) row.findViewById(R.id.tv_staff_name)).setText(staff.getString("staff_name"));
            ((TextView) row.findViewById(R.id.tv_staff_job)).setText(staff.getString("position"));
            ((TextView) row.findViewById(R.id.tv_zan_up_number)).setText(staff.getString("praise"));
            // Every row uses the same target as the more link: the full staff list, not the tapped
            // person.
            row.setOnClickListener(goStaffList);
            llStaff.addView(row);
        }
        return view;
    }
}
