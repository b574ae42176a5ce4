// Stand-in for the Album library fork (com.yanzhenjie.album): the "no images" screen; with the camera
// allowed, a photo taken here is the album's result.
package com.yanzhenjie.album.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.impl.AlbumCallback;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumNullFragment extends BasicCameraFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(getContext());
        message.setText(R.string.album_not_found_image);
        layout.addView(message);
        Bundle arguments = getArguments();
        if (arguments == null || arguments.getBoolean("KEY_INPUT_ALLOW_CAMERA", true)) {
            Button camera = new Button(getContext());
            camera.setText(R.string.album_camera);
            camera.setOnClickListener(v -> cameraUnKnowPermission(randomJPGPath()));
            layout.addView(camera);
        }
        return layout;
    }

    @Override
    protected void onCameraBack(String cameraPath) {
        ((AlbumCallback) getActivity()).onAlbumResult(new ArrayList<>(Collections.singletonList(cameraPath)));
    }
}
