/*
 * A single-method interface that dispatches to the listener object it is handed.
 */
package unnamed;

public interface Dispatcher {
    void dispatch(Object listener);
}
