package unnamed;

import android.app.Activity;
import android.content.Context;

/** When the activity's context is ready, takes its restored "androidx:appcompat" state. */
public final class ContextListener {
    public final Activity activity;

    public ContextListener(Activity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        ((BaseActivity) activity).savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
