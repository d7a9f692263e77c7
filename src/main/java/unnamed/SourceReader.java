/*
 * An empty interface that declares no methods for implementers to provide.
 */
package unnamed;

public interface SourceReader {
}
