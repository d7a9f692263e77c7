package unnamed;

/** One span of a stream; a length of -1 is unknown. */
public class DataSpec {
  public final String key;
  public final long position;
  public final long length;

  public DataSpec(String key, long position, long length) {
    this.key = key;
    this.position = position;
    this.length = length;
  }
}
