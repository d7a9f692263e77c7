// Stand-in for AppCompat's ActionBarContainer: a plain layout that keeps the transitioning flag and blocks touches while it is set.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    public boolean transitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public ActionBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return transitioning || super.onInterceptTouchEvent(event);
    }
}
