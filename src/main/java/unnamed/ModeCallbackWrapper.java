/*
 * Keeps an action mode callback and forwards only the destroy notification to it.
 */
package unnamed;

import android.view.ActionMode;

/** Wraps an action mode callback. */
public class ModeCallbackWrapper {
    public final ActionMode.Callback callback;

    public ModeCallbackWrapper(ActionMode.Callback callback) {
        this.callback = callback;
    }

    /**
     * Passes the same ActionMode straight to onDestroyActionMode.
     */
    public void onDestroyMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
    }
}
