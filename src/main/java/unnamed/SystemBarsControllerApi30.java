/*
 * Passes each bar request straight to the window's WindowInsetsController, which exists from API
 * 30, instead of changing view flags.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public class SystemBarsControllerApi30 extends SystemBarsController {
    public final WindowInsetsController controller;

    public SystemBarsControllerApi30(Window window, DecorViewHolder decorView) {
        this.controller = window.getInsetsController();
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        int flag = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        // The mask limits the change to the light-navigation bit and leaves other appearance bits
        // alone; light=false writes 0 under that mask, which clears only that bit.
        controller.setSystemBarsAppearance(light ? flag : 0, flag);
    }

    @Override
    public void setBarsBehavior(int behavior) {
        controller.setSystemBarsBehavior(behavior);
    }

    @Override
    public void hideBars(int types) {
        controller.hide(types);
    }

    @Override
    public void showBars(int types) {
        controller.show(types);
    }
}
