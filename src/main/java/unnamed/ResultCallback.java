package unnamed;

import com.facebook.react.bridge.Promise;

/** Settles the startRecording promise once the recorder service has started or failed. */
public final class ResultCallback {
    public final int kind;
    public final Object promise;

    public ResultCallback(int kind, Object promise) {
        this.kind = kind;
        this.promise = promise;
    }

    public void onResult(Boolean ok, String error) {
        Promise pending = (Promise) promise;
        if (pending == null) return;
        if (Boolean.TRUE.equals(ok)) {
            pending.resolve(true);
        } else {
            pending.reject("RECORD_FAILED", error);
        }
    }
}
