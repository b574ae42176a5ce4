/*
 * Keeps the app's session and login data in an ACache store and in SPUtils preferences, and reads
 * it back through static helpers. The stored items are the token, the current customer JSON, the
 * customer list, saved accounts and passwords, guide flags and the service chosen without login.
 * The service-id and customer-id getters read the current customer first, then fall back to the
 * first entry of the JSON array kept under "login_user_info" in SPUtils. Some methods take an
 * ACache argument and others use the class's own static instance, so both must point at the same
 * store for reads to see writes.
 */
package com.pritatra.HttpInteface;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.App;
import com.pritatra.bean.ObjXiaoQu;
import com.pritatra.bean.user.Cust;
import com.pritatra.util.ACache;
import com.pritatra.util.SPUtils;

public class CacheHelper {
    /**
     * Built once when the class loads, from the application context, so the app object must exist
     * before any method here runs.
     */
    private static ACache aCache = ACache.get(App.getApp().getApplicationContext());

    public static void saveToken(ACache aCache, String token){

        // The "#21" suffix is stored as part of the value, and getToken returns it unchanged.
        aCache.put("token",token+"#21");
    }

    public static void removeToken(){
        aCache.remove("token");
    }

    public static String getToken(){

        // Reads the static cache, not the one passed to saveToken.
        return aCache.getAsString("token");
    }

    public static void saveServiceWithoutLogin(ObjXiaoQu xiaoQu){
        aCache.put("serviceWithoutLogin",xiaoQu);
    }
    public static ObjXiaoQu getServiceWithoutLogin(){
        return (ObjXiaoQu) aCache.getAsObject("serviceWithoutLogin");
    }

    public static void saveHasPasswordForUser(ACache aCache,String hasPassword){
        // A null flag is saved as an empty string, so a later read returns "" rather than nothing.
        if (hasPassword==null){
            hasPassword="";
        }
        aCache.put("hasPassword",hasPassword);
    }
    public static String getHasPasswordForUser(ACache aCache){
        return aCache.getAsString("hasPassword");
    }

    public static void saveCurrCust(ACache aCache,JSONObject jsonObject){
        if (aCache != null) {
            // The customer is kept as a JSON string, and a null cache is skipped without error.
            aCache.put("cust", JSONObject.toJSONString(jsonObject));
        }
    }

    public static String getCurrCustStr(ACache aCache){

       return  aCache.getAsString("cust");
    }
    public static JSONObject getCurrCustJson(ACache aCache){

        return  JSONObject.parseObject(getCurrCustStr(aCache));
    }

    public static Cust getCurrCust(){

        // Parses the same "cust" entry that saveCurrCust writes, but from the static cache,
        // mapping its fields onto Cust.
        return JSON.parseObject(aCache.getAsString("cust"),Cust.class);
    }

    /**
     * cust_id
     * @param aCache
     * @return
     */

    public static String getCustId(ACache aCache){
        JSONObject jsonObject = JSON.parseObject(getCurrCustStr(aCache));
        // A missing cust record or a missing or empty "cust_id" falls through to the first
        // logged-in entry, which gives "" when that list is empty, or null when its first entry
        // has no "cust_id".
        String cust_id = jsonObject == null? null :jsonObject.getString("cust_id");
        if (TextUtils.isEmpty(cust_id)){
            cust_id=getFirstCustId();
        }
        return cust_id;
    }
    public static JSONObject getCustJsonByServiceId(ACache aCache, String serviceId){
        String custList = getCustList(aCache);
        // An absent or empty list returns null before any parsing.
        if (TextUtils.isEmpty(custList)) return null;
        Log.i("custList",custList);
        JSONArray custListJsonArray = JSON.parseArray(custList);
        for (int i = 0; i < custListJsonArray.size(); i++) {

            JSONObject jsonObject = (JSONObject) custListJsonArray.get(i);
            // Entries lacking either key are skipped, and the first entry whose "service_id"
            // equals serviceId wins. serviceId must be non-null once any entry has both keys.
            if (jsonObject.containsKey("service_id")&&jsonObject.containsKey("cust_id")) {
                if (serviceId.equals(jsonObject.getString("service_id"))){
                    return jsonObject;
                }
            }
            else {
                continue;
            }
        }
        return null;
    }
    /**
     * 当前服务Id
     * @param aCache
     * @return
     */
    @Deprecated
    public static long getCurrentServiceId(ACache aCache){
        getToken();
        long service_id=0;

        boolean isLogin = LoginSerivce.checkIsLogin();


        if (!isLogin){

            //获取无登陆状态下的服务
           ObjXiaoQu xiaoQu= getServiceWithoutLogin();
           // Without login, the service comes from the saved ObjXiaoQu: -1 when none is saved,
           // otherwise its id parsed as an int, which throws if that id is not numeric.
           return xiaoQu==null?-1:Integer.parseInt(xiaoQu.getXiaoQuId());
        }
        String custStr = getCurrCustStr(aCache);
        if (!TextUtils.isEmpty(custStr)){
            JSONObject custJson = JSONObject.parseObject(custStr);
            if (custJson!=null)
                service_id = custJson.getLongValue("service_id");
        }

        // A missing or zero "service_id" (getLongValue gives 0 for both) falls back to the first
        // logged-in entry, which is 0 when there is none.
        if (service_id==0)return getFirstServiceId();
        return service_id;
    }

    /**
     * 登陆状态未关心
     * @return
     */
    public static String getCurSerIdIgnoreLogin(){

        long service_id = 0;

        boolean isLogin = LoginSerivce.checkIsLogin();

        if (!isLogin){

            ObjXiaoQu xiaoQu= getServiceWithoutLogin();
            return  xiaoQu==null?"":xiaoQu.getXiaoQuId();
        }
        String custStr = getCurrCustStr(aCache);
        if (!TextUtils.isEmpty(custStr)){
            JSONObject custJson = JSONObject.parseObject(custStr);
            if (custJson!=null)
                service_id = custJson.getLongValue("service_id");
        }

        // Zero means no service was found in the cust record. For example, with a cust of
        // {"service_id":12} the result is "12", while with no id and no first entry it is "".
        if (service_id==0) {

            long firstServiceId = getFirstServiceId();

            return firstServiceId==0?"":""+firstServiceId;
        }

        return ""+service_id;
    }
    public static long getFirstServiceId(){


        // The preference defaults to an empty string. A missing array, an empty array or a null
        // first element all give 0.
        JSONArray array = JSON.parseArray(SPUtils.getStr("login_user_info",""));
        JSONObject jsonObject = array!=null&&!array.isEmpty()?array.getJSONObject(0):null;
        return jsonObject != null ?jsonObject.getLongValue("service_id"):0;

    }

    private static String getFirstCustId() {


        JSONArray array = JSON.parseArray(SPUtils.getStr("login_user_info", ""));
        JSONObject jsonObject = array != null && !array.isEmpty() ? array.getJSONObject(0) : null;
        // Same lookup as getFirstServiceId, reading "cust_id" and returning "" when there is no
        // first entry.
        return jsonObject != null ? jsonObject.getString("cust_id") : "";
    }

    public static String getGuideFlag(ACache aCache,String keyFlag){

        return aCache.getAsString(keyFlag);
    }

    public static void putGuideFlag(ACache aCache,String keyFlag){

        // Any key passed here reads back as "true" from getGuideFlag, and a key never put reads as
        // whatever the cache returns for a missing entry.
        aCache.put(keyFlag,"true");
    }
    public static void saveAccount(ACache aCache,String account){
        aCache.put("saveAccount", account);
    }

    public static String getLastAccount(ACache aCache){

        String account= aCache.getAsString("saveAccount");
        return account==null?"":account;
    }


    public static void saveAccountPassword(ACache aCache,String pwd,String usecName){
        // The key joins a fixed prefix with the user name, so each account keeps its own password
        // entry.
        aCache.put("saveAccountPassword"+usecName, pwd);
    }
    public static String getLastAccountPassword(ACache aCache,String usecName){

        String account= aCache.getAsString("saveAccountPassword"+usecName);
        return account==null?"":account;
    }


    /**
     * 登陆列表保存
     * @param aCache
     * @param custIds
     */
    public static void saveCustList(ACache aCache, String custIds) {

        // Null is replaced by "", so getCustList then returns empty and getCustJsonByServiceId
        // returns null.
        if (custIds==null){
            aCache.put("user_list", "");
        }
        else {
            aCache.put("user_list", custIds);
        }

    }


    public static String getCustList(ACache aCache) {

        return aCache.getAsString("user_list");
    }


    /**
     * 清空注册信息
     */
    public static void cleanRegisterInfo() {
        // The gender is reset to 1 rather than cleared, while the other two entries are blanked.
        SPUtils.setStr("register_head_file", "");
        SPUtils.setIntConfig("register_gender", 1);
        SPUtils.setStr("register_name", "");

    }
}
