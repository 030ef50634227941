package app.ui;

import app.ui.tvlib.controller.Config;

/**
 * One tab of a MenuScreen: its title in the tab strip and the list of rows shown under it.
 */
public final class ListEntry2 {
    public String title;
    public ScrollList list;
    private int itemWidth;

    /**
     * The list starts at listTop and is listHeight high; width and menuHeight are the menu's
     * own size.
     */
    public ListEntry2(String title, int listTop, int listHeight, int width, int menuHeight) {
        this.title = title;
        this.list = new ScrollList(listTop, listHeight, null);
        // tab width: the title plus 5 pixels on each side
        this.itemWidth = Config.getFont().stringWidth(title) + 10;
    }

    /**
     * This is fixed when the tab is built. A later change to title does not resize the tab.
     */
    public final int getItemWidth() {
        return itemWidth;
    }
}
