package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * A labelled spot on a map that fires "game_action_barrier" with its action and the area and item
 * index it leads to when the own player uses it (ScreenBase, fire within reach).
 */
public class MenuButton extends Sprite {
    public String action;
    public int areaIndex;
    public int itemIndex;
    public String label;

    public MenuButton(int id, int x, int y) {
        // The box stays 0 by 0 until configure sizes it from the label.
        super(id, x, y, 0, 0);
    }

    /** Sets what the button fires and its label; the box fits the label. */
    public void configure(String action, int areaIndex, int itemIndex, String label) {
        this.action = action;
        this.areaIndex = areaIndex;
        this.itemIndex = itemIndex;
        this.label = label;
        // Pads 4 px on each side and 2 px above and below; for example, a 40 px label gives a 48
        // px wide box.
        width = Config.getSmallFont().stringWidth(label) + 8;
        height = Config.getSmallFont().lineHeight() + 4;
        // Called after the size change so the bounds follow the new box.
        updateBounds();
    }

    public void draw(Graphics g, int camX, int camY) {
        g.setColor(0x600000);
        // World position minus the camera gives the screen position.
        g.fillRoundRect(x - camX, y - camY, width, height, 6, 6);
        g.setColor(0xffcc00);
        g.drawRoundRect(x - camX, y - camY, width, height, 6, 6);
        Config.getSmallFont().drawString(g, label, x - camX + 4, y - camY + 2);
    }
}
