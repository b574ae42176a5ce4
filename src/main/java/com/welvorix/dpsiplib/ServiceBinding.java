/*
 * Implements the Core_Service AIDL interface by delegating to one CoreService. Calls that change
 * SIP or service state, namely binding and unbinding callbacks, login, logout and foreground
 * state, are posted as tasks to the service's mHandler, so they run in order on that handler's
 * thread and return before the work is done. Queries, messaging, the white list and settings
 * writes run directly on the calling thread.
 */
package com.welvorix.dpsiplib;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.welvorix.dpsiplib.bean.AIDLParamBean;
import com.welvorix.dpsiplib.message.MessageHelper;
import com.welvorix.push.PushMessageHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Map;

class ServiceBinding extends Core_Service.Stub {
    final CoreService service;

    ServiceBinding(CoreService service) {
        super();
        this.service = service;
    }

    /**
     * Null callbacks are ignored; registration is posted as a BindCallbackTask.
     */
    public void bindSipCallback(SipCallback callback) throws RemoteException {
        if (callback != null) {
            service.mHandler.post(new BindCallbackTask(this, callback));
        }
    }

    /**
     * The stored VIDEO_PARAM JSON goes in as the video param and the caller's videoparam as the
     * remote user; returns false when no intent can be built.
     */
    public boolean callout(String videoparam, String videoExternal) throws RemoteException {
        String param = service.getUserPref(CoreService.VIDEO_PARAM);
        Intent intent = service.buildActivityIntent(
                SipClient.CALL_RING_CALLOUT, param, videoparam, videoExternal);
        if (intent != null) {
            service.startActivity(intent);
        }
        return intent != null;
    }

    public String getLoginUser() throws RemoteException {
        SipUser user = service.sipClient.getLoginUser();
        if (user == null)
            return null;
        return user.getName();
    }

    public boolean isLogin() throws RemoteException {
        return service.sipClient.isLogin();
    }

    public boolean isReady() throws RemoteException {
        return service.sipClient.isReady();
    }

    /**
     * Missing arguments fall back to stored LOGIN_USER and LOGIN_PARAM; true only means the task
     * was queued, not that login succeeded, and onStartCommand passes nulls to use the stored
     * pair.
     */
    public boolean login(String user, String json) throws RemoteException {
        if (user == null) {
            user = service.getUserPref(CoreService.LOGIN_USER);
        }
        if (json == null) {
            json = service.getUserPref(CoreService.LOGIN_PARAM);
        }
        Log.e("aa", "login " + user + " json " + json);
        if (user == null)
            return false;
        if (json == null) {
            return false;
        }
        service.mHandler.post(new LoginTask(this, json, user));
        return true;
    }

    /**
     * Returns true in every case; the work is posted as a ServiceHolder task.
     */
    public boolean logout() throws RemoteException {
        service.mHandler.post(new ServiceHolder(this));
        return true;
    }

    public boolean sendMessage(String user, int messageType, String content, Map sendMap, long time)
            throws RemoteException {
        MessageHelper.SipMessage message = new MessageHelper.SipMessage(messageType, content, time);
        return service.sipClient.getMessageMediator().sendMessage(user, message, sendMap);

    }

    public void setCallWhiteList(List list) throws RemoteException {
        service.sipClient.setCallWhiteList(list);
    }

    public void setForegroundState(boolean foregrond) throws RemoteException {
        service.mHandler.post(new LoginStateTask(this, foregrond));
    }

    /**
     * Updates the live push URL at once and persists it so onCreate restores it after a restart.
     */
    public void setSipHttpServer(String serverName) throws RemoteException {
        PushMessageHelper.URL = serverName;
        service.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString(CoreService.HTTP_IP_PARAM, serverName).commit();
    }

    /**
     * Stores the raw json only when it parses to a bean; null, empty or malformed input leaves the
     * previous value in place, and loadVideoParams reads the new value on its next call.
     */
    public void setVideoParams(String json) throws RemoteException {
        Gson gson = new Gson();
        AIDLParamBean paramBean = null;
        try {
            paramBean = gson.fromJson(json, AIDLParamBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (paramBean == null)
            return;
        service.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString(CoreService.VIDEO_PARAM, json).commit();
    }

    public void unbindSipCallback(SipCallback callback) throws RemoteException {
        if (callback != null) {
            service.mHandler.post(new UnbindCallbackTask(this, callback));
        }
    }
}
