package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The quiet "ongoing" channel of the screen-capture notification. */
public final class NotificationChannels {
    public static final String CHANNEL_ID = "ongoing";

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void prepareChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void finalizeChannel(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
