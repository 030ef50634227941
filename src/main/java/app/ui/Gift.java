package app.ui;

/**
 * A gift on the map: who dropped it (sourceId), the item and its category (0 coins, 3 egg,
 * 4 slipper, 5 heart).
 */
public final class Gift {
    public int sourceId;
    public int itemId;
    public int category;

    public Gift(int sourceId, int itemId, int category) {
        this.sourceId = sourceId;
        this.itemId = itemId;
        this.category = category;
    }
}
