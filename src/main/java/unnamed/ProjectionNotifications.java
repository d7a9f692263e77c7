package unnamed;

/** The ongoing notification of the WebRTC screen-capture service. */
public final class ProjectionNotifications {
    public static final int notificationId = 412;
}
