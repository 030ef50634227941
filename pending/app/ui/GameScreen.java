// PENDING: the game-hall issue will write the lobby map screen
package app.ui;

/**
 * The game hall: a local map with one table per game. Walking to a table opens the room list of
 * that game. The statics give the spot where the player appears when the hall is opened.
 */
public final class GameScreen extends BaseScreen2 {
    public static int tableWidth;
    public static int tableHeight;

    public GameScreen() {
        throw new RuntimeException("pending: the game hall screen (GameScreen)");
    }

    public final void selectTable(int areaIndex) {
        throw new RuntimeException("pending: GameScreen.selectTable, opening the game at a hall table");
    }
}
