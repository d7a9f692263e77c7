/*
 * Holds a menu item's title, which MenuItemView.bind shows; any CharSequence is accepted.
 */
package unnamed;

/** One menu item. */
public class MenuEntry {
    public final CharSequence title;

    public MenuEntry(CharSequence title) {
        this.title = title;
    }
}
