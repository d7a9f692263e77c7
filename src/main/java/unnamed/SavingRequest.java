package unnamed;

/** A pair: a pending save (promise, bytes) or a (key, value) entry for MapBuilder. */
public final class SavingRequest {
    public final Object promise;
    public final Object content;

    public SavingRequest(Object promise, Object content) {
        this.promise = promise;
        this.content = content;
    }
}
