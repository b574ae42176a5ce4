// Stand-in for the Album library fork (com.yanzhenjie.album): crops the image at the "INPUT_KEY_SOURCE_URI"
// argument with android-crop's CropImageActivity (its extras, e.g. the output and aspect, are the
// other arguments), then closes and hands the crop result to the fragment that started it.
package com.yanzhenjie.album.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.fragment.NoFragment;

public class CropFragment extends NoFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            Uri source = arguments.getParcelable("INPUT_KEY_SOURCE_URI");
            Uri output = arguments.getParcelable(MediaStore.EXTRA_OUTPUT);
            Intent intent = Crop.of(source, output).getIntent(getContext()).putExtras(arguments);
            startActivityForResult(intent, Crop.REQUEST_CROP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment target = getTargetFragment();
        finish();
        if (target != null) target.onActivityResult(requestCode, resultCode, data);
    }
}
