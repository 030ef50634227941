// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The roadside (zone LE DUONG).
 */
public class MusicScreen extends BaseScreen2 {

    public MusicScreen() {
        throw new RuntimeException("pending: the roadside screen (MusicScreen)");
    }
}
