// PENDING: the map screens issue (bar/park/beach areas) will write it
package app.ui;

/**
 * The entries of one area of a map screen, picked by "bar_wap"/"game_wap" barriers.
 */
public class AreaSlots {

    public Slot getSlot(int index) {
        throw new RuntimeException("pending: the entries of a map area");
    }
}
