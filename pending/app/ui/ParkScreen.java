// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The park map ("park_0", zone CONG VIEN).
 */
public class ParkScreen extends ScreenBase {
    /** Where the player enters the map. */
    public static int start;
    public static int startFlag;

    public ParkScreen() {
        throw new RuntimeException("pending: the park map (ParkScreen)");
    }
}
