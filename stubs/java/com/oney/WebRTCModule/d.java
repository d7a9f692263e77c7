package com.oney.WebRTCModule;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the WebRTC module's video view: frame geometry guarded by {@code l}, the relayout
 * runnable {@code p}, and one hook each for the first frame and reported dimensions, which record the
 * event.
 */
public class d extends FrameLayout {
    public final Object l = new Object();
    /** Frame height, rotation and width. */
    public int i, j, k;
    public final Runnable p = this::requestLayout;
    /** Whether dimension changes are reported. */
    public boolean u;
    public boolean firstFrameShown;
    public int reportedWidth, reportedHeight;

    public d(Context context) {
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
