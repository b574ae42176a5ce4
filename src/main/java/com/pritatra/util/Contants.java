/*
 * Keeps the client's server paths and a few request values as string constants in one place. Every
 * route is a path starting with a slash and carrying no host. Paths ending in .html name web
 * pages, those ending in .app or .json name endpoints, and the rest are extensionless service
 * paths. The interface holds no methods.
 */
package com.pritatra.util;

/**
 * Interface fields are implicitly public static final, so each value is a compile-time constant
 * shared by all users.
 */
public interface Contants {
    /**
     * Unlike the other routes, this path ends in .json.
     */
    String stopServer = "/stopService.json";
    //公共路由
    String appVersion = "1.0";
    /**
     * CookieUtil sends this value as the user_type cookie alongside the session token.
     */
    String deviceType = "21";

    //启动页面
    String QUERY_SPLASH_IMG = "/web-common/cust/queryStartPage.app";
    /**
     * Sits beside QUERY_SPLASH_IMG under the same /web-common/cust prefix and .app suffix, one for
     * the start image and one for its ad.
     */
    String QUERY_SPLASH_AD = "/web-common/cust/queryStartPageAd.app";

    //首页
    String home = "/web-common/cust/home";
    //返回首页congfig_code
    String GET_HOME_TAB_INFO = "/web-common/cust/queryMainTab.app";
    //获取功能项配置
    String QUERY_GNPZ = "/web-bus/mobile/manualConentConfig/queryConfig";
    //查询用户信息
    String QUERY_USER_INFO = "/web-cust/mobile/datum/qry_cust_info";
    //设置默认小区*
    String SET_DEF_SERVICE = "/web-common/cust/setDefService.app";
    //查询热门城市列表
    String QUERY_CITY_LIST = "/web-common/mobile/common/areaListAndHotCity";
    //业主用户注册
    String REGISTER_SUBMIT = "/web-cust/mobile/cust/register/addCustAndHeadPortrait";
    //注册页面
    String registerPageUrl = "/web-cust/mobile/proprietor/register/register.html";
    //检测手机号是否已经注册
    String CHECK_PHONE_IS_REGISTERED = "/web-common/common/cust/checkPhoneNumber";
    //获取验证码
    String GET_PHONE_CODE_1 = "/web-common/common/cust/getSecret";
    /**
     * A second code-request path under the myinfoListService prefix, separate from
     * GET_PHONE_CODE_1 under web-common.
     */
    String GET_PHONE_CODE_2 = "/web-cust/mobile/myinfoListService/validateTel_cust";
    /**
     * A third code-request path, sharing the myinfoListService prefix with GET_PHONE_CODE_2.
     */
    String GET_PHONE_CODE_3 = "/web-cust/mobile/myinfoListService/changeWordValidate";
    //重置密码
    String RESET_PASSWORD = "/web-common/common/cust/resetPasswords";
    //查询指定城市和定位城市下面的服务列表
    String QUERY_SERVICE_BY_LOCATION = "/web-extend/getServicesByAreaName";
    //常用功能+
    String SUBMIT_MENUS = "/web-cust/mobile/cust/servicemain/addSeq";
    //工作计划首页上班/休息
    String GET_GZJH_FILTER_AND_TASK_NUM = "/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanNum";
    //获取工作计划的列表数据
    String GET_GZJH_LIST = "/web-cust/mobile/custWorkPlanController/commonQuery/queryPlanData";
    //跳转至工作计划详情页面
    String GO_GZJH_DETAIL = "/web-cust/mobile/proprietor/workPlan/workPlanDetail.html";
    //获取工作计划模块数据
    String GET_GZJH_MODULE_DATA = "/web-cust/mobile/custWorkPlanController/commonQuery/queryWorkPlanInfo";
    //常用功能非独立入口url
    String homePageUrl = "/web-common/mobile/cust/home.html?self_index_me";
    //公告列表
    String PROCLAIM_LIST = "/web-bus/mobile/proprietor/noticeManage/noticeList.html";
    //公告详情**
    String INDEX_GO_NOTICE_MSG = "/web-cust/mobile/proprietor/Message/inform.html";
    //根据用户id获取楼栋数据（获取楼栋）
    String QUERY_LOUDONG_LIST = "/web-common/mobile/common/buildList";
    //查询小区表
    String QUERY_XIAOQU_LIST = "/web-common/mobile/common/serviceList";
    //房号列表
    String QUERY_FANGHAO_LIST = "/web-common/mobile/common/hourseList";

    //我的
    //会员积分
    String GET_MY_POINTS = "/web-cust/mobile/integralManage/queryMemberData";
    //招呼积分值
    String UPDATE_POINTS = "/web-cust/mobile/queryIntegrationAndGrowthValue";
    //跳转成长值详情页面
    String GO_CZZ_PAGE = "/web-cust/mobile/proprietor/integralManage/growValueDetail.html";
    //房屋授权列表
    String MINE_ZHSQ = "/web-cust/mobile/proprietor/mine/houseImpower/houseImpowerList.html";
    //我的房产（我的房屋）
    String MINE_WDFC = "/web-cust/mobile/proprietor/mine/myHouse/my-house.html";
    //如何认证业主
    String houseIdentification = "/web-cust/mobile/proprietor/mine/myHouse/house-identification.html";
    //我的订单的url
    String MINE_WDDD = "/web-odm/mobile/proprietor/custOrder/custOrderList.html";
    //蓝牙门禁钥匙信息查询
    String blueToothKey = "/web-bus/mobile/phoneDoorInfManage/queryBlueToothKey";
    //蓝牙认证
    String blueDoorCertification = "/web-bus/mobile/blueToothOpenDoor/getAuthorization";
    //服务
    //服务风采
    String SERVER_ABOUT = "/web-cust/mobile/proprietor/service/serviceTeam.html";
    //服务编辑
    String SERVER_MENUS_EDIT = "/web-cust/mobile/proprietor/service/serviceEdit.html";
    //邻里圈
    //publish页面
    String LLQ_PUBLISH = "/web-cust/mobile/proprietor/neighborhoodSocial/publish.html";
    //comment页面
    String LLQ_COMMENT = "/web-cust/mobile/proprietor/neighborhoodSocial/neighbor-comment.html";
    //发布二手交易商品 esxz
    String ESXZ_PUBLISH = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsPublish.html";
    //评论二手交易，列表页
    String ESXZ_COMMENT = "/web-cust/mobile/proprietor/neighborhoodSocial/secondHandGoodsComment.html";
    //邻里帮
    //发布邻里帮服务
    String LLB_PUBLISH = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpPublish.html";
    //评论邻里帮服务
    String LLB_COMMENT = "/web-cust/mobile/proprietor/neighborhoodSocial/neighborHelpComment.html";
    //社区活动
    String quertSQHD = "/web-odm/mobile/communityActivityList";
    //跳转到已举办活动列表
    String MINE_WDHD = "/web-odm/mobile/proprietor/communityActivity/myActivityList.html";
    //社区议事
    String quertSQYS = "/web-cust/mobile/cust/discuss/queryDiscussInfo";
    //跳转至社区议事详情（投票）
    String detailMYTP = "/web-cust/mobile/proprietor/discuss/voteDiscussDetail.html";
    //跳转至社区议事详情（讨论）
    String detailSQYS = "/web-cust/mobile/proprietor/discuss/discussDetail.html";
    //跳转至社区议事添加页面
    String addSQYS = "/web-cust/mobile/proprietor/discuss/addDiscuss.html";
    //设置
    //修改个人信息请求url
    String MINE_WDXX = "/web-cust/mobile/proprietor/myDatum/myDatum.html";
    //查询菜单权限
    String MINE_SETUP_MENU_PERMISSION_CHECK = "/web-common/cust/queryMeMenu.app";
    //业主用户登录接口
    String loginUrl = "/web-common/common/cust/login";
    /**
     * Settings page; an .html route, unlike the data endpoints around it.
     */
    String MINE_SET = "/web-cust/mobile/proprietor/mine/setting.html";
    /**
     * Service path under informListService, the same prefix as UPDATA_PUSH_READ_STATUS and
     * UPDATE_APK.
     */
    String UPDATE_SETTING_PUSH_SOUND = "/web-cust/mobile/informListService/changeDecive";
    //检测更新
    String MINE_ABOUT_ME_CHECK_UPDATE_APK = "/web-common/mobile/common/query/checkAppVersion";
    //关于我们（一站业主）
    String MINE_GYWM = "/web-cust/mobile/proprietor/mine/onezyList.html";
    //电子发票
    String MINE_DZFP = "/web-cust/mobile/proprietor/invoice/invoice-done.html";
    //访客邀请码
    String remoteAddinfo = "/web-cust/mobile/cust/remoteOpenDoorInterface/addInfVisit";
    //访客邀请码回调页面地址
    String shareOpenDoorQRCallbackPage = "/web-cust/mobile/proprietor/service/visitorBespeak/listVisitorBespeakCust.html";
    //查询业主页面
    String remoteGetInfo = "/web-cust/mobile/cust/remoteOpenDoorInterface/queryCustOpenDoorInfo";

    //购物
    //获取电商参数的两个接口
    String GET_E_COMMERCE_URL = "/web-common/cust/queryConfigInf";
    /**
     * The second of the two shopping-parameter endpoints, paired with GET_E_COMMERCE_URL.
     */
    String GET_E_COMMERCE_PARAMS = "/web-common/smallPigLogin/qrySmallPigLogin";
    //查询消息未读数量
    //报事
    String mineServerUnreadMsg = "/web-cust/mobile/cust/record/qryAllRecords";
    //发布
    String minePulishUnreadMsg = "/web-cust/mobile/minepri/getCount";
    //订单
    String mineOrderUnreadMsg = "/web-odm/mobile/custOrderManage/custOrderListQuery";
    /**
     * Another informListService path, sitting after the three unread-count routes.
     */
    String UPDATA_PUSH_READ_STATUS = "/web-cust/mobile/informListService/updateReadStatus";

    //查询推广商品分类
    String queryBussList = "/web-odm/mobile/queryBussList";
    //首页广告上报
    String AD_CLICKED_STATISTIC = "/web-common/cust/clickAd";
    /**
     * Extensionless service path under /web-cust/mobile/cust/opendoor.
     */
    String addDoorNote = "/web-cust/mobile/cust/opendoor/servAddOpenDoorInfo";
    /**
     * Shares the /web-cust/mobile/datum prefix with QUERY_USER_INFO and UPDATE_CUST_INFO.
     */
    String UPDATE_HEAD_PORTRAIT = "/web-cust/mobile/datum/update_cust_head_portrait";
    /**
     * Third path under the datum prefix, after the head portrait update.
     */
    String UPDATE_CUST_INFO = "/web-cust/mobile/datum/serv_update_cust_info";
    //意见反馈
    String MINE_CPFK = "/web-cust/mobile/proprietor/mine/feedType.html?oper_channels=custApp";
    //开门记录
    String MINE_KMJL = "/web-cust/mobile/proprietor/mobileDoor/mobileDoorList.html";
    //我的发布
    String MINE_WDFB = "/web-cust/mobile/proprietor/myPublish/myPublish.html";
    //我的服务
    String MINE_WDFW = "/web-cust/mobile/proprietor/mine/service/appealsList.html";
    //服务协议
    String MINE_ABOUT_ME_FWXY = "/web-cust/mobile/proprietor/mine/service-agreement.html";
    //关于一住
    String MINE_ABOUT_ME_GYYNJ = "/web-cust/mobile/proprietor/mine/about-u.html";
    //问卷调查
    String WJDC = "/web-extend/mobile/html/ques/quesList.html";
    //版本更新使用的
    String UPDATE_APK = "/web-cust/mobile/informListService/checkStaffVersion";
    //电子发票权限查询
    String MINE_DZFP_SETTING_QUERY = "/web-cust/mobile/cust/servicemain/queryDzfpPriv";

    /**
     * Under the /web-odm/mobile prefix, like queryBussList and quertSQHD.
     */
    String homeAd = "/web-odm/mobile/homeAd";
    /**
     * The BYYPP group spans this line through BYYPP_QUERY_DETAIL, all under
     * /web-cust/mobile/cust/servicemain.
     */
    String BYYPP_STAFF_LIST = "/web-cust/mobile/cust/servicemain/queryStaff";
    /**
     * Extensionless servicemain path in the BYYPP group.
     */
    String BYYPP_HISTORY_LIST = "/web-cust/mobile/cust/servicemain/queryEvaluateList";
    /**
     * Extensionless servicemain path in the BYYPP group, next to the two list paths.
     */
    String BYYPP_SUBMIT = "/web-cust/mobile/cust/servicemain/addEsmpSystemUserEvaluate";
    /**
     * Extensionless servicemain path in the BYYPP group.
     */
    String BYYPP_INDEX = "/web-cust/mobile/cust/servicemain/serviceStarData";
    /**
     * Holds the same path as BYYPP_STAFF_LIST, so both names reach one endpoint.
     */
    String BYYPP_QUERY_DETAIL = "/web-cust/mobile/cust/servicemain/queryStaff";
    /**
     * Data path of the GKWD group; the next two constants are its .html pages.
     */
    String QUERY_GKWD_LIST = "/web-cust/mobile/cust/qryQuestionAnswerList";
    /**
     * Page route under openQuestionAnswer, paired with GO_GKWD_DETAIL.
     */
    String GO_GKWD_ASK = "/web-cust/mobile/proprietor/openQuestionAnswer/askQuestion.html";
    /**
     * Second openQuestionAnswer page route.
     */
    String GO_GKWD_DETAIL = "/web-cust/mobile/proprietor/openQuestionAnswer/questionDetail.html";


    //查询蓝牙开门推送数据
    String QUERY_BLE_OPENDOOR_PUSH_DATA = "/web-bus/openDoorPushController/appOpenDoorPushQuery";
    //新增蓝牙开门推送数据
    String ADD_BLE_OPENDOOR_PUSH_LOG = "/web-bus/OpenDoorPush/addOpenDoorPushLog";
    //业主用户退出登录
    String USER_LOGOUT = "/web-common/mobileLogout/user";
    /**
     * Carries its query string in the constant: backToMain=1 and config_code=yszcbm.
     */
    String MY_YSZCBM = "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=yszcbm";
    /**
     * Same page and backToMain flag as MY_YSZCBM, differing only in config_code=fwxybm.
     */
    String MY_FWXYBM = "/web-bus/mobile/proprietor/manualConentConfig/templateConfig.html?backToMain=1&config_code=fwxybm";
    /**
     * Ends with a bare '?', so parameters appended directly after it form the query string.
     */
    String MY_ScanEvaluate = "/web-extend/mobile/html/scanQr/myScanEvaluate.html?";
}
