/*
 * Tests the HTTP/2 connection using a ByteArrayOutputStream as the socket and hand-built frames as
 * input. The first test writes through a Pipe's sink and decodes the frames that were written. The
 * second runs a ConnectionReaderTask over a given input, and read reports the GOAWAY error code,
 * both pipes' sinkState values and whether the input was closed. frame and frames build and parse
 * the standard 9-byte frame header.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class Http2Test {
  @Test
  public void sinkSendsWindowedDataFramesAndEndsStreams() {
    ByteArrayOutputStream socket = new ByteArrayOutputStream();
    Http2Connection connection = new Http2Connection(socket, socket);
    Pipe pipe = new Pipe(1, connection, false, 20000);
    // The send limit of 20000 splits the 30000 bytes into a full 16384-byte DATA frame and a
    // 3616-byte one (16384 + 3616 = 20000); the other 10000 bytes wait.
    pipe.sink.write(bytes(30000), 30000);
    assertEquals(List.of("0/0/1/16384", "0/0/1/3616"), frames(socket.toByteArray()));
    pipe.maxBufferSize = 40000; // as a window update would
    // With more room, close sends the remaining 10000 bytes with flag 1, end of stream. A pipe
    // with nothing pending sends an empty frame carrying that flag, and both streams leave the
    // map.
    pipe.sink.close();
    new Pipe(3, connection, false, 100).sink.close();
    assertEquals(List.of("0/1/1/10000", "0/1/3/0"), frames(socket.toByteArray()).subList(2, 4));
    assertTrue(connection.streams.isEmpty());

    Pipe reset = new Pipe(5, connection, false, 100000);
    // After stream 5 is reset with code 8, any write on its sink throws IOException.
    connection.streamReset(5, 8);
    assertThrows(IOException.class, () -> reset.sink.write(bytes(16384), 16384));
  }

  @Test
  public void readerClosesConnectionByHowFramesEnd() {
    byte[] settings = frame(4, 0);
    byte[] ping = frame(6, 0, 1, 2);
    // GOAWAY code / stream 1 / stream 3 / reader closed; stream states are wire codes + 1.
    assertEquals("0/9/6/true", read(new ByteArrayInputStream(concat(settings, ping, frame(3, 3, 5)))));
    // A PING before SETTINGS ends with code 1; a read that throws ends with code 2.
    assertEquals("1/2/2/true", read(new ByteArrayInputStream(concat(ping, settings))));
    InputStream broken = new ByteArrayInputStream(new byte[0]) {
      @Override
      public synchronized int read() {
        throw new IllegalStateException();
      }
    };
    assertEquals("2/3/3/true", read(broken));
  }

  private static String read(InputStream input) {
    ByteArrayOutputStream socket = new ByteArrayOutputStream();
    Http2Connection connection = new Http2Connection(socket, socket);
    // With zero send limits no DATA frame is written, so the socket holds only what the reader
    // sends when it closes.
    Pipe one = new Pipe(1, connection, false, 0);
    Pipe three = new Pipe(3, connection, false, 0);
    boolean[] closed = {false};
    InputStream in = new java.io.FilterInputStream(input) {
      @Override
      public void close() {
        closed[0] = true;
      }
    };
    try {
      assertSame(kotlin.Unit.INSTANCE, new ConnectionReaderTask(connection, new Http2Reader(in)).call());
    } catch (IllegalStateException expected) {
      // Rethrown after the connection is closed.
    }
    // Exactly one frame is written: a GOAWAY (type 7) on stream 0 with an 8-byte payload.
    assertEquals(List.of("7/0/0/8"), frames(socket.toByteArray()));
    // Offset 13 skips the 9-byte header and the 4-byte last-stream id to reach the error code.
    int code = ByteBuffer.wrap(socket.toByteArray()).getInt(13);
    return code + "/" + one.sinkState + "/" + three.sinkState + "/" + closed[0];
  }

  private static Buffer bytes(int count) {
    Buffer buffer = new Buffer();
    buffer.write(new byte[count]);
    return buffer;
  }

  private static byte[] frame(int type, int streamId, int... payload) {
    ByteBuffer frame = ByteBuffer.allocate(9 + 4 * payload.length);
    // The first int holds the length in its top 24 bits and the type in its low 8, followed by a
    // zero flags byte and the stream id. For example, frame(6, 0, 1, 2) has an 8-byte payload, so
    // the first int is 8 << 8 | 6 = 2054.
    frame.putInt(4 * payload.length << 8 | type).put((byte) 0).putInt(streamId);
    for (int value : payload) {
      frame.putInt(value);
    }
    return frame.array();
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.writeBytes(part);
    }
    return out.toByteArray();
  }

  /** Each frame as type/flags/stream/length. */
  private static List<String> frames(byte[] bytes) {
    ByteBuffer in = ByteBuffer.wrap(bytes);
    List<String> frames = new ArrayList<>();
    while (in.hasRemaining()) {
      int head = in.getInt();
      // Reads the same layout back and then skips the payload; flags are read as a signed byte.
      frames.add((head & 0xff) + "/" + in.get() + "/" + in.getInt() + "/" + (head >>> 8));
      in.position(in.position() + (head >>> 8));
    }
    return frames;
  }
}
