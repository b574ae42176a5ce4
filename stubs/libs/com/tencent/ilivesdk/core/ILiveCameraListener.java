/* Stand-in for the Tencent iLive SDK (not served by any registry): camera state listener. */
package com.tencent.ilivesdk.core;

public interface ILiveCameraListener {

    void onCameraEnable(int cameraId);

    void onCameraDisable(int cameraId);

    void onCameraPreviewChanged(int cameraId);
}
