// Stand-in for the Umeng push SDK. There is no push server: aliases and tags are kept in memory and the
// callbacks answer at once; register() hands out a locally made device token, and deliver() stands for the
// server sending a message: it goes to the handler given to setMessageHandler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private final TagManager tagManager = new TagManager();
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** Stand-in only: a push message arrives from the server. */
    public void deliver(UMessage msg) {
        if (messageHandler != null) {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) {
            aliases.put(type, alias);
        }
        callBack.onMessage(ok, ok ? "ok" : "alias is empty");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean ok = alias != null && alias.equals(aliases.get(type));
        if (ok) {
            aliases.remove(type);
        }
        callBack.onMessage(ok, ok ? "ok" : "alias not bound");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
