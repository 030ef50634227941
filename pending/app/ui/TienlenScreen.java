// PENDING: the card-table issues (8-10) will write the Tiến lên table
package app.ui;

/**
 * The Tiến lên table (north and south rules).
 */
public final class TienlenScreen extends TableScreen2 {

    public TienlenScreen() {
    }

    public final void loadPlayers(TienlenPlayerData[] players, int turn) {
        throw new RuntimeException("pending: TienlenScreen.loadPlayers, seating the Tiến lên players");
    }

    public final void onSoftKey(int code) {
        throw new RuntimeException("pending: TienlenScreen.onSoftKey, the Tiến lên soft keys");
    }
}
