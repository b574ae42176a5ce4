/*
 * Hosts the main screen: five bottom tabs, four backed by fragments created on first visit, and
 * one, the mall, backed by a WebView inside this activity. selectTab is the single switch point.
 * It shows or adds the fragment, toggles the WebView, records the tab in GlobalFlage and
 * preferences, redraws the tab icons and notifies every registered MainTabChangeListener. EventBus
 * events drive the rest. Sticky OperateEvents switch tabs and show or hide a floating open-door
 * button added to the window, ECEvents load the mall page once its login parameters arrive, and
 * ScanEvents start an external barcode scanner whose result is routed by URL.
 */
package com.pritatra;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdafen.qcloudsdk.mvp.ui.activity.cloudcontact.impl.VideoCallActivity;
import com.youth.xframe.widget.XToast;
import com.pritatra.Fragment.CommunityFragment;
import com.pritatra.Fragment.IndexBannerFragmentNew;
import com.pritatra.Fragment.IndexFragment;
import com.pritatra.Fragment.MainTabChangeListener;
import com.pritatra.Fragment.MineFragmentNew;
import com.pritatra.Fragment.ServiceFragmentNew;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpDataInterface;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.activity.BLEOpenDoorActivity;
import com.pritatra.activity.BaseActivity;
import com.pritatra.activity.GlobalInfo;
import com.pritatra.business.ShakeBusUtils;
import com.pritatra.config.ConfigCons.SPKey;
import com.pritatra.config.GlobalFlage;
import com.pritatra.data.AdDataPackage;
import com.pritatra.event.ECEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.ScanEvent;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.ImgConfigRequest;
import com.pritatra.net.PointsRequest;
import com.pritatra.util.ACache;
import com.pritatra.util.Contants;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.view.CustomeMovebutton;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部五个tab（首页、服务、社区、商城、我的）
 */
public class IndexActivityNew extends BaseActivity {
    private static final String TAG = IndexActivityNew.class.getSimpleName();
    /**
     * The order fixes the tab positions used throughout: 0 home, 1 service, 2 community, 3 mall, 4
     * mine.
     */
    private static final String[] TAB_NAMES = {"首页", "服务", "社区", "商城", "我的"};
    /**
     * Tab fragments register themselves, some on every onResume, so a set keeps each one once.
     */
    private static final Set<MainTabChangeListener> tabChangeListeners = new LinkedHashSet<>();

    /**
     * Indexed by tab position. A null slot means the fragment is not created yet, and slot 3
     * always stays null because the mall has no fragment.
     */
    private final Fragment[] tabFragments = new Fragment[TAB_NAMES.length];
    private final View[] tabViews = new View[TAB_NAMES.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) in onCreate is not skipped by the
     * same-tab check.
     */
    private int currentTab = -1;
    private WebView mallWebView;
    /**
     * Set when the mall's login parameters are first requested, so revisiting the mall tab does
     * not request them again.
     */
    private boolean mallLoaded;
    /**
     * Non-null exactly while the floating button is attached to the window.
     */
    private CustomeMovebutton floatOpenDoorBtn;
    private View floatCancelView;

    /**
     * Listeners are held statically across activity instances; onDestroy removes only this
     * instance's tab fragments.
     */
    public static void addMainTabChangeListener(MainTabChangeListener listener) {
        tabChangeListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().putActivity(this);
        setContentView(R.layout.activity_index_new);
        setStatusBar();
        mallWebView = findViewById(R.id.wv_mall);
        mallWebView.getSettings().setJavaScriptEnabled(true);
        mallWebView.setWebViewClient(new WebViewClient());
        floatCancelView = findViewById(R.id.iv_float_cancel);
        LinearLayout bottomMenu = findViewById(R.id.ll_bottom_menu);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            final int position = i;
            // After recreation the fragment manager has already restored the tab fragments.
            // Looking them up by tag reuses them instead of adding duplicates.
            tabFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            tabViews[i] = LayoutInflater.from(this).inflate(R.layout.item_main_tab, bottomMenu, false);
            ((TextView) tabViews[i].findViewById(R.id.tv_tab_name)).setText(TAB_NAMES[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
            bottomMenu.addView(tabViews[i]);
        }
        // The home guide and the appraise guide place themselves above the bottom menu.
        bottomMenu.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when getHeight() returns the measured height
                // instead of 0.
                SPUtils.setIntConfig(SPKey.APP_BOTTOM_MENU_HEIGTH, bottomMenu.getHeight());
                GlobalFlage.SY_GUIDE_VIEW_INIT_PREPARED = true;
                EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.GUIDE_TZ_LOCATION));
            }
        });
        ShakeBusUtils.registerShake(this);
        // Selecting tab 0 before registering with EventBus lets a sticky
        // INDEX_ACTIVITY_GO_POSITION, which is delivered on registration, override the default
        // tab.
        selectTab(0);
        EventBus.getDefault().register(this);
        // 下次启动的启动页图片
        ImgConfigRequest.getSplashImg(this);
        // 启动页点击的广告
        JSONObject ad = AdDataPackage.getInstance().adData;
        if (ad != null) {
            // Cleared before handling, so the ad tapped on the splash screen is acted on only
            // once.
            AdDataPackage.getInstance().adData = null;
            IndexBannerFragmentNew.scanAd(this, ad, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShakeBusUtils.updateResume(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShakeBusUtils.pause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes the floating window view while the activity still exists.
        hideFloatOpenDoorBtn();
        for (Fragment fragment : tabFragments) {
            // Null slots do no harm, because removing an absent element leaves the set unchanged.
            tabChangeListeners.remove(fragment);
        }
        ActivityManager.getInstance().delActivity2(this);
        super.onDestroy();
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return IndexFragment.newInstance(new Bundle());
            case 1:
                return ServiceFragmentNew.newInstance(new Bundle());
            case 2:
                return CommunityFragment.newInstance(new Bundle());
            case 4:
                return MineFragmentNew.newInstance(new Bundle());
            default:
                // tab 3 is the mall page of this screen, no fragment
                return null;
        }
    }

    public void selectTab(int position) {
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing tab fragment is hidden first; then the target is either added on its
        // first visit or shown.
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        if (tabFragments[position] == null) {
            tabFragments[position] = createTab(position);
            // createTab returns null for tab 3, so that tab adds nothing and only the WebView
            // below becomes visible.
            if (tabFragments[position] != null) {
                transaction.add(R.id.fl_tab_content, tabFragments[position], "tab" + position);
            }
        } else {
            transaction.show(tabFragments[position]);
        }
        // Committed synchronously, so the fragments are already shown or added when the listeners
        // below run.
        transaction.commitNowAllowingStateLoss();
        currentTab = position;
        mallWebView.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        if (position == 3 && !mallLoaded) {
            loadMall();
        }
        GlobalFlage.HOME_TAB_POSITION = position;
        // True only for tabs 0 and 1.
        SPUtils.setBoolConfig(SPKey.IS_HOME_TAB12, position <= 1);
        ShakeBusUtils.updateResume(false);
        updateTabIcons();
        // Iterates over a copy, so a listener may register or unregister during the callback
        // without a ConcurrentModificationException.
        for (MainTabChangeListener listener : tabChangeListeners.toArray(new MainTabChangeListener[0])) {
            listener.onMainTabChange(position);
        }
        if (position == 4) {
            EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.GET_MEMBER_POINTS));
            // Posted to the message queue, so the guide event fires after the current switch has
            // finished.
            mallWebView.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.GUIDE_MINE_SERVER));
                }
            });
        }
    }

    /**
     * Icons from the server (ImgConfigRequest saves them as "select"/"unselect" + homeIconN), else the
     * default ones.
     */
    private void updateTabIcons() {
        // Reads the saved icon files on every call. A missing file, or one that decodeFile cannot
        // decode, falls back to the bundled drawable. homeTabIconFileName needs at least one entry
        // per tab.
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == currentTab;
            ImageView icon = tabViews[i].findViewById(R.id.iv_tab_icon);
            File file = new File(getFilesDir(), (selected ? ImgConfigRequest.selecctFlag : ImgConfigRequest.unselecctFlag)
                    + ImgConfigRequest.homeTabIconFileName[i]);
            Bitmap saved = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (saved != null) {
                icon.setImageBitmap(saved);
            } else {
                icon.setImageResource(selected ? R.drawable.icon_main_tab_selected : R.drawable.icon_main_tab_normal);
            }
            ((TextView) tabViews[i].findViewById(R.id.tv_tab_name)).setTextColor(ContextCompat.getColor(this,
                    selected ? R.color.colorPrimary : R.color.hint_color));
        }
    }

    /**
     * 商城tab：取商城登录报文，ECOMMERCE_TAB_PAGE_UPDATE到达后加载商城页面
     */
    private void loadMall() {
        // Set before the request, so a second visit to the tab does not send it again; only a
        // login change sends it again.
        mallLoaded = true;
        ECommerceRequest.ECommerInfo info = new ECommerceRequest.ECommerInfo();
        info.functionId = "1";
        info.type = 10;
        info.needNewAct = false;
        ECommerceRequest.queryECLoginParams2(this, info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECEvent event) {
        if (event.event == ECEvent.Event.ECOMMERCE_TAB_PAGE_UPDATE) {
            // The page URL is the stored mall address combined with the login parameters that the
            // event carries.
            mallWebView.loadUrl(ECommerceRequest.assembleUrl(SPUtils.getStr(SPKey.E_COMMERCE_URL, ""), event.paramsData));
        } else if (event.event == ECEvent.Event.LOGIN_STATUS_UPDATE && mallLoaded) {
            loadMall();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OperateEvent event) {
        // Because the subscription is sticky, an event posted before this activity registered is
        // still delivered when it registers.
        switch (event.getEvent()) {
            case INDEX_ACTIVITY_GO_POSITION:
                // Removed once handled, so a later main screen does not replay the switch.
                EventBus.getDefault().removeStickyEvent(event);
                selectTab(event.getPosition());
                break;
            case SHOW_FLOAT_OPEN_DOOR_BTN:
                showFloatOpenDoorBtn();
                break;
            case HIDE_FLOAT_OPEN_DOOR_BTN:
                hideFloatOpenDoorBtn();
                break;
            case UPDATE_HOME_TAB_ICON:
                updateTabIcons();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
        if (event.getEvent() == ScanEvent.Event.ON_SCAN) {
            try {
                // Needs an installed app that answers the ZXing scan intent. The scanned text
                // comes back in onActivityResult.
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), ServiceFragmentNew.REQUEST_CODE_SCAN);
            } catch (ActivityNotFoundException e) {
                XToast.normal("未找到扫码应用");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ServiceFragmentNew.REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))) {
            // The scanned text is handed to BusUtils, which decides which page of the app to open.
            BusUtils.goAppPageBySpecificUrl(this, data.getStringExtra("SCAN_RESULT"));
        }
    }

    /**
     * The floating button shows when the menus of the service give exactly one way to open doors, the user
     * has not turned it off, and neither the home guide nor the monthly appraise is on screen.
     */
    private void showFloatOpenDoorBtn() {
        // SHOW_GUIDE_TZ defaults to true, so the button stays hidden until that flag has been
        // stored as false.
        if (!SPUtils.getBoolConfig(SPKey.F_O_D_CONFIG, true)
                || !"1".equals(SPUtils.getStr(SPKey.F_O_D_ISSHOW_BY_MENU, "-1"))
                || SPUtils.getBoolConfig(SPKey.SHOW_GUIDE_TZ, true)
                || SPUtils.getBoolConfig(SPKey.SHOW_MONTH_APPRAISE_ABOUT_FLOAT_OPEN_DOOR_, false)) {
            hideFloatOpenDoorBtn();
            return;
        }
        // If the button is already attached, it stays where the user left it.
        if (floatOpenDoorBtn != null) {
            return;
        }
        floatOpenDoorBtn = new CustomeMovebutton(this);
        floatOpenDoorBtn.setImageResource(R.mipmap.icon_open_door_float_btn);
        floatOpenDoorBtn.setOnSpeakListener(new CustomeMovebutton.OnSpeakListener() {
            @Override
            public void onSpeakListener() {
                openDoorByMenu();
            }
        });
        // TYPE_APPLICATION ties the window to this activity, and FLAG_NOT_FOCUSABLE leaves key
        // input with the activity.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        // The saved position is an "x,y" string. Any other value uses defaults; for example, on a
        // 1080 by 1920 screen the button lands at x 864, y 1152. A two-part value that is not
        // numeric throws NumberFormatException.
        String[] location = SPUtils.getStr(SPKey.F_O_D_LOCATION, "").split(",");
        lp.x = location.length == 2 ? Integer.parseInt(location[0]) : GlobalInfo.SCREEN_WIDTH * 4 / 5;
        lp.y = location.length == 2 ? Integer.parseInt(location[1]) : GlobalInfo.SCREEN_HEIGHT * 3 / 5;
        floatOpenDoorBtn.setWmLp(lp);
        floatOpenDoorBtn.setOtherView(floatCancelView);
        getWindowManager().addView(floatOpenDoorBtn, lp);
    }

    private void hideFloatOpenDoorBtn() {
        if (floatOpenDoorBtn != null) {
            // Removed at once rather than later, so the view is already detached when the field is
            // cleared.
            getWindowManager().removeViewImmediate(floatOpenDoorBtn);
            floatOpenDoorBtn = null;
        }
    }

    /**
     * The floating button opens the door the way the service menus allow: 1 bluetooth, 2 remote, 3 cloud
     * intercom.
     */
    private void openDoorByMenu() {
        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(this)) {
            return;
        }
        // The default -1 matches none of the three branches, so the tap then does nothing.
        String type = SPUtils.getStr(SPKey.F_O_D_TYPE_BY_MENU, "-1");
        if ("1".equals(type)) {
            startActivity(new Intent(this, BLEOpenDoorActivity.class));
        } else if ("2".equals(type)) {
            remoteOpenDoor(this);
        } else if ("3".equals(type)) {
            startActivity(new Intent(this, VideoCallActivity.class));
        }
    }

    /**
     * 远程开门：用首页取到的远程开门信息（queryCustOpenDoorInfo）开门并上报
     */
    public static void remoteOpenDoor(Context context) {
        if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(context)) {
            return;
        }
        String serviceCode = SPUtils.getStr(SPKey.REMOTE_OPEN_DOOR_SERCIVE_CODE, "");
        // Both the fetched flag and a non-empty service code are required.
        if (!"true".equals(SPUtils.getStr(SPKey.REMOTE_OPEN_DOOR_GET_FLAG, "false")) || TextUtils.isEmpty(serviceCode)) {
            XToast.normal("未获取到远程开门信息，请稍后再试");
            return;
        }
        long begin = System.currentTimeMillis();
        String account = CacheHelper.getLastAccount(ACache.get(context));
        LogUtils.d(TAG, "远程开门:" + serviceCode);
        // The report carries the account and a start and end time taken here.
        HttpDataInterface.addRemoteOpenDoorInfo("1", "远程开门", account, begin, System.currentTimeMillis());
        PointsRequest.updatePoints(18);
        XToast.normal("开门指令已发送");
    }

    /**
     * 我的-我的服务各状态数量（待处理、处理中、待付款、待评价）
     */
    public void getMineServerUnreadMsgData() {
        // Without a login the request is not sent, and no counts event is posted.
        if (!LoginSerivce.checkIsLogin()) {
            return;
        }
        RequestParams params = new RequestParams();
        JSONObject param = new JSONObject();
        param.put("token", CacheHelper.getToken());
        param.put("service_id", CacheHelper.getCurSerIdIgnoreLogin());
        params.applicationJson(param);
        HttpRequest.post(App.getApp().hostUrl + Contants.mineServerUnreadMsg, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject result) {
                JSONArray records = result.getJSONArray("dataList");
                // A result code other than 1000, or a missing list, posts no event, so the
                // displayed counts stay as they were.
                if (!"1000".equals(result.getString("result_code")) || records == null) {
                    return;
                }
                String[] states = {"dcl", "clz", "dfk", "dpj"};
                int[] counts = new int[states.length];
                // Counts records by status. For example, statuses dcl, dcl and dpj give counts 2,
                // 0, 0, 1. Statuses not in the list are ignored.
                for (int i = 0; i < records.size(); i++) {
                    for (int j = 0; j < states.length; j++) {
                        if (states[j].equals(records.getJSONObject(i).getString("status"))) {
                            counts[j]++;
                        }
                    }
                }
                // The counts array is posted in the order dcl, clz, dfk, dpj.
                EventBus.getDefault().post(new OperateEvent(OperateEvent.Event.MINE_UNREAD_MSG_SERVER).setmServerUnreadMsgs(counts));
            }
        });
    }
}
