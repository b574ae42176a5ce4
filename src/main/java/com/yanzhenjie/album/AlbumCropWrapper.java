/*
 * Builds the launch Intent for AlbumActivity through chained setters. Each setter writes one extra
 * into the same Intent that was handed to the superclass constructor and returns this, so the
 * calls can be made in any order before the request starts. The key strings match the ones
 * AlbumCropFragment reads from its arguments.
 */
package com.yanzhenjie.album;

import android.content.Intent;

import java.util.ArrayList;

public class AlbumCropWrapper extends UIWrapper<AlbumCropWrapper> {
    public static final String KEY_INPUT_TITLE = "KEY_INPUT_TITLE";
    public static final String KEY_INPUT_COLUMN_COUNT = "KEY_INPUT_COLUMN_COUNT";
    public static final String KEY_INPUT_LIMIT_COUNT = "KEY_INPUT_LIMIT_COUNT";
    public static final String KEY_INPUT_ALLOW_CAMERA = "KEY_INPUT_ALLOW_CAMERA";

    private Intent intent;

    AlbumCropWrapper(Object target) {
        // Passes 4 as the default request code; requestCode() separately stores a value under the
        // KEY_INPUT_REQUEST_CODE extra.
        this(target, new Intent(getContext(target), AlbumActivity.class), 4);
    }

    private AlbumCropWrapper(Object target, Intent intent, int defaultRequestCode) {
        super(target, intent, defaultRequestCode);
        // Keeps a reference to the same Intent object, so the setters below add extras to the one
        // the superclass holds.
        this.intent = intent;
    }

    @Override
    public AlbumCropWrapper requestCode(int requestCode) {
        intent.putExtra("KEY_INPUT_REQUEST_CODE", requestCode);
        return this;
    }

    @Override
    public AlbumCropWrapper statusBarColor(int color) {
        intent.putExtra("KEY_INPUT_STATUS_COLOR", color);
        return this;
    }

    @Override
    public AlbumCropWrapper toolBarColor(int color) {
        intent.putExtra("KEY_INPUT_TOOLBAR_COLOR", color);
        return this;
    }

    @Override
    public AlbumCropWrapper navigationBarColor(int color) {
        intent.putExtra("KEY_INPUT_NAVIGATION_COLOR", color);
        return this;
    }

    @Override
    public AlbumCropWrapper checkedList(ArrayList<String> pathList) {
        intent.putStringArrayListExtra("KEY_INPUT_CHECKED_LIST", pathList);
        return this;
    }

    public AlbumCropWrapper title(String title) {
        intent.putExtra(KEY_INPUT_TITLE, title);
        return this;
    }

    /**
     * AlbumCropFragment falls back to 2 columns when this extra is absent.
     */
    public AlbumCropWrapper columnCount(int columnCount) {
        intent.putExtra(KEY_INPUT_COLUMN_COUNT, columnCount);
        return this;
    }

    /**
     * AlbumCropFragment reads this as the limit on checked images, or Integer.MAX_VALUE when it is
     * absent.
     */
    public AlbumCropWrapper selectCount(int selectCount) {
        intent.putExtra(KEY_INPUT_LIMIT_COUNT, selectCount);
        return this;
    }

    /**
     * The camera cell is shown by default; AlbumCropFragment reads a missing value as true.
     */
    public AlbumCropWrapper camera(boolean hasCamera) {
        intent.putExtra(KEY_INPUT_ALLOW_CAMERA, hasCamera);
        return this;
    }
}
