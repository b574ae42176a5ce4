/*
 * Shows a work-plan screen with three count tabs (all, in progress, done), each backed by its own
 * list fragment, plus a filter popup for period, plan type and sort order. On create an optional
 * "plan_type" intent extra preselects the type; initView wires the clicks and calls
 * loadFilterConfig, whose response goes to setFilterConfig. setFilterConfig fills in default
 * selections, requests counts through loadTaskNum, enables tab clicks, saves the selections with
 * SPUtils and opens tab 1. Filter state is kept in pairs: the current* fields hold choices made
 * inside the open popup and the result* fields hold the applied ones. OK copies current to result,
 * saves them, reloads the counts and posts a GZJHEvent UPDATE_LIST. A sticky BleOpenDoorEvent can
 * reveal a right-hand icon that opens a configured URL.
 */
package com.pritatra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.widget.XToast;
import com.pritatra.Fragment.ListGZJHContainerFragment;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.R;
import com.pritatra.animation.AnimationMyUtils;
import com.pritatra.bean.FilterTypeOfGZJH;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.GZJHEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.business.NetUrl;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.view.CustomPopWindow;

import java.util.List;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListGZJHActivity extends BaseActivity {

    @BindView(R.id.iv_back_icon)
    ImageView ivBackIcon;
    @BindView(R.id.tv_title)
    TextView tvTitile;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.rl_task_all)
    RelativeLayout rlTaskAll;
    @BindView(R.id.tv_task_all_num)
    TextView tvTaskAllNum;
    @BindView(R.id.rl_task_doing)
    RelativeLayout rlTaskDoing;
    @BindView(R.id.tv_task_doing_num)
    TextView tvTaskDoingNum;
    @BindView(R.id.rl_task_done)
    RelativeLayout rlTaskDone;
    @BindView(R.id.tv_task_done_num)
    TextView tvTaskDoneNum;

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.fl_gzjh_list_container)
    FrameLayout flContainer;

    @BindView(R.id.v_popup_bound_bg)
    View vPopupBoundBg;

    /**
     * Fragment now visible in the container, hidden before another tab is shown. The type starts
     * at -1, outside 0..2, so the first changeListByWorkType call never hits the same-type early
     * return.
     */
    private Fragment isShowingFrament = null;
    private int isShowingFramentType = -1;

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume so the analytics library can time this page.
        MobclickAgent.onPause(this);
    }

    /**
     * Because the subscription is sticky, an event posted before the register call in onCreate is
     * still delivered when registering, after ButterKnife has bound ivRightCzzy. Only
     * CZZY_DATA_GZJH is handled; when isConfiged is anything but the string "true", the icon's
     * visibility is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)

    public void onEvent(BleOpenDoorEvent event) {
        if (event.getEvent() == BleOpenDoorEvent.Event.CZZY_DATA_GZJH) {
            final JSONObject czzyData = event.getObject();
            // Constant-first equals gives false instead of throwing when the key is absent and
            // getString returns null.
            if ("true".equals(czzyData.getString("isConfiged"))){
                ivRightCzzy.setVisibility(View.VISIBLE);
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String config_id = czzyData.getString("config_id");
                        String url = czzyData.getString("url");

                        // The url is read when the icon is clicked, from the captured event
                        // object; a null or empty url shows a warning and opens nothing.
                        if (TextUtils.isEmpty(url)){
                            XToast.warning("无配置信息");
                            return ;
                        }
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }
        }

    }

  @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(ListGZJHActivity.this, getApplication());
        setContentView(R.layout.activity_list_gzjh);
        // Binding must come before register and initView, because both onEvent and initView use
        // the bound views.
        ButterKnife.bind(ListGZJHActivity.this);
        EventBus.getDefault().register(ListGZJHActivity.this);
        setStatusBar();
        // A non-empty extra seeds resultTypeSelected with only code_val set. Because it is then
        // non-null, setFilterConfig keeps it instead of defaulting to the first type. The popup
        // matches chips by code_val, so the right chip still highlights.
        String gzjh_plan_type_param = getIntent().getStringExtra("plan_type");
        if (!TextUtils.isEmpty(gzjh_plan_type_param)){
            resultTypeSelected = new FilterTypeOfGZJH();
            resultTypeSelected.setCode_val(gzjh_plan_type_param);
        }
        initView();
    }

    /**
     * 页面初始化
     */
    private void initView() {

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitile.setText("工作计划及完成情况");
        tvRight.setText("筛选");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterInfos stays null until loadFilterConfig succeeds; before that, or after a
                // failed request, the button only logs.
                if (filterInfos != null) {
                    initFilterPopup(filterInfos);
                } else {
                    LogUtils.d("gzjh", "等待查询过滤条件中");
                }
            }
        });

        BusinessRequestUtil.queryConfigAndGoPage(this,6);

        // 0: 全部, 1: 进行中, 2: 已完成
        rlTaskAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadListEnable becomes true only in setFilterConfig, so tab taps made before the
                // filter config arrives are ignored. Tapping the tab already shown does nothing
                // (see changeListByWorkType).
                if (loadListEnable) {
                    changeListByWorkType(0);
                }
            }
        });
        rlTaskDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListEnable) {
                    changeListByWorkType(1);
                }
            }
        });
        rlTaskDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadListEnable) {
                    changeListByWorkType(2);
                }
            }
        });

        // The request is asynchronous; the first list and the counts appear only after its success
        // callback reaches setFilterConfig.
        loadFilterConfig();
    }


    private CustomPopWindow customPopWindow;

    private JSONArray planBeginTime;
    private JSONArray planType;
    private JSONArray sortArray;
    /**
     * current* is the popup's working choice and result* is the applied choice; a popup closed
     * without OK leaves result* unchanged.
     */
    private FilterTypeOfGZJH currentPeriodSelected, resultPeriodSelected;
    private FilterTypeOfGZJH currentTypeSelected, resultTypeSelected;
    private FilterTypeOfGZJH currentSortTypeSelected, resultSortTypeSelected;
    private FilterAdapter2 periodFilterAdapter;
    private FilterAdapter2 typeFilterAdapter;
    private FilterAdapter2 sortFilterAdapter;

    /**
     * Gates only the three tab clicks; setFilterConfig calls changeListByWorkType directly.
     */
    private boolean loadListEnable = false;

    /**
     * A new popup and new adapters are built on every call from the cached filterInfos, parsing
     * the same three arrays that setFilterConfig reads. The current* fields are reset from result*
     * so the popup opens showing the applied filters. The adapter type argument (1 period, 2 type,
     * 3 sort) picks which current* field each list highlights.
     */
    private void initFilterPopup(JSONObject filterInfos) {

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_gzjh_filter, null);
        TextView okText = contentView.findViewById(R.id.tv_popup_gzjh_ok);
        TextView resetText = contentView.findViewById(R.id.tv_popup_gzjh_reset);

        RecyclerView periodRecycler = contentView.findViewById(R.id.rv_filter_period);
        RecyclerView typeRecycler = contentView.findViewById(R.id.rv_filter_type);
        RecyclerView sortRecycler = contentView.findViewById(R.id.rv_filter_sort);

        FlexboxLayoutManager layoutManager1 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        FlexboxLayoutManager layoutManager2 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        FlexboxLayoutManager layoutManager3 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        periodRecycler.setLayoutManager(layoutManager1);//布局管理器。
        typeRecycler.setLayoutManager(layoutManager2);//布局管理器。
        sortRecycler.setLayoutManager(layoutManager3);//布局管理器。

        List<FilterTypeOfGZJH> gzjhFilterPeriodList = JSON.parseArray(filterInfos.getString("planBeginTime"), FilterTypeOfGZJH.class);
        List<FilterTypeOfGZJH> gzjhFilterTypeList = JSON.parseArray(filterInfos.getString("planType"), FilterTypeOfGZJH.class);
        List<FilterTypeOfGZJH> gzjhFilterSortTypeList = JSON.parseArray(filterInfos.getString("orderTypeList"), FilterTypeOfGZJH.class);

        currentPeriodSelected = resultPeriodSelected;
        currentTypeSelected = resultTypeSelected;
        currentSortTypeSelected = resultSortTypeSelected;

        periodFilterAdapter = new FilterAdapter2(gzjhFilterPeriodList, 1);
        typeFilterAdapter = new FilterAdapter2(gzjhFilterTypeList, 2);
        sortFilterAdapter = new FilterAdapter2(gzjhFilterSortTypeList, 3);
        periodFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the working selection changes; notifyDataSetChanged re-binds every chip so
                // the old highlight clears and the new one shows.
                FilterTypeOfGZJH gzjhFilterType = periodFilterAdapter.getData().get(position);
                currentPeriodSelected = gzjhFilterType;
                adapter.notifyDataSetChanged();
            }
        });
        typeFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterTypeOfGZJH gzjhFilterType = typeFilterAdapter.getData().get(position);
                currentTypeSelected = gzjhFilterType;
                adapter.notifyDataSetChanged();
            }
        });
        sortFilterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterTypeOfGZJH gzjhFilterType = sortFilterAdapter.getData().get(position);
                currentSortTypeSelected = gzjhFilterType;
                adapter.notifyDataSetChanged();
            }
        });
        periodRecycler.setAdapter(periodFilterAdapter);
        typeRecycler.setAdapter(typeFilterAdapter);
        sortRecycler.setAdapter(sortFilterAdapter);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, which restores the "筛选" label and
                // hides the dim view.
                customPopWindow.dissmiss();
                resultPeriodSelected = currentPeriodSelected;
                resultTypeSelected = currentTypeSelected;
                resultSortTypeSelected = currentSortTypeSelected;
                // loadTaskNum reads result*, so it must run after the copy above. Only period and
                // type go into the count request; the sort choice is saved and posted but not sent
                // there.
                loadTaskNum();
                SPUtils.setStr("gzjh_period_flag", JSON.toJSONString(resultPeriodSelected));
                SPUtils.setStr("gzjh_type_flag", JSON.toJSONString(resultTypeSelected));
                SPUtils.setStr("gzjh_sort_flag", JSON.toJSONString(resultSortTypeSelected));
                EventBus.getDefault().post(new GZJHEvent(GZJHEvent.Event.UPDATE_LIST));
            }
        });
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset only moves the working selections to the first entry of each list and
                // redraws; nothing is applied or saved until OK. A null or empty list leaves that
                // selection as it was.
                if (gzjhFilterPeriodList != null && gzjhFilterPeriodList.size() > 0) {
                    currentPeriodSelected = gzjhFilterPeriodList.get(0);
                }
                if (gzjhFilterTypeList != null && gzjhFilterTypeList.size() > 0) {
                    currentTypeSelected = gzjhFilterTypeList.get(0);
                }
                if (gzjhFilterSortTypeList != null && gzjhFilterSortTypeList.size() > 0) {
                    currentSortTypeSelected = gzjhFilterSortTypeList.get(0);
                }
                periodFilterAdapter.notifyDataSetChanged();
                typeFilterAdapter.notifyDataSetChanged();
                sortFilterAdapter.notifyDataSetChanged();
            }
        });

        // Full width and content height, dropped below the title bar. Outside touches do not
        // dismiss it, so it closes through OK or through code that calls dismiss.
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)//显示大小
                .setView(contentView)//显示的布局
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvRight.setText("筛选");
                        vPopupBoundBg.setVisibility(View.GONE);
                    }
                })
                .enableBackgroundDark(false)
                .setOutsideTouchable(false)
                .create()
                .showAsDropDown(rlTitle);
        // While the popup is open the right text reads "收起"; the dismiss listener sets it back.
        tvRight.setText("收起");
        AnimationMyUtils.alpha(vPopupBoundBg);
        vPopupBoundBg.setVisibility(View.VISIBLE);

    }


    /**
     * Switches the container to the fragment for tab type 0, 1 or 2 in one transaction: hide the
     * current one, then show the tagged fragment if it exists or add a new one. Each tab's
     * fragment is created once and afterwards only shown or hidden, so it keeps its state.
     */
    private void changeListByWorkType(int type) {

        if (isShowingFramentType == type) {
            LogUtils.d("gzjh", "fragment no action");
            return;
        }

        isShowingFramentType = type;
        setTabSelected(type);

        Fragment toShowFragment ;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mTransaction = fm.beginTransaction();

        // For type 1 the tag is the fragment class name followed by "1", which is what
        // findFragmentByTag looks up on later switches.
        String tag = ListGZJHContainerFragment.class.getName() + type;
        if (isShowingFrament != null) {
            LogUtils.d("gzjh", "fragment hide");
            mTransaction.hide(isShowingFrament);
        }

        toShowFragment = fm.findFragmentByTag(tag);
        if (toShowFragment != null) {
            mTransaction.show(toShowFragment);
            LogUtils.d("gzjh", "fragment show(exist)");
        } else {
            // The tab type is passed to the fragment as a string, e.g. "1".
            toShowFragment = ListGZJHContainerFragment.newInstance("data", "" + type);
            mTransaction.add(R.id.fl_gzjh_list_container, toShowFragment, tag);
            LogUtils.d("gzjh", "fragment new");
        }


        isShowingFrament = toShowFragment;
        // Allows the commit even after the activity state is saved, which can happen when this
        // runs from a network callback. A transaction committed that way may be lost if the
        // activity is restored.
        mTransaction.commitAllowingStateLoss();

    }

    /**
     * Colours the label at index type orange and the other two grey; a type outside 0..2 greys all
     * three.
     */
    private void setTabSelected(int type) {

        TextView[] textViews = new TextView[3];
        textViews[0] = tv1;
        textViews[1] = tv2;
        textViews[2] = tv3;

        for (int i = 0; i < 3; i++) {
            if (type == i) {
                TextView textView = textViews[i];
                textView.setTextColor(getResources().getColor(R.color.orange_primary));
                continue;
            }
            TextView textView = textViews[i];
            textView.setTextColor(getResources().getColor(R.color.text_content_24));

        }

    }


    private JSONObject filterInfos;

    /**
     * Posts to queryPlanNum with empty period and type. The success response is kept whole as
     * filterInfos because it carries the planBeginTime, planType and orderTypeList arrays that
     * setFilterConfig and the popup parse.
     */
    private void loadFilterConfig() {

        String token = CacheHelper.getToken();
        String curSerIdIgnoreLogin = CacheHelper.getCurSerIdIgnoreLogin();

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("service_id", curSerIdIgnoreLogin);
        jsonObject.put("plan_begin_time", "");
        jsonObject.put("plan_type", "");
        params.applicationJson(jsonObject);

        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanNum", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                LogUtils.d("gzjh", "工作计划:查询过滤条件配置:onSuccess===>" + response.toJSONString());
                // Failure and onResponse only log, so on failure filterInfos stays null, tabs stay
                // disabled and no list fragment is added.
                filterInfos = response;
                setFilterConfig(filterInfos);
            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {
                LogUtils.d("gzjh", "工作计划:查询过滤条件配置:onResponse===>" + content);
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("gzjh", "工作计划:查询过滤条件配置:onFailure===>" + errorCode + ":" + msg);

            }
        });
    }



    private void loadTaskNum() {

        String token = CacheHelper.getToken();
        String curSerIdIgnoreLogin = CacheHelper.getCurSerIdIgnoreLogin();
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("service_id", curSerIdIgnoreLogin);
        // A null selection is sent as an empty string, the same as in loadFilterConfig.
        jsonObject.put("plan_begin_time", resultPeriodSelected == null ? "" : resultPeriodSelected.getCode_val());
        jsonObject.put("plan_type", resultTypeSelected == null ? "" : resultTypeSelected.getCode_val());
        params.applicationJson(jsonObject);

        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanNum", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {

                LogUtils.d("gzjh", "工作计划:查询任务数:onSuccess===>" + response.toJSONString());
                setTaskNum(response);

            }

            @Override
            public void onResponse(Response response, String content, Headers headers) {
                LogUtils.d("gzjh", "工作计划:查询任务数:onResponse===>" + content);
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d("gzjh", "工作计划:查询任务数:onFailure===>" + errorCode + ":" + msg);

            }
        });
    }

    /**
     * Defaults fill only result fields that are still null, so an intent-seeded type is kept.
     * Period defaults to the entry whose code_val is "12" and sort to the entry whose code_val is
     * "1". If several entries match, the last one wins; if none matches, the field stays null and
     * requests send "". Type defaults to the first entry.
     */
    private void setFilterConfig(JSONObject filterInfos) {

        //工作进程时间key:planBeginTime  value:code_val
        //工作计划类型key:planType  value:code_val
        List<FilterTypeOfGZJH> gzjhFilterPeriodList = JSON.parseArray(filterInfos.getString("planBeginTime"), FilterTypeOfGZJH.class);
        List<FilterTypeOfGZJH> gzjhFilterTypeList = JSON.parseArray(filterInfos.getString("planType"), FilterTypeOfGZJH.class);
        List<FilterTypeOfGZJH> gzjhFilterSortTypeList = JSON.parseArray(filterInfos.getString("orderTypeList"), FilterTypeOfGZJH.class);

        if (gzjhFilterPeriodList != null && gzjhFilterPeriodList.size() > 0 && resultPeriodSelected == null){
            for (FilterTypeOfGZJH filter : gzjhFilterPeriodList) {

                if ("12".equals(filter.getCode_val())){
                    resultPeriodSelected = filter;
                    // current* mirrors result* so a popup opened right away highlights the
                    // default.
                    currentPeriodSelected = resultPeriodSelected;
                }
            }
        }

        if (gzjhFilterTypeList != null && gzjhFilterTypeList.size() > 0 && resultTypeSelected == null){

            resultTypeSelected = gzjhFilterTypeList.get(0);
            currentTypeSelected = resultTypeSelected;
        }

        if (gzjhFilterSortTypeList != null && gzjhFilterSortTypeList.size() > 0 && resultSortTypeSelected == null){

            for (FilterTypeOfGZJH filter : gzjhFilterSortTypeList) {

                if ("1".equals(filter.getCode_val())){
                    resultSortTypeSelected = filter;
                    currentSortTypeSelected = resultSortTypeSelected;
                }
            }
        }


        // Order: counts are requested, tab clicks are enabled, the selections are saved, and only
        // then is the first list fragment shown, on tab 1.
        loadTaskNum();
        loadListEnable = true;
        SPUtils.setStr("gzjh_period_flag", JSON.toJSONString(resultPeriodSelected));
        SPUtils.setStr("gzjh_type_flag", JSON.toJSONString(resultTypeSelected));
        SPUtils.setStr("gzjh_sort_flag", JSON.toJSONString(resultSortTypeSelected));
        changeListByWorkType(1);

    }

    @BindView(R.id.iv_right_czzy)
    ImageView ivRightCzzy;

    /**
     * Reads planCount's three counts into the tab labels, e.g. total_plan 5, in_plan 3, over_plan
     * 2 shows "5", "3", "2". getIntValue yields 0 for a missing key. A missing planCount makes the
     * next call throw; the catch logs it and the labels keep their old text.
     */
    private void setTaskNum(JSONObject response) {
        try {

            JSONObject planCount = response.getJSONObject("planCount");
            int total_plan = planCount.getIntValue("total_plan");
            int in_plan = planCount.getIntValue("in_plan");
            int over_plan = planCount.getIntValue("over_plan");
            tvTaskAllNum.setText(total_plan + "");
            tvTaskDoingNum.setText(in_plan + "");
            tvTaskDoneNum.setText(over_plan + "");

        } catch (RuntimeException e) {
            LogUtils.e("gzjh", "解析数据异常:" + ListGZJHActivity.class.getSimpleName() + ":" + e.toString());
        }


    }

    /**
     * Inner non-static class, so convert reads the activity's current* fields and resources
     * directly. Each bind compares the item's code_val with the working selection for this
     * adapter's type and draws the chip orange on a match, grey otherwise.
     */
    class FilterAdapter2 extends BaseQuickAdapter<FilterTypeOfGZJH, BaseViewHolder> {

        private int type;

        public FilterAdapter2(@Nullable List<FilterTypeOfGZJH> data, int type) {
            super(R.layout.item_gzjh_filter_adapter, data);
            this.type = type;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilterTypeOfGZJH item) {
            TextView tvMenu = helper.getView(R.id.tv_menu);
            tvMenu.setText(item.getCode_name());
            if (type == 1) {

                // Matching is by code_val, not identity, because the selection may be an object
                // from an earlier parse or the intent seed rather than an element of this list.
                if (currentPeriodSelected != null && item.getCode_val().equals(currentPeriodSelected.getCode_val())) {
                    tvMenu.setTextColor(getResources().getColor(R.color.orange_primary));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_orange));
                } else {
                    tvMenu.setTextColor(getResources().getColor(R.color.text_content_24));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_normal));
                }

            }
            if (type == 2) {

                if (item.getCode_val().equals(currentTypeSelected.getCode_val())) {
                    tvMenu.setTextColor(tvMenu.getContext().getResources().getColor(R.color.orange_primary));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_orange));
                } else {
                    tvMenu.setTextColor(getResources().getColor(R.color.text_content_24));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_normal));
                }
            }
            if (type == 3) {

                if (currentSortTypeSelected != null && item.getCode_val().equals(currentSortTypeSelected.getCode_val())) {
                    tvMenu.setTextColor(tvMenu.getContext().getResources().getColor(R.color.orange_primary));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_orange));
                } else {
                    tvMenu.setTextColor(getResources().getColor(R.color.text_content_24));
                    tvMenu.setBackground(getResources().getDrawable(R.drawable.shape_text_gzjh_filter_normal));
                }
            }
        }
    }
}
