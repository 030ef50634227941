// PENDING: the card-table issues (8-10) will write the Nhảy cọc table
package app.ui;

/**
 * The Nhảy cọc (pole jumping) table for two players, a sibling of the Lướt ván TableScreen.
 */
public final class NhaycotScreen extends BaseScreen2 {
    public int bet;

    public NhaycotScreen(Room room) {
        throw new RuntimeException("pending: the Nhảy cọc table (NhaycotScreen)");
    }

    public final void loadPlayers(PlayerData[] players) {
        throw new RuntimeException("pending: NhaycotScreen.loadPlayers, placing the Nhảy cọc players");
    }
}
