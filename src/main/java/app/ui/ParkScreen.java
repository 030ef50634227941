package app.ui;

/**
 * The park map ("park_0", zone CONG VIEN), with the barrier to the jumping game. Its pack is the
 * park's own (park.bin: backdrop, decor sheet, tiles).
 */
public class ParkScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int startX = 240;
    /**
     * Static and non-final, so a change here holds for every later ParkScreen.
     */
    public static int startY = 260;

    public ParkScreen() {
        build("/map/park.bin", RangeTable.values, 2, 20, 14, 1, new int[] {40, 60, 360, 120});
        addButton("jumping_wap", 0, 0, "NHAY COC", 220, 40);
    }
}
