/*
 * Immutable pair of an int index and a long time; the constructor takes time first.
 */
package unnamed;

public final class IndexedTimestamp {
    public final int index;
    public final long timeUs;

    public IndexedTimestamp(long j, int i) {
        this.index = i;
        this.timeUs = j;
    }
}
