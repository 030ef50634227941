/*
 * A centred popup that splits a Vector of MenuEntry items into pages sized to the screen height
 * and shows one page at a time with a pager line. On fire, the left soft key or key 10, it stores
 * the highlighted entry as its result and sends an Event to its owner. setItems must run before
 * painting or key handling, since it sets the page size and creates the page Vector. Each page
 * change through loadPage copies that page's items and moves the highlight to the top. Confirming
 * and the right soft key both hide the popup.
 */
package app.ui;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class PagedListPopup {
    private int x;
    private int y;
    private int width;
    private int height;
    private Vector items;
    private EventListener owner;
    private int tag;
    private Vector pageItems;
    private int itemsPerPage;
    private int pageCount;
    private int pageIndex;
    private int selectedIndex = 0;
    private Object result;
    private String chooseLabel = "Chọn";
    private boolean visible;
    private final Font itemFont;
    private final Font pagerFont;

    public PagedListPopup(EventListener owner) {
        this.result = null;
        this.visible = false;
        this.itemFont = Config.itemFont;
        this.pagerFont = Config.pagerFont;
        this.owner = owner;
    }

    public final void setItems(Vector items) {
        this.items = items;
        // The screen height, less the bottom bar, 40px of margins and a pager line, is divided by
        // the item line height: a 320px screen with a 30px bar and 16px lines gives
        // (320-30-20-16-20)/16 = 14. The next line divides by this value, so the screen must fit
        // at least one item.
        this.itemsPerPage = (Config.screenHeight - Theme.bottomBarHeight - 20 - this.pagerFont.lineHeight() - 20) / this.itemFont.lineHeight();
        // The page count rounds up: 30 items at 14 per page gives 2+1 = 3 pages.
        this.pageCount = items.size() / this.itemsPerPage + ((items.size() % this.itemsPerPage > 0) ? 1 : 0);
        this.pageIndex = 0;
        this.pageItems = new Vector();
        // a single page needs no pager row
        if (items.size() <= this.itemsPerPage) {
            this.height = items.size() * this.itemFont.lineHeight() + 20;
        }
        else {
            // With more than one page, the height gains one more item line plus 10px for the pager
            // row.
            this.height = this.itemsPerPage * this.itemFont.lineHeight() + 20 + this.itemFont.lineHeight() + 10;
        }
        // The width is two thirds of the screen plus 20: on a 240px screen that is 160+20 = 180,
        // so x is 30.
        this.width = Config.screenWidth / 3 << 1;
        this.width += 20;
        this.x = (Config.screenWidth - this.width) / 2;
        this.y = (Config.screenHeight - Theme.bottomBarHeight - this.height) / 2;
        this.loadPage(this.pageIndex);
    }

    private void loadPage(int index) {
        // Copies up to itemsPerPage items starting at index*itemsPerPage, so the last page may
        // hold fewer.
        int start = index * this.itemsPerPage;
        this.pageItems.removeAllElements();
        int count = 0;
        int i = start;
        while (count < this.itemsPerPage && i < this.items.size()) {
            this.pageItems.addElement(this.items.elementAt(i));
            ++count;
            ++i;
        }
        // The highlight is reset on every page change so it cannot point past the end of a shorter
        // page.
        this.selectedIndex = 0;
        this.pageIndex = index;
    }

    public final void paint(Graphics g) {
        // Nothing is drawn before setItems has run or when the list is empty.
        if (this.pageItems == null || this.pageItems.size() == 0) {
            return;
        }
        g.setColor(0x500000);
        g.fillRoundRect(this.x, this.y, this.width, this.height, 6, 6);
        g.setColor(0xB85F06);
        g.drawRoundRect(this.x, this.y, this.width, this.height, 6, 6);
        int yPos = this.y + 10;
        if (this.pageCount > 1) {
            String pagerText = "";
            if (this.pageIndex > 0) {
                pagerText = pagerText + "<";
            }
            // Page 2 of 3 shows "<2/3>"; the first page leaves out "<" and the last page leaves
            // out ">".
            pagerText = pagerText + (this.pageIndex + 1) + "/" + this.pageCount;
            if (this.pageIndex < this.pageCount - 1) {
                pagerText = pagerText + ">";
            }
            this.pagerFont.drawStringAligned(g, pagerText, Config.screenWidth / 2, yPos, Graphics.HCENTER | Graphics.TOP);
            yPos += this.pagerFont.lineHeight() + 4;
        }
        for (int i = 0; i < this.pageItems.size(); ++i) {
            if (i == this.selectedIndex) {
                g.setColor(0x120000);
                g.fillRect(this.x + 10 - 2, yPos - 1, this.width - 20 + 2, this.itemFont.lineHeight() + 1);
                g.setColor(0xB85F06);
                g.drawRect(this.x + 10 - 2, yPos - 1, this.width - 20 + 2, this.itemFont.lineHeight() + 1);
            }
            final MenuEntry entry = (MenuEntry)this.pageItems.elementAt(i);
            this.itemFont.drawString(g, entry.text, this.x + 10 + 3, yPos);
            yPos += this.itemFont.lineHeight();
        }
        Config.drawSoftKeys(g, this.chooseLabel, "Đóng", true);
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void show(boolean visible) {
        this.visible = true;
    }

    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case AppController.KEY_DOWN: {
                // Up and down wrap within the current page only and never change the page.
                ++this.selectedIndex;
                if (this.selectedIndex > this.pageItems.size() - 1) {
                    this.selectedIndex = 0;
                    break;
                }
                break;
            }
            case AppController.KEY_UP: {
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.pageItems.size() - 1;
                    break;
                }
                break;
            }
            case AppController.KEY_RIGHT: { // next page
                if (this.pageIndex < this.pageCount - 1) {
                    ++this.pageIndex;
                    this.loadPage(this.pageIndex);
                    break;
                }
                break;
            }
            case AppController.KEY_LEFT: { // previous page
                if (this.pageIndex > 0) {
                    --this.pageIndex;
                    this.loadPage(this.pageIndex);
                    break;
                }
                break;
            }
            case AppController.KEY_LEFT_SOFT:
            case AppController.KEY_FIRE:
            case 10: {
                // The result is stored before onEvent, so getResult already returns the entry
                // while the event is handled; an empty page just closes the popup.
                if (this.pageItems != null && this.pageItems.size() > 0) {
                    this.result = this.pageItems.elementAt(this.selectedIndex);
                    this.owner.onEvent(new Event(this));
                }
                this.visible = false;
                break;
            }
            case AppController.KEY_RIGHT_SOFT: {
                this.visible = false;
                break;
            }
        }
    }

    public final Object getResult() {
        return this.result;
    }

    /**
     * The tag is only stored and returned here.
     */
    public final int getTag() {
        return this.tag;
    }

    public final void setTag(final int tag) {
        this.tag = tag;
    }
}
