/*
 * Base class that keeps the Android Context given at construction, for its subclasses to read.
 */
package unnamed;

import android.content.Context;

public abstract class ContextHolderBase {
    public final Context context;

    public ContextHolderBase(Context context) {
        this.context = context;
    }
}
