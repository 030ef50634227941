/*
 * A list row with a label on the left, a bold value right-aligned, an optional check icon when
 * highlighted and a dark red frame when selected, closed by a divider line. The fonts are taken
 * from Config when the row is built, and layout sizes the row to one line plus padding.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import app.ui.tvlib.controller.Config;

public final class LabelValueItem extends Widget {
    private String label;
    private String value;
    private boolean highlighted = false;
    private Font labelFont = Config.getFont();
    private Font valueFont = Config.boldFont();

    public LabelValueItem(String label, String value, boolean highlighted) {
        this.label = label;
        this.value = value;
        this.highlighted = highlighted;
    }

    public final void layout() {
        this.height = labelFont.lineHeight() + (Theme.padding << 1);
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void onFocus() {
    }

    public final void resetScroll() {
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }

    public final void paint(Graphics g, boolean selected) {
        if (selected) {
            g.setColor(0x990000);
            g.fillRect(0, y, Config.screenWidth, height);
            g.setColor(0x330001);
            g.fillRect(1, y + 1, Config.screenWidth - 2, height - 2);
        }
        if (this.highlighted) {
            // The icon is centred in a column that starts 4px in and is Theme.iconSize wide, and
            // it is top-aligned at the padding.
            g.drawImage(Theme.checkIcon, 4 + Theme.iconSize / 2, y + Theme.padding, Graphics.TOP | Graphics.HCENTER);
        }
        this.labelFont.drawString(g, this.label, 25, y + 2);
        this.valueFont.drawStringAligned(g, this.value, Config.screenWidth - 5, y + 2, Graphics.RIGHT | Graphics.TOP);
        g.setColor(0x5a3816);
        g.drawLine(2, y + height, Config.screenWidth - 4, y + height);
    }
}
