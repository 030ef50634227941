// PENDING: the card-table issues (8-10) will write the Ba cây table
package app.ui;

/**
 * The Ba cây table: OptionMenu seats of three cards each.
 */
public final class BacayScreen extends TableScreen2 implements OptionListener {

    public BacayScreen() {
    }

    public final void loadPlayers(BacayPlayerData[] players) {
        throw new RuntimeException("pending: BacayScreen.loadPlayers, seating the Ba cây players");
    }

    public final void onComplete(int state) {
        throw new RuntimeException("pending: BacayScreen.onComplete, a seat's three cards are shown");
    }

    public final void onSoftKey(int code) {
        throw new RuntimeException("pending: BacayScreen.onSoftKey, the Ba cây soft keys");
    }
}
