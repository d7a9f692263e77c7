package unnamed;

import org.webrtc.CameraEnumerator;
import org.webrtc.VideoCapturer;

/** The camera side of the WebRTC module: the enumerator, the capturer and the opened camera. */
public class CameraRtcModule {
    public CameraEnumerator cameraEnumerator;
    public VideoCapturer videoCapturer;
    public String currentDeviceId;
    /** Enumerator index of the opened camera (-1 if unlisted) and its name. */
    public int cameraIndex = -1;
    public String cameraName;

    public void applyCamera(int index, String name, VideoCapturer capturer) {
        this.cameraIndex = index;
        this.cameraName = name;
    }
}
