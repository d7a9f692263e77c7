package unnamed;

import android.media.projection.MediaProjection;

import com.evmero.bridge.ScreenRecorderService;

/** Stops the recording when the system ends the screen projection. */
public final class ProjectionCallback extends MediaProjection.Callback {
    public final int kind;
    public final Object service;

    public ProjectionCallback(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onStop() {
        ScreenRecorderService recorder = (ScreenRecorderService) service;
        // stopRecording clears mediaRecorder before it stops the projection, so this does not recurse.
        if (recorder.mediaRecorder != null) recorder.stopRecording();
    }
}
