/*
 * Shows the community tab as four sections: public questions and answers, community activities,
 * neighbour sharing and second-hand listings. Each section is filled by its own POST request, and
 * that request's success path removes the section's previous child fragment by tag and adds a
 * fresh one to its container. loadData starts all four requests together. It runs when the view is
 * created, on pull-to-refresh, on a login-status event, and when tab 2 is selected with a
 * different service id. The token and mServiceId fields feed the requests, and three response
 * flags plus a main-thread Handler decide when the refresh spinner stops.
 */
package com.pritatra.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.pritatra.App;
import com.pritatra.Fragment.community.CommunityGKWDFragment;
import com.pritatra.HttpInteface.CacheHelper;
import com.pritatra.HttpInteface.HttpTool;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;
import com.pritatra.bean.user.Cust;
import com.pritatra.event.Tab3Event;
import com.pritatra.net.business.NetUrl;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;
import com.pritatra.view.CompatScrollView;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区
 */
public class CommunityFragment extends Fragment implements MainTabChangeListener {


    /**
     * Sent as service_id by every request and passed on to the sharing section; onMainTabChange
     * compares the cached value against it to decide whether a reload is needed.
     */
    private String mServiceId;
    /**
     * Snapshot of the login token, read in onCreate and again on each login-status event; the
     * questions request reads CacheHelper.getToken() directly instead of this field.
     */
    private String token;
    private String logTag = CommunityFragment.class.getSimpleName();

    /**
     * 社区活动模块Fragment
     */
    private IndexSQHDFragmentVPNew mSQHDFragment;

    /**
     * 邻里分享fragment
     */
    private IndexLLQFragmentNew llfxFragment;

    /**
     * 二手闲置Fragment
     */
    private ESXZFragment esxzFragment;


    @BindView(R.id.rv_community_title_bar)
    RelativeLayout rvCommunityTitleBar;
    @BindView(R.id.csv_community)
    CompatScrollView csvCommunity;
    @BindView(R.id.shsrl_community)
    SHSwipeRefreshLayout shsrlCommunity;

    //获取各模块数据是否完成
    private boolean isGetSQHDResponsed = false;
    /**
     * Set when the questions response arrives but not read by the refresh check, so that request
     * never holds back the end of a refresh.
     */
    private boolean isGetGKWDResponsed = false;
    private boolean isGetLLFXResponsed = false;
    private boolean isGetEXSZResponsed = false;
    /**
     * Created in onCreate on the main looper; it receives the what=1 messages posted by sendMsg.
     */
    Handler handler;

    private ACache aCache = ACache.get(App.getApp().getApplicationContext());


    /**
     * 订阅粘性事件
     */

    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Tab3Event event) {
        // Because the subscription is sticky, registering in onCreateView delivers the latest
        // stored Tab3Event at once. With a login-status event stored, the data loads in this
        // handler and again right after registration.
        if (event.getEvent() == Tab3Event.Event.UPDATE_LOGIN_STATUS) {
            token = CacheHelper.getToken();
            mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
            loadData();
        }
    }


    /**
     * 获取实例
     */
    public static CommunityFragment newInstance(Bundle arguments) {

        LogUtils.d("CommunityFragment:newInstance");

        CommunityFragment communityFragment = new CommunityFragment();
        communityFragment.setArguments(arguments);
        return communityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 社区活动、邻里分享、二手闲置都返回后结束下拉刷新
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // 1 is the only code sendMsg posts. The spinner stops only after the last of the
                // three flags turns true. For example, with sharing and second-hand done and
                // activities pending, it keeps spinning until the activities request answers or
                // fails.
                if (msg.what==1){
                    if (isGetEXSZResponsed&&isGetLLFXResponsed&&isGetSQHDResponsed){
                        shsrlCommunity.finishRefresh();
                    }
                }
            }
        };

        LogUtils.d("CommunityFragment:onCreate");
        // Registers for tab changes so that onMainTabChange can reload when the selected service
        // changes.
        IndexActivityNew.addMainTabChangeListener(this);
        token = CacheHelper.getToken();
        mServiceId = CacheHelper.getCurSerIdIgnoreLogin();
        LogUtils.d("CommunityFragment:setService:" + mServiceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("CommunityFragment:onCreateView");
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so each recreated view subscribes
        // exactly once.
        EventBus.getDefault().register(this);
        initView();
        loadData();

        return view;
    }

    /**
     * The four requests run side by side and may answer in any order; each section has its own
     * container and tag, so arrival order does not change the layout.
     */
    private void loadData() {
        getLLFX();
        getSQHD();
        getGKWD();
        getESXZ();
    }

    /**
     * 获取公开问答列表
     */
    private void getGKWD() {

        // Cleared before the request so that a stale true from an earlier load cannot carry over.
        isGetGKWDResponsed = false;
        Cust currCust = CacheHelper.getCurrCust();
        RequestParams params = new RequestParams();
        //公开问答
        params.addFormDataPart("type", "0");
        // First page only: offset 0, ten entries.
        params.addFormDataPart("startNum", 0);
        params.addFormDataPart("pageSize", 10);
        params.addFormDataPart("service_id", mServiceId);
        // An empty create_user is sent when no customer is cached.
        params.addFormDataPart("create_user", currCust == null ? "" : currCust.getCust_id());
        params.addFormDataPart("token", CacheHelper.getToken());
        params.applicationJson();

        // Uses NetUrl.HOST_URL, while the other three requests build their URL from
        // App.getApp().hostUrl.
        HttpRequest.post(NetUrl.HOST_URL + "/web-cust/mobile/cust/qryQuestionAnswerList", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject object) {

                String string = object.toJSONString();
                LogUtils.d("gkwd", "社区-公开问答:onsuccess===>" + object.toJSONString());
                //初始化公开问答模块
                initGKWD(object);
            }

            @Override
            public void onResponse(Response response, String bodyString, Headers headers) {
                LogUtils.d("gkwd", "社区-公开问答:onResponse===>" + bodyString);

                // Unlike the other sections, no sendMsg follows, so this response never triggers
                // the refresh check.
                isGetGKWDResponsed = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the flag stays false and the previously shown questions fragment is
                // left in place.
                LogUtils.e("gkwd", "社区-公开问答:onFailure===>" + errorCode + ":" + errorMessage);
            }
        });
    }

    private void getSQHD() {
        // Reset so that the handler waits for this request again on every load.
        isGetSQHDResponsed = false;

        RequestParams params = new RequestParams();
            /*小区活动*/
        params.addFormDataPart("model_flag", "1");//1:社区活动
        params.addFormDataPart("startNum", 0);
        params.addFormDataPart("pageSize", 5);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("token", token);
        params.applicationJson();

        HttpRequest.post(App.getApp().hostUrl + "/web-odm/mobile/communityActivityList",
                params, new BaseHttpRequestCallback() {

                    @Override
                    protected void onSuccess(Headers headers, Object response) {
                        LogUtils.d(logTag, ":社区活动数据返回:onSuccess");
                        // The success payload is treated as a JSONObject; the sharing and
                        // second-hand callbacks test the type with instanceof first.
                        JSONObject object = (JSONObject) response;
                        String string = object.toJSONString();
                        if (object == null) {
                            LogUtils.d(logTag, "社区活动数据返回为null");
                            return;
                        }
                        final JSONObject data = object.getJSONObject("data");
                        // The old activities fragment is removed before the data is inspected.
                        // When the server returns no activities, the section ends up empty instead
                        // of showing stale entries.
                        removeFragmentByTag(IndexSQHDFragmentVPNew.class.getSimpleName());
                        if (data != null) {
                            //有可显示的小区活动时才初始化该模块
                            JSONArray community_activity = data.getJSONArray("community_activity");
                            if (community_activity != null && community_activity.size() > 0) {
                                initSQHD(object.getJSONObject("data"));
                            }
                        }
                    }

                    @Override
                    public void onResponse(Response httpResponse, String bodyString, Headers headers) {
                        // Both onResponse and onFailure mark the request done and post the check,
                        // so a refresh ends whether the call succeeded or not.
                        isGetSQHDResponsed = true;
                        sendMsg();

                        LogUtils.d(logTag, "社区活动数据返回:onResponse:response=" + bodyString);

                        HttpTool.serverResponse(getActivity(), httpResponse, bodyString, headers);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        isGetSQHDResponsed = true;
                        sendMsg();
                        LogUtils.d(logTag, "社区活动数据返回:onFailure");
                    }
                });

    }

    private void getLLFX() {

        // Reset for the same refresh bookkeeping as the activities request.
        isGetLLFXResponsed = false;

        RequestParams params = new RequestParams();


        /*邻里分享*/

        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("startNum", 0);
        // The home page shows at most three sharing entries.
        params.addFormDataPart("pageSize", 3);
        params.addFormDataPart("reqType", "queryNeighborhoodSocial");//queryNeighborhoodSocial:小区社交搜索请求
        params.addFormDataPart("socialityShare_type", "1");
        params.addFormDataPart("home_page", "11");//首页查询规则
        params.applicationJson();

        StringBuilder url = new StringBuilder(App.getApp().hostUrl).append("/web-cust/mobile/cust/neighborhoodSocial");

        LogUtils.d(logTag, "请求参数:" + params.toString());

        HttpRequest.post(url.toString(), params, new BaseHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, Object response) {
                LogUtils.d(logTag, "社区:加载邻里分享:onSuccess");
                if (response instanceof JSONObject) {
                    JSONObject result = (JSONObject) response;
                    String string = result.toJSONString();
                    // Removed before the result code is checked, so even an error result replaces
                    // the previous section.
                    removeFragmentByTag(IndexLLQFragmentNew.class.getSimpleName());


                    if (result != null && result.containsKey("result_code") && result.containsKey("result_msg")) {

                        String code = result.getString("result_code");
                        String msg = result.getString("result_msg");

                        // Any code other than "1000" shows the server's message in a dialog, but
                        // initLLFX still runs with the full result.
                        if (!code.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), msg, result);
                        }
                    }
                    //初始化llfxFragment
                    initLLFX(result);
                }
            }

            @Override
            public void onResponse(Response httpResponse, String bodyString, Headers headers) {
                isGetLLFXResponsed = true;
                sendMsg();

                LogUtils.d(logTag, "社区:加载邻里分享:onResponse");
                HttpTool.serverResponse(getActivity(), httpResponse, bodyString, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isGetLLFXResponsed = true;
                sendMsg();
                LogUtils.d(logTag, "社区:加载邻里分享:onFailure");
            }

        });

    }

    private void getESXZ() {
        // Reset so that the refresh check waits for this request.
        isGetEXSZResponsed = false;

        RequestParams params = new RequestParams();


         /*二手闲置*/

        params.addFormDataPart("token", token);
        params.addFormDataPart("service_id", mServiceId);
        params.addFormDataPart("startNum", 0);
        // The second-hand section asks for up to eight entries of secondHand_type 5.
        params.addFormDataPart("pageSize", 8);
        params.addFormDataPart("reqType", "queryNeighborhoodSocial");//queryNeighborhoodSocial:小区社交搜索请求
        params.addFormDataPart("secondHand_type", "5");//5:二手买
        params.addFormDataPart("home_page", "11");//首页查询规则
        params.applicationJson();

        StringBuilder url = new StringBuilder(App.getApp().hostUrl).append("/web-cust/mobile/cust/neighborhoodSocial");

        LogUtils.d(logTag, "列表请求参数:" + params.toString());

        HttpRequest.post(url.toString(), params, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object response) {

                LogUtils.d(logTag, "社区:二手闲置数据加载:onSuccess");

                if (response instanceof JSONObject) {

                    JSONObject jsonObject = (JSONObject) response;
                    String string = jsonObject.toJSONString();

                    removeFragmentByTag(ESXZFragment.class.getSimpleName());


                    //公共提示框
                    if (jsonObject != null && jsonObject.containsKey("result_code") && jsonObject.containsKey("result_msg")) {

                        String code = jsonObject.getString("result_code");
                        String msg = jsonObject.getString("result_msg");

                        if (!code.equals("1000")) {
                            HttpTool.serverExceptionDialog(getActivity(), msg, jsonObject);
                        }
                    }

                    // The list is read from result.data.dataList with a null check at each level.
                    // A missing level gives a null array, which initESXZ shows as the empty view.
                    JSONObject result = jsonObject == null ? null : jsonObject.getJSONObject("result");
                    JSONObject data = result == null ? null : result.getJSONObject("data");
                    JSONArray jsonArray = data == null ? null : data.getJSONArray("dataList");
                    //获取二手数据
                    initESXZ(jsonArray);
                }
            }

            @Override
            public void onResponse(Response httpResponse, String bodyString, Headers headers) {
                // Only this callback calls the base onResponse before its own handling.
                super.onResponse(httpResponse, bodyString, headers);
                isGetEXSZResponsed = true;
                sendMsg();

                LogUtils.d(logTag, "社区:二手闲置数据加载:onResponse");
                HttpTool.serverResponse(getActivity(), httpResponse, bodyString, headers);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                isGetEXSZResponsed = true;
                sendMsg();
                LogUtils.d(logTag, "社区:二手闲置数据加载:onFailure");
            }

        });
    }

    /**
     * Posts to the main-looper handler so that the flag check and finishRefresh run on the main
     * thread, whichever thread the callback ran on.
     */
    private void sendMsg() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    /**
     * 初始化公开问答
     */
    private void initGKWD(JSONObject object) {

        // The child fragment manager needs this fragment to be attached; a response that arrives
        // after detach is dropped.
        if (!isAdded()) {
            return;
        }

        // Questions remove their old fragment here, while the other three sections remove theirs
        // in the request callback.
        removeFragmentByTag(CommunityGKWDFragment.class.getSimpleName());

        // The whole response is handed over as a JSON string, with an empty second argument.
        CommunityGKWDFragment gkwdFragment = CommunityGKWDFragment.newInstance(object.toJSONString(), "");
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_gkwd, gkwdFragment, CommunityGKWDFragment.class.getSimpleName());
        // commitAllowingStateLoss lets a response that arrives after onSaveInstanceState commit
        // without an IllegalStateException. The added fragment may then be missing after a state
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化社区活动
     */
    private void initSQHD(JSONObject object) {
        LogUtils.d(logTag + ":initSQHD:开始初始化社交活动模块...");

        // Repeats the caller's check, so a null object or an empty community_activity array adds
        // nothing.
        if (object == null || object.getJSONArray("community_activity") == null || object.getJSONArray("community_activity").size() == 0)
            return;

        // The fragment is built before the isAdded check, so it is assigned even when it is never
        // added.
        mSQHDFragment = IndexSQHDFragmentVPNew.newInstance(JSONObject.toJSONString(object), "inCommunity");

        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_rmhd, mSQHDFragment, IndexSQHDFragmentVPNew.class.getSimpleName());
        transaction.commitAllowingStateLoss();


        LogUtils.d(logTag + ":initSQHD:初始化社交活动模块结束");
    }


    /**
     * 初始化邻里分享列表显示
     */
    private void initLLFX(JSONObject result) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        llfxFragment = new IndexLLQFragmentNew();
        Bundle bundle = new Bundle();
        // The sharing fragment receives isFrom 2 as a long, plus the service id, the token and the
        // whole response serialized back to JSON.
        bundle.putLong("isFrom", 2);
        bundle.putString("service_id", mServiceId);
        bundle.putString("token", token);
        bundle.putString("socialityResult", JSONObject.toJSONString(result));
        llfxFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_llfx, llfxFragment, IndexLLQFragmentNew.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化二手闲置列表
     */
    private void initESXZ(JSONArray jsonArray) {
        // The flag is passed as the string "true" or "false"; a null or zero-length array gives
        // "true".
        String isEmpty = "false"; //是否为空，true:显示空界面，false:不显示空界面
        //数据为空时显示空界面
        if (jsonArray == null || jsonArray.size() == 0) {
            isEmpty = "true";
        }

        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        esxzFragment = new ESXZFragment();
        Bundle bundle = new Bundle();
        // The array is serialized even when it is null or empty, so the child always receives both
        // keys.
        bundle.putString("data", JSONObject.toJSONString(jsonArray));
        bundle.putString("isEmpty", isEmpty);
        esxzFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_esxz, esxzFragment, ESXZFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();

    }

    private void initView() {
        // Load-more is turned off, leaving only pull-down refresh active.
        shsrlCommunity.setLoadmoreEnable(false);
        shsrlCommunity.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads all four sections; the handler ends the spinner once activities, sharing
                // and second-hand have answered.
                loadData();
            }

            @Override
            public void onLoading() {

                // Waits 3000 ms on a background thread, then ends the load-more animation on the
                // UI thread.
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
                                shsrlCommunity.finishLoadmore();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {
                // Pull states 1, 2 and 3 map to "pull", "release" and "refreshing" labels; any
                // other state leaves the text unchanged.
                switch (state) {
                    case 1:
                        shsrlCommunity.setRefreshViewText("下拉刷新");
                        break;
                    case 2:
                        shsrlCommunity.setRefreshViewText("松开刷新");
                        break;
                    case 3:
                        shsrlCommunity.setRefreshViewText("正在刷新...");
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {
                // Same state numbering for the load-more footer labels.
                switch (state) {
                    case 1:
                        shsrlCommunity.setLoaderViewText("上拉加载更多");
                        break;
                    case 2:
                        shsrlCommunity.setLoaderViewText("松开加载");
                        break;
                    case 3:
                        shsrlCommunity.setLoaderViewText("正在加载...");
                        break;
                }
            }
        });
    }

    private void removeFragmentByTag(String tag) {
        // Does nothing and only logs while detached, because getChildFragmentManager needs an
        // attached fragment.
        if (!isAdded()) {
            LogUtils.e(logTag + ":removeAllFragments:Fragment has not been attached yet.");
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // A missing tag is normal on the first load, when no section fragment exists yet.
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(logTag, "onResume");
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogUtils.d(logTag, "onAttachFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(logTag, "onAttach");
    }

    @Override
    public void onMainTabChange(int newTab) {
        // Reacts only to tab index 2 and reloads only when the cached service id differs from
        // mServiceId, ignoring case. For example, "A1" against "a1" does nothing.
        if (newTab == 2) {
            // A null context means the fragment is not attached, so no reload is attempted.
            if (getContext() == null) {
                return;
            }
            String newServiceId = CacheHelper.getCurSerIdIgnoreLogin();

            // The token field is not refreshed here, so the reload sends the token last read in
            // onCreate or onEvent.
            if (!newServiceId.equalsIgnoreCase(mServiceId)) {
                mServiceId = newServiceId;
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }



}
