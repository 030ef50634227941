/*
 * A numbered list row that shows its number and label next to a small square whose colour follows
 * its state: blue for STATE_SELECTED, orange for STATE_ACTIVE and no square otherwise. cinitclone
 * sets the state constants and colours as static fields, and clears sets every one of them to
 * zero. After clears, STATE_SELECTED is 0 and the default state 0 matches it, so the square is
 * drawn in colour 0 until cinitclone runs again.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

public final class ChoiceItem extends Widget {
    private String label;
    private int state = 0;
    private Font font;
    public int number;
    private static int STATE_NONE;
    public static int STATE_SELECTED;
    public static int STATE_ACTIVE;
    public static int colorBlue;
    public static int colorOrange;
    public static int colorBorder;

    static {
        Static.regClass(84);
        cinitclone();
    }

    public static void cinitclone() {
        STATE_NONE = 0;
        STATE_SELECTED = 1;
        STATE_ACTIVE = 2;
        colorBlue = 0xff;        // blue
        colorOrange = 0xff5500;  // orange
        colorBorder = 0x373737;  // gray border
    }

    public ChoiceItem(String label, int num) {
        font = Config.getFont();
        this.label = label;
        this.number = num;
    }

    public final void layout() {
        // Height is one line plus padding above and below.
        this.height = font.lineHeight() + (Theme.padding << 1);
    }

    public final void onKeyPressed(int keyCode) {
    }

    /**
     * paint compares the state against the static constants, and values other than STATE_SELECTED
     * and STATE_ACTIVE draw no square.
     */
    public final void setState(int state) {
        this.state = state;
    }

    public final void onFocus() {
    }

    public final void resetScroll() {
    }

    public final void paintOverlay(Graphics g, boolean selected, int screenY) {
    }

    public final void paint(Graphics g, boolean selected) {
        // A selected row gets a full-width frame: an outer fill, then an inner fill inset by 1px.
        if (selected) {
            g.setColor(0x990000);
            g.fillRect(0, y, Config.screenWidth, height);
            g.setColor(0x330001);
            g.fillRect(1, y + 1, Config.screenWidth - 2, height - 2);
        }
        if (this.state == STATE_SELECTED) {
            g.setColor(colorBlue);
            g.fillRoundRect(2, y + 2, 17, 17, 3, 3);
            g.setColor(colorBorder);
            g.drawRoundRect(2, y + 2, 17, 17, 3, 3);
        }
        else if (this.state == STATE_ACTIVE) {
            g.setColor(colorOrange);
            g.fillRoundRect(2, y + 2, 17, 17, 3, 3);
            g.setColor(colorBorder);
            g.drawRoundRect(2, y + 2, 17, 17, 3, 3);
        }
        // The number is drawn at x 7 and the label at x 25, which leaves room for the 17px square
        // starting at x 2.
        this.font.drawString(g, "" + this.number, 7, y + 3);
        this.font.drawString(g, this.label, 25, y + 3);
        g.setColor(0x5a3816);
        // The divider is drawn on the row's bottom edge, y+height.
        g.drawLine(2, y + height, Config.screenWidth - 4, y + height);
    }

    public static void clears() {
        STATE_NONE = 0;
        STATE_SELECTED = 0;
        STATE_ACTIVE = 0;
        colorBlue = 0;
        colorOrange = 0;
        colorBorder = 0;
    }
}
