/*
 * Relative endpoint paths for quality-of-life and neighborhood social requests. The four
 * neighborhood social constants all hold the same path string.
 */
package com.pritatra.HttpInteface;

public interface ZxService {

    //生活品质列表查询
    String queryQualityLife = "/web-cust/mobile/quality/queryQualityLife";

    //邻里社交活动列表查询
    String queryNeighborhoodSocial = "/web-cust/mobile/cust/neighborhoodSocial";

    //邻里社交活动点赞
    String addSocialityPraise = "/web-cust/mobile/cust/neighborhoodSocial";

    //邻里社交活动取消点赞
    String deleteSocialityPraise = "/web-cust/mobile/cust/neighborhoodSocial";

    //邻里社交活动删除
    String deleteNeighborhoodSocial = "/web-cust/mobile/cust/neighborhoodSocial";
}
