/*
 * Finishes an action bar animation according to mode. In mode 0 it resets view offsets, leaves the
 * container gone, clears the running animation, delivers any deferred action-mode destroy and asks
 * the overlay layout to reapply insets. Any other mode only clears the animation and relayouts the
 * container.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class ActionBarAnimListener extends AnimatorListenerBase {
    public final int mode;
    public final DecorActionBar toolbar;

    public ActionBarAnimListener(DecorActionBar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    @Override
    public final void onEnd() {
        DecorActionBar toolbar = this.toolbar;
        switch (this.mode) {
            case 0:
                // Offsets are reset only when content animations are enabled and a content view
                // exists, so both views end at translation zero.
                if (toolbar.contentAnimationsEnabled) {
                    View view = toolbar.contentView;
                    if (view != null) {
                        view.setTranslationY(0.0f);
                        toolbar.containerView.setTranslationY(0.0f);
                    }
                }
                // 8 is View.GONE.
                toolbar.containerView.setVisibility(8);
                toolbar.containerView.setTransitioning(false);
                toolbar.currentAnimation = null;
                ModeCallbackWrapper callback = toolbar.deferredModeCallback;
                if (callback != null) {
                    // The deferred callback is notified once, and then both deferred fields are
                    // nulled so a later end cannot destroy the same mode again.
                    callback.onDestroyMode(toolbar.deferredActionMode);
                    toolbar.deferredActionMode = null;
                    toolbar.deferredModeCallback = null;
                }
                ActionBarOverlayLayout actionBarOverlayLayout = toolbar.overlayLayout;
                if (actionBarOverlayLayout != null) {
                    WeakHashMap weakHashMap = ViewCompatState.viewAnimators;
                    ViewInsetsCompat.requestApplyInsets(actionBarOverlayLayout);
                    break;
                }
                break;
            default:
                // Every mode other than 0 takes this path.
                toolbar.currentAnimation = null;
                toolbar.containerView.requestLayout();
                break;
        }
    }
}
