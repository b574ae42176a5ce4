/*
 * Downloads images over HTTP into files named after MD5.encode of the URL, and decodes image files
 * or resources at a reduced size. decodeBitmapFromPath and decodeBitmapFromR each make two passes.
 * The first reads only the bounds, calculateInSampleSize picks a whole-number sample size from
 * them, and the second pass decodes the pixels. LoadImageTask joins these steps on a background
 * thread. It tries the cached file in a folder chosen by its type, downloads through the
 * path-taking downImage when that file is missing, decodes again and sets the result on its
 * ImageView. dip2px and px2dip convert sizes using the display density.
 */
package com.lansato.sip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {


    /**
     * Downloads url into the app cache dir as MD5.encode(url) + ".jpg". Returns true only after
     * the whole body is written. Returns false on a bad URL or an I/O error.
     */
    public static boolean downImage(Context context, String url){
        try {
            URL uri = new URL(url);
            URLConnection conn = uri.openConnection();
            // Both the connect and the read give up after 5 seconds. A timeout surfaces as an
            // IOException, so the method returns false.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            InputStream in = conn.getInputStream();
            if(in != null){//图片正常
                File cache = context.getCacheDir();
                // The file name depends only on the URL, so downloading the same URL again
                // overwrites the earlier file.
                File f = new File(cache, MD5.encode(url)+".jpg");
                save(in, f);
                return true;
            }else{
                in.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Does the same download as the two-argument form, but into path, which is created if missing.
     * It returns false at once if path or url is empty. The body is written to a .temp file first
     * and then renamed to the .jpg name that LoadImageTask decodes, so a half-written body is
     * never read as the cached image. The result is the rename's outcome, so it is true only when
     * both the copy and the rename succeed.
     */
    public static boolean downImage(Context context, String path, String url){
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(url)){
            return false;
        }

        File cache = new File(path);
        if(!cache.exists()){
            // mkdirs also creates missing parent folders, such as the whole folder chain
            // LoadImageTask passes in.
            cache.mkdirs();
        }

        try {
            URL uri = new URL(url);
            URLConnection conn = uri.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            InputStream in = conn.getInputStream();

            if(in != null){//图片正常

                File f = new File(path, MD5.encode(url)+".temp");

                save(in, f);

                return f.renameTo(new File(path, MD5.encode(url)+".jpg"));
            }else{
                in.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Copies in to f and closes both, also when the copy fails. */
    private static void save(InputStream in, File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        try {
            // Copies in 1024-byte chunks. read returns -1 only at the end of the stream, and a
            // short read writes just len bytes.
            byte[] b = new byte[1024];
            int len;
            while((len = in.read(b)) != -1){
                fos.write(b, 0, len);
            }
        } finally {
            // The nested finally closes in even when closing fos throws.
            try {
                fos.close();
            } finally {
                in.close();
            }
        }
    }

    /**
     * Writes bm as a JPEG at quality 100 to dirPath/name and returns that file's path, or null
     * when the file cannot be opened for writing. An existing file with that name is overwritten.
     * mkdir creates only the last folder, so dirPath's parent must already exist.
     */
    public static String saveBitmap(Context context, Bitmap bm, File dirPath, String name) {
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        File myCaptureFile = new File(dirPath, name);

        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                try {
                    // A failed close is only logged, and the path is still returned.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile.getPath();
    }

    /**
     * Decodes the file at path, scaled down to about reqWidth x reqHeight. The first decodeFile
     * call, with inJustDecodeBounds set, only fills outWidth and outHeight and allocates no
     * pixels. The second call decodes with the chosen inSampleSize. It returns null when the file
     * is missing or is not an image, which LoadImageTask treats as a cache miss.
     */
    public static Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path , options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset to false, or the second call would again return only the bounds and
        // no Bitmap.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path , options);
    }

    /**
     * Uses the same two-pass scaled decode as decodeBitmapFromPath, but reads a drawable resource
     * by id instead of a file.
     */
    public static Bitmap decodeBitmapFromR(Context context, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources() , resId , options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources() , resId , options);
    }

    /**
     * Returns the divisor for inSampleSize from the bounds in options, which a bounds-only decode
     * must already have filled. Ratios are rounded to the nearest integer, not floored, and an
     * image that already fits in both dimensions gives 1. Example: a 2000x1000 image for a 400x300
     * target gives heightRatio round(3.33) = 3 and widthRatio 5. Since width > height, 3 is used.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 宽大于高时按高的比率取样，否则按宽的比率
            if (width > height)
                inSampleSize = heightRatio;
            else
                inSampleSize = widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 计算图片的实际宽高
     * @param path
     */
    public static WidthHeight calculationImageWidthHeight(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only the bounds are decoded, so no pixel memory is used and wh gets the width and height
        // this call reports.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path , options);

        WidthHeight wh = new WidthHeight();
        wh.width = options.outWidth;
        wh.height = options.outHeight;

        return wh;
    }

    /**
     * Rounds dp times density to the nearest pixel for non-negative input. Example: with density
     * 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context,float dpValue) {
        final float scale = context.getResources() .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Divides by density, rounds the same way, then takes 15 off. Example: with density 2.0, 100
     * px gives 50.5, truncated to 50, so 35 is returned.
     */
    public static int px2dip(Context context,float pxValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f)-15 ;
    }


    /**
     * Loads one image off the main thread. execute must get three arguments, matching the casts in
     * doInBackground: the URL string, then the requested width and height as Integers. type picks
     * the storage folder.
     */
    public static class LoadImageTask extends AsyncTask{

        public static final int TYPE_NOTICE = 1;

        public static final int TYPE_ADVERT = 2;

        private Context context;
        private ImageView imageView;
        private  int type;

        public LoadImageTask(Context context, ImageView iv,  int type){
            this.context = context;
            this.imageView = iv;
            this.type = type;
        }

        @Override
        protected Bitmap doInBackground(Object... objects) {
            String path = null;
            if(type == TYPE_NOTICE){
                path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/WRT_FILE/notice/pictures/";
            }else if(type == TYPE_ADVERT){
                path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/WRT_FILE/advert/pictures/";
            }

            // path stays null for a type other than TYPE_NOTICE or TYPE_ADVERT, so the task ends
            // with null and the view is left as it is.
            if(TextUtils.isEmpty(path)){
                return null;
            }

            File cacheFile = new File(path);
            if(!cacheFile.exists()){
                cacheFile.mkdirs();
            }

            // The cache is checked first. The file name is the same MD5-based name that downImage
            // writes, so a hit skips the network.
            Bitmap b = ImageUtil.decodeBitmapFromPath(path+MD5.encode((String) objects[0])+".jpg",
                    (Integer) objects[1], (Integer) objects[2]);

            if(b == null){
                // On a miss the image is downloaded and then decoded again. If the download fails,
                // b stays null.
                if(ImageUtil.downImage(context, path, (String) objects[0])){
                    b = ImageUtil.decodeBitmapFromPath(path+MD5.encode((String) objects[0])+".jpg",
                            (Integer) objects[1], (Integer) objects[2]);
                }
            }

            return b;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, and a null result leaves whatever the view already shows.
            if(imageView != null){
                if(o != null){
                    imageView.setImageBitmap((Bitmap) o);
                }
            }
        }
    }
}
