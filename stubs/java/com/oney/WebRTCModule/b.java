package com.oney.WebRTCModule;

import android.content.Intent;

import com.facebook.react.bridge.Promise;

/**
 * Stand-in for the WebRTC module's display-media (screen capture) request: holds the pending
 * promise and the consent data; capture itself is not done here.
 */
public class b {
    /** Request code of the screen-capture consent activity. */
    public static final int j = 6200;
    public Promise e;
    public Intent f;

    /** Takes the consent data and resolves the pending request with it. */
    public void startCapture(Intent data) {
        f = data;
        Promise promise = e;
        e = null;
        if (promise != null) promise.resolve(data);
    }
}
