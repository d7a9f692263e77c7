package unnamed;

/** Work run once, returning its result. */
public interface Task {
    Object call();
}
