/*
 * Draws one room line: an icon, the room name and a 35 px occupancy bar. The constructor works out
 * once, from players and capacity, the bar's fill width and color and the row's geometry. paint
 * draws at the given y plus yOffset, which setYOffset sets, with a framed background when focused.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;
import javax.microedition.lcdui.Image;

public final class ProgressRow2 {
    public Room item;
    private Image icon;
    private String label;
    private Font font;
    private final int rowHeight;
    private int yOffset;
    private int fillColor;
    private int barX;
    private int barY;
    private int barHeight;
    private int fillWidth;
    public ProgressRow2(Room item) {
        this.icon = Layout.roomIcon;
        this.font = Config.getFont();
        this.fillWidth = 1;
        this.item = item;
        this.label = item.name;
        new StringBuffer().append(item.players).toString();
        int percent;
        // Integer percent; capacity must be nonzero or this throws ArithmeticException. Any
        // percent from 1 to 19 is raised to 20, so 3 players of 50 give 6, then 20.
        if ((percent = item.players * 100 / item.capacity) > 0 && percent < 20) {
            percent = 20;
        }

        // 20 percent fills 20*35/100 = 7 px; 100 percent fills all 35.
        this.fillWidth = percent * 35 / 100;

        int color;
        // After the raise, a count that is not negative gives 0 or at least 20, so an empty room
        // takes the first color.
        if (percent < 10) {
            color = 1310499;
        } else if (percent < 20) {
            color = 1169438;
        } else if (percent < 30) {
            color = 14221093;
        } else if (percent < 50) {
            color = 16759878;
        } else if (percent < 70) {
            color = 16363568;
        } else if (percent < 80) {
            color = 16347184;
        } else {
            color = 13501958;
        }

        this.fillColor = color;
        this.rowHeight = this.font.lineHeight() + Layout.rowInsets.bottom + 2;
        // The 35 px bar is right-aligned with a 5 px margin from the screen edge.
        this.barX = Config.screenWidth - 35 - 5;
        this.barHeight = this.font.lineHeight() / 3 - 1;
        // Example: line height 15 gives a bar 4 px high, centered in the row's height and then
        // lifted 2 px.
        this.barY = (this.rowHeight - this.barHeight) / 2 - 2;
    }

    public final void paint(Graphics g, int y, boolean focused) {
        if (focused) {
            g.setColor(7340032);
            g.drawRect(Layout.listInsets.left - 2, y + this.yOffset - 2, Config.screenWidth - Layout.listInsets.right - 1, 19);
            g.setColor(3342337);
            g.fillRect(Layout.listInsets.left - 1, y + this.yOffset - 1, Config.screenWidth - Layout.listInsets.right - 2, 18);
        }

        g.drawImage(this.icon, Layout.listInsets.left, y + this.yOffset, 0);
        this.font.drawStringAligned(g, this.label, Layout.listInsets.left + Layout.roomIcon.getWidth() + 5, y + this.yOffset, 20);
        g.setColor(12829635);
        // The grey track is drawn at full width first, so the colored fill shows as a part of it.
        g.fillRect(this.barX, y + this.yOffset + this.barY, 35, this.barHeight);
        if (this.fillWidth > 0) {
            g.setColor(this.fillColor);
            g.fillRect(this.barX, y + this.yOffset + this.barY, this.fillWidth, this.barHeight);
        }

    }

    public final int getRowHeight() {
        return this.rowHeight;
    }

    public final void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
