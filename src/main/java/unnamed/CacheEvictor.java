package unnamed;

/** Told the size of a span before it is written, so it can make room. */
public interface CacheEvictor {
  void onStartFile(Cache cache, long length);
}
