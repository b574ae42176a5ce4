/*
 * Binds and unbinds the signed-in user to Umeng push through a lazily created singleton that wraps
 * one PushAgent. setUmengUserMap reads the login body's user array, replaces the stored alias with
 * one built from the first entry's contact, and adds one service tag per entry. cleanUserMap
 * deletes the stored alias and every tag that Umeng reports. The last alias is kept in shared
 * preferences under alias_cust_phone, so the next bind or clean can remove it. Sound toggling is
 * passed to NotificationUtils.
 */
package com.pritatra.umeng;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.pritatra.util.LogUtils;
import com.pritatra.util.NotificationUtils;
import com.pritatra.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UmengECP {
    static UmengECP umengECP;

    PushAgent pushInstance = null;


    /**
     * The Context is used only on the first call; later calls return the same object with the
     * agent made then.
     */
    public static UmengECP getInstance(Context con) {
        if (umengECP == null) {
            umengECP = new UmengECP();
            umengECP.pushInstance = PushAgent.getInstance(con);
        }
        return umengECP;
    }

    public void setUmengUserMap(JSONObject body) {
        JSONArray jsonArray = null;
        try {
            if (!body.containsKey("user")) {
                return;
            }
            String user = body.getString("user");
            // The user value is a JSON array in string form, parsed with org.json; a malformed one
            // lands in the JSONException catch and nothing is bound.
            jsonArray = new JSONArray(user);
            LogUtils.d("umeng_umeng", "登录返回信息:user:" + jsonArray.toString());

            List<String> tags = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // Only the first entry sets the alias; later entries add just their tag.
                if (i == 0) {
                    final String alias1 = "alias_cust_" + ((org.json.JSONObject) jsonArray.get(i)).getString("contact");
                    final String alias_d = SPUtils.getStr("alias_cust_phone", "");
                    // setAlias runs inside the delete callback, so the new alias is added only
                    // after the old one's removal is answered.
                    pushInstance.deleteAlias(alias_d, "alias_type_user", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            LogUtils.d("umeng_umeng", "deleteAlias ok?" + b + ":" + s + ":" + alias_d);

                            pushInstance.setAlias(alias1, "alias_type_user", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean isSuccess, String message) {
                                            LogUtils.d("umeng_umeng", "addAlias ok?" + isSuccess + ":" + message);
                                        }
                                    }
                            );
                        }
                    });
                    // Saved right away, before the callbacks run, so a later cleanUserMap deletes
                    // this alias.
                    SPUtils.setStr("alias_cust_phone", alias1);
                }
                tags.add("tag_service_" + ((org.json.JSONObject) jsonArray.get(i)).getString("service_id"));
            }
            // Two entries with service ids 3 and 7 add the tags tag_service_3 and tag_service_7 in
            // one call.
            pushInstance.getTagManager().addTags(new TagManager.TCallBack(){
                @Override
                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                    LogUtils.d("umeng_umeng", "addTags标签?" + isSuccess);
                    if(result!=null){
                        LogUtils.d("umeng_umeng", "result:"+result.toString());
                    }
                }
            }, tags.toArray(new String[tags.size()]));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 友盟：清除用户绑定
     */
    public void cleanUserMap() {
        final String alias_d = SPUtils.getStr("alias_cust_phone", "");
        pushInstance.deleteAlias(alias_d, "alias_type_user", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                LogUtils.d("umeng_umeng", "deleteAlias ok?" + b + ":" + s + ":" + alias_d);
            }
        });

        // Tags are fetched from Umeng rather than stored locally, and the returned list is then
        // deleted in one call.
        pushInstance.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, final List<String> result) {
                LogUtils.d("umeng_umeng", "getTags ok?" + isSuccess);
                pushInstance.getTagManager().deleteTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, ITagManager.Result result) {
                        LogUtils.d("umeng_umeng", "deleteTags ok?" + isSuccess);
                        if(result!=null){
                            LogUtils.d("umeng_umeng", "result:"+result.toString());
                        }
                    }
                }, result.toArray(new String[0]));
            }
        });
    }


    /**
     * 设置声音的开，关
     * @param isOpen
     */
    public void setSoundEnable(int isOpen){
        NotificationUtils.enableNotificationSound(isOpen);
    }
}
