/*
 * Callbacks a request reports through: success with the parsed JSON reply, error, and onResponse.
 */
package com.pritatra.net.framework;

import com.alibaba.fastjson.JSONObject;

public interface IResponseListener {
    void onSuccess(JSONObject result);
    void onError();
    void onResponse();

}
