package unnamed;

import java.util.Map;

public final class ContentLengths {
  private static final String KEY = "content_length";

  /** The content length stored in metadata, or -1 when unknown. */
  public static long fromMetadata(Map<String, Object> metadata) {
    Object length = metadata.get(KEY);
    return length instanceof Long ? (Long) length : -1L;
  }
}
