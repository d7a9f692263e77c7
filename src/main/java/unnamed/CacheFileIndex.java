package unnamed;

import java.io.IOException;

/** Records each committed span file. */
public interface CacheFileIndex {
  void put(long length, String fileName, long timestamp) throws IOException;
}
