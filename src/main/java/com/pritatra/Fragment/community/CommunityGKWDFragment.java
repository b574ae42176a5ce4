/*
 * Shows a community module of public questions as a horizontally paged row of cards, built from a
 * JSON string passed in at creation. onCreate reads that string from the arguments. onCreateView
 * binds the views, wires the header link and the ask button, and then parses the JSON. The module
 * is hidden unless its isShow flag is true, and shows an empty hint when there are no rows.
 * Otherwise the rows go to an inner pager adapter that inflates and fills one card per row, and
 * every click first runs the login check before passing control onward.
 */
package com.pritatra.Fragment.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pritatra.App;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.community.ListGKWDActivity;
import com.pritatra.service.VisitorCheck;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.HWrapViewPager;

public class CommunityGKWDFragment extends Fragment {

    /**
     * Bundle keys. The first carries the module JSON that initView reads; the second is only
     * stored in mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    Unbinder unbinder;
    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.iv_module_index_nav_icon)
    ImageView ivModuleIndexNavIcon;
    @BindView(R.id.vp)
    HWrapViewPager vp;
    @BindView(R.id.tv_ask)
    TextView tvAsk;// 去提问
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;// 空提示
    @BindView(R.id.ll_gkwd_module)
    LinearLayout llGkwdModule;

    public CommunityGKWDFragment() {
        // Required empty public constructor
    }


    /**
     * param1 must be the module's JSON object text, holding an isShow flag and a Rows array. Both
     * values go into the arguments, so they are still available when the fragment is recreated.
     */
    public static CommunityGKWDFragment newInstance(String param1, String param2) {
        CommunityGKWDFragment fragment = new CommunityGKWDFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep their default null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_community_gkwd, container, false);
        // Binding must happen before initHeadView and initView, because both use the bound fields.
        // The returned Unbinder is kept so that onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        initHeadView();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls every bound field, so no view code may touch them after the fragment's view
        // is destroyed.
        unbinder.unbind();
    }

    private void initHeadView() {
        // The module title is set here in code, not taken from the JSON.
        tvModuleIndexTitle.setText("公开问答");
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the login check returns true, the click ends here. Unlike the ask and card
                // clicks, this path runs no visitor check.
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
                    return;
                }
                // Records an analytics event before opening the full question list.
                UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities",
                        "公开问答-更多");
                Intent intent = new Intent(getContext(), ListGKWDActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        tvAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
                    return;
                }
                // A second gate: when the visitor check returns true, the ask page path is never
                // passed on.
                if (VisitorCheck.checkVistor(getContext())) return;
                UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities",
                        "公开问答-去提问");
                GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/openQuestionAnswer/askQuestion.html");
            }
        });
        // mParam1 is parsed on every view creation, so the cards are rebuilt from the same JSON
        // each time the view is created again.
        JSONObject jsonObject = JSON.parseObject(mParam1);
        JSONArray rows = jsonObject.getJSONArray("Rows");
        // equalsIgnoreCase makes "TRUE" or "True" count as shown. A missing isShow yields null,
        // which never matches, so the whole module is hidden and nothing below runs.
        if (!"true".equalsIgnoreCase(jsonObject.getString("isShow"))) {
            llGkwdModule.setVisibility(View.GONE);
            return;
        }


        // A missing or empty Rows array shows the empty hint and hides the More link and its icon.
        // That way the list page can be opened from here only when at least one question exists.
        if (rows == null || rows.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvModuleIndexMore.setVisibility(View.GONE);
            ivModuleIndexNavIcon.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            tvModuleIndexMore.setVisibility(View.VISIBLE);
            ivModuleIndexNavIcon.setVisibility(View.VISIBLE);
            // Keeps two pages on each side of the current one alive, so nearby cards are not
            // inflated again while swiping.
            vp.setOffscreenPageLimit(2);
            // The 8 dp gap between cards is converted to pixels for the pager.
            vp.setPageMargin(Utils.dip2px(getContext(), 8));
            MPagerAdapter adapter = new MPagerAdapter(rows);
            vp.setAdapter(adapter);
        }


    }

    /**
     * Feeds the JSON rows to the pager. Each page is a freshly inflated card view, and that view
     * also serves as the page's key object.
     */
    class MPagerAdapter extends PagerAdapter {
        private final JSONArray mData;

        public MPagerAdapter(JSONArray mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // One page per row. The array is never empty here, because initView builds the adapter
            // only when Rows has elements.
            return mData.size();
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the card view itself, so an identity comparison is enough to
            // match a page to its key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The card is inflated with attachToRoot false and then added by hand, so the returned
            // view is the card rather than the container.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gkwd_community,
                    container, false);
            initItemView(view, position);
            container.addView(view);
            return view;
        }

        /**
         * Fills one card from the row at position. A new holder is bound for every card, since
         * pages are not recycled here.
         */
        private void initItemView(View view, int position) {
            ViewHolder holder = new ViewHolder(view);
            JSONObject object = mData.getJSONObject(position);
            // Even positions get the blue header and quote image, odd positions the green ones.
            // For example, positions 0, 1 and 2 come out blue, green, blue.
            if ((position % 2) == 0) {
                holder.rlTitleBg.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.shape_gkwd_blue_left_top_bg));
                holder.ivBgQ.setImageResource(R.mipmap.icon_gkwd_bg_q_blue);
            } else {
                holder.rlTitleBg.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.shape_gkwd_green_left_top_bg));
                holder.ivBgQ.setImageResource(R.mipmap.icon_gkwd_bg_q_green);
            }
            // The id is read once outside the listener and captured, so a click always uses the id
            // of the row this card was built from.
            final String custOpenFaqId = object.getString("cust_open_faq_id");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
                        return;
                    }
                    if (VisitorCheck.checkVistor(view.getContext())) return;
                    UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities",
                            "公开问答-查看详情");
                    // The row id is appended as the cust_open_faq_id query parameter of the detail
                    // page path.
                    GoUtils.goMain(view.getContext(), "/web-cust/mobile/proprietor/openQuestionAnswer/questionDetail.html?cust_open_faq_id=" + custOpenFaqId);
                }
            });
            String content = object.getString("open_faq_content");
            holder.tvTitle.setText(content);
            String headPortrait = object.getString("head_portrait");
            String serviceName = object.getString("service_name");
            String buildName = object.getString("build_name");
            // Any exception thrown while setting up the avatar request is logged, and the rest of
            // the card is still filled.
            try {
                Glide.with(holder.ivHead.getContext())
                        .load(headPortrait).asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_portrait_new)
                        .into(new BitmapImageViewTarget(holder.ivHead) {


                            // Called with the loaded bitmap. Until then the placeholder image is
                            // shown.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                                // Turns the centre-cropped square into a circle before it is
                                // placed in the avatar view.
                                circularBitmapDrawable.setCircular(true);
                                holder.ivHead.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } catch (Exception e) {
                LogUtils.d("gkwd", "社区-公开问答模块-加载员工头像异常");
            }
            // When the nickname is empty or null, this falls back to the first character of
            // cust_name plus a fixed suffix. For example, a cust_name of "Abc" gives "A" followed
            // by that suffix.
            String userName = object.getString("nick_name");
            if (TextUtils.isEmpty(userName))
                try {
                    // If cust_name is missing or empty, the substring call throws. The exception
                    // is ignored and userName keeps its empty or null value.
                    String cust_name = object.getString("cust_name").substring(0, 1);
                    userName = cust_name + "业主";
                } catch (Exception ignored) {
                }

            holder.tvUserName.setText(userName);
            // Service and building names are joined with no separator, so "A" and "B" are shown as
            // "AB".
            holder.tvUserAddress.setText(serviceName + buildName);
            String createDate = object.getString("create_date");
            holder.tvDate.setText(createDate);
            String viewCount = object.getString("view_count");
            String answerCount = object.getString("answer_count");
            String favourCount = object.getString("favour_count");
            String againstCount = object.getString("against_count");
            // The four counters fill the four text slots in order: views, answers, favours,
            // againsts.
            holder.tv1.setText(viewCount);
            holder.tv2.setText(answerCount);
            holder.tv3.setText(favourCount);
            holder.tv4.setText(againstCount);
            String isHot = object.getString("is_hot");//是否热门，1:是
            // Only the exact string "1" makes ivIcon11 visible. Any other value, or a missing
            // field, hides it.
            if ("1".equals(isHot)) {
                holder.ivIcon11.setVisibility(View.VISIBLE);
            } else {
                holder.ivIcon11.setVisibility(View.GONE);
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a card the pager no longer keeps. The object passed in is the view that
            // instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public float getPageWidth(int position) {
            // Each card takes the full width of the pager.
            return 1.0f;
        }

        /**
         * Holds the views of one card. Its constructor fills these fields through the matching
         * binding class.
         */
        class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;// 标题
            @BindView(R.id.rl_title_bg)
            RelativeLayout rlTitleBg;
            @BindView(R.id.iv_head)
            ImageView ivHead;// 头像
            @BindView(R.id.iv_bg_q)
            ImageView ivBgQ;
            @BindView(R.id.tv_user_name)
            TextView tvUserName;// 用户名称
            @BindView(R.id.tv_user_address)
            TextView tvUserAddress;// 用户地址
            @BindView(R.id.tv_date)
            TextView tvDate;// 日期
            @BindView(R.id.divide_line)
            View divideLine;// 横线
            @BindView(R.id.iv_icon_1)
            ImageView ivIcon1;
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.iv_icon_1_1)
            ImageView ivIcon11;
            @BindView(R.id.iv_icon_2)
            ImageView ivIcon2;
            @BindView(R.id.tv_2)
            TextView tv2;
            @BindView(R.id.iv_icon_3)
            ImageView ivIcon3;
            @BindView(R.id.tv_3)
            TextView tv3;
            @BindView(R.id.iv_icon_4)
            ImageView ivIcon4;
            @BindView(R.id.tv_4)
            TextView tv4;

            ViewHolder(View view) {
                // Throws if any of the card ids is missing from the inflated view or has an
                // unexpected class.
                ButterKnife.bind(this, view);
            }
        }
    }
}
