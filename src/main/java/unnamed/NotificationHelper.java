package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** API 26+ notification and service helpers shared by BridgeService and ScreenRecorderService. */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "dawn_bridge";

    /** Nothing to prepare before the channel is built; kept for its callers. */
    public static void prepareChannel() {
    }

    /** The quiet channel of the services' ongoing notifications. */
    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "Dawn Arcade", NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }

    /** Starts a service that will call startForeground. */
    public static ComponentName start(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
