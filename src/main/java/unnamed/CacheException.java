/*
 * IOException thrown by the disk cache, built from either a message or a cause.
 */
package unnamed;

import java.io.IOException;

public final class CacheException extends IOException {
  public CacheException(String message) {
    super(message);
  }

  public CacheException(Throwable cause) {
    super(cause);
  }
}
