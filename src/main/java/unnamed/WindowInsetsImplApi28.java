/*
 * Adds nothing to its base; it only passes host and platform insets up.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplApi28 extends WindowInsetsImplBase {
    public WindowInsetsImplApi28(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
