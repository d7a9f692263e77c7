package unnamed;

/** Wraps the upstream source that reads go through. */
public class StatsDataSource implements DataSource {
  public final DataSource upstream;

  public StatsDataSource(DataSource upstream) {
    this.upstream = upstream;
  }
}
