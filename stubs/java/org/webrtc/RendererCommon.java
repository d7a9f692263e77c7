package org.webrtc;

/** Stand-in for WebRTC's renderer helpers: only the renderer events interface. */
public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
