/*
 * Marks a clickable link in React Native text. A tap dispatches an event that carries the surface
 * id and this link's id, and while highlighted is set the span paints backgroundColor behind the
 * text.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.facebook.react.bridge.ReactContext;

public final class ClickableLinkSpan extends ClickableSpan implements TextSpanMarker {

    public final int linkId;
    public boolean highlighted;
    public int backgroundColor;

    public ClickableLinkSpan(int linkId) {
        this.linkId = linkId;
    }

    @Override
    public final void onClick(View widget) {
        Context context = widget.getContext();
        // The cast requires the widget's context to be a ReactContext; any other context throws
        // ClassCastException.
        ReactContext reactContext = (ReactContext) context;

        ReactContextUtils.getEventDispatcher(reactContext)
                .dispatchEvent(new TaggedViewEvent(ReactContextUtils.getSurfaceId(reactContext), linkId, 7));
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        if (highlighted) {
            textPaint.bgColor = backgroundColor;
        }
    }
}
