/*
 * Reply of getRoomPrivateMapKey: the one key string needed to enter the room.
 */
package com.obdafen.qcloudsdk.net.vo;

/**
 * 进入视频房间的权限票据
 */
public class RoomKeyIdVo {

    private String privateMapKey;

    public String getPrivateMapKey() {
        return privateMapKey;
    }
}
