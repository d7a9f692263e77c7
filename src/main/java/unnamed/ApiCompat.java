/*
 * Guards notification-channel code: verify() throws UnsupportedOperationException when SDK_INT is
 * below 26, and otherwise returns.
 */
package unnamed;

import android.os.Build;

public final class ApiCompat {
    /** Notification channels need API 26. */
    public static void verify() {
        if (Build.VERSION.SDK_INT < 26) throw new UnsupportedOperationException("notification channels need API 26");
    }
}
