/*
 * Keeps three pieces of state for the activity's life: the saved-state controller, the listeners
 * told in onCreate, and the back callbacks. onCreate restores saved state, then runs each
 * listener, then calls the platform onCreate. onSaveInstanceState writes the registry after the
 * platform's own save. onDestroy drops every back callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

/**
 * Activity base with a saved-state registry, context-available listeners and back callbacks: back
 * runs the last enabled callback, else the platform's back.
 */
public abstract class BaseActivity extends Activity {
    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<ContextListener> contextListeners = new ArrayList<>();
    private final BackCallbacks backCallbacks = new BackCallbacks();

    public static final class SavedStateController {
        public final SavedStateRegistryHolder registry = new SavedStateRegistryHolder();
    }

    public final class BackCallbacks {
        final ArrayList<BackPressHelper> callbacks = new ArrayList<>();

        public void addCallback(Activity owner, BackPressHelper callback) {
            callbacks.add(callback);
            // From API 33 back may arrive as an invoked callback instead of onBackPressed.
            if (Build.VERSION.SDK_INT >= 33) {
                // Each addCallback call registers another dispatcher entry, so adding two
                // callbacks registers two entries that both route to onBackPressed.
                owner.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, BaseActivity.this::onBackPressed);
            }
        }

        boolean dispatch() {
            // Walks from newest to oldest, so a callback added later wins over earlier ones and
            // disabled ones are skipped.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                BackPressHelper callback = callbacks.get(i);
                if (callback.isEnabled()) {
                    callback.handleOnBackPressed();
                    return true;
                }
            }
            return false;
        }
    }

    public void addOnContextAvailableListener(ContextListener listener) {
        contextListeners.add(listener);
    }

    public BackCallbacks getOnBackPressedDispatcher() {
        return backCallbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restore happens before any listener is told, and both happen before the platform
        // onCreate.
        savedStateController.registry.performRestore(savedInstanceState);
        for (ContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.performSave(outState);
    }

    @Override
    public void onBackPressed() {
        // dispatch() returns false when no callback was added or none is enabled, and only then
        // does the platform back run.
        if (!backCallbacks.dispatch()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        backCallbacks.callbacks.clear();
        super.onDestroy();
    }
}
