package unnamed;

/** Provides a Policy. */
public interface PolicyProvider {
}
