package unnamed;

import com.facebook.react.bridge.Promise;
import com.oney.WebRTCModule.GetUserMediaImpl;

import java.util.function.BiConsumer;

/**
 * Finishes a screen-capture request once the projection service is up: on success the permission
 * data goes to the WebRTC module, which resolves its pending promise; on failure or timeout the
 * promise is rejected.
 */
public final class CompletionCallback implements BiConsumer<Object, Throwable> {
    public final ActivityResultListener listener;

    public CompletionCallback(ActivityResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Object result, Throwable error) {
        GetUserMediaImpl module = (GetUserMediaImpl) listener.target;
        Promise promise = module.displayMediaPromise;
        if (promise == null) return;
        if (error != null) {
            module.displayMediaPromise = null;
            promise.reject("DOMException", String.valueOf(error));
            return;
        }
        module.startCapture(module.mediaProjectionPermissionResultData);
    }
}
