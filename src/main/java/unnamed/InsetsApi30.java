/*
 * Wraps API 30 window insets calls that turn the light status bar appearance on or off and that
 * hide or show the status bars.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public final class InsetsApi30 {
    /**
     * Used as both value and mask, so only this appearance bit changes and every other appearance
     * bit keeps its current state.
     */
    private static final int LIGHT_STATUS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;

    /** Dark status bar icons. */
    public static void setLightStatusBarAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(LIGHT_STATUS, LIGHT_STATUS);
    }

    public static void clearLightStatusBarAppearance(WindowInsetsController controller) {
        // A value of 0 with the same mask clears just this bit.
        controller.setSystemBarsAppearance(0, LIGHT_STATUS);
    }

    public static void hideStatusBar(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        // With a null controller the method does nothing.
        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
        }
    }

    public static void showStatusBar(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.show(WindowInsets.Type.statusBars());
        }
    }
}
