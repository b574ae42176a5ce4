package com.pritatra.config;

/**
 * global flage
 * 主要用于一些 不适合用SP存储的 复杂数据 交换使用
 */
public class GlobalFlage {

    /**
     * 是否是新注册用户:true/false
     */
    public static boolean isNewUserRegister = true;

    /**
     * 同意跳转标志
     * 0:忽略伪跳转
     * 1:同意伪跳转
     */
    public static int loginSkipType = 0;

    /**
     * 登录后需要跳转的数据
     */
    public static String loginSkipData;

    /**
     * 首页的显示tab位置
     */
    public static int HOME_TAB_POSITION = 0;

    /**
     * 首页引导层是否初始化准备就绪
     */
    public static boolean SY_GUIDE_VIEW_INIT_PREPARED = false;
}
