/*
 * Holds the relative endpoint path for the mobile notice list query.
 */
package com.pritatra.HttpInteface;

public interface ProclaService {
    //公告列表查询
    String mobileNoticeListQuery = "/web-bus/mobile/noticeManage/mobileNoticeListQuery";

}
