/*
 * Resolves an image Uri to a File on disk by reading the MediaStore data column, and picks an
 * OkHttp media type from a file name. BitmapUtils uses getFileByUri to turn picked Uris into files
 * before compression.
 */
package com.pritatra.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import okhttp3.MediaType;

public class FileUtil {

    /**
     * Returns null for any scheme other than file or content, and when no path can be found.
     */
    public static File getFileByUri(Uri photoUri, Context context) {
        File photoFile = null;

        String photoPath = null;
        if (ContentResolver.SCHEME_FILE.equals(photoUri.getScheme())) {
            // The encoded path is taken first and decoded next, so escaped characters such as %20
            // become plain text before the lookup.
            photoPath = photoUri.getEncodedPath();
            if (photoPath != null) {
                /* Uri编码文件路径过程造成路径转码,现将转码后的路径还原为正常路径 */
                photoPath = Uri.decode(photoPath);
                /* 查询选择图片 */
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                // Looks for an image row whose _data column equals the decoded path; the selection
                // string is "(_data=?)".
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{photoPath}, null);
                int index = 0;
                // On several matches, the last row's id and path win. On no match, photoPath keeps
                // the decoded Uri path.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    //获取文件路径
                    photoPath = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                // The content Uri built here is only printed; the returned file comes from
                // photoPath.
                if (index != 0) {
                    //指向选中文件的Uri
                    Uri tmp = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + index);
                    System.out.println("temp uri is :" + tmp);
                }
            }
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(photoUri.getScheme())) {
            // For content Uris, the path is read from the _data column of the first row only.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(photoUri,
                    projection, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                photoPath = cursor.getString(column_index);
            }
            cursor.close();
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
        }

        return photoFile;
    }

    /**
     * Checks for png before jpeg, so a name such as a.png.jpg gives image/png. Returns null for a
     * null, missing or empty file, and for a name with none of the listed spellings.
     */
    public static MediaType getMediaType(File file) {
        if (file != null && file.exists() && file.length() != 0) {
            // lastIndexOf must be above 0, so a match at the very start does not count. For
            // photo.jpeg, lastIndexOf("jpeg") is 6, which passes.
            if (
                    file.getName().lastIndexOf("png") > 0//文件名包含png
                            ||
                            file.getName().lastIndexOf("PNG") > 0//文件名包含PNG
            ) {
                return MediaType.parse("image/png; charset=UTF-8");
            }
            if (
                    file.getName().lastIndexOf("jpg") > 0//文件名包含jpg
                            ||
                            file.getName().lastIndexOf("JPG") > 0//文件名包含JPG
                            ||
                            file.getName().lastIndexOf("jpeg") > 0//文件名包含jpeg
                            ||
                            file.getName().lastIndexOf("JPEG") > 0//文件名包含JPEG
            ) {
                return MediaType.parse("image/jpeg; charset=UTF-8");
            }
        }
        return null;
    }


}
