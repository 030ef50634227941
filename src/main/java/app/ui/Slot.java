package app.ui;

/**
 * One entry of a map area: the item id and value sent when joining it.
 */
public final class Slot {
    /**
     * The fields are public and mutable, and nothing here checks their values.
     */
    public int itemId;
    public int itemValue;

    public Slot(int itemId, int itemValue) {
        this.itemId = itemId;
        this.itemValue = itemValue;
    }
}
