package unnamed;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class ThreadUtils {
    /** Starts a new thread running block; defaultsMask 29 makes it a daemon, 31 keeps every default. */
    public static Thread startThread(Function0 block, int defaultsMask) {
        return ThreadsKt.thread(true, defaultsMask == 29, null, null, -1, block);
    }
}
