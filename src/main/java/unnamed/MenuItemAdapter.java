/*
 * Shows the menu's items in a list while leaving out the menu's hiddenItem. excludedIndex holds
 * that item's position, or -1; getCount drops one, and getItem shifts later positions past the
 * gap. The index is recomputed only on construction and in notifyDataSetChanged, so callers must
 * notify after the menu changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmero.bridge.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final ListMenuController menuHost;
    public int excludedIndex = -1;

    public MenuItemAdapter(ListMenuController controller) {
        this.menuHost = controller;
        syncExcludedIndex();
    }

    /**
     * Linear scan by identity; stays -1 when there is no hidden item or it is absent from items.
     */
    public final void syncExcludedIndex() {
        ItemMenu menu = this.menuHost.menu;
        MenuEntry hiddenItem = menu.hiddenItem;
        if (hiddenItem != null) {
            menu.updateItems();
            ArrayList arrayList = menu.items;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                if (((MenuEntry) arrayList.get(i)) != hiddenItem) {
                    i++;
                } else {
                    this.excludedIndex = i;
                    return;
                }
            }
        }
        this.excludedIndex = -1;
    }

    public final MenuEntry getItem(int i) {
        ListMenuController host = this.menuHost;
        ItemMenu menu = host.menu;
        menu.updateItems();
        ArrayList arrayList = menu.items;
        host.getClass();
        int i2 = this.excludedIndex;
        // Example: items A, B, C with B hidden at 1; position 0 gives A, and position 1 becomes 2,
        // giving C.
        if (i2 >= 0 && i >= i2) {
            i++;
        }
        return (MenuEntry) arrayList.get(i);
    }

    public final int getCount() {
        ListMenuController host = this.menuHost;
        ItemMenu menu = host.menu;
        menu.updateItems();
        int size = menu.items.size();
        host.getClass();
        int i = this.excludedIndex;
        if (i < 0) {
            return size;
        }
        // With an item hidden, one fewer row is reported, so position never reaches the last raw
        // index plus one.
        return size - 1;
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and inflated only when none is given.
        if (view == null) {
            view = this.menuHost.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuItemView) view).bind(getItem(i));
        return view;
    }

    public final void notifyDataSetChanged() {
        // Recomputes the hidden index before observers ask for the new count and items.
        syncExcludedIndex();
        super.notifyDataSetChanged();
    }
}
