package unnamed;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads HTTP/2 frames from the peer. */
public final class Http2Reader implements Closeable {
    private final DataInputStream in;

    public Http2Reader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    /**
     * Reads one frame: false at the end of input before a frame, IOException for a cut frame or,
     * when requireSettings, a frame that is not SETTINGS. RST_STREAM is applied to the connection;
     * other payloads are skipped.
     */
    public boolean nextFrame(boolean requireSettings, ConnectionReaderTask handler) throws IOException {
        int first = in.read();
        if (first == -1) {
            return false;
        }
        int length = first << 16 | in.readUnsignedShort();
        int type = in.readUnsignedByte();
        in.readUnsignedByte();
        int streamId = in.readInt() & 0x7fffffff;
        if (requireSettings && type != 4) {
            throw new IOException("Expected a SETTINGS frame but was " + type);
        }
        if (type == 3) {
            if (length != 4) {
                throw new IOException("RST_STREAM length " + length + " != 4");
            }
            handler.connection.streamReset(streamId, in.readInt());
        } else {
            in.skipNBytes(length);
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
