/*
 * Shows a floating bubble over other apps for a BridgeService. The first call to show adds the
 * bubble to the window manager; every call then re-tints it from the service's "accent"
 * preference. A tap brings MainActivity to the front in a new task. close cancels the bubble's
 * animations, removes it and clears view, so a later show adds a fresh one.
 */
package unnamed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmero.bridge.BridgeService;
import com.evmero.bridge.MainActivity;
import com.evmero.bridge.R;

/** The floating bridge bubble shown over other apps while the bridge runs; a tap opens the app. */
public final class OverlayController {
    /**
     * Each constructor overwrites this, so it points at the most recently made controller.
     */
    public static OverlayController instance;
    public final BridgeService service;
    public final Object windowManager;
    /**
     * Null while no bubble is attached; show and close test it to decide whether to add or remove
     * one.
     */
    public Object view;

    public OverlayController(BridgeService service) {
        this.service = service;
        this.windowManager = service.getSystemService("window");
        instance = this;
    }

    /** Adds the bubble once, then tints it with the stored accent colour on every call. */
    public void show() {
        ImageView bubble = (ImageView) view;
        if (bubble == null) {
            bubble = new ImageView(service);
            bubble.setImageResource(R.drawable.ic_bridge);
            bubble.setOnClickListener(v -> service.startActivity(new Intent(service, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
            // 48 dp converted to pixels; for example, density 2.75 gives round(132.0) = 132 px.
            int size = Math.round(48 * service.getResources().getDisplayMetrics().density);
            // From API 26 on, windows over other apps must use TYPE_APPLICATION_OVERLAY, so older
            // devices fall back to TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input with the app
            // underneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.START;
            // Places the bubble two bubble heights below the top edge.
            lp.y = size * 2;
            ((WindowManager) windowManager).addView(bubble, lp);
            view = bubble;
        }
        String accent = service.getPrefs().getString("accent", null);
        // A missing accent clears the tint. Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse.
        bubble.setImageTintList(accent == null ? null : ColorStateList.valueOf(Color.parseColor(accent)));
    }

    /** Cancels the bubble's pending animations and callbacks. */
    public void stop() {
        View bubble = (View) view;
        if (bubble != null) {
            bubble.animate().cancel();
            bubble.clearAnimation();
        }
    }

    public void close() {
        stop();
        if (view != null) {
            // Errors from removeView are swallowed, so view is still cleared afterwards.
            try { ((WindowManager) windowManager).removeView((View) view); } catch (Throwable ignored) {}
        }
        view = null;
    }
}
