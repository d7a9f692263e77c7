package unnamed;

import android.animation.Animator;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarOverlayLayout;

/** State of a window decor action bar that its show and hide animations update. */
public class DecorActionBar {
    public boolean contentAnimationsEnabled;
    public View contentView;
    public ActionBarContainer containerView;
    public Animator currentAnimation;
    public ModeCallbackWrapper deferredModeCallback;
    public ActionMode deferredActionMode;
    public ActionBarOverlayLayout overlayLayout;
}
