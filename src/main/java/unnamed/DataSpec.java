package unnamed;

public final class DataSpec {
  final String key;
  final long position;
  final long length;

  public DataSpec(String key, long position, long length) {
    this.key = key;
    this.position = position;
    this.length = length;
  }
}
