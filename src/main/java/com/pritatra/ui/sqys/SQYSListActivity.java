/*
 * Hosts two list fragments behind two tabs. isMine switches every title, tab label, fragment,
 * event and config id between the community lists and the user's own lists. Each tab's fragment is
 * added once under tag sqys0 or sqys1 and afterwards only shown or hidden. The sort toggle and
 * onRestart post update events over EventBus, and a sticky config event reveals a help icon.
 */
package com.pritatra.ui.sqys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.R;
import com.pritatra.activity.BaseActivity;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.event.SQYSEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区议事：社区议事、民意投票两个列表，排序方式 sqys_filter_sort_mode（1:按发布时间 2:按参与人数）
 */
public class SQYSListActivity extends BaseActivity {

    ImageView ivBackIcon;
    TextView tvTitle;
    TextView tvRight;
    ImageView ivRightCzzy;
    private TextView[] tabs;
    /**
     * Starts at -1 so that the first showTab(0) in onCreate is not skipped by the same-tab check.
     */
    private int showingTab = -1;

    /**
     * 我的议事（SQYSListMineActivity）为true
     */
    protected boolean isMine() {
        return false;
    }

    private SQYSEvent.Event[] updateEvents() {
        return isMine() ? new SQYSEvent.Event[]{SQYSEvent.Event.UPDATE_WFQD, SQYSEvent.Event.UPDATE_WCYD}
                : new SQYSEvent.Event[]{SQYSEvent.Event.UPDATE_SQYS, SQYSEvent.Event.UPDATE_MYTP};
    }

    /**
     * Tab 0 gets the first list of the mode and any other tab the second; both factory arguments
     * are empty strings.
     */
    private Fragment newFragment(int tab) {
        if (isMine()) {
            return tab == 0 ? WFQDListFragment.newInstance("", "") : WCYDListFragment.newInstance("", "");
        }
        return tab == 0 ? SQYSListFragment.newInstance("", "") : MYTPListFragment.newInstance("", "");
    }

    /**
     * 功能配置：议事规则等说明页
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BleOpenDoorEvent event) {
        // Each mode reacts to its own config event kind and ignores every other BleOpenDoorEvent
        // kind.
        if (event.getEvent() == (isMine() ? BleOpenDoorEvent.Event.CZZY_DATA_WDYS : BleOpenDoorEvent.Event.PZZY_DATA_SQYS)) {
            final JSONObject data = event.getObject();
            // A missing or non-"true" isConfiged leaves the icon as the layout set it; nothing
            // here hides it again.
            if ("true".equals(data.getString("isConfiged"))) {
                ivRightCzzy.setVisibility(View.VISIBLE);
                ivRightCzzy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is read when the icon is tapped, from the captured event data;
                        // an empty one shows a warning instead of navigating.
                        String url = data.getString("url");
                        if (TextUtils.isEmpty(url)) {
                            XToast.warning("无配置信息");
                            return;
                        }
                        GoUtils.goMain(v.getContext(), url);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqys_list);
        ivBackIcon = findViewById(R.id.iv_back_icon);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        ivRightCzzy = findViewById(R.id.iv_right_czzy);
        tabs = new TextView[]{findViewById(R.id.tv_tab_1), findViewById(R.id.tv_tab_2)};
        // Registered only after the views are found: a sticky event already posted is delivered
        // during register and uses ivRightCzzy.
        EventBus.getDefault().register(this);
        setStatusBar();

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(isMine() ? "我的议事" : "社区议事");
        tabs[0].setText(isMine() ? "我发起的" : "社区议事");
        tabs[1].setText(isMine() ? "我参与的" : "民意投票");
        for (int i = 0; i < tabs.length; i++) {
            // Final copy so that each listener keeps its own tab index.
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // The mine mode has no sort toggle.
        if (isMine()) {
            tvRight.setVisibility(View.GONE);
        } else {
            showSortMode();
            // An unset mode counts as 2; each tap turns 2 into 1 and any other value into 2, so
            // the first tap switches to sorting by publish time.
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换排序方式后两个列表都重新加载
                    SPUtils.setIntConfig("sqys_filter_sort_mode", SPUtils.getIntConfig("sqys_filter_sort_mode", 2) == 2 ? 1 : 2);
                    showSortMode();
                    postUpdate();
                }
            });
        }
        BusinessRequestUtil.queryConfigAndGoPage(this, isMine() ? 11 : 2);
        // After a recreation, showTab finds the restored fragments by tag and reuses them.
        showTab(0);
    }

    private void showSortMode() {
        // The label names the current mode: 2, also the default, reads as by participant count,
        // any other value as by publish time.
        tvRight.setText(SPUtils.getIntConfig("sqys_filter_sort_mode", 2) == 2 ? "按参与人数" : "按发布时间");
    }

    private void postUpdate() {
        // Posts every event from updateEvents, covering the lists of both tabs, shown or hidden.
        for (SQYSEvent.Event event : updateEvents()) {
            EventBus.getDefault().post(new SQYSEvent(event));
        }
    }

    private void showTab(int tab) {
        // Tapping the tab already shown does nothing.
        if (tab == showingTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides every other fragment that exists; a tab not yet opened has no fragment and is
        // skipped.
        for (int i = 0; i < tabs.length; i++) {
            Fragment other = fm.findFragmentByTag("sqys" + i);
            if (i != tab && other != null) {
                transaction.hide(other);
            }
        }
        // Because fragments are looked up by tag, each tab's fragment is created once and keeps
        // its state between switches.
        Fragment fragment = fm.findFragmentByTag("sqys" + tab);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_sqys_container, newFragment(tab), "sqys" + tab);
        }
        // commit only schedules the transaction, so the fragments change after this method
        // returns, while showingTab and the tab colors change at once.
        transaction.commit();
        showingTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == tab ? R.color.orange_primary : R.color.text_content_24));
        }
    }

    /**
     * 从议事详情、投票页面返回时刷新列表
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return to this screen from a stopped state, so both lists are asked to
        // reload each time.
        postUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; a sticky event kept by EventBus is delivered again
        // on the next register.
        EventBus.getDefault().unregister(this);
    }
}
