package unnamed;

import java.util.Arrays;

/** A first-in first-out queue of bytes; size is the count held. */
public final class Buffer {
    public long size;
    private byte[] data = new byte[0];
    private int head;

    public void write(byte[] source) {
        append(source, 0, source.length);
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    public void write(Buffer source, long byteCount) {
        byte[] bytes = source.readByteArray(byteCount);
        append(bytes, 0, bytes.length);
    }

    /** Removes and returns the first byteCount bytes. */
    public byte[] readByteArray(long byteCount) {
        if (byteCount < 0 || byteCount > size) {
            throw new IllegalArgumentException("byteCount " + byteCount + " of " + size);
        }
        byte[] bytes = Arrays.copyOfRange(data, head, head + (int) byteCount);
        head += (int) byteCount;
        size -= byteCount;
        return bytes;
    }

    private void append(byte[] source, int offset, int count) {
        if (head + size + count > data.length) {
            byte[] grown = new byte[Math.max(data.length * 2, (int) size + count)];
            System.arraycopy(data, head, grown, 0, (int) size);
            data = grown;
            head = 0;
        }
        System.arraycopy(source, offset, data, head + (int) size, count);
        size += count;
    }
}
