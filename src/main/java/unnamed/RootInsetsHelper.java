package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class RootInsetsHelper {
    /** The insets of the view's window root, or null when there are none. */
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets rootInsets = view.getRootWindowInsets();
        return rootInsets == null ? null : new WindowInsetsCompat(rootInsets);
    }
}
