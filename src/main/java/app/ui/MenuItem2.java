/*
 * A menu entry with an id and a label, linked both ways into the menu tree. It points up to the
 * MenuList2 that holds it and down to an optional submenu. The selected flag marks that submenu as
 * open, which CommandBar reads to paint and navigate the cascade.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class MenuItem2 {
    private int id;

    private String label;

    private MenuList2 submenu = null;

    private MenuList2 parent;

    private boolean selected = false;

    public MenuItem2(int id, String label) {
        this(id, label, null);
    }
    
    /**
     * Every constructor ends in the four-argument form, which stores only the id and label.
     */
    private MenuItem2(int id, String label, Image icon) {
        this(id, label, null, null);
    }
    
    private MenuItem2(int id, String label, Image icon, MenuList2 submenu) {
        this.id = id;
        this.label = label;
        this.submenu = null;
    }

    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String l) {
        label = l;
    }

    public final MenuList2 getSubmenu() {
        return submenu;
    }

    /**
     * Links the submenu back to this item, so the argument must not be null.
     */
    public final void setSubmenu(MenuList2 sm) {
        submenu = sm;
        submenu.setParent(this);
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean b) {
        selected = b;
    }

    public final String toString() {
        return label;
    }

    public final MenuList2 getParent() {
        return parent;
    }

    public final void setParent(MenuList2 parent) {
        this.parent = parent;
    }
}
