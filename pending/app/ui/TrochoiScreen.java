// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The city centre map ("trochoi", zone TRUNG TAM), also where the shop and salon lead back to.
 */
public class TrochoiScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int start;
    public static int startFlag;

    public TrochoiScreen() {
        throw new RuntimeException("pending: the city centre map (TrochoiScreen)");
    }
}
