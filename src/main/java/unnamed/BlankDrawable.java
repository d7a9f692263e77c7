/*
 * Drawable with no visible output that ignores drawing, alpha and color filters.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A drawable that draws nothing. */
public final class BlankDrawable extends Drawable {
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSPARENT, which matches draw() painting nothing.
        return PixelFormat.TRANSPARENT;
    }
}
