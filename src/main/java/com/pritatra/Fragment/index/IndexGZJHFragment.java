/*
 * Builds the work plan home module from the JSON string in its arguments, as a swipeable pager
 * with one page per plan. ButterKnife binds the view fields in onCreateView, and the unbinder
 * releases them in onDestroyView. When workPlanList is missing or empty, the module shows a
 * placeholder; otherwise it hands the list to GZJHPagerAdapter. The more link and each page both
 * go through goList, which checks login and opens ListGZJHActivity. A page filters the list by its
 * plan type, while the link opens it unfiltered.
 */
package com.pritatra.Fragment.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.ListGZJHActivity;
import com.pritatra.util.Utils;
import com.pritatra.view.HWrapViewPager;

/**
 * 工作计划：首页模块，一页一个计划，点击进入该类计划的列表
 */
public class IndexGZJHFragment extends Fragment {
    private static final String data = "data";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.iv_module_index_nav_icon)
    ImageView ivModuleIndexNavIcon;
    @BindView(R.id.vp)
    HWrapViewPager vp;
    @BindView(R.id.ll_)
    LinearLayout ll;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Set by bind in onCreateView and used by onDestroyView, so the view must have been created
     * before it is destroyed.
     */
    Unbinder unbinder;

    public static IndexGZJHFragment newInstance(String param1, String param2) {
        IndexGZJHFragment fragment = new IndexGZJHFragment();
        Bundle args = new Bundle();
        args.putString(data, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_gzjh, container, false);
        // Must run before any bound field is used below.
        unbinder = ButterKnife.bind(this, view);
        tvModuleIndexTitle.setText("工作计划");
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null plan_type extra, so the list opens without a type.
                goList(v, null);
            }
        });
        // Needs the arguments from newInstance. Null or empty text parses to null and hides the
        // module.
        JSONObject object = JSON.parseObject(getArguments().getString(data));
        // The module shows only where the service has work plans switched on.
        if (object == null || !"true".equalsIgnoreCase(object.getString("showFlag"))) {
            // ll is the whole module, unlike llEmpty, which is only the placeholder.
            ll.setVisibility(View.GONE);
            return view;
        }
        JSONArray plans = object.getJSONArray("workPlanList");
        if (plans == null || plans.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            return view;
        }
        llEmpty.setVisibility(View.GONE);
        // Puts an 8 dp gap between pages, converted to pixels for this screen.
        vp.setPageMargin(Utils.dip2px(getContext(), 8));
        vp.setAdapter(new GZJHPagerAdapter(plans));
        return view;
    }

    private void goList(View v, String planType) {
        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
            return;
        }
        // plan_type is always put as an extra, even when it is null.
        startActivity(new Intent(v.getContext(), ListGZJHActivity.class).putExtra("plan_type", planType));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class GZJHPagerAdapter extends PagerAdapter {
        private final JSONArray mData;

        /**
         * Keeps the caller's array itself, and pages read from it by position.
         */
        GZJHPagerAdapter(JSONArray data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final JSONObject plan = mData.getJSONObject(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_index_gzjh, container, false);
            ((TextView) view.findViewById(R.id.tv_plan_type)).setText(plan.getString("plan_type_name"));
            ((TextView) view.findViewById(R.id.tv_plan_name)).setText(plan.getString("plan_name"));
            ((TextView) view.findViewById(R.id.tv_plan_date)).setText(plan.getString("plan_begin_time"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // plan_type is read from the captured plan when the page is tapped.
                    goList(v, plan.getString("plan_type"));
                }
            });
            // The adapter must add the page to the container itself, since it returns the view as
            // the page key.
            container.addView(view);
            return view;
        }
    }
}
