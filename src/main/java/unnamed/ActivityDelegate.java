package unnamed;

import android.app.Activity;

/** The activity's React state: host and surface, and a permission result waiting for resume. */
public final class ActivityDelegate {
    public final Activity activity;
    public DelegateState state;
    public PermissionResultAction pendingPermissionAction;
    public PermissionListener permissionListener;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }
}
