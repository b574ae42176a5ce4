/*
 * Callback that receives a download percentage, from 0 to 100.
 */
package com.pritatra.glidee;

public interface ProgressListener {
    void onProgress(int progress);
}
