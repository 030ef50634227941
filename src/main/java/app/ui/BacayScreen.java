package app.ui;

import java.util.Vector;

import net.obbera.Session;

/**
 * The Ba cây table: OptionMenu seats of three cards each. The deal (event 9) gives the own three
 * cards face down; fire turns the next one up, the right soft key all of them, and once the three
 * are up (onComplete) the server is told. The players bet through the bet menu (19 shows a seat's
 * bet); each seat's cards and points come in 16 and the result text in 48.
 */
public final class BacayScreen extends TableScreen2 implements OptionListener {

    public BacayScreen() {
        showTableMenu();
    }

    public final void loadPlayers(BacayPlayerData[] players) {
        // The seat list is rebuilt from scratch on every event 5; self changes only when a seat
        // carries this player's name.
        this.players.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            OptionMenu seat = new OptionMenu(players[i], this);
            seat.setStyle(players[i].style);
            this.players.addElement(seat);
            if (seat.title.equals(Session.instance.username)) {
                self = seat;
            }
        }
        // Start is offered only when the own seat is checked; otherwise there are no soft keys.
        softKeys.setKeys(self.checked ? new SoftKey[] {new SoftKey(1, "Bắt đầu")} : new SoftKey[0]);
    }

    public final void onComplete(int state) {
        // The flip keys go once all three cards are up, so no further flip can be asked for.
        softKeys.clearKeys();
        Session.instance.network.showCards();
    }

    public final void onSoftKey(int code) {
        // The codes match the keys set above: 1 start, 2 flip the next card, 3 flip them all.
        if (code == 1) {
            Session.instance.network.sendStartGame();
        } else if (code == 2) {
            ((OptionMenu) self).advance();
        } else if (code == 3) {
            ((OptionMenu) self).advanceAll();
        }
    }

    public final boolean onMessage(TaggedData tagged) {
        switch (tagged.getType()) {
        case 5:
            loadPlayers((BacayPlayerData[]) tagged.getData()[0]);
            return true;
        case 9: {
            // Every seat is cleared into mode 2 first; only self then gets its card values.
            for (int i = 0; i < players.size(); i++) {
                OptionMenu seat = (OptionMenu) players.elementAt(i);
                seat.reset();
                seat.mode = 2;
            }
            ((OptionMenu) self).setOptions(((ListMessage) tagged.getTag()).getIntValues());
            playing = true;
            softKeys.setKeys(new SoftKey[] {new SoftKey(2, "Lật"), new SoftKey(3, "Lật hết")});
            return true;
        }
        case 19: {
            ListMessage msg = (ListMessage) tagged.getTag();
            OptionMenu seat = (OptionMenu) findPlayer((String) msg.getStringValues().elementAt(0));
            // The seat name is string 0 and the bet is int 1; int 0 is not read here.
            seat.setValue(((Integer) msg.getIntValues().elementAt(1)).intValue());
            return true;
        }
        case 16: {
            ListMessage msg = (ListMessage) tagged.getTag();
            Vector ints = msg.getIntValues();
            OptionMenu seat = (OptionMenu) findPlayer((String) msg.getStringValues().elementAt(0));
            Vector ids = new Vector();
            // The cards start at int 3 and int 1 is the points: ints [a, 7, b, c1, c2, c3] give 7
            // points and cards c1 to c3.
            for (int i = 3; i < ints.size(); i++) {
                ids.addElement(ints.elementAt(i));
            }
            seat.restoreValues(ids);
            seat.count = ((Integer) ints.elementAt(1)).intValue();
            // Mode 3 and playing false end the round, and Start is offered again as in
            // loadPlayers.
            seat.mode = 3;
            playing = false;
            softKeys.setKeys(self.checked ? new SoftKey[] {new SoftKey(1, "Bắt đầu")} : new SoftKey[0]);
            return true;
        }
        }
        // Every other type goes to TableScreen2.
        return super.onMessage(tagged);
    }
}
