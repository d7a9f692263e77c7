package org.webrtc;

/** Stand-in for WebRTC's video capturer (type only). */
public interface VideoCapturer {
}
