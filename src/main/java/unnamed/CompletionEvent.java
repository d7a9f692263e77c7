/*
 * Empty final class that carries no data of its own.
 */
package unnamed;

public final class CompletionEvent {
}
