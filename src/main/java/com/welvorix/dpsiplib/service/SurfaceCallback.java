/*
 * Forwards a video surface's lifecycle to DPSipService. Each size or format change passes the
 * holder to updateVideoWindow, and destruction passes null so the service is not left holding the
 * destroyed surface.
 */
package com.welvorix.dpsiplib.service;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    private DPSipService service;

    SurfaceCallback(DPSipService dpSipService) {
        this.service = dpSipService;
    }

    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.service.updateVideoWindow(surfaceHolder);
    }

    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.service.updateVideoWindow(null);
    }
}
