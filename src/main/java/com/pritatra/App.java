package com.pritatra;

import android.app.Application;

import com.lope.smartlife.sdk.LopeAPI;
import com.pritatra.config.ConfigCons;
import com.obdafen.qcloudsdk.QCloudSDk;
import com.pritatra.net.business.NetUrl;
import com.pritatra.net.framework.NetManager;
import com.youth.xframe.XFrame;
import com.pritatra.util.SPUtils;

/**
 * 应用入口：保存全局实例和服务器地址，启动时完成各模块的初始化。
 */
public class App extends Application {

    /**
     * 微信开放平台 AppID
     */
    public static String WX_ID = "YOUR_WX_APPID";

    private static App app;

    /**
     * 服务器地址（不以"/"结尾），默认与 NetUrl.HOST_URL 相同。
     */
    public String hostUrl = NetUrl.HOST_URL;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        QCloudSDk.getInstance().init(this);
        SPUtils.init(this);
        XFrame.init(this);
        NetManager.getRequest();
        SPUtils.setIntConfig(ConfigCons.SPKey.IKEY_SDK_INIT_STATUS, LopeAPI.get().init(this) ? 1 : 2);
    }
}
