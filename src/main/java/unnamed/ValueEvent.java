/*
 * Holds one int code, set once by the constructor.
 */
package unnamed;

public final class ValueEvent {
    public final int code;

    public ValueEvent(int code) {
        this.code = code;
    }
}
