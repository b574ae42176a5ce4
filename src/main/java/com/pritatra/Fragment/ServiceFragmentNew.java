/*
 * Shows a service-menu screen with two four-column grids: the user's common menus and the
 * remaining menus, both filled from one server call keyed by the current service id and token. In
 * normal mode, tapping an entry routes it by its URL and privilege_code to an app screen, a phone
 * call, a browser or a web page. In edit mode, taps move entries between the grids, long-press
 * drags reorder the common grid, and pressing the edit button again posts the new order. Both
 * adapters read the fragment's editStatus and hold the JSONArrays that loadData, the tap handlers
 * and the drag callback change in place. Reloads happen on pull-to-refresh, on a sticky
 * login-status event, and when tab 1 is selected with a changed service id.
 */
package com.pritatra.Fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.VideoCallActivity;
import com.youth.xframe.utils.permission.XPermission;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.SmartActivity;
import com.pritatra.activity.community.ListGKWDActivity;
import com.pritatra.activity.staff_evaluation.StaffListActivity;
import com.pritatra.event.ScanEvent;
import com.pritatra.event.Tab2Event;
import com.pritatra.service.AlertService;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.ElevatorActivity;
import com.pritatra.ui.ItemDecorationMenusNew;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.HMatchRecyclerView;

import java.util.Collections;
import java.util.Comparator;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务栏目Fragment
 */
public class ServiceFragmentNew extends Fragment implements MainTabChangeListener {
    String Tag = ServiceFragmentNew.class.getSimpleName();

    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and must not be used
     * before it runs.
     */
    @BindView(R.id.rv_common_menus)
    HMatchRecyclerView rvCommonMenus;
    @BindView(R.id.rv_all_menus)
    HMatchRecyclerView rvAllMenus;
    @BindView(R.id.swipeRefreshLayout)
    SHSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.divide_space)
    View divideSpace;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_common_hint)
    TextView tvCommonHint;
    @BindView(R.id.tv_all_hint)
    TextView tvAllHint;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * True from the moment a drag starts until the drag callback reports the idle state.
     */
    private boolean isDragingView;
    /**
     * Current service id. An empty value makes loadData skip the request, and onMainTabChange
     * compares it with the cached id to decide whether to reload.
     */
    String mServiceId;

    private CommonAdapter commonAdapter;
    private AllAdapter allAdapter;

    /**
     * Edit-mode flag shared by both adapters, the edit button and the drag callback: it shows each
     * row's ivDoIcon, turns taps into moves between the grids, and enables long-press drag.
     */
    private boolean editStatus = false;

    /**
     * Token sent by loadData; it is refreshed in onCreate and on the login-status event, while
     * submitMenus reads the cache directly instead.
     */
    private String token;

    /**
     * 接受token更新和服务id更新的广播
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Tab2Event event) {
        // Because the subscription is sticky, the last posted Tab2Event is delivered as soon as
        // onCreateView registers, so a login change posted earlier still triggers a reload here.
        Tab2Event.Event event1 = event.getEvent();
        if (event1 == Tab2Event.Event.UPDATE_LOGIN_STATUS) {
            token = CacheHelper.getToken();
            mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
            loadData();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ServiceFragmentNew newInstance(Bundle bundle) {
        LogUtils.d("ServiceFragment:newInstance");
        // Arguments are stored, but onCreate reads the service id and token from CacheHelper
        // rather than from this bundle.
        ServiceFragmentNew fragment = new ServiceFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("ServiceFragment:onCreate");
        // Both values come from the cache before any view exists, so the first loadData call in
        // onCreateView already has them.
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        LogUtils.d("ServiceFragment:setService:" + mServiceId);
        LogUtils.d("ServiceFragment:Bundle:" + mServiceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        LogUtils.d("ServiceFragment:onCreateView");
        View view = inflater.inflate(R.layout.fragment_service_new, container, false);
        ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView; EventBus rejects
        // registering the same subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        initView();
        // Runs after initView because the adapters and the refresh layout that loadData uses are
        // set up there.
        loadData();
        return view;
    }

    private void initView() {
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经登录、没有登录就去登录
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext()))
                    return;
                //友盟统计
                UmengAnalyze.onEvent(getContext(), "MoreService", "关于我们");
                Intent intent = new Intent(getContext(), StaffListActivity.class);
                startActivity(intent);
            }
        });
        // Only pull-down refresh is used; load-more stays off, which is why onLoading and the
        // load-more state callback are empty.
        swipeRefreshLayout.setRefreshEnable(true);
        swipeRefreshLayout.setLoadmoreEnable(false);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both grids from the server with the current mServiceId and token.
                loadData();
            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {
                // pullState values 1, 2 and 3 each set the header text; any other value leaves the
                // previous text in place.
                switch (pullState) {
                    case 1:
                        swipeRefreshLayout.setRefreshViewText("下拉刷新");
                        break;
                    case 2:
                        swipeRefreshLayout.setRefreshViewText("松开刷新");
                        break;
                    case 3:
                        swipeRefreshLayout.setRefreshViewText("正在刷新");
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int i) {

            }
        });

        // Nested scrolling is turned off on both grids, so their scrolling is not passed on to a
        // nested-scrolling parent.
        rvCommonMenus.setNestedScrollingEnabled(false);
        rvAllMenus.setNestedScrollingEnabled(false);

        rvCommonMenus.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvAllMenus.setLayoutManager(new GridLayoutManager(getContext(), 4));

        rvCommonMenus.addItemDecoration(new ItemDecorationMenusNew(0, Utils.dip2px(getContext(), 16), 0, 0));
        rvAllMenus.addItemDecoration(new ItemDecorationMenusNew(0, Utils.dip2px(getContext(), 16), 0, 0));
        // The adapters start with empty arrays so they can be attached before the first response
        // arrives; loadData later replaces or clears these arrays.
        commonAdapter = new CommonAdapter(new JSONArray());
        allAdapter = new AllAdapter(new JSONArray());
        rvCommonMenus.setAdapter(commonAdapter);
        rvAllMenus.setAdapter(allAdapter);
        //启动拖拽排序功能
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(rvCommonMenus);

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否已经登录、没有登录就去登录
                if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext()))
                    return;
                // The same button toggles: the first press enters edit mode and the second press
                // submits. Edit mode ends only after the server accepts the change, in
                // submitMenusOK.
                if (editStatus) {
                    //提交修改
                    JSONArray jArray = commonAdapter.getData();
                    // Joins the privilege_id values in current display order; for example, ids 12,
                    // 7 and 30 give "12,7,30", and an empty common grid gives an empty string.
                    StringBuilder menuIds = new StringBuilder();
                    for (int i = 0; i < jArray.size(); i++) {
                        JSONObject object = jArray.getJSONObject(i);
                        String privilege_id = object.getString("privilege_id");
                        if (i == 0) {
                            menuIds.append(privilege_id);
                        } else {
                            menuIds.append(",").append(privilege_id);
                        }
                    }
                    submitMenus(menuIds.toString());
                } else {
                    // Pull-to-refresh is switched off while editing, so a reload cannot replace
                    // the arrays being edited.
                    editStatus = true;
                    tvCommonHint.setVisibility(View.VISIBLE);
                    tvAllHint.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshEnable(false);
                    tvEdit.setText("完成");
                    // The full rebind shows ivDoIcon on every row, because both onBindViewHolder
                    // methods check editStatus.
                    notifyAdapter();
                }
            }
        });
    }

    /**
     * Posts the comma-joined ids with the cached service id and token. A result_code of "1000"
     * counts as success and ends edit mode. Any other outcome shows a warning and keeps edit mode,
     * so the user can press the button again to retry.
     */
    private void submitMenus(String privilege_ids) {
        // The loading dialog cannot be cancelled by the user; it is closed in onFailure or
        // onResponse.
        XLoadingDialog loadingDialog = XLoadingDialog.with(getContext());
        loadingDialog.setCanceled(false);
        loadingDialog.show();
        ACache.get(getContext());
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("privilege_ids", privilege_ids);
        requestParams.addFormDataPart("service_id", CacheHelper.getCurSerIdIgnoreLogin());
        requestParams.addFormDataPart("tokenObj", CacheHelper.getToken());
        requestParams.applicationJson();
        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/addSeq";
        HttpRequest.post(url, requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object data) {
                JSONObject jobj = (JSONObject) data;
                jobj.toJSONString();
                // A response without result_code or result_msg skips the error dialog, but it
                // still falls through to the check below and ends in the failure toast.
                if (jobj != null && jobj.containsKey("result_code")
                        && jobj.containsKey("result_msg")) {
                    String resultCode = jobj.getString("result_code");
                    String resultMsg = jobj.getString("result_msg");
                    if (!resultCode.equals("1000")) {
                        HttpTool.serverExceptionDialog(getActivity(), resultMsg, jobj);
                    }
                }
                if ("1000".equals(jobj.getString("result_code"))) {
                    submitMenusOK();
                    XToast.normal("编辑成功");
                } else {
                    XToast.warning("编辑失败，请稍后再试。");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                loadingDialog.dismiss();
                XToast.warning("编辑失败，请稍后再试。");
            }

            @Override
            public void onResponse(okhttp3.Response response, final String respStr, final Headers headers) {
                loadingDialog.dismiss();
                HttpTool.serverResponse(getActivity(), response, respStr, headers);
            }
        });
    }

    /**
     * Reverses every change made when entering edit mode, then rebinds both grids so the row icons
     * hide again.
     */
    private void submitMenusOK() {
        editStatus = false;
        tvCommonHint.setVisibility(View.GONE);
        tvAllHint.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshEnable(true);
        tvEdit.setText("编辑");
        notifyAdapter();
    }

    /**
     * A full rebind of both grids, which also refreshes each row's position tag and its ivDoIcon
     * visibility.
     */
    private void notifyAdapter() {
        commonAdapter.notifyDataSetChanged();
        allAdapter.notifyDataSetChanged();
    }

    /**
     * Puts an item back into the all grid and re-sorts the grid by each item's "position" field;
     * for example, items at positions 1 and 3 plus a returned item at 2 give the order 1, 2, 3.
     */
    private void addToAllAdapter(JSONObject jsonObject) {
        JSONArray mData = allAdapter.getData();
        mData.add(jsonObject);
        Collections.sort(mData, comparator);
        allAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the tapped item from the all grid to the end of the common grid. When the common grid
     * already holds 7 items, it shows a toast and the item stays where it is.
     */
    private void addToCommonAdapter(int position) {
        if (commonAdapter.getData().size() >= 7) {
            XToast.normal("最多添加7个常用服务哦!");
            return;
        }
        JSONObject object = (JSONObject) allAdapter.getData().remove(position);
        allAdapter.notifyItemRemoved(position);
        // The full rebind after the removal notice refreshes the position tags of the rows that
        // shifted up, which onClick relies on.
        allAdapter.notifyDataSetChanged();
        commonAdapter.getData().add(object);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter for the common grid; its data array is the one the edit button submits and the drag
     * callback reorders.
     */
    class CommonAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray data = new JSONArray();

        public CommonAdapter(JSONArray data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_menu_common, parent, false);
            view.setOnClickListener(this);
            return new CommonHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The bound position is stored as the row's tag for onClick; it stays correct only
            // until the data changes without a rebind.
            holder.itemView.setTag(position);
            CommonHolder holder1 = (CommonHolder) holder;
            JSONObject jsonObject = data.getJSONObject(position);
            holder1.tvMenuName.setText(jsonObject.getString("privilege_name"));
            String imgUrl = jsonObject.getString("image_dis");
            // A non-empty image_dis that does not start with http (checked in any case, so https
            // also counts) is treated as a path and prefixed with the host URL; one starting with
            // http is loaded as is. An empty value starts no load, so the icon view is left
            // unchanged.
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.toLowerCase().startsWith("http")) {
                Glide.with(getContext()).load(App.getApp().hostUrl + imgUrl).placeholder(R.drawable.shape_default_load_error_image).into(holder1.ivMenuIcon);
            } else if (!TextUtils.isEmpty(imgUrl) && imgUrl.toLowerCase().startsWith("http")) {
                Glide.with(getContext()).load(imgUrl).placeholder(R.drawable.shape_default_load_error_image).into(holder1.ivMenuIcon);
            }
            if (editStatus) {
                holder1.ivDoIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.ivDoIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Besides returning the count, this shows divideSpace when the common grid is empty and
         * hides it otherwise, so the spacer updates whenever the RecyclerView asks for the count.
         */
        @Override
        public int getItemCount() {
            if (data.size() == 0) {
                divideSpace.setVisibility(View.VISIBLE);
            } else {
                divideSpace.setVisibility(View.GONE);
            }
            return data.size();
        }

        @Override
        public void onClick(View view) {
            // The position comes from the tag set in onBindViewHolder.
            int position = (int) view.getTag();
            JSONObject jsonObject = data.getJSONObject(position);
            if (editStatus) {
                // notifyItemRemoved animates the removal; the full rebind that follows renumbers
                // the tags of the remaining rows.
                JSONObject object = (JSONObject) data.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
                addToAllAdapter(object);
            } else {
                menuOnClicked(jsonObject, view.getContext());
            }
        }

        class CommonHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_menu_icon)
            ImageView ivMenuIcon;
            @BindView(R.id.tv_menu_name)
            TextView tvMenuName;
            @BindView(R.id.iv_do_icon)
            ImageView ivDoIcon;

            /**
             * The three row views are filled by the matching _ViewBinding class.
             */
            CommonHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public JSONArray getData() {
            return data;
        }

        /**
         * Keeps a reference to the given array without copying it, so later edits here change the
         * caller's array too.
         */
        public void setData(JSONArray data) {
            this.data = data;
        }


        /**
         * 当Item被移动的时候，回调。
         *
         * @param source 要拖动的viewHolder
         * @param target 拖动到目标viewHolder
         */
        public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Moves the dragged item to the target slot through adjacent swaps, shifting the items
            // in between by one; for example, dragging from 0 to 2 in [A,B,C,D] gives [B,A,C,D]
            // and then [B,C,A,D].
            int fromPosition = getViewHolderPosition(source);
            int toPosition = getViewHolderPosition(target);
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // Only the move animation is posted here; the full rebind that fixes the row tags
            // happens when the drag goes idle in mCallback.
            commonAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }

        /**
         * RecyclerView.ViewHolder 转化成 adapter 的 position
         */
        public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
            return viewHolder.getAdapterPosition();
        }
    }

    /**
     * Adapter for the all grid; it holds the server menus not present in the common grid and
     * re-sorts them by position when items come back.
     */
    class AllAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private JSONArray data = new JSONArray();

        public AllAdapter(JSONArray data) {
            this.data = data;
        }

        public JSONArray getData() {
            return data;
        }

        public void setData(JSONArray data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server_menu_all, parent, false);
            view.setOnClickListener(this);
            return new AllHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Stores the position as the row's tag, as in the common adapter, so onClick can find
            // the item.
            holder.itemView.setTag(position);
            AllHolder holder1 = (AllHolder) holder;
            JSONObject jsonObject = data.getJSONObject(position);
            holder1.tvMenuName.setText(jsonObject.getString("privilege_name"));
            String imgUrl = jsonObject.getString("image_dis");
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.toLowerCase().startsWith("http")) {
                Glide.with(getContext()).load(App.getApp().hostUrl + imgUrl).placeholder(R.drawable.shape_default_load_error_image).into(holder1.ivMenuIcon);
            } else if (!TextUtils.isEmpty(imgUrl) && imgUrl.toLowerCase().startsWith("http")) {
                Glide.with(getContext()).load(imgUrl).placeholder(R.drawable.shape_default_load_error_image).into(holder1.ivMenuIcon);
            }
            if (editStatus) {
                holder1.ivDoIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.ivDoIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            JSONObject jsonObject = data.getJSONObject(position);
            // In edit mode, a tap moves the item into the common grid through addToCommonAdapter,
            // subject to its 7-item limit.
            if (editStatus) {
                addToCommonAdapter(position);
            } else {
                menuOnClicked(jsonObject, view.getContext());
            }
        }

        class AllHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_menu_icon)
            ImageView ivMenuIcon;
            @BindView(R.id.tv_menu_name)
            TextView tvMenuName;
            @BindView(R.id.iv_do_icon)
            ImageView ivDoIcon;

            AllHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Routes a menu tap in a fixed order. First, an alipays: URL with the configured app id opens
     * that app before any login check. Next, an outside http URL (except one fixed in-app address)
     * opens the external browser. Then login is required, then privilege_code picks a fixed
     * action, and finally any other non-empty url opens through GoUtils.goMain. An empty url with
     * an unknown code does nothing.
     */
    private void menuOnClicked(JSONObject jsonObject, Context context) {
        String accessUrl = jsonObject.getString("url");
        String privilege_code = jsonObject.getString("privilege_code");
        // The scheme check ignores case; if the URI cannot be parsed or started, the exception is
        // caught, logged, and a toast asks the user to install the app.
        if (accessUrl.toLowerCase().startsWith("alipays") && accessUrl.contains("YOUR_ALIPAY_APP_ID")) {
            try {
                Intent intent = Intent.parseUri("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID", Intent.URI_INTENT_SCHEME);
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("支付宝无法跳转: " + e.toString());
                XToast.normal("请您先安装支付宝App");
            }
            return;
        }
        if (!accessUrl.contains("//menu-host.example:5202/#/facelist")
                && BusUtils.isOutHttpUrl(accessUrl)) {
            //外部浏览器跳转
            GoUtils.goExternalBrowser(getContext(), accessUrl, "", "", 1);
            return;
        }
        //判断是否已经登录、没有登录就去登录
        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext()))
            return;
        // Each code branch first stops when the url contains checkVisitor=1 and
        // VisitorCheck.checkVistor returns true, then logs an analytics event with privilege_name
        // before acting.
        if ("900101".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            //拨打电话、管家
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            // The number stored by loadData from the first datumList entry; when it is empty, no
            // record was returned, so a tip is shown instead of dialling.
            String mob_no = SPUtils.getStr("steward_number", "");
            if (!TextUtils.isEmpty(mob_no))
                GoUtils.callPhonenumber(getActivity(), mob_no);
            else
                AlertService.normalTip(getContext(), "无管家信息，请联系管理处");
            return;
        } else if ("900900".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            //电梯预约
            startActivity(new Intent(getActivity(), ElevatorActivity.class));
            return;
        } else if ("900109".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            //蓝牙开门
            startActivity(new Intent(getActivity(), BLEOpenDoorActivity.class));
            return;
        } else if ("940100".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            //视频通话
            startActivity(new Intent(getContext(), VideoCallActivity.class));
            return;
        } else if ("900113".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            //远程开门
            IndexActivityNew.remoteOpenDoor(getActivity());
            return;
        } else if ("911003".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            startActivity(new Intent(getContext(), ListGKWDActivity.class));
            return;
        } else if ("900200".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(context, "MoreService", privilege_name);

            //扫一扫
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                XPermission.requestPermissions(context, 101, new String[]{Manifest.permission.CAMERA}, new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        ScanEvent scanEvent = new ScanEvent(ScanEvent.Event.ON_SCAN);
                        EventBus.getDefault().post(scanEvent);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
            } else {
                EventBus.getDefault().post(new ScanEvent(ScanEvent.Event.ON_SCAN));
            }
            return;
        } else if ("900950".equals(privilege_code)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(context)) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(context, "MoreService", privilege_name);
            startActivity(new Intent(getContext(), SmartActivity.class));
            return;
        } else if (!TextUtils.isEmpty(accessUrl)) {
            if (accessUrl.contains("checkVisitor=1") && VisitorCheck.checkVistor(getContext())) {
                return;
            }
            String privilege_name = jsonObject.getString("privilege_name");
            //友盟统计
            UmengAnalyze.onEvent(getContext(), "MoreService", privilege_name);
            GoUtils.goMain(getContext(), jsonObject.getString("url"));
        }
    }

    public static final int REQUEST_CODE_SCAN = 0;

    /**
     * Sorts by the integer "position" field in ascending order; fastjson's getIntValue returns 0
     * when the field is missing, so such items sort before items with positive positions.
     */
    Comparator<Object> comparator = new Comparator<Object>() {
        @Override
        public int compare(Object obj1, Object obj2) {
            int returnVal = ((JSONObject) obj1).getIntValue("position") - ((JSONObject) obj2).getIntValue("position");
            return returnVal;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("ServiceFragment:onResume");
        // Registers for main-tab changes on every resume; onMainTabChange uses this to reload when
        // the service id has changed.
        IndexActivityNew.addMainTabChangeListener(this);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtils.d("ServiceFragment:onAttachFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d("ServiceFragment:onAttach");
    }

    /**
     * Fetches both menu lists for mServiceId. With an empty id, it only stops the refresh spinner
     * and returns.
     */
    private void loadData() {
        if (TextUtils.isEmpty(mServiceId)) {
            swipeRefreshLayout.finishRefresh();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("token", token);
        requestParams.addFormDataPart("service_id", mServiceId);
        requestParams.addFormDataPart("all", "0");
        requestParams.addFormDataPart("tokenObj", token);
        requestParams.applicationJson();
        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/queryCustMenu";
        LogUtils.d("ServiceFragment", "服务菜单接口:入参: serviceId=" + mServiceId);
        HttpRequest.post(url, requestParams, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object data) {
                // Only JSONObject payloads are handled; any other type leaves both grids as they
                // were.
                if (data instanceof JSONObject) {
                    JSONObject jobj = (JSONObject) data;
                    LogUtils.d("ServiceFragment", "服务菜单接口:onSuccess:" + jobj.toJSONString());
                    if (jobj != null && jobj.containsKey("result_code")
                            && jobj.containsKey("result_msg")) {
                        String resultCode = jobj.getString("result_code");
                        String resultMsg = jobj.getString("result_msg");
                        // A code other than "1000" shows the server's dialog, but the lists below
                        // are still applied.
                        if (!resultCode.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), resultMsg, jobj);
                        }
                    }
                    JSONArray datumList = jobj.getJSONArray("datumList");
                    // The first datumList entry's mob_no is cached under steward_number for the
                    // phone action in menuOnClicked.
                    if (datumList != null && datumList.size() > 0) {
                        SPUtils.setStr("steward_number", datumList.getJSONObject(0).getString("mob_no"));
                    }
                    JSONArray privateMenuList = jobj.getJSONArray("privateMenuList");
                    JSONArray allMenuList = jobj.getJSONArray("allMenuList");
                    // The common grid is set before filtering, so it shows privateMenuList exactly
                    // as sent.
                    initCommonMenus(privateMenuList);
                    if (privateMenuList != null) {
                        for (int i = 0; i < privateMenuList.size(); i++) {
                            JSONObject privateMenu = privateMenuList.getJSONObject(i);
                            // Removes from allMenuList the first entry that shares each private
                            // menu's privilege_id; for example, private [A, C] and all [A, B, C]
                            // leave all as [B]. The break stops the index loop right after a
                            // removal.
                            for (int j = 0; j < allMenuList.size(); j++) {
                                JSONObject allMenu = allMenuList.getJSONObject(j);
                                if (privateMenu.getString("privilege_id").equals(allMenu.getString("privilege_id"))) {
                                    allMenuList.remove(j);
                                    break;
                                }
                            }
                        }
                    }
                    initAllMenus(allMenuList);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                HttpTool.serverOnFailure(getActivity(), i, s, 3);
                LogUtils.e("ServiceFragment", "服务菜单接口:onFailure:" + i + s);
            }

            @Override
            public void onResponse(okhttp3.Response response, final String respStr, final Headers headers) {
                LogUtils.d("ServiceFragment", "服务菜单接口:onResponse:" + respStr);
                // Stops the pull-to-refresh spinner once a response arrives.
                swipeRefreshLayout.finishRefresh();
                HttpTool.serverResponse(getActivity(), response, respStr, headers);
            }
        });
    }


    /**
     * A null or empty list clears the adapter's current array in place; otherwise the adapter
     * takes the server array itself.
     */
    private void initCommonMenus(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            commonAdapter.getData().clear();
        } else {
            commonAdapter.setData(jsonArray);
        }
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as initCommonMenus, applied to the already-filtered all-menu list.
     */
    private void initAllMenus(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            allAdapter.getData().clear();
        } else {
            allAdapter.setData(jsonArray);
        }
        allAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化菜单
     */
    private void initMenus(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() <= 0)
            return;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject pObj = jsonArray.getJSONObject(i);
            JSONArray dataArray = pObj.getJSONArray("mData");
            if (dataArray.size() > 0) {
                JSONObject tmpObj = dataArray.getJSONObject(0);
                tmpObj.getString("privilege_name");
                dataArray.remove(0);
            }
            FrameLayout relativeLayout = new FrameLayout(getContext());
            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayoutParams.topMargin = Utils.dip2px(getContext(), 10f);
            relativeLayout.setLayoutParams(relativeLayoutParams);
            int relativeLayoutId = View.generateViewId();
            relativeLayout.setId(relativeLayoutId);
            Log.d("LogUtils", JSONArray.toJSONString(dataArray));
        }
    }

    @Override
    public void onMainTabChange(int selectedTab) {
        // Acts only when tab index 1 is selected and the fragment is attached. It reloads only
        // when the cached service id differs from mServiceId (ignoring case; a null mServiceId
        // counts as different), so returning to the tab with the same service sends no request.
        if (selectedTab == 1) {
            if (getContext() == null) {
                return;
            }
            String curSerIdIgnoreLogin = CacheHelper.getCurSerIdIgnoreLogin();
            if (!curSerIdIgnoreLogin.equalsIgnoreCase(mServiceId)) {
                mServiceId = curSerIdIgnoreLogin;
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drag rules for the common grid: long-press drag works only in edit mode, swiping is off, and
     * moves are applied through commonAdapter.onItemDragMoving.
     */
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {

        @Override
        public boolean isLongPressDragEnabled() {
            if (editStatus) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        /**
         * 设定拖拽方向，部分方向没有功能，所以得写不生效的
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFrags = 0;
            int swipeFlags = 0;
            // GridLayoutManager extends LinearLayoutManager, so the grids here take this first
            // branch; its swipe flags start no touch swipes because isItemViewSwipeEnabled returns
            // false.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFrags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

                Log.d("RecyclerDrag", "getMovementFlags:类型=LinearLayoutManager");

            } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {

                dragFrags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                swipeFlags = 0;

                Log.d("RecyclerDrag", "getMovementFlags:类型=GridLayoutManager");
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {

                dragFrags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                swipeFlags = 0;

                Log.d("RecyclerDrag", "getMovementFlags:类型=StaggeredGridLayoutManager");
            }

            return makeMovementFlags(dragFrags, swipeFlags);
        }

        /**
         * 拖拽中
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Refuses a move between rows of different view types; the common adapter uses a
            // single type, so its moves pass this check.
            if (source.getItemViewType() != target.getItemViewType()) {
                Log.d("RecyclerDrag", "onMove:type is note same");
                return false;
            }

            Log.d("RecyclerDrag", "onMove:type is same");
            commonAdapter.onItemDragMoving(source, target);
            return true;
        }

        /**
         * 拖动完成回调
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                //拖拽的时候，禁用刷新
                swipeRefreshLayout.setEnabled(false);
                isDragingView = true;
                LogUtils.d("onSelectedChanged:ACTION_STATE_DRAG");
            }
            //当手指松开，拖拽完成的时候，启动刷新
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                swipeRefreshLayout.setEnabled(true);
                isDragingView = false;
                LogUtils.d("onSelectedChanged:ACTION_STATE_IDLE");
                // Rebinding on drop refreshes every row's position tag after the swaps, so later
                // taps find the right item.
                commonAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            Log.d("RecyclerDrag", "onSwiped");

        }

        /**
         * 拖拽释放后，关于item的一些状态的初始化操作写在这里
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Resets the 1.2x scale that onChildDraw applies during a drag.
            viewHolder.itemView.setScaleX(1);
            viewHolder.itemView.setScaleY(1);
        }

        /**
         * 自定义编辑item的动画接口
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // Fades the row with swipe distance; for example, dX at half the row width gives
                // alpha 0.5.
                final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);

            }
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setScaleX((float) 1.2);
                viewHolder.itemView.setScaleY((float) 1.2);
            }

        }
    };
}
