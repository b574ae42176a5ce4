/*
 * Receives the outcome of one HTTP request: a response body with status code, an I/O failure, or
 * another exception.
 */
package com.obdafen.qcloudsdk.net.network;

import java.io.IOException;

/**
 * Http请求回调接口
 */
public interface CallBack {
    void onFinish(String rsp, int errorCode);

    /**
     * 请求异常回调接口
     */
    void onFailure(IOException exception);

    /**
     * 其他异常回调接口
     */
    void onError(Exception exception);
}
