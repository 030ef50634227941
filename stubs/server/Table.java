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

    Table(String game, int room, int id, int stake, int capacity) {
        this.game = game;
        this.room = room;
        this.id = id;
        this.stake = stake;
        this.capacity = capacity;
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
