// A stand-in's part, not the game server's: the places of the city (bar, beach, park, centre), who is in each and what players there do to each other.
package server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.Network;
import app.ui.ItemRecord;
import app.ui.ListMessage;
import app.ui.StringMessage;

/**
 * Keeps who is in which place and at which point, and tells the others: 273 and then 250 (to
 * everyone there; the pickups only to the newcomer) on entering, 264 on a step (entering the place
 * one is in), 260 on leaving or going. Relays chat 6, private chat 48, friend requests 30, actions
 * 266 and emotions 267; keeps friends; drops a coin pickup (271) in a place that has none and
 * answers a pick with 272 and the new balance; sells an avatar item (251) only for coins the user
 * has; answers the own info (20).
 */
final class PlacesPart implements StandInServer.Part {

    private static final String[] PLACES = {"bar", "beach", "park", "trochoi"};
    private static final int COIN_PICKUP = 1000;

    /** The point each user in a place stands at, int[] {x, y}, by name. */
    private final Hashtable points = new Hashtable();
    /** The pickups of each place, int[] {source, item, category, amount}, by place. */
    private final Hashtable pickups = new Hashtable();
    private int drops = 0;

    private static boolean isPlace(String code) {
        String base = code == null ? "" : code.indexOf('_') < 0 ? code : code.substring(0, code.indexOf('_'));
        for (int i = 0; i < PLACES.length; i++) {
            if (PLACES[i].equals(base)) {
                return true;
            }
        }
        return false;
    }

    private static int num(Object value) {
        return value == null ? 0 : ((Integer) value).intValue();
    }

    public boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        if (type == Network.ENTER_MAP || type == Network.JOIN_GAME) {
            Object[] args = Network.decode(body, "sii");
            String place = (String) args[0];
            if (!isPlace(place)) {
                return false;
            }
            points.put(user.name, new int[] {num(args[1]), num(args[2])});
            if (place.equals(user.place)) {
                others(server, user, 264, ListMessage.newBuilder().addStringValue(user.name).addIntValue(num(args[1]))
                        .addIntValue(num(args[2])).addIntValue(0).build());
                return true;
            }
            leave(server, user, false);
            if (type == Network.ENTER_MAP) {
                StandInServer.send(user.out, 273, new Object[0]);
            }
            enter(server, user, place);
            return true;
        }
        if (type == Network.LEAVE_ROOM && user.table == null) {
            leave(server, user, true);
            return true;
        }
        if (type == Network.BUY_AVATAR) {
            buy(server, user, (Vector) Network.decode(body, "v")[0]);
            return true;
        }
        if (type == Network.SHOW_INFO) {
            // The own record with a level per game, as the hall answers it: PlayerScreen has a tab per level.
            HallPart.rank(server, user, 0);
            return true;
        }
        if (type == Network.ADD_FRIEND) {
            StandInServer.User other = (StandInServer.User) server.users.get((String) Network.decode(body, "s")[0]);
            if (other != null && other.out != null) {
                StandInServer.send(other.out, 30, new Object[] {user.name + " muốn kết bạn với bạn.", user.name});
            }
            return true;
        }
        if (type == Network.RESPOND_FRIEND) {
            Object[] args = Network.decode(body, "si");
            StandInServer.User other = (StandInServer.User) server.users.get((String) args[0]);
            if (other != null && num(args[1]) == 1 && !user.friends.contains(other.name)) {
                user.friends.addElement(other.name);
                other.friends.addElement(user.name);
            }
            return true;
        }
        if (user.place == null || user.table != null) {
            return false;
        }
        switch (type) {
        case Network.SEND_MESSAGE:
            all(server, user.place, 6, new Object[] {new Object[] {user.name, Network.decode(body, "s")[0]}});
            return true;
        case Network.SEND_MESSAGE_TO: {
            // To someone in the same place it is a private chat; otherwise it is mail.
            Object[] args = Network.decode(body, "ss");
            StandInServer.User other = (StandInServer.User) server.users.get((String) args[0]);
            if (other == null || !user.place.equals(other.place)) {
                return false;
            }
            StandInServer.send(other.out, 48, ListMessage.newBuilder().addStringValue(user.name).addStringValue((String) args[1]).build());
            return true;
        }
        case Network.SEND_ACTION_TARGET: {
            Object[] args = Network.decode(body, "si");
            app.ui.ListMessageBuilder builder = ListMessage.newBuilder().addStringValue(user.name).addStringValue((String) args[0]);
            if (num(args[1]) == 21) {
                builder.addStringValue(user.name + " thách đấu").addStringValue((String) args[0]);
            }
            all(server, user.place, 266, builder.addIntValue(num(args[1])).build());
            return true;
        }
        case Network.SEND_EMOTION:
            others(server, user, 267, ListMessage.newBuilder().addStringValue(user.name)
                    .addIntValue(num(Network.decode(body, "i")[0])).build());
            return true;
        case Network.PICK_ITEM:
            pick(server, user, Network.decode(body, "iii"));
            return true;
        case Network.SEND_GIFT_ITEM: {
            Object[] args = Network.decode(body, "iii");
            drop(server, user.place, new int[] {num(args[0]), num(args[1]), num(args[2]), COIN_PICKUP});
            return true;
        }
        default:
            return false;
        }
    }

    /** Puts the user in the place: the newcomer's 250 lists the pickups, the others' does not. */
    private void enter(StandInServer server, StandInServer.User user, String place) throws IOException {
        user.place = place;
        Vector lying = pickups(place);
        if (lying.isEmpty()) {
            drop(server, place, new int[] {0, ++drops, 0, COIN_PICKUP});
        }
        Vector users = new Vector();
        for (Enumeration e = server.users.elements(); e.hasMoreElements();) {
            StandInServer.User u = (StandInServer.User) e.nextElement();
            if (place.equals(u.place) && u.out != null) {
                int[] point = (int[]) points.get(u.name);
                users.addElement(new Object[] {u.name, new Integer(u.gender), new Integer(0), new Integer(point[0]), new Integer(point[1]),
                        new Integer(0), new Integer(0), ListMessage.newBuilder().setIntValues(u.items).build()});
            }
        }
        Vector items = new Vector();
        for (int i = 0; i < lying.size(); i++) {
            int[] pickup = (int[]) lying.elementAt(i);
            items.addElement(new Object[] {new Integer(pickup[1]), new Integer(pickup[2]), new Integer(pickup[3])});
        }
        for (Enumeration e = server.users.elements(); e.hasMoreElements();) {
            StandInServer.User u = (StandInServer.User) e.nextElement();
            if (place.equals(u.place) && u.out != null) {
                StandInServer.send(u.out, 250, new Object[] {users, u == user ? items : new Vector()});
            }
        }
    }

    /** Takes the user out of its place: 260 to the others there, and to the user when told. */
    private void leave(StandInServer server, StandInServer.User user, boolean tellUser) throws IOException {
        StringMessage gone = StringMessage.newBuilder().setValue(user.name).build();
        if (user.place != null) {
            others(server, user, 260, gone);
        }
        user.place = null;
        if (tellUser && user.out != null) {
            StandInServer.send(user.out, 260, gone);
        }
    }

    private Vector pickups(String place) {
        Vector lying = (Vector) pickups.get(place);
        if (lying == null) {
            lying = new Vector();
            pickups.put(place, lying);
        }
        return lying;
    }

    /** Lays a pickup {source, item, category, amount} in the place: 271 to everyone there. */
    private void drop(StandInServer server, String place, int[] gift) throws IOException {
        pickups(place).addElement(gift);
        all(server, place, 271, ListMessage.newBuilder().addIntValue(gift[0]).addIntValue(gift[1]).addIntValue(gift[2]).build());
    }

    /** The first to pick a pickup gets its amount: 272 to everyone there with the new balance. */
    private void pick(StandInServer server, StandInServer.User user, Object[] args) throws IOException {
        Vector lying = pickups(user.place);
        for (int i = 0; i < lying.size(); i++) {
            int[] pickup = (int[]) lying.elementAt(i);
            if (pickup[0] == num(args[0]) && pickup[1] == num(args[1]) && pickup[2] == num(args[2])) {
                lying.removeElementAt(i);
                user.coins += pickup[3];
                all(server, user.place, 272, ListMessage.newBuilder().addStringValue(user.name).addIntValue(pickup[0])
                        .addIntValue(pickup[1]).addIntValue(pickup[2]).addIntValue(pickup[3]).addIntValue(user.coins).build());
                return;
            }
        }
    }

    /** Sells the items for their catalogue price when the user has the coins, and puts them on. */
    private void buy(StandInServer server, StandInServer.User user, Vector ids) throws IOException {
        int price = 0;
        int id = ids.isEmpty() ? 0 : num(ids.elementAt(0));
        for (int i = 0; i < server.items.size(); i++) {
            ItemRecord item = (ItemRecord) server.items.elementAt(i);
            if (ids.contains(new Integer(item.getId()))) {
                price += item.getPrice();
            }
        }
        if (price == 0 || price > user.coins) {
            StandInServer.send(user.out, 251, ListMessage.newBuilder().addIntValue(0).addIntValue(id)
                    .addStringValue("Bạn không đủ Koin để mua avatar này.").build());
            return;
        }
        user.coins -= price;
        for (int i = 0; i < ids.size(); i++) {
            user.owned.addElement(ids.elementAt(i));
            user.items.addElement(ids.elementAt(i));
        }
        StandInServer.send(user.out, 251, ListMessage.newBuilder().addIntValue(1).addIntValue(id)
                .addStringValue("Bạn đã mua avatar với giá " + price + " Koin.").build());
    }

    public void gone(StandInServer server, StandInServer.User user) throws IOException {
        leave(server, user, false);
        points.remove(user.name);
    }

    /** Sitting down at a table (the beach's, the park's) takes the user out of its place. */
    public boolean seated(StandInServer server, Table table, StandInServer.User user) throws IOException {
        leave(server, user, false);
        return false;
    }

    private static void others(StandInServer server, StandInServer.User user, int type, Object message) throws IOException {
        for (Enumeration e = server.users.elements(); e.hasMoreElements();) {
            StandInServer.User u = (StandInServer.User) e.nextElement();
            if (u != user && user.place != null && user.place.equals(u.place) && u.out != null) {
                send(u, type, message);
            }
        }
    }

    private static void all(StandInServer server, String place, int type, Object message) throws IOException {
        for (Enumeration e = server.users.elements(); e.hasMoreElements();) {
            StandInServer.User u = (StandInServer.User) e.nextElement();
            if (place.equals(u.place) && u.out != null) {
                send(u, type, message);
            }
        }
    }

    private static void send(StandInServer.User u, int type, Object message) throws IOException {
        if (message instanceof Object[]) {
            StandInServer.send(u.out, type, (Object[]) message);
        } else {
            StandInServer.send(u.out, type, (app.ui.AbstractMessage) message);
        }
    }
}
