// Stand-in for the lope smartlife BLE SDK: answer to LopeAPI.lightLift.
package com.lope.smartlife.sdk;

public interface ILightLiftListener {
    void onLightLiftSuccess();

    void onLightLiftFail(int code);
}
