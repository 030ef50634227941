package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every list row: a node of ScrollList's item list with a position, a size and the calls
 * the lists make on their rows.
 */
public abstract class Widget extends ItemListNode {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    /**
     * Free slot for the owner's data; the widget itself never reads it.
     */
    private Object tag;

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getHeight() {
        return height;
    }

    /** Computes the height (and any other size) before the list places the row. */
    public void layout() {
    }

    /**
     * The only hook a row must supply; the others do nothing by default.
     */
    public abstract void paint(Graphics g, boolean focused);

    /** Painter used by ScrollList for MenuItem rows; offsetY is the list's top minus its scroll. */
    public void paintOverlay(Graphics g, boolean focused, int offsetY) {
    }

    /** The row has become the selection. */
    public void onFocus() {
    }

    /** The row stops being the selection. */
    public void resetScroll() {
    }

    /** Per-tick animation of the selected row; elapsed in milliseconds. */
    public void scroll(int elapsed) {
    }

    /**
     * By default a row uses no key.
     */
    public boolean onKey(int key) {
        return false;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
