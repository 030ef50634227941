// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

/**
 * A gift lying on the map (coins, heart, slipper, egg) that players pick up.
 */
public class Pickup extends Sprite {
    public boolean pending;
    public int sourceId;
    public int itemId;
    public int category;

    public Pickup(int id, Gift gift) {
        super(id, 0, 0, 16, 16);
        this.sourceId = gift.sourceId;
        this.itemId = gift.itemId;
        this.category = gift.category;
    }
}
