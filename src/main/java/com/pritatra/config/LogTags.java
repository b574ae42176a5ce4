package com.pritatra.config;

/**
 * Values are the strings logs are filtered by, so renaming a value breaks existing filters;
 * several constant names differ from their values.
 */
public interface LogTags {
    String LOG_ERROR = "log_error";//将错误日志输出给平台
    String OPEN_DOOR = "open_door";//蓝牙开门日志
    String MINE = "index_mine";//个人信息模块

    String REGISTER_FLOW = "register_flow";//注册流程日志
    String LOGIN_FLOW = "login_flow";//登录流程日志
    String GNPZ = "gnpzcx";//智能配置查询
    String UMENG = "umeng_umeng";//友盟日志
    String UMENG_ANALYZE = "umeng_analyze"; //友盟统计接入logtag

    String WebInnerTag = "WebInnerTag"; //web内进行操作的表示
    String ECommerce = "eCommerce";//电商
    String PREVIEW_DOC = "preview_doc";//查看文件
    String BYYPP = "byypp";
}
