package unnamed;

import java.io.IOException;

/**
 * The send side of one HTTP/2 stream and its lock: bytes sent, the flow-control window granted
 * and the reset state (an HTTP/2 error code + 1; 0 = none).
 */
public final class Pipe {
    public final int streamId;
    public final Http2Connection connection;
    public final ThrottledSink sink;
    public final Timeout timeout = new Timeout();
    public long byteCount;
    public long maxBufferSize;
    public int sinkState;

    /** Opens the stream on the connection with the peer's initial window. */
    public Pipe(int streamId, Http2Connection connection, boolean outFinished, long initialWindow) {
        this.streamId = streamId;
        this.connection = connection;
        this.sink = new ThrottledSink(this, outFinished);
        this.maxBufferSize = initialWindow;
        synchronized (connection) {
            connection.streams.put(streamId, this);
        }
    }

    /** Throws an IOException once the sink is closed or finished or the stream is reset. */
    public void checkOpen() {
        if (sink.closed) {
            throw sneakyThrow(new IOException("stream closed"));
        } else if (sink.finished) {
            throw sneakyThrow(new IOException("stream finished"));
        } else if (sinkState != 0) {
            throw sneakyThrow(new IOException("stream was reset: " + (sinkState - 1)));
        }
    }

    public void cleanup() {
        synchronized (connection) {
            connection.streams.remove(streamId);
        }
    }

    // Rethrows checked exceptions without declaring them.
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
