/*
 * Draws one 50-pixel-high list row: an avatar in a framed 48-pixel square at the left, the name in
 * a framed rounded strip beside it, and the bold balance under the strip. The avatar is built and
 * the balance formatted once in the constructor, and no setter changes them afterwards.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * List row showing an avatar, a name and a formatted amount.
 */
public final class UserListItem extends Widget {

    private String name;
    private String balance;
    private Avatar avatar;

    public UserListItem(Anchor look, String name, int balance) {
        this.avatar = FrameFactory.create(look.gender, look.itemIds);
        this.name = name;
        this.balance = Formatter.format(balance, true);
    }

    public final void layout() {
        this.height = 50;
    }

    public final void paint(Graphics g, boolean selected) {
        // The strip spans the screen width minus 63 pixels; a 240-pixel screen gives 177.
        int textLength = Config.screenWidth - 50 - 10 - 3;
        // The name's top is one line height above the row's middle at y + 25, and the balance sits
        // 21 pixels below that.
        int textTop = y + 25 - Config.getFont().lineHeight();

        g.setColor(0x444645);
        g.drawRect(3, y + 3, 48, 48);
        g.setColor(0);
        g.fillRect(4, y + 4, 46, 46);
        // The avatar is centred in the 48-pixel square whose inner area starts 4 pixels in from
        // the row's corner.
        avatar.paintAt(g, 4 + (48 - Avatar.avatarWidth) / 2, y + 4 + (48 - Avatar.iconHeight) / 2);
        g.setColor(0x990000);
        Config.drawFrame(g, 60, textTop - 2, textLength, 20);
        g.setColor(0x330001);
        g.fillRoundRect(61, textTop - 1, textLength - 2, 20 - 2, 2, 2);
        Config.getFont().drawString(g, name, 65, textTop);
        Config.boldFont().drawString(g, balance, 60, textTop + 20 + 1);
    }

    public final void paintOverlay(Graphics g, boolean selected, int offsetY) {
    }
}
