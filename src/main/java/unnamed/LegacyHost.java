package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The root view used when bridgeless mode is off. */
public final class LegacyHost {
    public final View root;
    public boolean attached = true;

    public LegacyHost(Context context) {
        root = new FrameLayout(context);
    }
}
