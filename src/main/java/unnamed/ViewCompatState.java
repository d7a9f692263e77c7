package unnamed;

import java.util.WeakHashMap;

/** Per-view compat state; callers read the map to make sure this class is initialised. */
public final class ViewCompatState {
    public static final WeakHashMap viewAnimators = new WeakHashMap();
}
