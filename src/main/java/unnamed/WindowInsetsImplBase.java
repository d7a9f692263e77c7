/*
 * A pass-through level over the platform-wrapping insets, adding no state or behaviour.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplBase extends WindowInsetsImplWithPlatform {
    public WindowInsetsImplBase(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
