/*
 * Forwards drawing, alpha, color filter and opacity to a wrapped Drawable, and passes its own
 * level changes down to that drawable.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

/** A drawable that draws through the one it wraps; level changes reach the wrapped one too. */
public class DelegatingDrawable extends Drawable {
    public final Drawable wrapped;

    public DelegatingDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    /**
     * Returns the wrapped drawable's setLevel result, which tells the framework whether this
     * drawable needs a redraw; setLevel in turn runs the wrapped drawable's own onLevelChange.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return wrapped.setLevel(level);
    }
}
