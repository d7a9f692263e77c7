package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Animator listener whose end of animation runs onEnd(). */
public abstract class AnimatorListenerBase extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd();
    }

    public void onEnd() {
    }
}
