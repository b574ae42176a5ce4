/*
 * Common parent for the app's activities. On creation it records the push start, stores the screen
 * size in GlobalInfo, registers itself with ActivityCollector, and prepares a loading dialog and a
 * cache. On destruction it undoes this: it dismisses the dialog, removes this activity's HTTP
 * tasks and unregisters. Subclasses tag HTTP work through getHttpTaskKey and getContext, and
 * permission results pass through XPermission.
 */
package com.pritatra.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.tydic.utils.ActivityCollector;
import com.umeng.message.PushAgent;
import com.youth.xframe.utils.permission.XPermission;
import com.pritatra.HttpInteface.MyHttpCycleContext;
import com.pritatra.R;
import com.pritatra.util.ACache;
import com.pritatra.view.CustomLoadingDialog;

/**
 * 基础Activity
 */
public class BaseActivity extends AppCompatActivity implements MyHttpCycleContext {

    /**
     * Built from this instance's hash code, so the requests of one activity can be removed
     * together in onDestroy.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode(); //Activity所有网络请求的唯一标识
    public static final int CALL_PHONE_PERMISSION_CODE = 988;//拨打电话权限request code

    public CustomLoadingDialog loadingDialog;
    public ACache aCache;

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();

        //获取屏幕宽高分辨率
        DisplayMetrics dm = DeviceUtils.getScreenPix(this);
        // Overwrites the 720x1280 defaults in GlobalInfo each time any subclass is created.
        GlobalInfo.SCREEN_WIDTH = dm.widthPixels;
        GlobalInfo.SCREEN_HEIGHT = dm.heightPixels;

        ActivityCollector.addActivity(this, getClass());
        loadingDialog = new CustomLoadingDialog(this, R.style.CommonLoadingDialog);
        aCache = ACache.get(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing, before the window goes away, avoids a
        // leaked-window error.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Removes the tasks registered under this activity's key, so they are not left tied to a
        // destroyed screen.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // XPermission handles the result first, then the framework's own handling still runs.
        XPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
