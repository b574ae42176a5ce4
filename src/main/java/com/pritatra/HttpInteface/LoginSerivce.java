/*
 * Handles the client side of signing in and out. A user counts as logged in when CacheHelper holds
 * a non-empty token. login posts the credentials as JSON. On a "1000" reply it caches the token,
 * password flag and customer list, then sends the user to the index, to registration or back to
 * the password page. logout clears local login state, tells listeners, then notifies the server.
 * Both paths end in onLoginCallback, which broadcasts the login status over EventBus and runs any
 * pending mall callback that h5Login stored in GlobalInfo.
 */
package com.pritatra.HttpInteface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.youth.xframe.widget.XToast;
import com.pritatra.ActivityManager;
import com.pritatra.App;
import com.pritatra.IndexActivityNew;
import com.pritatra.activity.GlobalInfo;
import com.pritatra.activity.SplashActivity;
import com.pritatra.activity.login.LoginByPasswordActivity;
import com.pritatra.activity.login.LoginByPhoneActivity;
import com.pritatra.activity.register.Register1XZSFActivity;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.ble.BLEILock;
import com.pritatra.config.GlobalFlage;
import com.pritatra.data.OutDataPackage;
import com.pritatra.event.ECEvent;
import com.pritatra.event.OperateEvent;
import com.pritatra.event.Tab2Event;
import com.pritatra.event.Tab3Event;
import com.pritatra.net.ECommerceRequest;
import com.pritatra.net.business.NetUrl;
import com.pritatra.umeng.UmengAnalyze;
import com.pritatra.umeng.UmengECP;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;
import com.pritatra.util.SystemUtils;
import com.pritatra.util.Utils;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Instance methods open screens and dialogs through the Activity given to the constructor; the
 * static helpers use a Context or the App's application context instead.
 */
public class LoginSerivce {

    /**
     * Handed to the RequestParams of the login request; the logout request is built without it.
     */
    HttpCycleContext cycleContext;
    /**
     * login's callbacks use this Activity to start screens and show dialogs, so it must still be
     * usable when the server replies.
     */
    Activity mActivity;

    /**
     * Optional listener; when it is null, onResponse skips the call.
     */
    private OnLoginResponse onLoginResponse;

    /**
     * Called from the login request's onResponse whatever the result code, so it fits work such as
     * hiding a progress view.
     */
    public interface OnLoginResponse {
        void onResponse();
    }

    public LoginSerivce(HttpCycleContext mCycleContext, Activity mActivity) {
        cycleContext = mCycleContext;
        this.mActivity = mActivity;
    }

    //检查用户账号是否设置过密码
    public static boolean checkHasPassword(Context context) {
        String hasPassword = "";
        ACache aCache = ACache.get(context);
        hasPassword = CacheHelper.getHasPasswordForUser(aCache);
        if("1".equals(hasPassword)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 检查用户是否已经登录
     *
     * @param context
     * @return true 已经登录，否则false
     */
    @Deprecated
    public static boolean checkIsLogin(Context context) {
        ACache aCache = ACache.get(context);
        String token = CacheHelper.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * check login status shortcut
     * @return
     */
    public static boolean checkIsLogin() {
        ACache aCache = ACache.get(App.getApp().getApplicationContext());
        String token = CacheHelper.getToken();
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The return value is inverted from checkIsLogin: true means the user was not logged in and
     * has been sent to the password page with "from" = 2, so callers should stop their action on
     * true.
     */
    public static boolean judgeIsNotLoginAndGoLoginPage(Context context){

        if (!LoginSerivce.checkIsLogin()) {
            Intent intent = new Intent(context, LoginByPasswordActivity.class);
            intent.putExtra("from", 2);
            context.startActivity(intent);

            XToast.normal("请您先登录");
            return true;
        }

        return false;
    }

    public static void h5Login(Context ctx, int callFrom, JSONObject jsonObject){
        String system_sign = jsonObject.getString("system_sign");
        String callback_url = jsonObject.getString("callback_url");
        // Only callFrom 3 stores a mall callback. Any other value skips straight to the login
        // check below.
        if(callFrom != 3)
            ;
        else{
            if(!TextUtils.isEmpty(callback_url)) {
                // onLoginCallback reads this flag and the option, then resets them, so they take
                // effect on the next login or logout broadcast.
                GlobalInfo.loginCallFrom = 3;   //小猪
                ECommerceRequest.ECommerInfo opt = new ECommerceRequest.ECommerInfo();
                opt.needReplaceRefererUrl = true;
                opt.needNewAct = true;
                opt.refererUrl = callback_url;
                opt.functionId = "2";
                opt.type = 11;
                GlobalInfo.smallPigCallbackOption = opt;
            }else{
                LogUtils.e("eCommerce", "小猪商城调用登录，缺少回调地址");
            }
        }

        // If the user is already logged in, no page opens and the stored option waits in
        // GlobalInfo until onLoginCallback next runs.
        boolean isLogin = LoginSerivce.checkIsLogin();
        if (!isLogin) {
            Intent intent = new Intent(ctx, LoginByPasswordActivity.class);
            intent.putExtra("from", 2);
            ctx.startActivity(intent);
        }
    }

    public static void logout(Context context){
        // A null context falls back to the application context, so callers without an Activity can
        // still log out.
        if(context == null){
            context = App.getApp().getApplicationContext();
        }
        ACache aCache = ACache.get(context);
        SPUtils.setStr("doors_info_by_service", "");
        //退出登录后清除门锁权限缓存
        BLEILock.has_bleopendoor_permisson_by_key = false;
        SPUtils.setStr("doors_certification_info_by_service", "");
        // The current customer's service name and id are saved through saveServiceWithoutLogin
        // before the token and other user state are cleared.
        JSONObject jCurCust = CacheHelper.getCurrCustJson(aCache);
        ObjXiaoQu xiaoQu = new ObjXiaoQu();
        xiaoQu.setXiaoQuName(jCurCust.getString("service_name"));
        xiaoQu.setXiaoQuId(jCurCust.getString("service_id"));
        CacheHelper.saveServiceWithoutLogin(xiaoQu);
        QCloudSDk.getInstance().logout();
        UmengECP.getInstance(context).cleanUserMap();
        UmengAnalyze.getInstance().analyzeUserLogout();
        // The token is read before removeToken so the server logout request below can still send
        // it.
        String token = CacheHelper.getToken();
        CacheHelper.removeToken();
        Utils.clearCacheWebView(App.getApp().getApplicationContext());
        // Listeners hear about the logout before the server is contacted. The request's callbacks
        // only log, so local logout stands even if the request fails.
        LoginSerivce.onLoginCallback(context,false);
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("login_status", "0");
        requestParams.addFormDataPart("token", token);
        HttpRequest.post(NetUrl.HOST_URL + "/web-common/mobileLogout/user", requestParams, 6000, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                LogUtils.d("index_mine", "退出登录接口调用:onSuccess:" + jsonObject.toJSONString());
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                LogUtils.d("index_mine", "退出登录接口调用:onResponse:" + result);
            }

            @Override
            public void onFailure(int i, String s) {
                LogUtils.d("index_mine", "退出登录接口调用:onFailure:" + i + s);
            }
        });
    }

    /**
     * @param loginType 登录类型：1 验证码登录，2 密码登录，其他为 token 登录
     * @param accessToken 登录用的 token
     * @param account 手机号
     * @param authCode 验证码
     * @param pwd 用户在登录界面面输入的密码
     * @param nextStep  为 1 时不登录
     */
    public void login(Context context,String loginType,String accessToken,String account,
                      String authCode,String pwd,int nextStep) {
        if(nextStep == 1){
            return;
        }
        ACache aCache = ACache.get(context);
        CacheHelper.saveAccount(aCache, account);
        RequestParams requestParams = new RequestParams(cycleContext);
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("phoneNumber", account);
        // loginType "1" sends authCode and "2" sends password; any other value is a token login.
        // On that path accessToken must be non-null because contains is called on it.
        if(("1").equals(loginType)){
            jsonRequest.put("authCode", authCode);
        }else if(("2").equals(loginType)){
            jsonRequest.put("password", pwd);
        }else{
            //发送给后台之前去掉#21
            if(accessToken.contains("#21"))
                accessToken = accessToken.replace("#21", "");
            jsonRequest.put("token", accessToken);
            jsonRequest.put("authCode", "xxxx");
        }

        // Fixed client details go with every login. device_id falls back to the literal string
        // "null" when no device token is stored.
        jsonRequest.put("deviceType", "21");
        jsonRequest.put("versions_name", "4.6.1");
        jsonRequest.put("versions_num", Integer.valueOf(41));
        jsonRequest.put("app_package_name", "com.pritatra");
        jsonRequest.put("device_id",  SPUtils.getStr("umeng_device_token", "null"));

        JSONObject remarkJson = new JSONObject();
        remarkJson.put("package_name", "com.pritatra");
        remarkJson.put("os_version", SystemUtils.getSystemVersion());
        remarkJson.put("app_version", "4.6.1");
        remarkJson.put("app_version_code", Integer.valueOf(41));
        remarkJson.put("mobile_version", SystemUtils.getDeviceBrand() + "->" + SystemUtils.getSystemModel());
        jsonRequest.put("remark", remarkJson);

        //日志中不输出密码、验证码和 token
        JSONObject logRequest = jsonRequest.clone();
        logRequest.remove("password");
        logRequest.remove("authCode");
        logRequest.remove("token");
        LogUtils.d("login_flow", "登录请求参数=" + logRequest.toJSONString());
        requestParams.applicationJson(jsonRequest);
        // This request goes to App's hostUrl, while logout posts to NetUrl.HOST_URL.
        HttpRequest.post(App.getApp().hostUrl + "/web-common/common/cust/login", requestParams, new BaseHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, Object o) {
                // The cast assumes the body was parsed as a fastjson JSONObject.
                JSONObject jResult =  (JSONObject) o;
                JSONObject logResult = jResult.clone();
                logResult.remove("token");
                LogUtils.d("login_flow", "登录返回结果:onSuccess:" + logResult.toJSONString());
                String result_code = jResult.getString("result_code");
                String exist = jResult.getString("exist");
                String result_msg = jResult.getString("result_msg");
                String token = jResult.getString("token");

                ACache aCache = ACache.get(context);
                // The token is saved when the server returns one with result_code 1000, and
                // hasPassword is saved on every reply.
                if (token != null && "1000".equals(result_code)) {
                    CacheHelper.saveToken(aCache, token);
                }
                //是否设置过密码	0否,1是
                CacheHelper.saveHasPasswordForUser(aCache, jResult.getString("hasPassword"));

                // Only "1000" counts as success. "2000" shows result_msg as a toast and returns to
                // the login page. Any other code that comes with a result_msg opens the server
                // error dialog.
                if ("1000".equals(result_code)) {
                    UmengECP.getInstance(context).setUmengUserMap(jResult);
                    UmengAnalyze.getInstance().analyzeUserLogin(account);

                    if(jResult.containsKey("push_sound")){
                        UmengECP.getInstance(context).setSoundEnable(jResult.getIntValue("push_sound"));
                        SPUtils.setIntConfig("push_sound_switch", jResult.getIntValue("push_sound"));
                    }
                    // Posted sticky with the whole reply, so a subscriber that registers later
                    // still receives the update data.
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_APK)
                            .setUpdateApkJson(jResult));
                    if ("Y".equals(exist)) {
                        // The same user list string is stored both in SPUtils and in CacheHelper's
                        // customer list. Its first element becomes the current customer; with
                        // three entries, entry 0 is chosen.
                        String userCacheStr = jResult.getString("user");
                        SPUtils.setStr("login_user_info", userCacheStr);
                        CacheHelper.saveCustList(aCache, userCacheStr);
                        JSONArray userCache = JSON.parseArray(userCacheStr);
                        // A null or empty user list sends token logins back to the password page
                        // and returns before onLoginCallback. The token saved above is removed,
                        // while the hasPassword flag stays cached.
                        if(userCache == null || userCache.isEmpty()) {
                            CacheHelper.removeToken();
                            XToast.normal("无用户信息");
                            goLogin(loginType);
                            return;
                        }

                        CacheHelper.saveCurrCust(aCache, userCache.getJSONObject(0));
                        // goIndex starts the index page before onLoginCallback broadcasts the new
                        // status further down.
                        goIndex();
                    }else  if ("N".equals(exist)) {
                        //尚未注册
                        if ("3".equals(loginType)) {
                            CacheHelper.removeToken();
                            goLogin(loginType);
                        }else {
                            goRegister();
                        }
                    } else
                    {
                        // An exist value other than "Y" or "N" only shows result_msg in a dialog
                        // and changes no navigation.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, 1)
                                .setTitleText("提示")
                                .setContentText(result_msg)
                                .setConfirmText("确定");
                        sweetAlertDialog.show();
                    }
                    // This runs only for exist "Y", so no login event goes out when the user is
                    // sent to registration or back to the login page.
                    if ("Y".equals(exist)) {
                        onLoginCallback(context, true);
                    }
                }else if("2000".equals(result_code)){
                    XToast.normal(result_msg);
                    // goLogin acts only for loginType "3"; for code and password logins the user
                    // stays on the current screen.
                    goLogin(loginType);
                } else if (jResult != null
                        && jResult.containsKey("result_code")
                        && jResult.containsKey("result_msg")) {
                    String result_code2 = jResult
                            .getString("result_code");
                    String result_msg2 = jResult
                            .getString("result_msg");

                    if(!result_code2.equals("1000")){
                        HttpTool.serverExceptionDialog(mActivity, result_msg2, jResult);
                    }
                }
            }

            @Override
            public void onResponse(Response response, String result, Headers headers) {
                LogUtils.d("login_flow", "登录返回结果:onResponse");
                if(onLoginResponse != null) onLoginResponse.onResponse();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            Activity ac = ActivityManager.getInstance().getActivity(SplashActivity.class.getName());
                            if(ac != null) ac.finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }

            @Override
            public void onFailure(int i, String s) {
                LogUtils.d("login_flow", "登录返回结果:onFailure:" + i + ":" + s);
                goLogin(loginType);
                if (!TextUtils.isEmpty(s)) {
                    if(s.trim().contains("timeout")){
                        XToast.warning("网络超时");
                    }else if(i == 502){
                        XToast.warning("服务器网关异常");
                    }else {
                        XToast.warning("登录失败，请检查网络设置");
                    }
                } else {
                    XToast.warning("登录失败，请检查网络设置");
                }
            }
        });
    }

    /**
     * Both login and logout funnel through here. The OperateEvent posts are sticky, so late
     * subscribers still see the latest status; the tab and ECEvent posts reach only subscribers
     * registered at that moment. OUT_TO_APP_EVENT is posted only on login.
     */
    private static void onLoginCallback(Context context, boolean isLogin){
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LOGIN_STATUS_1).setLogin(isLogin));
        EventBus.getDefault().post(new Tab2Event(Tab2Event.Event.UPDATE_LOGIN_STATUS).setLogin(isLogin));
        EventBus.getDefault().post(new Tab3Event(Tab3Event.Event.UPDATE_LOGIN_STATUS).setLogin(isLogin));
        EventBus.getDefault().post(new ECEvent(ECEvent.Event.LOGIN_STATUS_UPDATE).setLogin(isLogin));
        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_LOGIN_STATUS_5).setLogin(isLogin));
        if(isLogin) EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.OUT_TO_APP_EVENT)
                .setOutDataPackage(OutDataPackage.getInstance()));

        // Case 3 runs on both login and logout calls. Resetting loginCallFrom to 0 and clearing
        // the option makes the mall request fire only once per h5Login setup.
        switch (GlobalInfo.loginCallFrom){
            case 3:
                //小猪商城登录成功后带token去跳转至h5页面
                ECommerceRequest.queryECConfigUrl();
                ECommerceRequest.queryECLoginParams2(context, GlobalInfo.smallPigCallbackOption);

                GlobalInfo.loginCallFrom = 0;
                GlobalInfo.smallPigCallbackOption = null;
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * A new listener replaces the previous one; passing null turns the notification off.
     */
    public void setOnLoginResponse(OnLoginResponse onLoginResponse) {
        this.onLoginResponse = onLoginResponse;
    }

    /**
     * 登录成功，跳转到首页并关闭登录页
     */
    private void goIndex(){
        Intent toMainIntent = new Intent(mActivity, IndexActivityNew.class);
        mActivity.startActivity(toMainIntent);
        Activity loginPhoneActivity = ActivityManager.getInstance().getActivity(LoginByPhoneActivity.class.getName());
        Activity loginPwdActivity = ActivityManager.getInstance().getActivity(LoginByPasswordActivity.class.getName());
        if(loginPhoneActivity!=null){
            loginPhoneActivity.finish();
        }
        if(loginPwdActivity!=null){
            loginPwdActivity.finish();
        }
    }

    /**
     * GlobalFlage.isNewUserRegister is set to true before the first registration page opens and is
     * not reset here.
     */
    private void goRegister(){
        GlobalFlage.isNewUserRegister = true;   //new register flage
        mActivity.startActivity(new Intent(mActivity, Register1XZSFActivity.class));
    }

    /**
     * Only token logins ("3") open the password page; for any other type the call does nothing.
     */
    private void goLogin(String userLoginType){
        if(("3").equals(userLoginType)){
            Intent intent = new Intent(mActivity, LoginByPasswordActivity.class);
            mActivity.startActivity(intent);
        }
    }

}
