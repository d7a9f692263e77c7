package unnamed;

import java.io.IOException;

/**
 * Callbacks on a Loadable's progress, end, success and failure; only onProgress has a default,
 * which does nothing.
 */
public interface LoadEventListener {
    default void onProgress(Loadable loadable, long j, long j2, int i) {
    }

    void onEnded(Loadable loadable, long j, long j2, boolean z);

    void onSucceeded(Loadable loadable, long j, long j2);

    LoadErrorAction onFailed(Loadable loadable, long j, long j2, IOException iOException, int i);
}
