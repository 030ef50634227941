/*
 * Keeps the Liêng table's seats in step with server events. Event 5 rebuilds the seat list and
 * picks the own seat by user name; the later events reset, activate, count and reveal seats.
 * Soft-key codes 1 to 3 become start, follow and fold requests. Handled events return true, which
 * stops their delivery to other listeners, and any other type falls through to TableScreen2. The
 * playing flag is set by the deal and cleared by the reveal, and tick drives each seat's own
 * animation.
 */
package app.ui;

import java.util.Vector;

import net.obbera.Session;

/**
 * The Liêng table: CounterMenuItem seats with three cards, their bets and folds. The deal (event
 * 9) shows the own three cards; on the own turn (10) fire follows the highest bet, the bet menu
 * raises, the right soft key folds ("Úp bỏ"); 19 adds a seat's bet to its counter, -1 folds it;
 * 16 shows each seat's cards and the hand's rank (1000 Ảnh, 2000 Liêng, 3000 Sáp, -1 folded, else
 * points) and 48 the result text.
 */
public final class LiengScreen extends TableScreen2 implements MenuHost {
    private int winLosePolicy;
    private int maxRoundAllowed;
    private int maxRoundFromFirstRaise;

    public LiengScreen() {
        showTableMenu();
    }

    public final void loadPlayers(CounterSpec[] players, int winLosePolicy, int maxRoundAllowed, int maxRoundFromFirstRaise) {
        this.winLosePolicy = winLosePolicy;
        this.maxRoundAllowed = maxRoundAllowed;
        this.maxRoundFromFirstRaise = maxRoundFromFirstRaise;
        // The seat list is emptied first, so a repeated event 5 replaces the seats instead of
        // adding to them.
        this.players.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            CounterMenuItem seat = new CounterMenuItem(players[i], this);
            seat.setStyle(players[i].style);
            this.players.addElement(seat);
            // The own seat is the one whose title equals the session's user name; if more than one
            // matched, the last one would win.
            if (seat.title.equals(Session.instance.username)) {
                self = seat;
            }
        }
        // Only a player whose own seat is checked gets the start key (code 1); anyone else gets no
        // soft keys.
        softKeys.setKeys(self.checked ? new SoftKey[] {new SoftKey(1, "Bắt đầu")} : new SoftKey[0]);
    }

    public final void onSoftKey(int code) {
        if (code == 1) {
            Session.instance.network.sendStartGame();
        } else if (code == 2) {
            // 0 follows the highest bet.
            showOverlay(true, 70);
            Session.instance.network.sendGift(0);
        } else if (code == 3) {
            Session.instance.network.fold();
        }
    }

    public final boolean onMessage(TaggedData tagged) {
        switch (tagged.getType()) {
        case 5: {
            Object[] data = tagged.getData();
            loadPlayers((CounterSpec[]) data[0], ((Integer) data[1]).intValue(), ((Integer) data[2]).intValue(),
                    ((Integer) data[3]).intValue());
            return true;
        }
        case 9: {
            for (int i = 0; i < players.size(); i++) {
                CounterMenuItem seat = (CounterMenuItem) players.elementAt(i);
                // Every seat is cleared and put in mode 2 before the own cards are loaded, so
                // nothing from the last hand stays on screen.
                seat.reset();
                seat.mode = 2;
            }
            ((CounterMenuItem) self).loadValues(((ListMessage) tagged.getTag()).getIntValues());
            playing = true;
            return true;
        }
        case 10: {
            String name = (String) ((ListMessage) tagged.getTag()).getStringValues().elementAt(0);
            for (int i = 0; i < players.size(); i++) {
                CounterMenuItem seat = (CounterMenuItem) players.elementAt(i);
                // Exactly the seat named in the event becomes active and every other seat is
                // deactivated, so at most one turn marker shows.
                seat.setActive(seat.title.equals(name));
            }
            // Follow (code 2) and fold (code 3) are offered only on the own turn; on any other
            // turn the soft keys are removed.
            softKeys.setKeys(self.title.equals(name) ? new SoftKey[] {new SoftKey(2, "Theo"), new SoftKey(3, "Úp bỏ")}
                    : new SoftKey[0]);
            return true;
        }
        case 19: {
            ListMessage msg = (ListMessage) tagged.getTag();
            CounterMenuItem seat = (CounterMenuItem) findPlayer((String) msg.getStringValues().elementAt(0));
            int amount = ((Integer) msg.getIntValues().elementAt(0)).intValue();
            // A negative amount marks a fold (mode 3) and adds nothing; zero or more is added to
            // the seat's counter, so bets of 500 and then 1000 show 1500.
            if (amount < 0) {
                seat.mode = 3;
            } else {
                seat.addCount(amount);
            }
            return true;
        }
        case 16: {
            ListMessage msg = (ListMessage) tagged.getTag();
            Vector ints = msg.getIntValues();
            CounterMenuItem seat = (CounterMenuItem) findPlayer((String) msg.getStringValues().elementAt(0));
            Vector ids = new Vector();
            // Card ids start at index 3 of the ints; index 1 holds the hand state that
            // describeState turns into text, and indices 0 and 2 are not read here.
            for (int i = 3; i < ints.size(); i++) {
                ids.addElement(ints.elementAt(i));
            }
            seat.loadValues(ids);
            seat.valueText = CounterMenuItem.describeState(((Integer) ints.elementAt(1)).intValue());
            seat.setActive(false);
            seat.mode = 4;
            // The hand ends with the first reveal, and the start key is offered again to a checked
            // own seat.
            playing = false;
            softKeys.setKeys(self.checked ? new SoftKey[] {new SoftKey(1, "Bắt đầu")} : new SoftKey[0]);
            return true;
        }
        }
        // Events not handled above go to TableScreen2, and its answer is returned.
        return super.onMessage(tagged);
    }

    public final void tick(int elapsedTime) {
        // The table's own timing runs first, then each seat advances by the same elapsed time.
        super.tick(elapsedTime);
        for (int i = 0; i < players.size(); i++) {
            ((CounterMenuItem) players.elementAt(i)).tick(elapsedTime);
        }
    }
}
