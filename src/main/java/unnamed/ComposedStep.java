package unnamed;

/** Runs first, then next (null = nothing after it). */
public final class ComposedStep implements Step {
    public final Step first;
    public final Step next;

    public ComposedStep(Step first, Step next) {
        this.first = first;
        this.next = next;
    }
}
