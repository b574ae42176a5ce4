// Stand-in for VideoCompressor (com.vincent.videocompressor): copies the video to the destination
// on a worker thread (no re-encoding) and reports start, progress and the outcome on the main thread.
package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompress {
    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * Returns nothing, so the copy cannot be cancelled from outside, unlike the library, which
     * returns its running AsyncTask.
     */
    public static void compressVideoMedium(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(() -> {
            boolean ok;
            File src = new File(srcPath);
            File dest = new File(destPath);
            try (InputStream in = new FileInputStream(src)) {
                if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(dest)) {
                    long total = Math.max(1, src.length()), done = 0;
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final float percent = done * 100f / total;
                        main.post(() -> listener.onProgress(percent));
                    }
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                if (success) listener.onSuccess();
                else listener.onFail();
            });
        }).start();
    }
}
