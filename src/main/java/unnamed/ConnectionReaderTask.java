/*
 * Runs the read loop of an HTTP/2 connection. The first frame must be the SETTINGS preface, and
 * frames are then read until the reader reports none. Every exit path closes the connection with a
 * code pair and quietly closes the reader.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionReaderTask implements Task {
    public final Http2Connection connection;
    public final Http2Reader reader;

    public ConnectionReaderTask(Http2Connection http2Connection, Http2Reader http2Reader) {
        this.connection = http2Connection;
        this.reader = http2Reader;
    }

    @Override
    public Object call() {
        try {
            if (!this.reader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            while (this.reader.nextFrame(false, this)) {
            }
        } catch (IOException e) {
            // An I/O failure, including a missing preface, is absorbed here after closing, while
            // any other throwable is rethrown below.
            this.connection.close(2, 2, e);
            Closer.closeQuietly(this.reader);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            this.connection.close(3, 3, null);
            Closer.closeQuietly(this.reader);
            throw th;
        }
        this.connection.close(1, 9, null);
        Closer.closeQuietly(this.reader);
        return kotlin.Unit.INSTANCE;
    }
}
