package unnamed;

/** The app's React host, as the app holds it. */
public interface ReactHostHandle {
}
