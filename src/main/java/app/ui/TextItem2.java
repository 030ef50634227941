/*
 * A non-interactive text row that word-wraps its text to the screen width between the theme
 * margins and paints the lines, with an optional divider under the row. The wrapped lines are
 * drawn from the top margin at the font's line height, and the divider sits on the row's bottom
 * edge at y+height.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;
import app.ui.tvlib.controller.Config;

public final class TextItem2 extends Widget {
    private String text;
    private Vector lines;
    private Font font;
    private Font measureFont;
    private int spacing = 0;
    public boolean showDivider = true;

    public TextItem2(String text) {
        this.font = Config.getFont();
        this.measureFont = Config.getFont();
        this.text = text;
        // Lines are wrapped once here and again in setText(). Height tracks the line count only
        // after layout() runs.
        this.lines = measureFont.wrap(this.text, Config.screenWidth - (Theme.margin.right + Theme.margin.left));
    }

    public final void layout() {
        // For example, 3 lines of 16px with padding 4 gives 48+8 = 56.
        this.height = lines.size() * measureFont.lineHeight() + (Theme.padding << 1);
    }

    public final void paint(Graphics g, boolean selected) {
        if (selected) {
            Config.getFont().drawLines(g, lines, Theme.margin.left, y + Theme.margin.top, this.font.lineHeight());
        } else {
            font.drawLines(g, lines, Theme.margin.left, y + Theme.margin.top, this.font.lineHeight());
        }
        if (this.showDivider) {
            g.setColor(0x700000);
            g.drawLine(0, y + height, Config.screenWidth, y + height);
        }
    }

    /**
     * Only rewraps the lines; the height follows on the next layout call.
     */
    public final void setText(String text) {
        this.text = text;
        this.lines = measureFont.wrap(this.text, Config.screenWidth - (Theme.margin.right + Theme.margin.left));
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }
}
