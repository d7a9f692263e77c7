/*
 * Lets a Function0 be handed to code that takes a Runnable; run does nothing for any kind other
 * than 4.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** Runnable wrapper; kind 4 runs a Function0. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 4) ((Function0) target).invoke();
    }
}
