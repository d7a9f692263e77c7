package unnamed;

/** The size of a loaded image. */
public interface LoadedImageInfo {
    int getWidth();

    int getHeight();
}
