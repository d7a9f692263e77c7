package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A buffered stream that can be pointed at a new target after it is closed. */
public final class ReusableBufferedStream extends BufferedOutputStream {
  public ReusableBufferedStream(OutputStream out, int size) {
    super(out, size);
  }

  public void reset(OutputStream out) {
    this.out = out;
    count = 0;
  }

  /** Flushes and closes the current target (the inherited close does nothing after a reset). */
  @Override
  public void close() throws IOException {
    try {
      flush();
    } finally {
      out.close();
    }
  }
}
