// Stand-in for the Album library fork (com.yanzhenjie.album): the FileProvider (its own class, so
// it can sit beside the app's) that hands the camera a content Uri for the photo file.
package com.yanzhenjie.album.provider;

import androidx.core.content.FileProvider;

public class CameraFileProvider extends FileProvider {
}
