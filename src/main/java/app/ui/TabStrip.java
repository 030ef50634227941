/*
 * A horizontal tab bar that shows as many fixed-width tabs as fit the screen, scrolls that window
 * with the left and right keys, and passes the selected tab's value to a SelectionListener after
 * each move. firstVisible and visibleCount mark the window that is shown, and the key handler
 * keeps the selected index inside it. Scroll arrows appear when tabs are hidden on either side.
 * handleKey returns false for every key and ignores all keys when there is no listener.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class TabStrip {
    private Tab[] tabs;
    private int totalHeight;
    private int y;
    private int selected;
    private int tabWidth;
    private int tabHeight;
    private SelectionListener listener;
    private Font font = Config.getFont();
    private Font selectedFont = Config.boldFont();
    private int tabCount = 0;
    private int firstVisible = 0;
    private int visibleCount = 0;

    public TabStrip(int y, Tab[] tabs, SelectionListener listener) {
        this.tabs = tabs;
        this.y = y;
        this.listener = listener;
        this.tabHeight = font.lineHeight() + 8;
        this.totalHeight = tabHeight + 8;
        this.selected = 0;
        this.tabCount = tabs.length;
        // Tabs share the screen width less 28px, with a minimum of 70px, and then 2px is taken off
        // for the gap: 240px with 5 tabs gives 42, raised to 70, then 68, so visibleCount is
        // 212/68 = 3.
        this.tabWidth = (Config.screenWidth - 28) / tabCount;
        if (tabWidth < 70) {
            tabWidth = 70;
        }
        this.tabWidth -= 2;
        this.firstVisible = 0;
        this.visibleCount = (Config.screenWidth - 28) / tabWidth;
    }

    public final void paint(Graphics g) {
        if (tabs == null)
            return;
        int tabY = y + 4;
        int textY = y + tabHeight / 2 + 2;
        // The clip ends at the bottom of the tab row, which cuts off the lower 3px of the taller
        // rounded rectangles.
        g.setClip(0, 0, Config.screenWidth, tabY + tabHeight);
        for (int i = 0; i < this.visibleCount; i++) {
            // Tab i starts at 16 + i*(tabWidth+2), so tabs are 2px apart.
            int tabX = 16 + (i << 1) + i * tabWidth;
            g.setColor(0x988014);
            g.drawRoundRect(tabX, tabY, tabWidth, tabHeight + 3, 5, 5);
            int index = i + this.firstVisible;
            // The baseline is drawn from the screen edges up to the selected tab, leaving the
            // selected tab's bottom open.
            if (index == this.selected) {
                int lineY = tabY + tabHeight - 1;
                g.drawLine(0, lineY, tabX, lineY);
                g.drawLine(tabX + tabWidth, lineY, Config.screenWidth, lineY);
            }
            String title = this.tabs[index].title;
            int centerX = tabX + tabWidth / 2;
            if (index == this.selected) {
                this.selectedFont.drawStringAligned(g, title, centerX, textY, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                this.font.drawStringAligned(g, title, centerX, textY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (visibleCount < tabCount) {
            if (firstVisible > 0) {
                g.drawImage(Theme.scrollLeftIcon, 2, tabY + 3, 0);
            }
            if (firstVisible + visibleCount < tabCount) {
                g.drawImage(Theme.scrollRightIcon, Config.screenWidth - 13, tabY + 3, 0);
            }
        }
        // Restores a full-screen clip for whatever is drawn next.
        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
    }

    /**
     * Reports the current value to the listener without moving the selection.
     */
    public final void notifySelection() {
        if (this.listener != null) {
            this.listener.onSelected(tabs[selected].value);
        }
    }

    public final boolean handleKey(int keyCode) {
        if (listener == null) {
            return false;
        }
        switch (keyCode) {
            case AppController.KEY_RIGHT: // next tab
                selected++;
                // Wrapping past the last tab returns to the first and scrolls back to the start;
                // otherwise the window slides by one tab when the selection passes its right edge.
                if (selected >= tabs.length) {
                    selected = 0;
                    firstVisible = 0;
                }
                else if (selected > firstVisible + visibleCount - 1) {
                    firstVisible++;
                }
                if (listener != null) {
                    listener.onSelected(tabs[selected].value);
                }
                break;
            case AppController.KEY_LEFT: // previous tab
                selected--;
                if (selected < 0) {
                    // Wrapping left jumps to the last tab and scrolls so the window ends on it: 5
                    // tabs with 3 visible gives firstVisible 2.
                    selected = tabs.length - 1;
                    firstVisible = tabCount - visibleCount;
                    if (firstVisible < 0)
                        firstVisible = 0;
                }
                else if (selected < firstVisible) {
                    firstVisible--;
                    if (firstVisible < 0)
                        firstVisible = 0;
                }
                if (listener != null) {
                    listener.onSelected(tabs[selected].value);
                }
                break;
        }
        return false;
    }

    public final int getSelectedValue() {
        return tabs[selected].value;
    }

    public final int getHeight() {
        return totalHeight;
    }
}
