/*
 * Shows a titled horizontal pager of community activities parsed from a JSON string argument, with
 * a more link that opens SQHDListActivity. newInstance stores the JSON as param1 and a placement
 * value as param2; onCreate copies both, and onCreateView binds views, then sets the header, the
 * top margin and the pager adapter. The adapter inflates one card per entry of community_activity.
 * Tapping a card image or its button asks the server whether the activity is still listed, then
 * opens its page or shows a dialog whose confirm posts a refresh event on EventBus. The placement
 * value picks the analytics event and the margin.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.SQHDListActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.HWrapViewPager;
import com.pritatra.view.RoundCornerImageView;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class IndexSQHDFragmentVPNew extends Fragment {
    /**
     * Prefix for the log lines written in the request callback.
     */
    String Tag = IndexSQHDFragmentVPNew.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    Unbinder unbinder;


    /**
     * JSON object text whose community_activity array feeds the pager.
     */
    private String mParam1;
    /**
     * Placement value; only "inCommunity" and "inIndex" change the margin and the analytics event,
     * and any other value leaves both untouched.
     */
    private String mParam2;
    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.ll_sqhd)
    LinearLayout llSqhd;
    @BindView(R.id.vp)
    HWrapViewPager mVp;

    private OnFragmentInteractionListener mListener;

    public IndexSQHDFragmentVPNew() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IndexSQHDFragmentVPNew.
     */
    public static IndexSQHDFragmentVPNew newInstance(String param1, String param2) {
        IndexSQHDFragmentVPNew fragment = new IndexSQHDFragmentVPNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sqhd_index2_new, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);

        // Both calls read bound fields, so they must follow ButterKnife.bind.
        initHeadView();
        initView();

        return rootView;
    }

    private void initHeadView() {
        tvModuleIndexTitle.setText("热门活动");
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
                    return;
                }
                // Any other placement value logs nothing but still opens the list.
                if ("inCommunity".equals(mParam2)) {
                    UmengAnalyze.onEvent(v.getContext(), "CommunityPopularActivities", "热门活动-更多");
                } else if ("inIndex".equals(mParam2)) {
                    UmengAnalyze.onEvent(v.getContext(), "HomeCommonMenu", "热门活动-更多");
                }
                Intent intent = new Intent(getContext(), SQHDListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {

        if ("inCommunity".equals(mParam2)) {
            // 设置topMargin 为0dp
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llSqhd.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(getContext(), 0);
            llSqhd.setLayoutParams(layoutParams);
        } else if ("inIndex".equals(mParam2)) {
            // 设置topMargin 为16dp
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llSqhd.getLayoutParams();
            layoutParams.topMargin = Utils.dip2px(getContext(), 16);
            llSqhd.setLayoutParams(layoutParams);
        }

        // community_activity must exist, since the adapter calls size on it in getCount.
        JSONObject jsonObject = JSONObject.parseObject(mParam1);
        JSONArray acList = jsonObject.getJSONArray("community_activity");

        // Keeps up to two pages on each side of the current one alive, so nearby cards are not
        // rebuilt while swiping.
        mVp.setOffscreenPageLimit(2);
        int pagerMargin = Utils.dip2px(getContext(), 8);
        // 8dp of space is left between neighbouring pages.
        mVp.setPageMargin(pagerMargin);


        IndexSQHDPagerAdapter pagerAdapter = new IndexSQHDPagerAdapter(acList);
        mVp.setAdapter(pagerAdapter);

    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * One adapter serves as the click listener for every card button, using the position stored in
     * each button's tag.
     */
    private class IndexSQHDPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private final JSONArray mData;

        public IndexSQHDPagerAdapter(JSONArray acList) {
            mData = acList;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_sqhd_index_vp_new, container, false);

            initItemView(view, position);

            // The view is filled before it is attached to the pager, then returned as the page
            // key.
            container.addView(view);

            return view;
        }

        private void initItemView(View itemView, int position) {
            JSONObject item = (JSONObject) mData.get(position);

            RoundCornerImageView iv = (RoundCornerImageView) itemView.findViewById(R.id.iv_sqhd_image);
            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_sqhd_name);
            TextView tv_go = (TextView) itemView.findViewById(R.id.tv_sqhd_go);
            ImageView iv_status = (ImageView) itemView.findViewById(R.id.iv_sqhd_status);

            iv.whichCorner(true, true, false, false);
            // Radius of 8dp converted to pixels for this device.
            iv.setRadius(Utils.dip2px(itemView.getContext(), 8));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(position);
                }
            });
            // The position tag lets the shared onClick find the item for this button.
            tv_go.setTag(position);
            tv_go.setOnClickListener(this);
            Glide.with(itemView.getContext()).load(item.getString("title_img_url")).placeholder(R.color.default_load_error_bitmap).into(iv);
            tv_name.setText(item.getString("business_name"));
            // Apply type "10" with isEnd other than "4" gets the first label, and every other case
            // gets the second. For example, type "10" with isEnd "4" gets the second label.
            if ("10".equals(item.getString("apply_type_cd")) && !"4".equals(item.getString("isEnd"))) {
                tv_go.setText("去参加");
            } else {
                tv_go.setText("去看看");
            }
            // The status image appears only for type "10" with isEnd "4"; INVISIBLE keeps its
            // space so the card layout does not shift.
            if ("10".equals(item.getString("apply_type_cd")) && "4".equals(item.getString("isEnd"))) {
                iv_status.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(item.getString("status")).placeholder(R.color.default_load_error_bitmap).into(iv_status);
            } else {
                iv_status.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The tag must hold an Integer set in initItemView, or the unboxing cast fails.
            int position = (int) v.getTag();

            openDetail(position);
        }

        private void openDetail(final int position) {
            // Not logged in means no request is sent and no page opens.
            if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
                return;
            }
            final JSONObject item = mData.getJSONObject(position);

            // Ask the server whether the activity is still listed before opening it
            String o2oUrl = App.getApp().hostUrl + "/web-odm/mobile/communityActivityList";
            String token = CacheHelper.getToken();
            ACache cache = ACache.get(getContext());
            long serviceId = CacheHelper.getCurrentServiceId(cache);
            RequestParams params = new RequestParams();
            // The form fields identify the activity, the current service and the user; serviceId
            // comes from the cache through CacheHelper.
            params.addFormDataPart("business_id", item.getString("business_id"));
            params.addFormDataPart("service_id", serviceId);
            params.addFormDataPart("token", token);
            params.applicationJson();
            HttpRequest.post(o2oUrl, params, new BaseHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, Object o) {
                    LogUtils.i(Tag, Tag + ":首页活动详情:onSuccess");
                    // onSuccess treats the parsed body as a JSONObject; nothing happens unless it
                    // has a data object.
                    JSONObject result = (JSONObject) o;
                    LogUtils.i(Tag, Tag + ":首页活动详情:" + result.toJSONString());
                    if (result != null && result.getJSONObject("data") != null) {
                        JSONObject data = result.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("community_activity");
                        // A non-empty community_activity in the reply counts as still listed, and
                        // the item's ca_item_url is opened.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            GoUtils.goMain(getContext(), item.getString("ca_item_url"));
                            String vlog;
                            // The label logged repeats the rule used for the button text, so the
                            // event matches what the user saw.
                            if ("10".equals(item.getString("apply_type_cd")) && !"4".equals(item.getString("isEnd"))) {
                                vlog = "去参加";
                            } else {
                                vlog = "去看看";
                            }
                            if ("inCommunity".equals(mParam2)) {
                                UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "热门活动-" + vlog);
                            } else if ("inIndex".equals(mParam2)) {
                                UmengAnalyze.onEvent(getContext(), "HomeCommonMenu", "热门活动-" + vlog);
                            }
                        } else {
                            // The reply can arrive after the fragment is detached, when getContext
                            // is null and no dialog can be built.
                            if (getContext() == null) {
                                return;
                            }
                            final SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                            dialog.setTitleText("【" + item.getString("business_name") + "】" + "已经下架");
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Dismissing first, then posting REFRESH_SQHD_INDEX, lets
                                    // subscribers reload the list without this dialog on screen.
                                    dialog.dismiss();
                                    EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.REFRESH_SQHD_INDEX));
                                }
                            });
                            dialog.show();
                        }

                    }
                }

                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onResponse(Response response, String s, Headers headers) {
                    // The raw response, headers and body text are also handed to
                    // HttpTool.serverResponse with the current activity.
                    HttpTool.serverResponse(getActivity(), response, s, headers);
                }
            });
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, since the key object is the view.
            container.removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            // A width of 1 makes each card fill the full pager width.
            return 1f;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is dropped on detach, so onButtonPressed does nothing afterwards.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the next onCreateView binds again and replaces unbinder.
        unbinder.unbind();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
