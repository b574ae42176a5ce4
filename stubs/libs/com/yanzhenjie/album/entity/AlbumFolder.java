// Stand-in for the Album library fork (com.yanzhenjie.album): a named folder of images.
package com.yanzhenjie.album.entity;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolder {
    private final String name;
    private final List<AlbumImage> images = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<AlbumImage> getImages() {
        return images;
    }
}
