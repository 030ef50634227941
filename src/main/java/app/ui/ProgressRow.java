package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * Row showing a label over a horizontal progress bar.
 */
public final class ProgressRow extends Widget {

    private String text;

    private Font font = Config.mainFont();

    /**
     * Bar spans two thirds of the screen width; example: 240 wide gives barWidth 160, and percent 50
     * fills 80.
     */
    private final int barWidth = (Config.screenWidth / 3) << 1, fillWidth;

    public ProgressRow(String text, int percent) {
        super();
        this.text = text;
        // Multiplied before dividing so integer division keeps precision; percent is not clamped, so
        // values over 100 overflow the bar.
        fillWidth = (barWidth) * percent / 100;
    }

    public final void layout() {
        height = font.lineHeight()
            + (Theme.itemSpacing << 1) + 4 + 5 + 2;
    }

    public final void paintOverlay(Graphics g, boolean isFocused, int baseY) {}

    public final void paint(Graphics g, boolean isFocused) {
        if (isFocused) {
            g.setColor(10027008);
            g.fillRect(0, this.y, Config.screenWidth, height);
            g.setColor(3342337);
            g.fillRect(1, this.y + 1, Config.screenWidth - 2, height - 2);
        }
        font.drawStringAligned(g, text, Theme.itemPadding.left + 2, this.y
            + Theme.itemPadding.top, 0);
        int y = this.y + Theme.itemPadding.top + 4 + font.lineHeight();
        g.setColor(13816530);
        g.fillRect(Theme.itemPadding.left + 2, y, barWidth, 5);
        g.setColor(13266702);
        g.fillRect(Theme.itemPadding.left + 2, y, fillWidth, 5);
        g.setColor(5912598);
        g.drawLine(2, this.y + height, Config.screenWidth - 4, this.y + height);
    }

}
