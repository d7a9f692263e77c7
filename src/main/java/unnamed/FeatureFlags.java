package unnamed;

/** The React feature flags the app reads. */
public interface FeatureFlags {
    boolean enableBridgelessArchitecture();

    boolean enableFontScaleChangesUpdatingLayout();

    boolean skipActivityIdentityAssertionOnHostPause();
}
