/*
 * Tests CacheSpanWriter against a real Cache in a temporary directory. A span with no bytes is
 * dropped on commit. A written span is committed to its own file, reported to the file-index
 * callback and recorded in spans, and a second Cache on the same directory reads it back.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CacheSpanWriterTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void writesCommitsAndChecksSpans() throws Exception {
    File dir = tmp.getRoot();
    List<String> fileIndex = new ArrayList<>();
    // The second callback records each indexed file as name:length.
    Cache cache = new Cache(dir, (c, length) -> {}, (length, name, time) -> fileIndex.add(name + ":" + length));
    // The key's range is locked before the writer starts on it.
    assertTrue(cache.index.getContent("k").lockRange(0, 100));
    CacheSpanWriter writer = new CacheSpanWriter(cache);
    writer.fragmentSize = 50;

    writer.start(new DataSpec("k", 0, 100));
    File empty = writer.file;
    // Committing with nothing written deletes the span file.
    writer.commit();
    assertFalse(empty.exists());

    // The reused buffered stream writes the next span to its own file, and closes that file.
    writer.start(new DataSpec("k", 0, 100));
    File span = writer.file;
    // The span file sits in a one-digit-named subdirectory under the cache directory.
    assertEquals(dir, span.getParentFile().getParentFile());
    assertTrue(span.getParentFile().getName().matches("[0-9]"));
    writer.outputStream.write(new byte[5]);
    // The byte count is set by hand to match the direct write, because the test bypasses the
    // writer's own write path.
    writer.outputStreamBytesWritten = 5;
    writer.commit();
    assertEquals(5, span.length());
    // After commit the buffered stream is closed, so a write followed by a flush fails.
    assertThrows(IOException.class, () -> {
      writer.bufferedOutputStream.write(1);
      writer.bufferedOutputStream.flush();
    });
    assertEquals(List.of(span.getName() + ":5"), fileIndex);
    assertEquals(5, cache.spans.get("k").get(0).length);
    // The stored index lets a new cache find the span on disk.
    assertEquals(5, new Cache(dir, null, null).spans.get("k").get(0).length);

    // Starting a span of (100, 200) on the same key throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> writer.start(new DataSpec("k", 100, 200)));
  }
}
