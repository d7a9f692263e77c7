/*
 * Switches whether window content fits inside the system bars, through the platform call from API
 * 30 up and through system UI visibility flags below it.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowCompatHelper {
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /** false lets the content draw behind the system bars. */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFits);
            return;
        }
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Only the three layout bits change; every other visibility flag the decor view already
        // had is kept.
        decorView.setSystemUiVisibility(decorFits ? visibility & ~LAYOUT_FLAGS : visibility | LAYOUT_FLAGS);
    }
}
