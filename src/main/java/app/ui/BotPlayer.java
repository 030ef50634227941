package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * A server-run character on a map, shown with a title over its head.
 */
public class BotPlayer extends Player2 {
    public String title;

    public BotPlayer(int id, int x, int y, Avatar avatar, String title) {
        super(id, x, y, avatar);
        this.title = title;
    }

    public void draw(Graphics g, int camX, int camY) {
        super.draw(g, camX, camY);
        // The title sits 2 pixels above the sprite's top, which is height above y.
        Config.getSmallFont().drawStringAligned(g, title, x - camX, y - camY - height - 2, 33);
    }
}
