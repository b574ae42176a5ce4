/*
 * Builds a list of notice rows from a JSON string in the fragment arguments and hides itself when
 * that list is empty. onCreate reads the service id and token. onCreateView binds the views and
 * parses noticeMessageResult down to data.dataList, and setViewList2 inflates one row per entry
 * into llContent. Each row, and the icon beside the list, first runs the login check and only then
 * opens a web page through GoUtils.goMain. Rows go through goDetail, which picks the page by
 * proclamation type.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;

import java.util.ArrayList;

public class IndexProclaimFragmentNew extends Fragment {
        View rootView;

        private static final String ARG_COLUMN_COUNT = "column-count";
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.iv_tz_icon)
        ImageView ivTzIcon;
        String mServiceId;
        JSONArray mDatas = new JSONArray();
        private long mTotal;
        private ArrayList<View> views = new ArrayList<View>();
        private ArrayList<Object> data;

    public IndexProclaimFragmentNew() {
        // Required empty public constructor
    }

        private void initdata(){
         data = new ArrayList<>();
            data.add("0方式方式!!!");
            data.add("1方式方式阿拉哈是否示例公司!!!!");
            data.add("20方式方式阿拉哈是否示例公司0方式方式阿拉哈是否示例公司");
            data.add("30方式方式阿拉哈是否示例公司");

    }
        private String token;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments must be non-null here and in onCreateView, because both use the bundle
            // without a check.
            Bundle bundle = getArguments();
            ACache.get(getContext());
            token = CacheHelper.getToken();
            mServiceId = bundle.getString("service_id");

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            rootView = inflater.inflate(R.layout.fragment_proclaim_index_new, container, false);
            ButterKnife.bind(this, rootView);
            Bundle arguments = getArguments();
            // Without the noticeMessageResult key nothing is added and the root stays visible but
            // empty. With the key, a null result, missing data, or an empty or missing dataList
            // all hide the whole view; for example, a data object with no dataList gives null, so
            // the view is set to GONE.
            if (arguments.containsKey("noticeMessageResult")) {
                JSONObject noticeMessageResult = JSONObject.parseObject(arguments.getString("noticeMessageResult"));
                JSONObject data = noticeMessageResult == null ? null : noticeMessageResult.getJSONObject("data");
                JSONArray dataList = data == null ? null : data.getJSONArray("dataList");
                if (dataList != null && dataList.size() > 0) {
                    initView(dataList);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }
            return rootView;
        }

        private void initView(JSONArray dataList) {
            setViewList2(dataList);
            // The icon opens the full notice list page rather than a single notice.
            ivTzIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                        return;
                    }
                    UmengAnalyze.onEvent(getContext(), "HomeCommonMenu", "公示公告-更多");
                    GoUtils.goMain(getContext(), "/web-bus/mobile/proprietor/noticeManage/noticeList.html");
                }
            });
        }

        private void setViewList2(JSONArray data) {
            for (int i = 0; i < data.size(); i++) {
                JSONObject data1 = data.getJSONObject(i);
                // Inflating against llContent with attachToRoot false gives the row layout params
                // from that parent, while the addView at the end of the loop attaches it; each
                // call appends rows after any already present.
                final RelativeLayout moveView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_proclaim_content_2, llContent, false);
                TextView mContentTextView = (TextView) moveView.findViewById(R.id.tv_content);
                TextView mDateTextView = (TextView) moveView.findViewById(R.id.tv_date);
                moveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the login check returns true, the click stops here, so no detail
                        // page opens and no event is logged.
                        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())) {
                            return;
                        }
                        // Type and id are read from the captured entry only at tap time, not when
                        // the row is built.
                        String proclamation_type = data1.getString("proclamation_type");
                        String proclamation_id = data1.getString("proclamation_id");
                        goDetail(moveView.getContext(), proclamation_type, proclamation_id);
                        UmengAnalyze.onEvent(getContext(), "HomeCommonMenu", "公示公告-查看详情");
                    }
                });
                mContentTextView.setText(data1.getString("title_name"));
                // app_revision_date is used whenever its key is present. Otherwise characters 3 to
                // 7 of release_date are shown, so release_date must then hold at least 8
                // characters or substring throws.
                mDateTextView.setText(data1.containsKey("app_revision_date") ? data1.getString("app_revision_date") : data1.getString("release_date").substring(3, 8));
                llContent.addView(moveView);
            }
        }

    /**
     * Type "4" selects the dynamic detail page, and every other value, null included, selects the
     * plain detail page. The id is appended unencoded; for example, type "4" and id "15" give
     * noticeDynamicDetail.html?proclamation_id=15.
     */
    public static void goDetail(Context context, String proclamation_type, String proclamation_id) {
        String url = "4".equals(proclamation_type) ? "/web-bus/mobile/proprietor/noticeManage/noticeDynamicDetail.html" : "/web-bus/mobile/proprietor/noticeManage/noticeDetail.html";
        GoUtils.goMain(context, url + "?proclamation_id=" + proclamation_id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
