package unnamed;

import android.util.Log;

/** Logs an exception the caller then gives up on. */
public final class Logger {
    public static void logException(Throwable throwable) {
        Log.e("Logger", "Unexpected exception", throwable);
    }
}
