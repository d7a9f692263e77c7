package unnamed;

/** The canary (variant 0) and experimental (variant 1) flag sets; variant 1 only warns on a host-pause mismatch. */
public final class ExperimentalFlags extends DefaultFlags {
    public ExperimentalFlags(int variant) {
        super(variant);
    }

    @Override
    public boolean skipActivityIdentityAssertionOnHostPause() {
        return variant == 1;
    }
}
