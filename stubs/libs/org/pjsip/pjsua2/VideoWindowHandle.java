/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

import android.view.Surface;

public class VideoWindowHandle {
    private final WindowHandle handle = new WindowHandle();

    public WindowHandle getHandle() {
        return handle;
    }

    public static class WindowHandle {
        Surface window;

        public void setWindow(Surface window) {
            this.window = window;
        }
    }
}
