/*
 * Shows the community discussion module of an index page from a JSON string passed in as the
 * "data" argument. onCreate copies the arguments into fields, and onCreateView binds the views,
 * sets up the header and then builds the body. The body is hidden completely unless showFlag is
 * "true". With an empty list it shows an empty-state layout; otherwise it fills a ViewPager whose
 * adapter inflates one card per discussion, with its title, latest comment, avatars, participant
 * count and, for type "2", a start or end countdown. Each click first passes a login check before
 * opening another page.
 */
package com.pritatra.Fragment.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.pritatra.R;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.CenterAlignImageSpan;
import com.pritatra.ui.sqys.GoUrl;
import com.pritatra.ui.sqys.SQYSListActivity;
import com.pritatra.util.DateUtils;
import com.pritatra.util.GoUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.HWrapViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 社区议事
 */
public class IndexSQYSFragment extends Fragment {
    /**
     * Argument key for the JSON text that initView parses.
     */
    private static final String data = "data";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Raw JSON for the module, taken from the arguments in onCreate; it stays null when no
     * arguments were set.
     */
    private String mParam1;
    private String mParam2;

    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.iv_module_index_nav_icon)
    ImageView ivModuleIndexNavIcon;
    @BindView(R.id.vp)
    HWrapViewPager vp;
    @BindView(R.id.ll_sqys)
    LinearLayout llSqys;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    /**
     * Binding made in onCreateView; it is released in onDestroyView so the fragment does not keep
     * references to destroyed views.
     */
    Unbinder unbinder;

    public IndexSQYSFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment IndexSQYSFragment.
     */
    public static IndexSQYSFragment newInstance(String param1, String param2) {
        IndexSQYSFragment fragment = new IndexSQYSFragment();
        Bundle args = new Bundle();
        args.putString(data, param1);
        args.putString(ARG_PARAM2, param2);
        // Values go into the argument bundle rather than into fields, so the fragment framework
        // hands them back when it recreates the fragment and onCreate can read them again.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(data);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sqys, container, false);
        // Must run before initHeadView and initView, because both use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        initHeadView();

        initView();
        return view;
    }

    private void initView() {
        JSONObject object = JSON.parseObject(mParam1);
        // May be null when the key is absent; that case is handled below, after the visibility
        // checks.
        JSONArray jsonArray = object.getJSONArray("discussList");
        // Any value other than "true", in any letter case and including a missing flag, hides the
        // whole module and skips all further setup, including the publish listener.
        if(!"true".equalsIgnoreCase(object.getString("showFlag"))){
            llSqys.setVisibility(View.GONE);
            return;
        }

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the login check returns true the click ends here, and neither the visitor
                // check nor navigation runs.
                if(LoginSerivce.judgeIsNotLoginAndGoLoginPage(view.getContext())){
                    return;
                }
                // The publish page opens only when the visitor check returns false.
                if(!VisitorCheck.checkVistor(getContext())){
                    GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/discuss/addDiscuss.html");
                }
            }
        });

        // A null or empty list shows the empty layout and returns before an adapter is attached,
        // so the pager stays empty.
        if(jsonArray == null || jsonArray.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        llEmpty.setVisibility(View.GONE);

        // Keeps two pages on each side of the current one alive, and converts the 8dp gap between
        // pages to pixels for setPageMargin.
        vp.setOffscreenPageLimit(2);
        vp.setPageMargin(Utils.dip2px(getContext(),8));

        SQYSPagerAdapter adapter = new SQYSPagerAdapter(jsonArray);
        vp.setAdapter(adapter);
    }

    public class SQYSPagerAdapter extends PagerAdapter{

        /**
         * Only constructed from a non-empty list in initView. Positions index straight into this
         * array.
         */
        private final JSONArray mData;

        public SQYSPagerAdapter(JSONArray data){
            this.mData = data;
        }
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object returned by instantiateItem is the card View itself, so removing it as a
            // View is valid; isViewFromObject below relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, final int position) {
            // Inflated with attachToRoot false so that the card can be filled first and then added
            // explicitly below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_sqys, parent, false);

            initItemView(view, position);
            parent.addView(view);
            return view;
        }

        private void initItemView(View itemView, final int position) {
            // A new holder is built for every inflated card. The card is always freshly inflated,
            // so the avatar row starts empty and icons never pile up from an earlier use.
            final ViewHolder holder = new ViewHolder(itemView);
            final JSONObject jsonObject = mData.getJSONObject(position);

            // Both the whole card and its "go" text open the same detail page. The final position
            // is captured so each listener always refers to the item it was built for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailPage(v.getContext(), position);
                }
            });
            holder.tvSqhdGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetailPage(v.getContext(), position);
                }
            });

            String discussType = jsonObject.getString("discuss_type");
            String chooseType = jsonObject.getString("choose_type");    //2-多选

            // Alternates backgrounds by parity: position 3 gives 3 & 1 = 1 and the green shape,
            // while position 0 gives 0 and the blue shape.
            if ((position & 0x01) == 1) {
                holder.rcrlBg.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_sqys_green_left_top_bg));
            } else {
                holder.rcrlBg.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_sqys_blue_left_top_bg));
            }
            String discuss_name = jsonObject.getString("discuss_name");
            String create_user_client = jsonObject.getString("create_user_client");

            // The multiple-choice suffix is added only when both discuss_type and choose_type are
            // "2"; any other combination leaves the bare name.
            String s = discuss_name +
                    ("2".equals(discussType) && "2".equals(chooseType) ? "（可多选）" : "");

            // For creator client "1", an icon is drawn in front of the title. The leading "a"
            // exists only to be covered by the image span, and the space keeps a gap between the
            // icon and the text.
            if("1".equals(create_user_client)){
                // placeholder character replaced by the icon span
                SpannableString span = new SpannableString("a " + s);
                Drawable drawable = ContextCompat.getDrawable(holder.tvTitle.getContext(), R.mipmap.icon_guan);
                // Sets the bounds to a 20dp square in pixels; the span needs explicit bounds
                // before it can measure and draw the drawable.
                drawable.setBounds(0, 0, Utils.dip2px(itemView.getContext(), 20), Utils.dip2px(itemView.getContext(), 20));
                // Span covers index 0 to 1, exactly the placeholder character.
                span.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
                holder.tvTitle.setText(span);
            }else{
                holder.tvTitle.setText(s);
            }

            String desTitle = jsonObject.getString("desTitle");
            // A null or empty desTitle is replaced by a prompt inviting the first comment.
            if(TextUtils.isEmpty(desTitle)){
                desTitle = "快来发表第一个评论吧！";
            }
            holder.tvComment.setText(desTitle);
            // Each URL becomes a 24dp square avatar with a 2-pixel right margin (setMargins takes
            // pixels, not dp). Each one is added to the row in list order, while Glide loads the
            // image in the background.
            JSONArray iconList = jsonObject.getJSONArray("iconList");
            if(iconList != null){
                for (int i = 0; i < iconList.size(); i++) {
                    String iconUrl = iconList.getString(i);
                    ImageView imageView = new ImageView(holder.llHeads.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ivParams.width = Utils.dip2px(holder.llHeads.getContext(), 24);
                    ivParams.height = Utils.dip2px(holder.llHeads.getContext(), 24);
                    ivParams.setMargins(0, 0, 2, 0);
                    Glide.with(imageView.getContext()).load(iconUrl)
                            .asBitmap().placeholder(R.mipmap.default_head_portrait_new)
                            .into(new BitmapImageViewTarget(imageView) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    imageView.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                    holder.llHeads.addView(imageView, ivParams);
                }
            }

            String num = jsonObject.getString("num");
            holder.tvParticipationNumber.setText(num+"人参加");

            // Only type "2" discussions show timing text. Every other type keeps the date view's
            // space but hides it.
            if("2".equals(discussType)){
                holder.tvDate.setVisibility(View.VISIBLE);
                String discuss_begin_date = jsonObject.getString("discuss_begin_date");
                String discuss_end_date = jsonObject.getString("discuss_end_date");
                // The current time is compared as text with the server dates. This orders times
                // correctly only because all of them share the fixed-width yyyy-MM-dd HH:mm:ss
                // form, and the same pattern is used to parse them below.
                String curDate = DateUtils.getDateTimeFormat(System.currentTimeMillis());
                if(TextUtils.isEmpty(discuss_begin_date) || TextUtils.isEmpty(discuss_end_date)){
                    // A missing begin or end date hides the text but keeps its space, because
                    // INVISIBLE is used rather than GONE.
                    holder.tvDate.setVisibility(View.INVISIBLE);
                }else{
                    int x = curDate.compareTo(discuss_begin_date);
                    int y = curDate.compareTo(discuss_end_date);
                    // Three cases: at or after the start and before the end shows time left until
                    // the end; before the start shows time until the start; at or after the end
                    // shows the ended label.
                    if(x >= 0 && y < 0){ //进行中
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date = format.parse(discuss_end_date);
                            Date date2 = format.parse(curDate);
                            holder.tvDate.setText("将于" + DateUtils.getDatePoor(date, date2) + "后停止");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else if(x < 0){ //未开始
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        try {
                            Date date = format.parse(discuss_begin_date);
                            Date date2 = format.parse(curDate);
                            holder.tvDate.setText("将于" + DateUtils.getDatePoor(date, date2) + "后开始");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        holder.tvDate.setText("已结束");
                    }
                }
            }else{
                holder.tvDate.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Runs the same login check as the other entry points, then reads the item again by
         * position and passes its discuss_id and discuss_type to the detail page.
         */
        private void goDetailPage(Context context, int position) {
            if(LoginSerivce.judgeIsNotLoginAndGoLoginPage(context)){
                return;
            }
            JSONObject jsonObject = mData.getJSONObject(position);
            GoUrl.goSQYSDetail(context, jsonObject.getString("discuss_id"), jsonObject.getString("discuss_type"));
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the pager's full width, so one card shows at a time, with the margin
            // set in initView between cards.
            return 1f;
        }

        class ViewHolder{
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_comment)
            TextView tvComment;
            @BindView(R.id.ll_heads)
            LinearLayout llHeads;
            @BindView(R.id.tv_participation_number)
            TextView tvParticipationNumber;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.rl_bg)
            RelativeLayout rcrlBg;
            @BindView(R.id.tv_1)
            TextView tv1;
            @BindView(R.id.tv_sqhd_go)
            TextView tvSqhdGo;
            ViewHolder(View itemView){
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void initHeadView() {
        // Fixed header title. The "more" link is login-gated and opens the full discussion list
        // activity.
        tvModuleIndexTitle.setText("议事大厅");

        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(LoginSerivce.judgeIsNotLoginAndGoLoginPage(v.getContext())){
                    return;
                }
                Intent intent = new Intent(getContext(), SQYSListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView. The binding throws if it is unbound twice, so
        // this must pair one-to-one with onCreateView.
        unbinder.unbind();
    }
}
