package unnamed;

/**
 * App-wide settings read at start-up: the release mode that picks the React feature flags, and
 * whether the media projection service may be started for screen capture.
 */
public final class MediaProjectionHelper {
    /** Release modes; MainApplication picks a flag set by ordinal. */
    public enum Mode { STABLE, CANARY, EXPERIMENTAL }

    public static Mode mode = Mode.STABLE;
    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();

    public boolean enabled;

    public static MediaProjectionHelper get() {
        return INSTANCE;
    }
}
