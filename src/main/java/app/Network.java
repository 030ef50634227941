package app;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import app.ui.Lifecycle;
import app.ui.TaggedData;
import app.ui.tvlib.controller.AppController;

/**
 * The link to the game server: one socket, a frame per request or event
 * ([int32 type][int32 length][body]), and the screens that listen to the events. Events are
 * handed to the listeners on the UI thread, by dispatch(), which the loop calls each frame.
 */
public final class Network {

    /** Server address: the app property or system property "server.host", else this machine. */
    public static final String DEFAULT_HOST = "127.0.0.1";
    /** Server port: the app property or system property "server.port", else 8888. */
    public static final int DEFAULT_PORT = 8888;

    /** Request type of the login. */
    public static final int LOGIN = 1;

    private SocketConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    private final Vector listeners = new Vector();
    private final Vector events = new Vector();

    public Network() {
    }

    private static String setting(String name) {
        String value = null;
        if (AppController.navigator != null) {
            value = AppController.navigator.getMidlet().getAppProperty(name);
        }
        if (value == null) {
            value = System.getProperty(name);
        }
        return value;
    }

    public static String host() {
        String host = setting("server.host");
        return host == null || host.length() == 0 ? DEFAULT_HOST : host;
    }

    public static int port() {
        String port = setting("server.port");
        try {
            return port == null ? DEFAULT_PORT : Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /** Opens the socket to the server; throws when it cannot be reached. */
    public synchronized void open() throws IOException {
        close();
        connection = (SocketConnection) Connector.open("socket://" + host() + ":" + port());
        in = connection.openDataInputStream();
        out = connection.openDataOutputStream();
    }

    public synchronized void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        in = null;
        out = null;
        connection = null;
    }

    public boolean isOpen() {
        return connection != null;
    }

    public void addListener(Lifecycle listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(Lifecycle listener) {
        listeners.removeElement(listener);
    }

    /** Queues an event for the listeners; any thread may call it. */
    public void deliver(TaggedData event) {
        events.addElement(event);
    }

    /**
     * Hands the queued events to the listeners, on the UI thread. Each event goes to a copy of
     * the list, since a handler may show another screen; a listener that returns true stops it.
     */
    public void dispatch() {
        while (events.size() > 0) {
            TaggedData event = (TaggedData) events.elementAt(0);
            events.removeElementAt(0);
            Lifecycle[] copy = new Lifecycle[listeners.size()];
            listeners.copyInto(copy);
            for (int i = 0; i < copy.length; i++) {
                if (copy[i].onMessage(event)) {
                    break;
                }
            }
        }
    }

    /** Sends one frame. */
    public synchronized void send(int type, byte[] body) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        out.writeInt(type);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Sends the login; an I/O error is raised to the listeners as event 65535. */
    public void login(String user, String password) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            body.writeUTF(user == null ? "" : user);
            body.writeUTF(password == null ? "" : password);
            body.close();
            send(LOGIN, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            deliver(new TaggedData(65535));
        }
    }

    private static RuntimeException pending(String name) {
        return new RuntimeException("pending: Network request " + name + " (issue 3)");
    }

    public void addFriend(String name) {
        throw pending("addFriend");
    }

    public void buyAvatar(int[] ids) {
        throw pending("buyAvatar");
    }

    public void changePassword(String oldPassword, String newPassword) {
        throw pending("changePassword");
    }

    public void changeRoom(String map, int x, int y) {
        throw pending("changeRoom");
    }

    public void checkUsername(String name) {
        throw pending("checkUsername");
    }

    public void enterGame(String gameType) {
        throw pending("enterGame");
    }

    public void enterHome() {
        throw pending("enterHome");
    }

    public void enterMap(String map, int x, int y) {
        throw pending("enterMap");
    }

    public void exitRoom() {
        throw pending("exitRoom");
    }

    public void inviteTable(int tableId, String password) {
        throw pending("inviteTable");
    }

    public void joinGame(String code, int itemId, int itemValue) {
        throw pending("joinGame");
    }

    public void joinRoom(int roomId) {
        throw pending("joinRoom");
    }

    public void joinTable(int tableId) {
        throw pending("joinTable");
    }

    public void leaveRoom() {
        throw pending("leaveRoom");
    }

    public void logout() {
        throw pending("logout");
    }

    public void pickItem(int sourceId, int itemId, int category) {
        throw pending("pickItem");
    }

    public void quickJoin() {
        throw pending("quickJoin");
    }

    public void reloadTables(int roomId) {
        throw pending("reloadTables");
    }

    public void requestEncounters() {
        throw pending("requestEncounters");
    }

    public void requestFriends() {
        throw pending("requestFriends");
    }

    public void requestInventory() {
        throw pending("requestInventory");
    }

    public void requestRanking(int filter) {
        throw pending("requestRanking");
    }

    public void requestRelations() {
        throw pending("requestRelations");
    }

    public void respondFriend(String name, boolean accept) {
        throw pending("respondFriend");
    }

    public void saveOutfit(Vector itemIds) {
        throw pending("saveOutfit");
    }

    public void sendAction(String name) {
        throw pending("sendAction");
    }

    public void sendAction(int value) {
        throw pending("sendAction");
    }

    public void sendAction(String action, int target) {
        throw pending("sendAction");
    }

    public void sendEmotion(int emotion) {
        throw pending("sendEmotion");
    }

    public void sendFeedback(String text) {
        throw pending("sendFeedback");
    }

    public void sendGauge(int stage, int result) {
        throw pending("sendGauge");
    }

    public void sendGift(int amount) {
        throw pending("sendGift");
    }

    public void sendGift(String name) {
        throw pending("sendGift");
    }

    public void sendGift(int sourceId, int itemId, int category) {
        throw pending("sendGift");
    }

    public void sendInvite() {
        throw pending("sendInvite");
    }

    public void sendKick(String guest) {
        throw pending("sendKick");
    }

    public void sendLeave() {
        throw pending("sendLeave");
    }

    public void sendLevel(int level) {
        throw pending("sendLevel");
    }

    public void sendMessage(String text) {
        throw pending("sendMessage");
    }

    public void sendMessage(String to, String text) {
        throw pending("sendMessage");
    }

    public void sendMessage(String text, int kind) {
        throw pending("sendMessage");
    }

    public void sendPhoto(int coins, String key, String upload, String message) {
        throw pending("sendPhoto");
    }

    public void sendReady() {
        throw pending("sendReady");
    }

    public void sendStartGame() {
        throw pending("sendStartGame");
    }

    public void sendTransfer(String name) {
        throw pending("sendTransfer");
    }

    public void setGender(int gender) {
        throw pending("setGender");
    }

    public void setTablePassword(String password) {
        throw pending("setTablePassword");
    }

    public void showInfo() {
        throw pending("showInfo");
    }

    public void submitCard(String kind, String number, String serial) {
        throw pending("submitCard");
    }

    public void submitCard(String kind, String number, String serial, String to) {
        throw pending("submitCard");
    }

    public void swapArea() {
        throw pending("swapArea");
    }
}
