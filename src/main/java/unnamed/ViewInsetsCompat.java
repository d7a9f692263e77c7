package unnamed;

import android.view.View;

public final class ViewInsetsCompat {
    /** Asks for a new dispatch of window insets to the view. */
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
