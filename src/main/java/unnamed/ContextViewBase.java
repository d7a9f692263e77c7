/*
 * Abstract base that only passes a Context up to ContextHolderBase.
 */
package unnamed;

import android.content.Context;

public abstract class ContextViewBase extends ContextHolderBase {
    public ContextViewBase(Context context) {
        super(context);
    }
}
