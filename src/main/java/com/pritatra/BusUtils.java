/*
 * Helpers for in-app web pages and links: they test whether a URL is outside the app's own host,
 * check service-center membership against the stored login data, validate passwords and web login
 * parameters, and turn a web URL into a native screen. goAppPageBySpecificUrl reads any service_id
 * from the query, checks it with isMyService, then calls skipPage, which picks an activity by path
 * or falls back to GoUtils.goMainFromOut. appHost is shared by the URL checks.
 */
package com.pritatra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youth.xframe.widget.XToast;
import com.pritatra.activity.ListGZJHActivity;
import com.pritatra.activity.SQHDListActivity;
import com.pritatra.activity.community.ListGKWDActivity;
import com.pritatra.activity.staff_evaluation.StaffListActivity;
import com.pritatra.event.OperateEvent;
import com.pritatra.net.business.NetUrl;
import com.pritatra.service.VisitorCheck;
import com.pritatra.ui.sqys.SQYSListActivity;
import com.pritatra.util.GoUtils;
import com.pritatra.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class BusUtils {

    static String appHost = NetUrl.HOST_URL.split("://")[1];

	/**
	 * 是否为外部http链接（以http开头且不包含本应用的域名）
	 */
	public static boolean isOutHttpUrl(String url) {

		// Any URL starting with "http" in any case, https included, counts as outside unless
		// appHost appears anywhere in it; a null url throws.
		if (url.toLowerCase().startsWith("http") && !url.contains(appHost)) {
			return true;
		}
		return false;
	}

    /*
    * 是否为测试或本地环境
    * */
    public static boolean isTestOrZhonghai(){
        // True when appHost is a substring of either fixed address, so an appHost that matches
        // only part of one address also returns true.
        return "https://staging.example:8083".contains(appHost) || "https://dev.example:8083".contains(appHost);
    }

	/**
	 * 关闭页面
	 * 
	 * @param className
	 */
	public static void closePage(String className) {
		// Does nothing when no activity is found under that class name.
		Activity activity = ActivityManager.getInstance().getActivity(className);
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 传入一个服务Id和服务列表，返回一个角标，找不到时返回-1
	 * @param serviceId
	 * @param array
	 * @return
	 */
    public static int indexOfService(String serviceId, JSONArray array) {

        // Returns the first match only; a null serviceId or array throws.
        for(int i=0;i<array.size();i++){
            if(serviceId.equals(array.getJSONObject(i).getString("service_id"))){
                return i;
            }
        }
        return -1;

    }

	/**
	 * 是否是我的服务中心
	 */
	public static boolean isMyService(String serviceId) {
		// The stored login info is read as an array of services; the loop guard also covers a null
		// parse result.
		JSONArray serviceArr = JSON.parseArray(SPUtils.getStr("login_user_info", ""));
		for (int i = 0; serviceArr != null && i < serviceArr.size(); i++) {
			JSONObject service = serviceArr.getJSONObject(i);
			// Entries without service_id are skipped rather than counted as id 0.
			if (service.containsKey("service_id")) {
				long cloId = service.getLongValue("service_id");
				// Long.valueOf throws on non-numeric text, so callers must pass digits, null or
				// "null"; goAppPageBySpecificUrl filters its value to 1–18 digits first.
				if (serviceId != null && !"null".equals(serviceId) && cloId == Long.valueOf(serviceId)) {
					return true;
				}
			}

		}
		return false;
	}
	
	  /**
     * 验证密码合法性 必须是字母和数字 6-15位以内
     */
	public static boolean isValidPassword(final CharSequence pwd, final StringBuilder errorMsg) {
        // Length limit is inclusive, 6 to 15; "abc12" (5 chars) fails here with the length
        // message.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 15) {
            errorMsg.append("请输入6~15位密码");
            return false;
        }

        // Only ASCII letters and digits pass; a message is appended only on failure, so errorMsg
        // must not be null.
        if (!pwd.toString().matches("^[a-z0-9A-Z]+$")) {
            errorMsg.append("密码仅支持数字和字母");
            return false;
        }
        return true;
    }
    
	/**
	 * app接受web调用并校验参数
	 * @param json
	 * @return
	 */
    public static String checkWebLoginParams(String json){
    	JSONObject jsObj=JSON.parseObject(json);
    	JSONObject jsCallObj=new JSONObject();//需要返回的对象	
    	//======================开始检查参数=========================
		//rc 1000返回成功，1001不识别SYSTEM_SIGN，1002SYSTEM_SIGN为空，1003没有回调的URL
		jsCallObj.put("RC", "1000");
		// Starts as success; the checks below may overwrite RC and MSG, and only these two keys
		// are returned.
		jsCallObj.put("MSG", "调用app登录成功");
		//SYSTEM_SIGN[所属系统]不能为空，SMALL_PIG时CALLBACK_URL[回调地址]不能为空，REQUEST_TIME[请求时间]不做校验
		String SYSTEM_SIGN=jsObj.getString("system_sign");
		String CALLBACK_URL=jsObj.getString("callback_url");
		String REQUEST_TIME=jsObj.getString("request_time");
		
		if(!TextUtils.isEmpty(SYSTEM_SIGN)){
			// Exactly five system_sign values are accepted, case-sensitive.
			if(!"O2O".equals(SYSTEM_SIGN)&&!"NC".equals(SYSTEM_SIGN)&&!"OA".equals(SYSTEM_SIGN)
					&&!"EF".equals(SYSTEM_SIGN)&&!"SMALL_PIG".equals(SYSTEM_SIGN)){//不识别SYSTEM_SIGN
				jsCallObj.put("RC", "1001");
				jsCallObj.put("MSG", "不识别的system_sign");
				
			}else if ("SMALL_PIG".equals(SYSTEM_SIGN)){
				if (TextUtils.isEmpty(CALLBACK_URL)){
					jsCallObj.put("RC", "1003");
					jsCallObj.put("MSG", "回调地址(callback_url)为空");
					XToast.normal("小猪商城无回调地址");
				}else {
					// The lowercased value goes only into the local variable and is not put in the
					// result.
					CALLBACK_URL=CALLBACK_URL.toLowerCase();
				}
			}
		}else{//SYSTEM_SIGN为空
			jsCallObj.put("RC", "1002");
			jsCallObj.put("MSG", "必填项(system_sign)为空");
		}
		return jsCallObj.toJSONString();
    }

    //根据链接判断当前要跳转到app的具体哪个页面
    public static void goAppPageBySpecificUrl(Context context, String url) {
        // Navigation only happens when VisitorCheck.checkVistor returns false.
        if(!VisitorCheck.checkVistor(context)){
            if (url.contains("?")){
                String params = url.substring(url.indexOf("?")+1);
                String[] paramArrays = params.split("&");
                String serviceId = "-1";
                for (int i = 0; i < paramArrays.length; i++) {
                    // Prefix match, and a later service_id parameter overrides an earlier one. For
                    // "a.html?x=1&service_id=42" this gives "42". With no "=", the whole parameter
                    // is taken. A value that is not a number becomes "null", which matches no service.
                    if(paramArrays[i].startsWith("service_id")){
                        serviceId =  paramArrays[i].substring(paramArrays[i].indexOf("=")+1);
                        if(!serviceId.matches("-?\\d{1,18}")){
                            serviceId = "null";
                        }
                    }
                }

                // "-1" means no service_id was in the query.
                if("-1".equals(serviceId) || isMyService(serviceId)){
                    //没有服务ID或是自己的服务ID，才会进行跳转逻辑
                    skipPage(context,url);
                    // The sticky post comes after the page starts, so a subscriber that registers
                    // later still gets the service switch; parseLong cannot fail here because
                    // isMyService already accepted a numeric id.
                    if(isMyService(serviceId)){
                        //切换serviceId
                        EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.JS_CHANGE_SERVICEID).setServiceId(Long.parseLong(serviceId)));
                    }
                }else{
                    XToast.normal("您所在的服务中心没有该内容!");
                }
            }else{
                // URLs without a query skip the service check.
                skipPage(context,url);
            }
        }
    }

    /*
     * 根据url跳转页面
     * */
    public static void skipPage(Context context, String url) {
        // The first path found anywhere in the URL wins; anything else opens through
        // GoUtils.goMainFromOut.
        if (url.contains("/web-cust/mobile/proprietor/workPlan/workPlanList.html")){
            context.startActivity(new Intent(context, ListGZJHActivity.class));
        }else if (url.contains("/web-cust/mobile/proprietor/discuss/discussList.html")){
            context.startActivity(new Intent(context, SQYSListActivity.class));
        }else if (url.contains("/web-odm/mobile/proprietor/communityActivity/details_activity_list.html")){
            context.startActivity(new Intent(context, SQHDListActivity.class));
        }else if (url.contains("/web-cust/mobile/proprietor/openQuestionAnswer/questionList.html")){
            context.startActivity(new Intent(context, ListGKWDActivity.class));
        }else if (url.contains("/web-cust/mobile/proprietor/mine/staffListActivity.html")){
            context.startActivity(new Intent(context, StaffListActivity.class));
        }else {
            GoUtils.goMainFromOut(context,url);
        }
    }
}
