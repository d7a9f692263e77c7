package unnamed;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The write side of an HTTP/2 connection and its open streams. Error codes are passed as the
 * HTTP/2 code + 1.
 */
public final class Http2Connection {
    private static final int MAX_FRAME_SIZE = 16384;

    public final Map<Integer, Pipe> streams = new HashMap<>();
    private final DataOutputStream out;
    private final Closeable socket;
    private boolean shutdown;

    public Http2Connection(OutputStream socketOut, Closeable socket) {
        this.out = new DataOutputStream(socketOut);
        this.socket = socket;
    }

    /**
     * Sends byteCount bytes taken from buffer as DATA frames of at most 16384 bytes; only the last
     * carries END_STREAM, and only when outFinished. A byteCount of 0 sends one empty frame.
     */
    public void writeData(int streamId, boolean outFinished, Buffer buffer, long byteCount) {
        try {
            do {
                int length = (int) Math.min(byteCount, MAX_FRAME_SIZE);
                byteCount -= length;
                byte[] payload = length == 0 ? new byte[0] : buffer.readByteArray(length);
                frame(0, outFinished && byteCount == 0 ? 1 : 0, streamId, payload);
            } while (byteCount > 0);
        } catch (IOException e) {
            throw Pipe.sneakyThrow(e);
        }
    }

    public synchronized void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw Pipe.sneakyThrow(e);
        }
    }

    /** The peer reset a stream (RST_STREAM): its writes fail from now on. */
    public void streamReset(int streamId, int errorCode) {
        Pipe pipe;
        synchronized (this) {
            pipe = streams.get(streamId);
        }
        if (pipe != null) {
            fail(pipe, errorCode + 1);
        }
    }

    /** Sends GOAWAY once, fails every open stream with streamCode and closes the socket. */
    public void close(int connectionCode, int streamCode, IOException cause) {
        Pipe[] open;
        synchronized (this) {
            if (!shutdown) {
                shutdown = true;
                try {
                    frame(7, 0, 0, ByteBuffer.allocate(8).putInt(0).putInt(connectionCode - 1).array());
                    out.flush();
                } catch (IOException ignored) {
                    // The socket is closed below anyway.
                }
            }
            open = streams.values().toArray(new Pipe[0]);
            streams.clear();
        }
        for (Pipe pipe : open) {
            fail(pipe, streamCode);
        }
        Closer.closeQuietly(socket);
    }

    private static void fail(Pipe pipe, int sinkState) {
        synchronized (pipe) {
            if (pipe.sinkState == 0) {
                pipe.sinkState = sinkState;
            }
            pipe.notifyAll();
        }
    }

    private synchronized void frame(int type, int flags, int streamId, byte[] payload) throws IOException {
        out.writeShort(payload.length >>> 8);
        out.writeByte(payload.length);
        out.writeByte(type);
        out.writeByte(flags);
        out.writeInt(streamId & 0x7fffffff);
        out.write(payload);
    }
}
