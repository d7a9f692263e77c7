package unnamed;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.EventDispatcher;

/** The event dispatcher and surface id of a React context or of a view made in one. */
public final class ReactContextUtils {
    public static EventDispatcher getEventDispatcher(ReactContext context) {
        return context.eventDispatcher;
    }

    public static int getSurfaceId(ReactContext context) {
        return context.surfaceId;
    }

    /** The surface id of the view's React context, or -1 when the view is not in one. */
    public static int getSurfaceId(View view) {
        Context context = view.getContext();
        return context instanceof ReactContext ? getSurfaceId((ReactContext) context) : -1;
    }
}
