/*
 * One page of call history from getUserVideoHistory, held as rows of Item.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * 视频通话历史记录（一页）
 */
public class VideoHistoryVo {

    private List<Item> rows;

    public List<Item> getRows() {
        return rows;
    }

    /**
     * One call record. Its id is what deleteUserVideoHistory sends in ids, and type uses the same
     * 1/2 codes that addUserVideoHistory takes.
     */
    public static class Item {

        private String id;
        //对方的视频账号及名称
        private String uid;
        private String name;
        //calling：呼出  called：呼入
        private String callType;
        //1：已接通  2：未接通
        private String type;
        /**
         * Plain text; if it is in yyyy-MM-dd HH:mm:ss form, DateUtils.parseDateTime can shorten it
         * for display.
         */
        private String contactTime;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getCallType() {
            return callType;
        }

        public String getType() {
            return type;
        }

        public String getContactTime() {
            return contactTime;
        }
    }
}
