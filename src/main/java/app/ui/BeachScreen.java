package app.ui;

/**
 * The beach map ("beach_0", zone BAI BIEN), with the barrier to the surf game.
 */
public class BeachScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int startX = 240;
    /**
     * Shared by every BeachScreen as public statics; with startX it gives the entry point (240,
     * 260).
     */
    public static int startY = 260;

    public BeachScreen() {
        build("/map/beach.bin", TimeTable.values, 0, 20, 14, 1, new int[] {60, 80, 380, 120, 140, 220, 320, 250});
        addButton("surf_wap", 0, 0, "LUOT VAN", 220, 40);
    }
}
