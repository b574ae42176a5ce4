package com.welvorix.dpsiplib.log;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Where LogClient keeps its files, by kind: 257 the log files (one a day), 258 the saved captures.
 * Both folders are under the app's files folder.
 */
public final class LogFiles {
    static final int LOG = 257;
    static final int CAPTURE = 258;

    private LogFiles() {
    }

    private static File folder(Context context, int kind) {
        return new File(context.getFilesDir(), kind == CAPTURE ? "dpsip/capture" : "dpsip/log");
    }

    /**
     * A file of the kind's folder. A null name is the log file of today (log kind) or a new capture
     * name; an empty name is the folder itself.
     */
    public static String resolvePath(Context context, int kind, String name) {
        File dir = folder(context, kind);
        if (name == null) {
            name = kind == LOG ? buildPath(LOG, ".log") : buildPath(kind, null);
        }
        return name.isEmpty() ? dir.getAbsolutePath() : new File(dir, name).getAbsolutePath();
    }

    /**
     * A file name of the kind: the day for logs (20240131.log), the time to the millisecond for
     * captures (20240131_120000_123.jpeg), followed by the suffix when one is given.
     */
    public static String buildPath(int kind, String suffix) {
        String pattern = kind == LOG ? "yyyyMMdd" : "yyyyMMdd_HHmmss_SSS";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date()) + (suffix == null ? "" : suffix);
    }

    /** Every file of both folders. */
    public static List<File> listAllFiles(Context context) {
        List<File> files = listLogFiles(context);
        File[] captures = folder(context, CAPTURE).listFiles();
        if (captures != null) {
            for (File file : captures) {
                files.add(file);
            }
        }
        return files;
    }

    /** The daily log files, oldest first (without a merged file). */
    public static List<File> listLogFiles(Context context) {
        List<File> files = new ArrayList<>();
        File[] logs = folder(context, LOG).listFiles();
        if (logs != null) {
            java.util.Arrays.sort(logs);
            for (File file : logs) {
                if (file.getName().matches("\\d{8}\\.log")) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
