// Stand-in for the Album library fork (com.yanzhenjie.album): hosts the album screen in its content view (its
// Intent extras are the fragment's arguments): AlbumFragment for Album.album(), AlbumCropFragment
// for Album.albumCrop(). It asks for the storage permission first, colours the system bars, and
// returns the chosen paths (see Album.parseResult) or RESULT_CANCELED.
package com.yanzhenjie.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.album.fragment.AlbumFragment;
import com.yanzhenjie.album.impl.AlbumCallback;
import com.yanzhenjie.album.util.DisplayUtils;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity implements AlbumCallback {
    static final String KEY_INPUT_PICK_IMAGES = "KEY_INPUT_PICK_IMAGES";
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 1;
    private static final String STORAGE_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initScreen(this);
        Intent intent = getIntent();
        if (intent.hasExtra("KEY_INPUT_STATUS_COLOR")) getWindow().setStatusBarColor(intent.getIntExtra("KEY_INPUT_STATUS_COLOR", 0));
        if (intent.hasExtra("KEY_INPUT_NAVIGATION_COLOR")) getWindow().setNavigationBarColor(intent.getIntExtra("KEY_INPUT_NAVIGATION_COLOR", 0));
        if (savedInstanceState != null) return;
        if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            showAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{STORAGE_PERMISSION}, REQUEST_CODE_PERMISSION_STORAGE);
        }
    }

    /** Without the permission the album lists only the given paths. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) showAlbum();
    }

    private void showAlbum() {
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String fragment = getIntent().getBooleanExtra(KEY_INPUT_PICK_IMAGES, false)
                ? AlbumFragment.class.getName() : "com.yanzhenjie.album.fragment.AlbumCropFragment";
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, Fragment.instantiate(this, fragment, arguments)).commit();
    }

    @Override
    public void onAlbumResult(ArrayList<String> imagePathList) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Album.KEY_OUTPUT_IMAGE_PATH_LIST, imagePathList));
        finish();
    }

    @Override
    public void onAlbumCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
