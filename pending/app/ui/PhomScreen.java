// PENDING: the card-table issues (8-10) will write the Phỏm table
package app.ui;

/**
 * The Phỏm table: four HandLayout seats and the round states they read.
 */
public final class PhomScreen extends RoundController {

    public PhomScreen() {
    }

    public final void loadPlayers(PlayerData[] players, int turn) {
        throw new RuntimeException("pending: PhomScreen.loadPlayers, seating the Phỏm players");
    }

    public final void onSoftKey(int code) {
        throw new RuntimeException("pending: PhomScreen.onSoftKey, the Phỏm soft keys");
    }
}
