/* Stand-in for the Tencent iLive SDK (not served by any registry): the view video is rendered into (none here). */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AVRootView extends FrameLayout {

    private SurfaceCreateListener surfaceCreateListener;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReRotationResize(boolean resize) {
    }

    public void setLocalFullScreen(boolean fullScreen) {
    }

    public void setAutoOrientation(boolean auto) {
    }

    public void setGravity(int gravity) {
    }

    /** The surface exists as soon as the view is attached to a window. */
    public void setSurfaceCreateListener(SurfaceCreateListener listener) {
        surfaceCreateListener = listener;
        if (isAttachedToWindow()) {
            listener.onSurfaceCreated();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreateListener != null) {
            surfaceCreateListener.onSurfaceCreated();
        }
    }

    public void closeUserView(String identifier, int srcType, boolean remove) {
    }

    public interface SurfaceCreateListener {
        void onSurfaceCreated();
    }
}
