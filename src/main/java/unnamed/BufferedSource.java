/*
 * Declares a buffered byte reader that is also a readable NIO channel. It offers typed reads of
 * numbers, strings, lines and byte arrays, plus skipping, requiring bytes and selecting among
 * options. Several of these methods declare EOFException for input that runs short.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends RawByteSource, ReadableByteChannel {
    byte[] readByteArray() throws EOFException;

    ByteSequence readByteString(long byteCount);

    int readInt();

    InputStream inputStream();

    String readString(Charset charset);

    long readLong() throws EOFException;

    byte readByte();

    String readUtf8LineStrict() throws EOFException;

    long C() throws EOFException;

    void require(long byteCount);

    short readShort();

    int select(SelectOptions options);

    void readFully(byte[] sink) throws EOFException;

    void skip(long byteCount);

    void readFully(Buffer sink, long byteCount) throws EOFException;

    String k(long byteCount) throws EOFException;
}
