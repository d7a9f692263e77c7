package unnamed;

import kotlin.Result;

public final class ResultErrors {
    /** The exception of a failed kotlin.Result value, else null. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
