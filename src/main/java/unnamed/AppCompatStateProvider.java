package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** The activity's "androidx:appcompat" saved state (empty: there is no AppCompat delegate). */
public final class AppCompatStateProvider {
    public final Activity activity;

    public AppCompatStateProvider(Activity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
