/*
 * Finds or builds the low-importance notification channel whose id is "ongoing", and turns off its
 * badge, lights and vibration.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The quiet "ongoing" channel of the screen-capture notification. */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "ongoing";

    public static NotificationChannel findChannel(NotificationManager manager) {
        // Returns null when the manager has no channel with this id yet.
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel createChannel(String name) {
        // The channel is only built here; it takes effect once registered through
        // NotificationManager.createNotificationChannel, and its badge, light and vibration
        // settings need to be set before that.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
