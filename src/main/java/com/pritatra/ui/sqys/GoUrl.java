/*
 * Sends a tap on a community discussion item to its web detail page once the VisitorCheck test
 * passes. discussType "1" opens the discussion detail page and "2" opens the vote detail page,
 * each with discuss_id appended as a query parameter; any other type navigates nowhere.
 */
package com.pritatra.ui.sqys;

import android.content.Context;

import com.pritatra.service.VisitorCheck;
import com.pritatra.util.GoUtils;

public class GoUrl {


    /**
     * 跳转社区议事详情
     *
     * @param context
     * @param discussId
     */
    public static void goSQYSDetail(Context context,String discussId,String  discussType) {

        if (VisitorCheck.checkVistor(context)) {
            return;
        }

        if ("1".equals(discussType)) {
            GoUtils.goMain(context, "/web-cust/mobile/proprietor/discuss/discussDetail.html?discuss_id=" + discussId);
        }
        if ("2".equals(discussType)) {
            GoUtils.goMain(context, "/web-cust/mobile/proprietor/discuss/voteDiscussDetail.html?discuss_id=" + discussId);
        }

    }
}
