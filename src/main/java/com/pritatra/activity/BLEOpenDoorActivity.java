package com.pritatra.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lope.smartlife.frame.model.Lock;
import com.lope.smartlife.sdk.LopeAPI;
import com.maxcloud.bluetoothsdklib.BaseScanHelper;
import com.maxcloud.bluetoothsdklib.BleDevice;
import com.maxcloud.bluetoothsdklib.ProtocolHelper;
import com.maxcloud.bluetoothsdklib.ProtocolListener;
import com.maxcloud.bluetoothsdklib.ScanDeviceHelper;
import com.umeng.analytics.MobclickAgent;
import com.youth.xframe.utils.permission.XPermission;
import com.youth.xframe.widget.XToast;
import com.pritatra.App;
import com.pritatra.Fragment.IndexProclaimFragmentNew;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.R;
import com.pritatra.ble.BLEHttpTool;
import com.pritatra.ble.BaseILopeStateListener;
import com.pritatra.ble.DeviceBean;
import com.pritatra.ble.OpenDoorNoteBean;
import com.pritatra.business.ShakeBusUtils;
import com.pritatra.config.ConfigCons;
import com.pritatra.event.BleOpenDoorEvent;
import com.pritatra.net.BusinessRequestUtil;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.PointsRequest;
import com.pritatra.net.business.NetUrl;
import com.pritatra.ui.ScaleCircleNavigator;
import com.pritatra.util.ACache;
import com.pritatra.util.DateUtils;
import com.pritatra.util.DisplayAdaptiveUtil;
import com.pritatra.util.GoUtils;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.ShakeUtils;
import com.pritatra.util.Utils;
import com.pritatra.view.CustomLoadingDialog;
import com.pritatra.view.RadarScanView;
import com.pritatra.view.RoundCorner2ImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//蓝牙开门页面
public class BLEOpenDoorActivity extends BaseActivity {
    private static final String TAG = BLEOpenDoorActivity.class.getSimpleName();
    /**
     * Both request codes are matched in onActivityResult: REQUEST_ENABLE_BT resumes scanning after
     * the system Bluetooth prompt, and REQUEST_GPS re-checks the GPS provider after the user
     * returns from location settings.
     */
    private static final int REQUEST_ENABLE_BT = 100;//请求打开蓝牙
    private static final int REQUEST_GPS = 201;//请求打开位置信息

    /**
     * This container is the only view the receive and rescan animations move, in
     * scanFinishAndshowDoorsUI, beginScan1 and beginScanNew1.
     */
    private RelativeLayout mScanRl;
    /**
     * Radar view whose beginScan is called when each Bluetooth scan starts and whose endScan is
     * called on every scan result or failure, so its animation tracks the real scan.
     */
    private RadarScanView mScanview;

    /**
     * These five buttons only change the radar view's animation state through the handlers in
     * initView; none of them starts or stops an actual Bluetooth scan.
     */
    private Button mBegin;
    private Button mPause;
    private Button mContinue;
    private Button mCancel;
    private Button mEnd;
    private ImageView mBack;

    /**
     * Assigned only in the LopeAPI branch of initSDKAndStartScan; openDoor and beginScan2 call it
     * directly, so they rely on that branch having run first.
     */
    private LopeAPI mLopeAPI;

    /**
     * Fetched again on every openBlT call; a null value means the phone has no Bluetooth hardware.
     */
    private BluetoothAdapter mMBluetoothAdapter;
    private ShakeUtils mShakeUtils;
    /**
     * onceScanTime is cast to int and passed to LopeAPI.startScan, while onceScanTimeNew goes to
     * ScanDeviceHelper.startLeScan; each sets how long one scan runs on its path.
     */
    long onceScanTime = 2 * 1000;
    int onceScanTimeNew = 2 * 1000;

    /**
     * Set just before each open attempt; openSuccess and openFailed read it to build the access
     * record, so a result is always logged against the door most recently chosen.
     */
    private DeviceBean mCurrentDoorToOpen;
    /**
     * Refers to the same pager as vpDoor; initView assigns it, and both addDoorsInfoToUI variants
     * replace its adapter after every scan.
     */
    private ViewPager vp;
    /**
     * Set in openBlT and cleared on each scan finish, scan failure, refused Bluetooth prompt or
     * SDK error, so a second scan cannot begin while one is running.
     */
    boolean isScaning = false;
    /**
     * Duration in milliseconds shared by the panel slide animations and the scan-area move and
     * scale animations, so all of them finish together.
     */
    long transitionAnimTime = 400;
    /**
     * Distance in pixels the scan area moves up when results arrive; getReScanResultAnimator
     * starts from a literal -200, so the two values must stay equal for the rescan to land back at
     * the origin.
     */
    float transitionAnimPosition = 200;
    /**
     * Created in initView with the "opening door" message and shown while an open request is in
     * flight; each success, failure or exception path dismisses it.
     */
    private CustomLoadingDialog mLoadingDialog;

    /**
     * Read once in onCreate from CacheHelper and sent with every access-record upload in
     * addOpenDoorNote.
     */
    private String mToken;
    private boolean receiveFirst = true;


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.topbar)
    RelativeLayout topbar;
    @BindView(R.id.iv_re_icon)
    ImageView ivReIcon;
    @BindView(R.id.scaning_tv)
    TextView scaningTv;
    @BindView(R.id.scanview)
    RadarScanView scanview;
    @BindView(R.id.scan_rl)
    RelativeLayout scanRl;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.rl_rescan_btn)
    RelativeLayout rlRescanBtn;
    @BindView(R.id.doors_ll)
    LinearLayout doorsLl;
    @BindView(R.id.vp_door)
    ViewPager vpDoor;
    @BindView(R.id.begin)
    Button begin;
    @BindView(R.id.pause)
    Button pause;
    @BindView(R.id.continues)
    Button continues;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.end)
    Button end;
    @BindView(R.id.opendoor_desc)
    TextView opendoorDesc;
    @BindView(R.id.scan_rl_rl)
    RelativeLayout scanRlRl;
    private TextView opendoor_desc;

    /**
     * Stays null until onEvent stores a PZZY_DATA_LYKM payload; the top-right icon's click handler
     * reads its url field.
     */
    private JSONObject pzzyData;

    /**
     * Finds the views and wires the click handlers. It uses ButterKnife-bound fields such as
     * scaningTv, rlRescanBtn and ivRight, so onCreate must call ButterKnife.bind before calling
     * this.
     */
    private void initView() {
        opendoor_desc = (TextView) findViewById(R.id.opendoor_desc);
        mLoadingDialog = new CustomLoadingDialog(this, R.style.CustomLoadingDialog);
        mLoadingDialog.setMsg("正在开门");
        mBack = this.findViewById(R.id.back);

        mScanview = (RadarScanView) this.findViewById(R.id.scanview);
        mScanRl = this.findViewById(R.id.scan_rl);
        mBegin = this.findViewById(R.id.begin);
        mPause = this.findViewById(R.id.pause);
        mContinue = this.findViewById(R.id.continues);
        mCancel = this.findViewById(R.id.cancel);
        mEnd = this.findViewById(R.id.end);
        // The scanning label stays hidden until the radar animation starts; the listener installed
        // in beginScan2 or beginScanNew2 then toggles it.
        scaningTv.setVisibility(View.INVISIBLE);

        vp = findViewById(R.id.vp_door);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rescan repeats the start-up checks from onCreate. If the GPS provider is off, the user
        // is sent to location settings and the flow continues in onActivityResult; if it is on,
        // scanning goes through the permission check on Android 6.0+ or straight to openBlT.
        // openBlT ignores taps while isScaning is true.
        rlRescanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked, so a phone with network location alone still
                // counts as off and gets the settings prompt.
                boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (ok) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        checkIsBleOpen();
                    } else {
                        openBlT();
                    }
                } else {
                    LogUtils.d(TAG, "系统检测到未开启GPS定位服务");
                    XToast.normal("为保障良好开门体验，请打开手机定位开关");
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, REQUEST_GPS);
                }
            }
        });
        mBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanview.beginScan();
            }
        });
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanview.pauseScan();
            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanview.continueScan();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanview.cancelScan();
            }
        });
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanview.endScan();
            }
        });
        opendoor_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BLEOpenDoorActivity.this, OpenDoorDescActivity.class);
                BLEOpenDoorActivity.this.startActivity(intent);
            }
        });
        // The top-right icon stays hidden until onEvent receives a payload whose isConfiged field
        // is "true".
        ivRight.setVisibility(View.GONE);

        BusinessRequestUtil.queryConfigAndGoPage(this, 1);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on pzzyData stored by onEvent; an empty or missing url shows the "no
                // config" warning instead of navigating.
                String info_id = pzzyData.getString("config_id");
                String url = pzzyData.getString("url");
                if (TextUtils.isEmpty(url)) {
                    XToast.warning("无配置信息");
                    return;
                }
                GoUtils.goMain(v.getContext(), url);
            }
        });
    }


    /**
     * Returns the manufacturer code of the first door stored for the current service, or "-1" when
     * no door JSON is saved or the service has no doors. The stored JSON maps a service-id string
     * to an array of door records. Only entry 0 is checked, so all of a service's doors are
     * treated as one manufacturer; initSDKAndStartScan picks the SDK from this value.
     */
    public static String whichManufacturer() {
        JSONObject door_info_by_service = JSONObject.parseObject(SPUtils.getStr("doors_info_by_service", ""));
        if (door_info_by_service == null) {

            return "-1";
        }
        //获取当前服务的门禁信息
        final JSONArray jsonArray = door_info_by_service.getJSONArray(String.valueOf(SPUtils.getLongConfig("current_service", -1)));

        if (jsonArray == null || jsonArray.size() == 0) {
            return "-1";
        }
        JSONObject jsobj = jsonArray.getJSONObject(0);

        // Round-trips the record through a JSON string so fastjson can bind it onto a DeviceBean.
        DeviceBean deviceBean = JSONObject.parseObject(JSON.toJSONString(jsobj), DeviceBean.class);
        return deviceBean.getManufacturer_cd();

    }


    /**
     * Because the subscription is sticky, a PZZY_DATA_LYKM event posted before this activity
     * registered in onCreate is still delivered at registration. Only the exact string "true"
     * shows the icon; any other value leaves it hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BleOpenDoorEvent event) {
        if (event.getEvent() == BleOpenDoorEvent.Event.PZZY_DATA_LYKM) {
            pzzyData = event.getObject();
            String onlineOpenDod = pzzyData.getString("isConfiged");
            if ("true".equals(onlineOpenDod)) {
                ivRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("onDestory");
        // Balances the register call in onCreate, and ShakeBusUtils.updateResume(false) is the
        // counterpart of ShakeBusUtils.pause there.
        EventBus.getDefault().unregister(this);
        ShakeBusUtils.updateResume(false);
        // mLopeAPI is null when the ProtocolHelper path ran or no scan started; otherwise the
        // listener is detached so SDK callbacks stop reaching this finished activity.
        if (mLopeAPI != null) {
            mLopeAPI.setListener(null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayAdaptiveUtil.initScreenAdaptive(this, this.getApplication());
        setContentView(R.layout.activity_bleopendoor);
        // Binding must come before initView, which dereferences bound fields such as scaningTv and
        // rlRescanBtn.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setStatusBar();
        // Paired with ShakeBusUtils.updateResume(false) in onDestroy for as long as this screen is
        // open.
        ShakeBusUtils.pause();
        ACache aCache = ACache.get(this);
        mToken = CacheHelper.getToken();
        initView();

        // Start-up flow: with the GPS provider on, Android 6.0+ first requests location
        // permission, because BLE scan results need it, and then checks Bluetooth; older versions
        // go straight to openBlT. With GPS off, location settings open and onActivityResult
        // continues under REQUEST_GPS.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkIsBleOpen();
            } else {
                //Android版本号<6
                openBlT();
            }
        } else {
            LogUtils.d(TAG, "系统检测到未开启GPS定位服务");
            XToast.normal("为保障良好开门体验，请打开手机定位开关");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_GPS);
        }


    }


    /**
     * Records a failed attempt for the door in mCurrentDoorToOpen with status "1100" and the given
     * message. No popup is fetched, so the screen stays open for another try.
     */
    private void openFailed(int i, String msg) {
        DeviceBean deviceBean = mCurrentDoorToOpen;


        long currentTimeMillis = System.currentTimeMillis();
        addOpenDoorNote(deviceBean, currentTimeMillis, "1100", "失败", msg);
    }

    /**
     * Plays the door-open sound, uploads a record with status "1000", then asks the server for a
     * popup; every outcome of that request ends by finishing the activity or showing a dialog that
     * can.
     */
    private void openSuccess(int i) {

        playOpenedVoice();
        DeviceBean deviceBean = mCurrentDoorToOpen;
        long currentTimeMillis = System.currentTimeMillis();
        addOpenDoorNote(deviceBean, currentTimeMillis, "1000", "成功", "");


        queryBleOpenDoorPushData(deviceBean);//开门成功后，查询开门推送广告

    }

    /**
     * Shows a popup only when the response carries a push_manage_id above 0. offer_type "01" and
     * "04" open showGSGG with from 1 or 2; "02", "03" and "99" open showSQHD with from_source 1, 2
     * or 3. Any other type toasts "door opened" and finishes. The "1" display log is sent for
     * every response that passes the id check, including unknown types.
     */
    private void setPushAdShow(JSONObject jsobjecOut) {
        if (jsobjecOut != null
                && jsobjecOut.getIntValue("push_manage_id") > 0) {
            String offer_type = jsobjecOut.getString("offer_type");
            if ("01".equals(offer_type)) {
                showGSGG(this, jsobjecOut, 1);
            } else if ("04".equals(offer_type)) {
                showGSGG(this, jsobjecOut, 2);
            } else if ("02".equals(offer_type)) {
                showSQHD(this, jsobjecOut, 1);
            } else if ("03".equals(offer_type)) {
                showSQHD(this, jsobjecOut, 2);
            } else if ("99".equals(offer_type)) {
                showSQHD(this, jsobjecOut, 3);
            } else {
                XToast.normal("门已开启");
                finish();
                LogUtils.d("手机开门推送广告:未知的广告类型");

            }
            BusinessRequestUtil.addBleOpenDoorPushLog(jsobjecOut,
                    jsobjecOut.getString("build_id"), "1");
        } else {
            // A null response or a missing or zero push_manage_id still confirms the door opened
            // and closes the screen, so a failed popup query never leaves the user waiting.
            XToast.normal("门已开启");
            finish();
        }

    }

    /**
     * 查询 开门后弹广告数据
     */
    private void queryBleOpenDoorPushData(DeviceBean deviceBean) {
        // build_id is sent only for door types "2" and "3"; any other type sends an empty string.
        // For example, type "1" yields build_id "".
        String door_type = deviceBean.getDoor_type();
        String build_id = "";
        if ("2".equals(door_type) || "3".equals(door_type)) {
            build_id = deviceBean.getBuild_id();
        }

        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        // The service id and the current customer id come from the app-wide ACache; both are sent
        // with the popup query.
        long service_id = CacheHelper.getCurrentServiceId(aCache);
        JSONObject custJson = CacheHelper.getCurrCustJson(aCache);
        String cust_id = custJson.getString("cust_id");


        final RequestParams params = new RequestParams();
        params.addFormDataPart("service_id", service_id);
        params.addFormDataPart("build_id", build_id);
        params.addFormDataPart("cust_id", cust_id);
        params.applicationJson();
        HttpRequest.post(NetUrl.HOST_URL + "/web-bus/openDoorPushController/appOpenDoorPushQuery",
                params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsobjectOutExt) {
                        String reString = jsobjectOutExt.toJSONString();
                        LogUtils.d("查询开门推送弹窗数据:onSuccess:" + jsobjectOutExt.toJSONString());
                        setPushAdShow(jsobjectOutExt);
                    }

                    @Override
                    public void onResponse(Response response, String responseString, Headers headers) {

                        LogUtils.d("查询开门推送弹窗数据:onResponse:" + responseString);
                    }


                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Passing null makes setPushAdShow toast "door opened" and finish, the
                        // same ending as a response with no popup.
                        setPushAdShow(null);//失败时也提示门已开启

                        LogUtils.d("查询开门推送弹窗数据:onFailure:" + errorCode + ":" + msg);
                    }

                });
    }


    /**
     * 开门推送活动弹窗
     *
     * @param from_source 1 社区活动，2 电商链接，3 外部浏览器链接
     */
    private void showSQHD(final Context mContext, JSONObject jsobjectOutExt, int from_source) {
        // Builds a full-width dialog that cannot be cancelled by touching outside it or by back.
        // The image tap depends on from_source: 1 opens a community-activity page, 2 an in-app
        // commerce link and 3 an external browser. The close icon only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.confirmDialog3); // 先得到构造器
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // show() runs before the window is customised, because the width, padding and content view
        // below are applied to the window that showing creates; an exception is only printed and
        // setup continues.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        // Full width with zero decor padding and a transparent background makes the inflated
        // layout supply the visible shape.
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lps);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating against decorView with attachToRoot false builds layout params from the
        // layout's root attributes without attaching it; those params are passed to
        // setContentView.
        View view = inflater.inflate(R.layout.dialog_opendoor_push_sqhd,
                (ViewGroup) decorView, false /* attachToRoot */);
        dialog.setContentView(view, view.getLayoutParams());
        RoundCorner2ImageView iv_img = (RoundCorner2ImageView) view.findViewById(R.id.iv_img);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        String proclamation_type = jsobjectOutExt.getString("proclamation_type");
        final String push_offer_id = jsobjectOutExt.getString("push_offer_id");
        final String push_offer_name = jsobjectOutExt.getString("push_offer_name");
        String picture_url = jsobjectOutExt.getString("picture_url");
        final String link_url = jsobjectOutExt.getString("link_url");
        final String return_url = jsobjectOutExt.getString("return_url");
        String dialog_timeout = jsobjectOutExt.getString("dialog_timeout");

        // Rounds the image by 8 dp converted to pixels; Glide shows the default popup image while
        // picture_url loads or when it is empty.
        iv_img.setRadius(Utils.dip2px(getContext(), 8));
        iv_img.whichCorner(true, true, false, false);
        Glide.with(iv_img.getContext())
                .load(picture_url)
                .placeholder(R.mipmap.img_dialog_opendoor_push_sqhd_default)
                .into(iv_img);
        //此处构造参数点击事件
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Community activities build a relative page path from push_offer_id with
                // from=200, log the click as "2", then close both the dialog and the screen.
                if (from_source == 1) {//业主社区活动
                    String refererUrl = "/web-odm/mobile/proprietor/communityActivity/details_activity.html?business_id="
                            + jsobjectOutExt.getString("push_offer_id") + "&from=200";
                    GoUtils.goMain(iv_img.getContext(), refererUrl);
                    BusinessRequestUtil.addBleOpenDoorPushLog(jsobjectOutExt,
                            jsobjectOutExt.getString("build_id"), "2");
                    dialog.dismiss();
                    BLEOpenDoorActivity.this.finish();
                } else if (!TextUtils.isEmpty(link_url)) {//跳转到网页
                    if (from_source == 2) {//跳转电商
                        // Only links starting with exactly "http" or "HTTP" open; a mixed-case
                        // prefix such as "Http" skips navigation, but the click is still logged
                        // and the screen still finishes.
                        if (!TextUtils.isEmpty(link_url) &&
                                (link_url.startsWith("http") || link_url.startsWith("HTTP"))) {

                            // The commerce request is built with the link as referer, return_url
                            // as return address, functionId "5", and flags asking for the referer
                            // to be replaced and a new activity to be opened.
                            ECommerceRequest.queryECConfigUrl();
                            ECommerceRequest.ECommerInfo ecommerInfo = new ECommerceRequest.ECommerInfo();
                            ecommerInfo.needReplaceRefererUrl = true;
                            ecommerInfo.needNewAct = true;
                            ecommerInfo.functionId = "5";
                            ecommerInfo.refererUrl = link_url;
                            ecommerInfo.reTurnUrl = return_url;


                            ECommerceRequest.queryECLoginParams2(iv_img.getContext(), ecommerInfo);
                        }
                        BusinessRequestUtil.addBleOpenDoorPushLog(jsobjectOutExt,
                                jsobjectOutExt.getString("build_id"), "2");
                    }
                    if (from_source == 3) {
                        if (!TextUtils.isEmpty(link_url) &&
                                (link_url.startsWith("http") || link_url.startsWith("HTTP"))) {
                            GoUtils.goExternalBrowser(mContext,
                                    link_url, return_url, push_offer_name, 2);
                        }
                        BusinessRequestUtil.addBleOpenDoorPushLog(jsobjectOutExt,
                                jsobjectOutExt.getString("build_id"), "2");
                    }

                    dialog.dismiss();
                    BLEOpenDoorActivity.this.finish();
                }
            }
        });


        // Timeout rules: an empty dialog_timeout keeps the 3-second default, "0" turns auto-close
        // off so only a tap or the close icon ends it, "10" gives 10 seconds, and an unparseable
        // value such as "abc" silently keeps 3.
        boolean needTime = true;
        int dialog_timeout_i = 3;//默认3秒
        if (!TextUtils.isEmpty(dialog_timeout)) {

            if ("0".equals(dialog_timeout)) {
                needTime = false;
            } else {

                try {
                    dialog_timeout_i = Integer.parseInt(dialog_timeout);
                } catch (Exception e) {
                }
            }
        }
        if (needTime) {
            // The timer length is seconds × 1000 ms with a 1-second tick; ticks are ignored and
            // only onFinish dismisses the dialog, leaving the activity open.
            new CountDownTimer((dialog_timeout_i) * 1000, 1000) {
                @Override
                public void onTick(long arg0) {
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            }.start();
        }


        // The close icon dismisses the dialog only; the activity stays open, unlike a tap on the
        // image.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 广告 弹窗
     *
     * @param from 1 公示，2 工作计划
     */
    private void showGSGG(final Context mContext, JSONObject jsobjectOutExt, final int from) {
        // Builds the notice popup the same way as showSQHD. from 1 titles it by proclamation_type,
        // and from 2 titles it as a work plan. The image and the "go" text share one click
        // listener, while the close icon only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.confirmDialog3); // 先得到构造器
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lps);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        decorView.setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_opendoor_push_gsgg,
                (ViewGroup) decorView, false /* attachToRoot */);
        dialog.setContentView(view, view.getLayoutParams());
        RoundCorner2ImageView iv_img = (RoundCorner2ImageView) view.findViewById(R.id.iv_img);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        final TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        String picture_url = jsobjectOutExt.getString("picture_url");
        final String proclamation_type = jsobjectOutExt.getString("proclamation_type");
        final String push_offer_id = jsobjectOutExt.getString("push_offer_id");
        final String push_offer_name = jsobjectOutExt.getString("push_offer_name");
        String dialog_timeout = jsobjectOutExt.getString("dialog_timeout");


        iv_img.setRadius(Utils.dip2px(getContext(), 8));
        iv_img.whichCorner(true, true, false, false);

        Glide.with(iv_img.getContext())
                .load(picture_url)
                .placeholder(R.mipmap.img_dialog_opendoor_push_gsgg_default)
                .into(iv_img);


        // The body text is always push_offer_name, whichever kind of notice this is.
        tv_content.setText(push_offer_name);
        if (from == 1) {
            String title = "服务公示";
            // proclamation_type "1" to "4" selects one of four notice titles; any other value
            // keeps the default "服务公示".
            if ("1".equals(proclamation_type)) {
                title = "紧急通知";

            } else if ("2".equals(proclamation_type)) {
                title = "温馨提示";
            } else if ("3".equals(proclamation_type)) {
                title = "好消息";
            } else if ("4".equals(proclamation_type)) {
                title = "动态公告";
            }
            tv_title.setText(title);
        }
        if (from == 2) {
            String title = "工作计划";
            tv_title.setText(title);
        }


        // For from 1 the listener opens the notice detail and logs the click as "2"; for from 2 it
        // opens the work-plan page for push_offer_id without a click log. Both branches then
        // dismiss the dialog and finish the screen.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转公示或者工作计划
                if (from == 1) {
                    IndexProclaimFragmentNew.goDetail(tv_go.getContext(), proclamation_type, push_offer_id);
                    BusinessRequestUtil.addBleOpenDoorPushLog(jsobjectOutExt,
                            jsobjectOutExt.getString("build_id"), "2");
                }
                if (from == 2) {
                    String refererUrl = "/web-cust/mobile/proprietor/workPlan/workPlanDetail.html?work_plan_id=" + push_offer_id;
                    GoUtils.goMain(v.getContext(), refererUrl, 10);
                }

                dialog.dismiss();
                BLEOpenDoorActivity.this.finish();

            }
        };
        iv_img.setOnClickListener(clickListener);
        tv_go.setOnClickListener(clickListener);


        // Same timeout rules as showSQHD: empty means 3 s, "0" means no auto-close, a number means
        // that many seconds, and a bad value keeps 3.
        boolean needTime = true;
        int dialog_timeout_i = 3;//默认3秒
        if (!TextUtils.isEmpty(dialog_timeout)) {

            if ("0".equals(dialog_timeout)) {
                needTime = false;
            } else {

                try {
                    dialog_timeout_i = Integer.parseInt(dialog_timeout);
                } catch (Exception e) {
                }
            }
        }
        if (needTime) {
            new CountDownTimer((dialog_timeout_i) * 1000, 1000) {
                @Override
                public void onTick(long arg0) {
                }

                @Override
                public void onFinish() {
                    dialog.dismiss();
                }
            }.start();
        }


        // Closing without tapping the content leaves the activity open so the user can open
        // another door.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Both helpers are assigned only in the ProtocolHelper branch of initSDKAndStartScan;
     * hasPermission2 and openDoorNew call protocolHelper, so they depend on that branch having
     * run.
     */
    private ProtocolHelper protocolHelper;//主要工具类，封装协议，一键开门的方法功能都依靠它
    private ScanDeviceHelper scanDeviceHelper;//扫描工具，其中startLeScan为扫描门的主方法


    /**
     * 上传开门记录，上传失败时保存到本地
     *
     * @param deviceBean
     * @param openTime
     * @param statusCd
     * @param statusName
     * @param note
     */
    private void addOpenDoorNote(final DeviceBean deviceBean, long openTime, String statusCd, String statusName, String note) {
        // The points update runs before the null check, so it fires even when no door was chosen.
        PointsRequest.updatePoints(17);
        // With no door chosen, nothing is uploaded or saved.
        if (deviceBean == null) {
            return;
        }

        final OpenDoorNoteBean bean = new OpenDoorNoteBean();

        // The uploader takes a JSON array string, so this single record is wrapped in a
        // one-element array.
        JSONArray note_array = new JSONArray();
        // The service id falls back to -1 when no current service is stored, and is sent both in
        // the record and as the upload's service parameter.
        bean.setService_id(String.valueOf(SPUtils.getLongConfig("current_service", -1)));
        bean.setDoor_id(String.valueOf(deviceBean.getDoor_id()));
        bean.setDoor_type(deviceBean.getDoor_type());
        bean.setDoor_type_name(deviceBean.getDoor_type_name());


        bean.setDoor_name(deviceBean.getDoor_name());
        bean.setEquipment_id(deviceBean.getEquipment_id());
        bean.setPhysics_add(deviceBean.getPhysics_add());
        bean.setEquipment_mac(deviceBean.getEquipment_mac());
        bean.setEquipment_type(deviceBean.getEquipment_type());
        bean.setEquipment_type_name(deviceBean.getEquipment_type_name());
        bean.setEquipment_ver(deviceBean.getEquipment_ver());
        bean.setSecret_key(deviceBean.getSecret_key());


        // The open time is formatted by DateUtils from the millisecond timestamp taken when
        // openSuccess or openFailed ran, not when the upload completes.
        bean.setOpen_door_date(DateUtils.getDateTimeFormat(openTime));
        bean.setStatus_cd(statusCd);
        bean.setStatus_name(statusName);
        bean.setRecord_type(1);
        bean.setRecord_type_name("业主端");
        //门禁厂商编码
        bean.setManufacturer_cd(deviceBean.getManufacturer_cd());
        bean.setManufacturer(deviceBean.getManufacturer());
        bean.setNote(note);
        note_array.add(bean);


        // A result_code other than "1000" shows the server error dialog and saves the record
        // locally, as does a network failure. A reply missing result_code or result_msg counts as
        // success, so nothing is saved.
        BLEHttpTool.uploadOpenDoorNote(note_array.toJSONString(),
                String.valueOf(SPUtils.getLongConfig("current_service", -1)), mToken, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject jsobjecOut) {
                        LogUtils.i(TAG + "添加开门记录:onSuccess:" + jsobjecOut.toString());
                        if (jsobjecOut != null && jsobjecOut.containsKey("result_code") && jsobjecOut.containsKey("result_msg")) {
                            String result_code = jsobjecOut.getString("result_code");
                            String result_msg = jsobjecOut.getString("result_msg");
                            if (!result_code.equals("1000")) {
                                HttpTool.serverExceptionDialog(BLEOpenDoorActivity.this, result_msg, jsobjecOut);
                                BLEHttpTool.saveOpenDoorNote(bean);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Response response, String responseString, Headers headers) {
                        super.onResponse(response, responseString, headers);
                        // super runs first so the library's own response handling is kept before
                        // HttpTool inspects the response for server-side errors.
                        HttpTool.serverResponse(BLEOpenDoorActivity.this, response, responseString, headers);

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        LogUtils.e(TAG + "添加开门记录:onFailure:" + errorCode + ":" + msg);

                        BLEHttpTool.saveOpenDoorNote(bean);
                    }
                });


    }


    /**
     * 蓝牙开门信息集合
     *
     * @param bledevice
     * @return
     */
    private DeviceBean hasPermission2(BleDevice bledevice) {

        // Finds the stored door record for one scanned BleDevice, or null when none matches.
        // Entries are tried in order and the first match wins; the match copies the device's
        // version onto the record and attaches the BleDevice, which openDoorNew and the adapter
        // later read.
        JSONObject door_info_by_service = JSONObject.parseObject(SPUtils.getStr("doors_info_by_service", ""));
        if (door_info_by_service == null) {
            return null;
        }
        //获取当前服务的门禁信息
        final JSONArray jsonArray = door_info_by_service.getJSONArray(String.valueOf(SPUtils.getLongConfig("current_service", 1)));

        if (jsonArray == null) {
            return null;
        }
        //获取当前服务小区下的门禁
        DeviceBean deviceBean = null;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsobj = jsonArray.getJSONObject(i);

            deviceBean = JSONObject.parseObject(JSON.toJSONString(jsobj), DeviceBean.class);
            // EE04 devices are matched by ProtocolHelper.compareKeyID between the advertised keyId
            // and the stored equipment_mac, and also take the device's broadcast name as the door
            // name.
            if (("EE04").equals(bledevice.getModel())) {//EE04 需用keyId与equipment_mac比较
                if (protocolHelper.compareKeyID(bledevice.getKeyId(), deviceBean.getEquipment_mac())) {
                    deviceBean.setEquipment_ver(String.valueOf(bledevice.getVersion()));
                    deviceBean.setDoor_name(bledevice.getName());
                    deviceBean.setBleDevice(bledevice);

                    return deviceBean;
                }
            } else if (("EE05").equals(bledevice.getModel()) || ("EE06").equals(bledevice.getModel())) {//EE05、EE06 比较地址Address
                if (bledevice.getAddress().equalsIgnoreCase(deviceBean.getEquipment_mac())) {
                    deviceBean.setEquipment_ver(String.valueOf(bledevice.getVersion()));
                    deviceBean.setBleDevice(bledevice);
                    return deviceBean;
                }
            }
        }
        // Reached when no entry matches or the model is not EE04, EE05 or EE06; filterDevie then
        // drops the device.
        return null;
    }

    /**
     * Maps error codes to a failure toast: 9001 means Bluetooth is off, 9502 too many attempts,
     * 10027 to 10030 too far from the door, 10031 location permission needed, and 10032 location
     * service off. Any other code is shown raw. It is used for both open and scan failures on the
     * ProtocolHelper path.
     */
    public void tipsErrorMS(int errorCode) {
        List<String> list = new ArrayList<>();
        String str = "";
        switch (errorCode) {
            case 9001:
                str = "开门失败:" + "请打开手机蓝牙";
                break;
            case 9502:
                str = "开门失败:" + "操作过于频繁，请稍后重试";
                break;
            case 10027:
            case 10028:
            case 10029:
            case 10030:
                str = "开门失败:" + "离门太远啦，请靠近试试";
                break;

            case 10031:
                str = "开门失败:" + "需要定位权限";
                break;
            case 10032:
                str = "开门失败:" + "请打开手机的位置服务";
                break;
            default:
                str = "开门失败:" + "错误码:" + errorCode;
                break;
        }
        XToast.error(str);
    }


    /**
     * Grid adapter for one pager page of doors. The manufacturer value chooses how names are
     * shown: 1 for records from the LopeAPI path and 2 for records carrying a BleDevice.
     */
    static class DoorsRvAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        List<DeviceBean> data;
        Context cxt;
        /**
         * 1 shows the stored door name only; 2 reads the attached BleDevice, which hasPermission2
         * always sets on the records it returns.
         */
        int manufacturer = 1;

        public DoorsRvAdapter(BLEOpenDoorActivity cxt, List<DeviceBean> data, int manu) {
            this.cxt = cxt;
            this.data = data;
            this.manufacturer = manu;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View inflate = LayoutInflater.from(cxt).inflate(R.layout.adapter_doorsadapter, parent, false);
            // One listener, this adapter, serves every item; the clicked position is read back
            // from the view tag.
            inflate.setOnClickListener(this);

            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder h = (MyHolder) holder;
            // The tag is reset on every bind, so a recycled view reports the position it currently
            // shows rather than the one it was created for.
            h.itemView.setTag(position);
            DeviceBean deviceBean = data.get(position);


            if (manufacturer == 1) {
                h.mDoorName.setText(deviceBean.getDoor_name());
            } else if (manufacturer == 2) {
                // EE04 items show the broadcast name plus a three-line keyId, address and random
                // text; EE05 and EE06 show the stored door name.
                BleDevice bledevice = deviceBean.getBleDevice();
                String model1 = bledevice.getModel();
                if (("EE04").equals(model1)) {
                    h.mDoorName.setText(bledevice.getName());
                    StringBuilder sb = new StringBuilder();
                    String details = sb.append("keyId:").append(bledevice.getKeyId()).append("\n").append("address:").append(bledevice.getAddress())
                            .append("\n").append("random:").append(bledevice.getRandomCast()).append("\n").toString();
                    h.mDoorMsg.setText(details);
                } else if (("EE05").equals(model1) || ("EE06").equals(model1)) {

                    h.mDoorName.setText(deviceBean.getDoor_name());
                }
            }

            // door_type "1", "2" and "3" choose one of three icons; any other or missing type uses
            // the first icon.
            String door_type = deviceBean.getDoor_type();
            if ("1".equals(door_type)) {
                h.mDoorIcon.setImageDrawable(cxt.getResources().getDrawable(R.mipmap.door_group1));
            } else if ("2".equals(door_type)) {
                h.mDoorIcon.setImageDrawable(cxt.getResources().getDrawable(R.mipmap.door_group2));
            } else if ("3".equals(door_type)) {
                h.mDoorIcon.setImageDrawable(cxt.getResources().getDrawable(R.mipmap.door_group3));
            } else {
                h.mDoorIcon.setImageDrawable(cxt.getResources().getDrawable(R.mipmap.door_group1));
            }


        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Clicks are dropped when no listener is set; the tag is always an Integer because
                // onBindViewHolder sets it.
                mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            }
        }

        OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        interface OnItemClickListener {
            public void onItemClick(View view, int index);
        }

        /**
         * Caches the icon, name and detail views so binding avoids repeated lookups.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            ImageView mDoorIcon;
            TextView mDoorName;
            TextView mDoorMsg;

            public MyHolder(View itemView) {
                super(itemView);
                mDoorIcon = itemView.findViewById(R.id.door_icon);
                mDoorName = itemView.findViewById(R.id.door_name);
                mDoorMsg = itemView.findViewById(R.id.door_msg);
            }
        }
    }


    /**
     * 扫描完毕后，处理已被验证有相应门禁权限的门数据
     *
     * @param lockList
     * @return
     */
    private ArrayList<DeviceBean> getHasPermissionDoorsInfo(List<Lock> lockList) {
        // Converts LopeAPI scan results into stored door records the user may open, or an empty
        // list when no door JSON or service entry exists.
        ArrayList<DeviceBean> list = new ArrayList<>();

        //搜索本地保存的服务所有门禁数据
        JSONObject door_info_by_service = JSONObject.parseObject(SPUtils.getStr("doors_info_by_service", ""));
        if (door_info_by_service == null) {
            return list;
        }
        //获取当前服务的门禁信息
        JSONArray jsonArray = door_info_by_service.getJSONArray(String.valueOf(SPUtils.getLongConfig("current_service", 1)));
        if (jsonArray == null) {
            return list;
        }
        //获取当前服务小区下的门禁
        DeviceBean deviceBean = null;
        // The outer loop is over locks, so results follow scan order, and a lock whose MAC matches
        // several stored entries adds each of them. For example, locks [A, B] with entries [B, A]
        // give [A-record, B-record].
        for (Lock lock : lockList) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsobj = jsonArray.getJSONObject(i);
                deviceBean = JSONObject.parseObject(JSON.toJSONString(jsobj), DeviceBean.class);
                if (lock.getMac().equalsIgnoreCase(deviceBean.getEquipment_mac())) {
                    // The lock's firmware version is copied into equipment_ver, which openDoor
                    // later parses as an int for openLock.
                    deviceBean.setEquipment_ver(String.valueOf(lock.getFwVersion()));
                    list.add(deviceBean);
                }
            }
        }
        return list;
    }


    /**
     * 在主要标签添加的容器内添加门元素
     */
    private void addDoorsInfoToUI(List<DeviceBean> list) {
        // Splits the LopeAPI result list into pages of three and installs them in the pager with a
        // dot indicator; an empty list produces zero pages and clears the previous doors.
        LogUtils.d(TAG + ":addDoorsInfo:门数目=" + list.size());


// divid:按每页3个能分多少页
        int divid = (int) Math.ceil((float) list.size() / 3);
// 最后一份有多少数据
        int lastCount = list.size() % 3;

        // Paging math: divid is the ceiling of size/3 and lastCount is size%3. For 7 doors, divid
        // is 3 and lastCount is 1, giving pages [0,3), [3,6) and [6,7); for 6 doors, lastCount is
        // 0, so both pages are full.
        final List<List<DeviceBean>> pages = new ArrayList<List<DeviceBean>>();//数据分割成若干个分页

        // Each page is a subList view of the input list, so pages read the caller's list rather
        // than a copy.
        for (int i = 0; i < divid; i++) {// 按每页三个资源计算总页数
            if (i == divid - 1 && lastCount != 0) {// 最后一页数据,不一定有指定的分页数量

                pages.add(list.subList(i * 3, i * 3 + lastCount));
            } else {
                pages.add(list.subList(i * 3, i * 3 + 3));// 循环截取每页数据
            }
        }
        // One dot per page; tapping a dot jumps the pager to that page.
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        scaleCircleNavigator.setCircleCount(pages.size());
        scaleCircleNavigator.setNormalCircleColor(0x66ff8e26);
        scaleCircleNavigator.setSelectedCircleColor(0xccff8e26);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                vp.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        // Binding keeps the indicator's selected dot in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, vp);

        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final List<DeviceBean> subList = pages.get(position);

                RecyclerView recyclerView = new RecyclerView(container.getContext());

                GridLayoutManager gridLayoutManager;
                // A single page with one or two doors uses that many columns so they fill the
                // width; every other page uses three columns, even a short last page.
                if (subList.size() < 3 && subList.size() > 0 && pages.size() == 1) {
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), subList.size());
                } else {
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                }
                recyclerView.setLayoutManager(gridLayoutManager);

                DoorsRvAdapter doorsAdapter = new DoorsRvAdapter(BLEOpenDoorActivity.this, subList, 1);

                // With exactly one door in total, opening starts as soon as the pager builds the
                // page, without a tap.
                if (subList.size() == 1 && pages.size() == 1) {
                    //只有一个门时直接开门
                    openDoor(0, subList);
                }
                doorsAdapter.setOnItemClickListener(new DoorsRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openDoor(position, subList);
                    }
                });
                recyclerView.setAdapter(doorsAdapter);

                // The RecyclerView itself is the page object, which is why isViewFromObject
                // compares by identity.
                container.addView(recyclerView);//添加视图，并返回该视图对象
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the page view lets the pager rebuild it through instantiateItem when
                // the user swipes back.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }


    /**
     * 在主要标签添加的容器内添加门元素
     */
    private void addDoorsInfoToUINew(List<DeviceBean> list) {
        // Same paging, indicator and single-door auto-open as addDoorsInfoToUI, but for
        // ProtocolHelper results: the adapter shows BleDevice details and each tap goes to
        // openDoorNew.
        LogUtils.d(TAG + ":扫描完成，添加到视图"
                + ":addDoorsInfoToUINew:门数目=" + list.size());


// divid:按每页3个能分多少页
        int divid = (int) Math.ceil((float) list.size() / 3);
// 最后一份有多少数据
        int lastCount = list.size() % 3;

        final List<List<DeviceBean>> pages = new ArrayList<List<DeviceBean>>();//数据分割成若干个分页

        for (int i = 0; i < divid; i++) {// 按每页三个资源计算总页数
            if (i == divid - 1 && lastCount != 0) {// 最后一页数据,不一定有指定的分页数量

                pages.add(list.subList(i * 3, i * 3 + lastCount));
            } else {
                pages.add(list.subList(i * 3, i * 3 + 3));// 循环截取每页数据
            }
        }
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        scaleCircleNavigator.setCircleCount(pages.size());
        scaleCircleNavigator.setNormalCircleColor(0x66ff8e26);
        scaleCircleNavigator.setSelectedCircleColor(0xccff8e26);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                vp.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, vp);

        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final List<DeviceBean> subList = pages.get(position);

                RecyclerView recyclerView = new RecyclerView(container.getContext());

                GridLayoutManager gridLayoutManager;
                if (subList.size() < 3 && subList.size() > 0 && pages.size() == 1) {
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), subList.size());
                } else {
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                }
                recyclerView.setLayoutManager(gridLayoutManager);

                // Adapter mode 2 reads the attached BleDevice for names and, for EE04, the keyId,
                // address and random details.
                DoorsRvAdapter doorsAdapter = new DoorsRvAdapter(BLEOpenDoorActivity.this, subList, 2);

                // A lone matched door opens right away through openDoorNew, which for EE04 still
                // needs the stored authorisation check to pass.
                if (subList.size() == 1 && pages.size() == 1) {
                    //只有一个门时直接开门
                    openDoorNew(0, subList);
                }
                doorsAdapter.setOnItemClickListener(new DoorsRvAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openDoorNew(position, subList);
                    }
                });
                recyclerView.setAdapter(doorsAdapter);

                container.addView(recyclerView);//添加视图，并返回该视图对象
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }


    /**
     * @param position 门在列表中的位置
     * @param subList  门数据集合
     */
    private void openDoor(int position, List<DeviceBean> subList) {
        // Opens a door through LopeAPI. The loading dialog is shown first and is dismissed by the
        // listener's open callbacks, or here if openLock throws.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }


        DeviceBean deviceBean = subList.get(position);
        LogUtils.d(TAG + "开门:position=" + position + ":doorData=" + deviceBean.toString());
        // Stored before the call so the listener's onOpenSuccess or onOpenFailed logs the record
        // against this door.
        mCurrentDoorToOpen = deviceBean;
        try {
            // equipment_ver must be a decimal integer; a value such as "" or "v2" throws
            // NumberFormatException, which the catch turns into an error toast.
            mLopeAPI.openLock(deviceBean.getEquipment_mac(),
                    deviceBean.getSecret_key(),
                    Integer.parseInt(deviceBean.getEquipment_ver()));
        } catch (Exception e) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }


            XToast.error("智锁sdk:openLock():" + e.getMessage());
            LogUtils.e(TAG, TAG + ":openLock错误信息=" + e.getMessage());
        }
    }

    private void openDoorNew(int position, List<DeviceBean> subList) {
        DeviceBean deviceBean = subList.get(position);


        // The BleDevice comes from hasPermission2, which sets it on every record it returns, so it
        // is present for every door on this path.
        BleDevice bleDevice = subList.get(position).getBleDevice();
        mCurrentDoorToOpen = deviceBean;
        int type_saved = -1;
        // EE05 and EE06 map to type 1 and EE04 to type 2; any other model shows a toast and
        // matches no case, so nothing is sent.
        String model = bleDevice.getModel();
        if (("EE05").equals(model) || ("EE06").equals(model)) {
            type_saved = 1;
        } else if (("EE04").equals(model)) {
            type_saved = 2;

        } else {
            XToast.error("未知的设备类型：" + model);
        }


        // Type 1 opens with the door's secret key alone, while type 2 first needs local
        // authorisation plus the broadcast random value.
        switch (type_saved) {
            case 1:
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }

                protocolHelper.openDoor(new ProtocolListener.onOpenDoorListener() {
                    @Override
                    public void onSuccess() {
                        // SDK callbacks are moved to the UI thread before touching the dialog,
                        // toasts or the upload.
                        BLEOpenDoorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                                // The connection is closed after each result, whether success or
                                // failure, before the outcome is recorded.
                                protocolHelper.close();
                                openSuccess(2);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errorCode) {
                        BLEOpenDoorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stored message has the form "开门失败2(code)"; for example, code
                                // 9502 gives "开门失败2(9502)" while the toast shows the friendlier
                                // text from tipsErrorMS.
                                String msg = "开门失败" + "2" + "(" + errorCode + ")";
                                tipsErrorMS(errorCode);
                                mLoadingDialog.dismiss();
                                protocolHelper.close();
                                openFailed(2, msg);
                            }
                        });
                    }

                    @Override
                    public void onInfoCallback(String msg) {
                    }
                }, bleDevice, deviceBean.getSecret_key(), openDoorTimeoutNew);
                break;
            case 2:
                //EE04 需先校验本地保存的门禁授权信息
                long service_id = SPUtils.getLongConfig("current_service", -1);
                // Authorisation JSON maps a service-id string to an object holding openData and
                // doorList; the door is allowed only when openData is non-empty and some doorList
                // keyID equals equipment_mac, ignoring case.
                String certification_info = SPUtils.getStr("doors_certification_info_by_service", "");
                int isT = -1;
                String openData = "";
                if (!TextUtils.isEmpty(certification_info)) {
                    JSONObject service_cer = JSON.parseObject(certification_info);
                    JSONObject current_s = service_cer.getJSONObject("" + service_id);
                    if (current_s != null) {
                        openData = current_s.getString("openData");
                        JSONArray doorlist = current_s.getJSONArray("doorList");
                        if (doorlist != null && !TextUtils.isEmpty(openData) && doorlist.size() != 0) {
                            for (int i = 0; i < doorlist.size(); i++) {
                                JSONObject opendoordata = doorlist.getJSONObject(i);
                                String keyID = opendoordata.getString("keyID");
                                if (deviceBean.getEquipment_mac().equalsIgnoreCase(keyID)) {
                                    isT = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Without a matching keyID the open is refused before any Bluetooth work, and no
                // failure record is uploaded.
                if (isT != 1) {
                    XToast.warning("未授予该门禁权限，请联系物业管理处授权");
                    return;

                }


                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }
                // The broadcast random value, openData and secret key are passed together with the
                // timeout to the EE04 form of openDoor.
                String random = bleDevice.getRandomCast();
                String secret_key = deviceBean.getSecret_key();

                protocolHelper.openDoor(new ProtocolListener.onOpenDoorListener() {
                    @Override
                    public void onSuccess() {
                        BLEOpenDoorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                                protocolHelper.close();
                                openSuccess(2);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int errorCode) {
                        BLEOpenDoorActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "开门失败" + "2" + "(" + errorCode + ")";
                                tipsErrorMS(errorCode);
                                mLoadingDialog.dismiss();
                                protocolHelper.close();
                                openFailed(2, msg);
                            }
                        });
                    }

                    @Override
                    public void onInfoCallback(String msg) {
                    }
                }, bleDevice, openData, random, secret_key, openDoorTimeoutNew);
                break;
            default:

                break;
        }

    }

    /**
     * Plays the door-opened sound once; the player releases itself when playback completes, so no
     * field keeps a reference.
     */
    private void playOpenedVoice() {
        MediaPlayer mp = MediaPlayer.create(this, R.raw.open_door_notice);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    /**
     * Timeout argument passed to both ProtocolHelper.openDoor calls in openDoorNew.
     */
    int openDoorTimeoutNew = 5000;

    /**
     * Slides the door panel up from 209 dp below into place over transitionAnimTime with
     * deceleration; visibility is set right away so the panel is drawn while it moves.
     */
    private void showDoorRl(Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0,
                Utils.dip2px(this, 209),
                0
        );
        animation.setDuration(transitionAnimTime);
        animation.setInterpolator(new DecelerateInterpolator());//设置持续动画播放的插补器
        animation.setAnimationListener(listener);
        doorsLl.startAnimation(animation);
        doorsLl.setVisibility(View.VISIBLE);
    }


    /**
     * Slides the door panel down by 209 dp, the reverse of showDoorRl, and marks it GONE as the
     * animation starts.
     */
    private void hideDoorRl() {
        TranslateAnimation animation = new TranslateAnimation(
                0.0f,
                0,
                0,
                Utils.dip2px(this, 209)
        );
        animation.setDuration(transitionAnimTime);
        animation.setInterpolator(new DecelerateInterpolator());//设置持续动画播放的插补器
        doorsLl.startAnimation(animation);
        doorsLl.setVisibility(View.GONE);
    }

    /**
     * Null-safe dismiss used by the LopeAPI listener callbacks, which can run before any dialog
     * was shown.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 收到扫描结果后的动画：扫描区域上移并缩小
     */
    private void receiveAnimator(ArrayList<View> views, AnimatorListenerAdapter endListener) {

        // Plays the move-up and shrink animators for all given views together; the caller's end
        // listener sets receiveScanResultAnimatorEnd when they finish.
        AnimatorSet receiveAnimSet = new AnimatorSet();
        Collection<Animator> receiveScanResultAnimator = getReceiveScanResultAnimator(views, transitionAnimTime);

        receiveAnimSet.setupEndValues();
        receiveAnimSet.playTogether(receiveScanResultAnimator);
        receiveAnimSet.setInterpolator(new DecelerateInterpolator());
        receiveAnimSet.addListener(endListener);

        receiveAnimSet.start();
    }

    /**
     * 重新扫描的动画：将收到扫描结果的动画倒放
     */
    private void reScanAnimator(ArrayList<View> views, AnimatorListenerAdapter endListener) {
        // Plays the reverse animators together; beginScan1 and beginScanNew1 start the next scan
        // in the end listener, after the views are back in place.
        AnimatorSet receiveAnimSet = new AnimatorSet();
        Collection<Animator> receiveScanResultAnimator = getReScanResultAnimator(views, transitionAnimTime);

        receiveAnimSet.setupEndValues();
        receiveAnimSet.playTogether(receiveScanResultAnimator);
        receiveAnimSet.setInterpolator(new DecelerateInterpolator());
        receiveAnimSet.addListener(endListener);

        receiveAnimSet.start();
    }


    /**
     * 收到扫描结果时的位移与缩放动画
     *
     * @param views
     * @param dbResetingTime
     * @return
     */
    private Collection<Animator> getReceiveScanResultAnimator(ArrayList<View> views, long dbResetingTime) {
        // Each view gets three animators of equal length: translationY from 0 to
        // -transitionAnimPosition, and scaleX and scaleY from 1.0 to 0.7. With the defaults, the
        // view rises 200 px and shrinks to 70% over 400 ms.
        Collection<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator;

        for (View v : views) {
            //transitionAnimPosition为移动距离 px
            animator = ObjectAnimator.ofFloat(v, "TranslationY", new float[]{0.0F, -transitionAnimPosition});
            animator.setDuration(dbResetingTime);

            ObjectAnimator animatorx = ObjectAnimator.ofFloat(v, "ScaleX", new float[]{1.0f, 0.7F});
            animatorx.setDuration(dbResetingTime);

            ObjectAnimator animatory = ObjectAnimator.ofFloat(v, "ScaleY", new float[]{1.0f, 0.7F});
            animatory.setDuration(dbResetingTime);

            animatorList.add(animator);
            animatorList.add(animatorx);
            animatorList.add(animatory);
        }
        return animatorList;
    }

    /**
     * 相当于将getReceiveScanResultAnimator得来的效果倒过来
     *
     * @param views
     * @param dbResetingTime
     * @return
     */
    private Collection<Animator> getReScanResultAnimator(ArrayList<View> views, long dbResetingTime) {
        Collection<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator;

        for (View v : views) {
            // Starts at -200 px and scale 0.7, the end state of getReceiveScanResultAnimator with
            // the default transitionAnimPosition, and returns the view to 0 and full size.
            animator = ObjectAnimator.ofFloat(v, "TranslationY", new float[]{-200.0F, 0});
            animator.setDuration(dbResetingTime);


            ObjectAnimator animatorx = ObjectAnimator.ofFloat(v, "ScaleX", new float[]{0.7F, 1.0f});
            animatorx.setDuration(dbResetingTime);

            ObjectAnimator animatory = ObjectAnimator.ofFloat(v, "ScaleY", new float[]{0.7F, 1.0f});
            animatory.setDuration(dbResetingTime);

            animatorList.add(animator);
            animatorList.add(animatorx);
            animatorList.add(animatory);

        }
        return animatorList;
    }


    /**
     * 检查蓝牙是否开启，已开启则初始化并扫描
     */
    private void openBlT() {
        // Drops the call while a scan is already running; every failure branch below clears the
        // flag so the rescan button works again.
        if (isScaning) {
            return;
        }
        isScaning = true;
        /*
         * 判断蓝牙是否开
         *  */
        mMBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the phone has no Bluetooth at all.
        if (mMBluetoothAdapter != null) {
            //有的话判断是否开启了
            if (!mMBluetoothAdapter.isEnabled()) {
                //如果没有开启弹出蓝牙的开启
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Scanning continues in onActivityResult once the user answers the system prompt;
                // isScaning stays true meanwhile so repeated taps are ignored.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                LogUtils.d("蓝牙已经开启");
                try {
                    // Any exception from SDK setup is logged and clears isScaning instead of
                    // crashing the screen.
                    initSDKAndStartScan();
                } catch (Exception e) {
                    LogUtils.e(TAG, TAG + ":initSDK1错误信息=" + e.getMessage());
                    isScaning = false;
                }
            }
        } else {
            //手机不支持蓝牙功能
            Toast.makeText(BLEOpenDoorActivity.this, "该设备不支持蓝牙", Toast.LENGTH_SHORT)
                    .show();
            LogUtils.d("Device does not support Bluetooth");
            isScaning = false;
        }

    }


    /**
     * 初始化蓝牙SDK，并开启扫描
     */
    private void initSDKAndStartScan() {
        // The manufacturer code picks the SDK: MANUFACTURER_MS selects ProtocolHelper scanning,
        // while MANUFACTURER_ZS, an unknown code or "-1" (no doors stored) all select LopeAPI.
        String manufacturer = whichManufacturer();
        final int type_saved;
        if (ConfigCons.MANUFACTURER_MS.equals(manufacturer)) {

            type_saved = 1;
        } else if (ConfigCons.MANUFACTURER_ZS.equals(manufacturer)) {
            type_saved = 0;

        } else {
            LogUtils.d("未知的蓝牙设备厂商");
            type_saved = 0;
        }

        switch (type_saved) {
            case 1:
                // ProtocolHelper comes from getInstance, and both helpers are set before
                // beginScanNew1 so that hasPermission2 and openDoorNew can use them.
                scanDeviceHelper = new ScanDeviceHelper(this);
                protocolHelper = ProtocolHelper.getInstance(this);
                String sDKVersion = protocolHelper.getSDKVersion();
                LogUtils.i(TAG, "迈斯蓝牙开门SDK版本:" + sDKVersion);
                beginScanNew1();
                break;
            case 0:
                // The listener installed here receives every LopeAPI connection, open and scan
                // callback, and it replaces any listener set on an earlier scan.
                mLopeAPI = LopeAPI.get();
                mLopeAPI.setListener(new BaseILopeStateListener() {
                    @Override
                    public void onConnected() {
                        dismissLoadingDialog();
                        LogUtils.d(TAG + "onConnected:已连接");
                    }

                    @Override
                    public void onOpenSuccess() {
                        dismissLoadingDialog();
                        LogUtils.d(TAG + "onOpenSuccess:门已开启");
                        openSuccess(1);
                    }

                    @Override
                    public void onOpenFailed(int errorCode) {
                        dismissLoadingDialog();
                        String msg = "无";
                        if (errorCode == 1) {
                            msg = "失败";
                            XToast.error(msg);
                            LogUtils.d(TAG + ":onOpenFailed:" + errorCode + "失败");
                        }
                        if (errorCode == 2) {
                            msg = "密钥错误";
                            XToast.error(msg);
                            LogUtils.d(TAG + ":onOpenFailed:" + errorCode + "密钥错误");
                        }
                        if (errorCode == 3) {
                            msg = "无授权";
                            XToast.error(msg);
                            LogUtils.d(TAG + ":onOpenFailed:" + errorCode + "无授权");
                        }
                        if (errorCode == 4) {
                            msg = "获取门禁信息失败";
                            XToast.error(msg);
                            LogUtils.d(TAG + ":onOpenFailed:" + errorCode + "获取门禁信息失败");
                        }
                        if (errorCode == 5) {
                            msg = "超时";
                            XToast.error(msg);
                            LogUtils.d(TAG + ":onOpenFailed:" + errorCode + "超时");
                        }
                        openFailed(1, msg);
                    }

                    @Override
                    public void onDisconnected() {
                        dismissLoadingDialog();

                        LogUtils.d(TAG + "onDisconnected:已断开连接");
                    }

                    @Override
                    public void onScanDetectedTogether(List<Lock> lockList) {
                        LogUtils.d(TAG + ":onScanDetectedTogether:蓝牙扫描结果:" + lockList.size());
                        mScanview.endScan();
                        isScaning = false;
                        ArrayList<DeviceBean> list = getHasPermissionDoorsInfo(lockList);

                        addDoorsInfoToUI(list);
                        if (list.size() > 0) {
                            scanFinishAndshowDoorsUI();
                        } else {
                            XToast.normal("附近没有你可以开启的门");
                        }
                    }

                    @Override
                    public void onScanFail(int errorCode) {
                        mScanview.endScan();
                        isScaning = false;
                        if (errorCode == 1) {
                            XToast.normal("扫描失败");
                            LogUtils.d(TAG + ":onScanFail:" + errorCode + "扫描失败");
                        }
                        if (errorCode == 2) {
                            XToast.normal("蓝牙未开启");
                            LogUtils.d(TAG + ":onScanFail:" + errorCode + "蓝牙未开启");
                        }
                        if (errorCode == 3) {
                            XToast.normal("附近未发现门设备");
                            LogUtils.d(TAG + ":onScanFail:" + errorCode + "附近未发现门设备（超时）");
                        }

                    }
                });

                //SDK初始化成功（状态为1）才开始扫描
                if (SPUtils.getIntConfig("ikey_sdk_init_status", 2) == 1) {


                    beginScan1();
                } else {
                    XToast.error("初始化异常，请重启app尝试");
                    isScaning = false;
                }
                break;
            default:

                break;
        }

    }


    private void beginScanNew1() {
        // When results are showing, the reverse animation runs first and hides the door panel as
        // it starts; the next scan begins only when the animation ends, so old doors are off
        // screen before new ones arrive.
        if (receiveScanResultAnimatorEnd) {
            ArrayList<View> views = new ArrayList<>();
            views.add(mScanRl);
            reScanAnimator(views, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    receiveScanResultAnimatorEnd = false;
                    beginScanNew2();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    hideDoorRl();
                }
            });
        } else {
            beginScanNew2();
        }


    }

    private void beginScan1() {
        // Same rescan sequencing as beginScanNew1, but it continues into the LopeAPI scan in
        // beginScan2.
        if (receiveScanResultAnimatorEnd) {
            ArrayList<View> views = new ArrayList<>();
            views.add(mScanRl);
            reScanAnimator(views, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    receiveScanResultAnimatorEnd = false;
                    beginScan2();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    hideDoorRl();
                }
            });
        } else {
            beginScan2();
        }


    }

    private void beginScan2() {


        // The listener keeps the scanning label visible only while the radar animation runs.
        mScanview.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaningTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                scaningTv.setVisibility(View.VISIBLE);
            }
        });
        mScanview.beginScan();

        try {
            // Results arrive through the listener set in initSDKAndStartScan; if the call throws,
            // the radar stops and isScaning clears so the user can retry.
            mLopeAPI.startScan((int) onceScanTime, false);

        } catch (Exception e) {
            LogUtils.e(TAG, TAG + ":startScan错误信息=" + e.getMessage());
            mScanview.endScan();
            isScaning = false;
        }


    }


    //扫描结果动画是否已播放完毕
    boolean receiveScanResultAnimatorEnd = false;

    private void beginScanNew2() {
        // The radar listener toggles the scanning label as in beginScan2.
        mScanview.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaningTv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                scaningTv.setVisibility(View.VISIBLE);
            }
        });
        mScanview.beginScan();

        // Both lists are replaced before each scan, so results never mix with an earlier scan's
        // devices or matched doors.
        deviceBeans = new ArrayList<>();
        bleDevices = new ArrayList<>();
        // onScanDevice may report the same device more than once; duplicates are removed only in
        // filterDevie after onScanFinish.
        scanDeviceHelper.startLeScan(new BaseScanHelper.OnBluetoothScanCallback() {
            @Override
            public void onScanDevice(BleDevice device) {
                //扫描结果回调(一条条回调)
                addDevice(device);

            }


            @Override
            public void onScanFinish() {
                //扫描超时后会回调此处，可以对当前已获取的结果进行统计
                LogUtils.d(TAG, "ble new sdk:onScanFinish");
                // When the scan times out, the radar stops, the flag clears, devices are
                // deduplicated and matched, and the pager is rebuilt; the panel appears only if a
                // permitted door was found.
                mScanview.endScan();
                isScaning = false;
                filterDevie();
                addDoorsInfoToUINew(deviceBeans);
                if (deviceBeans.size() > 0) {
                    scanFinishAndshowDoorsUI();
                } else {
                    XToast.normal("附近没有你可以开启的门");
                }


            }

            @Override
            public void onScanFailed(int errorCode) {
                //扫描中发生错误，errorCode（错误码）
                String Msg = "扫描失败2" + "(" + errorCode + ")";
                tipsErrorMS(errorCode);
                LogUtils.d(TAG, Msg);
                mScanview.endScan();
                isScaning = false;
            }
        }, onceScanTimeNew);

    }


    /**
     * Deduplicates scanned devices by address, ignoring case, and keeps the most recent report of
     * each. Reversing first puts later reports ahead, and later duplicates are removed. For
     * example, scans A1, B, A2 reverse to A2, B, A1; then A1 is removed, leaving A2 and B.
     */
    private void filterDevie() {
//去除重复的扫描结果
        Collections.reverse(bleDevices);


        for (int i = 0; i < bleDevices.size() - 1; i++) {
            for (int j = i + 1; j < bleDevices.size(); j++) {
                BleDevice allDeviceInfo1 = bleDevices.get(i);
                BleDevice allDeviceInfo2 = bleDevices.get(j);
                if (allDeviceInfo1.getAddress().equalsIgnoreCase(allDeviceInfo2.getAddress())) {//地址相同
                    bleDevices.remove(j);//删除掉第二个
                    // Stepping j back after removal re-checks the element that shifted into index
                    // j, so two adjacent duplicates are both removed.
                    j--;
                }
            }

        }


        // Each unique device is matched against stored doors; unmatched devices are dropped, so
        // deviceBeans holds only doors the user may open.
        for (int i = 0; i < bleDevices.size(); i++) {
            BleDevice bleDevice = bleDevices.get(i);
            DeviceBean deviceBean = hasPermission2(bleDevice);
            if (deviceBean != null) {
                deviceBeans.add(deviceBean);
            }

        }

    }

    /**
     * Raw scan results for the current ProtocolHelper scan, reset in beginScanNew2 and filled by
     * addDevice.
     */
    private ArrayList<BleDevice> bleDevices;


    private void scanFinishAndshowDoorsUI() {
        ArrayList<View> views = new ArrayList<>();
        views.add(mScanRl);
        // The door panel slides in as the scan area starts moving up, and the end flag is set only
        // once both are in place, so a rescan before then skips the reverse animation.
        receiveAnimator(views, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showDoorRl(null);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                receiveScanResultAnimatorEnd = true;

            }
        });
    }


    /**
     * Filled by filterDevie at scan end and handed to addDoorsInfoToUINew; the pager pages are
     * sublists of this list.
     */
    private ArrayList<DeviceBean> deviceBeans;//扫描到且有权限的门

    /**
     * Only collects and logs results during the scan; deduplication and permission checks wait
     * until onScanFinish.
     */
    private void addDevice(BleDevice device) {
        LogUtils.d(TAG, "ble new sdk:onScanDevice" + " ==>" + device.toString());
        bleDevices.add(device);
    }


    /**
     * 申请定位权限，通过后检查蓝牙
     */
    private void checkIsBleOpen() {
        //运行时权限 android 6.0 以上
        XPermission.requestPermissions(this, 101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new XPermission.OnPermissionListener() {
                    // Granting both location permissions continues to openBlT; the answer arrives
                    // through onRequestPermissionsResult, which forwards it to XPermission.
                    @Override
                    public void onPermissionGranted() {
                        openBlT();

                    }

                    @Override
                    public void onPermissionDenied() {
                        // On denial no scan starts and isScaning is unchanged; XPermission shows
                        // its own tips dialog.
                        XPermission.showTipsDialog(BLEOpenDoorActivity.this);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // XPermission must see the result for the granted or denied callbacks in checkIsBleOpen to
        // run.
        XPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Accepting the Bluetooth prompt continues straight into SDK setup with isScaning still
        // set from openBlT; declining clears the flag so the rescan button can try again.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                LogUtils.d("打开蓝牙成功");
                try {
                    initSDKAndStartScan();
                } catch (Exception e) {
                    LogUtils.e(TAG, TAG + ":initSDK2错误信息=" + e.getMessage());
                }

            } else if (resultCode == RESULT_CANCELED) {
                LogUtils.d("打开蓝牙失败");

                Toast.makeText(BLEOpenDoorActivity.this, "未打开蓝牙，请手动开启",
                        Toast.LENGTH_SHORT).show();
                isScaning = false;

            }

        }
        // After returning from location settings the GPS provider is checked again; if it is on,
        // the same permission or Bluetooth path as onCreate continues, and otherwise only a toast
        // appears.
        if (requestCode == REQUEST_GPS) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (ok) {
                LogUtils.d("打开定位成功");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkIsBleOpen();
                } else {
                    //Android版本号<6
                    openBlT();

                }
            } else {
                LogUtils.d("打开定位失败");

                Toast.makeText(BLEOpenDoorActivity.this, "未打开定位开关，请手动开启",
                        Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across onResume and onPause so the session
        // time covers only the visible screen.
        MobclickAgent.onResume(this);
        LogUtils.d(TAG + ":onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtils.d("onPause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("onStop");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setDoor(DeviceBean lockDevice) {
    }
}
