/*
 * Shrinks image files into JPEG copies under the app cache, one output per input.
 * compressPicsByUris first turns each Uri into a File through FileUtil.getFileByUri. Both list
 * entry points then hand their files to compressPics, which calls compressPic for each one.
 * compressPic names a new cache file and delegates to compressPicture, which reads the image
 * bounds, picks a sample size and writes the reduced bitmap at quality 60.
 */
package com.pritatra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.youth.xframe.widget.XToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    /**
     * Tag passed to LogUtils by compressPic; compressPicture logs without it.
     */
    static String logTag = BitmapUtils.class.getSimpleName();

    /**
     * 根据路径对图片进行压缩
     * @param _srcPath 原始图片路径
     * @param _desPath 压缩图片位置
     * @param format 压缩的格式
     */
    public static void compressPicture(String _srcPath, String _desPath, Bitmap.CompressFormat format) {
        LogUtils.d("开始压缩图片:srcPath" + _srcPath + "===desPath:" + _desPath);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds设回true
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and allocates
        // no pixels, so the size is known before any memory is spent.
        Bitmap bitmap = BitmapFactory.decodeFile(_srcPath, newOpts);// 此时返回bm为空

        // 高和宽的上限为1280*720
        float hh = 1280f;
        float ww = 720f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        float scale = 1;
        // Landscape images are limited by width and portrait images by height. For 4000x3000,
        // scale is 4000/720 ≈ 5.55; for 3000x4000 it is 4000/1280 = 3.125. Square images and
        // images already inside the limits keep scale 1.
        if (newOpts.outWidth > newOpts.outHeight && newOpts.outWidth > ww) {
            scale = newOpts.outWidth / ww;
        } else if (newOpts.outWidth < newOpts.outHeight && newOpts.outHeight > hh) {
            scale = newOpts.outHeight / hh;
        }
        if (scale <= 0) {
            scale = 1;
        }

        newOpts.inJustDecodeBounds = false;
        // The cast truncates, so 5.55 becomes 5. BitmapFactory then rounds the sample size down to
        // a power of two, so 4000x3000 decodes at 1000x750.
        newOpts.inSampleSize = (int) scale;// 设置采样率

        bitmap = BitmapFactory.decodeFile(_srcPath, newOpts);
        // The output stream creates or truncates the destination before the null check. If
        // decoding fails, the destination is left as an empty file.
        try (FileOutputStream out = new FileOutputStream(_desPath)) {
            if (bitmap != null) {
                // Quality 60 on a 0-100 scale; the PNG format ignores this value.
                bitmap.compress(format, 60, out);
            }
        } catch (IOException e) {
            // Failures are only printed, so callers learn of them through the destination file's
            // existence or length.
            e.printStackTrace();
        }
    }

    public static List<File> compressPicsByFiles(List<File> uris, Context context) {
        ArrayList<File> compressedFiles = new ArrayList<File>();
        compressPics(uris, context, compressedFiles);
        return compressedFiles;
    }

    /**
     * Every Uri must resolve to a file, because compressPic reads the file's path and size without
     * a null check.
     */
    public static List<File> compressPicsByUris(List<Uri> uris, Context context) {
        ArrayList<File> files = new ArrayList<File>();
        for (int i = 0; i < uris.size(); i++) {
            files.add(FileUtil.getFileByUri(uris.get(i), context));
        }
        ArrayList<File> compressedFiles = new ArrayList<File>();
        compressPics(files, context, compressedFiles);
        return compressedFiles;
    }

    /**
     * Appends to the caller's list in input order, so output index i matches input file i.
     */
    public static void compressPics(List<File> files, Context context, ArrayList<File> compressedFiles) {
        for (int i = 0; i < files.size(); i++) {
            compressedFiles.add(compressPic(files.get(i), context));
        }
    }

    public static File compressPic(File file, Context context) {
        String tempPicsPath = context.getCacheDir().getPath() + File.separator + "tempPics";
        File tempDir = new File(tempPicsPath);
        // The name comes from the current millisecond, so two calls within the same millisecond
        // share one path.
        File tempFile = new File(tempPicsPath + File.separator + "pic" + System.currentTimeMillis() + ".jpeg");
        // The directory and empty file are created only when the directory is missing. Otherwise
        // the output stream in compressPicture creates the file.
        if (!tempDir.exists()) {
            try {
                tempDir.mkdirs();
                if (!tempFile.exists()) {
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                XToast.error("图片压缩：文件或文件夹创建异常");
                e.printStackTrace();
            }
        }
        LogUtils.d(logTag, "压缩图片的缓存路径" + tempFile.getAbsolutePath());
        LogUtils.d(logTag, "压缩前：file.exists?" + file.exists() + "文件大小" + file.length());
        compressPicture(file.getAbsolutePath(), tempFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
        LogUtils.d(logTag, "压缩后？file.exists?" + tempFile.exists() + "文件大小" + tempFile.length());
        // The file is returned even when nothing was written to it.
        return tempFile;
    }

}
