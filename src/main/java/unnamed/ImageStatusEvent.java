/*
 * An event carrying a status code plus optional error, URI, size and progress fields. The short
 * constructor leaves the strings null and the numbers zero.
 */
package unnamed;

import com.facebook.react.uimanager.events.Event;

/** An image view's load status: 1 error, 2 load, 3 load end, 4 release, 5 progress (loaded of total). */
public final class ImageStatusEvent extends Event {
    /**
     * Indexed by status, so index 0 is an empty name, and a status below 0 or above 5 makes
     * getEventName throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] NAMES = {"", "error", "load", "loadEnd", "release", "progress"};
    public final int status;
    public final String error;
    public final String uri;
    public final int width;
    public final int height;
    public final int loaded;
    public final int total;

    public ImageStatusEvent(int surfaceId, int viewId, int status) {
        this(surfaceId, viewId, status, null, null, 0, 0, 0, 0);
    }

    public ImageStatusEvent(int surfaceId, int viewId, int status, String error, String uri, int width, int height, int loaded, int total) {
        super(surfaceId, viewId);
        this.status = status;
        this.error = error;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.loaded = loaded;
        this.total = total;
    }

    @Override
    public String getEventName() {
        // For example, status 3 yields "loadEnd".
        return NAMES[status];
    }
}
