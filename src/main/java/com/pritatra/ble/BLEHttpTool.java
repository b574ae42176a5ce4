/*
 * Sends open-door records to the server, and keeps records that could not be sent in shared
 * preferences as one growing JSON array.
 */
package com.pritatra.ble;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pritatra.App;
import com.pritatra.config.ConfigCons;
import com.pritatra.util.Contants;
import com.pritatra.util.SPUtils;

/**
 * 开门记录的上传与本地暂存
 */
public class BLEHttpTool {

    /**
     * 上传开门记录
     *
     * @param notes     开门记录的 JSON 数组
     * @param serviceId 服务 id
     */
    public static void uploadOpenDoorNote(String notes, String serviceId, String token, JsonHttpRequestCallback callback) {
        RequestParams params = new RequestParams();
        // All four values go as parts of one POST to hostUrl plus the addDoorNote path; the
        // outcome reaches the caller only through callback.
        params.addFormDataPart("service_id", serviceId);
        params.addFormDataPart("token", token);
        params.addFormDataPart("open_door_note", notes);
        params.applicationJson();
        HttpRequest.post(App.getApp().hostUrl + Contants.addDoorNote, params, callback);
    }

    /**
     * 上传失败的开门记录追加到本地（SP open_door_note），首页下次加载时补传
     */
    public static void saveOpenDoorNote(OpenDoorNoteBean bean) {
        // Reads the stored array, appends the record and writes the whole array back. When nothing
        // parses, a fresh array is started, so the first saved record yields a one-element array.
        JSONArray notes = JSON.parseArray(SPUtils.getStr(ConfigCons.SPKey.OPEN_DOOR_NOTE, ""));
        if (notes == null) {
            notes = new JSONArray();
        }
        // The bean's public fields become the keys of the stored JSON entry.
        notes.add(bean);
        SPUtils.setStr(ConfigCons.SPKey.OPEN_DOOR_NOTE, notes.toJSONString());
    }
}
