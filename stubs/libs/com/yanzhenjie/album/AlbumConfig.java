// Stand-in for the Album library fork (com.yanzhenjie.album): the image loader the album's views use.
package com.yanzhenjie.album;

import android.widget.ImageView;

public class AlbumConfig {
    public interface ImageLoader {
        void loadImage(ImageView imageView, String imagePath, int width, int height);
    }

    private final ImageLoader imageLoader;

    public AlbumConfig(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
