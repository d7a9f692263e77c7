package com.oney.WebRTCModule;

import android.content.Intent;

import com.facebook.react.bridge.Promise;

/**
 * Stand-in for the WebRTC module's display-media (screen capture) request: holds the pending
 * promise and the consent data; capture itself is not done here.
 */
public class GetUserMediaImpl {
    /** Request code of the screen-capture consent activity. */
    public static final int PERMISSION_REQUEST_CODE = 6200;
    public Promise displayMediaPromise;
    public Intent mediaProjectionPermissionResultData;

    /** Takes the consent data and resolves the pending request with it. */
    public void startCapture(Intent data) {
        mediaProjectionPermissionResultData = data;
        Promise promise = displayMediaPromise;
        displayMediaPromise = null;
        if (promise != null) promise.resolve(data);
    }
}
