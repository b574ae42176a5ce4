/*
 * Shows one home-page module: a titled header, then either a horizontal card list built from a
 * JSON array string or an empty state with a publish button. newInstance stores the data string
 * and an isEmpty flag as arguments. onCreate reads them back, and onCreateView binds the views and
 * builds the header and body. The inner adapter turns each JSON object into a card with image,
 * text, date and price. Taps on items or the header first require login, then record an analytics
 * event and open a web page or a list activity.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.R;
import com.pritatra.activity.ESXZListActivity;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.ItemDecorationEsxzNew;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.GoUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.RoundCornerImageView;

public class ESXZFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String DATA = "data";
    private static final String IsEmpty = "isEmpty";

    private String data;
    private String isEmpty;
    @BindView(R.id.tv_module_index_title)
    TextView tvModuleIndexTitle;
    @BindView(R.id.tv_module_index_more)
    TextView tvModuleIndexMore;
    @BindView(R.id.iv_module_index_nav_icon)
    ImageView ivModuleIndexNavIcon;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    Unbinder unbinder;

    private OnFragmentInteractionListener mListener;

    public ESXZFragment() {
        // Required empty public constructor
    }


    /**
     * data should be JSON array text. isEmpty is compared with the exact string "true", so any
     * other value, null included, selects the list body.
     */
    public static ESXZFragment newInstance(String data, String isEmpty) {
        ESXZFragment fragment = new ESXZFragment();
        Bundle args = new Bundle();
        args.putString(DATA, data);
        args.putString(IsEmpty, isEmpty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = getArguments().getString(DATA);
            isEmpty = getArguments().getString(IsEmpty);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_esxz, container, false);
        // Binding must come before initHeadView and initView, because both use the bound fields;
        // the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        initHeadView();
        initView();
        return inflate;
    }

    /**
     * With isEmpty "true", the more link and nav icon are hidden and the publish button is wired;
     * otherwise the list is shown with its adapter.
     */
    private void initView() {
        if ("true".equals(isEmpty)) {
            tvModuleIndexMore.setVisibility(View.GONE);
            ivModuleIndexNavIcon.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvPublish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops when the user is sent to login or when VisitorCheck.checkVistor
                    // returns true, so only users who pass both checks reach the publish page.
                    if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) return;
                    if (VisitorCheck.checkVistor(getContext())) return;
                    //友盟统计
                    UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "二手闲置-去发布");
                    String path = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsPublish.html";
                    GoUtils.goMain(getContext(), path);
                }
            });
        } else {
            tvModuleIndexMore.setVisibility(View.VISIBLE);
            ivModuleIndexNavIcon.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);

            // A horizontal, non-reversed layout, so the cards scroll sideways.
            rvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // 8 dp is converted to pixels for one of the decoration's four values; the other three
            // are 0.
            ItemDecorationEsxzNew itemDecorationEsxzNew = new ItemDecorationEsxzNew(0, 0,
                    Utils.dip2px(getContext(), 8), 0);
            rvList.addItemDecoration(itemDecorationEsxzNew);
            // Parses the argument string into the array the adapter reads, once per view creation.
            ESXZAdapter adapter = new ESXZAdapter(JSON.parseArray(data));
            rvList.setAdapter(adapter);
        }
    }

    private void initHeadView() {
        tvModuleIndexTitle.setText("二手闲置");
        // The more link checks only login, while publish also runs the visitor check.
        tvModuleIndexMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) return;
                //友盟统计
                UmengAnalyze.onEvent(getContext(), "CommunityPopularActivities", "二手闲置-更多");
                Intent intent = new Intent(getContext(), ESXZListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Forwards uri only while mListener is non-null; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; unbinder exists only after onCreateView has run.
        unbinder.unbind();
    }

    /**
     * Every item view uses this adapter as its click listener, and the clicked position travels in
     * the view tag set during binding.
     */
    class ESXZAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        private JSONArray data;

        public ESXZAdapter(JSONArray data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_esxz_item_new, parent, false);
            view.setOnClickListener(this);
            return new EsxzHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The tag stores the bind-time position for onClick and is refreshed on every rebind,
            // so a recycled view reports its current item.
            holder.itemView.setTag(position);
            EsxzHolder esxzHolder = (EsxzHolder) holder;
            JSONObject esxzBean = (JSONObject) data.get(position);
            String picture = esxzBean.getString("picture");

            String bannerPic = "";
            // Only the first comma-separated picture is shown: "a.jpg,b.jpg" gives "a.jpg". A null
            // field keeps the empty string, and a value made only of commas, such as ",", splits
            // to an empty array, which the length check covers.
            if (picture != null) {
                String[] split = picture.split(",");
                if (split.length > 0) {
                    bannerPic = split[0];
                }
            }

            Glide.with(esxzHolder.ivEsxzImg.getContext())
                    .load(bannerPic)
                    .placeholder(R.color.default_load_error_bitmap)
                    .into(esxzHolder.ivEsxzImg);

            esxzHolder.tvName.setText(esxzBean.getString("content"));
            esxzHolder.tvDate.setText(esxzBean.getString("create_date"));
            String reward = esxzBean.getString("reward");
            // A null or empty reward gives ￥0. "12.5" parses to a nonzero double, which
            // StringUtils.replaceDot0 formats. "0" takes the zero branch. Unparsable text such as
            // "abc" throws, and the catch also writes ￥0.
            if (TextUtils.isEmpty(reward)) {
                esxzHolder.tvPrice.setText("￥0");
            } else {
                try {
                    double price = Double.parseDouble(reward);
                    if (price != 0) {
                        esxzHolder.tvPrice.setText("￥" + StringUtils.replaceDot0(price));
                        esxzHolder.tvPrice.setVisibility(View.VISIBLE);
                    } else {
                        esxzHolder.tvPrice.setText("￥0");
                    }

                } catch (Exception e) {
                    esxzHolder.tvPrice.setText("￥0");
                }

            }

        }

        @Override
        public int getItemCount() {
            // The count follows whichever array was last given to the constructor or setData.
            return data.size();
        }

        /**
         * Replaces the whole array and redraws every item, since no finer change is reported.
         */
        public void setData(JSONArray data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer set in onBindViewHolder, unboxed here to the item position.
            openDetail(view, (int) view.getTag());
        }

        /**
         * Returns early when login is needed; otherwise it picks the page by sociality_type and
         * appends the id. Type "3" with id "42" gives
         * .../secondHandGoodsComment.html?socialityId=42, type "2" picks neighborHelpComment.html,
         * and any other type keeps neighbor-comment.html.
         */
        private void openDetail(View view, int position) {
            if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(view.getContext())) return;
            JSONObject itemData = data.getJSONObject(position);
            //友盟统计
            UmengAnalyze.onEvent(ESXZFragment.this.getContext(), "CommunityPopularActivities", "二手闲置-查看详情");
            String sociality_id = itemData.getString("sociality_id");
            // 2-邻里互助，3-二手闲置
            String sociality_type = itemData.getString("sociality_type");
            String path = "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html";
            if ("2".equals(sociality_type)) {
                path = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpComment.html";
            }
            if ("3".equals(sociality_type)) {
                path = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsComment.html";
            }
            path = path + "?socialityId=" + sociality_id;
            GoUtils.goMain(view.getContext(), path);

        }

        class EsxzHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_esxz_img)
            RoundCornerImageView ivEsxzImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_date)
            TextView tvDate;

            /**
             * Binds the four views first, since ivEsxzImg is null until then, and then sets which
             * corners are rounded and an 8 dp radius converted to pixels.
             */
            EsxzHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                ivEsxzImg.whichCorner(true, true, false, false);
                ivEsxzImg.setRadius(Utils.dip2px(itemView.getContext(), 8));
            }
        }
    }

    /**
     * Callback contract used by onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
