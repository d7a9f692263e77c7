/*
 * Immutable record of a chunk's format, position in microseconds and sample index; sync is true
 * only when the format is a KeyFormat with isSync set.
 */
package unnamed;

public final class ChunkInfo {
  public final BaseFormat format;

  public final long positionUs;

  public final int sampleIndex;

  public final boolean sync;

  public ChunkInfo(BaseFormat format, long positionUs, int sampleIndex) {
    this.format = format;
    this.positionUs = positionUs;
    this.sampleIndex = sampleIndex;
    sync = format instanceof KeyFormat && ((KeyFormat) format).isSync;
  }
}
