// Stand-in for the Album library fork (com.yanzhenjie.album): builds the Intent that opens AlbumActivity for
// picking images (the grid of AlbumFragment); the keys are the ones the album fragments read.
package com.yanzhenjie.album;

import android.content.Intent;

import java.util.ArrayList;

public class AlbumWrapper extends UIWrapper<AlbumWrapper> {
    private final Intent intent;

    AlbumWrapper(Object target) {
        this(target, new Intent(getContext(target), AlbumActivity.class));
    }

    private AlbumWrapper(Object target, Intent intent) {
        super(target, intent, 2);
        this.intent = intent;
        intent.putExtra(AlbumActivity.KEY_INPUT_PICK_IMAGES, true);
    }

    @Override
    public AlbumWrapper requestCode(int requestCode) {
        intent.putExtra("KEY_INPUT_REQUEST_CODE", requestCode);
        return this;
    }

    @Override
    public AlbumWrapper statusBarColor(int color) {
        intent.putExtra("KEY_INPUT_STATUS_COLOR", color);
        return this;
    }

    @Override
    public AlbumWrapper toolBarColor(int color) {
        intent.putExtra("KEY_INPUT_TOOLBAR_COLOR", color);
        return this;
    }

    @Override
    public AlbumWrapper navigationBarColor(int color) {
        intent.putExtra("KEY_INPUT_NAVIGATION_COLOR", color);
        return this;
    }

    @Override
    public AlbumWrapper checkedList(ArrayList<String> pathList) {
        intent.putStringArrayListExtra("KEY_INPUT_CHECKED_LIST", pathList);
        return this;
    }

    public AlbumWrapper title(String title) {
        intent.putExtra("KEY_INPUT_TITLE", title);
        return this;
    }

    public AlbumWrapper selectCount(int selectCount) {
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", selectCount);
        return this;
    }

    public AlbumWrapper columnCount(int columnCount) {
        intent.putExtra("KEY_INPUT_COLUMN_COUNT", columnCount);
        return this;
    }

    public AlbumWrapper camera(boolean hasCamera) {
        intent.putExtra("KEY_INPUT_ALLOW_CAMERA", hasCamera);
        return this;
    }
}
