/*
 * Scales the alpha of the text colour, and of any nonzero background colour, by a fixed factor
 * when the span is drawn, leaving red, green and blue unchanged.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import kotlin.math.MathKt;

public final class AlphaSpan extends CharacterStyle implements UpdateAppearance, TextSpanMarker {
    public final float alpha;

    public AlphaSpan(float alpha) {
        this.alpha = alpha;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        // Example: a colour alpha of 200 with a factor of 0.5 rounds to 100.
        textPaint.setAlpha(MathKt.roundToInt(((float) Color.alpha(textPaint.getColor())) * this.alpha));
        // Skipped when bgColor is 0, since that colour already has zero alpha.
        if (textPaint.bgColor != 0) {
            textPaint.bgColor = Color.argb(MathKt.roundToInt(((float) Color.alpha(textPaint.bgColor)) * this.alpha), Color.red(textPaint.bgColor), Color.green(textPaint.bgColor), Color.blue(textPaint.bgColor));
        }
    }
}
