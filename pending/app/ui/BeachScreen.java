// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The beach map ("beach_0", zone BAI BIEN).
 */
public class BeachScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int start;
    public static int startFlag;

    public BeachScreen() {
        throw new RuntimeException("pending: the beach map (BeachScreen)");
    }
}
