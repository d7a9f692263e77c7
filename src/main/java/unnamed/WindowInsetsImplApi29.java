/*
 * Passes host and platform insets to the API 28 level unchanged.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsImplApi29 extends WindowInsetsImplApi28 {
    public WindowInsetsImplApi29(WindowInsetsCompat host, WindowInsets platformInsets) {
        super(host, platformInsets);
    }
}
