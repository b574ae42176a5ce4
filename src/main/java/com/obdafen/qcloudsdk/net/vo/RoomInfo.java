package com.obdafen.qcloudsdk.net.vo;

/**
 * 用户房屋
 */
public class RoomInfo {
}
