// A plain stand-in for the game server, not a rebuilt one: it answers from what it was sent and what it keeps in memory.
package server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import app.Network;
import app.ui.AbstractMessage;
import app.ui.CodedOutputStream;
import app.ui.ItemRecord;
import app.ui.ItemsResponse;
import app.ui.ListMessage;
import app.ui.LoginResponse;
import app.ui.PlayerProfile;
import app.ui.PriceRecord;
import app.ui.ShopRecord;
import app.ui.StringMessage;
import app.ui.UpdateInfo;

/**
 * Listens on loopback only and speaks the client's framing (app.Network: [int32 type][int32
 * length][body], a request's arguments as fields 1, 2, ...). Its users live in memory: a login
 * with an empty name is the splash's guest login (AppInfo.userName is empty), a name it has not
 * seen is signed up by its first login, and a known name needs its password. A logout (301) takes
 * the user off its link; feedback (26) is answered on any link.
 * Start: java -cp target/classes server.StandInServer [port], default the client's 8888.
 */
public final class StandInServer {

    /**
     * The versions the client is told of (313 and the login's UpdateInfo): the settings
     * latest.version and min.version, by default the client's own (no update), and update.url.
     */
    private static final String LATEST = System.getProperty("latest.version", "1.0.0");
    private static final String MINIMUM = System.getProperty("min.version", "1.0.0");
    private static final String UPDATE_URL = System.getProperty("update.url", "");
    private static final String[] ITEM_TYPES = {"ao", "toc", "quan", "kinh", "rau"};

    private final ServerSocket socket;
    /** The users by name. */
    final Hashtable users = new Hashtable();
    final Vector items = new Vector();
    final Vector shopItems = new Vector();

    /**
     * One account: its name, password, id, gender (0 until chosen), the item ids it wears, its
     * coins, and while logged in the link it talks on, the place and the table it is in.
     */
    static final class User {
        String name;
        String password;
        int id;
        int gender;
        Vector items = new Vector();
        Vector owned = new Vector();
        Vector friends = new Vector();
        int coins = 100000;
        DataOutputStream out;
        String place;
        Table table;
        /** Rounds won and lost at the tables, by game type (Integer counts). */
        Hashtable wins = new Hashtable();
        Hashtable losses = new Hashtable();
    }

    /** The requests of one part of the game: answers true when it took the request. */
    interface Part {
        boolean answer(StandInServer server, User user, int type, byte[] body) throws IOException;

        /** The user's link closed. */
        void gone(StandInServer server, User user) throws IOException;

        /** The user sat down at the table: the part of the table's game sends event 5 and answers true. */
        boolean seated(StandInServer server, Table table, User user) throws IOException;
    }

    /** The parts that answer what login does not. */
    private final Part[] parts = {
        new HallPart(),
        new PlacesPart(),
        new CityPart(),
        new PhotoPart(),
        new ChargePart(),
        new SurfPart(),
        new CardsPart(),
        new CaroPart(),
    };

    public StandInServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        // The photo upload page: port from the setting upload.port, else 8889 (AppInfo.serverUrl), any free one for a server on any free port.
        PhotoPart.listen(Integer.getInteger("upload.port", port == 0 ? 0 : 8889).intValue());
        // The catalogue: eight items of each wearable type, and a dozen shop articles.
        for (int id = 1; id <= ITEM_TYPES.length * 8; id++) {
            String type = ITEM_TYPES[(id - 1) / 8];
            items.addElement(new ItemRecord(id, id, type, type + " " + id, (id % 8 + 1) * 1000, id % 8 / 2, id));
        }
        for (int id = 101; id <= 112; id++) {
            shopItems.addElement(new ShopRecord(id, id % 3 + 1, (id - 100) * 2000, (id - 100) / 4, 1, "Món " + id));
        }
    }

    /** Hands a user who sat down at a table to the part of its game. */
    void seated(Table table, User user) throws IOException {
        for (int i = 0; i < parts.length && !parts[i].seated(this, table, user); i++) {
            // the next part
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Serves in a background thread. */
    public void start() {
        Thread thread = new Thread() {
            public void run() {
                serve();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /** Accepts clients until close(). */
    public void serve() {
        try {
            while (true) {
                final Socket client = socket.accept();
                Thread thread = new Thread() {
                    public void run() {
                        talk(client);
                    }
                };
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void close() throws IOException {
        socket.close();
    }

    /** Reads one client's requests until it goes. */
    private void talk(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            User[] current = new User[1];
            try {
                while (true) {
                    int type = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    answer(out, type, body, current);
                }
            } finally {
                off(current);
            }
        } catch (IOException e) {
            // the client went
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** Takes the user logged in on a link off it: out of its place and table, sent nothing more. */
    private void off(User[] current) throws IOException {
        if (current[0] != null) {
            for (int i = 0; i < parts.length; i++) {
                parts[i].gone(this, current[0]);
            }
            current[0].out = null;
            current[0] = null;
        }
    }

    /**
     * Answers one request; current[0] is the user logged in on this link. Login's own requests
     * are answered here, the others by the parts.
     */
    private void answer(DataOutputStream out, int type, byte[] body, User[] current) throws IOException {
        if (type == Network.LOGIN) {
            Object[] args = Network.decode(body, "ss");
            current[0] = login(out, args[0] == null ? "" : (String) args[0], args[1] == null ? "" : (String) args[1]);
        } else if (type == Network.CHECK_USERNAME) {
            // 402: 0 when the name is free, 1 when a user has it.
            String name = (String) Network.decode(body, "s")[0];
            send(out, 402, new Object[] {new Integer(users.containsKey(name == null ? "" : name) ? 1 : 0)});
        } else if (type == Network.SEND_FEEDBACK) {
            // 26 thanks the user, or a guest on a link where nobody is logged in.
            send(out, 26, StringMessage.newBuilder().setValue("Cảm ơn " + (current[0] == null ? "bạn" : current[0].name)
                    + " đã góp ý: " + Network.decode(body, "s")[0]).build());
        } else if (type == Network.LOGOUT) {
            off(current);
            send(out, 301, new Object[0]);
        } else if (type == Network.SET_GENDER && current[0] != null) {
            setGender(out, current[0], ((Integer) Network.decode(body, "i")[0]).intValue());
        } else if (current[0] != null) {
            for (int i = 0; i < parts.length && !parts[i].answer(this, current[0], type, body); i++) {
                // the next part
            }
        }
    }

    /**
     * Stores the gender and dresses the user in a starting outfit: the first shirt, hair and
     * pants of the catalogue (211), sent back as 404.
     */
    private void setGender(DataOutputStream out, User user, int gender) throws IOException {
        user.gender = gender;
        user.items = new Vector();
        for (int type = 0; type < 3; type++) {
            user.items.addElement(new Integer(((ItemRecord) items.elementAt(type * 8)).getId()));
        }
        send(out, 404, ListMessage.newBuilder().setIntValues(user.items).build());
    }

    /** The guest login or a user's; answers the user logged in, null when none. */
    private User login(DataOutputStream out, String name, String password) throws IOException {
        if (name.length() == 0) {
            send(out, 25, new LoginResponse(false, "", new PriceRecord("8785", 15000, null),
                    new PriceRecord("8685", 5000, null), new PriceRecord("8085", 1000, "500")));
            send(out, 211, new ItemsResponse(items, shopItems));
            Vector range = new Vector();
            range.addElement(new Integer(version(MINIMUM)));
            range.addElement(new Integer(version(LATEST)));
            send(out, 313, new Object[] {range});
            return null;
        }
        User user;
        synchronized (users) {
            user = (User) users.get(name);
            if (user == null) {
                user = new User();
                user.name = name;
                user.password = password;
                user.id = users.size() + 1;
                users.put(name, user);
            }
        }
        if (!user.password.equals(password)) {
            send(out, 37, new Object[] {"Sai mật khẩu cho " + name + "."});
            return null;
        }
        user.out = out;
        ListMessage worn = ListMessage.newBuilder().setIntValues(user.items).build();
        send(out, 3, new LoginResponse(new PlayerProfile(user.id, user.gender, worn), "s" + user.id + "-" + System.currentTimeMillis(),
                "", "", new Vector(), 0, null, null, new UpdateInfo(LATEST, MINIMUM,
                "Phiên bản " + MINIMUM + " là bắt buộc, hãy nâng cấp để chơi tiếp.", "Đã có phiên bản " + LATEST + ". Bạn có muốn nâng cấp không?",
                UPDATE_URL)));
        send(out, 36, ListMessage.newBuilder().addStringValue("Chào " + name)
                .addStringValue("Bạn là người chơi thứ " + user.id + " của máy chủ này.").build());
        return user;
    }

    private static int version(String version) {
        return Integer.parseInt(version.replace(".", ""));
    }

    static void send(DataOutputStream out, int type, Object[] data) throws IOException {
        frame(out, type, Network.encode(data));
    }

    static void send(DataOutputStream out, int type, AbstractMessage message) throws IOException {
        CodedOutputStream output = new CodedOutputStream();
        message.writeTo(output);
        frame(out, type, output.toByteArray());
    }

    private static void frame(DataOutputStream out, int type, byte[] body) throws IOException {
        synchronized (out) {
            out.writeInt(type);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : Network.DEFAULT_PORT);
        System.out.println("Stand-in game server on 127.0.0.1:" + server.getPort());
        server.serve();
    }
}
