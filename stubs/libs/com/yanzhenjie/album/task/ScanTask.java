// Stand-in for the Album library fork (com.yanzhenjie.album): reads the device's images from MediaStore
// (newest first) into an "all images" folder followed by one folder per bucket; the given paths are
// marked checked (files MediaStore does not list are added to the front of the first folder) and
// handed to the caller's checked list.
package com.yanzhenjie.album.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.entity.AlbumFolder;
import com.yanzhenjie.album.entity.AlbumImage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanTask extends AsyncTask<List<String>, Void, List<AlbumFolder>> {
    public interface Callback {
        void onScanCallback(List<AlbumFolder> albumFolders);
    }

    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Context context;
    private final Callback callback;
    private final List<AlbumImage> checkedImages;
    private final List<AlbumImage> foundChecked = new ArrayList<>();

    public ScanTask(Context context, Callback callback, List<AlbumImage> checkedImages) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.checkedImages = checkedImages;
    }

    @Override
    protected List<AlbumFolder> doInBackground(List<String>... params) {
        AlbumFolder all = new AlbumFolder(context.getString(R.string.album_all_images));
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) continue;
                AlbumImage image = new AlbumImage(cursor.getInt(0), path, cursor.getString(2), cursor.getLong(3));
                all.getImages().add(image);
                String bucket = cursor.getString(4);
                AlbumFolder folder = buckets.get(bucket);
                if (folder == null) buckets.put(bucket, folder = new AlbumFolder(bucket));
                folder.getImages().add(image);
            }
        } catch (SecurityException e) {
            // No storage permission: only the given paths are listed.
        }
        List<String> checkedPaths = params.length > 0 ? params[0] : null;
        for (int i = 0; checkedPaths != null && i < checkedPaths.size(); i++) {
            String path = checkedPaths.get(i);
            AlbumImage image = null;
            for (AlbumImage candidate : all.getImages()) {
                if (candidate.getPath().equals(path)) image = candidate;
            }
            if (image == null) {
                File file = new File(path);
                if (!file.isFile()) continue;
                image = new AlbumImage(0, path, file.getName(), file.lastModified() / 1000);
                all.getImages().add(0, image);
            }
            image.setChecked(true);
            foundChecked.add(image);
        }
        List<AlbumFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }

    @Override
    protected void onPostExecute(List<AlbumFolder> albumFolders) {
        checkedImages.addAll(foundChecked);
        callback.onScanCallback(albumFolders);
    }
}
