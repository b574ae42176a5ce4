/*
 * Relative endpoint paths under /web-cust/mobile for the home menu, the butler list, butler
 * appraisal, and coupon and points queries.
 */
package com.pritatra.HttpInteface;

public interface UserService {
    //APP首页菜单查询
    String queryCustMenu = "/web-cust/mobile/cust/servicemain/queryCustMenu";

    //APP首页我的管家列表查询
    String queryButlerList = "/web-cust/mobile/datum/qry_my_butler_list";

    //管家评价登记
    String monthAppraise = "/web-cust/mobile/month_appraise";

    //我的优惠券及积分查询
    String queryminepri = "/web-cust/mobile/minepri/queryminepri";


}
