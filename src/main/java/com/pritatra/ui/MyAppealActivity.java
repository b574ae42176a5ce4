/*
 * Hosts the two appeal lists in a ViewPager with a tab bar and a sliding indicator line. onCreate
 * binds the header and tabs, sizes the indicator for the screen width, then builds both
 * MyAppeaAcceptedFragment pages and the AppealPagerAdapter. Back, add and tab clicks all go to one
 * TabClickListener. A static instance field exposes the live activity and is cleared in onDestroy
 * only while it still points to this one.
 */
package com.pritatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatra.R;

import java.util.ArrayList;

/**
 * 我的诉求 已受理、处理完成tab页
 * 
 */
public class MyAppealActivity extends FragmentActivity {
    public static MyAppealActivity instance;

    private TextView titleView;
    Button backButton;
    Button randomButton;

    private int[] tabIds = new int[] { R.id.myappeal_accepted_btn,
            R.id.myappeal_handle_finish_btn };
    /**
     * Sized from tabIds, so adding a tab id also grows this array and the tab width split.
     */
    TextView[] tabViews = new TextView[tabIds.length];

    ViewPager pager;
    int tabWidth;
    private ArrayList fragments;
    ImageView bottomLine;
    private int lineWidth;
    public static boolean[] tabVisited = new boolean[3];

    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private void bindTabs() {
        for (int i = 0; i < tabIds.length; i++) {
            tabViews[i] = (TextView) findViewById(tabIds[i]);
            tabViews[i].setOnClickListener(tabClickListener);
        }
    }

    private void initBottomLine() {
        // The layout must give the line a fixed pixel width; for MATCH_PARENT or WRAP_CONTENT the
        // value read here is a negative constant.
        lineWidth = bottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The line is centred under the first tab. E.g. a 1080 px screen gives tabWidth 540, and a
        // 100 px line gets a left margin of (540 - 100) / 2 = 220.
        tabWidth = dm.widthPixels / tabIds.length;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                lineWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins((tabWidth - lineWidth) / 2, 0, 0, 0);
        bottomLine.setLayoutParams(lp);
    }

    /**
     * 创建两个fragment并设置到ViewPager
     */
    private void setupPager() {
        fragments = new ArrayList();
        MyAppeaAcceptedFragment fragment1 = MyAppeaAcceptedFragment
                .newInstance(MyAppeaAcceptedFragment.TYPE_ACCEPTED);
        MyAppeaAcceptedFragment fragment2 = MyAppeaAcceptedFragment
                .newInstance(MyAppeaAcceptedFragment.TYPE_HANDLE_FINISH);
        fragments.add(fragment1);
        fragments.add(fragment2);
        pager.setAdapter(new AppealPagerAdapter(this, getSupportFragmentManager(),
                pager, fragments));
        pager.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myappeal);
        backButton = (Button) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        randomButton = (Button) findViewById(R.id.btn_random);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.myappeal);
        bottomLine = (ImageView) findViewById(R.id.myappeal_bottom_line);
        pager = (ViewPager) findViewById(R.id.myappeal_pager);
        backButton.setOnClickListener(tabClickListener);

        Intent myIntent = getIntent();
        // FROM_FLAG 为 1638 时不显示添加按钮
        final int fromFlag = myIntent.getIntExtra("FROM_FLAG", 0);
        // The default of 0 applies when the extra is absent, so callers that pass nothing get the
        // add button.
        if (fromFlag != 1638) {
            randomButton.setBackgroundResource(R.drawable.img_add_red);
            randomButton.setVisibility(View.VISIBLE);
            randomButton.setOnClickListener(tabClickListener);
        }
        instance = this;

        // bottomLine and pager are looked up above, so these calls must come after those lookups.
        bindTabs();
        initBottomLine();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older instance being destroyed after a newer one has started from
        // clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
