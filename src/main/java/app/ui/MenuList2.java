/*
 * A list of MenuItem2 entries with a cursor and a pixel width that grows to fit the widest label.
 * addItem sets each item's parent to this list, and setIndex keeps the index and selected item in
 * step. getSelected returns null until setIndex has been called.
 */
package app.ui;

import java.util.Vector;

import app.ui.tvlib.controller.Config;

public final class MenuList2 {
    private int index = 0;
    private MenuItem2 selected = null;
    private Vector items;
    /**
     * Starts at 100 pixels and only grows, to the widest label plus 10.
     */
    private int width = 100;
    private MenuItem2 parent = null;

    public MenuList2() {
        this(null);
    }
    
    private MenuList2(Vector vector) {
        this.items = new Vector();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.width < Config.mainFont().stringWidth(((MenuItem2) this.items.elementAt(i)).getLabel()) + 6) {
                this.width = Config.mainFont().stringWidth(((MenuItem2) this.items.elementAt(i)).getLabel()) + 6;
            }
        }
    }

    public final int getIndex() {
        return index;
    }
    
    /**
     * Clamps into range before storing: with 3 items, setIndex(5) selects index 2 and setIndex(-1)
     * selects index 0.
     */
    public final void setIndex(int i) {
        if (i < 0) i = 0; 
        else if(i >= items.size()) i = items.size() - 1;
        index = i;
        selected = (MenuItem2) items.elementAt(index);
    }

    public final MenuItem2 getSelected() {
        return selected;
    }

    public final Vector getItems() {
        return items;
    }

    /**
     * Sets the parent first, so CommandBar can climb from any item back through its list to the
     * owning item.
     */
    public final void addItem(MenuItem2 item) {
        item.setParent(this);
        if (width < Config.mainFont().stringWidth(item.getLabel()) + 10) {
            width = Config.mainFont().stringWidth(item.getLabel()) + 10;
        }
        items.addElement(item);
    }

    public final int getWidth() {
        return width;
    }

    public final MenuItem2 getParent() {
        return parent;
    }

    public final void setParent(MenuItem2 parent) {
        this.parent = parent;
    }
}
