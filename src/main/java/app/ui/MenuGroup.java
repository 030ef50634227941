/*
 * Shows a horizontal row of IconLabel2 items with one selected index that the left and right keys
 * move. Changing the selection deactivates the old item and activates the new one. When a key
 * would pass either end, onKey wraps the index, deactivates the current item without activating
 * the new one, and returns false so the enclosing list can move focus to another group. setItems
 * must run before paint, onKey, select or getCurrentItem, which index items directly.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public class MenuGroup extends Widget {

    protected int selected = 0;
    protected IconLabel2[] items;
    public boolean focused = false;
    public Font font = Config.boldFont();

    public final void layout() {
        // Height is icon, gap and label line plus 6 pixels above and below.
        this.height = IconLabel2.iconSize + IconLabel2.gap + IconLabel2.lineHeight + 2 * 6;
    }

    public final void setItems(IconLabel2[] items) {
        this.items = items;

        for (int i = 0; i < items.length; i++) {
            items[i].measure();
        }
    }

    public final boolean isValidIndex(int i) {
        // Valid indexes are 0..items.length - 1; with three items, -1 and 3 are both rejected, as
        // is any index when items is null.
        if (items == null || i > items.length - 1 || i < 0) {
            return false;
        }
        return true;
    }

    public void paint(Graphics g, boolean isFocused) {
        int ySub = 8;
        // Items are drawn 10 pixels below the group's top. Only the selected item is drawn active,
        // and only while the group itself has focus.
        int y0 = this.y + ySub;
        int itemX;

        for (int i = 0; i < items.length; i++) {
            // Items are laid out in a row spaced by IconLabel2.iconSize plus 26 pixels.
            itemX = x + i * (IconLabel2.iconSize + 26);
            items[i].draw(g, itemX, y0 + 2, isFocused && i == selected);
        }
    }

    public final void paintOverlay(Graphics g, boolean isFocused, int offsetY) {
    }

    public final int getSelected() {
        return selected;
    }


    public final boolean onKey(int key) {
        switch (key) {
            case AppController.KEY_FIRE:
                return true;
            case AppController.KEY_LEFT:
                // At the left edge, for example with selected 0 of 3, the index becomes 2 and
                // false is returned; the new index isn't activated here.
                if (!isValidIndex(selected - 1)) {
                    items[selected].deactivate();
                    selected = items.length - 1;
                    return false;
                }
                select(selected - 1);
                return true;
            case AppController.KEY_RIGHT:
                // Mirror of the left edge: the index wraps to 0, nothing is activated, and false
                // lets the list move to the next group.
                if (!isValidIndex(selected + 1)) {
                    items[selected].deactivate();
                    selected = 0;
                    return false;
                }
                select(selected + 1);
                return true;
            default:
                return false;
        }
    }

    public final void resetScroll() {
        super.resetScroll();
        // Leaves the selected item deactivated; the index is kept.
        items[selected].deactivate();
    }

    public final void select(int i) {
        // i must be a valid index; the old item is deactivated before the index changes, so only
        // one item is active at a time.
        items[selected].deactivate();
        selected = i;
        items[selected].activate();
    }

    public IconLabel2 getCurrentItem() {
        return items[selected];
    }

    public final int getCount() {
        return items.length;
    }

    public final void centerFor(int count) {

        // The group is centred for count items, each IconLabel2.iconSize wide and 26 pixels apart; with
        // iconSize 40 and 3 items the row is 172 pixels wide.
        x = (Config.screenWidth - (count * IconLabel2.iconSize + (count - 1) * 26)) / 2;
    }

    public final void scroll(int elapsed) {
        getCurrentItem().scroll(elapsed);
    }
}
