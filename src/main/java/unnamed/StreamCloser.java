package unnamed;

import java.io.Closeable;
import java.util.LinkedHashSet;
import java.util.Set;

/** Streams left open across start-up; closeAll closes and forgets them. */
public final class StreamCloser {
    public static final Set<Closeable> open = new LinkedHashSet<>();

    public static synchronized void closeAll() {
        for (Closeable closeable : open) {
            Closer.closeQuietly(closeable);
        }
        open.clear();
    }
}
