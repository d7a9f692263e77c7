/*
 * An immutable image source holding one URI string, fixed at construction.
 */
package unnamed;

/** An image source. */
public final class ImageSourceInfo {
    public final String uri;

    public ImageSourceInfo(String uri) {
        this.uri = uri;
    }
}
