package unnamed;

import android.view.LayoutInflater;

/** Holds the menu a list shows and the inflater for its rows. */
public class ListMenuController {
    public final ItemMenu menu;
    public final LayoutInflater inflater;

    public ListMenuController(ItemMenu menu, LayoutInflater inflater) {
        this.menu = menu;
        this.inflater = inflater;
    }
}
