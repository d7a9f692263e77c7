/*
 * Keeps the platform WindowInsets it was built with, so equality and hashing follow that object
 * rather than the class alone.
 */
package unnamed;

import android.view.WindowInsets;

import java.util.Objects;

/** Wraps platform insets; equality follows them. */
public class WindowInsetsImplWithPlatform extends WindowInsetsImpl {
    public final WindowInsets platformInsets;

    public WindowInsetsImplWithPlatform(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host);
        this.platformInsets = platformInsets;
    }

    @Override
    public boolean equals(Object other) {
        // Matches this class or any subclass, so wrappers at different API levels with equal
        // platform insets are equal; two null insets match.
        return other instanceof WindowInsetsImplWithPlatform
                && Objects.equals(platformInsets, ((WindowInsetsImplWithPlatform) other).platformInsets);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(platformInsets);
    }
}
