// Stand-in for the Album library fork (com.yanzhenjie.album): base of the builders of the Intent that opens
// AlbumActivity; start() opens it for the request code set with requestCode() or the default.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public abstract class UIWrapper<T> {
    private final Object target;
    private final Intent intent;
    private final int defaultRequestCode;

    protected UIWrapper(Object target, Intent intent, int defaultRequestCode) {
        this.target = target;
        this.intent = intent;
        this.defaultRequestCode = defaultRequestCode;
    }

    public static Context getContext(Object target) {
        return (Context) target;
    }

    public abstract T requestCode(int requestCode);

    public abstract T statusBarColor(int color);

    public abstract T toolBarColor(int color);

    public abstract T navigationBarColor(int color);

    public abstract T checkedList(ArrayList<String> pathList);

    public void start() {
        ((Activity) target).startActivityForResult(intent, intent.getIntExtra("KEY_INPUT_REQUEST_CODE", defaultRequestCode));
    }
}
