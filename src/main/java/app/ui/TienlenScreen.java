package app.ui;

import net.obbera.Session;

/**
 * The Tiến lên table (north and south rules): its seats, shown as CounterMenuItems, and the
 * table's menu. The tree holds no Tiến lên rules, so no round is played here.
 */
public final class TienlenScreen extends TableScreen2 implements MenuHost {

    public TienlenScreen() {
        // The table menu shows from construction, before any seats arrive.
        showTableMenu();
    }

    public final void loadPlayers(TienlenPlayerData[] players, int turn) {
        // Every seat is replaced. self changes only when a seat's title equals the username;
        // otherwise it keeps its earlier value.
        this.players.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            CounterMenuItem seat = new CounterMenuItem(players[i], this);
            seat.setStyle(players[i].style);
            this.players.addElement(seat);
            if (seat.title.equals(Session.instance.username)) {
                self = seat;
            }
        }
    }

    public final void onSoftKey(int code) {
    }

    public final boolean onMessage(TaggedData tagged) {
        // Type 5 carries the seats array first and the turn as an Integer second. Every other type
        // goes to TableScreen2.
        if (tagged.getType() == 5) {
            Object[] data = tagged.getData();
            loadPlayers((TienlenPlayerData[]) data[0], ((Integer) data[1]).intValue());
            return true;
        }
        return super.onMessage(tagged);
    }
}
