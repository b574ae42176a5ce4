// Stand-in for the Album library fork (com.yanzhenjie.album): what the album screen reports to its activity.
package com.yanzhenjie.album.impl;

import java.util.ArrayList;

public interface AlbumCallback {
    void onAlbumResult(ArrayList<String> imagePathList);

    void onAlbumCancel();
}
