/*
 * Keeps a process-wide logger that appends timestamped lines and capture data to files placed by
 * LogFiles, gated by a persisted JsonPayload config. init must run first. It registers the
 * config-change receiver on the application context, holds that context weakly, and loads config
 * from the "log_config" shared preference. It falls back to a default payload when that preference
 * is blank or cannot be parsed. The setters persist a changed config and broadcast
 * LOGCONFIG_CHANGED tagged with this client's id. The static entry points log a warning and drop
 * the data when init has not run or the context has been collected.
 */
package com.welvorix.dpsiplib.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.util.Log;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.log.model.JsonPayload;
import com.welvorix.dpsiplib.utils.LogLock;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogClient {
    private static LogClient instance = null;

    static final String TAG = LogClient.class.getSimpleName();

    private LogClient() {
        configReceiver = new LogConfigReceiver(LogClient.this);
    }

    /**
     * Held weakly so the singleton does not keep the context alive; every file operation reads it
     * back and returns early if it is gone.
     */
    private WeakReference contextRef = null;

    /**
     * result holds the useful life that gates line logging, and done is the flag that gates
     * capture and file saving.
     */
    JsonPayload config = null;

    private final LogLock lock = new LogLock();

    private static Object getReference(WeakReference reference) {
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    private static final String KEY_CLIENT_ID = "current_client_id";

    /**
     * Identity hash of this instance, sent under current_client_id in each config-change
     * broadcast.
     */
    final long clientId = hashCode();

    /**
     * Creates the instance through init when none exists, so the first call needs a usable
     * context.
     */
    public static LogClient getInstance(Context ctx) {
        if (instance == null) {
            init(ctx);
        }
        return instance;
    }

    public boolean reportLogConfigChanged(Context context) {
        // Checks the static instance, so after uninit no broadcast is sent and false is returned.
        if (instance == null) {
            return false;
        }
        Intent intent = new Intent("com.welvorix.dpsiplib.broadcast.LOGCONFIG_CHANGED");
        intent.putExtra(KEY_CLIENT_ID, clientId);
        context.sendBroadcast(intent);
        return true;
    }

    private void saveConfig(String json) {
        // Save to file...
        Context context = (Context) getReference(contextRef);
        // commit writes the preference synchronously before the change broadcast goes out; nothing
        // is saved once the context is gone.
        if (context != null) {
            context.getSharedPreferences("log_config", Context.MODE_PRIVATE)
                    .edit().putString("log_config", json).commit();
            reportLogConfigChanged(context);
        }
    }

    /**
     * A repeat call reuses the existing instance without registering the receiver again, but it
     * swaps in the new context and reloads config from preferences.
     */
    public static void init(Context appoicationContext) {
        Context applicationContext = appoicationContext.getApplicationContext();
        LogClient lc = instance;
        if (lc == null) {
            lc = new LogClient();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welvorix.dpsiplib.broadcast.LOGCONFIG_CHANGED");
            applicationContext.registerReceiver(lc.configReceiver, filter);
        }

        lc.contextRef = new WeakReference(applicationContext);

        String json = applicationContext.getSharedPreferences("log_config",
                Context.MODE_PRIVATE).getString("log_config", "");
        if (SipClient.ClientUtils.isBlank(json)) {
            lc.config = new JsonPayload();
        } else {
            lc.config = JsonPayload.fromJson2(json);
            if (lc.config == null)
                lc.config = new JsonPayload();
        }
        if (instance == null) {
            record(TAG, "init LogClient, id=" + lc.clientId);
        }
        // Published only after config is loaded, so static callers never see an instance with a
        // null config.
        instance = lc;
    }

    /**
     * Sends the message to logcat and, through recordLog, to the log file when logging is enabled.
     */
    public static void record(String tag, String msg) {
        LogClient lc = instance;
        if (lc == null) {
            Log.w(TAG, "LogClient record fail ! call method init(Context) first.");
        } else {
            Log.i(tag, msg);
            lc.recordLog(tag, msg);
        }
    }

    /**
     * Delete all logs in this LogClient store folder.
     */
    public boolean cleanAllLogFiles() {
        Context ctx = (Context) getReference(contextRef);
        if (ctx == null) {
            Log.w(TAG, "Context is null, cleanAllLogFiles do nothing and return!");
            return false;
        }
        // An empty name resolves to the log folder itself, which is deleted as a whole.
        return SipClient.ClientUtils.deleteFile(LogFiles.resolvePath(ctx, LogFiles.LOG, ""));
    }

    public void cleanLogFiles() {
        Context ctx = (Context) getReference(contextRef);
        if (ctx == null) {
            Log.w(TAG, "Context is null, cleanLogFiles do nothing and return!");
            return;
        }

        List<File> files = LogFiles.listAllFiles(ctx);
        // Results of delete are not checked, so undeletable files remain silently.
        for (File file : files) {
            file.delete();
        }
    }

    public boolean canRecordLog() {
        return getUsefulLife() > 0;
    }

    /**
     * Clamped to [0, 3]. If set to 0, logs are no longer recorded.
     */
    public synchronized void setUsefulLife(int usefulLife) {
        // Example: 5 becomes 3, and -2 becomes 0.
        usefulLife = Math.max(0, Math.min(3, usefulLife));

        // Saves and broadcasts only on a real change, so setting the same value again causes no
        // write.
        if (usefulLife != getUsefulLife()) {
            config.result = usefulLife;
            String json = config.toJson();
            saveConfig(json);
        }
    }

    public int getUsefulLife() {
        return config.result;
    }

    /**
     * If set to true, captures are saved to file, false will not.
     */
    public synchronized void setSaveCapture(boolean bSaveCapture) {
        // As with setUsefulLife, nothing is persisted or broadcast when the flag is unchanged.
        if (bSaveCapture != isSaveCapture()) {
            config.done = bSaveCapture;
            String json = config.toJson();
            saveConfig(json);
        }
    }

    public boolean isSaveCapture() {
        return config.done;
    }

    private final String logFileName = "merge.log";

    /**
     * Merge all log files in current LogClient store files to one file.
     *
     * @return the merged file's path, or null
     */
    public String mergeLogFile() {
        Context ctx = (Context) getReference(contextRef);
        if (ctx == null) {
            Log.w(TAG, "Context is null, mergeLogFile do nothing and return!");
            return null;
        }
        String dir = LogFiles.resolvePath(ctx, LogFiles.LOG, "");
        // get log files
        List list = LogFiles.listLogFiles(ctx);
        if (list.size() == 0) {
            return null;
        }
        // The merged file sits in the same folder as the logs and always has the same name, so
        // each merge replaces the last one.
        File outputFile = new File(dir, logFileName);
        // delete first
        if (outputFile.exists()) {
            outputFile.delete();
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returns the absolute path only when mergeFiles reports success; otherwise the caller
        // gets null.
        boolean merged = SipClient.ClientUtils.mergeFiles(list, outputFile);

        if (merged) {
            return outputFile.getAbsolutePath();
        }
        return null;
    }

    public void recordLog(String tag, String msg) {
        Context ctx = (Context) getReference(instance.contextRef);
        if (ctx == null) {
            Log.w(TAG, "Context is null, record log fail!");
            return;
        }

        // Lines are written only when result is above 0. Each line has the form CRLF, tag, then
        // pid, tid and a millisecond local timestamp in brackets, then ": msg" and CRLF.
        int logLevel = config.result;
        if (logLevel > 0) {
            String logLine = "\r\n" + tag + "(" + Process.myPid() + " " + Process.myTid() + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                            .format(new Date())
                    + "): " + msg + "\r\n";
            // A null file name leaves the choice of log file to LogFiles.resolvePath.
            SipClient.ClientUtils.appendText(LogFiles.resolvePath(ctx, LogFiles.LOG, null), logLine);
        }
    }

    public static void saveCapture(String fileName, byte[] data) {
        LogClient lc = instance;
        if (lc == null) {
            Log.w(TAG, "LogClient record fail ! call method init(Context) first.");
        } else {
            Context context = (Context) getReference(lc.contextRef);
            if (context == null) {
                Log.w(TAG, "Context is null, record log fail!");
                return;
            }
            // Data is appended, so repeated calls with the same name grow one capture file.
            if (instance.config.done) {
                String resolvePath = LogFiles.resolvePath(context, LogFiles.CAPTURE, fileName);
                SipClient.ClientUtils.appendBytes(resolvePath, data);
            }
        }
    }

    public static void saveFile(String fileName, String info) {
        LogClient lc = instance;
        if (lc == null) {
            Log.w(TAG, "LogClient record fail ! call method init(Context) first.");
        } else {
            Context context = (Context) getReference(lc.contextRef);
            if (context == null) {
                Log.w(TAG, "Context is null, record log fail!");
                return;
            }
            if (instance.config.done) {
                String resolvePath = LogFiles.resolvePath(context, LogFiles.CAPTURE, fileName);
                // getBytes uses the platform default charset.
                SipClient.ClientUtils.appendBytes(resolvePath, info.getBytes());
            }
        }
    }

    private final BroadcastReceiver configReceiver;

    /**
     * Unregisters from the application context, matching where init registered the receiver; later
     * static calls then only warn until init runs again.
     */
    public static void uninit(Context applicationContext) {
        if (instance != null) {
            applicationContext.getApplicationContext()
                    .unregisterReceiver(instance.configReceiver);
            instance = null;
        }
    }
}
