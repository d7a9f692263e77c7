/*
 * An error event type with no members, passed to ListenerTarget.onError.
 */
package unnamed;

public final class ErrorEvent {
}
