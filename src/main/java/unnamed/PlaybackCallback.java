package unnamed;

/** Wakes a renderer to feed more audio. */
public interface PlaybackCallback {
    void onWakeup();
}
