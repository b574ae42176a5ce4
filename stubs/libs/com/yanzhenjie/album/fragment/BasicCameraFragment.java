// Stand-in for the Album library fork (com.yanzhenjie.album): a NoFragment that takes a photo with the
// system camera into a given file (handed over as a CameraFileProvider Uri, after asking for the
// camera permission) and hands the path to onCameraBack.
package com.yanzhenjie.album.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.yanzhenjie.album.R;
import com.yanzhenjie.fragment.NoFragment;

import java.io.File;
import java.util.UUID;

public class BasicCameraFragment extends NoFragment {
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 2;
    private String mCameraPath;

    /** A new jpg path in the app's pictures folder (the folder CameraFileProvider shares). */
    public String randomJPGPath() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(getContext().getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + UUID.randomUUID() + ".jpg").getAbsolutePath();
    }

    public void cameraUnKnowPermission(String cameraPath) {
        mCameraPath = cameraPath;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".album.camera", new File(mCameraPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION_CAMERA) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(getContext(), R.string.album_permission_camera_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) onCameraBack(mCameraPath);
    }

    protected void onCameraBack(String cameraPath) {
    }
}
