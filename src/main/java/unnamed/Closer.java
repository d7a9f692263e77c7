package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class Closer {
  /** Closes c, if any, ignoring an IOException. */
  public static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException ignored) {
      // Nothing to do.
    }
  }
}
