/*
 * Wraps platform WindowInsets in an implementation chosen by SDK level (30, 29, 28 or older), and
 * the CONSUMED constant is chosen the same way. toWindowInsetsCompat builds a wrapper and, when
 * the view is attached, also records the root window insets and the root view on its
 * implementation. Equality and hashing defer to the implementation. toWindowInsets returns the
 * platform object only for implementations that keep one.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsImpl impl;

    static {
        // API 30 and up uses its own consumed instance, while older levels share the base one.
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = WindowInsetsImplApi30.CONSUMED;
        } else {
            CONSUMED = WindowInsetsImpl.CONSUMED;
        }
    }

    public WindowInsetsCompat(WindowInsets windowInsets) {
        WindowInsetsImpl windowInsetsImpl;
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            windowInsetsImpl = new WindowInsetsImplApi30(this, windowInsets);
        } else if (i >= 29) {
            windowInsetsImpl = new WindowInsetsImplApi29(this, windowInsets);
        } else if (i >= 28) {
            windowInsetsImpl = new WindowInsetsImplApi28(this, windowInsets);
        } else {
            windowInsetsImpl = new WindowInsetsImplBase(this, windowInsets);
        }
        this.impl = windowInsetsImpl;
    }

    /**
     * Shrinks each side by the given amount, never going below zero. For example, left 10 minus 15
     * gives 0, and top 20 minus 5 gives 15.
     */
    public static Insets insetInsets(Insets insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        // Returns the same object when nothing changed, so no new Insets is allocated.
        if (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) {
            return insets;
        }
        return Insets.of(newLeft, newTop, newRight, newBottom);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets windowInsets) {
        Objects.requireNonNull(windowInsets);
        WindowInsetsCompat windowInsetsCompat = new WindowInsetsCompat(windowInsets);
        // Root insets exist only once the view is in a window, so a detached or null view gets a
        // wrapper without them set.
        if (view != null && view.isAttachedToWindow()) {
            // Reading the field makes sure the registry class is initialised.
            WeakHashMap viewStates = ViewCompatState.viewAnimators;
            WindowInsetsCompat rootInsets = RootInsetsHelper.getRootWindowInsets(view);
            WindowInsetsImpl windowInsetsImpl = windowInsetsCompat.impl;
            windowInsetsImpl.setRootWindowInsets(rootInsets);
            windowInsetsImpl.setRootView(view.getRootView());
        }
        return windowInsetsCompat;
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        if (windowInsetsImpl instanceof WindowInsetsImplWithPlatform) {
            return ((WindowInsetsImplWithPlatform) windowInsetsImpl).platformInsets;
        }
        // Other implementations yield null, so callers must check the result.
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowInsetsCompat)) {
            return false;
        }
        return Objects.equals(this.impl, ((WindowInsetsCompat) other).impl);
    }

    @Override
    public final int hashCode() {
        WindowInsetsImpl windowInsetsImpl = this.impl;
        // A null impl hashes to 0, which is consistent with Objects.equals treating two nulls as
        // equal.
        if (windowInsetsImpl == null) {
            return 0;
        }
        return windowInsetsImpl.hashCode();
    }

    /**
     * Builds a wrapper whose implementation is given no platform insets.
     */
    public WindowInsetsCompat() {
        this.impl = new WindowInsetsImpl(this);
    }
}
