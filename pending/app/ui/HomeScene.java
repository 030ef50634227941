// PENDING: the map screens issue (bar, beach, park, centre, home maps) will write it
package app.ui;

/**
 * The own house (zone NHA RIENG), where clothes are changed.
 */
public class HomeScene extends ScreenBase {

    public HomeScene() {
        throw new RuntimeException("pending: the own house map (HomeScene)");
    }
}
