/*
 * A read-only text block that word-wraps its text to the screen width, can paint a dark rounded
 * box behind it, and sizes itself to the wrapped lines with a minimum of one line. A background
 * value of 0xb means no background is filled. handleKey consumes no keys.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;
import app.ui.tvlib.controller.Config;

public final class TextPanel extends Widget {
    private String text;
    private int background = 0xb;
    private Vector lines = new Vector();
    private Font font = Config.getFont();
    /**
     * The line spacing is fixed at construction as the font line height plus 2px.
     */
    private final int lineHeight = font.lineHeight() + 2;
    private boolean bordered = false;

    static {
        Static.regClass(11);
        cinitclone();
    }

    public static void cinitclone() {
        new Insets(1, 3, 1, 3);
    }

    public TextPanel() {
    }

    public TextPanel(boolean bordered) {
        this.bordered = true;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        // Lines start out as an empty Vector, so a panel with no text still lays out at the
        // minimum height.
        this.lines = this.font.wrap(text, Config.screenWidth - (Theme.margin.right + Theme.margin.left));
    }

    public final void paint(Graphics g, boolean focused) {
        // Text starts 4px below the panel top, plus the top margin.
        int textY = y+4;
        if (this.background != 0xb) {
            g.setColor(this.background);
            g.fillRect(0, y, Config.screenWidth, this.height);
        }
        if(bordered) {
            g.setColor(0x660000);
            g.fillRoundRect(2, y, Config.screenWidth - 4, this.height, 6,6);
            g.setColor(0x2d2d2d);
            g.drawRoundRect(2, y, Config.screenWidth-4, this.height, 6, 6);
        }
        if (this.lines != null) {
            this.font.drawLines(g, this.lines, Theme.margin.left, textY + Theme.margin.top, this.lineHeight);
        }
    }

    public final boolean handleKey(int keyCode) {
        return false;
    }

    public final void layout() {
        // With 3 lines of 18px and margins of 4 and 4, the height is 9+54+8 = 71; with no lines,
        // the minimum of 9+18+8 = 35 applies.
        this.height = 9 + this.lines.size() * lineHeight+Theme.margin.top+Theme.margin.bottom;
        int minHeight = 9 + lineHeight+Theme.margin.top+Theme.margin.bottom;
        if (this.height < minHeight) {
            this.height = minHeight;
        }
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }

    public static void clears() {
    }
}
