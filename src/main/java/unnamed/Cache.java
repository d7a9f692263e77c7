package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** A disk cache of spans: files in ten numbered subfolders of cacheDir, and their index. */
public final class Cache {
  public final File cacheDir;
  public final ContentIndex index;
  public final CacheEvictor evictor;
  public final CacheFileIndex fileIndex;
  public final Random random = new Random();
  /** Spans by content key. */
  final Map<String, List<CachedSpan>> spans = new HashMap<>();
  private CacheException initializationException;

  public Cache(File cacheDir, CacheEvictor evictor, CacheFileIndex fileIndex) {
    this.cacheDir = cacheDir;
    this.index = new ContentIndex(cacheDir);
    this.evictor = evictor;
    this.fileIndex = fileIndex;
    initialize();
  }

  public static void createDirectory(File directory) throws CacheException {
    if (!directory.mkdirs() && !directory.isDirectory()) {
      throw new CacheException("Cannot create cache directory: " + directory);
    }
  }

  /** Creates the directory, loads the index and files the spans found on disk. */
  public synchronized void initialize() {
    initializationException = null;
    spans.clear();
    try {
      createDirectory(cacheDir);
      index.load();
      for (int i = 0; i < 10; i++) {
        File[] files = new File(cacheDir, Integer.toString(i)).listFiles();
        for (File file : files == null ? new File[0] : files) {
          CachedSpan span = CachedSpan.fromFile(file, file.length(), -9223372036854775807L, index);
          if (span != null) {
            addSpan(span);
          }
        }
      }
    } catch (IOException e) {
      initializationException = e instanceof CacheException ? (CacheException) e : new CacheException(e);
    }
  }

  /** Throws the failure of the last initialization, if any. */
  public synchronized void checkInitialized() throws CacheException {
    if (initializationException != null) {
      throw initializationException;
    }
  }

  public synchronized void addSpan(CachedSpan span) {
    spans.computeIfAbsent(span.key, k -> new ArrayList<>()).add(span);
  }
}
