/*
 * Process-wide store for the current user, project, telephone, SDK login status and call type,
 * backed by SharedPreferences through SPUtils. The project and telephone setters write into the
 * cached User and persist the whole object, and the getters read back from that User, so the plain
 * fields only answer when no user is held or stored. Status and call type are read straight from
 * preferences on every call.
 */
package com.obdafen.qcloudsdk.config;

import android.app.Application;

import com.obdafen.qcloudsdk.QCloudSDk;
import com.obdafen.qcloudsdk.net.vo.User;
import com.obdafen.qcloudsdk.utils.SPUtils;

/**
 * SharedPreferences存值管理类
 */

public class SpValue {

    private static Application sInst;

    /**
     * Reads the context once, when the singleton is first built, so QCloudSDk.init must have run
     * before the first getInstance call or sInst stays null for the life of the process.
     */
    private SpValue() {
        sInst = (Application) QCloudSDk.getInstance().getAppContext();
    }

    private User mUser;

    /**
     * 当前腾讯云通讯（DP/QCloud）SDK 账号
     */
    private String telephone;

    /**
     * 当前腾讯云通讯（DP/QCloud）SDK账号状态
     */
    private boolean instatus;

    /**
     * 当前腾讯云视频SDK类型：1：QCloud    2：DP
     */
    private int callType;

    private String projectName;

    private String projectCode;

    /**
     * 静态内部类实现单例模式
     */
    private static class SpValueHolder {
        private static SpValue instance = new SpValue();
    }

    public static SpValue getInstance() {
        return SpValueHolder.instance;
    }

    public User getUser() {
        // Loads the stored user only while nothing is cached; setUser(null) drops the cache, so
        // the next call loads the stored copy again.
        if (mUser == null) {
            mUser = (User) SPUtils.getObject(sInst, SPConstant.SP_KEY_USER);
        }
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
        // A null user is not written, leaving the previously stored one in place.
        if (user != null) {
            SPUtils.putObject(sInst, SPConstant.SP_KEY_USER, user);
        }
    }

    /**
     * 当前项目名称
     */
    public String getProjectName() {
        User user = getUser();
        if (user != null) {
            return user.getProjectName();
        }
        return projectName;
    }

    /**
     * 设置当前项目名称
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
        User mUser = getUser();
        if (mUser != null) {
            mUser.setProjectName(projectName);
        } else {
            // With no user held or stored, a fresh User carrying only this value is created and
            // persisted, so from then on the getter reads it back from that user.
            mUser = new User().setProjectName(projectName);
        }
        setUser(mUser);
    }

    /**
     * 获取当前项目code
     */
    public String getProjectCode() {
        User user = getUser();
        if (user != null) {
            return user.getProjectCode();
        }
        return projectCode;
    }

    /**
     * 设置当前项目code
     */
    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
        User mUser = getUser();
        if (mUser != null) {
            mUser.setProjectCode(projectCode);
        } else {
            mUser = new User().setProjectCode(projectCode);
        }
        setUser(mUser);
    }

    /**
     * 保存 腾讯云视频SDK账号登录系统的电话号码 到本地
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
        User mUser = getUser();
        if (mUser != null) {
            mUser.setTelephone(telephone);
        } else {
            mUser = new User().setTelephone(telephone);
        }
        setUser(mUser);
    }

    /**
     * 获取 当前腾讯云视频SDK登录的电话账号
     */
    public String getTelephone() {
        User user = getUser();
        if (user != null) {
            return user.getTelephone();
        }
        return telephone;
    }

    /**
     * 获取 当前腾讯云视频SDK是否登陆并可用状态
     */
    public boolean isInstatus() {
        // Read from preferences on each call, not from the instatus field; false until setInstatus
        // has stored a value.
        return SPUtils.get(sInst, SPConstant.SP_QCLOUD_INSTATUS, false);
    }

    /**
     * 设置当前腾讯云视频SDK登陆并可用的状态
     */
    public void setInstatus(boolean instatus) {
        SPUtils.put(sInst, SPConstant.SP_QCLOUD_INSTATUS, instatus);
        this.instatus = instatus;
    }

    /**
     * 获取当前使用的腾讯云视频SDK类型
     */
    public int getCallType() {
        // Defaults to 1 when nothing has been stored.
        return SPUtils.get(sInst, SPConstant.SP_CLOUD_PROJECT_TYPE, 1);
    }

    public SpValue setCallType(int callType) {
        this.callType = callType;
        SPUtils.put(sInst, SPConstant.SP_CLOUD_PROJECT_TYPE, callType);
        return this;
    }

    long lastTimeMillis = 0L;
    public void setLastTouchTime() {
        long current = System.currentTimeMillis();
        // Only the first call records a time; later calls leave it unchanged because the value is
        // then non-zero.
        if (lastTimeMillis == 0) {
            lastTimeMillis = current;
        }
    }
}
