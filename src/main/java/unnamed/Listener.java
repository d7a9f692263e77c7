/*
 * Delivers to the given listener and reports through the Notifier it is passed.
 */
package unnamed;

public interface Listener {
    void deliver(Object listener, Notifier callback);
}
