/*
 * Defines the module's directories under the app's private files directory and appends timestamped
 * lines to a file there.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;

import com.obdafen.qcloudsdk.QCloudSDk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 模块的文件目录，相对应用的私有文件目录
 */
public class FileUtils {

    public static final String SAVEDIR_LOG = "qcloudsdk" + File.separator + "log";

    public static final String SAVEDIR_QCLOUD_LOG = SAVEDIR_LOG + File.separator + "qcloud";

    public static final String SAVEDIR_VIDEO = "qcloudsdk" + File.separator + "video";

    /**
     * 在文件末尾追加一行带时间的记录
     */
    public static void writeWarnInfo(String path, String info) {
        // Before the SDK holds a context, the line is dropped without notice.
        Context context = QCloudSDk.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), path);
        File dir = file.getParentFile();
        // Missing parent directories are created first; if that fails, the line is dropped.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        // true opens the file in append mode. FileWriter uses the platform default charset, which
        // is UTF-8 on Android.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(StringUtils.getCurrentTime_Today() + " " + info + "\n");
        } catch (IOException e) {
            // Write errors are only logged and never reach the caller.
            LogUtils.w("FileUtils", "write " + path + " failed: " + e.getMessage());
        }
    }
}
