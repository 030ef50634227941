// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The music yard map ("bar_0", zone SAN NHAC).
 */
public class BarScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int start;
    public static int startFlag;

    public BarScreen() {
        throw new RuntimeException("pending: the music yard map (BarScreen)");
    }
}
