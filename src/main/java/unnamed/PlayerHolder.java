package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Kind 22: the holder of the "world opened" prompt window (context, window manager, prompt view).
 * Any other kind holds a player in {@code player}.
 */
public final class PlayerHolder {
    public Object context;
    public Object windowManager;
    public Object overlayView;
    public Object player;

    public PlayerHolder(Object target, int kind) {
        if (kind == 22) {
            this.context = target;
            this.windowManager = ((Context) target).getSystemService("window");
        } else {
            this.player = target;
        }
    }

    public int dp(int value) {
        return Math.round(value * ((Context) context).getResources().getDisplayMetrics().density);
    }

    /** A rounded text button; the primary one is filled. A click runs onClick. */
    public View createButton(String text, boolean primary, Function0 onClick) {
        TextView button = new TextView((Context) context);
        button.setText(text);
        button.setTextSize(14.0F);
        button.setTextColor(Color.parseColor(primary ? "#1C1B1A" : "#E9E2D8"));
        button.setPadding(dp(14), dp(8), dp(14), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius((float) dp(10));
        background.setColor(primary ? Color.parseColor("#E8B88A") : Color.TRANSPARENT);
        button.setBackground(background);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        button.setLayoutParams(lp);
        button.setOnClickListener(v -> onClick.invoke());
        return button;
    }

    /** Removes the prompt window if it is shown; the holder stays usable for the next prompt. */
    public void dismiss() {
        if (overlayView != null) {
            try { ((WindowManager) windowManager).removeView((View) overlayView); } catch (Throwable ignored) {}
        }
        overlayView = null;
    }

    public void close() {
        dismiss();
    }
}
