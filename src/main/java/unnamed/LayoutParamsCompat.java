/*
 * Sets a window's display cutout mode on its LayoutParams. Each method only writes the field, so
 * the params must then be applied to the window for the change to take effect.
 */
package unnamed;

import android.view.WindowManager;

public final class LayoutParamsCompat {
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }

    /** Fullscreen content may use the short-edge cutouts. */
    public static void enterFullscreen(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static void exitFullscreen(WindowManager.LayoutParams params) {
        // DEFAULT lets the system decide cutout use, undoing the short-edges mode.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
