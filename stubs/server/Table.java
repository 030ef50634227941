// Part of the stand-in game server (not a rebuilt one): a table of a room and who sits at it.
package server;

import java.io.IOException;
import java.util.Hashtable;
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
     * This table as a TableInfo record (app.Network): id, title (its stake), players (the users
     * seated, the icon), badge (full), subtitle (its name), flagged (has a password), highlighted
     * (a round kept), name (its room's).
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

    /** The user seated here by that name, null when none. */
    StandInServer.User user(String name) {
        for (int i = 0; i < users.size(); i++) {
            StandInServer.User other = (StandInServer.User) users.elementAt(i);
            if (other.name.equals(name)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Off the table, a round running dropped: 17 [name, the new host, kicked] to everyone who sat
     * here, the user too.
     */
    void leave(StandInServer.User user, int kicked) throws IOException {
        Vector told = (Vector) users.clone();
        users.removeElement(user);
        user.table = null;
        round = null;
        String host = users.size() > 0 ? ((StandInServer.User) users.elementAt(0)).name : "";
        for (int i = 0; i < told.size(); i++) {
            StandInServer.User other = (StandInServer.User) told.elementAt(i);
            if (other.out != null) {
                StandInServer.send(other.out, 17, new Object[] {user.name, host, new Integer(kicked)});
            }
        }
    }

    /**
     * A line of chat, plain or typed, said at the table (6): to everyone at caro, whose table
     * screen shows no line of its own; elsewhere to the others.
     */
    void chat(StandInServer.User user, String text) throws IOException {
        Object[] data = new Object[] {new Object[] {user.name, text}};
        if (game.equals("caro")) {
            sendAll(6, data);
        } else {
            sendOthers(user, 6, data);
        }
    }

    /** Sets the password (none for null) and answers the text of 142 that tells it. */
    String lock(String password) {
        this.password = password == null ? "" : password;
        return this.password.length() == 0 ? "Bàn không có mật khẩu" : "Đã đặt mật khẩu";
    }

    /** The winner takes the stake from the loser; the round counts as won and as lost under the game. */
    void pay(StandInServer.User winner, StandInServer.User loser) {
        winner.coins += stake;
        loser.coins -= stake;
        count(winner.wins, game);
        count(loser.losses, game);
    }

    /** One more round of the game in the counts (User.wins or User.losses). */
    static void count(Hashtable counts, String game) {
        Integer n = (Integer) counts.get(game);
        counts.put(game, new Integer(n == null ? 1 : n.intValue() + 1));
    }

    /** Sends an event to everyone seated but the user. */
    void sendOthers(StandInServer.User user, int type, Object[] data) throws IOException {
        for (int i = 0; i < users.size(); i++) {
            StandInServer.User other = (StandInServer.User) users.elementAt(i);
            if (other != user && other.out != null) {
                StandInServer.send(other.out, type, data);
            }
        }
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
