package com.pritatra.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.HttpInteface.LoginSerivce;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.activity.MineOpenDoorSettingActivity;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.activity.mine.MineAboutMeActivity;
import com.pritatra.activity.mine.SettingActivity;
import com.pritatra.activity.mine.UserInfoActivity;
import com.pritatra.config.GlobalFlage;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.business.NetUrl;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.sqys.SQYSListMineActivity;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.util.ACache;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.StringUtils;
import com.pritatra.view.FullScreenDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "mine" tab. It reacts to EventBus operate events while its view exists and to main-tab
 * switches for as long as it is registered.
 */
public class MineFragmentNew extends Fragment implements MainTabChangeListener, View.OnClickListener {
    String logTag = MineFragmentNew.class.getSimpleName();

    private ACache aCache;
    String mServiceId;
    private String token;
    private Unbinder bind;
    private FullScreenDialog mFullScreenServerDialog;//全屏蒙层dialog

    @BindView(R.id.userIcon)
    ImageView userIconImageView;
    @BindView(R.id.userName)
    TextView userNameView;

    @BindView(R.id.tv_server_more)
    TextView tvServerMore;
    @BindView(R.id.server_1_badge)
    TextView server1Badge;
    @BindView(R.id.server_2_badge)
    TextView server2Badge;
    @BindView(R.id.server_3_badge)
    TextView server3Badge;
    @BindView(R.id.server_4_badge)
    TextView server4Badge;

    @BindView(R.id.rl_server_1)
    RelativeLayout rlServer1;
    @BindView(R.id.server_1)
    ImageView server1;
    @BindView(R.id.rl_server_2)
    RelativeLayout rlServer2;
    @BindView(R.id.server_2)
    ImageView server2;
    @BindView(R.id.rl_server_3)
    RelativeLayout rlServer3;
    @BindView(R.id.server_3)
    ImageView server3;
    @BindView(R.id.rl_server_4)
    RelativeLayout rlServer4;
    @BindView(R.id.server_4)
    ImageView server4;

    @BindView(R.id.rl_mine_dd_history)//我的历史订单
            RelativeLayout rlMineDdHistory;
    @BindView(R.id.rl_mine_hd)//我的活动
            RelativeLayout rlMineHd;
    @BindView(R.id.rl_mine_dd)//我的订单
            RelativeLayout rlMineDd;
    @BindView(R.id.rl_mine_fb)//我的发布
            RelativeLayout rlMineFb;
    @BindView(R.id.rl_mine_ys)//社区议事
            RelativeLayout rlMineYs;
    @BindView(R.id.rl_mine_fc)//我的房产
            RelativeLayout rlMineFc;
    @BindView(R.id.rl_mine_zhsq)//住户授权
            RelativeLayout rlMineZhsq;
    @BindView(R.id.rl_mine_yldk)//银联代扣
            RelativeLayout rlMineYldk;
    @BindView(R.id.rl_mine_sjkm)//手机开门
            RelativeLayout rlMineKmjl;
    @BindView(R.id.rl_mine_dzfp)//电子发票
            RelativeLayout rlMineDzfp;
    @BindView(R.id.rl_mine_cpfk)//产品反馈
            RelativeLayout rlMineCpfk;
    @BindView(R.id.rl_mine_gywm)//关于我们
            RelativeLayout rlMineGywm;
    @BindView(R.id.rl_mine_smpj)//扫码评价
            RelativeLayout rlMineSmpj;
    @BindView(R.id.rl_guide_server)//引导tag第四项
            RelativeLayout rlGuideServer;

    @BindView(R.id.iv_member)//会员
            ImageView ivMember;
    private String memberInfoRefUrl;
    @BindView(R.id.tv_czz)//成长值
            TextView tvCzz;
    @BindView(R.id.iv_icon_jf_v)//金币icon
            ImageView ivIconJfV;
    @BindView(R.id.tv_jf)//积分值
            TextView tvJf;
    @BindView(R.id.iv_go_points)//积分值控件右箭头
            ImageView ivGoPoints;
    @BindView(R.id.iv_server_right)//右箭头
            ImageView ivServerRight;
    @BindView(R.id.v_divider)//分割线
            View vDivider;

    @BindView(R.id.tv_login)//登陆
            TextView tvLogin;
    @BindView(R.id.rl_mine_set)//设置跳转
            RelativeLayout rlMineSet;
    @BindView(R.id.rl_login_layer)//登陆蒙层
            RelativeLayout rlLoginLayer;
    @BindView(R.id.rl_no_login_layer)//未登陆蒙层
            RelativeLayout rlNoLoginLayer;
    //    页面是否已准备完毕
    private boolean isGuidePrepared = false;
    private boolean isFirst = true; //第一次执行生命周期计数器
    private String scorePageUrl;//我的积分界面

    public static MineFragmentNew newInstance(Bundle bundle) {

        MineFragmentNew mineFragmentNew = new MineFragmentNew();
        mineFragmentNew.setArguments(bundle);
        return mineFragmentNew;
    }

    /**
     * Sticky, so events posted before this fragment registered, such as a login change or a guide
     * request, are still delivered once onCreateView registers. MAIN thread because every branch
     * touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OperateEvent event) {
        switch (event.getEvent()) {
            case MINE_UNREAD_MSG_PUBLISH://我的-发布区-未读消息通知
                event.getPublishNum();
                break;
            case MINE_UNREAD_MSG_SERVER:
                // The array must hold at least four counts, one per service badge in order; a
                // shorter array throws here.
                int[] serverUnreadMsgs = event.getmServerUnreadMsgs();
                setBadgeToView(server1Badge, serverUnreadMsgs[0] + "");
                setBadgeToView(server2Badge, serverUnreadMsgs[1] + "");
                setBadgeToView(server3Badge, serverUnreadMsgs[2] + "");
                setBadgeToView(server4Badge, serverUnreadMsgs[3] + "");
                break;
            case GUIDE_MINE_SERVER://引导switch
                initGuideTZDialog();
                break;
            case UPDATE_LOGIN_STATUS_5://登陆状态更新
                // Refresh the cached service id and token before updateLoginUI, because loadData
                // and the requests it starts read these fields.
                mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
                token = CacheHelper.getToken();
                updateLoginUI(event.isLogin());
                break;
            case SHOW_OPEN_DOOR_CONFIG:
                showOpenDoorConfig();
                break;
            case GET_MEMBER_POINTS:
                loadPointsData();
                break;
        }
    }

    /**
     * Logged in: show the logged-in layer and reload data. Logged out: reset all four badges with
     * "0", which setBadgeToView treats as hidden.
     */
    private void updateLoginUI(boolean isLogin) {
        if (isLogin) {
            rlLoginLayer.setVisibility(View.VISIBLE);
            rlNoLoginLayer.setVisibility(View.GONE);
        } else {
            rlLoginLayer.setVisibility(View.GONE);
            rlNoLoginLayer.setVisibility(View.VISIBLE);
        }
        if (isLogin) {
            loadData();
        } else {
            setBadgeToView(server1Badge, "0");
            setBadgeToView(server2Badge, "0");
            setBadgeToView(server3Badge, "0");
            setBadgeToView(server4Badge, "0");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register() in onCreateView. The subscription lives only as long as the
        // view, and a later onCreateView registers again without EventBus rejecting a second
        // registration.
        EventBus.getDefault().unregister(this);
        bind.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(logTag + ":onCreate");
        aCache = ACache.get(App.getApp().getApplicationContext());
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        token = CacheHelper.getToken();
        // The tab listener is registered in onCreate, so it can outlive the view; onMainTabChange
        // checks the context for that reason.
        IndexActivityNew.addMainTabChangeListener(this);
        ECommerceRequest.queryECConfigUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(logTag + ":onCreateView");
        View view = inflater.inflate(R.layout.fragment_mine_new, container, false);
        // Bind before anything touches the views. Register with EventBus after binding, because
        // sticky events are delivered during register() and their handlers use the bound fields.
        bind = ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);
        initView();

        showOpenDoorConfig();

        checkMenuPermission();
        return view;
    }

    private void checkMenuPermission() {
        // ACache and token are read fresh on every call instead of from the fields, so a call made
        // just after login uses current values.
        ACache aCache = ACache.get(getContext());
        String token = CacheHelper.getToken();
        long currentServiceId = CacheHelper.getCurrentServiceId(aCache);
        String currentCutTel = CacheHelper.getLastAccount(aCache);
        //加载住户信息
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("service_id", "" + currentServiceId);
        json.put("privilegeCode", "");
        json.put("contact", currentCutTel);
        json.put("token", token);
        params.applicationJson(json);
        String url = App.getApp().hostUrl + "/web-common/cust/queryMeMenu.app";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                String jsonStr = jsonObject.toJSONString();
                LogUtils.d(logTag, "我的-菜单展示权限:onSuccess:" + jsonStr);
                updateMenuVisibility(jsonObject);
            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                LogUtils.d(logTag, "我的-菜单展示权限:onResponse:" + responseString);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtils.d(logTag, "我的-菜单展示权限:onFailure:" + errorCode + ":" + message);
            }
        });
    }

    private String mineYhdkUrl = "";

    /**
     * Only the entry with privilege_code 911004 has any effect. It shows the withholding row and
     * keeps its url for the click handler. If no such entry comes back the row is hidden, but
     * mineYhdkUrl keeps whatever an earlier response stored. The response is expected to contain
     * menuList.
     */
    private void updateMenuVisibility(JSONObject jsonObject) {
        JSONArray menuList = jsonObject.getJSONArray("menuList");
        boolean isYLDKMenuHasPermission = false;
        for (int i = 0; i < menuList.size(); i++) {
            JSONObject eachMenuJO = menuList.getJSONObject(i);
            String privilegeCode = eachMenuJO.getString("privilege_code");
            String url = eachMenuJO.getString("url");

            if ("911001".equals(privilegeCode)) {

            } else if ("911002".equals(privilegeCode)) {

            } else if ("911003".equals(privilegeCode)) {

            } else if ("911004".equals(privilegeCode)) {// 银联代扣入口
                isYLDKMenuHasPermission = true;
                mineYhdkUrl = url;
            }
        }
        // The response can arrive after onDestroyView, when unbind() has set the bound fields back
        // to null.
        if (null != rlMineYldk) {
            rlMineYldk.setVisibility(isYLDKMenuHasPermission ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 检查社区议事配置
     */
    private void loadSQYSSetting() {
        // The row is disabled while the request is in flight so repeated taps do not start
        // parallel requests. onResponse turns it back on.
        rlMineYs.setClickable(false);
        RequestParams rp = new RequestParams();
        rp.addFormDataPart("token", token);
        rp.addFormDataPart("service_id", "" + mServiceId);
        rp.addFormDataPart("offect", "0");
        rp.addFormDataPart("rows", "5");
        rp.addFormDataPart("reqType", "queryDiscussInfo");
        rp.addFormDataPart("discussType", "6");
        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/discuss/queryDiscussInfo";

        HttpRequest.post(url, rp, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object result) {
                JSONObject jo = (JSONObject) result;
                LogUtils.d("SQYS_DATA", "我的:社区议事:查询配置:" + jo.toJSONString());

                // Only a showFlag of "true" (any case) opens the list. A missing or other value
                // shows the not-enabled toast.
                boolean isOpen = "true".equalsIgnoreCase(jo.getString("showFlag"));
                if (!isOpen) {
                    XToast.normal("当前小区尚未启用该功能，敬请期待");
                } else {
                    Intent it = new Intent(getContext(), SQYSListMineActivity.class);
                    startActivity(it);
                }
            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                if (null != rlMineYs) rlMineYs.setClickable(true);
                LogUtils.d("SQYS_DATA", "我的:社区议事:查询配置::onResponse:response=" + responseString);
                HttpTool.serverResponse(getActivity(), response, responseString, headers);
            }
        });
    }

    /**
     * 检查配置是否能查看电子发票
     */
    private void loadDZFPSetting() {
        // Disabled for the duration of the request, the same as the discussion row; onResponse
        // re-enables it.
        rlMineDzfp.setClickable(false);
        RequestParams rp = new RequestParams();
        rp.addFormDataPart("service_id", "" + mServiceId);
        rp.addFormDataPart("tokenObj", token);
        rp.applicationJson();
        String url = App.getApp().hostUrl + "/web-cust/mobile/cust/servicemain/queryDzfpPriv";
        HttpRequest.post(url, rp, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object result) {
                JSONObject jo = (JSONObject) result;
                LogUtils.d(logTag, "获取是否配置电子发票信息:onSuccess:" + jo.toJSONString());
                JSONObject dzfpPriv = jo.getJSONObject("dzfpPriv");
                String url = dzfpPriv == null ? null : dzfpPriv.getString("url");
                String name = dzfpPriv == null ? null : dzfpPriv.getString("privilege_name");
                // Navigation needs both the dzfpPriv object and a non-empty url in it. Anything
                // less shows the not-enabled toast.
                if (dzfpPriv != null && !TextUtils.isEmpty(url)) {
                    GoUtils.goMain(getContext(), url);
                } else {
                    XToast.normal("当前小区尚未启用该功能，敬请期待");
                }
            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                if (null != rlMineDzfp) rlMineDzfp.setClickable(true);
                LogUtils.d(logTag, "获取是否配置电子发票信息:onResponse:" + responseString);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtils.d(logTag, "获取是否配置电子发票信息:onFailure:" + errorCode + ":" + message);
            }
        });
    }

    /**
     * 蒙层引导栏
     */
    private void initGuideTZDialog() {
        // A new dialog is built on every call. The click listener reads the field at click time,
        // so it always dismisses the most recently built dialog.
        mFullScreenServerDialog = null;
        mFullScreenServerDialog = new FullScreenDialog(getContext(), R.style.FullScreenDialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide_mine_server, null);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFullScreenServerDialog.dismiss();
                EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.SHOW_FLOAT_OPEN_DOOR_BTN));
                LogUtils.d("open_door", "我的-蒙层消失：通知展示悬浮按钮");
            }
        });
        mFullScreenServerDialog.setView(dialogView);
        //页面回调，处理弹框显示逻辑
        if (SPUtils.getBoolConfig("SHOW_GUIDE_MINE_JF", true)) {//首次进入展示
            if (GlobalFlage.HOME_TAB_POSITION == 4) {//当前是我的界面
                if (isGuidePrepared) {//当前界面初始化完毕
                    SPUtils.setBoolConfig("SHOW_GUIDE_MINE_JF", false);
                    mFullScreenServerDialog.show();//展示蒙层
                    // The floating open-door button is hidden while the overlay is up. Tapping the
                    // overlay posts SHOW_FLOAT_OPEN_DOOR_BTN to bring it back. Both are sticky, so
                    // subscribers that register later still get the latest state.
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.HIDE_FLOAT_OPEN_DOOR_BTN));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        String url = "";
        // Feedback, about-us and orders open without a login. Every other id sends a logged-out
        // user to the login page and stops here.
        if (view.getId() == R.id.rl_mine_cpfk ||
                view.getId() == R.id.rl_mine_gywm ||
                view.getId() == R.id.rl_mine_dd) {
        } else if (LoginSerivce.judgeIsNotLoginAndGoLoginPage(getContext())) {
            return;
        }
        switch (view.getId()) {
            /**
             * 按钮配置区
             */
            case R.id.rl_mine_dd_history://我的历史订单
                UmengAnalyze.onEvent(getContext(), "My", "我的历史订单");
                url = "/web-odm/mobile/proprietor/custOrder/custOrderList.html";
                break;
            case R.id.rl_mine_hd://我的活动
                UmengAnalyze.onEvent(getContext(), "My", "我的活动");
                url = "/web-odm/mobile/proprietor/communityActivity/myActivityList.html";
                break;
            case R.id.rl_mine_dd://我的订单
                UmengAnalyze.onEvent(getContext(), "My", "我的订单");
                // The e-commerce config is refreshed before the login parameters are requested.
                // This case returns because the request does its own navigation instead of using
                // url.
                ECommerceRequest.queryECConfigUrl();
                ECommerceRequest.ECommerInfo info = new ECommerceRequest.ECommerInfo();
                info.functionId = "3";
                info.needReplaceRefererUrl = false;
                info.needNewAct = true;
                ECommerceRequest.queryECLoginParams2(getContext(), info);
                return;
            case R.id.rl_mine_fb://我的发布
                UmengAnalyze.onEvent(getContext(), "My", "我的发布");
                url = "/web-cust/mobile/proprietor/myPublish/myPublish.html";
                break;
            case R.id.rl_mine_ys://社区议事
                if (!VisitorCheck.checkVistor(getContext())) {
                    UmengAnalyze.onEvent(getContext(), "My", "我的议事");
                    loadSQYSSetting();
                }
                // This case returns without using url, because loadSQYSSetting navigates only
                // after the server confirms the feature.
                return;
            case R.id.rl_mine_fc://我的房产
                UmengAnalyze.onEvent(getContext(), "My", "我的房产");
                url = "/web-cust/mobile/proprietor/mine/myHouse/my-house.html";
                break;
            case R.id.rl_mine_zhsq://住户授权
                UmengAnalyze.onEvent(getContext(), "My", "住户授权");
                url = "/web-cust/mobile/proprietor/mine/houseImpower/houseImpowerList.html";
                break;
            case R.id.rl_mine_yldk://银联代扣
                // Visitors are stopped here, before the analytics event and navigation.
                if (VisitorCheck.checkVistor(getContext())) return;
                UmengAnalyze.onEvent(getContext(), "My", "银联代扣");
                // This stays "" until a menu-permission response has supplied a url. With an empty
                // url the tap does nothing.
                url = mineYhdkUrl;
                break;
            case R.id.rl_mine_sjkm://手机开门
                UmengAnalyze.onEvent(getContext(), "My", "手机开门");
                startActivity(new Intent(getContext(), MineOpenDoorSettingActivity.class));
                return;
            case R.id.rl_mine_dzfp://电子发票
                if (!VisitorCheck.checkVistor(getContext())) {
                    UmengAnalyze.onEvent(getContext(), "My", "我的电子发票");
                    loadDZFPSetting();
                }
                return;
            case R.id.rl_mine_cpfk://产品反馈
                UmengAnalyze.onEvent(getContext(), "My", "产品反馈");
                url = "/web-cust/mobile/proprietor/mine/feedType.html?oper_channels=custApp";
                break;
            case R.id.rl_mine_smpj://扫码评价
                UmengAnalyze.onEvent(getContext(), "My", "我的扫码评价");
                url = "/web-extend/mobile/html/scanQr/myScanEvaluate.html?&cust_id=" + CacheHelper.getCustId(aCache);
                break;
            case R.id.rl_mine_gywm://关于我们
                UmengAnalyze.onEvent(getContext(), "My", "关于我们");
                startActivity(new Intent(getContext(), MineAboutMeActivity.class));
                return;
            case R.id.rl_server_1://待处理
                UmengAnalyze.onEvent(getContext(), "My", "我的服务-待处理");
                url = "/web-cust/mobile/proprietor/mine/service/appealsList.html?status=dcl";
                break;
            case R.id.rl_server_2://处理中
                UmengAnalyze.onEvent(getContext(), "My", "我的服务-处理中");
                url = "/web-cust/mobile/proprietor/mine/service/appealsList.html?status=clz";
                break;
            case R.id.rl_server_3://待付款
                UmengAnalyze.onEvent(getContext(), "My", "我的服务-待付款");
                url = "/web-cust/mobile/proprietor/mine/service/appealsList.html?status=dfk";
                break;
            case R.id.rl_server_4://待评价
                UmengAnalyze.onEvent(getContext(), "My", "我的服务-待评价");
                url = "/web-cust/mobile/proprietor/mine/service/appealsList.html?status=dpj";
                break;
            case R.id.iv_member:
                if (!TextUtils.isEmpty(memberInfoRefUrl)) {
                    UmengAnalyze.onEvent(getContext(), "My", "普通会员");
                    try {
                        // memberInfoRefUrl is kept URL-encoded and decoded here before backToMain
                        // is appended. For example "a.html?x=1" becomes "a.html?x=1&backToMain=1"
                        // and "a.html" becomes "a.html?backToMain=1". If decoding fails, url stays
                        // "" and nothing opens.
                        String decode = URLDecoder.decode(memberInfoRefUrl, "UTF-8");
                        if (decode.contains("?")) {
                            url = decode + "&backToMain=1";
                        } else {
                            url = decode + "?backToMain=1";
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.iv_icon_jf_v:
            case R.id.iv_go_points:
            case R.id.tv_jf:
                if (!TextUtils.isEmpty(scorePageUrl)) {
                    UmengAnalyze.onEvent(getContext(), "My", "我的积分");
                    try {
                        url = URLDecoder.decode(scorePageUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_czz://成长值
                UmengAnalyze.onEvent(getContext(), "My", "成长值");
                url = "/web-cust/mobile/proprietor/integralManage/growValueDetail.html";
                break;
            case R.id.userIcon:
                startActivity(new Intent(view.getContext(), UserInfoActivity.class));
                break;
            case R.id.tv_server_more:
                UmengAnalyze.onEvent(getContext(), "My", "我的服务-更多");
                url = "/web-cust/mobile/proprietor/mine/service/appealsList.html";
        }
        if (!TextUtils.isEmpty(url)) {
            GoUtils.goMain(getContext(), url);
        }
    }

    private void showOpenDoorConfig() {
        // A value of "-1", which is also the default when nothing is stored, hides the phone
        // open-door row; any other value shows it.
        String openDoorBtnMenusType = SPUtils.getStr("float_open_door_type_by_menu", "-1");
        //未配置（-1）时隐藏开门入口
        boolean isNotShow = ("-1").equals(openDoorBtnMenusType);
        rlMineKmjl.setVisibility(isNotShow ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        // post() runs after layout, so getY() has a measured value. isGuidePrepared becomes true
        // only here, which gates the guide dialog in initGuideTZDialog.
        rlGuideServer.post(new Runnable() {//获取引导y坐标
            @Override
            public void run() {
                int[] location = new int[2];
                rlGuideServer.getLocationInWindow(location);
                LogUtils.d("logGuide", "我的-我的服务坐标位置:" + location[0] + ":" + location[1]);
                LogUtils.d("logGuide", "我的-我的服务Y，宽，高" + rlGuideServer.getY() + ":" + rlGuideServer.getWidth() + ":" + rlGuideServer.getHeight());
                SPUtils.setIntConfig("GUIDE_MINE_SERVER_TOPMARGIN", (int) rlGuideServer.getY());
                isGuidePrepared = true;
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toLogin = new Intent(tvLogin.getContext(), LoginByPasswordActivity.class);
                toLogin.putExtra("from", 2);
                startActivity(toLogin);
            }
        });
        userIconImageView.setOnClickListener(this);
        tvServerMore.setOnClickListener(this);
        rlServer1.setOnClickListener(this);
        rlServer2.setOnClickListener(this);
        rlServer3.setOnClickListener(this);
        rlServer4.setOnClickListener(this);
        rlMineDdHistory.setOnClickListener(this);
        rlMineHd.setOnClickListener(this);
        rlMineDd.setOnClickListener(this);
        rlMineFb.setOnClickListener(this);
        rlMineYs.setOnClickListener(this);
        rlMineFc.setOnClickListener(this);
        rlMineZhsq.setOnClickListener(this);
        rlMineYldk.setOnClickListener(this);
        rlMineKmjl.setOnClickListener(this);
        rlMineDzfp.setOnClickListener(this);
        rlMineCpfk.setOnClickListener(this);
        rlMineGywm.setOnClickListener(this);
        rlMineSmpj.setOnClickListener(this);
        ivMember.setOnClickListener(this);
        tvCzz.setOnClickListener(this);
        ivIconJfV.setOnClickListener(this);
        tvJf.setOnClickListener(this);
        ivGoPoints.setOnClickListener(this);
        rlMineSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalyze.onEvent(getContext(), "My", "设置");
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        // The initial layer and badge state come from the stored login state. When logged in this
        // also starts loadData.
        boolean islogin = LoginSerivce.checkIsLogin();
        updateLoginUI(islogin);
    }

    /**
     * Empty or non-numeric text and counts of 0 or below hide the badge. A value of 1 to 99 is
     * shown as is, and 100 or more is capped. For example "7" shows "7" and "150" shows "99+".
     */
    private void setBadgeToView(TextView badgeView, String unReadNum) {
        if (TextUtils.isEmpty(unReadNum)) {
            badgeView.setVisibility(View.GONE);
            return;
        }
        int count = -1;
        try {
            count = Integer.parseInt(unReadNum);
        } catch (Exception e) {
            badgeView.setVisibility(View.GONE);
            return;
        }

        if (count <= 0) {
            badgeView.setVisibility(View.GONE);
        } else if (count >= 100) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("99+");
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("" + count);
        }
    }

    /**
     * 获取用户头像
     */
    private void loadUserPortrait() {
        // The token goes into the query string, so it is URL-encoded first. A null or empty token
        // is sent as "".
        String reqToken = TextUtils.isEmpty(token) ? "" : URLEncoder.encode(token);
        String url = App.getApp().hostUrl + "/web-cust/mobile/minepri/queryminepri?token=" +
                reqToken + "&service_id=" + mServiceId + "&reqType=queryminepri";
        LogUtils.d("MineFragmentNew", "获取头像:入参:" + url);

        HttpRequest.post(url, null, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jo = (JSONObject) result;
                    LogUtils.d("MineFragmentNew", "获取头像:onSuccess:" + jo.toJSONString());
                    // A result_code other than "1000" shows the server error dialog, but
                    // setPortrait still runs on the same object below.
                    if (null != jo && jo.containsKey("result_code") && jo.containsKey("result_msg")) {
                        String resultCode = jo.getString("result_code");
                        String resultMsg = jo.getString("result_msg");
                        if (!resultCode.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), resultMsg, jo);
                        }
                    }
                    setPortrait(jo);
                }
            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                HttpTool.serverResponse(getActivity(), response, responseString, headers);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtils.d("MineFragmentNew", "获取头像:onFailure:" + errorCode + errorMessage);
            }
        });
    }

    private void setPortrait(JSONObject jo) {
        String dataStr = jo.getString("data");
        // An empty data value leaves the current image in place.
        if (!StringUtils.isEmpty(dataStr)) {
            try {
                Glide.with(userIconImageView.getContext()).load(dataStr)
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.default_head_portrait_new)
                        .into(new BitmapImageViewTarget(userIconImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(App.getApp().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                userIconImageView.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } catch (Exception e) {
                LogUtils.e(logTag, e.toString());
            }
        }
    }

    /**
     * 刷新住户昵称
     */
    private void loadUserName() {
        String curCustStr = CacheHelper.getCurrCustStr(aCache);
        if (curCustStr != null) {
            JSONObject jo = JSONObject.parseObject(curCustStr);
            if (jo != null) {
                String userNickName = jo.getString("nick_name");
                String userName = jo.getString("cust_name");
                // The nickname is preferred, and the customer name is used only when the nickname
                // is empty.
                String name = TextUtils.isEmpty(userNickName) ? userName : userNickName;
                userNameView.setText(name);
            }
        }
    }

    /**
     * 发送加载积分请求
     */
    private void loadPointsData() {
        // The token is read from the cache here, not from the field, so it reflects the latest
        // login.
        String token = CacheHelper.getToken();


        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("reqType", "queryMemberData");
        json.put("service_id", mServiceId);
        json.put("token", token);
        params.applicationJson(json);
        String url = NetUrl.HOST_URL + "/web-cust/mobile/integralManage/queryMemberData";
        HttpRequest.post(url, params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object result) {
                JSONObject jsonObject = (JSONObject) result;
                jsonObject.toJSONString();

                LogUtils.d(logTag, "加载用户积分信息:onSuccess:" + jsonObject.toJSONString());

                // Without member_info nothing is updated, so the points, growth value, icon and
                // both stored urls keep their earlier values.
                if (jsonObject.containsKey("member_info")) {//是会员
                    setMemberData(jsonObject.getJSONArray("member_info"));
                    scorePageUrl = jsonObject.getString("myScorePageUrl");
                    memberInfoRefUrl = jsonObject.getString("memberInfoRefUrl");
                    if (null == ivMember) return;
                    if (!TextUtils.isEmpty(memberInfoRefUrl)) {
                        ivMember.setVisibility(View.VISIBLE);
                    } else {
                        ivMember.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponse(Response response, String responseString, Headers headers) {
                LogUtils.d(logTag, "加载用户积分信息:onResponse:" + responseString);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtils.d(logTag, "加载用户积分信息:onFailure:" + errorCode + ":" + message);
            }
        });
    }

    /**
     * 处理会员相关信息
     */
    private void setMemberData(JSONArray jsonArray) {
        try {
            // Only the first array entry is read, and a null or empty array changes nothing.
            // getIntValue yields 0 for a missing key, so absent data shows 0 and the
            // ordinary-member icon. A level outside 0 to 6 keeps the current icon.
            if (jsonArray != null && jsonArray.size() > 0) {
                JSONObject data = jsonArray.getJSONObject(0);
                int curPoint = data.getIntValue("member_current_credit_point");//积分
                int growValue = data.getIntValue("member_grade_point");//成长值
                int member_level = data.getIntValue("member_level");//会员等级：0/1：普通会员，2：银牌会员，3：金牌会员，4：白金会员，5：钻石会员
                tvJf.setText("积分值" + curPoint + "");//积分
                tvCzz.setText("成长值" + growValue + "");//成长值
                switch (member_level) {
                    case 0:
                    case 1://普通
                        ivMember.setImageResource(R.mipmap.icon_member_pt);
                        break;
                    case 2://银牌
                        ivMember.setImageResource(R.mipmap.icon_member_yp);
                        break;
                    case 3://金牌
                        ivMember.setImageResource(R.mipmap.icon_member_jp);
                        break;
                    case 4://白金
                        ivMember.setImageResource(R.mipmap.icon_member_bj);
                        break;
                    case 5://钻石
                        ivMember.setImageResource(R.mipmap.icon_member_zs);
                        break;
                    case 6:
                        ivMember.setImageResource(R.mipmap.icon_member_sqmx);
                        break;
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e(logTag, "获取账号积分，会员等信息的数据处理异常:setMemberData:" + e.toString());
        }
    }

    @Override
    public void onMainTabChange(int tabPosition) {

        // Tab 4 is this screen, the same value initGuideTZDialog checks. Data is reloaded only
        // when the service id changed since the last load. getCurSerIdIgnoreLogin must not return
        // null here.
        if (tabPosition == 4) {
            // The tab listener is registered in onCreate and can fire while the fragment is
            // detached; without a context no request is started.
            if (null == getContext()) return;
            String curSerIdIgnoreLogin = CacheHelper.getCurSerIdIgnoreLogin();
            if (!curSerIdIgnoreLogin.equalsIgnoreCase(mServiceId)) {
                mServiceId = curSerIdIgnoreLogin;
                // Without a view the new id is loaded when onCreateView builds it again.
                if (null != getView()) loadData();
            }
        }
    }

    /**
     * 统一加载数据
     */
    private void loadData() {
        // Portrait and name are fetched only for a logged-in user, while menu permissions are
        // checked in both states.
        boolean islogin = LoginSerivce.checkIsLogin();
        if (islogin) {
            loadUserPortrait();
            loadUserName();
        }
        checkMenuPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(logTag + ":onResume");

        loadUserName();
        loadUserPortrait();

        // Points are skipped on the first resume and fetched on every later one. The first load
        // therefore comes only from a GET_MEMBER_POINTS event.
        if (!isFirst) {
            loadPointsData();
        } else {
            isFirst = false;
        }

        ((IndexActivityNew) getActivity()).getMineServerUnreadMsgData();
    }
}
