/*
 * Wraps one Registry that is fixed at construction and has no other state.
 */
package unnamed;

public final class Adapter {
    public final Registry registry;

    public Adapter(Registry registry) {
        this.registry = registry;
    }
}
