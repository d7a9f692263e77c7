package unnamed;

/** Marks an activity that drives the React host's lifecycle. */
public interface HostLifecycleOwner {
}
