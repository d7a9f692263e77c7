/*
 * Throws an IllegalStateException carrying the given message when the condition is false.
 */
package unnamed;

/** State checks. */
public final class Preconditions {
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
