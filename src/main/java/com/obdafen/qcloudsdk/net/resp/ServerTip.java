/*
 * Holds a reply status as a code and text. When built empty, errorCode is 0, which counts as
 * success.
 */
package com.obdafen.qcloudsdk.net.resp;

/**
 * 应答状态：errorCode 0 为成功，message 为服务器提示
 */
public class ServerTip {

    public int errorCode;

    public String message;

    public ServerTip() {
    }

    public ServerTip(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
