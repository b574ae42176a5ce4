/*
 * Fetches server-driven images for the launch screen and the home tab bar and keeps them as files
 * in the app's files directory. getSplashImg posts the cached token and, when the server's version
 * differs from the stored one, saves the response under splash_img_info and calls
 * downloadSplashImg. downloadSplashImg reads the URL back from that stored JSON rather than from
 * the live response. getHomeTabIconInfo likewise stores its response under home_tab_info before
 * downloadHomeTabIcon reads it, so each store must come before its download. The flag
 * splash_img_is_downloaded records whether the last splash download finished, which is what lets a
 * later call retry.
 */
package com.pritatra.net;

import android.content.Context;
import android.text.TextUtils;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pritatra.App;
import com.pritatra.event.OperateEvent;
import com.pritatra.util.ACache;
import com.pritatra.util.LogUtils;
import com.pritatra.util.SPUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ImgConfigRequest {
    /**
     * Prefixes for the selected and unselected tab icon files; each is joined with a name from
     * homeTabIconFileName, e.g. select + homeIcon2 gives selecthomeIcon2.
     */
    public static final String selecctFlag = "select";
    public static final String unselecctFlag = "unselect";
    /**
     * File name of the splash image under the app's files directory; downloads overwrite it and an
     * empty server URL deletes it.
     */
    public static final String imgName = "splash_img";
    static String logTag = ImgConfigRequest.class .getSimpleName();


    //获取启动页图片地址
    public static void getSplashImg(Context context) {
        // The token comes from the disk cache and is sent as is in the JSON body, even when
        // nothing is cached under that key.
        final ACache aCache = ACache.get(context);
        String token = aCache.getAsString("token");
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        requestParams.applicationJson(jsonObject);

        HttpRequest.post(App.getApp().hostUrl + "/web-common/cust/queryStartPage.app", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                String string = response.toJSONString();
                LogUtils.d(logTag, "启动页图片:onSuccess:" + response.toJSONString());
                String start_page_picture_url = response.getString("start_page_picture_url");
                String version = response.getString("version");
                String splashInfo = SPUtils.getStr("splash_img_info", "");
                // A stored copy exists, so the versions are compared. A null server version does
                // nothing, and an equal version keeps the current file. A new download therefore
                // happens only on a version change here, or later through downloadSplashImg(false)
                // after a recorded failure.
                if (!TextUtils.isEmpty(splashInfo)) {
                    JSONObject splashJsonObject = JSON.parseObject(splashInfo);
                    String cacheVersion = splashJsonObject.getString("version");
                    if (version != null && !version.equals(cacheVersion)) {
                        //版本变化，下载启动页
                        SPUtils.setStr("splash_img_info", response.toJSONString());
                        downloadSplashImg(true);
                    }

                } else {
                    //为空时要存入
                    SPUtils.setStr("splash_img_info", response.toJSONString());
                    // Passing true skips the already-downloaded check, so the download always
                    // starts.
                    downloadSplashImg(true);
                }
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                LogUtils.d(logTag, "启动页图片:onResponse:" + rawData);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(logTag, "启动页图片:onFailure:" + errorCode + ":" + msg);
            }
        });
    }

    //缓存了有效地址，但是没有下载，继续下载
    public static void downloadSplashImg(boolean isRequestUpdate) {
        //有缓存不用下载
        if (SPUtils.getBoolConfig("splash_img_is_downloaded", true) && !isRequestUpdate)
            return;

        // Reaching here means an update was requested or the flag is false. The flag defaults to
        // true when unset, so a call with false only proceeds after onFailure stored false; e.g. a
        // failed download followed by downloadSplashImg(false) downloads again.
        String splashInfo = SPUtils.getStr("splash_img_info", "");
        // Parses the JSON stored by getSplashImg; if its start_page_picture_url is empty the else
        // branch removes the old file.
        JSONObject splashJsonObject = JSON.parseObject(splashInfo);
        String start_page_picture_url = splashJsonObject.getString("start_page_picture_url");
        if (!TextUtils.isEmpty(start_page_picture_url)) {
            // A URL not starting with http, compared case-insensitively, is treated as a path on
            // the app host; e.g. /img/a.png becomes hostUrl followed by /img/a.png.
            if (!start_page_picture_url.toLowerCase().startsWith("http"))
                start_page_picture_url = App.getApp().hostUrl + start_page_picture_url;

            String url = start_page_picture_url;
            if (!start_page_picture_url.toLowerCase().startsWith("http"))
                url = App.getApp().hostUrl + start_page_picture_url;
            // Each download targets the same splash file. The flag changes only inside these
            // callbacks, so until one fires it keeps its previous value.
            HttpRequest.download(url, new File(App.getApp().getApplicationContext().getFilesDir(), imgName), new FileDownloadCallback() {
                @Override
                public void onDone() {
                    LogUtils.d(logTag, "splash图片下载:onDone");
                    SPUtils.setBoolConfig("splash_img_is_downloaded", true);
                }

                @Override
                public void onFailure() {
                    LogUtils.d(logTag, "splash图片下载:onFailure");
                    SPUtils.setBoolConfig("splash_img_is_downloaded", false);
                }
            });
        } else {
            //服务端没有启动页图片时删除文件
            File oldSplashFile = new File(App.getApp().getApplicationContext().getFilesDir(), imgName);
            // An empty URL from the server means there is no splash image, so any file left from
            // an earlier download is removed.
            if (oldSplashFile.exists()) {
                oldSplashFile.delete();
                LogUtils.d(logTag, "splash已删除");
            }
        }
    }


    //获取首页底部的TabIcon信息
    public static void getHomeTabIconInfo(Context context) {
        final ACache aCache = ACache.get(context);
        String token = aCache.getAsString("token");
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        requestParams.applicationJson(jsonObject);

        HttpRequest.post(App.getApp().hostUrl + "/web-common/cust/queryMainTab.app", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                LogUtils.d(logTag, "获取HomeTabIcon图片信息:onSuccess:" + response.toJSONString());
                // The whole response is stored first so downloadHomeTabIcon can read main_tab from
                // preferences.
                SPUtils.setStr("home_tab_info", response.toJSONString());
                downloadHomeTabIcon();
            }

            @Override
            public void onResponse(Response response, String rawData, Headers headers) {
                LogUtils.d(logTag, "获取HomeTabIcon图片信息:onResponse:" + rawData);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtils.d(logTag, "获取HomeTabIcon图片信息:onFailure:" + errorCode + ":" + msg);
            }
        });
    }

    //这里只缓存和下载最多5个图片文件
    public static final String[] homeTabIconFileName = new String[]{"homeIcon1", "homeIcon2", "homeIcon3", "homeIcon4", "homeIcon5"};
    /**
     * Tab i is saved as "unselect" + homeTabIconFileName[i] and "select" + homeTabIconFileName[i].
     * Tabs past the five names are skipped.
     */
    public static void downloadHomeTabIcon() {
        //读取缓存的Tab信息
        String homeTabIconInfo = SPUtils.getStr("home_tab_info", "");
        // Reads the object stored by getHomeTabIconInfo; main_tab is expected to be an array of
        // tab objects with the two picture URLs.
        JSONObject homeTabJsonObject = JSON.parseObject(homeTabIconInfo);
        final JSONArray mainTabArray = homeTabJsonObject.getJSONArray("main_tab");

        try {
            // Caps the loop at the five file names. A missing main_tab gives a null array, whose
            // size call throws and lands in the catch below.
            final int tabCount = Math.min(mainTabArray.size(), homeTabIconFileName.length);
            // Two downloads per tab, so the counter starts at twice the tab count and each
            // callback decrements it once. For example, 3 tabs start it at 6, and whichever
            // callback brings it to 0 posts the update. With zero tabs no download starts and no
            // event comes from the callbacks.
            final AtomicInteger pending = new AtomicInteger(tabCount * 2);
            for (int i = 0; i < tabCount; i++) {
                JSONObject tabJsonObject = mainTabArray.getJSONObject(i);
                String unselectedPictureUrl = tabJsonObject.getString("unselected_picture_url");
                final String selectedPictureUrl = tabJsonObject.getString("selected_picture_url");
                // Copied into a final local so the anonymous callbacks can log which tab they
                // belong to.
                final int position = i;

                //未选图片
                File homeTabIconFile = new File(App.getApp().getApplicationContext().getFilesDir(), unselecctFlag + homeTabIconFileName[i]);
                // With no URL for this icon, the stale file is deleted and an update event is
                // posted at once so the UI stops showing it.
                if (TextUtils.isEmpty(unselectedPictureUrl) && homeTabIconFile.exists()) {
                    homeTabIconFile.delete();
                    // Sticky, so a subscriber that registers later still receives the most recent
                    // update event.
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                }
                HttpRequest.download(unselectedPictureUrl, homeTabIconFile, new FileDownloadCallback() {
                    @Override
                    public void onDone() {
                        LogUtils.d(logTag, "HomeTabIcon图片下载:onDone未选中" + position);
                        // The update is posted once every download has finished, on success and
                        // on failure alike.
                        if (pending.decrementAndGet() == 0) {
                            //最后一个下载完之后通知UI更新
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                        }
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.d(logTag, "HomeTabIcon图片下载:onFailure未选中" + position);
                        // Failures count down too, so one failed icon does not hold back the event
                        // for the others.
                        if (pending.decrementAndGet() == 0) {
                            //最后一个下载完之后通知UI更新
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                        }
                    }
                });

                //选中图片
                File homeTabIconFile2 = new File(App.getApp().getApplicationContext().getFilesDir(), selecctFlag + homeTabIconFileName[i]);
                // Same removal rule for the selected-state icon, stored under the select prefix.
                if (TextUtils.isEmpty(selectedPictureUrl) && homeTabIconFile2.exists()) {
                    homeTabIconFile2.delete();
                    EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                }
                HttpRequest.download(selectedPictureUrl, homeTabIconFile2, new FileDownloadCallback() {
                    @Override
                    public void onDone() {
                        LogUtils.d(logTag, "HomeTabIcon图片下载:onDone选中" + position);
                        if (pending.decrementAndGet() == 0) {
                            //最后一个下载完之后通知UI更新
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                        }
                    }

                    @Override
                    public void onFailure() {
                        LogUtils.d(logTag, "HomeTabIcon图片下载:onFailure选中" + position);
                        if (pending.decrementAndGet() == 0) {
                            //最后一个下载完之后通知UI更新
                            EventBus.getDefault().postSticky(new OperateEvent(OperateEvent.Event.UPDATE_HOME_TAB_ICON));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Parsing errors and exceptions thrown while starting downloads end up here and are
            // only logged; downloads already started keep running and still count down.
            LogUtils.e(logTag, "downloadHomeTabIcon:HomeTab数据解析异常");
        }

    }

}
