/*
 * Keeps one shared ad payload whose public fields callers read and overwrite directly through the
 * lazily created instance.
 */
package com.pritatra.data;

import com.alibaba.fastjson.JSONObject;

public class AdDataPackage {
    /**
     * volatile lets the double check publish a fully built object to other threads.
     */
    private static volatile AdDataPackage instance;
    private AdDataPackage() {}
    public static AdDataPackage getInstance() {
        if (instance == null) {
            synchronized (AdDataPackage .class) {
                if (instance == null) {
                    instance = new AdDataPackage();
                }
            }
        }
        return instance;
    }

    public int adType = 1;
    public JSONObject adData;

}
