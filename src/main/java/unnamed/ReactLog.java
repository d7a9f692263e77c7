/*
 * Logs a warning through Log.w under the given tag, formatted as "method: message".
 */
package unnamed;

import android.util.Log;

/** React-style soft warnings. */
public final class ReactLog {
    public static void warn(String tag, String method, String message) {
        Log.w(tag, method + ": " + message);
    }
}
