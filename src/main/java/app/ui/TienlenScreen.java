package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.Session;
import app.ui.tvlib.controller.Config;

/**
 * The Tiến lên table (north and south rules): its seats, shown as CounterMenuItems, and the
 * table's menu. The tree holds no Tiến lên rules, so no round is played here.
 */
public final class TienlenScreen extends TableScreen2 implements MenuHost {

    public TienlenScreen() {
        showTableMenu();
    }

    public final void loadPlayers(TienlenPlayerData[] players, int turn) {
        this.players.removeAllElements();
        for (int i = 0; i < players.length; i++) {
            CounterSpec spec = new CounterSpec();
            spec.title = players[i].title;
            spec.anchor = players[i].anchor;
            spec.number = players[i].number;
            spec.style = players[i].style;
            spec.checked = players[i].checked;
            spec.marked = players[i].marked;
            spec.locked = players[i].locked;
            CounterMenuItem seat = new CounterMenuItem(spec, this);
            seat.setStyle(spec.style);
            this.players.addElement(seat);
            if (seat.title.equals(Session.instance.username)) {
                self = seat;
            }
        }
    }

    public final void onSoftKey(int code) {
    }

    public final boolean onMessage(TaggedData tagged) {
        if (tagged.getType() == 5) {
            Object[] data = tagged.getData();
            loadPlayers((TienlenPlayerData[]) data[0], ((Integer) data[1]).intValue());
            return true;
        }
        return super.onMessage(tagged);
    }

    /** The stake the host set. */
    protected final void paintExtra(Graphics g) {
        Config.getFont().drawStringAligned(g, "Cược " + Formatter.format(stake), Config.screenWidth / 2, Config.screenHeight / 2, 3);
    }
}
