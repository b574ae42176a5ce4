package com.obdafen.qcloudsdk.net.vo;

/**
 * 员工视频通话账号
 */
public class UserVideoListVo {
}
