package unnamed;

import android.app.Activity;

/** What OnCreateRunnable sets up for an activity: its host, surface or legacy root, dev-key state. */
public final class DelegateState {
    public final Activity activity;
    public final ReactHostHandle reactHost;
    public SurfaceBinding surface;
    public LegacyHost legacyHost;
    public final DoubleTapState doubleTapState = new DoubleTapState();

    public DelegateState(Activity activity, ReactHostHandle reactHost) {
        this.activity = activity;
        this.reactHost = reactHost;
    }
}
