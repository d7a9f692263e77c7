/*
 * Maps the controller's calls onto the decor view's visibility flags. Bar types become the
 * FULLSCREEN and HIDE_NAVIGATION bits; hideBars sets those bits and showBars clears them. Behavior
 * 2 turns on sticky immersive mode.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Works through the decor view's system UI flags. */
public class SystemBarsControllerLegacy extends SystemBarsController {
    public final Window window;
    public final View decorView;

    public SystemBarsControllerLegacy(Window window, DecorViewHolder decorView) {
        this.window = window;
        this.decorView = decorView.view;
    }

    final void setFlag(int flag, boolean on) {
        int visibility = decorView.getSystemUiVisibility();
        // Reads the current flags and changes only the given bits, so all other flags are kept.
        decorView.setSystemUiVisibility(on ? visibility | flag : visibility & ~flag);
    }

    /**
     * For example, types 3 yields FULLSCREEN | HIDE_NAVIGATION, and types 2 yields HIDE_NAVIGATION
     * alone; other bits map to nothing.
     */
    private static int flagsOf(int types) {
        return ((types & 1) != 0 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
                | ((types & 2) != 0 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
    }

    /** Dark navigation icons do not exist before API 26. */
    @Override
    public void setLightNavigationBars(boolean light) {
    }

    @Override
    public void setBarsBehavior(int behavior) {
        setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, behavior == 2);
        // Plain IMMERSIVE is cleared on every call, so the sticky variant is the only immersive
        // mode left set.
        setFlag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
    }

    @Override
    public void hideBars(int types) {
        setFlag(flagsOf(types), true);
    }

    @Override
    public void showBars(int types) {
        setFlag(flagsOf(types), false);
        // The window's FLAG_FULLSCREEN also hides the status bar, so it must be cleared as well
        // for status bars to appear.
        if ((types & 1) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
