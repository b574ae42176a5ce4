/*
 * Runs the home screen of the app: it picks the current service area, posts it to the home
 * endpoint, and on success rebuilds the child modules (banner, menu grid, notices, quality life)
 * inside this fragment. Each successful home load also starts follow-up requests for menu
 * privileges, stored door-open notes, bluetooth keys, certification, elevator data and the
 * intercom login; their results go into SPUtils preferences and sticky EventBus events that other
 * screens read. Sticky OperateEvent posts from elsewhere (push, external open, service switches,
 * login changes) arrive in onEvent and lead back to loadHomeData or the push and external-data
 * handlers. mServiceId and mCustList are the shared state: event handlers and pickers set them,
 * the home response confirms them, and the child requests read them. EventBus and the network
 * broadcast receiver are registered in onCreateView and released in onDestroyView, so events only
 * arrive while the view exists.
 */
package com.pritatra.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.maxcloud.bluetoothsdklib.ProtocolHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.net.vo.User;
import com.youth.xframe.widget.XLoadingDialog;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.BusUtils;
import com.pritatra.Fragment.index.IndexBYYPPFragment;
import com.pritatra.Fragment.index.IndexGZJHFragment;
import com.pritatra.Fragment.index.IndexJCSHFragment;
import com.pritatra.Fragment.index.IndexSQYSFragment;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.HttpInteface.MDownload;
import com.pritatra.HttpInteface.MyHttpCycleContext;
import com.pritatra.R;
import com.pritatra.activity.ServicesSelectActivity;
import com.pritatra.activity.index.QueryServiceByLocationActivity;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.ble.BLEHttpTool;
import com.pritatra.ble.BLEILock;
import com.pritatra.broadcast.NetBroadcastReceiver;
import com.pritatra.business.ShakeBusUtils;
import com.pritatra.config.ConfigCons;
import com.pritatra.config.GlobalFlage;
import com.pritatra.data.OutDataPackage;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.ImgConfigRequest;
import com.pritatra.net.business.NetUrl;
import com.pritatra.net.framework.IResponseListener;
import com.pritatra.net.framework.NetManager;
import com.pritatra.net.framework.NetOption;
import com.pritatra.umeng.PushDataPackage;
import com.pritatra.util.ACache;
import com.pritatra.util.GetInfoTool;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.CompatScrollView;
import com.pritatra.view.CustomPopWindow;
import com.pritatra.view.FullScreenDialog;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements MyHttpCycleContext {
    private static final String TAG = IndexFragment.class.getSimpleName();
    //============================================资源=================================================
    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //===========================================控件===================================================
    @BindView(R.id.bannerContainer)
    protected FrameLayout bannerContainer;
    @BindView(R.id.titleBarLayout)
    protected RelativeLayout titleBarLayout;
    @BindView(R.id.s_sv)
    protected CompatScrollView mS_sv;
    /**
     * Notice icon in the title bar. onCreateView binds the count badge (mBadge) to it. Its click
     * handler is only attached by initMsgCount, so the icon does nothing until the first home
     * response arrives.
     */
    @BindView(R.id.goMsg)
    protected ImageView noticeView;
    @BindView(R.id.gap)
    protected FrameLayout gap;
    /**
     * Arrow next to the service name. Both it and tvServiceName open goChooseServicePage.
     * changeServiceNameClickByLoginStatus shows or hides it together with enabling the label.
     */
    @BindView(R.id.pull_bottom)
    protected ImageView pull_bottom;
    /**
     * Pulling down calls loadHomeData for the current mServiceId. The home request's onResponse
     * calls finishRefresh, so the spinner stops whether or not the call succeeded.
     */
    @BindView(R.id.swipeRefreshLayout)
    SHSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Monthly appraisal entry icon. initMonthAppraise and the dismiss callback of showAppraise
     * switch its visibility, and tapping it opens showAppraise.
     */
    @BindView(R.id.appraise_index)
    ImageView mAppraiseIndex;
    /**
     * Shows the current service area name. setUserData, the event handlers and
     * changeServiceWithoutLogin write the label; the data itself lives in mServiceId.
     */
    @BindView(R.id.services)
    TextView tvServiceName;
    RelativeLayout rootView;
    private ImageView ivTzText;
    private ImageView ivTzIcon;
    //============================================（[分隔符]控件）======================================
    //========================================Fragments==================================================
    IndexBannerFragmentNew bannerFragment;
    /**
     * These module fields are kept so removeAllFragments can drop them in one transaction before
     * the next home load re-adds them. The work plan, praise, discussion and activity modules are
     * instead found again by tag.
     */
    IndexJCSHFragment indexJCSHFragment;
    IndexLLQFragmentNew linliquanFragment;
    IndexMenuGridFragmentNew menuGridFragment;
    IndexProclaimFragmentNew proclaFragment;
    /**
     * The activity module is not removed by removeAllFragments. initSQHD looks up the previous
     * copy by the IndexSQHDFragmentVPNew simple name and removes it before adding a new one.
     */
    IndexSQHDFragmentVPNew mIndexSQHDFragment;
    //========================================（[分隔符]Fragments）=======================================
    //========================================Data=======================================================
    Set<Long> showAppraiseSet = new HashSet<>();
    /**
     * Current service id as a string. onCreateView sets it from the cache, the event handlers and
     * pickers replace it, and the home response confirms it. Most child requests and
     * child-fragment bundles send it as service_id.
     */
    private String mServiceId;

    /**
     * Creates the fragment and attaches the caller's extras as its arguments bundle.
     */
    public static IndexFragment newInstance(Bundle extras) {
        IndexFragment ifragment = new IndexFragment();
        ifragment.setArguments(extras);
        return ifragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG + ":onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG + ":onPause");
    }

    /**
     * One-shot guard so the monthly appraisal icon is shown automatically at most once per
     * service. initMonthAppraise clears it after showing the icon, and switchService2 sets it
     * again on every service change.
     */
    private boolean needShowAppraise = true;
    /**
     * Created in onCreate and passed to the CacheHelper lookups of the current service id, last
     * account and customer id. It must exist before any of the follow-up requests run.
     */
    private ACache aCache;
    /**
     * Login token. It is re-read from CacheHelper before each home load and on login-status
     * events, and copied into the bundles of the child modules so they can make their own
     * requests.
     */
    private String token;
    /**
     * Cleared by initProclaim when the notice list is empty. showGuideTZ then hides the guide text
     * and icon.
     */
    private boolean isShowTzGuide = true;
    /**
     * Sticky subscription on the main thread: events posted before registration in onCreateView
     * are still delivered when registration happens, and all UI work below runs on the main
     * thread. Each case maps one event type to a reload, a service switch or a UI update.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final OperateEvent event) {
        LogUtils.d("Eventbus:onEvent");
        switch (event.getEvent()) {
            case UPDATE_NOTIFICATION:
                LogUtils.d("Eventbus:UPDATE_NOTIFICATION");
                // Badge count from the event. setMsgNum shows "···" for counts above 99.
                int number = event.getNotificationNum();
                setMsgNum(number);
                break;
            case PUSH_MSG_EVENT:
                LogUtils.d(NotificationUtils.notificationLogTag, "Eventbus接收:PUSH_MSG_EVENT");
                // Zero delay: the push payload is assumed to be in PushDataPackage already when
                // this event fires. The startup path uses 1500 ms instead.
                judgePush(0);
                break;
            case OUT_TO_APP_EVENT:
                // Uses the same 2000 ms delay as the startup check in onCreateView before reading
                // OutDataPackage.
                judgeOutToApp(2000);
                break;
            case UPDATE_APK:
                LogUtils.d("Eventbus:UPDATE_APK");
                // The update check waits 2 seconds. new Handler() binds to the current looper,
                // which is the main looper because this subscriber runs in ThreadMode.MAIN.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MDownload.getInstance(getActivity()).checkApkUpdate(event.getUpdateApkJson());
                    }
                }, 2000);
                break;
            case JS_CHANGE_SERVICEID:
                LogUtils.d("Eventbus:JS_CHANGE_SERVICEID:要切换到serviceId=" + event.getServiceId());
                // Only acts once a home response has filled mCustList. BusUtils.indexOfService
                // finds the entry for the requested id. changeService reloads only if that id
                // differs from mServiceId, but the label is rewritten in either case.
                if (mCustList != null) {
                    JSONObject targetObj = mCustList.getJSONObject(BusUtils.indexOfService(event.getServiceId() + "", mCustList));
                    changeService(targetObj);
                    tvServiceName.setText(targetObj.getString("service_name"));
                }
                break;
            case REGISTER_HOUSE_FINISH:
                // Switches to the newly registered area without comparing it to mServiceId, so
                // this always triggers a reload through changeService2.
                ObjXiaoQu xiaoQu = event.getXiaoQu();
                changeService2(xiaoQu.getXiaoQuId(), xiaoQu.getXiaoQuName());
                tvServiceName.setText(xiaoQu.getXiaoQuName());
                break;
            case UPDATE_HOME_DATA:
                // Reloads the home page for the service already selected, without changing it.
                loadHomeData(mServiceId);
                break;
            case CHANGE_SERVICEID_NOT_LOGIN:
                changeServiceWithoutLogin(event.getXiaoQu());
                break;
            case UPDATE_LOGIN_STATUS_1:
                // On login the user's default service wins, falling back to the first cached
                // service. On logout the area chosen while browsing without login is used. Either
                // way the page is reloaded for that id.
                final boolean isLogin = event.isLogin();
                token = CacheHelper.getToken();
                if (isLogin) {
                    // 登录成功，crud操作的service以登录为准
                    String defaultServiceId = GetInfoTool.getUserDefaultServiceId();// 获取默认服务工程id
                    if (TextUtils.isEmpty(defaultServiceId)) {
                        // Concatenating with "" turns the cached first service id into the string
                        // form that mServiceId uses.
                        defaultServiceId = CacheHelper.getFirstServiceId() + "";
                    }
                    mServiceId = defaultServiceId;
                    loadHomeData(mServiceId);
                } else {
                    // 未登录，crud操作的service以闲逛为准
                    mServiceId = CacheHelper.getServiceWithoutLogin().getXiaoQuId();
                    loadHomeData(mServiceId);
                }
                break;
            case REFRESH_SQHD_INDEX:
                // Re-fetches only the community activity module. The rest of the page is left as
                // it is.
                getSQHD();
                break;
            case GUIDE_TZ_LOCATION:
                // initGuideTZDialog decides from its own flags whether the guide is actually
                // shown.
                initGuideTZDialog();
                break;
        }
    }

    /**
     * 初始化引导dialog：评价
     */
    private FullScreenDialog mFullScreenDialog;
    /**
     * Builds, but does not show, the full-screen appraisal guide. showGuideAppraiseIndex shows it,
     * so this must run first. The guide icon's bottom margin is the stored bottom-menu height plus
     * 1 dp, which lifts it just above the bottom menu, and a tap anywhere on the overlay dismisses
     * it.
     */
    private void initGuideAppraiseDialog() {
        mFullScreenDialog = new FullScreenDialog(getContext(), R.style.FullScreenDialog);
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_appraise_index, null);
        ImageView iconGuide = customView.findViewById(R.id.guide_appraise_icon_index);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconGuide.getLayoutParams();
        // When app_bottom_menu_heigth was never stored the default 0 is used, so the icon sits 1
        // dp above the bottom edge.
        layoutParams.bottomMargin = SPUtils.getIntConfig("app_bottom_menu_heigth",0) + Utils.dip2px(getContext(), 1);
        iconGuide.setLayoutParams(layoutParams);
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFullScreenDialog.dismiss();
            }
        });
        mFullScreenDialog.setView(customView);
    }

    /**
     * Runs before onCreateView, so aCache and token are ready when the view is built and the first
     * home load starts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aCache = ACache.get(getContext());
        token = CacheHelper.getToken();
        // Logs only whether a token exists: an empty string when there is none, "***" otherwise.
        Log.d(TAG, "onCreate:CacheHelper.getToken=" + (TextUtils.isEmpty(token) ? "" : "***"));
        // The bluetooth protocol helper is fetched here only to log its SDK version.
        ProtocolHelper protocolHelper = ProtocolHelper.getInstance(getContext());
        String sdk_version = protocolHelper.getSDKVersion();
        LogUtils.d(TAG, "迈斯蓝牙SDK版本version:"+sdk_version);
    }

    /**
     * Undoes the two registrations made in onCreateView. The isRegistered check keeps the
     * unregister call from running when the view was torn down before registration happened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑网络监听广播
        NetBroadcastReceiver.unregisterNetBroadcastReceiver(getContext());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private Bitmap mIconPullBitmap;
    private Bitmap mIconNoticeBitmap;

    /**
     * Order matters here: views are bound before initView attaches listeners, the badge is bound
     * to noticeView, and EventBus is registered before the delayed push and external-data checks
     * run. Only then is the starting service chosen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView:token" + (TextUtils.isEmpty(token) ? "" : "***"));
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_index, container, false);
        // Fills every @BindView field from rootView. Any listener or badge setup on those fields
        // must come after this call.
        ButterKnife.bind(this, rootView);
        initView();
        // Starts the e-commerce config and tab-icon lookups in the background. Nothing here waits
        // for their results.
        ECommerceRequest.queryECConfigUrl();
        ImgConfigRequest.getHomeTabIconInfo(getContext().getApplicationContext());//获取首页tab按钮图片url
        NetBroadcastReceiver.getInstance();
        NetBroadcastReceiver.registerNetBroadcastReceiver(getContext());
        /*
         * 点击评价事件
         */
        mAppraiseIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppraise();
            }
        });
        // Badge anchored to the top-end corner of the notice icon with 8 sp text and no shadow.
        // setMsgNum changes its content later.
        mBadge = (QBadgeView) new QBadgeView(getActivity())
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeBackgroundColor(App.getApp().getResources().getColor(R.color.badge_number_new))
                .setBadgeTextSize(8, true)
                .setShowShadow(false)
                .setGravityOffset(0, true)
                .bindTarget(noticeView);
        // Both bitmaps are decoded from app resources once per view creation.
        mIconPullBitmap = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.pull_bottom_black);
        mIconNoticeBitmap = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.icon_notice_black);
        // Registering here delivers any pending sticky events at once, which can trigger reloads
        // before the code below picks the starting service.
        EventBus.getDefault().register(this);

        //监控消息推送
        judgePush(1500);
        // External data is checked 2000 ms after view creation, later than the 1500 ms push check.
        judgeOutToApp(2000);
        // 获取缓存的serviceId,或启动定位
        String storageServicerId = CacheHelper.getCurSerIdIgnoreLogin();
        mServiceId = storageServicerId;
        // Logged in: loadHomeData may still replace this id with the user's default service on the
        // first load.
        if (LoginSerivce.checkIsLogin()) {
            loadHomeData(mServiceId);
        } else {
            // Not logged in and nothing cached: the location search page opens and no home data
            // loads here. A later service-change event has to supply the service.
            if (TextUtils.isEmpty(storageServicerId)) {
                Intent intent = new Intent(getContext(), QueryServiceByLocationActivity.class);
                startActivity(intent);
            } else {
                ObjXiaoQu obj = CacheHelper.getServiceWithoutLogin();
                tvServiceName.setText(obj.getXiaoQuName());
                loadHomeData(mServiceId);
            }
        }
        return rootView;
    }

    /**
     * Sets up pull-to-refresh and the two service-picker entry points. It then sets their enabled
     * state; at this moment mCustList is still null, so a logged-in user starts with the picker
     * disabled until the home response arrives.
     */
    private void initView() {
        initSwipeRefreshLayout();
        //切换服务小区
        tvServiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goChooseServicePage();
            }
        });
        pull_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goChooseServicePage();
            }
        });
        changeServiceNameClickByLoginStatus(LoginSerivce.checkIsLogin());
    }

    /**
     * 根据登录状态和业主数据修改服务小区切换的点击性质
     *
     * @param isLogin
     */
    private void changeServiceNameClickByLoginStatus(boolean isLogin) {
        if (isLogin) {
            if (mCustList != null && mCustList.size() > 1) {
                tvServiceName.setEnabled(true);
                pull_bottom.setVisibility(View.VISIBLE);
            } else {
                tvServiceName.setEnabled(false);
                pull_bottom.setVisibility(View.GONE);
            }
        } else {
            tvServiceName.setEnabled(true);
            pull_bottom.setVisibility(View.VISIBLE);
        }
    }

    /*==================================================消息推送相关=======================================================*/

    /**
     * 判断是否接收到推送
     *
     * @param time
     */
    private void judgePush(long time) {
        // Reads the push singleton after the given delay. Only msgType 1 with a non-empty msg is
        // handled. Clearing msg afterwards stops the same push from being handled again on a later
        // PUSH_MSG_EVENT.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int msgType = PushDataPackage.getInstance().msgType;// 这个msgtype，是推送携带的数据里面应该设置的。
                String msg = PushDataPackage.getInstance().msg;
                if (msgType == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        // Handled before the reset below, so a throw inside handlePushMsg would
                        // still be caught there and the reset would run.
                        handlePushMsg(msgType, msg);
                        //处理完成后，重置回非推送状态
                        PushDataPackage.getInstance().msgType = 1;
                        PushDataPackage.getInstance().msg = null;
                    }
                }
            }
        }, time);
    }

    /**
     * 首页处理推送消息—{@link PushDataPackage}
     */
    private void handlePushMsg(int msgType, String msg) {
        // Reads routing fields from the push's "extra" object. If the service is one of the user's
        // own, it switches service, navigates and marks the message read; otherwise it shows an
        // info dialog. Any exception, such as a missing "extra" or bad JSON, falls back to opening
        // the message list page.
        try {
            JSONObject obj;
            obj = JSON.parseObject(msg).getJSONObject("extra");
            long serviceId = obj.getLongValue("service_id");
            String messageId = obj.getString("message_id");
            String targetPageCode = obj.getString("go_page_code");
            String receiver = obj.getString("receiver");
            String goPageUrl = obj.getString("go_page_url");
            //首先切换到指定工程，再跳转
            if (BusUtils.isMyService(serviceId + "")) {
                // Posted sticky to EventBus; this fragment is registered, so onEvent's
                // JS_CHANGE_SERVICEID case does the actual switch.
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID).setServiceId(serviceId));
                String url;
                //url为空时，默认跳转到消息列表
                if (TextUtils.isEmpty(goPageUrl)) {
                    // An empty go_page_url means the message list page.
                    url = "/web-cust/mobile/proprietor/Message/inform.html";
                } else {
                    url = goPageUrl;
                }
                GoUtils.goMain(getContext(), url);
                // Marks the message read using the ids taken from the payload.
                BusinessRequestUtil.updateReadStatus(getContext(), serviceId, messageId, receiver);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示").setMessage("你的所属服务中心没有该内容！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/Message/inform.html");
        }
    }

    /*==================================================外部打开App数据处理相关==============================================*/
    /**
     * 外部打开后获取到的数据，获取到了直接处理相关事件
     */
    private void judgeOutToApp(int time) {
        // Reads OutDataPackage after the delay and hands non-empty data to handleOutToAppData.
        // Empty or null data does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 这个msgtype，是外部携带的数据里面应该设置的。
                int type = OutDataPackage.getInstance().type;
                String data = OutDataPackage.getInstance().data;
                if (!TextUtils.isEmpty(data)) {
                    handleOutToAppData(type, data);
                }
            }
        }, time);
    }

    /**
     * 首页处理外部数据—<p>{@link OutDataPackage}的相关url数据
     */
    private void handleOutToAppData(int type, String data) {
        // Logged in: the app page for the URL is opened and the package is cleared. Not logged in:
        // the data stays in place and the login page opens with from=2, so a later judgeOutToApp
        // run can still pick the data up.
        if (LoginSerivce.checkIsLogin()) {
            BusUtils.goAppPageBySpecificUrl(getContext(), data);
            OutDataPackage.getInstance().data = null;
            OutDataPackage.getInstance().type = 1;
        } else {
            Intent intent = new Intent(getContext(), LoginByPasswordActivity.class);
            intent.putExtra("from", 2);
            startActivity(intent);
            XToast.normal("请您先登录");
        }
    }
    /*==================================================（[分隔符]消息推送相关）===========================================*/

    /**
     * 步骤1:引导dialog：积分
     */
    private FullScreenDialog mFullScreenTZDialog;
    /**
     * The points guide appears only when all three hold: the home tab (position 0) is selected,
     * SHOW_GUIDE_JF_INDEX is still true (an unset key counts as true), and the global prepared
     * flag is set. If any is false nothing happens and no dialog is built.
     */
    private void initGuideTZDialog() {
        boolean showTzGuide = SPUtils.getBoolConfig("SHOW_GUIDE_JF_INDEX", true);//积分首页引导dialog展示状态初始状态
        if (GlobalFlage.HOME_TAB_POSITION == 0 && showTzGuide) {
            if (GlobalFlage.SY_GUIDE_VIEW_INIT_PREPARED) {
                mFullScreenTZDialog = new FullScreenDialog(getContext(), R.style.FullScreenDialog);
                View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_jifen_index, null);
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFullScreenTZDialog.dismiss();
                        // Saving false before calling initMonthAppraise matters: that method
                        // returns early while this flag is true, so the order lets the appraisal
                        // icon appear right after the guide closes.
                        SPUtils.setBoolConfig("SHOW_GUIDE_JF_INDEX", false);
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
                        LogUtils.d("open_door", "首页蒙层消失：通知展示悬浮按钮");
                        initMonthAppraise();
                    }
                });
                mFullScreenTZDialog.setView(customView);
                mFullScreenTZDialog.show();
            }
        }
    }

    /**
     * Removes the held module fragments in one transaction and nulls the fields so the next load
     * can add fresh ones. The isAdded check comes first because getChildFragmentManager throws
     * when the fragment is not attached. commitAllowingStateLoss lets the commit run even after
     * the state has been saved.
     */
    private void removeAllFragments() {
        if (!isAdded()) {
            LogUtils.e(TAG + ":removeAllFragments:Fragment has not been attached yet.");
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        removeFragment(bannerFragment, transaction);
        bannerFragment = null;
        removeFragment(menuGridFragment, transaction);
        menuGridFragment = null;
        removeFragment(proclaFragment, transaction);
        proclaFragment = null;
        removeFragment(linliquanFragment, transaction);
        linliquanFragment = null;
        removeFragment(indexJCSHFragment, transaction);
        indexJCSHFragment = null;
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null-safe: modules that were never added, or were already removed, are skipped.
     */
    private void removeFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.remove(fragment);
        }
    }

    /**
     * 根据tag移除Fragment
     *
     * @param tag TAG
     */
    private void removeFragmentByTag(String tag) {
        if (!isAdded()) {
            LogUtils.e(TAG + ":removeAllFragments:Fragment has not been attached yet.");
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentByTag);
            transaction.commitAllowingStateLoss();
        }
    }

    //=======================================网络请求区==============================================
    private CustomPopWindow mListPopWindow;
    /**
     * The "cust" array from the home response, one entry per service the user belongs to. It is
     * null when the response has no user object. The picker, JS_CHANGE_SERVICEID and
     * onActivityResult index into it.
     */
    private JSONArray mCustList;
    private QBadgeView mBadge;

    //生命周期 切换服务小区也需要调用
    private void loadHomeData(String serviceId) {
        if (LoginSerivce.checkIsLogin()) {
            // 登录的情况下，第一次加载数据，以用户默认工程为准，ui选中为用户默认工程，用户业主信息跟随默认工程走
            String defaultServiceId = GetInfoTool.getUserDefaultServiceId();// 获取默认服务工程id
            // The default-service override applies only to the first logged-in load. firstLoad is
            // cleared even when no default exists, so later loads always use the id they are
            // given.
            if (firstLoad) {
                firstLoad = false;//第一次加载完毕
                if (!TextUtils.isEmpty(defaultServiceId)) {
                    mServiceId = defaultServiceId;
                    serviceId = defaultServiceId;
                }
            }
        }

        token = CacheHelper.getToken();
        RequestParams builder = new RequestParams();
        JSONObject targetObject = new JSONObject();
        targetObject.put("token", token);
        targetObject.put("version", "4.6.1");
        targetObject.put("service_id", serviceId);
        builder.applicationJson(targetObject);
        Log.d(TAG, "首页-首页:home接口入参:" + targetObject.toJSONString());

        // serviceId may have been reassigned above. An effectively final copy is needed for the
        // anonymous callback, and it is what gets stored on success.
        final String finalServiceId = serviceId;
        HttpRequest.post(App.getApp().hostUrl + "/web-common/cust/home", builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                Log.d(TAG, "首页-首页:home接口:onSuccess:" + jsonObject1);
                // getContext is null once the fragment is detached, so the dialog is dismissed
                // only while attached.
                if (getContext() != null) {
                    XLoadingDialog.with(getContext()).dismiss();
                }
                if (jsonObject1 instanceof JSONObject) {
                    JSONObject object = (JSONObject) jsonObject1;
                    String userInfo = object.toJSONString();
                    LogUtils.i(TAG, "主页返回数据:" + userInfo);
                    // When the server sends flushCacheVersion, it is compared with the stored one
                    // and then saved.
                    if (object.containsKey("flushCacheVersion")) {
                        String flushCacheVersion = object.getString("flushCacheVersion");
                        String beforeVersion = SPUtils.getStr("flushCacheVersion", "-1");
                        SPUtils.setStr("flushCacheVersion", flushCacheVersion);
                        // "-1" means nothing was stored before, so the first run only records the
                        // value. Example: stored "7" and received "8" clears the WebView cache;
                        // stored "7" and received "7" does not.
                        if (!beforeVersion.equals("-1") && !beforeVersion.equalsIgnoreCase(flushCacheVersion)) {
                            Utils.clearCacheWebView(getContext());
                        }
                    }

                    String result = object.getString("result_code");
                    if ("1000".equals(result)) {
                        // Only a successful response makes the requested service the current one.
                        mServiceId = finalServiceId;
                        // 存储用户默认工程service——id
                        SPUtils.setLongConfig("current_service", Integer.valueOf(finalServiceId));
                        JSONObject user = object.getJSONObject("user");
                        if (user != null) {
                            // setUserData runs only when a user object is present, so the label
                            // and cached customer change only then.
                            mCustList = user.getJSONArray("cust");
                            setUserData(finalServiceId, mCustList);
                        } else {
                            mCustList = null;
                        }
                        // Must run after mCustList is updated, because the enable rule depends on
                        // the list's size.
                        changeServiceNameClickByLoginStatus(LoginSerivce.checkIsLogin());//修改点击性质
                        updateHomeUI(object);

                        // Follow-ups use the same id the home call confirmed.
                        doTaskByService(finalServiceId);
                    } else {
                        if (object != null && object.containsKey("result_code") && object.containsKey("result_msg")) {
                            String resultCode = object.getString("result_code");
                            String resultMsg = object.getString("result_msg");
                            if (!resultCode.equals("1000")) {
                                HttpTool.serverExceptionDialog(getActivity(), resultMsg, object);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                super.onResponse(response, result, headers);
                swipeRefreshLayout.finishRefresh();
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.d(TAG, "首页-首页:home接口:onFailure:" + errorCode + ":" + msg);
                //统一处理请求失败的情况
                HttpTool.serverOnFailure(getActivity(), errorCode, msg, 1);
                if (getContext() != null) {
                    XLoadingDialog.with(getContext()).dismiss();
                }
            }
        });
    }

    /**
     * Runs after each successful home load: uploads any stored open-door notes, then queries the
     * menu privileges that drive the door features.
     */
    private void doTaskByService(String serviceId) {
        //校验开门记录
        addHistoryOpenNote(serviceId);
        //查询服务菜单
        queryPermissionByServiceMenus(serviceId);
    }

    /**
     * 是否首次加载首页数据
     */
    private boolean firstLoad = true;

    /**
     * 查询服务菜单（新增门禁权限）
     *
     * @param serviceId
     */
    public void queryPermissionByServiceMenus(String serviceId) {
        // 默认不展示悬浮开门按钮
        SPUtils.setStr("float_open_door_isshow_by_menu", "-1");

        // The reset of float_open_door_isshow_by_menu to "-1" just above means a failed request
        // leaves the float button flagged as hidden; on success setOpenDoorPermission rewrites it.
        // This local ACache shadows the field and is not used afterwards.
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        String token = CacheHelper.getToken();
        RequestParams builder = new RequestParams();
        JSONObject param = new JSONObject();
        param.put("token", token);
        param.put("service_id", serviceId);
        // "0" asks for all menus, per the inline note, rather than only the user's own privileges.
        param.put("all", "0");// 0：全部（默认）;1:我的权限
        param.put("tokenObj", token);
        builder.applicationJson(param);
        LogUtils.d("open_door", "查询服务菜单:入参:" + param.toJSONString());
        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/cust/servicemain/queryCustMenu", builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                // Both lists are read, but only allMenuList drives the door settings. The prefs
                // are written first so that doInitByMenuPermission's requests see the updated
                // flags.
                JSONObject object = (JSONObject) jsonObject1;
                LogUtils.d("open_door", "查询服务菜单权限成功:" + object.toJSONString());

                String result_code = object.getString("result_code");
                String result_msg = object.getString("result_msg");
                JSONArray jsonArray = object.getJSONArray("privateMenuList");// 私有
                final JSONArray jsonArray2 = object.getJSONArray("allMenuList");// 总的

                // 开门权限 1蓝牙 2远程 3云对讲 - 分开设置
                setOpenDoorPermission(jsonArray2);
                doInitByMenuPermission(jsonArray2);
            }

            // Overridden with an empty body, so this request does not go through the shared
            // HttpTool.serverResponse handling the other calls use.
            @Override
            public void onResponse(@NonNull Response response, @Nullable String body, @NonNull Headers headers) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e("open_door", "查询服务菜单权限错误:" + errorCode + msg);
            }
        });
    }

    /**
     * Calls getRemoteDoorInfo once for every entry whose privilege_code is "900113", so duplicate
     * entries cause repeated calls. A null list skips the loop. getYunCallInfo always runs
     * afterwards and applies its own guards.
     */
    private void doInitByMenuPermission(JSONArray allMenuPermission) {
        //获取远程门禁数据
        for (int i = 0; allMenuPermission != null && i < allMenuPermission.size(); i++) {
            JSONObject obj = allMenuPermission.getJSONObject(i);
            String priCode = obj.getString("privilege_code");
            if ("900113".equals(priCode)) {
                getRemoteDoorInfo();
            }
        }
        //获取云对讲数据
        getYunCallInfo();
    }

    /**
     * 获取远程门禁数据
     */
    private void getRemoteDoorInfo() {
        // Remote-door data is requested only for logged-in users.
        if (!LoginSerivce.checkIsLogin()) {
            return;
        }
        // Set to "false" while the request is running. onSuccess sets it to "true" even when no
        // data came back, and a failure leaves it "false".
        SPUtils.setStr("remote_open_door_get_flag", "false");
        String token = CacheHelper.getToken();
        // Uses CacheHelper's current service id rather than mServiceId.
        String currentService = CacheHelper.getCurSerIdIgnoreLogin();
        String lastAccount = CacheHelper.getLastAccount(aCache);
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("service_id", "" + currentService);
        builder.addFormDataPart("contact", lastAccount);
        builder.addFormDataPart("token", token);
        builder.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/remoteOpenDoorInterface/queryCustOpenDoorInfo", builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                JSONObject res = (JSONObject) jsonObject1;
                String resultInfo = (res == null) ? null : res.toJSONString();
                LogUtils.i(TAG, "获取远程门数据返回:" + resultInfo);
                JSONObject data = null;
                if (res != null) {
                    data = res.getJSONObject("data");
                }
                // The service code, customer name and customer id from "data" are saved for the
                // remote-open feature. Without "data", the previous values are kept.
                if (data != null) {
                    SPUtils.setStr("remote_open_door_sercive_code", data.getString("service_code"));
                    SPUtils.setStr("remote_open_door_username", data.getString("cust_name"));
                    SPUtils.setStr("remote_open_door_cust_id", data.getString("cust_id"));
                }
                SPUtils.setStr("remote_open_door_get_flag", "true");

                if (res != null && res.containsKey("result_code") && res.containsKey("result_msg")) {
                    String resultCode = res.getString("result_code");
                    String resultMsg = res.getString("result_msg");
                    // Any code other than "1000" with a message shows the shared error dialog
                    // after the prefs are written.
                    final String CODE_SUCCES = "1000";
                    if (!CODE_SUCCES.equals(resultCode)) {
                        HttpTool.serverExceptionDialog(getActivity(), resultMsg, res);
                    }
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "" + errorCode);
            }
        });
    }

    /**
     * 获取云对讲数据
     */
    private void getYunCallInfo() {
        // Writes the same flag as getRemoteDoorInfo. This write comes before the guard below, so
        // an early return leaves the flag at "false".
        SPUtils.setStr("remote_open_door_get_flag", "false");
        String token = CacheHelper.getToken();
        long currentService = CacheHelper.getCurrentServiceId(aCache);
        String lastAccount = CacheHelper.getLastAccount(aCache);
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("service_id", "" + currentService);
        builder.addFormDataPart("contact", lastAccount);
        builder.addFormDataPart("token", token);
        builder.applicationJson();
        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/remoteOpenDoorInterface/queryCustOpenDoorInfo";
        // No request is sent without a token, a last account and a non-zero service; e.g. a cached
        // service id of 0 stops here.
        if (token == null || token.equals("") || lastAccount == null || lastAccount.equals("")|| currentService== 0 ) {
            return;
        }
        HttpRequest.post(url, builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                JSONObject res = (JSONObject) jsonObject1;
                LogUtils.i(TAG, "获取远程门数据返回:" + (res == null ? null : res.toJSONString()));
                JSONObject data = null;
                if (res != null) {
                    data = res.getJSONObject("data");
                }
                // Besides saving the remote-door prefs, this logs into the cloud intercom using
                // the customer name, phone and service name that setUserData cached and the
                // service code returned here.
                if (data != null) {
                    SPUtils.setStr("remote_open_door_sercive_code", data.getString("service_code"));
                    SPUtils.setStr("remote_open_door_username", data.getString("cust_name"));
                    SPUtils.setStr("remote_open_door_cust_id", data.getString("cust_id"));

                    String cust_name = SPUtils.getStr("current_cust_name_of_service", "");
                    String userphone = SPUtils.getStr("current_userphone_of_service", "");
                    String current_service_name = SPUtils.getStr("current_service_name", "");
                    String service_code = data.getString("service_code");
                    goYunCallInfo(cust_name, userphone, service_code, current_service_name);
                }
                // Set to "true" whether or not "data" was present.
                SPUtils.setStr("remote_open_door_get_flag", "true");

                if (res != null && res.containsKey("result_code") && res.containsKey("result_msg")) {
                    String resultCode = res.getString("result_code");
                    String resultMsg = res.getString("result_msg");
                    final String CODE_SUCCES = "1000";
                    if (!CODE_SUCCES.equals(resultCode)) {
                        HttpTool.serverExceptionDialog(getActivity(), resultMsg, res);
                    }
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "" + errorCode);
            }
        });
    }

    //=====================================（[分隔符]网络请求区）======================================

    // 让ShakeBusUtils在这里更新resume
    private void setOpenDoorPermission(JSONArray allMenuPermission) {
        // An empty or missing menu list clears the type, ble, elevator and show prefs, posts the
        // hide events and returns.
        if (allMenuPermission == null || allMenuPermission.size() == 0) {
            //无菜单权限
            LogUtils.d("open_door", "服务菜单无数据:无任何开门权限");
            // The float type, bluetooth permission and elevator permission are reset before the
            // loop, so codes missing from this response turn the features off.
            SPUtils.setStr("float_open_door_type_by_menu", "-1");
            SPUtils.setStr("open_door_permission_for_ble", "0");
            SPUtils.setStr("elevator_permission_by_menu", "0");
            SPUtils.setStr("float_open_door_isshow_by_menu", "-1");
            ShakeBusUtils.updateResume(false);
            LogUtils.d("open_door", "菜单权限：发送通知隐藏按钮");
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.HIDE_FLOAT_OPEN_DOOR_BTN));
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_OPEN_DOOR_CONFIG));
            return;
        }
        // count is the number of entries carrying any of the three door codes. The float type
        // keeps the last one seen. Example: entries "900109" and "900113" give count 2 and type
        // "2", so the button is hidden; "900109" plus "900900" gives count 1, type "1", the button
        // is shown and the elevator flag is "1".
        int count = 0;//记录权限个数
        SPUtils.setStr("float_open_door_type_by_menu", "-1");
        SPUtils.setStr("open_door_permission_for_ble", "0");
        SPUtils.setStr("elevator_permission_by_menu", "0");
        for (int i = 0; i < allMenuPermission.size(); i++) {
            JSONObject obj = allMenuPermission.getJSONObject(i);
            String priCode = obj.getString("privilege_code");
            if ("900109".equals(priCode)) {//蓝牙
                LogUtils.d("open_door", "有蓝牙菜单");
                count++;
                SPUtils.setStr("float_open_door_type_by_menu", "1");
                SPUtils.setStr("open_door_permission_for_ble", "1");
            } else if ("900113".equals(priCode)) {
                LogUtils.d("open_door", "有远程菜单");
                count++;
                SPUtils.setStr("float_open_door_type_by_menu", "2");
            } else if ("940100".equals(priCode)) {
                LogUtils.d("open_door", "有云对讲菜单");
                count++;
                SPUtils.setStr("float_open_door_type_by_menu", "3");
            }
            //电梯权限
            if ("900900".equals(priCode)) {
                SPUtils.setStr("elevator_permission_by_menu", "1");
            }
        }
        // Called after all prefs are written, so ShakeBusUtils sees the new values.
        ShakeBusUtils.updateResume(false);
        // The float button is shown only when exactly one door method is available. Every branch
        // also posts SHOW_OPEN_DOOR_CONFIG.
        if (count == 1) {
            SPUtils.setStr("float_open_door_isshow_by_menu", "1");
            LogUtils.d("open_door", "菜单权限：发送通知展示按钮");
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_OPEN_DOOR_CONFIG));
        } else {
            SPUtils.setStr("float_open_door_isshow_by_menu", "-1");
            LogUtils.d("open_door", "菜单权限：发送通知隐藏按钮");
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.HIDE_FLOAT_OPEN_DOOR_BTN));
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_OPEN_DOOR_CONFIG));
        }
    }

    /**
     * 刷新首页各模块
     *
     * @param data
     */
    private void updateHomeUI(JSONObject data) {
        // The old modules are removed first. Without that, each reload would add a second copy
        // into the same containers.
        removeAllFragments();
        // datumList and more_picture_url are optional and passed as null when absent.
        initMenu(data.getString("menus"), data.containsKey("datumList") ? data.getString("datumList") : null, data.containsKey("more_picture_url") ? data.getString("more_picture_url") : null);
        initBanner(data.getJSONArray("ad"));
        String showMonthAppraiseFlag = data.getString("isShowMonthAppraise");//月度评价弹窗是否展示的标记（“yes”、“no”）
        LogUtils.d(TAG,"月度评价弹窗是否展示:"+showMonthAppraiseFlag);
        // Saved before initMonthAppraise, which reads this pref instead of the response.
        SPUtils.setStr("is_show_month_appraise", showMonthAppraiseFlag);
        initMonthAppraise();
        //设置推送消息数量
        initMsgCount(data.getInteger("sys_msg"));
        // 初始化公示公告
        initProclaim(data.getJSONObject("noticeMessageResult"));
        initJcsh(data.getJSONObject("qualityLifeResult"));
        // Each of these is a separate request that adds its own module when it returns, so the
        // modules can appear in any order.
        getSQHD();
        getLLFX();
        getGZJH();
        getBYYPP();
        getSQYS();
    }

    /**
     * 初始化月度评价view
     */
    private void initMonthAppraise(){
        // Returns while the points guide is still pending (SHOW_GUIDE_JF_INDEX true), so the icon
        // waits for the guide to close. An unset key reads as false here but as true in
        // initGuideTZDialog. "yes" shows the icon once per service through needShowAppraise; "no"
        // or null hides it; any other value, such as "", leaves it unchanged.
        String isShowMonthAppraiseFlag = SPUtils.getStr("is_show_month_appraise","");//月度评价弹窗是否展示的标记（“yes”、“no”）
        boolean showTzGuide = SPUtils.getBoolConfig("SHOW_GUIDE_JF_INDEX", false);
        if (showTzGuide) {
            return ;
        }
        //needShowAppraise：同一服务下只展示一次
        if (isShowMonthAppraiseFlag != null) {
            if ("yes".equals(isShowMonthAppraiseFlag) && needShowAppraise) {
                needShowAppraise = false;
                showAppraiseIndex();
            }
        }
        if (isShowMonthAppraiseFlag == null || "no".equalsIgnoreCase(isShowMonthAppraiseFlag)) {
            hideAppraiseIndex();
        }
    }


    /**
     * 校验是否存在历史开门记录，如果有就上传
     */
    private void addHistoryOpenNote(final String serviceId) {
        // Open-door notes kept in prefs are uploaded for this service with the field token. The
        // stored string is cleared only on result_code "1000", so a failed or rejected upload is
        // tried again on the next home load.
        String opendoorNote = SPUtils.getStr("open_door_note", "");
        if (!TextUtils.isEmpty(opendoorNote)) {
            BLEHttpTool.uploadOpenDoorNote(opendoorNote, serviceId, token, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject jsonObject) {
                    LogUtils.i(TAG + "上传历史开门记录:onSuccess:" + jsonObject.toString());

                    if (jsonObject != null && jsonObject.containsKey("result_code") && jsonObject.containsKey("result_msg")) {
                        String resultCode = jsonObject.getString("result_code");
                        String resultMsg = jsonObject.getString("result_msg");
                        if (!resultCode.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), resultMsg, jsonObject);
                        }
                    }

                    // A second check of the same response. On success it empties the stored notes
                    // so they are not sent twice.
                    if (jsonObject != null && jsonObject.containsKey("result_code") && jsonObject.containsKey("result_msg")) {
                        String resultCode = jsonObject.getString("result_code");
                        String resultMsg = jsonObject.getString("result_msg");
                        if (resultCode.equals("1000")) {
                            SPUtils.setStr("open_door_note", "");
                        }
                    }
                }

                @Override
                public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                    super.onResponse(response, result, headers);
                    HttpTool.serverResponse(getActivity(), response, result, headers);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtils.e(TAG + "上传历史开门记录:onFailure:" + errorCode + ":" + msg);
                }
            });
        }
    }

    /**
     * 初始化banner
     *
     * @param bannerList
     */
    private void initBanner(JSONArray bannerList) {
        // An empty or missing ad list hides the banner area and adds no fragment. bannerFragment
        // then stays null after removeAllFragments.
        if (!isAdded()) {
            return;
        }
        if (bannerList == null || bannerList.size() <= 0) {
            bannerContainer.setVisibility(View.GONE);
            return;
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        bannerFragment = new IndexBannerFragmentNew();
        Bundle bannerBundle = new Bundle();
        // The banner fragment gets the ads as JSON text plus the current service id and token.
        bannerBundle.putString("ads", JSONArray.toJSONString(bannerList));
        bannerBundle.putString("service_id", mServiceId);
        bannerBundle.putString("token", token);
        bannerFragment.setArguments(bannerBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.bannerContainer, bannerFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置当前项目
     *
     * @param serviceId
     * @param list
     */
    private void setUserData(String serviceId, JSONArray list) {
        // Picks the cust entry for serviceId, or the first entry when BusUtils.indexOfService
        // returns -1; e.g. id "12" absent from a two-entry list shows entry 0. An empty or null
        // list changes nothing.
        if (list != null && list.size() > 0) {
            JSONObject targetObj = null;
            int index = BusUtils.indexOfService(serviceId, list);
            if (index != -1) {
                targetObj = list.getJSONObject(index);
            } else {
                targetObj = list.getJSONObject(0);
            }
            String service_name = targetObj.getString("service_name");
            String cust_name = targetObj.getString("cust_name");
            String contact = targetObj.getString("contact");
            tvServiceName.setText(service_name);
            // Saves the chosen customer and posts UPDATE_LOGIN_STATUS_5 so other screens refresh.
            setCurrServiceCustToCache(targetObj);// 存入用户最新信息
            // These three prefs are read back by getYunCallInfo when it logs into the intercom.
            SPUtils.setStr("current_service_name", service_name);
            SPUtils.setStr("current_cust_name_of_service", cust_name);
            SPUtils.setStr("current_userphone_of_service", contact);
            // Starts the per-customer device requests for the chosen entry.
            queryInfoByCurrCust(targetObj);
        }
    }

    //获取电梯、蓝牙、臻识等的信息
    private void queryInfoByCurrCust(JSONObject targetObj) {
        //获取当前业主的蓝牙密钥
        getBlueToothKey(targetObj);
        //获取臻识用的key
        getBlueDoorCertification(targetObj);
        //电梯权限
        getElevator();
    }

    /**
     * Asks for the elevator data of mServiceId and the cached customer. On "1000" the data array
     * is stored as JSON text; any other code stores "". Errors leave the previous value in place.
     */
    private void getElevator() {
        JSONObject param = new JSONObject();
        param.put("query_client", "1");
        param.put("service_id", mServiceId);
        param.put("cust_id", CacheHelper.getCustId(aCache));
        String url = NetUrl.HOST_URL + NetUrl.QUERY_ELEVATOR;
        NetOption option = new NetOption(NetUrl.ADD_ELEVATOR_INFO);
        option.setIsShowErrorResultMsgToast("0");
        NetManager.getRequest().doPost(url, param, option, new IResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                String resultInfo = result.toJSONString();
                if ("1000".equals(result.getString("result_code"))) {
                    SPUtils.setStr("elevator_data", result.getJSONArray("data").toJSONString());
                } else {
                    SPUtils.setStr("elevator_data", "");
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onResponse() {

            }
        });

    }

    /**
     * 获取臻识用的key
     *
     * @param targetObj
     */
    private void getBlueDoorCertification(JSONObject targetObj) {
        // Requests the certification for mServiceId using the customer's contact phone. This
        // response uses the key resultCode, not result_code.
        String contact = targetObj.getString("contact");
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("projectId", mServiceId + "");
        builder.addFormDataPart("phone", contact);
        builder.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-bus/mobile/blueToothOpenDoor/getAuthorization", builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Object jsonObject1) {
                JSONObject object = (JSONObject) jsonObject1;
                String result = object.toJSONString();
                LogUtils.d(TAG, "获取开门证书:onSuccess:" + result);
                // The stored object is keyed by service id. Example: stored {"5":A} and a response
                // for service 7 carrying "7":B becomes {"5":A,"7":B}. When nothing is stored yet,
                // the whole response is saved, including its status fields.
                if ("1000".equals(object.getString("resultCode"))) {
                    String key = "" + mServiceId;
                    String json1 = SPUtils.getStr("doors_certification_info_by_service", "");
                    if (!TextUtils.isEmpty(json1)) {
                        JSONObject existCertificationObj = JSON.parseObject(json1);
                        existCertificationObj.put(key, object.getJSONObject(key));
                        object = existCertificationObj;
                    }
                    SPUtils.setStr("doors_certification_info_by_service", object.toString());
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e(TAG, "获取开门证书:onFailure:=" + errorCode + ":" + msg);
            }
        });
    }

    /**
     * 登录云对讲
     *
     * @param cust
     * @param phone
     * @param serviceCode
     * @param serviceName
     */
    private void goYunCallInfo(final String cust, final String phone, final String serviceCode, final String serviceName) {
        // Builds the intercom user, then logs in the first time, switches project when the service
        // code changes, and does nothing when the code is unchanged. Example: code "X1" first →
        // login; "X1" again → return; "X2" → switchProject.
        User user = new User()
                .setName(cust)                  //业主姓名
                .setTelephone(phone)            //业主手机
                .setProjectCode(serviceCode)    //工程编码
                .setProjectName(serviceName);   //传递当前用户所在小区的小区名

        //网络信息变化的时候，重新加载
        if (netChanged) {
            netChanged = false;
            qCloudLoginStatus = false;
        } else {
            if (!TextUtils.isEmpty(lastServiceCode) && lastServiceCode.equals(serviceCode)) {
                return;
            }
        }
        lastServiceCode = serviceCode;
        LogUtils.d(TAG, "云呼叫云对讲:userName=" + cust);
        LogUtils.d(TAG, "云呼叫云对讲:phone=" + phone);
        LogUtils.d(TAG, "云呼叫云对讲:serviceCode=" + serviceCode);
        LogUtils.d(TAG, "云呼叫云对讲:serviceName=" + serviceName);
        try {
            if (qCloudLoginStatus) {
                QCloudSDk.getInstance().switchProject(serviceCode, serviceName);
            } else {
                qCloudLoginStatus = true;
                QCloudSDk.getInstance().login(getContext(), user);// 登录
            }
        } catch (Exception e) {
            // SDK exceptions are only logged. lastServiceCode is already updated at that point, so
            // the same code will not be retried.
            LogUtils.e(TAG, "云呼叫云对讲:sdk报错:" + e.toString());
        }
    }

    /**
     * 加载邻里分享
     */
    private void getLLFX() {
        // Asks for the first page of neighbourhood shares (3 items from 0). Even after a
        // non-"1000" dialog, the response is passed to initLinliquan.
        String token = CacheHelper.getToken();
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("service_id", mServiceId);
        builder.addFormDataPart("startNum", 0);     //开始页，默认为0
        builder.addFormDataPart("pageSize", 3);     //条数
        builder.addFormDataPart("reqType", "queryNeighborhoodSocial");
        builder.addFormDataPart("socialityShare_type", "1");
        builder.addFormDataPart("home_page", "11");
        builder.applicationJson();
        StringBuilder url = new StringBuilder(App.getApp().hostUrl).append("/web-cust/mobile/cust/neighborhoodSocial");
        LogUtils.d(TAG, "请求参数:" + builder.toString());
        HttpRequest.post(url.toString(), builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                if (jsonObject1 instanceof JSONObject) {
                    JSONObject object = (JSONObject) jsonObject1;
                    String result = object.toJSONString();
                    if (object != null && object.containsKey("result_code") && object.containsKey("result_msg")) {
                        String resultCode = object.getString("result_code");
                        String resultMsg = object.getString("result_msg");
                        if (!resultCode.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), resultMsg, object);
                        }
                    }
                    initLinliquan(object);
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                super.onResponse(response, result, headers);
                LogUtils.d(TAG, "首页加载邻里分享:onResponse");
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(TAG, "首页加载邻里分享:onFailure");
            }
        });
    }

    /**
     * 加载我的工作计划
     */
    private void getGZJH() {
        // Uses CacheHelper's current service id (a long), not mServiceId. No onFailure override,
        // so a failure leaves no module.
        String token = CacheHelper.getToken();
        long currService = CacheHelper.getCurrentServiceId(aCache);
        RequestParams builder = new RequestParams();
        JSONObject param = new JSONObject();
        param.put("token", token);
        param.put("service_id", currService);
        builder.applicationJson(param);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/custWorkPlanController/commonQuery/queryWorkPlanInfo", builder, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("gzjh", "首页:工作计划:工作计划数据:onSuccess:===>" + jsonObject.toJSONString());
                // The previous work-plan module is removed by tag just before the new one is
                // added, so refreshes do not stack copies.
                removeFragmentByTag(IndexGZJHFragment.class.getSimpleName());
                initGZJH(jsonObject.toJSONString());
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                LogUtils.d("gzjh", "首页:工作计划:工作计划数据:onResponse:===>" + result);
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }
        });
    }

    /**
     * 初始化工作计划
     *
     * @param data
     */
    private void initGZJH(String data) {
        // Added under the class's simple name as tag, which is what removeFragmentByTag looks for
        // on the next refresh.
        if (!isAdded()) {
            return;
        }
        LogUtils.d("GZJH_DATA首页:工作计划::initGZJH");
        IndexGZJHFragment indexGZJHFragment = IndexGZJHFragment.newInstance(data, "");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_gzjh, indexGZJHFragment, IndexGZJHFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载表扬与批评
     */
    private void getBYYPP() {
        // Unlike getGZJH, the previous praise module is removed in onResponse instead of
        // onSuccess.
        String token = CacheHelper.getToken();
        long currService = CacheHelper.getCurrentServiceId(aCache);
        RequestParams builder = new RequestParams();
        JSONObject param = new JSONObject();
        param.put("token", token);
        param.put("service_id", currService);
        builder.applicationJson(param);
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/serviceStarData", builder, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("byypp", "首页-表扬与批评:onSuccess:" + jsonObject.toJSONString());
                initBYYPP(jsonObject.toJSONString());
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                LogUtils.d("byypp", "首页-表扬与批评:onResponse:" + result);
                removeFragmentByTag(IndexBYYPPFragment.class.getSimpleName());
            }
        });
    }

    /**
     * 初始化表扬与批评
     *
     * @param data
     */
    private void initBYYPP(String data) {
        // Tagged with the class's simple name so getBYYPP can find and remove it later.
        if (!isAdded()) {
            return;
        }
        IndexBYYPPFragment fragment = IndexBYYPPFragment.newInstance(data, "");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_byypp, fragment, IndexBYYPPFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 加载社区议事
     */
    private void getSQYS() {
        // Sends form fields for the first 5 discussion rows from offset 0. Unlike the other form
        // requests, no applicationJson call is made here.
        String token = CacheHelper.getToken();
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("token", token);
        builder.addFormDataPart("service_id", mServiceId + "");
        builder.addFormDataPart("offect", "0");
        builder.addFormDataPart("rows", "5");
        builder.addFormDataPart("reqType", "queryDiscussInfo");
        builder.addFormDataPart("discussType", "1");
        HttpRequest.post(App.getApp().hostUrl + "/web-cust/mobile/cust/discuss/queryDiscussInfo", builder, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                JSONObject object = (JSONObject) jsonObject1;
                LogUtils.d("SQYS_DATA", "首页:社区议事:议事大厅数据:" + object.toJSONString());
                removeFragmentByTag(IndexSQYSFragment.class.getSimpleName());
                initSQYS(object.toJSONString());
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                LogUtils.d("SQYS_DATA", "首页:社区议事:议事大厅数据::onResponse:response=" + result);
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

        });
    }

    /**
     * 初始化社区议事
     *
     * @param data
     */
    private void initSQYS(String data) {
        // Tagged for removal by getSQYS on the next load.
        if (!isAdded()) {
            return;
        }
        LogUtils.d("SQYS_DATA首页:社区议事::initSQYS");
        IndexSQYSFragment fragment = IndexSQYSFragment.newInstance(data, "");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_sqys, fragment, IndexSQYSFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    //============================================（[分隔符]数据加载）==================================
    //============================================界面初始化===========================================

    /**
     * 获取社区活动数据
     */
    private void getSQHD() {
        // Requests 5 community activities for mServiceId. REFRESH_SQHD_INDEX also calls this, so
        // the module can refresh without a full page reload.
        String token = CacheHelper.getToken();
        RequestParams builder = new RequestParams();
        builder.addFormDataPart("model_flag", "1");     //必须，固定值
        builder.addFormDataPart("startNum", 0);         //默认0
        builder.addFormDataPart("pageSize", 5);                             //默认
        builder.addFormDataPart("service_id", mServiceId);    //必须，小区id
        builder.addFormDataPart("token", token);                            //必须，登录token
        builder.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + "/web-odm/mobile/communityActivityList", builder, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject) {
                LogUtils.d(TAG, ":首页社区活动数据返回:onSuccess");
                JSONObject object = (JSONObject) jsonObject;
                // A null body only logs and keeps the current module.
                if (object == null) {
                    LogUtils.d(TAG, ":首页社区活动数据返回为null");
                    return;
                }
                // initSQHD removes the module shown before and adds one only for a non-empty
                // community_activity list.
                if (object.getJSONObject("data") != null) {
                    initSQHD(object.getJSONObject("data"));
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                LogUtils.d(TAG, ":首页社区活动数据返回:onResponse:response=" + result);
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }
        });
    }

    /*
     * 获取蓝牙开门的相关key
     * 写进SP(根据工程区分)
     */
    private void getBlueToothKey(JSONObject targetObj) {
        // cust_id and mServiceId go in the query string and the body is null.
        final String cust_id = targetObj.getString("cust_id");
        String requestInfo = App.getApp().hostUrl + "/web-bus/mobile/phoneDoorInfManage/queryBlueToothKey" + "?cust_id=" + cust_id + "&service_id=" + mServiceId;
        LogUtils.d(TAG, "获取蓝牙密钥:入参: " + requestInfo);
        HttpRequest.post(requestInfo, null, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object jsonObject1) {
                JSONObject object = (JSONObject) jsonObject1;
                String result = object.toJSONString();
                LogUtils.i(TAG, "获取蓝牙密钥:onSuccess:" + result);
                // A non-"1000" code shows the error dialog, but the response is still merged and
                // saved below.
                if (object != null && object.containsKey("result_code") && object.containsKey("result_msg")) {
                    String resultCode = object.getString("result_code");
                    String resultMsg = object.getString("result_msg");
                    if (!resultCode.equals("1000")) {
                        HttpTool.serverExceptionDialog(getActivity(), resultMsg, object);
                    }
                }

                // The list to check is chosen by the "current_service" config that loadHomeData
                // wrote before this request started; -1 is used when it is unset.
                long currentService = SPUtils.getLongConfig("current_service", -1);
                String key = String.valueOf(currentService);
                String json = SPUtils.getStr("doors_info_by_service", "");
                // When keys are already stored, only the entries of the current service whose
                // manufacturer_cd equals ConfigCons.MANUFACTURER_ZS or MANUFACTURER_MS are merged
                // in. Example: stored {"5":[…]} with a response "7":[zs, other, ms] becomes
                // {"5":[…],"7":[zs, ms]}. A response without "7" keeps the stored object as it
                // was. The first store keeps everything, unfiltered.
                if (!TextUtils.isEmpty(json)) {
                    //缓存中已经有数据的情况:只保留臻识、门盾的数据，再合并进已缓存的数据
                    JSONObject existDoorInfonObj = JSON.parseObject(json);
                    JSONArray doors = object.getJSONArray(key);
                    JSONArray result2 = new JSONArray();
                    if (doors != null) {
                        for (int i = 0; i < doors.size(); i++) {
                            JSONObject item = doors.getJSONObject(i);
                            String manufacturerCd = item.getString("manufacturer_cd");
                            if (ConfigCons.MANUFACTURER_ZS.equals(manufacturerCd) || ConfigCons.MANUFACTURER_MS.equals(manufacturerCd)) {
                                result2.add(item);
                            }
                        }
                        existDoorInfonObj.put(key, result2);
                    }

                    object = existDoorInfonObj;
                }
                // Records when these keys were fetched, stored with the same object.
                object.put("bt_opendoor_key_period_start_time", System.currentTimeMillis());
                String result1 = object.toJSONString();
                SPUtils.setStr("doors_info_by_service", object.toString());//保存获取的蓝牙密钥

                // Bluetooth opening is allowed when the merged object has a non-empty list for the
                // current service. Either way, ShakeBusUtils is refreshed afterwards.
                JSONArray keyList = object.getJSONArray(key);
                if (keyList != null && keyList.size() > 0) {
                    // 有蓝牙使用权限
                    BLEILock.has_bleopendoor_permisson_by_key = true;
                    ShakeBusUtils.updateResume(false);
                } else {
                    // 无权限
                    BLEILock.has_bleopendoor_permisson_by_key = false;
                    ShakeBusUtils.updateResume(false);
                }
            }

            @Override
            public void onResponse(@NonNull Response response, @Nullable String result, @NonNull Headers headers) {
                super.onResponse(response, result, headers);
                HttpTool.serverResponse(getActivity(), response, result, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.e(TAG, "获取蓝牙密钥:onFailure:" + errorCode + ":" + msg);
            }
        });
    }
    //============================================（[分隔符]界面初始化）=================================
    //============================================TOOLS===============================================

    /**
     * 切换服务小区
     *
     * @param targetObj
     */
    private void changeService(JSONObject targetObj) {
        // Ids are compared as strings; choosing the current service again does nothing. Otherwise
        // the customer is cached, a loading dialog is shown (the home callbacks dismiss it), the
        // page reloads and the appraisal guard is reset.
        if (!mServiceId.equals(targetObj.getString("service_id"))) {
            mServiceId = targetObj.getString("service_id");
            setCurrServiceCustToCache(targetObj);// 存入用户最新信息
            XLoadingDialog.with(getContext()).show();
            loadHomeData(mServiceId);
            switchService2();
        }
    }

    /**
     * 切换服务小区后重新允许展示月度评价
     */
    private void switchService2() {
        // Lets initMonthAppraise show the icon again for the new service.
        needShowAppraise = true;
    }

    /**
     * Project code of the last intercom login or switch. goYunCallInfo compares against it to skip
     * repeated logins.
     */
    private String lastServiceCode;
    private boolean netChanged = false;
    /**
     * True once login has been called, so later code changes use switchProject instead of logging
     * in again.
     */
    private boolean qCloudLoginStatus = false;

    /**
     * Counts above 99 show "···"; e.g. 150 → "···", 5 → "5". QBadgeView decides how 0 is shown.
     */
    private void setMsgNum(int num) {
        LogUtils.d("setMsgNum:" + num);
        if (num > 99) {
            mBadge.setBadgeText("···");
        } else {
            mBadge.setBadgeNumber(num);
        }
    }

    /**
     * The click listener is attached again on each home load. Users who are not logged in are sent
     * to the login page instead of the message list.
     */
    private void initMsgCount(int sysMsg) {
        setMsgNum(sysMsg);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNotLogin = LoginSerivce.judgeIsNotLoginAndGoLoginPage(view.getContext());
                if (isNotLogin) return;
                GoUtils.goMain(getContext(), "/web-cust/mobile/proprietor/Message/inform.html");
            }
        });
    }

    /**
     * Caches the customer entry and broadcasts the login state sticky so screens created later
     * also receive it.
     */
    private void setCurrServiceCustToCache(JSONObject targetObj) {
        CacheHelper.saveCurrCust(aCache, targetObj);
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LOGIN_STATUS_5).setLogin(LoginSerivce.checkIsLogin()));
    }

    /**
     * Not logged in → location search. Logged in with no cust entries → warning toast. Otherwise
     * the service picker opens with the list as JSON and request code 200.
     */
    private void goChooseServicePage() {
        if (!LoginSerivce.checkIsLogin()) {
            Intent intent = new Intent(getContext(), QueryServiceByLocationActivity.class);
            startActivity(intent);
            return;
        }
        if (mCustList == null || mCustList.size() == 0) {
            XToast.warning("未知系统异常，请勿多设备登陆当前账号。");
            return;
        }
        startActivityForResult(new Intent(getContext(), ServicesSelectActivity.class).putExtra("service_list", mCustList.toJSONString()), 200);
    }

    // 选择了服务工程 修改对应小区信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns result code 200 and an index into mCustList in service_position.
        // changeService ignores the pick if it equals the current service.
        switch (resultCode) {
            case 200://切换服务
                JSONObject customer = mCustList.getJSONObject(data.getIntExtra("service_position", -1));
                changeService(customer);
                break;
        }
    }

    /**
     * 切换小区
     *
     * @param serviceId
     * @param serviceName
     */
    private void changeService2(String serviceId, String serviceName) {
        // Unlike changeService, this skips the id comparison, the customer cache and the loading
        // dialog. The caller sets the label.
        mServiceId = serviceId;
        loadHomeData(serviceId);
        switchService2();
    }

    /**
     * Saves the area picked without login, so the logout branch of UPDATE_LOGIN_STATUS_1 uses it
     * later. Then it reloads with a loading dialog and resets the appraisal guard.
     */
    private void changeServiceWithoutLogin(ObjXiaoQu quData) {
        CacheHelper.saveServiceWithoutLogin(quData);
        mServiceId = quData.getXiaoQuId();
        tvServiceName.setText(quData.getXiaoQuName());
        XLoadingDialog.with(getContext()).show();
        loadHomeData(quData.getXiaoQuId());
        switchService2();
    }

    /**
     * A null menus string adds no grid. The first datumList entry's mob_no is saved as
     * steward_number. JSONArray.parseArray returns null for null input, so a missing datumList is
     * skipped.
     */
    private void initMenu(String menus, String datumList, String moreMenuUrl) {
        if (!isAdded()) {
            return;
        }
        if (menus == null) return;
        JSONArray jsonArray = JSONArray.parseArray(datumList);
        if (jsonArray != null && jsonArray.size() > 0) {
            SPUtils.setStr("steward_number", jsonArray.getJSONObject(0).getString("mob_no"));
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        menuGridFragment = new IndexMenuGridFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("menus", menus);
        bundle.putString("moreMenuUrl", moreMenuUrl);
        bundle.putString("token", token);
        menuGridFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.menuC, menuGridFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化公告 公示公告
     *
     * @param noticeMessageResult
     */
    private void initProclaim(JSONObject noticeMessageResult) {
        // With no notice items, no notice module is added, the points guide is turned off for good
        // and the float door button is shown. Otherwise the notices go to the module as JSON.
        if (!isAdded()) {
            return;
        }

        if (noticeMessageResult == null || noticeMessageResult.getJSONObject("data") == null
                || noticeMessageResult.getJSONObject("data").getJSONArray("dataList") == null
                || noticeMessageResult.getJSONObject("data").getJSONArray("dataList").size() == 0) {
            isShowTzGuide = false;
            SPUtils.setBoolConfig("SHOW_GUIDE_JF_INDEX", false);
            LogUtils.d("open_door", "公示公告view位置初始化：通知展示悬浮按钮");
            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        proclaFragment = new IndexProclaimFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("service_id", mServiceId);
        bundle.putString("token", token);
        bundle.putString("noticeMessageResult", JSONObject.toJSONString(noticeMessageResult));
        proclaFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.proclaimC, proclaFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides the guide text and icon when there are no notices, then shows the points guide dialog.
     * It needs mFullScreenTZDialog to be built by initGuideTZDialog first.
     */
    private void showGuideTZ() {
        if (!isShowTzGuide) {
            ivTzText.setVisibility(View.GONE);
            ivTzIcon.setVisibility(View.GONE);
        }
        mFullScreenTZDialog.show();
    }

    /**
     * 初始化社区活动相关
     *
     * @param object
     */
    private void initSQHD(JSONObject object) {
        if (!isAdded()) {
            return;
        }
        // The old module is removed before the data check; the note at its caller explains why.
        removeFragmentByTag(IndexSQHDFragmentVPNew.class.getSimpleName());
        LogUtils.d(TAG + ":initSQHD:开始初始化社交活动模块...");
        JSONArray communityActivityList = null;
        if (object != null) {
            communityActivityList = object.getJSONArray("community_activity");
        }
        if (communityActivityList == null || communityActivityList.size() == 0) {
            return;
        }
        // The whole data object is passed in, together with the "inIndex" marker.
        mIndexSQHDFragment = IndexSQHDFragmentVPNew.newInstance(JSONObject.toJSONString(object), "inIndex");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_index_sqhd, mIndexSQHDFragment, IndexSQHDFragmentVPNew.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        LogUtils.d(TAG + ":initSQHD:初始化社交活动模块结束");
    }

    /**
     * 初始化邻里信息
     *
     * @param object
     */
    private void initLinliquan(JSONObject object) {
        // Added for whatever object getLLFX received, including one whose result_code was not
        // "1000".
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        linliquanFragment = new IndexLLQFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putLong("isFrom", 0);
        bundle.putString("service_id", mServiceId);
        bundle.putString("token", token);
        bundle.putString("socialityResult", JSON.toJSONString(object));
        linliquanFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.linliquan, linliquanFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化品质生活
     *
     * @param object
     */
    private void initJcsh(JSONObject object) {
        // Added even when qualityLifeResult is missing; fastjson then serializes the value as the
        // text "null".
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        indexJCSHFragment = new IndexJCSHFragment();
        Bundle bundle = new Bundle();
        bundle.putString("service_id", mServiceId);
        bundle.putString("token", token);
        bundle.putString("qualityLifeResult", JSONObject.toJSONString(object));
        indexJCSHFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.pzsh, indexJCSHFragment);
        transaction.commitAllowingStateLoss();
    }

    //============================================（[分隔符]TOOLS）================================
    //============================================[分隔符]网络请求标签Code=========================================================
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();//按实例区分的网络请求标签

    /**
     * Returns the request tag built from this instance's hashCode, so each fragment instance has
     * its own tag.
     */
    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    /**
     * Only pull-down refresh is used; it reloads the current service. Load-more is disabled; its
     * callback just waits 3 seconds on a background thread and then ends the loader on the UI
     * thread.
     */
    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setLoadmoreEnable(false);
        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHomeData(mServiceId);
            }

            @Override
            public void onLoading() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.finishLoadmore();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {
                // Pull states 1, 2 and 3 map to the hint texts for pulling, release-to-refresh and
                // refreshing. Other values leave the text unchanged.
                switch (pullState) {
                    case 1:
                        swipeRefreshLayout.setRefreshViewText("下拉刷新");
                        break;
                    case 2:
                        swipeRefreshLayout.setRefreshViewText("松开刷新");
                        break;
                    case 3:
                        swipeRefreshLayout.setRefreshViewText("正在刷新...");
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {
                switch (pullState) {
                    case 1:
                        swipeRefreshLayout.setLoaderViewText("上拉加载更多");
                        break;
                    case 2:
                        swipeRefreshLayout.setLoaderViewText("松开加载");
                        break;
                    case 3:
                        swipeRefreshLayout.setLoaderViewText("正在加载...");
                        break;
                }
            }
        });
    }

    /**
     * 月度评价pop
     */
    private void showAppraise() {
        // While the appraisal dialog is open, the flag is set and the float door button is hidden.
        // Closing it clears the flag, shows the button again and restores or hides the icon from
        // targetPosition (0 shows it, 1 hides it).
        SPUtils.setBoolConfig("show_month_appraise_about_float_open_door_", true);
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.HIDE_FLOAT_OPEN_DOOR_BTN));
        mAppraiseIndex.setVisibility(View.GONE);
        WebDialogFragment webDialogFragment = new WebDialogFragment();
        webDialogFragment.setOnDismissMine(new WebDialogFragment.OnDismissMine() {
            @Override
            public void onDismissMine(int targetPosition) {
                SPUtils.setBoolConfig("show_month_appraise_about_float_open_door_", false);
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
                LogUtils.d("open_door", "月度弹窗消失：通知展示悬浮按钮");
                //0显示图标，1隐藏图标
                if (targetPosition == 0) {
                    showAppraiseIndex();
                }
                if (targetPosition == 1) {
                    hideAppraiseIndex();
                }
            }
        });
        // The attach check follows the listener setup, since getChildFragmentManager throws when
        // the fragment is not attached.
        if (!isAdded()) {
            LogUtils.e(TAG, ":initMenu:java.lang.IllegalStateException: Fragment has not been attached yet.");
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // Exceptions from show, such as a commit after state was saved, are caught and dropped.
        if (!isDetached()) {
            try {
                webDialogFragment.show(fragmentManager, "webDialogFragment");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 首页月度评价图标展示
     */
    private void showAppraiseIndex() {
        mAppraiseIndex.setVisibility(View.VISIBLE);
    }

    /**
     * 首页月度评价图标隐藏
     */
    private void hideAppraiseIndex() {
        mAppraiseIndex.setVisibility(View.GONE);
    }

    /**
     * 初始化评价引导蒙层
     */
    private void showGuideAppraiseIndex() {
        // Shows the appraisal guide at most once, tracked by the "show_appraise" pref.
        // mFullScreenDialog must already have been built by initGuideAppraiseDialog.
        if (SPUtils.getBoolConfig("show_appraise", true)) {
            SPUtils.setBoolConfig("show_appraise", false);
            mFullScreenDialog.show();
        }
    }
}
