/*
 * Finds a process name by pid, first in the list ActivityManager returns and then in the kernel's
 * per-process cmdline file.
 */
package com.pritatra.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessUtils {

    /**
     * Name of the process with this pid, from the running app processes, else from
     * /proc/pid/cmdline; null when neither knows it.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service or its list is null, the lookup goes straight to the cmdline file.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // cmdline holds the arguments separated by NUL bytes; the name is taken from the bytes
        // before the first NUL, within the first 256 read.
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buf = new byte[256];
            // read returns -1 on an empty file, so the loop does not run, len stays 0, and the
            // result is null.
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, StandardCharsets.UTF_8).trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
