// PENDING: the card-table issues (8-10) will write the Liêng table
package app.ui;

/**
 * The Liêng table: CounterMenuItem seats with bets and folds.
 */
public final class LiengScreen extends TableScreen2 implements MenuHost {

    public LiengScreen() {
    }

    public final void loadPlayers(CounterSpec[] players, int winLosePolicy, int maxRoundAllowed, int maxRoundFromFirstRaise) {
        throw new RuntimeException("pending: LiengScreen.loadPlayers, seating the Liêng players");
    }

    public final void onSoftKey(int code) {
        throw new RuntimeException("pending: LiengScreen.onSoftKey, the Liêng soft keys");
    }
}
