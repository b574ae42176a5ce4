/*
 * Shows the home screen's common-menu grid: a four-column RecyclerView built from a JSON array of
 * menu entries in the fragment arguments, plus one trailing "更多" (more) cell. The adapter binds
 * each entry's name and icon and tags every row with its position. Its single click listener sends
 * the more cell to a sticky event that asks for position 1, and every other cell to onMenuClick.
 * onMenuClick decides by url and privilege code whether to open an alipays intent, a browser, a
 * phone call, a native screen, a camera-gated scan event or an in-app web page.
 */
package com.pritatra.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.VideoCallActivity;
import com.youth.xframe.utils.permission.XPermission;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.community.ListGKWDActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.ScanEvent;
import com.pritatra.service.AlertService;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.ElevatorActivity;
import com.pritatra.ui.ItemDecorationMenusNew;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class IndexMenuGridFragmentNew extends Fragment {

    static String stewardNumber = "";
    @BindView(R.id.rv_common_menus)
    RecyclerView rvCommonMenus;

    StaffPhoneCallback staffPhoneCallback;
    LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_menu_grid_index_new, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments must be set; "menus" is a JSON array string whose entries carry
        // privilege_name, image_dis, url and privilege_code, and "moreMenuUrl" gives the more
        // cell's icon.
        Bundle args = getArguments();
        String menus = args.getString("menus");
        String moreMenuUrl = args.getString("moreMenuUrl");
        args.getString("token");

        initMenus(menus, moreMenuUrl);
        return rootView;
    }

    private void initMenus(String menus, String moreMenuUrl) {
        // Four columns hold n entries plus the more cell, so 7 entries fill exactly two rows of 4.
        rvCommonMenus.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Only the second decoration argument is nonzero: 16dp converted to pixels for the screen
        // density.
        rvCommonMenus.addItemDecoration(new ItemDecorationMenusNew(0, Utils.dip2px(getContext(), 16), 0, 0));
        // Disables nested scroll dispatch between the grid and its scrolling parent.
        rvCommonMenus.setNestedScrollingEnabled(false);
        JSONArray jsonArray = JSONArray.parseArray(menus);
        // The adapter keeps this array for binding and also looks up tapped entries in it by
        // position.
        CommonAdapter adapter = new CommonAdapter(jsonArray, moreMenuUrl);
        rvCommonMenus.setAdapter(adapter);
        // 设置adapter
    }


    /**
     * Checks run in a fixed order: the alipays test and the external-URL test come before the
     * login check, so those two open even without login. Only after that is the privilege code
     * matched exactly as a string. Every branch after the login check stops if the url contains
     * checkVisitor=1 and VisitorCheck.checkVistor returns true. Otherwise it logs an analytics
     * event with the entry's name before acting.
     */
    private static void onMenuClick(JSONObject object, Context context) {
        String url = object.getString("url");
            String code = object.getString("privilege_code");


            // The entry's url only selects this branch; the intent is always the fixed alipays URI
            // parsed with URI_INTENT_SCHEME. A parse or start failure, such as no app handling the
            // scheme, is logged and shown as a toast.
            if(url.toLowerCase().startsWith("alipays") && url.contains("ALIPAY_APP_ID")){
                try {
                    context.startActivity(Intent.parseUri("alipays://platformapi/startapp?appId=ALIPAY_APP_ID", Intent.URI_INTENT_SCHEME));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("支付宝无法跳转: " + e.toString());
                    XToast.normal("请您先安装支付宝App");
                }
                return;
            }

            // URLs that BusUtils.isOutHttpUrl reports as external go to the outside browser,
            // without the login check below.
            if (BusUtils.isOutHttpUrl(url)){
                GoUtils.goExternalBrowser(context, url, "", "", 1);
                return;
            }

            // Nothing else runs when this check reports the user as not logged in.
            if(LoginSerivce.judgeIsNotLoginAndGoLoginPage(context)){
                //未登录
                return;
            }

        if ("900101".equals(code)) {
                //联系管家
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                // The steward number is read from stored preferences under steward_number; when it
                // is empty a tip dialog is shown instead of dialing.
                String steward = SPUtils.getStr("steward_number", "");
                if (!TextUtils.isEmpty(steward))
                    GoUtils.callPhonenumber(context, steward);
                else AlertService.normalTip(context, "无管家信息，请联系管理处");
            } else if ("900900".equals(code)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "MoreService", object.getString("privilege_name"));
                context.startActivity(new Intent(context, ElevatorActivity.class));
            } else if ("900109".equals(code)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                context.startActivity(new Intent(context, BLEOpenDoorActivity.class));
            } else if ("940100".equals(code)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                context.startActivity(new Intent(context, VideoCallActivity.class));
            }
        else if ("900113".equals(code)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                // Remote door opening is delegated to IndexActivityNew's static helper rather than
                // to a screen of its own.
                IndexActivityNew.remoteOpenDoor(context);
            } else if ("911003".equals(code)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                context.startActivity(new Intent(context, ListGKWDActivity.class));
            } else if ("900200".equals(code)) {
                //扫码
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                // This branch and the 900900 branch log under "MoreService" rather than
                // "HomeCommonMenu".
                UmengAnalyze.onEvent(context, "MoreService", object.getString("privilege_name"));
                // From API 23 on, the camera permission is requested with request code 101.
                // ScanEvent ON_SCAN is posted on the default EventBus only when the permission is
                // granted, and denial does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    XPermission.requestPermissions(context, 101, new String[]{Manifest.permission.CAMERA}, new XPermission.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            EventBus.getDefault().post(new ScanEvent(ScanEvent.Event.ON_SCAN));
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
            } else if (!TextUtils.isEmpty(url)) {
                if (url.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                    return;
                }
                UmengAnalyze.onEvent(context, "HomeCommonMenu", object.getString("privilege_name"));
                GoUtils.goMain(context, object.getString("url"));
            }
    }

    /**
     * The adapter is an inner class so it can use the fragment's context for image loading. It is
     * also its own click listener and finds the tapped row by the view tag set in
     * onBindViewHolder.
     */
    class CommonAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        final JSONArray menuArr;
        private final String moreMenuUrl;

        CommonAdapter(JSONArray menuArr, String moreMenuUrl) {
            this.menuArr = menuArr;
            // A null more-icon URL becomes "" so toLowerCase in binding cannot fail; an empty
            // value then loads just the host URL.
            if (moreMenuUrl == null)
                this.moreMenuUrl = "";
            else this.moreMenuUrl = moreMenuUrl;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_menu_index, parent, false);
            // One listener instance serves all rows; the row is identified by its tag, not by the
            // holder.
            view.setOnClickListener(this);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            // The tag is reset on every bind because rows are recycled, and onClick casts it back
            // to int.
            myHolder.itemView.setTag(position);
            // The extra last position equals the array size and is the more cell; with 5 entries
            // that is position 5.
            if (position == menuArr.size()) {
                myHolder.tvMenuName.setText("更多");
                // A relative path gets the app host prefix, and a URL starting with http
                // (case-insensitive) is used as is; the built-in more icon is the placeholder.
                Glide.with(IndexMenuGridFragmentNew.this.getContext())
                        .load(moreMenuUrl.toLowerCase().startsWith("http") ? moreMenuUrl :App.getApp().hostUrl + moreMenuUrl)
                        .placeholder(R.mipmap.icon_menu_more)
                        .into(myHolder.ivMenuIcon);
                return;
            }
            JSONObject object = menuArr.getJSONObject(position);
            // 设置显示的内容
            String menu_name = object.getString("privilege_name");
            myHolder.tvMenuName.setText(menu_name);//菜单名称
            //背景图片
            String image_dis = object.getString("image_dis");
            if (!StringUtils.isEmpty(image_dis)) {
                if (!image_dis.toLowerCase().startsWith("http")) {
                    //把背景图片设置到图片上
                    image_dis = App.getApp().hostUrl + image_dis;
                    Glide.with(IndexMenuGridFragmentNew.this.getContext())
                            .load(image_dis)
                            .placeholder(R.drawable.shape_default_load_error_image)
                            .into(myHolder.ivMenuIcon);//菜单背景图

                } else
                    Glide.with(IndexMenuGridFragmentNew.this.getContext())
                            .load(image_dis).
                            placeholder(R.drawable.shape_default_load_error_image)
                            .into(myHolder.ivMenuIcon);//菜单背景图
            } else {
                // Clearing any pending load first keeps a recycled row from later showing the
                // image of the entry it held before.
                Glide.clear(myHolder.ivMenuIcon);
                myHolder.ivMenuIcon.setImageResource(R.drawable.shape_default_load_error_image);
            }

        }

        @Override
        public int getItemCount() {
            // One more than the entries, for the trailing more cell; menuArr must not be null
            // here.
            return menuArr.size() + 1;
        }

        @Override
//网格布局点击事件
        public void onClick(View view) {
            int position = (int) view.getTag();
            if (position == menuArr.size()) {
                // The post is sticky, so a subscriber that registers later still receives the
                // request to go to position 1.
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.INDEX_ACTIVITY_GO_POSITION).setPosition(1));
                UmengAnalyze.onEvent(view.getContext(), "HomeCommonMenu", "更多服务");
            } else IndexMenuGridFragmentNew.onMenuClick(menuArr.getJSONObject(position), view.getContext());
        }

        class MyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_menu_icon)
            ImageView ivMenuIcon;
            @BindView(R.id.tv_menu_name)
            TextView tvMenuName;

            MyHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    public void setStaffPhoneCallback(StaffPhoneCallback staffPhoneCallback) {
        this.staffPhoneCallback = staffPhoneCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public interface StaffPhoneCallback {
        void onCallback(String phone);
    }
}
