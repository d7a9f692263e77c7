/*
 * Gathers state Bundles by key. performSave asks every registered provider for a Bundle and nests
 * them all under one fixed key of the outgoing Bundle. performRestore keeps that nested Bundle,
 * and consumeRestoredStateForKey hands each key's entry out once.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** Saves each registered provider's state under its key, and hands restored state back once. */
public final class SavedStateRegistryHolder {
    private static final String KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";
    /**
     * Keeps registration order; registering the same key again replaces its provider.
     */
    private final Map<String, AppCompatStateProvider> providers = new LinkedHashMap<>();
    private Bundle restored;

    public void registerSavedStateProvider(String key, AppCompatStateProvider provider) {
        providers.put(key, provider);
    }

    public void performSave(Bundle outState) {
        Bundle states = new Bundle();
        for (Map.Entry<String, AppCompatStateProvider> entry : providers.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(KEY, states);
    }

    public void performRestore(Bundle savedState) {
        restored = savedState != null ? savedState.getBundle(KEY) : null;
    }

    public Bundle consumeRestoredStateForKey(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        // Removing the entry means a second request for the same key returns null.
        restored.remove(key);
        return state;
    }
}
