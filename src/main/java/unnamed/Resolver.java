package unnamed;

/** A continuation: resolves a request to a result. */
public interface Resolver {
    Object resolve(Request request);
}
