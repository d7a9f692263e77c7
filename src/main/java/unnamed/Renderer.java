/*
 * Holds a volatile PlaybackCallback, so a value written on one thread is visible to readers on
 * other threads.
 */
package unnamed;

public final class Renderer {
    public volatile PlaybackCallback playbackCallback;
}
