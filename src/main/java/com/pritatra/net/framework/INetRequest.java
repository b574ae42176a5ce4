/*
 * Sets out the contract of the app's HTTP layer. Implementations are set up once with a Context
 * through init. They then offer GET and POST overloads that take form maps or a JSON body, with an
 * optional NetOption, and multipart posts whose files come keyed by name or as a list. Every
 * request reports through an IResponseListener, and cancel takes an Object.
 */
package com.pritatra.net.framework;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface INetRequest {
    public void init(Context context);
    public void doGet(String url, Map<String, String> params, IResponseListener listener);
    public void doPost(String url, Map<String, String> params, IResponseListener listener);
    public void doPost(String url, JSONObject jsonObject, NetOption netOption, IResponseListener listener);
    public void doPost(String url, Map<String, String> params, NetOption netOption, IResponseListener listener);
    public void doPostMultiPartForm(String url, Map<String, String> params, Map<String, File> fileMaps, NetOption netOption, IResponseListener listener);
    public void doPostMultiPartForm(String url, Map<String, String> params, List<File> files, NetOption netOption, IResponseListener listener);

    public void doGet(String url, Map<String, String> params, NetOption netOption, IResponseListener listener);
    public void cancel(Object object);

}
