package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A gift lying on the map (coins, heart, slipper, egg) that players pick up. The events that drop
 * one name no point, so it lies at a spot of the map picked by its item number.
 */
public class Pickup extends Sprite {
    /** Colours by category: 0 coins, 3 egg, 4 slipper, 5 heart. */
    private static final int[] COLOURS = {0xffd700, 0xffd700, 0xffd700, 0xfff8e0, 0x8b4513, 0xff3060};
    public boolean pending;
    public int sourceId;
    public int itemId;
    public int category;

    public Pickup(int id, Gift gift) {
        // The item number picks the spot. itemId 3 lies at 48 + 159 % 192 = 207 and 96 + 111 % 144
        // = 207. For itemId 0 and up, x runs 48 to 239 and y 96 to 239.
        super(id, 48 + gift.itemId * 53 % 192, 96 + gift.itemId * 37 % 144, 16, 16);
        this.sourceId = gift.sourceId;
        this.itemId = gift.itemId;
        this.category = gift.category;
    }

    public void draw(Graphics g, int camX, int camY) {
        // Categories outside the table fall back to the first colour.
        g.setColor(COLOURS[category < COLOURS.length && category >= 0 ? category : 0]);
        g.fillArc(x - camX, y - camY, width, height, 0, 360);
        g.setColor(0);
        g.drawArc(x - camX, y - camY, width, height, 0, 360);
    }
}
