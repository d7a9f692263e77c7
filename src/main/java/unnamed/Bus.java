package unnamed;

/** A Key, so a task built from a bus dispatches to onDefault. */
public final class Bus extends Key {
}
