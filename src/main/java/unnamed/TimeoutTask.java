package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;

/**
 * A delayed task. Kind 18: ends the double-tap window of a DoubleTapState. Kind 29: fails a
 * CompletableFuture with a TimeoutException if it is not done yet.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public TimeoutTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 18) {
            ((DoubleTapState) target).awaitingSecondTap = false;
        } else if (kind == 29) {
            CompletableFuture<?> future = (CompletableFuture<?>) target;
            if (!future.isDone()) {
                future.completeExceptionally(new TimeoutException());
            }
        }
    }
}
