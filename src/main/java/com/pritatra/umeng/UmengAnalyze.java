/*
 * Reports user sign-in, sign-off and menu-click events to Umeng analytics through MobclickAgent.
 * onEvent builds a one-entry attribute map: its AttrName2 value puts the section that the event
 * key belongs to in front of the passed menu name. It then sends the map under that key.
 */
package com.pritatra.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.pritatra.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UmengAnalyze {

    static UmengAnalyze umengAnalyze;

    /**
     * Created lazily on the first call; the object holds no state, so any instance behaves the
     * same.
     */
    public static UmengAnalyze getInstance() {
        if (umengAnalyze == null) {
            umengAnalyze = new UmengAnalyze();
        }
        return umengAnalyze;
    }

    public void analyzeUserLogin(String s){
        MobclickAgent.onProfileSignIn(s);
    }
    public void analyzeUserLogout(){
        MobclickAgent.onProfileSignOff();
    }


    /**
     *
     * @param onEvent
     * @param attrName2  功能菜单一级
     */
    public static void onEvent(Context context,String onEvent,String attrName2){
        LogUtils.i("umeng","友盟统计:event="+onEvent+",attrValue="+attrName2);
        Map<String, String> map = new HashMap<>();
        // For example, MoreService with "Pay" gives AttrName2 = "服务-Pay". ECommerce and
        // PhoneOpenDoor ignore attrName2 and send fixed values, and an unlisted key sends an empty
        // map.
        switch (onEvent){
            case UmengAnalyzeEvent.HomeCommonMenu://首页
                map.put("AttrName2", "首页-" + attrName2);
                break;
            case UmengAnalyzeEvent.MoreService://服务
                map.put("AttrName2", "服务-" + attrName2);
                break;
            case UmengAnalyzeEvent.CommunityPopularActivities://社区
                map.put("AttrName2", "社区-" + attrName2);
                break;
            case UmengAnalyzeEvent.ECommerce://电商
                map.put("AttrName2", "电商");
                break;
            case UmengAnalyzeEvent.My://我的
                map.put("AttrName2", "我的-" + attrName2);
                break;
            case UmengAnalyzeEvent.PhoneOpenDoor://手机开门
                map.put("AttrName2", "手机开门（浮标）");
                break;
        }
        MobclickAgent.onEvent(context, onEvent, map);
    }

}
