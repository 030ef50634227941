// Part of the stand-in game server (not a rebuilt one): the Lướt ván (surf) and Nhảy cọc (jumping) tables.
package server;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import app.Network;
import app.ui.ListMessage;
import app.ui.SingleIntMessage;

/**
 * The two-seat tables of the beach (luotvan) and the park (nhaycot): the seats (5), the guest's
 * ready flag (7), the host's start (8), the stake (161), the speed (219), the password (142), a
 * kick or a leave (17). In a
 * surf round each result is relayed to the other player (213) and the round ends (214) once both
 * have played their stages: the higher total wins. In a jumping round each move is relayed to both
 * (315), with the next player and where a bonus takes effect; a player who cannot move ends it.
 */
final class SurfPart implements StandInServer.Part {

    private static final int STAGES = 5;
    private static final int COLS = 8, ROWS = 5;
    private final Random random = new Random();
    /** Per table: the guest's ready flag and the speed level (Table → int[] {ready, level}). */
    private final Hashtable seats = new Hashtable();

    /** A round being played, kept as the table's round. */
    private static final class Round {
        /** Surf: each seat's results by stage, hit streak and total. */
        final int[][] results = new int[2][STAGES + 1];
        final int[] played = new int[2];
        final int[] streak = new int[2];
        final int[] total = new int[2];
        /** Jumping: the poles (1 standing), times stood on, units by cell, the players' cells. */
        final int[][] poles = new int[COLS][ROWS];
        final int[][] stands = new int[COLS][ROWS];
        final int[][] units = new int[COLS][ROWS];
        final int[] cell = new int[2];
        int turn;
    }

    private static boolean ours(Table table) {
        return table != null && (table.game.equals("luotvan") || table.game.equals("nhaycot"));
    }

    private int[] seat(Table table) {
        int[] seat = (int[]) seats.get(table);
        if (seat == null) {
            seat = new int[] {0, 1};
            seats.put(table, seat);
        }
        return seat;
    }

    public synchronized boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        Table table = user.table;
        if (!ours(table)) {
            return false;
        }
        boolean host = table.users.indexOf(user) == 0;
        Round round = (Round) table.round;
        if (type == Network.SEND_READY && !host && round == null) {
            seat(table)[0] ^= 1;
            Vector updates = new Vector();
            updates.addElement(new Object[] {user.name, new Integer(seat(table)[0])});
            table.sendAll(7, new Object[] {updates});
        } else if (type == Network.SEND_START_GAME && host && round == null && table.users.size() == 2 && seat(table)[0] == 1) {
            start(table);
        } else if (type == Network.SEND_GAUGE && round != null) {
            Object[] args = Network.decode(body, "ii");
            result(table, round, table.users.indexOf(user), ((Integer) args[0]).intValue(), ((Integer) args[1]).intValue());
        } else if (type == Network.SEND_ACTION_VALUE && round != null) {
            move(table, round, table.users.indexOf(user), ((Integer) Network.decode(body, "i")[0]).intValue());
        } else if (type == Network.SEND_GIFT_AMOUNT && host) {
            table.stake = ((Integer) Network.decode(body, "i")[0]).intValue();
            table.sendAll(161, new Object[] {new Integer(table.stake)});
        } else if (type == Network.SEND_LEVEL && host) {
            seat(table)[1] = ((Integer) Network.decode(body, "i")[0]).intValue();
            table.sendAll(219, SingleIntMessage.newBuilder().setValue(seat(table)[1]).build());
        } else if (type == Network.SET_TABLE_PASSWORD && host) {
            String password = (String) Network.decode(body, "s")[0];
            table.password = password == null ? "" : password;
            StandInServer.send(user.out, 142, new Object[] {table.password.length() > 0 ? "Đã đặt mật khẩu cho bàn." : "Đã bỏ mật khẩu của bàn."});
        } else if (type == Network.SEND_KICK && host) {
            StandInServer.User guest = (StandInServer.User) server.users.get(Network.decode(body, "s")[0]);
            if (guest != null && guest.table == table && guest != user) {
                leave(table, guest, true);
            }
        } else if (type == Network.SEND_LEAVE) {
            leave(table, user, false);
        } else {
            return false;
        }
        return true;
    }

    public synchronized void gone(StandInServer server, StandInServer.User user) throws IOException {
        if (ours(user.table)) {
            leave(user.table, user, false);
        }
    }

    /** The seats of the table to everyone at it (5): players, then the stake and for surf the speed. */
    public synchronized boolean seated(StandInServer server, Table table, StandInServer.User user) throws IOException {
        if (!ours(table)) {
            return false;
        }
        if (table.users.size() == 1) {
            seats.remove(table);
        }
        seat(table)[0] = 0;
        Vector players = new Vector();
        for (int i = 0; i < table.users.size(); i++) {
            StandInServer.User seated = (StandInServer.User) table.users.elementAt(i);
            Object[] look = {new Integer(seated.gender), seated.items};
            Object[] player = new Object[16];
            player[10] = new Integer(i == 0 ? 1 : 0);
            player[11] = new Integer(table.round != null ? 1 : 0);
            player[12] = new Integer(0);
            player[13] = seated.name;
            player[14] = look;
            player[15] = new Integer(0);
            players.addElement(player);
        }
        table.sendAll(5, table.game.equals("luotvan") ? new Object[] {players, new Integer(table.stake), new Integer(seat(table)[1])}
                : new Object[] {players, new Integer(table.stake)});
        return true;
    }

    /**
     * A round starts (8): the host's name, the round's values, and each player's start. Surf: each
     * stage's arrows as their count and directions. Jumping: the bonuses of type 2, 3 and 4 as
     * their count and cells (column, row), and the players on the left and right edges.
     */
    private void start(Table table) throws IOException {
        Round round = new Round();
        table.round = round;
        Vector values = new Vector();
        Vector spawns = new Vector();
        if (table.game.equals("luotvan")) {
            for (int stage = 1; stage <= STAGES; stage++) {
                values.addElement(new Integer(2 + stage));
                for (int i = 0; i < 2 + stage; i++) {
                    values.addElement(new Integer(random.nextInt(4)));
                }
            }
            for (int i = 0; i < 2; i++) {
                spawns.addElement(new Object[] {((StandInServer.User) table.users.elementAt(i)).name, new Integer(0)});
            }
        } else {
            for (int c = 0; c < COLS; c++) {
                for (int r = 0; r < ROWS; r++) {
                    round.poles[c][r] = 1;
                }
            }
            for (int i = 0; i < 2; i++) {
                round.cell[i] = i == 0 ? ROWS / 2 : (COLS - 1) * ROWS + ROWS / 2;
                round.stands[round.cell[i] / ROWS][ROWS / 2] = 1;
                spawns.addElement(new Object[] {((StandInServer.User) table.users.elementAt(i)).name, new Integer(0),
                    new Integer(round.cell[i] / ROWS), new Integer(ROWS / 2), new Integer(i == 0 ? 3 : 1)});
            }
            for (int kind = 2; kind <= 4; kind++) {
                values.addElement(new Integer(1));
                int at = free(round, true);
                round.units[at / ROWS][at % ROWS] = kind;
                values.addElement(new Integer(at / ROWS));
                values.addElement(new Integer(at % ROWS));
            }
        }
        table.sendAll(8, new Object[] {((StandInServer.User) table.users.elementAt(0)).name, values, null, null, spawns});
    }

    /** A random pole nobody stands on, stood on less than twice (and without a bonus when asked). */
    private int free(Round round, boolean noUnit) {
        Vector cells = new Vector();
        for (int c = 0; c < COLS; c++) {
            for (int r = 0; r < ROWS; r++) {
                int at = c * ROWS + r;
                if (round.poles[c][r] == 1 && round.stands[c][r] < 2 && at != round.cell[0] && at != round.cell[1]
                        && (!noUnit || round.units[c][r] == 0)) {
                    cells.addElement(new Integer(at));
                }
            }
        }
        return cells.isEmpty() ? -1 : ((Integer) cells.elementAt(random.nextInt(cells.size()))).intValue();
    }

    /** A surf result: relayed to the other player (213), a hit as 2 and more for a streak. */
    private void result(Table table, Round round, int who, int stage, int result) throws IOException {
        if (stage < 1 || stage > STAGES || round.results[who][stage] != 0 || who < 0) {
            return;
        }
        round.results[who][stage] = result + 1;
        round.played[who]++;
        round.total[who] += result;
        round.streak[who] = result == 2 ? round.streak[who] + 1 : 0;
        StandInServer.User player = (StandInServer.User) table.users.elementAt(who);
        StandInServer.User other = (StandInServer.User) table.users.elementAt(1 - who);
        if (other.out != null) {
            StandInServer.send(other.out, 213, ListMessage.newBuilder().addStringValue(player.name).addIntValue(stage)
                    .addIntValue(result == 2 ? 1 + round.streak[who] : result).build());
        }
        if (round.played[0] == STAGES && round.played[1] == STAGES) {
            end(table, round.total[1] > round.total[0] ? 1 : 0, round.total[0], round.total[1]);
        }
    }

    /**
     * A jumping move from the player whose turn it is: a cell (column × 5 + row), -1 to pass or -2
     * when stuck (the other wins). Relayed to both (315): mover and next, the cell, and the cell a
     * bonus acts on (2 the mover lands there, 3 that pole goes); a bonus of type 4 plays again.
     */
    private void move(Table table, Round round, int who, int at) throws IOException {
        if (who != round.turn) {
            return;
        }
        if (at == -2) {
            end(table, 1 - who, round.played[0], round.played[1]);
            return;
        }
        int next = 1 - who;
        int effect = -1;
        if (at >= 0) {
            sink(round, round.cell[who]);
            round.stands[at / ROWS][at % ROWS]++;
            round.cell[who] = at;
            round.played[who]++;
            int kind = round.units[at / ROWS][at % ROWS];
            round.units[at / ROWS][at % ROWS] = 0;
            if (kind == 2 || kind == 3) {
                effect = free(round, false);
            }
            if (kind == 2 && effect >= 0) {
                sink(round, at);
                round.stands[effect / ROWS][effect % ROWS]++;
                round.cell[who] = effect;
            } else if (kind == 3 && effect >= 0) {
                round.poles[effect / ROWS][effect % ROWS] = 0;
            } else if (kind == 4) {
                next = who;
            }
        }
        round.turn = next;
        table.sendAll(315, new Object[] {ListMessage.newBuilder()
                .addStringValue(((StandInServer.User) table.users.elementAt(who)).name)
                .addStringValue(((StandInServer.User) table.users.elementAt(next)).name)
                .addIntValue(at < 0 ? -1 : at / ROWS).addIntValue(at < 0 ? -1 : at % ROWS)
                .addIntValue(effect < 0 ? -1 : effect / ROWS).addIntValue(effect < 0 ? -1 : effect % ROWS).build()});
    }

    /** A pole stood on twice goes when its player leaves it. */
    private static void sink(Round round, int at) {
        if (round.stands[at / ROWS][at % ROWS] >= 2) {
            round.poles[at / ROWS][at % ROWS] = 0;
        }
    }

    /** The round's end (214): names, winner, scores; the winner takes the stake. */
    private void end(Table table, int winner, int score0, int score1) throws IOException {
        StandInServer.User w = (StandInServer.User) table.users.elementAt(winner);
        StandInServer.User l = (StandInServer.User) table.users.elementAt(1 - winner);
        table.pay(w, l);
        table.round = null;
        seat(table)[0] = 0;
        table.sendAll(214, ListMessage.newBuilder().addStringValue(((StandInServer.User) table.users.elementAt(0)).name)
                .addStringValue(((StandInServer.User) table.users.elementAt(1)).name).addStringValue(w.name)
                .addIntValue(score0).addIntValue(score1).addIntValue(1).addIntValue(0).build());
    }

    /** The user leaves the table or is kicked (17: who, the new host, kicked); a round ends for the other. */
    private void leave(Table table, StandInServer.User user, boolean kicked) throws IOException {
        int who = table.users.indexOf(user);
        if (table.round != null && table.users.size() == 2) {
            end(table, 1 - who, 0, 0);
        }
        seat(table)[0] = 0;
        table.leave(user, kicked ? 1 : 0);
    }
}
