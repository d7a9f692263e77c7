package com.oney.WebRTCModule;

import android.util.Log;

/** Stand-in for the WebRTC module's camera events handler: logs the camera being opened. */
public class CameraEventsHandler {
    public void onCameraOpening(String cameraName) {
        Log.d("CameraEventsHandler", "Opening camera " + cameraName);
    }
}
