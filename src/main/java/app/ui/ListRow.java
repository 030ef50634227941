/*
 * Builds and paints one list row for a ListEntry: a marked or unmarked icon, a title line, the
 * entry text on a second line and right-aligned info text. The constructor decides once whether
 * the text must be shortened, by wrapping it against the width left beside the info. paint then
 * shows either the full text or the first wrapped line followed by "...". layout fixes the row
 * height at two lines plus padding, and paint adds a focus highlight and a bottom separator line.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

public final class ListRow extends Widget {

    private Font rowFont = Config.mainFont();

    private String caption = "";

    public Image icon;

    private Vector lines;

    private Font textFont = Config.mainFont();

    private Font labelFont = Config.labelFont();

    private ListEntry entry;

    public ListRow(ListEntry entry, int yOffset) {
        super();
        this.entry = entry;
        if (entry.marked == false) {
            icon = Theme.unmarkedIcon;
        } else {
            icon = Theme.markedIcon;
        }
        caption = this.entry.text;
        
        // Wrapping happens only when the text is wider than the screen minus the info width, and
        // the wrap leaves 20 more pixels free. Text that fits keeps a single-line vector, so paint
        // shows it whole.
        if (textFont.stringWidth(caption) > Config.screenWidth - labelFont.stringWidth(this.entry.info)) {
            lines = textFont.wrap(caption, Config.screenWidth - labelFont.stringWidth(this.entry.info) - 20);
        } else {
            lines = new Vector();
            lines.addElement(caption);
        }
    }

    public final void layout() {
        // Two lines plus the vertical padding and 4 pixels; for a 14-pixel line and 2 pixels of
        // padding each way, that is 28 + 4 + 4 = 36.
        height = (rowFont.lineHeight() << 1) + Theme.itemPadding.top + Theme.itemPadding.bottom + 4;
    }

    public final void paint(Graphics g, boolean isFocused) {
        // Text starts 5 pixels right of a column set by the icon width plus 10.
        int columnX = icon.getWidth() + 10, textTop = this.y + Theme.itemPadding.top;
        if (isFocused) {
            g.setColor(10027008);
            // The full-width fill, then a fill inset by 1 pixel in another colour, leaves a
            // 1-pixel focus border.
            g.fillRect(0, this.y, Config.screenWidth, height);
            g.setColor(3342337);
            g.fillRect(1, this.y + 1, Config.screenWidth - 2, height - 2);
        }
        // Anchor 3 is HCENTER | VCENTER, so the icon is centred at x 13, halfway down the row.
        g.drawImage(icon, 13, this.y + height / 2, 3);
        
        labelFont.drawString(g, entry.title, columnX + 5, textTop);
        // More than one wrapped line means the text was too wide, so only the first line is shown,
        // followed by "...".
        if (lines.size() < 2) {
            textFont.drawString(g, entry.text, columnX + 5, textTop + Config.mainFont().lineHeight() + 2);
        } else {
            textFont.drawString(g, lines.elementAt(0).toString() + "...", columnX + 5, textTop + Config.mainFont().lineHeight() + 2);
        }
        labelFont.drawStringAligned(g, entry.info, Config.screenWidth - Theme.itemPadding.right, this.y + 10, 10);
        g.setColor(5912598);
        g.drawLine(2, this.y + height, Config.screenWidth - 4, this.y + height);
    }

    public final void paintOverlay(Graphics g, boolean isFocused, int baseY) {
    }

    public final ListEntry getEntry() {
        return entry;
    }
}
