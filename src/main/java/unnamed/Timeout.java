package unnamed;

import java.io.InterruptedIOException;

/** The time limit of blocking stream work: no caller sets a deadline, so only interruption ends a wait. */
public final class Timeout {
    public Timeout clearDeadline() {
        return this;
    }

    /** Throws when the thread is interrupted. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
    }
}
