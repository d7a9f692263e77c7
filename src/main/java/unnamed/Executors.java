package unnamed;

/** The executor on which screen-capture requests finish (one daemon thread). */
public final class Executors {
    public static final java.util.concurrent.Executor executor = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "projection-callback");
        thread.setDaemon(true);
        return thread;
    });
}
