// Part of the stand-in game server (not a rebuilt one): the Caro and Triệu phú tables.
package server;

import java.io.IOException;
import java.util.Vector;

import app.Network;
import app.ui.ListMessage;

/**
 * The seats of the Caro and Triệu phú tables (event 5: a TrieuPhuData row each, the host's with
 * the left mark), ready flags (7), stake (161), password (142),
 * kick and leaving (17); and the Caro game: the host starts once the other is ready (8, the host
 * moves first), moves come as SEND_ACTION_VALUE row * 20 + col and are relayed to both with the
 * next mover (315) while it is the mover's turn and the cell is free, and five in a row wins (14:
 * winner, stake, the line's ends, the winner's coins) with the stake moved between the two.
 * Triệu phú has no round here: no screen plays its quiz.
 */
final class CaroPart implements StandInServer.Part {

    private static final int SIZE = 20;

    /** What a Caro table keeps of the game being played. */
    private static final class Round {
        /** 0 free, else 1 + the seat of the stone's player. */
        final int[][] board = new int[SIZE][SIZE];
        int turn;
    }

    /** The users who said ready at their table. */
    private final Vector ready = new Vector();

    private static boolean mine(Table table) {
        return table != null && (table.game.equals("caro") || table.game.equals("trieuphu"));
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) throws IOException {
        if (!mine(table)) {
            return false;
        }
        synchronized (table) {
            seats(table);
        }
        return true;
    }

    public void gone(StandInServer server, StandInServer.User user) throws IOException {
        Table table = user.table;
        if (mine(table)) {
            synchronized (table) {
                leave(table, user, 0);
            }
        }
    }

    public boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        Table table = user.table;
        if (!mine(table)) {
            return false;
        }
        synchronized (table) {
            return answer(server, table, user, type, body);
        }
    }

    private boolean answer(StandInServer server, Table table, StandInServer.User user, int type, byte[] body) throws IOException {
        boolean host = table.users.indexOf(user) == 0;
        Round round = (Round) table.round;
        switch (type) {
        case Network.SET_TABLE_PASSWORD:
            StandInServer.send(user.out, 142, new Object[] {!host ? "Bạn không phải là chủ bàn"
                    : table.lock((String) Network.decode(body, "s")[0])});
            return true;
        case Network.SEND_GIFT_AMOUNT:
            if (host && round == null) {
                table.stake = ((Integer) Network.decode(body, "i")[0]).intValue();
            }
            table.sendAll(161, new Object[] {new Integer(table.stake)});
            return true;
        case Network.SEND_KICK: {
            StandInServer.User other = table.user((String) Network.decode(body, "s")[0]);
            if (host && round == null && other != null && other != user) {
                leave(table, other, 1);
            }
            return true;
        }
        case Network.SEND_LEAVE:
            leave(table, user, 0);
            return true;
        case Network.SEND_READY:
            if (!host && round == null) {
                if (!ready.removeElement(user)) {
                    ready.addElement(user);
                }
                readyFlags(table);
            }
            return true;
        case Network.SEND_START_GAME:
            if (host && round == null && table.game.equals("caro") && table.users.size() == 2
                    && ready.contains(other(table, 0))) {
                table.round = new Round();
                Vector names = new Vector();
                Vector coins = new Vector();
                for (int i = 0; i < table.users.size(); i++) {
                    names.addElement(((StandInServer.User) table.users.elementAt(i)).name);
                    coins.addElement(new Integer(((StandInServer.User) table.users.elementAt(i)).coins));
                }
                table.sendAll(8, new Object[] {user.name, other(table, 0).name, names, coins});
            }
            return true;
        case Network.SEND_ACTION_VALUE: {
            int cell = ((Integer) Network.decode(body, "i")[0]).intValue();
            int seat = table.users.indexOf(user);
            if (round != null && seat == round.turn && cell >= 0 && cell < SIZE * SIZE && round.board[cell / SIZE][cell % SIZE] == 0) {
                move(table, round, seat, cell / SIZE, cell % SIZE);
            }
            return true;
        }
        default:
            return false;
        }
    }

    /** The other one of a two-seat table. */
    private static StandInServer.User other(Table table, int seat) {
        return (StandInServer.User) table.users.elementAt(1 - seat);
    }

    /** Puts the stone, passes the turn (315) and ends the game on five in a row (14). */
    private void move(Table table, Round round, int seat, int row, int col) throws IOException {
        round.board[row][col] = seat + 1;
        round.turn = 1 - seat;
        StandInServer.User mover = (StandInServer.User) table.users.elementAt(seat);
        StandInServer.User next = other(table, seat);
        table.sendAll(315, new Object[] {ListMessage.newBuilder().addStringValue(mover.name).addStringValue(next.name)
                .addIntValue(row).addIntValue(col).build()});
        int[][] directions = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};
        for (int d = 0; d < directions.length; d++) {
            int dr = directions[d][0];
            int dc = directions[d][1];
            int back = 0;
            while (stone(round, row - (back + 1) * dr, col - (back + 1) * dc) == seat + 1) {
                back++;
            }
            int ahead = 0;
            while (stone(round, row + (ahead + 1) * dr, col + (ahead + 1) * dc) == seat + 1) {
                ahead++;
            }
            if (back + ahead + 1 >= 5) {
                table.pay(mover, next);
                table.round = null;
                table.sendAll(14, new Object[] {mover.name, new Integer(table.stake), new Integer(row - back * dr),
                    new Integer(col - back * dc), new Integer(row + ahead * dr), new Integer(col + ahead * dc), new Integer(mover.coins)});
                ready.removeElement(next);
                ready.removeElement(mover);
                readyFlags(table);
                seats(table);
                return;
            }
        }
    }

    private static int stone(Round round, int row, int col) {
        return row < 0 || col < 0 || row >= SIZE || col >= SIZE ? 0 : round.board[row][col];
    }

    /** Every seat's ready flag (7). */
    private void readyFlags(Table table) throws IOException {
        Vector flags = new Vector();
        for (int i = 0; i < table.users.size(); i++) {
            StandInServer.User user = (StandInServer.User) table.users.elementAt(i);
            flags.addElement(new Object[] {user.name, new Integer(ready.contains(user) ? 1 : 0)});
        }
        table.sendAll(7, new Object[] {flags});
    }

    /** Off the table: 17 [name, host, kicked] to it and the others, then the seats again; a game running is dropped. */
    private void leave(Table table, StandInServer.User user, int kicked) throws IOException {
        ready.removeElement(user);
        table.leave(user, kicked);
        seats(table);
    }

    /**
     * Event 5 to each player: the rows (title, look, coins, column width, host mark, ready, right
     * mark, badge, count), then Caro's stake, or Triệu phú's own seat, no turn (-1), no time and
     * the stake.
     */
    private void seats(Table table) throws IOException {
        Vector rows = new Vector();
        for (int i = 0; i < table.users.size(); i++) {
            StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
            rows.addElement(new Object[] {u.name, new Object[] {new Integer(u.gender), u.items}, new Integer(u.coins), new Integer(0),
                new Integer(i == 0 ? 1 : 0), new Integer(ready.contains(u) ? 1 : 0), new Integer(0),
                new Integer(0), new Integer(0)});
        }
        for (int me = 0; me < table.users.size(); me++) {
            StandInServer.User to = (StandInServer.User) table.users.elementAt(me);
            if (to.out == null) {
                continue;
            }
            if (table.game.equals("caro")) {
                StandInServer.send(to.out, 5, new Object[] {rows, new Integer(table.stake)});
            } else {
                StandInServer.send(to.out, 5, new Object[] {rows, new Integer(me), new Integer(-1), new Integer(0),
                    new Object[] {new Integer(table.stake)}});
            }
        }
    }
}
