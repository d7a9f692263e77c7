/*
 * Unchecked exception with constructors for several failures: a prefixed builder error, an
 * executor failure that wraps its cause, an invalid size, or plain message and cause forms.
 */
package unnamed;

public final class RequestException extends RuntimeException {

    public RequestException(String message) {
        super("Invalid request builder: ".concat(message));
    }

    public RequestException(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }

    public RequestException(Integer size) {
        // A null size produces "Invalid size: null".
        super("Invalid size: " + size);
    }

    public RequestException() {}

    public RequestException(String message, int flag) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
