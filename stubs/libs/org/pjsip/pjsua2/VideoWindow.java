/* Stand-in for PJSIP's pjsua2 Java binding (native SIP stack, not served): see Endpoint. */
package org.pjsip.pjsua2;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/** The incoming video of a call, shown in the surface set by setWindow. */
public class VideoWindow {
    private final MediaCoordinate pos = new MediaCoordinate();
    private final MediaSize size = new MediaSize();
    private VideoWindowHandle handle;

    public VideoWindow(int id) {
    }

    public VideoWindowInfo getInfo() throws Exception {
        return new VideoWindowInfo();
    }

    public void setPos(MediaCoordinate pos) throws Exception {
        this.pos.setX(pos.getX());
        this.pos.setY(pos.getY());
    }

    public void setSize(MediaSize size) throws Exception {
        this.size.setW(size.getW());
        this.size.setH(size.getH());
    }

    public void setWindow(VideoWindowHandle handle) throws Exception {
        this.handle = handle;
    }

    /** Saves the frame shown (the simulated far side sends black frames) as a JPEG; 0 on success, -1 when nothing is shown or the file fails. */
    public int Capture(String path) {
        if (handle == null || handle.getHandle().window == null) {
            return -1;
        }
        Bitmap frame = Bitmap.createBitmap((int) Math.max(1, size.getW()), (int) Math.max(1, size.getH()), Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public class VideoWindowInfo {
        public MediaCoordinate getPos() {
            return pos;
        }

        public MediaSize getSize() {
            return size;
        }
    }
}
