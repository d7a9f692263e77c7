package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One cached stream: its id, metadata and the ranges that writers hold. Length -1 = to the end. */
public final class CachedContent {
  public final int id;
  public final Map<String, Object> metadata = new HashMap<>();
  private final List<long[]> lockedRanges = new ArrayList<>();

  public CachedContent(int id) {
    this.id = id;
  }

  /** Locks [position, position + length) for one writer; false if it overlaps a held range. */
  public boolean lockRange(long position, long length) {
    for (long[] range : lockedRanges) {
      if (range[0] < end(position, length) && position < end(range[0], range[1])) {
        return false;
      }
    }
    lockedRanges.add(new long[] {position, length});
    return true;
  }

  public boolean isLocked(long position, long length) {
    for (long[] range : lockedRanges) {
      if (range[0] <= position && end(position, length) <= end(range[0], range[1])) {
        return true;
      }
    }
    return false;
  }

  private static long end(long position, long length) {
    return length == -1L ? Long.MAX_VALUE : position + length;
  }
}
