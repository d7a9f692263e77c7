package unnamed;

import android.view.View;

/** Carries a window's decor view to a system bars controller. */
public final class DecorViewHolder {
    public final View view;

    public DecorViewHolder(View decorView) {
        this.view = decorView;
    }
}
