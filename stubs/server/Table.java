// Part of the stand-in game server (not a rebuilt one): a table of a room and who sits at it.
package server;

import java.io.IOException;
import java.util.Vector;

import app.ui.AbstractMessage;

/** One table: its game, room, number, password, stake and seats; the first user is the host. */
final class Table {

    final String game;
    final int room;
    final int id;
    String password = "";
    int stake;
    int capacity;
    /** StandInServer.User, in seat order. */
    final Vector users = new Vector();
    /** What the part of the table's game keeps of the round being played. */
    Object round;
    /** The users invited to the table, who join it without its password. */
    final Vector invited = new Vector();

    /** Every table of the hall (HallPart), in the order made. */
    static final Vector ALL = new Vector();

    Table(String game, int room, int id, int stake, int capacity) {
        this.game = game;
        this.room = room;
        this.id = id;
        this.stake = stake;
        this.capacity = capacity;
    }

    /** The table of that id, null when there is none. */
    static Table find(int id) {
        for (int i = 0; i < ALL.size(); i++) {
            if (((Table) ALL.elementAt(i)).id == id) {
                return (Table) ALL.elementAt(i);
            }
        }
        return null;
    }

    /** The tables of a room as the client's TableInfo records, the list of events 4 and 18. */
    static Vector list(int room) {
        Vector records = new Vector();
        for (int i = 0; i < ALL.size(); i++) {
            Table table = (Table) ALL.elementAt(i);
            if (table.room == room) {
                records.addElement(table.record());
            }
        }
        return records;
    }

    /**
     * This table as a TableInfo record (app.Network): id, title (its stake), seat (the users
     * seated, the icon), value (full), subtitle (its name), height (has a password), badge (a
     * round kept), name (its room's).
     */
    Object[] record() {
        return new Object[] {new Integer(id), String.valueOf(stake), new Integer(users.size()),
            new Integer(users.size() >= capacity ? 1 : 0), "Bàn " + (id % 100), new Integer(password.length() > 0 ? 1 : 0),
            new Integer(round != null ? 1 : 0), "Phòng " + (room % 100)};
    }

    /** True when the user may sit down: a seat is free, and the password is right or not asked. */
    boolean lets(StandInServer.User user, String password) {
        return users.size() < capacity && (this.password.length() == 0 || this.password.equals(password) || invited.contains(user.name));
    }

    /** Sends an event to everyone seated. */
    void sendAll(int type, Object[] data) throws IOException {
        for (int i = 0; i < users.size(); i++) {
            StandInServer.User user = (StandInServer.User) users.elementAt(i);
            if (user.out != null) {
                StandInServer.send(user.out, type, data);
            }
        }
    }

    void sendAll(int type, AbstractMessage message) throws IOException {
        for (int i = 0; i < users.size(); i++) {
            StandInServer.User user = (StandInServer.User) users.elementAt(i);
            if (user.out != null) {
                StandInServer.send(user.out, type, message);
            }
        }
    }
}
