package unnamed;

import android.app.Activity;

/** A back callback. Kind 1: sends back to the target activity's onBackPressed. */
public final class BackPressHelper {
    public final int kind;
    public final Object target;
    private boolean enabled = true;

    public BackPressHelper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void handleOnBackPressed() {
        // Disabled while the activity handles the press, so its platform back does not land here again.
        setEnabled(false);
        ((Activity) target).onBackPressed();
        setEnabled(true);
    }
}
