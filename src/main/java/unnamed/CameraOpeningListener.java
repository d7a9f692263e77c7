/*
 * When a camera starts opening, finds that camera's position in the owner's enumerator device list
 * and hands the index, the name and the capturer to the owner. It then stores the index as the
 * owner's current device id.
 */
package unnamed;

import com.oney.WebRTCModule.CameraEventsHandler;

import java.util.Objects;

public final class CameraOpeningListener extends CameraEventsHandler {
    public final CameraRtcModule owner;

    public CameraOpeningListener(CameraRtcModule cameraRtcModule) {
        this.owner = cameraRtcModule;
    }

    @Override
    public void onCameraOpening(String cameraName) {
        super.onCameraOpening(cameraName);
        CameraRtcModule cameraRtcModule = this.owner;
        String[] deviceNames = cameraRtcModule.cameraEnumerator.getDeviceNames();
        int i = 0;
        while (true) {
            // A name absent from the list yields -1, which applyCamera receives as is and which
            // clears the current device id to null.
            if (i >= deviceNames.length) {
                i = -1;
                break;
            }
            if (Objects.equals(deviceNames[i], cameraName)) {
                break;
            }
            i++;
        }
        cameraRtcModule.applyCamera(i, cameraName, cameraRtcModule.videoCapturer);
        cameraRtcModule.currentDeviceId = i == -1 ? null : String.valueOf(i);
    }
}
