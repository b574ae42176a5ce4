/*
 * Keeps one lazily created, process-wide holder whose public message body and type (default 1) any
 * caller can read or overwrite.
 */
package com.pritatra.umeng;

/**
 * 推送数据包，可以随时取
 */

public class PushDataPackage{
    private static volatile PushDataPackage instance = null;


    //消息体
    public String msg = null;
    //消息类型
    public int msgType = 1;


    private PushDataPackage() {
        super();
    }

    public static PushDataPackage getInstance() {
        if (instance == null) {
            synchronized (PushDataPackage.class) {
                // Rechecked under the lock so two racing threads create only one instance.
                if (instance == null) {
                    instance = new PushDataPackage();
                }
            }
        }
        return instance;
    }

}
