/*
 * Describes one card tile and draws it: an icon with optional badge, highlight and flag overlays,
 * a centred title under the icon and a right-aligned subtitle at the top. All cards share their
 * size through static fields. cinitclone computes those fields from a 44px content height and the
 * text font, and clears sets them back to zero. After clears, getWidth and getHeight return zero
 * until cinitclone runs again.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import app.ui.tvlib.controller.Config;

/**
 * Card2 class<br>
 * Represents a card with an icon, title, subtitle, and optional flags/highlight/badge.
 */
public final class Card2 {
    private String subtitle;
    private String title;
    public Image icon;
    private int value;
    private boolean badge;
    public boolean flagged = false;
    private boolean highlighted = false;
    /**
     * Shared card metrics: with the 44px content height, the width is 56 and the body height is 54
     * plus the font line height.
     */
    private static int contentHeight;
    private static Font font;
    private static int cardWidth;
    private static int cardBodyHeight;

    static {
        Static.regClass(99);
        cinitclone();
    }

    public static void cinitclone() {
        contentHeight = 44;
        font = Config.getTextFont();
        cardWidth = contentHeight + 12;
        cardBodyHeight = contentHeight + 8 + 2 + font.lineHeight();
    }

    public Card2(int value, String subtitle, int iconIndex, boolean badge, String title, boolean flagged, boolean highlighted) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.badge = badge;
        // iconIndex must be a valid index into Theme.cardIcons; a null entry just means no icon is
        // drawn.
        this.icon = Theme.cardIcons[iconIndex];
        this.flagged = flagged;
        this.highlighted = highlighted;
    }

    /**
     * Only the selected card gets the rounded outline, and the overlays are drawn after the icon
     * so they sit on top of it.
     */
    public final void paint(Graphics g, int x, int y, boolean selected) {
        if (selected) {
            g.setColor(0xB33F05);
            g.drawRoundRect(x, y, cardWidth, cardBodyHeight, 8, 8);
        }
        int iconY = y + 4;
        if (icon != null) {
            g.drawImage(icon, x + 6, iconY, 0);
        }
        if (badge) {
            g.drawImage(Theme.badgeIcon, x + 5, y + 5, 0);
        }
        if (highlighted) {
            g.drawImage(Theme.highlightIcon, x + 5, y + 40, 0);
        }
        if (flagged) {
            g.drawImage(Theme.flagIcon, x + 35, y + 30, 0);
        }
        // The title sits 2px below the 44px content area: for y=10, iconY is 14 and the title top
        // is 14+46=60.
        int titleY = iconY + (2 + contentHeight);
        font.drawStringAligned(g, title, x + cardWidth / 2, titleY, Graphics.TOP | Graphics.HCENTER);
        Config.getTextFont().drawStringAligned(g, subtitle, x + cardWidth, y + 2, Graphics.RIGHT | Graphics.TOP);
    }

    public static int getWidth() {
        return cardWidth;
    }

    public static int getHeight() {
        return cardBodyHeight;
    }

    public final int getValue() {
        return value;
    }

    public static void clears(){
        contentHeight =0;
        font = null;
        cardWidth =0;
        cardBodyHeight =0;
    }
}
