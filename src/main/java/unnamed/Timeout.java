package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/** An optional deadline for blocking stream work. */
public final class Timeout {
    private boolean hasDeadline;
    private long deadlineNanoTime;

    public Timeout deadline(long duration, TimeUnit unit) {
        hasDeadline = true;
        deadlineNanoTime = System.nanoTime() + unit.toNanos(duration);
        return this;
    }

    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    /** Throws when the thread is interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
