// Part of the stand-in game server (not a rebuilt one): the card tables (Phỏm, Tiến lên, Ba cây, Liêng).
package server;

import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import app.Network;
import app.ui.ListMessage;

/**
 * The seats (event 5, each player seeing itself at the bottom), stake, password,
 * kick, host transfer and leaving of the card tables, and their rounds: it deals a shuffled deck,
 * keeps the turn order and relays each play to the table. It does not judge moves; a round ends
 * with a result it computes plainly: Phỏm after four discards each (points left in hand, a seat
 * that laid nothing down 1000), Ba cây once every seat turned its cards (points mod 10), Liêng
 * after two betting rounds or when one player is left (Sáp 3000, Liêng 2000, Ảnh 1000, else
 * points mod 10; folded -1). Events of the rounds: 9 deal [turn] [own ids], 10 turn [name]
 * [2 draw or eat, 4 discard], 11 draw [name] [id, to the drawer only], 12 discard [name] [id],
 * 13 eat [name] [id, stake, eater's coins, loser's coins], 14 lay down (MeldState), 15 send
 * (SendCardMessage), 16 a seat's result [name, last card] [place, score, delta, ids...], 19 a bet
 * [name] [amount (-1 fold), seat's total].
 */
final class CardsPart implements StandInServer.Part {

    private static final String GAMES = " phom tienlenmb tienlenmn bacay lieng ";
    /** Liêng's betting rounds. */
    private static final int ROUNDS = 2;

    /** What a table keeps of the round being played. */
    private static final class Round {
        final Vector deck = new Vector();
        /** Cards in hand and what each bet, by name. */
        final Hashtable hands = new Hashtable();
        final Hashtable bets = new Hashtable();
        final Vector done = new Vector();
        int turn;
        int moves;
        Integer lastDiscard;
        final Hashtable lastCard = new Hashtable();
        final Vector laid = new Vector();
    }

    private static boolean mine(Table table) {
        return table != null && GAMES.indexOf(" " + table.game + " ") >= 0;
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) throws IOException {
        if (!mine(table)) {
            return false;
        }
        seats(table);
        // The table's stake to the player seated, as the host set it.
        StandInServer.send(user.out, 161, new Object[] {new Integer(table.stake)});
        return true;
    }

    public void gone(StandInServer server, StandInServer.User user) throws IOException {
        Table table = user.table;
        if (mine(table)) {
            leave(table, user, 0);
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
            StandInServer.send(user.out, 142, new Object[] {table.lock((String) Network.decode(body, "s")[0])});
            return true;
        case Network.SEND_ACTION_VALUE: {
            table.capacity = ((Integer) Network.decode(body, "i")[0]).intValue();
            StandInServer.send(user.out, 141, new Object[] {"Bàn " + table.capacity + " người chơi"});
            return true;
        }
        case Network.SEND_ACTION_NAME: {
            StandInServer.User other = table.user((String) Network.decode(body, "s")[0]);
            if (host && other != null && other != user) {
                leave(table, other, 1);
            }
            return true;
        }
        case Network.SEND_TRANSFER: {
            StandInServer.User other = table.user((String) Network.decode(body, "s")[0]);
            if (host && other != null) {
                table.users.removeElement(other);
                table.users.insertElementAt(other, 0);
                StandInServer.send(user.out, 30, new Object[] {"Chủ bàn mới: " + other.name, ""});
                seats(table);
            } else {
                StandInServer.send(user.out, 30, new Object[] {"Bạn không phải là chủ bàn", ""});
            }
            return true;
        }
        case Network.SEND_LEAVE:
            leave(table, user, 0);
            return true;
        case Network.SEND_START_GAME:
            if (host && round == null && table.users.size() > 1 && !table.game.startsWith("tienlen")) {
                deal(table);
            }
            return true;
        case Network.SEND_GIFT_AMOUNT:
            bet(table, round, user, ((Integer) Network.decode(body, "i")[0]).intValue(), host);
            return true;
        case Network.FOLD:
            if (round != null && turn(table, round) == user) {
                table.sendAll(19, list(new String[] {user.name}, new int[] {-1, bet(round, user)}));
                round.done.addElement(user.name);
                nextBettor(table, round);
            }
            return true;
        case Network.SHOW_CARDS:
            if (round != null && !round.done.contains(user.name)) {
                round.done.addElement(user.name);
                if (round.done.size() == table.users.size()) {
                    end(table, round);
                }
            }
            return true;
        default:
            return round != null && turn(table, round) == user && phom(table, round, user, type, body);
        }
    }

    /** Off the table: 17 [name, host, kicked] to it and the others, then the seats again. */
    private void leave(Table table, StandInServer.User user, int kicked) throws IOException {
        table.leave(user, kicked);
        seats(table);
    }

    /** Event 5 to each player at the table, with the seat styles seen from that player. */
    private void seats(Table table) throws IOException {
        int n = table.users.size();
        int[] styles = n == 2 ? new int[] {6, 0} : n == 3 ? new int[] {6, 3, 9} : new int[] {6, 3, 0, 9};
        for (int me = 0; me < n; me++) {
            StandInServer.User to = (StandInServer.User) table.users.elementAt(me);
            Vector seats = new Vector();
            for (int i = 0; i < n; i++) {
                StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
                Object[] look = new Object[] {new Integer(u.gender), u.items};
                Integer style = new Integer(styles[(i - me + n) % n]);
                Integer host = new Integer(i == 0 ? 1 : 0);
                Integer coins = new Integer(u.coins);
                Object[] seat;
                if (table.game.equals("phom")) {
                    seat = new Object[] {u.name, look, coins, style, host, new Integer(0), new Integer(0), null, null, null,
                            host, new Integer(0), new Integer(0), u.name, look};
                } else if (table.game.equals("bacay")) {
                    seat = new Object[] {u.name, look, coins, new Integer(0), style, host, new Integer(0)};
                } else {
                    seat = new Object[] {u.name, look, coins, style, host, new Integer(0), new Integer(0)};
                }
                seats.addElement(seat);
            }
            if (to.out == null) {
                continue;
            }
            if (table.game.equals("lieng")) {
                StandInServer.send(to.out, 5, new Object[] {seats, new Integer(0), new Integer(ROUNDS), new Integer(1)});
            } else if (table.game.equals("bacay")) {
                StandInServer.send(to.out, 5, new Object[] {seats});
            } else {
                StandInServer.send(to.out, 5, new Object[] {seats, new Integer(-1)});
            }
        }
    }

    /** Shuffles and deals: Phỏm 9 each and 10 to the host, who discards first; else 3 each. */
    private void deal(Table table) throws IOException {
        Round round = new Round();
        for (int i = 0; i < 52; i++) {
            round.deck.addElement(new Integer(i));
        }
        Collections.shuffle(round.deck);
        boolean phom = table.game.equals("phom");
        String host = ((StandInServer.User) table.users.elementAt(0)).name;
        for (int i = 0; i < table.users.size(); i++) {
            StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
            Vector hand = new Vector();
            for (int k = phom ? (i == 0 ? 10 : 9) : 3; k > 0; k--) {
                hand.addElement(round.deck.remove(round.deck.size() - 1));
            }
            Collections.sort(hand);
            round.hands.put(u.name, hand);
            round.bets.put(u.name, new Integer(0));
            StandInServer.send(u.out, 9, list(new String[] {host}, ints(hand)));
        }
        table.round = round;
        if (!table.game.equals("bacay")) {
            table.sendAll(10, list(new String[] {host}, new int[] {phom ? 4 : 2}));
        }
    }

    private static StandInServer.User turn(Table table, Round round) {
        return (StandInServer.User) table.users.elementAt(round.turn % table.users.size());
    }

    private static int bet(Round round, StandInServer.User user) {
        return ((Integer) round.bets.get(user.name)).intValue();
    }

    /**
     * A bet: in a Liêng round the player's turn (0 follows the highest), in a Ba cây round the
     * player's stake, else the host sets the table's stake; 161 answers the player.
     */
    private void bet(Table table, Round round, StandInServer.User user, int amount, boolean host) throws IOException {
        if (round != null && (table.game.equals("bacay") || table.game.equals("lieng") && turn(table, round) == user)) {
            if (amount == 0) {
                for (java.util.Enumeration e = round.bets.elements(); e.hasMoreElements();) {
                    amount = Math.max(amount, ((Integer) e.nextElement()).intValue());
                }
                amount -= bet(round, user);
            }
            round.bets.put(user.name, new Integer(bet(round, user) + amount));
            user.coins -= amount;
            StandInServer.send(user.out, 161, new Object[] {new Integer(table.stake)});
            table.sendAll(19, list(new String[] {user.name}, new int[] {amount, bet(round, user)}));
            if (table.game.equals("lieng")) {
                round.moves++;
                nextBettor(table, round);
            }
        } else if (host && round == null) {
            table.stake = amount;
            table.sendAll(161, new Object[] {new Integer(amount)});
        } else {
            StandInServer.send(user.out, 161, new Object[] {new Integer(table.stake)});
        }
    }

    /** Liêng: the next player who has not folded, or the end of the betting. */
    private void nextBettor(Table table, Round round) throws IOException {
        int n = table.users.size();
        if (n - round.done.size() <= 1 || round.moves >= ROUNDS * (n - round.done.size())) {
            end(table, round);
            return;
        }
        do {
            round.turn++;
        } while (round.done.contains(turn(table, round).name));
        table.sendAll(10, list(new String[] {turn(table, round).name}, new int[] {2}));
    }

    /** Phỏm's moves, by the player whose turn it is. */
    private boolean phom(Table table, Round round, StandInServer.User user, int type, byte[] body) throws IOException {
        Vector hand = (Vector) round.hands.get(user.name);
        switch (type) {
        case Network.DRAW_CARD: {
            Integer card = (Integer) round.deck.remove(round.deck.size() - 1);
            hand.addElement(card);
            for (int i = 0; i < table.users.size(); i++) {
                StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
                StandInServer.send(u.out, 11, list(new String[] {user.name}, u == user ? new int[] {card.intValue()} : new int[0]));
            }
            table.sendAll(10, list(new String[] {user.name}, new int[] {4}));
            return true;
        }
        case Network.EAT_CARD: {
            if (round.lastDiscard == null) {
                return true;
            }
            StandInServer.User loser = (StandInServer.User) table.users.elementAt((round.turn + table.users.size() - 1) % table.users.size());
            int stake = Math.max(table.stake, 100);
            user.coins += stake;
            loser.coins -= stake;
            hand.addElement(round.lastDiscard);
            table.sendAll(13, list(new String[] {user.name}, new int[] {round.lastDiscard.intValue(), stake, user.coins, loser.coins}));
            round.lastDiscard = null;
            table.sendAll(10, list(new String[] {user.name}, new int[] {4}));
            return true;
        }
        case Network.DISCARD_CARD: {
            Integer card = (Integer) Network.decode(body, "i")[0];
            hand.removeElement(card);
            round.lastDiscard = card;
            // The card's name as Card3.names has it (rank, suit), without loading Card3's images.
            round.lastCard.put(user.name, "A23456789TJQK".charAt(card.intValue() / 4) + "" + "scdh".charAt(card.intValue() % 4));
            table.sendAll(12, list(new String[] {user.name}, new int[] {card.intValue()}));
            round.moves++;
            if (round.moves >= 4 * table.users.size()) {
                end(table, round);
            } else {
                round.turn++;
                table.sendAll(10, list(new String[] {turn(table, round).name}, new int[] {2}));
            }
            return true;
        }
        case Network.LAY_DOWN: {
            Vector melds = new Vector();
            app.ui.CodedInputStream input = new app.ui.CodedInputStream(body, null);
            for (int no = input.readTag(); no > 0; no = input.readTag()) {
                ListMessage meld = ListMessage.parseFrom((byte[]) input.readRepeatedBytes(no).elementAt(0));
                hand.removeAll(meld.getIntValues());
                melds.addElement(meld);
            }
            round.laid.addElement(user.name);
            table.sendAll(14, new Object[] {melds, user.name, user.name});
            return true;
        }
        case Network.SEND_CARDS: {
            Object[] args = Network.decode(body, "sv");
            hand.removeAll((Vector) args[1]);
            table.sendAll(15, new Object[] {new Object[] {args[0], args[1]}, user.name, user.name});
            return true;
        }
        default:
            return false;
        }
    }

    /** The result of every seat (16), then the text of who won (48). */
    private void end(Table table, Round round) throws IOException {
        int n = table.users.size();
        int[] scores = new int[n];
        for (int i = 0; i < n; i++) {
            StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
            scores[i] = score(table.game, (Vector) round.hands.get(u.name), round.laid.contains(u.name), round.done.contains(u.name));
        }
        // Phỏm: the fewest points wins; the others: the highest code.
        boolean low = table.game.equals("phom");
        int best = 0;
        for (int i = 1; i < n; i++) {
            if (low ? scores[i] < scores[best] : scores[i] > scores[best]) {
                best = i;
            }
        }
        int pot = 0;
        for (int i = 0; i < n; i++) {
            StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
            pot += Math.max(bet(round, u), table.stake);
        }
        for (int i = 0; i < n; i++) {
            StandInServer.User u = (StandInServer.User) table.users.elementAt(i);
            int place = 1;
            for (int k = 0; k < n; k++) {
                if (low ? scores[k] < scores[i] : scores[k] > scores[i]) {
                    place++;
                }
            }
            int paid = Math.max(bet(round, u), table.stake);
            int delta = i == best ? pot - paid : -paid;
            u.coins += delta + (table.game.equals("phom") ? 0 : bet(round, u));
            Vector hand = (Vector) round.hands.get(u.name);
            int[] values = new int[3 + hand.size()];
            values[0] = place;
            values[1] = scores[i];
            values[2] = delta;
            for (int k = 0; k < hand.size(); k++) {
                values[3 + k] = ((Integer) hand.elementAt(k)).intValue();
            }
            Table.count(i == best ? u.wins : u.losses, table.game);
            String last = (String) round.lastCard.get(u.name);
            table.sendAll(16, list(new String[] {u.name, last == null ? "" : last}, values));
        }
        StandInServer.User winner = (StandInServer.User) table.users.elementAt(best);
        table.sendAll(48, list(new String[] {winner.name + " thắng ván này"}, new int[0]));
        table.round = null;
    }

    /** The plain score of a hand; ranks count A 1 to K 13, points count 10 and the faces as 0. */
    private static int score(String game, Vector hand, boolean laid, boolean folded) {
        int points = 0;
        int[] ranks = new int[hand.size()];
        for (int i = 0; i < hand.size(); i++) {
            ranks[i] = ((Integer) hand.elementAt(i)).intValue() / 4 + 1;
            points += game.equals("phom") ? ranks[i] : ranks[i] >= 10 ? 0 : ranks[i];
        }
        if (game.equals("phom")) {
            return laid ? points : hand.size() == 0 ? 0 : 1000;
        }
        if (game.equals("lieng")) {
            if (folded) {
                return -1;
            }
            java.util.Arrays.sort(ranks);
            if (ranks[0] == ranks[2]) {
                return 3000;
            }
            if (ranks[1] == ranks[0] + 1 && ranks[2] == ranks[1] + 1) {
                return 2000;
            }
            if (ranks[0] > 10) {
                return 1000;
            }
        }
        return points % 10;
    }

    private static ListMessage list(String[] strings, int[] values) {
        app.ui.ListMessageBuilder builder = ListMessage.newBuilder();
        for (int i = 0; i < strings.length; i++) {
            builder.addStringValue(strings[i]);
        }
        for (int i = 0; i < values.length; i++) {
            builder.addIntValue(values[i]);
        }
        return builder.build();
    }

    private static int[] ints(Vector values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return result;
    }
}
