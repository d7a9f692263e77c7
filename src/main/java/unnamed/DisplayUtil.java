package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** Unit conversion with the metrics ContextHelper stored. */
public final class DisplayUtil {
    /** sp to px; a maxScale of at least 1 caps the font scale, NaN means no cap. */
    public static float toPixelFromSp(float sp, float maxScale) {
        DisplayMetrics metrics = ContextHelper.displayMetrics != null
                ? ContextHelper.displayMetrics : Resources.getSystem().getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        return maxScale >= 1 ? Math.min(px, sp * metrics.density * maxScale) : px;
    }
}
