// A stand-in for the city's part of the game server: it answers from what it keeps in memory.
package server;

import java.io.IOException;
import java.util.Vector;

import app.Network;
import app.ui.ItemRecord;
import app.ui.ListMessage;
import app.ui.PlayerInfo;
import app.ui.ShopRecord;

/**
 * What the city offers without entering a place: the friend list (31, the names in User.friends),
 * the owned shop items and coins (263, the ids in User.owned), the worn items (275) and saving
 * them and the password change (38).
 */
final class CityPart implements StandInServer.Part {

    public boolean answer(StandInServer server, StandInServer.User user, int type, byte[] body) throws IOException {
        if (type == Network.REQUEST_FRIENDS) {
            Vector contacts = new Vector();
            for (int i = 0; i < user.friends.size(); i++) {
                StandInServer.User friend = (StandInServer.User) server.users.get(user.friends.elementAt(i));
                contacts.addElement(new PlayerInfo(friend.id, friend.name, 0, 0, 0, 0, friend.coins));
            }
            StandInServer.send(user.out, 31, new Object[] {new Object[] {contacts}});
        } else if (type == Network.REQUEST_INVENTORY) {
            Vector owned = new Vector();
            for (int i = 0; i < server.shopItems.size(); i++) {
                ShopRecord item = (ShopRecord) server.shopItems.elementAt(i);
                if (user.owned.contains(new Integer(item.getId()))) {
                    owned.addElement(item);
                }
            }
            StandInServer.send(user.out, 263, new Object[] {owned, new Integer(user.coins)});
        } else if (type == Network.ENTER_HOME) {
            Vector worn = new Vector();
            for (int i = 0; i < server.items.size(); i++) {
                ItemRecord item = (ItemRecord) server.items.elementAt(i);
                if (user.items.contains(new Integer(item.getId()))) {
                    worn.addElement(item);
                }
            }
            StandInServer.send(user.out, 275, new Object[] {worn});
        } else if (type == Network.SAVE_OUTFIT) {
            user.items = (Vector) Network.decode(body, "v")[0];
        } else if (type == Network.CHANGE_PASSWORD) {
            Object[] args = Network.decode(body, "ss");
            String text = "Mật khẩu cũ không đúng.";
            if (user.password.equals(args[0])) {
                user.password = (String) args[1];
                text = "Đã đổi mật khẩu.";
            }
            StandInServer.send(user.out, 38, ListMessage.newBuilder().addStringValue(text).build());
        } else {
            return false;
        }
        return true;
    }

    public void gone(StandInServer server, StandInServer.User user) {
    }

    public boolean seated(StandInServer server, Table table, StandInServer.User user) {
        return false;
    }
}
