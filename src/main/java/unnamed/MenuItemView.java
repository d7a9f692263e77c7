package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A list menu row showing its item's title. */
public class MenuItemView extends TextView {
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(MenuEntry entry) {
        setText(entry.title);
    }
}
