package unnamed;

import java.util.ArrayList;

/** A menu's items and the one entry a list leaves out, if any. */
public class ItemMenu {
    public final ArrayList<MenuEntry> items = new ArrayList<>();
    public MenuEntry hiddenItem;

    /** Makes items current; the list is kept directly, so it always is. */
    public void updateItems() {
    }
}
