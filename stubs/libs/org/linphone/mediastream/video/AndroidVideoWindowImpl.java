/*
 * Stand-in for linphone's org.linphone.mediastream.video.AndroidVideoWindowImpl (part of the vendor's native
 * SIP stack, which no registry serves): it watches the surfaces of the remote video and the local preview
 * views and tells its listener when each is ready or gone; no video is drawn.
 */
package org.linphone.mediastream.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AndroidVideoWindowImpl {

    public interface VideoWindowListener {
        void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw);

        void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface);

        void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw);
    }

    private final SurfaceView renderingSurface;
    private final SurfaceView previewSurface;
    private VideoWindowListener listener;
    private SurfaceHolder.Callback renderingCallback;
    private SurfaceHolder.Callback previewCallback;

    public AndroidVideoWindowImpl(SurfaceView renderingSurface, SurfaceView previewSurface) {
        this.renderingSurface = renderingSurface;
        this.previewSurface = previewSurface;
    }

    public void setListener(VideoWindowListener listener) {
        this.listener = listener;
    }

    public void init() {
        renderingCallback = new Callback(true);
        previewCallback = new Callback(false);
        renderingSurface.getHolder().addCallback(renderingCallback);
        if (previewSurface != null) {
            previewSurface.getHolder().addCallback(previewCallback);
        }
    }

    public void release() {
        renderingSurface.getHolder().removeCallback(renderingCallback);
        if (previewSurface != null) {
            previewSurface.getHolder().removeCallback(previewCallback);
        }
    }

    private final class Callback implements SurfaceHolder.Callback {
        private final boolean rendering;

        Callback(boolean rendering) {
            this.rendering = rendering;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (listener == null) {
                return;
            }
            if (rendering) {
                listener.onVideoRenderingSurfaceReady(AndroidVideoWindowImpl.this, renderingSurface);
            } else {
                listener.onVideoPreviewSurfaceReady(AndroidVideoWindowImpl.this, previewSurface);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (listener == null) {
                return;
            }
            if (rendering) {
                listener.onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl.this);
            } else {
                listener.onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl.this);
            }
        }
    }
}
