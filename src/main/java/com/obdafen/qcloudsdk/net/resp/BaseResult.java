package com.obdafen.qcloudsdk.net.resp;

/**
 * 无业务数据的应答
 */
public class BaseResult {
}
