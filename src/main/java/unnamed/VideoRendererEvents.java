package unnamed;

import org.webrtc.RendererCommon;

/**
 * Relays WebRTC renderer events to the view. Work is handed over with View.post, so it runs on the
 * UI thread.
 */
public final class VideoRendererEvents implements RendererCommon.RendererEvents {
    public final com.oney.WebRTCModule.d renderView;

    public VideoRendererEvents(com.oney.WebRTCModule.d renderView) {
        this.renderView = renderView;
    }

    @Override // org.webrtc.RendererCommon.RendererEvents
    public final void onFirstFrameRendered() {
        this.renderView.post(new RendererViewTask(this.renderView, 2));
    }

    @Override // org.webrtc.RendererCommon.RendererEvents
    public final void onFrameResolutionChanged(int width, int height, int rotation) {
        boolean zChanged;
        com.oney.WebRTCModule.d videoView = this.renderView;
        // All three checks and writes happen under one lock, so the values change together.
        synchronized (videoView.l) {
            zChanged = false;
            if (videoView.i != height) {
                videoView.i = height;
                zChanged = true;
            }
            if (videoView.j != rotation) {
                videoView.j = rotation;
                zChanged = true;
            }
            if (videoView.k != width) {
                videoView.k = width;
                zChanged = true;
            }
        }
        // Nothing is posted unless a value actually changed. The DimensionTask is added only when
        // u is set.
        if (zChanged) {
            videoView.post(videoView.p);
            if (videoView.u) {
                videoView.post(new DimensionTask(videoView, width, height, 3));
            }
        }
    }
}
