/*
 * Routes every flag read through current(), which looks up the provider installed in
 * ReactNativeFeatureFlagsCxxInterop at call time, so flags are never cached. A provider installed
 * later takes effect on the next read.
 */
package unnamed;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop;

/** Reads the feature flags installed at start-up (the default set until one is installed). */
public final class HostFlags {
    private static final FeatureFlags DEFAULTS = new DefaultFlags(0);

    public static final FeatureFlags accessor = new FeatureFlags() {
        @Override
        public boolean enableBridgelessArchitecture() {
            return current().enableBridgelessArchitecture();
        }

        @Override
        public boolean enableFontScaleChangesUpdatingLayout() {
            return current().enableFontScaleChangesUpdatingLayout();
        }

        @Override
        public boolean skipActivityIdentityAssertionOnHostPause() {
            return current().skipActivityIdentityAssertionOnHostPause();
        }
    };

    /**
     * Falls back to DefaultFlags(0) when the provider is null or does not implement FeatureFlags.
     */
    private static FeatureFlags current() {
        Object provider = ReactNativeFeatureFlagsCxxInterop.provider;
        return provider instanceof FeatureFlags ? (FeatureFlags) provider : DEFAULTS;
    }

    /**
     * A shortcut for the bridgeless flag that uses the same live lookup.
     */
    public static boolean isBridgelessEnabled() {
        return accessor.enableBridgelessArchitecture();
    }
}
