// Part of the stand-in game server (not a rebuilt one): the game hall's rooms and tables, joining a table, rankings and messages.
package server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.Network;
import app.ui.Formatter;
import app.ui.PlayerInfo;

/**
 * The rooms of each game (42), the tables of a room (4, 18), joining a table with or without its
 * password or by quick join (24), leaving the room (401), the invite list of a table (801) and an
 * invitation (803 to the guest, 802 to the inviter), the chat at a table (6), the rankings (20, 22, 23, 317, 318) and a message to a player (34). A user who sits down is handed
 * to server.seated, whose game part sends event 5. Rooms are made the first time their game is
 * asked for, each with its tables, all kept in memory.
 */
final class HallPart implements StandInServer.Part {

    /** The hall's games; a room's id is 100 × (its game's index + 1) + its number. */
    private static final String[] GAMES = {"tienlenmb", "tienlenmn", "phom", "trieuphu", "bacay", "caro", "lieng", "luotvan", "nhaycot"};
    /** Seats at a table, by game. */
    private static final int[] SEATS = {4, 4, 4, 4, 6, 2, 6, 2, 2};
    /** The room categories: name, rooms, coins needed, least and most bet. */
    private static final Object[][] CATEGORIES = {
        {"Phòng thường", new int[] {3, 1000, 100, 1000}},
        {"Phòng cao thủ", new int[] {3, 20000, 1000, 10000}},
        {"Phòng đại gia", new int[] {1, 500000, 10000, 100000}},
    };
    private static final int TABLES = 8;

    /** The rooms made, as Room records without their count of players (Integer id → Object[]). */
    private final Hashtable rooms = new Hashtable();
    /** The room each user is in (name → Integer room id). */
    private final Hashtable roomOf = new Hashtable();

    public synchronized boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        if (type == Network.ENTER_GAME) {
            StandInServer.send(user.out, 42, new Object[] {rooms(game((String) Network.decode(body, "s")[0]))});
        } else if (type == Network.JOIN_ROOM) {
            enter(user, ((Integer) Network.decode(body, "i")[0]).intValue());
        } else if (type == Network.JOIN_GAME) {
            // The beach's and the park's tables: the one room of their game.
            int game = game((String) Network.decode(body, "s")[0]);
            if (game < 7) {
                return false;
            }
            rooms(game);
            enter(user, (game + 1) * 100 + 1);
        } else if (type == Network.RELOAD_TABLES) {
            Integer room = (Integer) Network.decode(body, "i")[0];
            // A table list opened from the beach or the park holds a room of id 0: the user's.
            if (room == null || !rooms.containsKey(room)) {
                room = (Integer) roomOf.get(user.name);
            }
            StandInServer.send(user.out, 18, new Object[] {Table.list(room == null ? 0 : room.intValue())});
        } else if (type == Network.QUICK_JOIN) {
            StandInServer.send(user.out, 24, new Object[] {new Integer(free(user))});
        } else if (type == Network.JOIN_TABLE) {
            sit(server, user, ((Integer) Network.decode(body, "i")[0]).intValue(), "");
        } else if (type == Network.INVITE_TABLE) {
            Object[] args = Network.decode(body, "is");
            sit(server, user, ((Integer) args[0]).intValue(), args[1] == null ? "" : (String) args[1]);
        } else if (type == Network.EXIT_ROOM) {
            roomOf.remove(user.name);
            StandInServer.send(user.out, 401, new Object[0]);
        } else if (type == Network.ENTER_MAP) {
            // Leaving the beach's or the park's tables for their map; the places answer it as an
            // entry (273), not as a move within the place the user left for the tables.
            if (roomOf.remove(user.name) != null) {
                user.place = null;
            }
            return false;
        } else if ((type == Network.SEND_MESSAGE || type == Network.SEND_MESSAGE_KIND) && user.table != null) {
            user.table.chat(user, (String) Network.decode(body, "s")[0]);
        } else if (type == Network.SEND_GIFT_NAME && user.table != null) {
            // An invitation from a table: 803 to the guest, 802 to the inviter.
            String name = (String) Network.decode(body, "s")[0];
            StandInServer.send(user.out, 802, new Object[] {invite(server, user, name) ? "Đã mời " + name + "." : name + " không rảnh"});
        } else if (type == Network.SEND_INVITE && user.table != null) {
            // The users an invitation reaches: at no table, in a room of the table's game.
            Vector free = new Vector();
            for (Enumeration e = users(server); e.hasMoreElements();) {
                StandInServer.User other = (StandInServer.User) e.nextElement();
                if (reaches(user, other)) {
                    free.addElement(new PlayerInfo(other.id, other.name, 1, 0, 0, 0, other.coins));
                }
            }
            StandInServer.send(user.out, 801, new Object[] {free});
        } else if (type == Network.REQUEST_RANKING) {
            rank(server, user, ((Integer) Network.decode(body, "i")[0]).intValue());
        } else if (type == Network.REQUEST_RELATIONS) {
            Challenge friends = new Challenge("Bạn bè");
            for (int i = 0; i < user.friends.size(); i++) {
                StandInServer.User friend = (StandInServer.User) server.users.get(user.friends.elementAt(i));
                if (friend != null) {
                    friends.add(friend, count(friend.wins, null), 0);
                }
            }
            StandInServer.send(user.out, 317, new Object[] {one(friends.record())});
        } else if (type == Network.REQUEST_ENCOUNTERS) {
            // Hot boys and girls: the users chosen as a friend by the most.
            Challenge hot = new Challenge("");
            for (Enumeration e = users(server); e.hasMoreElements();) {
                StandInServer.User other = (StandInServer.User) e.nextElement();
                int fans = 0;
                for (Enumeration f = users(server); f.hasMoreElements();) {
                    fans += ((StandInServer.User) f.nextElement()).friends.contains(other.name) ? 1 : 0;
                }
                if (other.gender != 0) {
                    hot.add(other, fans, 0);
                }
            }
            StandInServer.send(user.out, 318, new Object[] {hot.players});
        } else if (type == Network.SEND_MESSAGE_TO) {
            Object[] args = Network.decode(body, "ss");
            StandInServer.User other = (StandInServer.User) server.users.get(args[0]);
            if (other != null && user.place != null && user.place.equals(other.place)) {
                return false; // a private chat in the place
            }
            StandInServer.send(user.out, 34, new Object[] {server.users.containsKey(args[0])
                    ? "Đã gửi tin nhắn đến " + args[0] + "." : "Không có người chơi " + args[0] + "."});
        } else {
            return false;
        }
        return true;
    }

    public synchronized void gone(StandInServer server, StandInServer.User user) {
        roomOf.remove(user.name);
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) {
        return false;
    }

    private static int game(String code) {
        for (int i = 0; i < GAMES.length; i++) {
            if (GAMES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** The rooms of a game as Room records, made with their tables the first time. */
    private Vector rooms(int game) {
        Vector list = new Vector();
        if (game < 0) {
            return list;
        }
        int number = 0;
        for (int c = 0; c < CATEGORIES.length; c++) {
            int[] spec = (int[]) CATEGORIES[c][1];
            for (int r = 0; r < spec[0] && (game < 7 || number == 0); r++) {
                Integer id = new Integer((game + 1) * 100 + ++number);
                if (!rooms.containsKey(id)) {
                    rooms.put(id, new Object[] {id, "Phòng " + number, CATEGORIES[c][0], null, new Integer(TABLES * SEATS[game]),
                        new Integer(spec[1]), new Integer(spec[2]), new Integer(spec[3])});
                    for (int t = 1; t <= TABLES; t++) {
                        Table.ALL.addElement(new Table(GAMES[game], id.intValue(), id.intValue() * 100 + t, spec[2], SEATS[game]));
                    }
                }
                Object[] room = (Object[]) ((Object[]) rooms.get(id)).clone();
                room[3] = new Integer(players(id));
                list.addElement(room);
            }
        }
        return list;
    }

    /** The users in the room. */
    private int players(Integer room) {
        int n = 0;
        for (Enumeration e = roomOf.elements(); e.hasMoreElements();) {
            n += room.equals(e.nextElement()) ? 1 : 0;
        }
        return n;
    }

    /** Puts the user in the room, up from any table, and sends its tables and the user's coins (4). */
    private void enter(StandInServer.User user, int room) throws IOException {
        stand(user);
        roomOf.put(user.name, new Integer(room));
        StandInServer.send(user.out, 4, new Object[] {Table.list(room), new Integer(user.coins)});
    }

    /** The first table of the user's room with a free seat and no password; -1 when none. */
    private int free(StandInServer.User user) {
        Integer room = (Integer) roomOf.get(user.name);
        for (int i = 0; i < Table.ALL.size(); i++) {
            Table table = (Table) Table.ALL.elementAt(i);
            if (room != null && table.room == room.intValue() && table.password.length() == 0 && table.users.size() < table.capacity) {
                return table.id;
            }
        }
        return -1;
    }

    /**
     * Seats the user when the table lets them in and hands them to the table's game part (event
     * 5); a full table or a wrong password answers 302, which only clears the waiting client.
     */
    private void sit(StandInServer server, StandInServer.User user, int id, String password) throws IOException {
        Table table = Table.find(id);
        if (table == null || !table.lets(user, password)) {
            StandInServer.send(user.out, 302, new Object[0]);
            return;
        }
        stand(user);
        table.invited.removeElement(user.name);
        table.users.addElement(user);
        user.table = table;
        server.seated(table, user);
    }

    /** Takes the user from the table they sat at, if any: a user sits at one table at most. */
    private static void stand(StandInServer.User user) {
        if (user.table != null) {
            user.table.users.removeElement(user);
            user.table = null;
        }
    }

    /** Whether an invitation to the user's table reaches the guest: at no table, in a room of the table's game. */
    private boolean reaches(StandInServer.User user, StandInServer.User guest) {
        Integer room = (Integer) roomOf.get(guest.name);
        return guest.out != null && guest.table == null && room != null && room.intValue() / 100 == user.table.room / 100;
    }

    /** Invites a user who waits at a table list of the same game to the inviter's table (803); answers whether it went. */
    private boolean invite(StandInServer server, StandInServer.User user, String name) throws IOException {
        StandInServer.User guest = name == null ? null : (StandInServer.User) server.users.get(name);
        if (user.table != null && guest != null && reaches(user, guest)) {
            user.table.invited.addElement(guest.name);
            StandInServer.send(guest.out, 803, new Object[] {user.name, user.name + " mời bạn vào bàn " + (user.table.id % 100),
                new Integer(user.table.id)});
            return true;
        }
        return false;
    }

    /** The rankings: 0 the user's own record (20), 1 the best player of each game (22), 2 the richest (23). */
    static void rank(StandInServer server, StandInServer.User user, int filter) throws IOException {
        if (filter == 0) {
            Vector levels = new Vector();
            for (int g = 0; g < GAMES.length; g++) {
                int won = count(user.wins, GAMES[g]);
                int lost = count(user.losses, GAMES[g]);
                levels.addElement(new Object[] {new Integer(won / 10 + 1), new Integer(lost), new Integer(won),
                    new Integer(won + lost == 0 ? 0 : won * 100 / (won + lost)), Formatter.format(GAMES[g])});
            }
            Object[] info = player(user, 0);
            info[7] = levels;
            StandInServer.send(user.out, 20, new Object[] {info});
        } else if (filter == 1) {
            Vector tabs = new Vector();
            for (int g = 0; g < GAMES.length; g++) {
                Challenge best = new Challenge(Formatter.format(GAMES[g]));
                for (Enumeration e = users(server); e.hasMoreElements();) {
                    StandInServer.User other = (StandInServer.User) e.nextElement();
                    best.add(other, count(other.wins, GAMES[g]), 0);
                }
                tabs.addElement(best.record());
            }
            StandInServer.send(user.out, 22, new Object[] {tabs});
        } else {
            Challenge rich = new Challenge("");
            for (Enumeration e = users(server); e.hasMoreElements();) {
                StandInServer.User other = (StandInServer.User) e.nextElement();
                rich.add(other, other.coins, other.coins);
            }
            StandInServer.send(user.out, 23, new Object[] {rich.players});
        }
    }

    private static Enumeration users(StandInServer server) {
        return ((Hashtable) server.users.clone()).elements();
    }

    private static Vector one(Object value) {
        Vector vector = new Vector();
        vector.addElement(value);
        return vector;
    }

    /** The count kept under key, or the sum of all when key is null; 0 when none. */
    private static int count(Hashtable counts, Object key) {
        int sum = 0;
        for (Enumeration e = counts.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (key == null || key.equals(k)) {
                sum += ((Integer) counts.get(k)).intValue();
            }
        }
        return sum;
    }

    /** A user as a PlayerInfo record: userId, name, level, wins, losses, time, balance, levels, look. */
    private static Object[] player(StandInServer.User user, int time) {
        int won = count(user.wins, null);
        return new Object[] {new Integer(user.id), user.name, new Integer(won / 10 + 1), new Integer(won),
            new Integer(count(user.losses, null)), new Integer(time), new Integer(user.coins), null,
            new Object[] {new Integer(user.gender), user.items}};
    }

    /** One ranking tab: its title and its players, best first. */
    private static final class Challenge {
        final String title;
        final Vector players = new Vector();
        private final Vector scores = new Vector();

        Challenge(String title) {
            this.title = title;
        }

        /** Ranks the user by score, showing time as the value of the row. */
        void add(StandInServer.User user, int score, int time) {
            int at = 0;
            while (at < scores.size() && ((Integer) scores.elementAt(at)).intValue() >= score) {
                at++;
            }
            scores.insertElementAt(new Integer(score), at);
            players.insertElementAt(player(user, time), at);
        }

        Object[] record() {
            return new Object[] {title, players};
        }
    }
}
