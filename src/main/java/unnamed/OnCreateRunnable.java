/*
 * Builds an activity's React content when run. It refreshes the display metrics and stores a new
 * DelegateState on the delegate. Then, as HostFlags chooses, it either starts a React surface on
 * the app's host and shows its view, or makes a LegacyHost and shows its root view.
 */
package unnamed;

import android.app.Activity;

import com.evmero.bridge.MainApplication;
import com.facebook.react.runtime.ReactHostImpl;

/** Kind 0: the activity's React set-up: takes the app's host, starts the surface, shows it. */
public final class OnCreateRunnable implements Runnable {
    /** The JS app key the surface runs (no JS bundle runs here). */
    public static final String MAIN_COMPONENT = "main";

    public final ActivityDelegate delegate;
    public final int kind;

    public OnCreateRunnable(ActivityDelegate delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void run() {
        Activity activity = delegate.activity;
        MainApplication app = (MainApplication) activity.getApplication();
        ContextHelper.updateDisplayMetrics(activity);
        boolean bridgeless = HostFlags.isBridgelessEnabled();
        // The app's host is fetched only in bridgeless mode; on the legacy path the state's host
        // stays null.
        DelegateState state = new DelegateState(activity, bridgeless ? app.getReactHost() : null);
        delegate.state = state;
        if (bridgeless) {
            SurfaceBinding surface = new SurfaceBinding((ReactHostImpl) state.reactHost, activity, MAIN_COMPONENT);
            state.surface = surface;
            surface.start();
            // SurfaceBinding creates its view inside start(), so getView() returns null before
            // that call and this line must follow it.
            activity.setContentView(surface.getView());
        } else {
            LegacyHost legacyHost = new LegacyHost(activity);
            state.legacyHost = legacyHost;
            activity.setContentView(legacyHost.root);
        }
    }
}
