package unnamed;

/** Marks a view manager's prop-setter contract. */
public interface ViewPropsInterface {
}
