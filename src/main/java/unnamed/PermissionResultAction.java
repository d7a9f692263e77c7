/*
 * Hands one permission result to the delegate's current listener when invoked. If the listener
 * returns true, it is cleared so later results skip it; if it returns false, it stays set for the
 * next result.
 */
package unnamed;

import kotlin.Unit;

/** A permission result for the delegate's listener, which is dropped once it reports it handled. */
public final class PermissionResultAction {
    public final ActivityDelegate delegate;
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultAction(ActivityDelegate delegate, int requestCode, String[] permissions, int[] grantResults) {
        this.delegate = delegate;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public Object invoke(Object... args) {
        PermissionListener listener = delegate.permissionListener;
        if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            delegate.permissionListener = null;
        }
        return Unit.INSTANCE;
    }
}
