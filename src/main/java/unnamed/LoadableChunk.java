/*
 * Base for loadable media chunks. It holds the request spec, the track format and selection info,
 * and the chunk's start and end times in microseconds. Each instance wraps the given data source
 * in a StatsDataSource and draws its uid from the shared counter on LoadEventInfo, so uids rise
 * across all chunks made in the process.
 */
package unnamed;

public abstract class LoadableChunk implements Loadable {
  /** Uniquely identifies the chunk. */
  public final long uid;

  public final DataSpec dataSpec;
  public final int type;
  public final Format trackFormat;
  public final int trackSelectionReason;
  public final Object trackSelectionData;
  public final long startTimeUs;
  public final long endTimeUs;

  /**
   * This is the StatsDataSource wrapper, not the source passed to the constructor.
   */
  public final StatsDataSource dataSource;

  public LoadableChunk(
      DataSource dataSource,
      DataSpec dataSpec,
      int type,
      Format trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs) {
    this.dataSource = new StatsDataSource(dataSource);
    this.dataSpec = dataSpec;
    this.type = type;
    this.trackFormat = trackFormat;
    this.trackSelectionReason = trackSelectionReason;
    this.trackSelectionData = trackSelectionData;
    this.startTimeUs = startTimeUs;
    this.endTimeUs = endTimeUs;
    uid = LoadEventInfo.idCounter.getAndIncrement();
  }

}
