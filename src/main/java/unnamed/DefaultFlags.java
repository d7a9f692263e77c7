/*
 * Answers each feature flag with a fixed value, and stores the variant so that subclasses can
 * consult it, as ExperimentalFlags does.
 */
package unnamed;

/** The stable flag set: bridgeless, font-scale relayout, strict host-pause check. */
public class DefaultFlags implements FeatureFlags {
    public final int variant;

    public DefaultFlags(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean enableBridgelessArchitecture() {
        return true;
    }

    @Override
    public boolean enableFontScaleChangesUpdatingLayout() {
        return true;
    }

    /**
     * Returning false keeps the activity check on host pause strict.
     */
    @Override
    public boolean skipActivityIdentityAssertionOnHostPause() {
        return false;
    }
}
