/*
 * Sprite drawn as a filled brown rectangle at its map position, minus the camera offset, with
 * round written at the middle of its top edge.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * A seat on a map that shows the player's round.
 */
public class Seat extends Sprite {
    public int round;

    public Seat(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }

    public void draw(Graphics g, int camX, int camY) {
        g.setColor(0x804020);
        g.fillRect(x - camX, y - camY, width, height);
        // A round of 0 or less draws no number.
        if (round > 0) {
            Config.getSmallFont().drawStringAligned(g, "" + round, x - camX + width / 2, y - camY, 33);
        }
    }
}
