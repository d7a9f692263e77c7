package org.webrtc;

/** Stand-in for WebRTC's camera enumerator: lists the device names. */
public interface CameraEnumerator {
    String[] getDeviceNames();
}
