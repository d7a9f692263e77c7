package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/** Keeps a copy of the display metrics last taken from a context (font-scale baseline). */
public final class ContextHelper {
    public static DisplayMetrics displayMetrics;

    public static void updateDisplayMetrics(Context context) {
        DisplayMetrics copy = new DisplayMetrics();
        copy.setTo(context.getResources().getDisplayMetrics());
        displayMetrics = copy;
    }
}
