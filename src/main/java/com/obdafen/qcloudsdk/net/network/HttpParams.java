/*
 * Collects the form fields for one request in insertion order; a repeated key keeps its first
 * position but takes the latest value, and put returns this so calls chain.
 */
package com.obdafen.qcloudsdk.net.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数，null 值按空串提交
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpParams put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
