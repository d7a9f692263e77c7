/*
 * Holds a Source and declares both the reader and seeker interfaces over it, adding no methods of
 * its own.
 */
package unnamed;

public final class SourceWrapper implements SourceReader, SourceSeeker {

  public final Source source;

  public SourceWrapper(Source source) {
    this.source = source;
  }

}
