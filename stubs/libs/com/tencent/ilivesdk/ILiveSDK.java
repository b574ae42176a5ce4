/*
 * Stand-in for the Tencent iLive SDK (not served by any registry): the SDK entry. No audio/video engine here;
 * it keeps the app id and the event handlers the room manager tells about room entries.
 */
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.ilivesdk.listener.ILiveEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ILiveSDK {

    private static final ILiveSDK INSTANCE = new ILiveSDK();
    private final List<ILiveEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ContextEngine engine = new ContextEngine();
    private Context context;
    private int appId;

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, int appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    public void addEventHandler(ILiveEventHandler handler) {
        handlers.add(handler);
    }

    public List<ILiveEventHandler> getEventHandlers() {
        return handlers;
    }

    /** Rendering goes through SurfaceViews here, never a SurfaceTexture. */
    public boolean isUseSurfaceTexture() {
        return false;
    }

    public ContextEngine getContextEngine() {
        return engine;
    }

    /** The media engine; no video data of other users is received here, so there is none to drop. */
    public static class ContextEngine {
        public void removeUserVideoData(String identifier, int srcType) {
        }
    }
}
