package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * Popup drawn over a screen: a strip of tabs (sections) and, below it, the rows of the selected
 * tab. Left/right change the tab, up/down/fire go to its list, the soft keys to its command bar
 * ("Đóng", 9999).
 */
public class MenuScreen extends ScrollMenu {

    /**
     * Adds a tab unless one with this title exists. The tab's list starts 30 px below top and is
     * 42 px shorter than the menu.
     */
    public void addSection(String title) {
        // A second tab with the same title is dropped, so rows for that title always go to the
        // first tab.
        ListEntry2 entry = new ListEntry2(title, top + 30, height - 42, width, height);
        if (findItem(title) == null)
            items.addElement(entry);
    }

    /** Adds a row to the tab with this title; a title with no tab is ignored. */
    public final void addItem(String title, Widget item) {
        ListEntry2 entry = findItem(title);
        if (entry == null) {
            return;
        }
        entry.list.addItem(item);
        // The list is reset, laid out and refreshed after every single row added.
        entry.list.reset();
        entry.list.layout();
        entry.list.refresh();
    }

    public final ListEntry2 findItem(String title) {
        for (int i = 0; i < items.size(); i++) {
            ListEntry2 entry = (ListEntry2) items.elementAt(i);
            // Titles match exactly, and the first match wins.
            if (entry.title.equals(title)) {
                return entry;
            }
        }
        return null;
    }

    public void paint(Graphics g, int x, int y) {
        g.translate(x, y);
        g.setColor(39219);
        // The outer fill is 2 px larger on each side, which leaves a border around the body.
        g.fillRoundRect(margin - 2, top - 2, width + 4, height + 4, 20, 20);
        g.setColor(26112);
        g.fillRoundRect(margin, top, width, height, 20, 20);

        // tab strip
        g.setClip(margin, top, width, 30);
        // scrollOffset shifts the whole strip. Each tab starts at the previous tab's width plus 15
        // px, so a 50 px tab puts the next one 65 px further on.
        int tabX = margin + 5 + scrollOffset;
        for (int i = 0; i < items.size(); i++) {
            ListEntry2 entry = (ListEntry2) items.elementAt(i);
            if (i == selected) {
                g.setColor(0x990000);
                g.fillRoundRect(tabX, top + 5, entry.getItemWidth(), font.lineHeight() + 6, 6, 6);
            }
            font.drawString(g, entry.title, tabX + 5, top + 8);
            tabX += entry.getItemWidth() + 15;
        }
        // The clip is reset to the full screen so the list and command bar can draw outside the
        // strip.
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        g.setColor(0x5A3816);
        g.drawLine(margin + 2, top + 28, margin + width - 4, top + 28);

        // selected can be out of range, for example when there are no tabs, so paint, update and
        // keys all check it.
        if (selected >= 0 && selected < items.size()) {
            ((ListEntry2) items.elementAt(selected)).list.paint(g, margin);
        }
        // The translation is undone first, so the command bar draws in screen coordinates.
        g.translate(-x, -y);
        commands.paint(g);
    }

    public void update(int elapsed) {
        if (selected >= 0 && selected < items.size()) {
            ((ListEntry2) items.elementAt(selected)).list.update(elapsed);
        }
    }

    public boolean onKeyPressed(int key) {
        if (key == AppController.KEY_LEFT) {
            selectPrevious();
            return true;
        }
        if (key == AppController.KEY_RIGHT) {
            selectNext();
            return true;
        }
        // Soft keys never reach the tab's list.
        if (key == AppController.KEY_LEFT_SOFT || key == AppController.KEY_RIGHT_SOFT) {
            return commands.handleKey(key);
        }
        if (selected >= 0 && selected < items.size()) {
            return ((ListEntry2) items.elementAt(selected)).list.onKey(key);
        }
        return false;
    }
}
