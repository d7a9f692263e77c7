package unnamed;

/** A callback with the timeout it must be called within. */
public final class Wrapped {
    public final Notifier callback;
    public final long timeout;

    public Wrapped(Notifier callback, long timeout) {
        this.callback = callback;
        this.timeout = timeout;
    }
}
