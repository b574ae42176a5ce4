/*
 * Reply listing the user's rooms. Each Item carries the roomCode that setNotDisturb needs and the
 * room's current notdisturb flag.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.util.List;

/**
 * 用户房屋列表及各房屋的免打扰状态
 */
public class RoomInfoVo {

    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    public static class Item {

        private String roomCode;
        private String name;
        //免打扰 1：开启 0：关闭
        private int notdisturb;

        public String getRoomCode() {
            return roomCode;
        }

        public String getName() {
            return name;
        }

        public int getNotdisturb() {
            return notdisturb;
        }

        /**
         * Lets a caller mirror a successful setNotDisturb locally without refetching; use 1 for on
         * and 0 for off.
         */
        public void setNotdisturb(int notdisturb) {
            this.notdisturb = notdisturb;
        }
    }
}
