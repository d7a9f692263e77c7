/*
 * Writes one cache span file at a time into a cache addressed by the DataSpec key. start reserves
 * space through the evictor, names a span file in a random numbered subdirectory, and opens a
 * stream that is buffered by default. commit flushes and closes that stream and registers the file
 * as a span in the cache index. Between the two calls, outputStreamBytesWritten must hold the
 * bytes actually written, because commit uses it as the span length. Both steps run under the
 * cache's monitor and require the byte range to already be locked for the content key.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CacheSpanWriter {

  /**
   * 5 MiB, that is 5,242,880 bytes.
   */
  private static final long DEFAULT_MAX_CACHE_FILE_LENGTH = 5 * 1024 * 1024;
  /**
   * 20 KiB write buffer; a value of zero or less makes start write straight to the file.
   */
  private static final int DEFAULT_BUFFER_SIZE = 20 * 1024;

  public final Cache cache;

  public DataSpec dataSpec;
  /**
   * fragmentSize caps each span's length; position is how far into the DataSpec earlier spans have
   * reached.
   */
  public long fragmentSize;
  public File file;
  public OutputStream outputStream;
  public long outputStreamBytesWritten;
  public long position;
  public ReusableBufferedStream bufferedOutputStream;
  public final long maxFileLength;
  public final int bufferSize;

  public CacheSpanWriter(Cache cache) {
    this.cache = cache;
    this.maxFileLength = DEFAULT_MAX_CACHE_FILE_LENGTH;
    this.bufferSize = DEFAULT_BUFFER_SIZE;
  }

  public final void start(DataSpec dataSpec) throws FileNotFoundException, CacheException {
    long length = dataSpec.length;
    // An unknown length (-1) stays unknown; otherwise the span covers the remaining bytes, capped
    // at fragmentSize. For example, length 10,000, position 4,000 and fragmentSize 5,000 give
    // min(6,000, 5,000) = 5,000.
    long nextSpanLength =
        length == -1L
            ? -1L
            : Math.min(length - position, fragmentSize);
    Cache cache = this.cache;
    String key = dataSpec.key;
    long startPosition = dataSpec.position + position;
    File spanFile;
    synchronized (cache) {
      cache.checkInitialized();
      CachedContent content = cache.index.getContent(key);
      // The caller must already hold the lock on this byte range for the key.
      StateChecks.checkState(content.isLocked(startPosition, nextSpanLength));
      // If the cache directory was removed while in use, it is recreated and the cache is
      // initialized again.
      if (!cache.cacheDir.exists()) {
        Cache.createDirectory(cache.cacheDir);
        cache.initialize();
      }
      // The evictor is told the size in advance so it can make room; this is skipped when the
      // length is unknown.
      if (nextSpanLength != -1L) {
        cache.evictor.onStartFile(cache, nextSpanLength);
      }
      // Spans are spread over ten numbered subdirectories.
      File directory = new File(cache.cacheDir, Integer.toString(cache.random.nextInt(10)));
      if (!directory.exists()) {
        Cache.createDirectory(directory);
      }
      long lastTouchTimestamp = System.currentTimeMillis();
      // The file name carries the content id, start position and timestamp, which commit reads
      // back through CachedSpan.fromFile.
      spanFile = CachedSpan.fileFor(directory, content.id, startPosition, lastTouchTimestamp);
    }
    file = spanFile;
    FileOutputStream underlyingFileOutputStream = new FileOutputStream(file);
    if (bufferSize > 0) {
      // One buffered stream is created and then re-pointed at each new file, so its buffer is
      // reused.
      if (bufferedOutputStream == null) {
        bufferedOutputStream = new ReusableBufferedStream(underlyingFileOutputStream, bufferSize);
      } else {
        bufferedOutputStream.reset(underlyingFileOutputStream);
      }
      outputStream = bufferedOutputStream;
    } else {
      outputStream = underlyingFileOutputStream;
    }
    outputStreamBytesWritten = 0;
  }

  public final void commit() throws IOException {
    OutputStream stream = outputStream;
    // With no open span, commit does nothing.
    if (stream == null) {
      return;
    }

    try {
      stream.flush();
    } catch (Throwable e) {
      Closer.closeQuietly(outputStream);
      outputStream = null;
      File fileToDelete = file;
      file = null;
      fileToDelete.delete();
      throw e;
    }
    Closer.closeQuietly(outputStream);
    outputStream = null;
    File fileToCommit = file;
    file = null;
    Cache cache = this.cache;
    long length = outputStreamBytesWritten;
    synchronized (cache) {
      if (fileToCommit.exists()) {
        // An empty span file is deleted instead of being registered.
        if (length == 0L) {
          fileToCommit.delete();
          return;
        }
        CachedSpan span = CachedSpan.fromFile(fileToCommit, length, -9223372036854775807L, cache.index);
        CachedContent content = cache.index.getContent(span.key);
        StateChecks.checkState(content.isLocked(span.position, span.length));
        long contentLength = ContentLengths.fromMetadata(content.metadata);
        // When the content length is known, the span must end within it.
        if (contentLength != -1L) {
          StateChecks.checkState(span.position + span.length <= contentLength);
        }
        // If a file index exists, it records the span's length, file name and timestamp; an
        // IOException there becomes a CacheException before the span is added.
        if (cache.fileIndex != null) {
          String name = fileToCommit.getName();
          try {
            cache.fileIndex.put(span.length, name, span.timestamp);
          } catch (IOException e) {
            throw new CacheException(e);
          }
        }
        cache.addSpan(span);
        try {
          cache.index.store();
        } catch (IOException e) {
          throw new CacheException(e);
        }
        // Wakes any thread waiting on the cache's monitor once the span and index are stored.
        cache.notifyAll();
      }
    }
  }
}
