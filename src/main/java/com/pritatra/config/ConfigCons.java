/*
 * Collects app-wide constants: build-time switches, the app side marker, supplier type codes,
 * notification channel settings, a third-party SDK app id, key names under SPKey for values read
 * and written through SPUtils, and phone dial codes with their display names. The static final
 * primitives and strings are compile-time constants inlined into callers. The supplier codes and
 * TEST_BLE_Dialog_DeviceVersion are plain mutable statics that any code can change at runtime.
 */
package com.pritatra.config;

public class ConfigCons {


    /**
     * 是否显示手机获取验证码
     */
    public static final boolean MyTest = false;

    /**
     * 属于哪个端的app
     * 0:物业端;1:业主端
     */
    public static final int RECORD_TYPE = 1;

    /**
     * 端标识
     */
    public static final String RECORD_TYPE_NAME = "业主端";

    /**
     * 渠道商标识
     */
    public static final String UMENG_CHANNEL = "umeng_channel1";

    /**
     * app测试环境时使用，正式环境无效
     * 直接进入手机输入验证码界面
     */
    public static final boolean UMENG_DEBUG = true;

    /**
     * app测试环境时使用，正式环境无效
     * 控制台打印日志
     */
    public static final boolean UMENG_LOG = true;

    /**
     * 多功能配置的友盟推送 是直接 Android 厂商通道收到的消息  还是需要友盟服务器先接收完推送消息再跳转到 Android 厂商通道
     */
    public static final boolean UMENG_PUSH_CHECK = false;


    /**
     * 智能供应商类型
     */
    public static String MANUFACTURER_ZS = "1";
    /**
     * Supplier codes are digit strings compared as text, not ints, and because they are non-final
     * they are not compile-time constants.
     */
    public static String MANUFACTURER_MS = "2";
    public static String MANUFACTURER_YH = "3";

    /**
     * Defaults to false and is not assigned here.
     */
    public static boolean TEST_BLE_Dialog_DeviceVersion;

    // Notification channel的id和name
    public static final String CHANNEL_ID = "com.zhpropertychannel_ynj_normal"; // 常用通知
    /**
     * Pairs with CHANNEL_ID above. The system keeps a channel's user settings under its id, so
     * changing the id creates a new channel, while the name and description can be updated.
     */
    public static final String CHANNEL_NAME = "常用通知";
    public static final String CHANNEL_DESCRIPTION= "无描述";


    /**
     * 科大讯飞appid
     */
    public static final String KDXF_APPID = "YOUR_KDXF_APPID";

    /**
     * Interface fields are implicitly public static final. The string value, not the constant
     * name, is the stored key: renaming a constant is harmless, but changing a value orphans data
     * saved under the old key. ShakeBusUtils reads OPEN_DOOR_PERMISSION_FOR_BLE and
     * ELEVATOR_PERMISSION_BY_MENU as "1" or "0" strings.
     */
    public interface SPKey {
        // 登录手机验证码
        String CONT_GETCODE = "cont_getcode";
        //缓存刷新版本
        String FLUSHCACHEVERSION = "flushCacheVersion";
        //更新版本号时，是否忽略该版本显示
        String APK_IGNORE_VERSION = "apk_ignore_version";
        //上次使用的手机国家区号
        String COUNTRY_CODE_LAST = "country_code_last";
        //当前子模块
        String CURRENT_SERVICE = "current_service";
        //当前模块服务名称
        String CURRENT_SERVICE_NAME = "current_service_name";
        //当前子模块使用者名称
        String CURRENT_CUST_NAME_OF_SERVICE = "current_cust_name_of_service";
        //当前子模块使用者手机号
        String CURRENT_USERPHONE_OF_SERVICE = "current_userphone_of_service";
        //是否显示guide标志
        String SHOW_GUIDE_MINE_SERVER = "SHOW_GUIDE_MINE_JF";
        /**
         * Stored under a key equal to its constant name, unlike SHOW_GUIDE_MINE_SERVER just above,
         * whose stored string differs from its name.
         */
        String GUIDE_MINE_SERVER_TOPMARGIN = "GUIDE_MINE_SERVER_TOPMARGIN";
        // 是否显示售后评价标志
        String SHOW_GUIDE_APPRAISE = "show_appraise";

        String QUERY_BLE_OPENDOOR_PUSH_DATA = "query_ble_opendoor_push_data";

        String OPEN_DOOR_NOTE = "open_door_note";
        //选择门禁时显示信息(远程开门，蓝牙开门)
        String DOORS_INFO_BY_SERVICE = "doors_info_by_service";
        //权限属于哪个子模块
        String HAS_BLEOPENDOOR_PERMISSON_BY_SERVICE = "has_bleopendoor_permisson_by_service";
        //开门权限
        String OPEN_DOOR_PERMISSION_FOR_BLE = "open_door_permission_for_ble";
        //选择门禁时显示秘钥信息
        String DOORS_CERTIFICATION_INFO_BY_SERVICE = "doors_certification_info_by_service";

        String REMOTE_OPEN_DOOR_GET_FLAG = "remote_open_door_get_flag";
        // 电商地址
        String E_COMMERCE_URL = "e_commerce_url";
        // 精确到月差评记录
        String IS_SHOW_MONTH_APPRAISE = "is_show_month_appraise";
        // 跟进页面排序方式
        String GKWD_SORT_MODE = "gkwd_sort_mode";
        // 质检页面排序方式
        String SQYS_FILTER_SORT_MODE = "sqys_filter_sort_mode";
        // 主页未跟进数
        String GSGG_LAST_TOTAL_NUM = "gsgg_last_total_num";
        // 月差评得知晓状态
        String SHOW_MONTH_APPRAISE_ABOUT_FLOAT_OPEN_DOOR_ = "show_month_appraise_about_float_open_door_";
        // 楼宇公告分类标准：期数 or 分区
        String GZJH_TYPE_FLAG = "gzjh_type_flag";
        // 楼宇公告排序标准
        String GZJH_SORT_FLAG = "gzjh_sort_flag";
        // 楼宇公告分类数据
        String GZJH_TYPE_DATA = "gzjh_type_data";
        // 楼宇公告分类期数标准
        String GZJH_PERIOD_FLAG = "gzjh_period_flag";

        String PUSH_SOUND_SWITCH = "push_sound_switch";

        String EMAIL_SUFFIX_LIST = "email_suffix_list";
        // 标识访客
        String IS_VISITOR = "is_visitor";
        //用户最后操作时间
        String SLIDE_LAST_TIME = "slide_last_time";
        //设备锁低功耗蓝牙密匙产生时间
        String BT_OPENDOOR_KEY_PERIOD_START_TIME = "bt_opendoor_key_period_start_time";
        //ikey证书初始化状态
        String IKEY_SDK_INIT_STATUS = "ikey_sdk_init_status";
        //头像地址
        String REGISTER_HEAD_FILE = "register_head_file";
        //注册姓名
        String REGISTER_NAME = "register_name";
        //注册性别
        String REGISTER_GENDER = "register_gender";
        //用户名
        String REMOTE_OPEN_DOOR_USERNAME = "remote_open_door_username";
        //客户id
        String REMOTE_OPEN_DOOR_CUST_ID = "remote_open_door_cust_id";
        //远程开门申请编号
        String REMOTE_OPEN_DOOR_SERCIVE_CODE = "remote_open_door_sercive_code";
        // 是否首页tab12
        String IS_HOME_TAB12 = "is_home_tab12";
        //管家电话
        String STEWARD_NUMBER = "steward_number";
        //储存更新地址
        String UPDATE_APK_URL = "update_apk_url";
        //储存强制更新
        String UPDATE_APK_IS_MUST = "update_apk_is_must";
        //显示更新内容
        String UPDATE_APK_CONTENT = "update_apk_content";

        //友盟设备token
        String UMENG_DEVICE_TOKEN = "umeng_device_token";
        //跟进引导
        String GUIDE_TZ_X = "GUIDE_TZ_X";
        String GUIDE_TZ_Y = "GUIDE_TZ_Y";
        /**
         * Like SHOW_GUIDE_MINE_SERVER, this constant's stored key differs from its name.
         */
        String SHOW_GUIDE_TZ = "SHOW_GUIDE_JF_INDEX";
        //F层入户屏开门全局配置
        String F_O_D_CONFIG = "float_open_door_config";
        String F_O_D_TYPE_BY_MENU = "float_open_door_type_by_menu";
        String F_O_D_ISSHOW_BY_MENU = "float_open_door_isshow_by_menu";
        String F_O_D_LOCATION = "float_open_door_location";
        //电梯属于哪个子模块
        String ELEVATOR_PERMISSION_BY_MENU = "elevator_permission_by_menu";
        //欢迎页广告数据
        String SPLASH_IMG_INFO = "splash_img_info";
        //广告是否下载完成
        String SPLASH_IMG_IS_DOWNLOADED = "splash_img_is_downloaded";
        //电梯数据
        String ELEVATOR_DATA = "elevator_data";
        //TAB_ICON是否下载成功
        String HOME_TAB_ICON_IS_DOWNLOADED = "home_tab_icon_is_downloaded";
        String HOME_TAB_INFO = "home_tab_info";
        //APP底部菜单高度
        String APP_BOTTOM_MENU_HEIGTH = "app_bottom_menu_heigth";
    }

    /**
     * Dial codes include the leading plus sign. Each constant has a same-named entry in
     * PhoneCountryCodeName holding its display name, so code can pair them by name; for example,
     * ZH_XG gives "+852" and "中国香港".
     */
    public interface PhoneCountryCode {
        String ZH_IN = "+86";     //中国
        String ZH_AM = "+853";    //中国澳门
        String ZH_XG = "+852";    //中国香港
    }

    /**
     * Keep these names in step with PhoneCountryCode, because adding a region to one without the
     * other breaks the pairing by name.
     */
    public interface PhoneCountryCodeName {
        String ZH_IN = "中国";     //中国
        String ZH_AM = "中国澳门";    //中国澳门
        String ZH_XG = "中国香港";    //中国香港
    }
}
