package unnamed;

import android.view.View;

/**
 * Insets implementation without platform insets; it only keeps the root insets and root view.
 * Two of the same class are equal.
 */
public class WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();
    public final WindowInsetsCompat host;
    public WindowInsetsCompat rootWindowInsets;
    public View rootView;

    public WindowInsetsImpl(WindowInsetsCompat host) {
        this.host = host;
    }

    public void setRootWindowInsets(WindowInsetsCompat rootWindowInsets) {
        this.rootWindowInsets = rootWindowInsets;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
