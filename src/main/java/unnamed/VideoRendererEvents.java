/*
 * Forwards WebRTC renderer callbacks to a WebRTCView. The first rendered frame posts a view task.
 * A resolution change updates the view's stored height, rotation and width under its layout lock.
 * Only if any of them differed does it post a layout request and, when enabled, a dimension task
 * with the new size.
 */
package unnamed;

import org.webrtc.RendererCommon;

public final class VideoRendererEvents implements RendererCommon.RendererEvents {
    public final com.oney.WebRTCModule.WebRTCView renderView;

    public VideoRendererEvents(com.oney.WebRTCModule.WebRTCView renderView) {
        this.renderView = renderView;
    }

    @Override // org.webrtc.RendererCommon.RendererEvents
    public final void onFirstFrameRendered() {
        this.renderView.post(new RendererViewTask(this.renderView, 2));
    }

    @Override // org.webrtc.RendererCommon.RendererEvents
    public final void onFrameResolutionChanged(int width, int height, int rotation) {
        boolean zChanged;
        com.oney.WebRTCModule.WebRTCView videoView = this.renderView;
        // The lock keeps the three frame fields from being seen partly updated.
        synchronized (videoView.layoutSyncRoot) {
            zChanged = false;
            if (videoView.frameHeight != height) {
                videoView.frameHeight = height;
                zChanged = true;
            }
            if (videoView.frameRotation != rotation) {
                videoView.frameRotation = rotation;
                zChanged = true;
            }
            if (videoView.frameWidth != width) {
                videoView.frameWidth = width;
                zChanged = true;
            }
        }
        // Nothing is posted unless a value actually changed. The DimensionTask is added only when
        // onDimensionsChangeEnabled is set.
        if (zChanged) {
            videoView.post(videoView.requestSurfaceViewRendererLayoutRunnable);
            if (videoView.onDimensionsChangeEnabled) {
                videoView.post(new DimensionTask(videoView, width, height, 3));
            }
        }
    }
}
