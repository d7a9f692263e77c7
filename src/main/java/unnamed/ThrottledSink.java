/*
 * A sink that buffers writes locally and pushes them to a pipe's connection in flow-controlled
 * pieces. emit waits on the pipe's monitor while the pipe's byte count is at maxBufferSize,
 * reserves as many bytes as fit, and writes them under the pipe's stream id. It marks the last
 * frame only when asked to and when everything fits. write emits whenever 16 KiB or more is
 * buffered, flush drains the buffer, and close sends what remains, or an empty final frame, before
 * marking the sink closed and cleaning up the pipe.
 */
package unnamed;

import java.io.InterruptedIOException;

public final class ThrottledSink implements Sink {

    public final Pipe pipe;
    public final boolean finished;

    public final Buffer buffer;
    public boolean closed;

    public ThrottledSink(Pipe pipe, boolean finished) {
        this.pipe = pipe;
        this.finished = finished;
        this.buffer = new Buffer();
    }

    public final void emit(boolean last) {
        try {
            Pipe pipe = this.pipe;
            long toWrite;
            boolean lastFrame;
            synchronized (pipe) {
                pipe.timeout.throwIfReached();
                try {
                    // Waits while the window is full, unless the sink is finished or closed or the
                    // pipe's sinkState is nonzero; progress needs a notify on the pipe's monitor.
                    while (pipe.byteCount >= pipe.maxBufferSize && !finished && !closed) {
                        int sinkState;
                        synchronized (pipe) {
                            sinkState = pipe.sinkState;
                        }
                        if (sinkState != 0) {
                            break;
                        }
                        try {
                            pipe.wait();
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before the interrupt becomes an
                            // InterruptedIOException.
                            Thread.currentThread().interrupt();
                            throw new InterruptedIOException();
                        }
                    }
                } finally {
                    // The deadline is cleared whether the wait ends normally or with an exception.
                    pipe.timeout.clearDeadline();
                }
                pipe.checkOpen();
                // Bytes are reserved under the lock. For example, maxBufferSize 16,384, byteCount
                // 10,000 and 20,000 buffered give 6,384 bytes written, lastFrame false, and the
                // rest left in the buffer.
                toWrite = Math.min(pipe.maxBufferSize - pipe.byteCount, buffer.size);
                pipe.byteCount += toWrite;
                lastFrame = last && toWrite == buffer.size;
            }
            // The connection write happens outside the pipe's monitor, with its own deadline check
            // and clearing.
            this.pipe.timeout.throwIfReached();
            try {
                Pipe current = this.pipe;
                current.connection.writeData(current.streamId, lastFrame, buffer, toWrite);
            } finally {
                this.pipe.timeout.clearDeadline();
            }
        } catch (Throwable e) {
            // Rethrows the original throwable unchanged, whether checked or not.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) {
        Buffer buffer = this.buffer;
        buffer.write(source, byteCount);
        // Loops because one emit may send only part of the buffer; it stops once less than 16,384
        // bytes remain.
        while (buffer.size >= 16384L) {
            emit(false);
        }
    }

    @Override
    public final void flush() {
        synchronized (pipe) {
            pipe.checkOpen();
        }
        // The connection is flushed after each piece until the buffer is empty.
        while (buffer.size > 0L) {
            emit(false);
            pipe.connection.flush();
        }
    }

    @Override
    public final void close() {
        Pipe pipe = this.pipe;
        boolean noError;
        synchronized (pipe) {
            // A second close returns without sending anything.
            if (closed) {
                return;
            }
            synchronized (pipe) {
                noError = pipe.sinkState == 0;
            }
        }

        Pipe current = this.pipe;
        // No final frame is sent when the pipe's sink is already finished.
        if (!current.sink.finished) {
            if (buffer.size > 0L) {
                while (buffer.size > 0L) {
                    // Only the emit whose piece holds all remaining bytes carries the end flag.
                    emit(true);
                }
            } else if (noError) {
                // With nothing buffered and no error state, an empty frame carrying only the end
                // flag is sent.
                current.connection.writeData(current.streamId, true, null, 0L);
            }
        }

        synchronized (this.pipe) {
            closed = true;
        }

        this.pipe.connection.flush();
        this.pipe.cleanup();
    }

    @Override
    public final Timeout timeout() {
        return pipe.timeout;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
