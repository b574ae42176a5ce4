// Stand-in for the Album library fork (com.yanzhenjie.album): entry points. album() picks images, albumCrop()
// picks one and crops it; both answer with parseResult(data) in the caller's onActivityResult.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public final class Album {
    static final String KEY_OUTPUT_IMAGE_PATH_LIST = "KEY_OUTPUT_IMAGE_PATH_LIST";
    private static AlbumConfig sAlbumConfig;

    private Album() {
    }

    /** The config; by default images are loaded with Glide at the asked size. */
    public static synchronized AlbumConfig getAlbumConfig() {
        if (sAlbumConfig == null) {
            sAlbumConfig = new AlbumConfig((imageView, imagePath, width, height) ->
                    Glide.with(imageView.getContext()).load(new File(imagePath)).override(width, height).into(imageView));
        }
        return sAlbumConfig;
    }

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity);
    }

    public static AlbumCropWrapper albumCrop(Activity activity) {
        return new AlbumCropWrapper(activity);
    }

    public static ArrayList<String> parseResult(Intent data) {
        return data.getStringArrayListExtra(KEY_OUTPUT_IMAGE_PATH_LIST);
    }
}
