/*
 * Unchecked, so SDK methods can throw it without declaring it.
 */
package com.obdafen.qcloudsdk.utils;

/**
 * SDK 调用参数不合法
 */
public class ParameterException extends RuntimeException {

    public ParameterException(String message) {
        super(message);
    }
}
