/*
 * Styles an activity window's system bars with static helpers. applyEdgeToEdge lets content draw
 * behind the bars and clears the status bar color. Depending on API level, it then either makes
 * the navigation bar transparent and honors the theme's contrast setting, or gives it a scrim that
 * matches night mode, and finally sets the display-cutout mode. setStatusBarStyle toggles
 * light-status-bar icons for "dark-content". setStatusBarHidden hides or shows the status bar,
 * using a system-bars controller or window flags as useLegacyInsets selects.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class WindowStyleHelper {
    /**
     * Scrims used below API 29: mostly opaque white (alpha 230 of 255) for day mode and
     * half-transparent dark gray (alpha 128) otherwise.
     */
    public static final int LIGHT_SCRIM_COLOR = Color.argb(230, 255, 255, 255);
    public static final int DARK_SCRIM_COLOR = Color.argb(128, 27, 27, 27);

    /**
     * Chooses between the controller path and the layout-params and flags path in
     * setStatusBarHidden.
     */
    public static boolean useLegacyInsets;

    public static final void applyEdgeToEdge(Window window) {
        WindowCompatHelper.setDecorFitsSystemWindows(window, false);
        View decorView = window.getDecorView();
        DecorViewHolder viewHolder = new DecorViewHolder(decorView);
        int sdkInt = Build.VERSION.SDK_INT;
        SystemBarsController compatController;
        // The controller class depends on the API level (30 and up, 26 to 29, or older); each one
        // wraps the same decor view holder.
        if (sdkInt >= 30) {
            compatController = new SystemBarsControllerApi30(window, viewHolder);
        } else if (sdkInt >= 26) {
            compatController = new SystemBarsControllerApi26(window, viewHolder);
        } else {
            compatController = new SystemBarsControllerLegacy(window, viewHolder);
        }
        Context context = window.getContext();
        boolean isDarkMode = ThemeUtils.isNightMode(context);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (sdkInt >= 29) {
            window.setNavigationBarColor(Color.TRANSPARENT);
            // The theme's enforceNavigationBarContrast defaults to true when unset, and the
            // TypedArray is recycled even if the read throws.
            TypedArray typedArrayObtainStyledAttributes =
                    window.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.enforceNavigationBarContrast});
            boolean contrastEnforced;
            try {
                contrastEnforced = typedArrayObtainStyledAttributes.getBoolean(0, true);
            } finally {
                typedArrayObtainStyledAttributes.recycle();
            }
            Intrinsics.checkNotNull(window);
            window.setNavigationBarContrastEnforced(contrastEnforced);
            // Light navigation icons are set only while contrast enforcement stays on. For
            // example, in day mode this passes true, and in night mode it passes false.
            if (contrastEnforced) {
                compatController.setLightNavigationBars(!isDarkMode);
            }
        } else {
            // Below API 29, the light scrim with light-bar icons is used only on API 26 to 28 in
            // day mode. Before API 26 the dark scrim is always used, so API 25 in day mode still
            // gets DARK_SCRIM_COLOR.
            boolean z3 = sdkInt >= 26 && !isDarkMode;
            window.setNavigationBarColor(z3 ? LIGHT_SCRIM_COLOR : DARK_SCRIM_COLOR);
            compatController.setLightNavigationBars(z3);
        }
        if (sdkInt >= 28) {
            // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, used on API 28 and 29; 3 is
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, used from API 30.
            LayoutParamsCompat.setCutoutMode(window.getAttributes(), sdkInt >= 30 ? 3 : 1);
        }
    }

    public static final void setStatusBarStyle(Window window, String style) {
        // The test is strictly greater than 30, so API 30 itself uses the system-UI-visibility
        // flag path.
        if (Build.VERSION.SDK_INT > 30) {
            if ("dark-content".equals(style)) {
                WindowInsetsController insetsController = window.getInsetsController();
                // A null insets controller leaves the appearance unchanged.
                if (insetsController != null) {
                    InsetsApi30.setLightStatusBarAppearance(insetsController);
                }
            } else {
                WindowInsetsController insetsController2 = window.getInsetsController();
                if (insetsController2 != null) {
                    InsetsApi30.clearLightStatusBarAppearance(insetsController2);
                }
            }
        } else {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // Any style other than "dark-content", including null or "light-content", clears the
            // light-status-bar flag.
            int i = "dark-content".equals(style) ?
                    systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(i);
        }
    }

    public static final void setStatusBarHidden(Window window, boolean hidden) {
        if (hidden) {
            // Nothing happens while the decor view is detached; the request is not queued or
            // retried.
            if (window.getDecorView().isAttachedToWindow()) {
                if (useLegacyInsets) {
                    View decorView = window.getDecorView();
                    DecorViewHolder viewHolder = new DecorViewHolder(decorView);
                    int sdkInt = Build.VERSION.SDK_INT;
                    SystemBarsController compatController;
                    if (sdkInt >= 30) {
                        compatController = new SystemBarsControllerApi30(window, viewHolder);
                    } else if (sdkInt >= 26) {
                        compatController = new SystemBarsControllerApi26(window, viewHolder);
                    } else {
                        compatController = new SystemBarsControllerLegacy(window, viewHolder);
                    }
                    // Hiding and showing both pass behavior 2 and bar type 1 to the controller.
                    compatController.setBarsBehavior(2);
                    compatController.hideBars(1);
                } else {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // On API 30 and up, the layout params and the insets hide come first; the
                        // window flags below are set on every level.
                        LayoutParamsCompat.enterFullscreen(window.getAttributes());
                        InsetsApi30.hideStatusBar(window);
                    }
                    // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared when
                    // fullscreen is added.
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }
            return;
        }
        if (window.getDecorView().isAttachedToWindow()) {
            if (useLegacyInsets) {
                View decorView2 = window.getDecorView();
                DecorViewHolder viewHolder2 = new DecorViewHolder(decorView2);
                int sdkInt2 = Build.VERSION.SDK_INT;
                SystemBarsController compatController2;
                if (sdkInt2 >= 30) {
                    compatController2 = new SystemBarsControllerApi30(window, viewHolder2);
                } else if (sdkInt2 >= 26) {
                    compatController2 = new SystemBarsControllerApi26(window, viewHolder2);
                } else {
                    compatController2 = new SystemBarsControllerLegacy(window, viewHolder2);
                }
                compatController2.setBarsBehavior(2);
                compatController2.showBars(1);
            } else {
                if (Build.VERSION.SDK_INT >= 30) {
                    LayoutParamsCompat.exitFullscreen(window.getAttributes());
                    InsetsApi30.showStatusBar(window);
                }
                // Showing reverses the hide flags: force-not-fullscreen is added and fullscreen is
                // cleared.
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
