package com.oney.WebRTCModule;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the WebRTC module's video view: frame geometry guarded by {@code layoutSyncRoot},
 * the relayout runnable {@code requestSurfaceViewRendererLayoutRunnable}, and one hook each for the
 * first frame and reported dimensions, which record the event.
 */
public class WebRTCView extends FrameLayout {
    public final Object layoutSyncRoot = new Object();
    /** Frame height, rotation and width. */
    public int frameHeight, frameRotation, frameWidth;
    public final Runnable requestSurfaceViewRendererLayoutRunnable = this::requestLayout;
    /** Whether dimension changes are reported. */
    public boolean onDimensionsChangeEnabled;
    public boolean firstFrameShown;
    public int reportedWidth, reportedHeight;

    public WebRTCView(Context context) {
        super(context);
    }

    public void onFirstFrame() {
        firstFrameShown = true;
    }

    public void onDimensionsChange(int width, int height) {
        reportedWidth = width;
        reportedHeight = height;
    }
}
