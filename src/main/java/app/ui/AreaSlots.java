package app.ui;

/**
 * The entries of one area of a map screen, picked by "bar_wap"/"game_wap" barriers.
 */
public class AreaSlots {
    private final Slot[] slots;

    public AreaSlots(Slot[] slots) {
        this.slots = slots;
    }

    public Slot getSlot(int index) {
        // index must lie within the array, or an ArrayIndexOutOfBoundsException is thrown.
        return slots[index];
    }
}
