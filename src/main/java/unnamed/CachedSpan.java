package unnamed;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A span file named id.position.timestamp.span. */
public final class CachedSpan {
  private static final Pattern NAME = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.span");

  public final String key;
  public final long position;
  public final long length;
  public final long timestamp;

  private CachedSpan(String key, long position, long length, long timestamp) {
    this.key = key;
    this.position = position;
    this.length = length;
    this.timestamp = timestamp;
  }

  public static File fileFor(File dir, int id, long position, long timestamp) {
    return new File(dir, id + "." + position + "." + timestamp + ".span");
  }

  /**
   * The span a file holds, or null for a foreign name or unknown id. An unset lastTouchTimestamp
   * takes the one in the name.
   */
  public static CachedSpan fromFile(File file, long length, long lastTouchTimestamp, ContentIndex index) {
    Matcher m = NAME.matcher(file.getName());
    String key = m.matches() ? index.getKeyForId(Integer.parseInt(m.group(1))) : null;
    if (key == null) {
      return null;
    }
    long timestamp =
        lastTouchTimestamp == -9223372036854775807L ? Long.parseLong(m.group(3)) : lastTouchTimestamp;
    return new CachedSpan(key, Long.parseLong(m.group(2)), length, timestamp);
  }
}
