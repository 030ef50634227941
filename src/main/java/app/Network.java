package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import app.ui.AbstractMessage;
import app.ui.Anchor;
import app.ui.BacayPlayerData;
import app.ui.BetInfo;
import app.ui.Challenge;
import app.ui.ChatMessage;
import app.ui.CodedInputStream;
import app.ui.CodedOutputStream;
import app.ui.CounterSpec;
import app.ui.FriendData;
import app.ui.ItemInfo;
import app.ui.ItemRecord;
import app.ui.ItemsResponse;
import app.ui.Lifecycle;
import app.ui.ListMessage;
import app.ui.LoginResponse;
import app.ui.MeldState;
import app.ui.PlayerData;
import app.ui.PlayerInfo;
import app.ui.PlayerUpdate;
import app.ui.Room;
import app.ui.SendCardMessage;
import app.ui.ShopItem;
import app.ui.ShopRecord;
import app.ui.SingleIntMessage;
import app.ui.SpawnSpec;
import app.ui.StringMessage;
import app.ui.TableInfo;
import app.ui.TaggedData;
import app.ui.TienlenPlayerData;
import app.ui.TrieuPhuData;
import app.ui.UserItemList;
import app.ui.tvlib.controller.AppController;
import net.obbera.Session;

/**
 * The link to the game server: one socket, a frame per request or event
 * ([int32 type][int32 length][body]), and the screens that listen to the events. Events are
 * handed to the listeners on the UI thread, by dispatch(), which the loop calls each frame.
 * <p>
 * A body is a protobuf message. A request's arguments are its fields 1, 2, ... in order
 * (encode). An event is decoded by its shape in SHAPES: "^" and a letter is a message class
 * parsed from the whole body and handed as the tag; otherwise letter k is the kind of data[k],
 * read from field k + 1; a leading "=" hands the one array field as the data itself. An event
 * without a shape carries nothing.
 */
public final class Network {

    /** Server address: the app property or system property "server.host", else this machine. */
    public static final String DEFAULT_HOST = "127.0.0.1";
    /** Server port: the app property or system property "server.port", else 8888. */
    public static final int DEFAULT_PORT = 8888;

    /** Request codes, one per request method below. */
    public static final int LOGIN = 1, CHECK_USERNAME = 2, SET_GENDER = 3, CHANGE_PASSWORD = 4,
            SEND_FEEDBACK = 5, ENTER_HOME = 6, SAVE_OUTFIT = 7, REQUEST_RANKING = 8,
            REQUEST_RELATIONS = 9, REQUEST_ENCOUNTERS = 10, SEND_MESSAGE_TO = 11,
            REQUEST_FRIENDS = 12, REQUEST_INVENTORY = 13, SHOW_INFO = 14, ENTER_MAP = 15,
            LOGOUT = 16, ENTER_GAME = 17, JOIN_ROOM = 18, JOIN_TABLE = 19, INVITE_TABLE = 20,
            QUICK_JOIN = 21, RELOAD_TABLES = 22, EXIT_ROOM = 23, JOIN_GAME = 24, LEAVE_ROOM = 25,
            SEND_ACTION_TARGET = 26, SEND_EMOTION = 27, ADD_FRIEND = 28, RESPOND_FRIEND = 29,
            PICK_ITEM = 30, SEND_GIFT_ITEM = 31, SWAP_AREA = 32, SEND_PHOTO = 33,
            SUBMIT_CARD = 34, BUY_AVATAR = 35, SEND_START_GAME = 36, SEND_READY = 37,
            SEND_GAUGE = 38, SEND_GIFT_AMOUNT = 39, SEND_GIFT_NAME = 40, SEND_INVITE = 41,
            SEND_KICK = 42, SEND_LEAVE = 43, SEND_LEVEL = 44, SEND_MESSAGE = 45,
            SEND_MESSAGE_KIND = 46, SET_TABLE_PASSWORD = 47, SEND_ACTION_VALUE = 48,
            SEND_ACTION_NAME = 49, SEND_TRANSFER = 50;
    /** The card tables' moves (Phỏm draw, discard, eat, lay down, send; Ba cây show; Liêng fold). */
    public static final int DRAW_CARD = 81, DISCARD_CARD = 82, EAT_CARD = 83, LAY_DOWN = 84,
            SEND_CARDS = 85, SHOW_CARDS = 86, FOLD = 87;

    /** The event raised to the listeners when the link fails. */
    public static final int LINK_ERROR = 65535;

    /**
     * Event shapes. Data kinds: i Integer, s String, v Vector of Integer, p PlayerInfo, P Vector
     * of PlayerInfo, m ListMessage, c ChatMessage, I Vector of ItemInfo, S Vector of ShopItem,
     * R Room[], T TableInfo[], H Vector of Challenge, D PlayerData[], E TienlenPlayerData[],
     * B BacayPlayerData[], C CounterSpec[], F TrieuPhuData[], b BetInfo, a Anchor, f FriendData,
     * u PlayerUpdate[], W SpawnSpec[], n Vector of String, _ a field skipped.
     * Tag kinds (after ^): L LoginResponse, X ItemsResponse, M ListMessage, G StringMessage,
     * N SingleIntMessage, U UserItemList, A MeldState, K SendCardMessage. A shape kept under a
     * game type (Session.instance.gameType), a space and the event type comes before the event's
     * own: event 5 (a table joined) has one per game type, so has event 8 (a round starts), and
     * Caro's 14 (a game won).
     */
    private static final Hashtable SHAPES = new Hashtable();

    static {
        // Each event type keeps one shape. A type put twice keeps the shape put last, so a type
        // belongs in one list only.
        shape("^L", new int[] {3, 25});
        shape("^X", new int[] {211});
        shape("^M", new int[] {36, 38, 48, 92, 213, 214, 251, 264, 266, 267, 269, 270, 271, 272, 404});
        shape("^G", new int[] {26, 260, 268});
        shape("^N", new int[] {219});
        shape("^U", new int[] {250});
        // the card tables' rounds: deal, turn, draw, discard, eat, a seat's result, a bet; lay down; send
        shape("^M", new int[] {9, 10, 11, 12, 13, 16, 19});
        shape("^A", new int[] {14});
        shape("^K", new int[] {15});
        shape("v", new int[] {313});
        shape("s", new int[] {34, 37, 141, 142, 802});
        shape("i", new int[] {24, 161, 402});
        shape("ss", new int[] {30});
        shape("ssi", new int[] {17, 803});
        shape("p", new int[] {20});
        shape("P", new int[] {23, 318, 801});
        shape("c", new int[] {6});
        shape("m", new int[] {315});
        shape("I", new int[] {275});
        shape("Si", new int[] {263});
        shape("f", new int[] {31});
        shape("Ti", new int[] {4});
        shape("=R", new int[] {42});
        shape("=T", new int[] {18});
        shape("H", new int[] {22, 317});
        // Event 5 has shapes only under game types. Under any other game type it decodes with no
        // data.
        shape("Di", new String[] {"phom 5", "nhaycot 5"});
        shape("Ei", new String[] {"tienlenmb 5", "tienlenmn 5"});
        shape("B", new String[] {"bacay 5"});
        shape("Ciii", new String[] {"lieng 5"});
        shape("Fiiib", new String[] {"trieuphu 5"});
        shape("Dii", new String[] {"luotvan 5"});
        shape("Fi", new String[] {"caro 5"});
        // The data is the PlayerUpdate[] itself, not an array that holds it.
        shape("=u", new int[] {7});
        shape("sviiW", new String[] {"luotvan 8", "nhaycot 8"});
        shape("ssnv", new String[] {"caro 8"});
        // Under Caro, event 14 reads as these fields instead of the MeldState kept for 14 above.
        shape("siiiiii", new String[] {"caro 14"});
    }

    /**
     * Event types are Integer keys and game-type keys are Strings, so the two never collide in the
     * one table.
     */
    private static void shape(String shape, int[] types) {
        for (int i = 0; i < types.length; i++) {
            SHAPES.put(new Integer(types[i]), shape);
        }
    }

    private static void shape(String shape, String[] gameTypes) {
        for (int i = 0; i < gameTypes.length; i++) {
            SHAPES.put(gameTypes[i], shape);
        }
    }

    private SocketConnection connection;
    private DataInputStream in;
    private DataOutputStream out;
    private final Vector listeners = new Vector();
    /**
     * The reader thread adds to events while the UI thread removes from it. Vector synchronizes
     * each call.
     */
    private final Vector events = new Vector();

    public Network() {
    }

    private static String setting(String name) {
        String value = null;
        // The app property wins. The system property is read when it is absent or when no
        // navigator is set.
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
        // An empty value counts as unset.
        return host == null || host.length() == 0 ? DEFAULT_HOST : host;
    }

    public static int port() {
        String port = setting("server.port");
        try {
            // Spaces around the number are ignored. A value that is not a number, such as "abc",
            // falls back to 8888.
            return port == null ? DEFAULT_PORT : Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }

    /** Opens the socket to the server and starts its reader; throws when it cannot be reached. */
    public synchronized void open() throws IOException {
        // A link still open is closed first. Its reader then ends quietly, since lost() no longer
        // finds its stream in in.
        close();
        connection = (SocketConnection) Connector.open("socket://" + host() + ":" + port());
        in = connection.openDataInputStream();
        out = connection.openDataOutputStream();
        // The reader keeps the stream it started with, so lost() can tell a stale reader from the
        // current one after a reopen.
        final DataInputStream stream = in;
        new Thread() {
            public void run() {
                read(stream);
            }
        }.start();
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

    /** The reader: one event a frame, until the link fails or is closed. */
    private void read(DataInputStream stream) {
        try {
            while (true) {
                int type = stream.readInt();
                // The length comes from the server. A negative one throws here and ends the reader
                // like a broken link.
                byte[] body = new byte[stream.readInt()];
                // This blocks until the whole body has come. A stream that ends early throws
                // EOFException and ends the reader.
                stream.readFully(body);
                // Decoding runs on this thread, but listeners see the event only at the next
                // dispatch().
                deliver(decode(type, body));
            }
        } catch (Exception e) {
            // A link closed by close() ends quietly; any other failure is raised once.
            if (lost(stream)) {
                e.printStackTrace();
                deliver(new TaggedData(LINK_ERROR));
            }
        }
    }

    /** True, and the link closed, when stream is still the open link's. */
    private synchronized boolean lost(DataInputStream stream) {
        // in is null after close() and is a new stream after a reopen. Either way this reader's
        // failure goes unreported.
        if (stream != in) {
            return false;
        }
        close();
        return true;
    }

    public void addListener(Lifecycle listener) {
        // A listener added twice is still called once per event.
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
            // Oldest first, so events reach the listeners in queue order. Events queued by a
            // handler during this loop are handed out in the same call.
            TaggedData event = (TaggedData) events.elementAt(0);
            events.removeElementAt(0);
            Lifecycle[] copy = new Lifecycle[listeners.size()];
            listeners.copyInto(copy);
            for (int i = 0; i < copy.length; i++) {
                // Listeners are asked in the order they were added.
                if (copy[i].onMessage(event)) {
                    break;
                }
            }
        }
    }

    /** Sends one frame, opening the link again when it was closed. */
    public synchronized void send(int type, byte[] body) throws IOException {
        // After close() or a failure, the next send reconnects. open() runs under this same lock.
        if (out == null) {
            open();
        }
        out.writeInt(type);
        // An empty body goes out as length 0 with no bytes after it.
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Sends one request, its arguments as fields 1, 2, ...; a failure raises event 65535. */
    private void request(int type, Object[] args) {
        try {
            send(type, encode(args));
        } catch (IOException e) {
            e.printStackTrace();
            // The link is closed so that the next request opens a fresh one.
            close();
            deliver(new TaggedData(LINK_ERROR));
        }
    }

    /**
     * Values as fields 1, 2, ... of one message: Integer and Boolean as varints; a String, an
     * AbstractMessage or an Object[] (a record: its values as the fields of a nested message)
     * length-delimited; a Vector or an int[] as a repeated field; null is left out.
     */
    public static byte[] encode(Object[] values) throws IOException {
        CodedOutputStream output = new CodedOutputStream();
        for (int i = 0; i < values.length; i++) {
            // A null value writes nothing, yet its field number stays taken. inviteTable(5, null)
            // sends field 1 only, and a password would still be field 2.
            write(output, i + 1, values[i]);
        }
        return output.toByteArray();
    }

    /**
     * A value of any other type is left out, like null.
     */
    private static void write(CodedOutputStream output, int no, Object value) throws IOException {
        if (value instanceof Integer) {
            output.writeInt(no, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            // true is sent as 1 and false as 0.
            output.writeInt(no, ((Boolean) value).booleanValue() ? 1 : 0);
        } else if (value instanceof String) {
            output.writeString(no, (String) value);
        } else if (value instanceof AbstractMessage) {
            // The length comes first, taken from the message's own size, then its bytes.
            output.writeMessageHeader(no, ((AbstractMessage) value).getSerializedSize());
            ((AbstractMessage) value).writeTo(output);
        } else if (value instanceof Object[]) {
            // A record becomes a nested message whose fields are numbered from 1 again.
            output.writeBytes(no, encode((Object[]) value));
        } else if (value instanceof int[]) {
            int[] ints = (int[]) value;
            // Each int gets its own tag and varint, not packed, so {7, 9} writes field no twice.
            for (int i = 0; i < ints.length; i++) {
                output.writeInt(no, ints[i]);
            }
        } else if (value instanceof Vector) {
            Vector elements = (Vector) value;
            for (int i = 0; i < elements.size(); i++) {
                // Elements share one field number. A Vector of messages, such as layDown's melds,
                // becomes a repeated message field.
                write(output, no, elements.elementAt(i));
            }
        }
    }

    /** An event as its handlers read it, by its shape (SHAPES). */
    public static TaggedData decode(int type, byte[] body) {
        // the game type's own shape of the event (Caro's 14 before the card tables' MeldState)
        String shape = (String) SHAPES.get(Session.instance.gameType + " " + type);
        // This is the shape kept by event type alone. Under "phom", event 5 has already found "Di"
        // and skips it.
        if (shape == null) {
            shape = (String) SHAPES.get(new Integer(type));
        }
        if (shape == null) {
            // With no shape, the event carries only its type.
            return new TaggedData(type);
        }
        if (shape.charAt(0) == '^') {
            // The whole body is parsed as one message, and shape.charAt(1) picks its class.
            return new TaggedData(type, message(shape.charAt(1), body));
        }
        if (shape.charAt(0) == '=') {
            // For "=R" the data is the Room[] itself, not an array whose first element is it.
            return new TaggedData(type, (Object[]) decode(body, shape.substring(1))[0]);
        }
        return new TaggedData(type, decode(body, shape));
    }

    /**
     * Fields 1, 2, ... of a message, each read as the kind at its place in kinds (SHAPES);
     * repeated kinds start as empty Vectors, those of records (R T D E B C F) end as arrays;
     * fields past the kinds are skipped.
     */
    public static Object[] decode(byte[] body, String kinds) {
        // One slot per kind. A field absent from the body leaves its slot null, or an empty Vector
        // for repeated kinds.
        Object[] values = new Object[kinds.length()];
        for (int i = 0; i < values.length; i++) {
            if ("vPISRTHDEBCFuWn".indexOf(kinds.charAt(i)) >= 0) {
                values[i] = new Vector();
            }
        }
        CodedInputStream input = new CodedInputStream(body, null);
        for (int no = input.readTag(); no > 0; no = input.readTag()) {
            // Field numbers start at 1. A number past the kinds, or one marked "_", is skipped, so
            // a shape reads only the fields it names.
            if (no > values.length || kinds.charAt(no - 1) == '_') {
                input.skipField();
                continue;
            }
            char kind = kinds.charAt(no - 1);
            Object value;
            // v reads one varint per tag, like i. Only its slot being a Vector makes it repeated.
            if (kind == 'i' || kind == 'v') {
                value = new Integer(input.readInt());
            } else if (kind == 's' || kind == 'n') {
                value = input.readString();
            } else {
                value = record(kind, (byte[]) input.readRepeatedBytes(no).elementAt(0));
            }
            // A scalar kind that arrives twice keeps the last value.
            if (values[no - 1] instanceof Vector) {
                ((Vector) values[no - 1]).addElement(value);
            } else {
                values[no - 1] = value;
            }
        }
        for (int i = 0; i < values.length; i++) {
            // Record kinds become typed arrays that handlers can cast. Two TableInfo give a
            // TableInfo[2], and none gives a TableInfo[0], never null.
            Object[] array = array(kinds.charAt(i), values[i]);
            if (array != null) {
                ((Vector) values[i]).copyInto(array);
                values[i] = array;
            }
        }
        return values;
    }

    /** An array of the record class of kind, as long as the Vector value; null for other kinds. */
    private static Object[] array(char kind, Object value) {
        // A slot that is not a Vector gives length 0.
        int n = value instanceof Vector ? ((Vector) value).size() : 0;
        switch (kind) {
        case 'R':
            return new Room[n];
        case 'T':
            return new TableInfo[n];
        case 'D':
            return new PlayerData[n];
        case 'E':
            return new TienlenPlayerData[n];
        case 'B':
            return new BacayPlayerData[n];
        case 'C':
            return new CounterSpec[n];
        case 'F':
            return new TrieuPhuData[n];
        case 'u':
            return new PlayerUpdate[n];
        case 'W':
            return new SpawnSpec[n];
        default:
            return null;
        }
    }

    private static Object message(char kind, byte[] body) {
        switch (kind) {
        case 'L':
            return LoginResponse.parseFrom(body);
        case 'X':
            return ItemsResponse.parseFrom(body);
        case 'M':
            return ListMessage.parseFrom(body);
        case 'G':
            return StringMessage.parseFrom(body);
        case 'N':
            return SingleIntMessage.parseFrom(body);
        case 'A':
            return MeldState.parseFrom(body);
        case 'K':
            return SendCardMessage.parseFrom(body);
        default:
            // U, and any letter not listed above, parses as UserItemList.
            return UserItemList.parseFrom(body);
        }
    }

    /**
     * One nested value. A Room's fields: id, name, category, players, capacity, minStake,
     * minBet, maxBet; a TableInfo's: id, title, players, badge, subtitle, flagged, highlighted (flags 0/1),
     * name; a ChatMessage's: sender, text; a Challenge's: title, players (PlayerInfo). The seats
     * of event 5 (flags 0/1): a PlayerData's: title, anchor, number, style, bottom, player, locked,
     * topCardIds, handCardIds, playedCardIds, host, started, ready, name, look, emote; a
     * BacayPlayerData's: title, anchor, number, value, style, checked, marked; a CounterSpec's:
     * title, anchor, number, style, checked, marked, locked, and so a TienlenPlayerData's; a TrieuPhuData's: title, look,
     * subtitleId, columnWidth, leftMark, highlighted, rightMark, badge, count. An Anchor's: gender, itemIds
     * (repeated). A FriendData's: contacts (repeated PlayerInfo). A PlayerUpdate's: name, ready;
     * a SpawnSpec's: name, state, x, y, direction; a BetInfo's: amount.
     */
    private static Object record(char kind, byte[] body) {
        switch (kind) {
        case 'p':
        case 'P': {
            // The look the rows draw is field 9, which PlayerInfo skips; none is a plain look.
            PlayerInfo info = PlayerInfo.parseFrom(body);
            // Index 8 of nine kinds is field 9, and the eight underscores skip fields 1 to 8.
            info.look = (Anchor) decode(body, "________a")[8];
            if (info.look == null) {
                // An empty body decodes to an Anchor with gender 0 and an empty itemIds Vector.
                info.look = (Anchor) record('a', new byte[0]);
            }
            return info;
        }
        case 'm':
            return ListMessage.parseFrom(body);
        case 'c': {
            Object[] f = decode(body, "ss");
            return new ChatMessage((String) f[0], (String) f[1]);
        }
        case 'f': {
            FriendData friends = new FriendData();
            // P makes field 1 a Vector, which is empty when the body holds no contacts.
            friends.contacts = (Vector) decode(body, "P")[0];
            return friends;
        }
        case 'I': {
            ItemRecord r = ItemRecord.parseFrom(body);
            return new ItemInfo(r.getId(), r.getImageId(), r.getType(), r.getName(), r.getPrice(), r.getLevel(), r.getPartId());
        }
        case 'S': {
            ShopRecord r = ShopRecord.parseFrom(body);
            return new ShopItem(r.getId(), r.getType(), r.getPrice(), r.getLevel(), r.getCount(), r.getName());
        }
        case 'R': {
            Object[] f = decode(body, "issiiiii");
            // f[5] is field 6, minStake. Field 5, the capacity, is set after the constructor,
            // along with the id.
            Room room = new Room((String) f[1], (String) f[2], num(f[3]), num(f[5]), null, num(f[6]), num(f[7]));
            room.id = num(f[0]);
            room.capacity = num(f[4]);
            return room;
        }
        case 'H': {
            Object[] f = decode(body, "sP");
            Challenge challenge = new Challenge();
            challenge.title = (String) f[0];
            challenge.players = (Vector) f[1];
            return challenge;
        }
        case 'a': {
            Object[] f = decode(body, "iv");
            Anchor anchor = new Anchor();
            anchor.gender = num(f[0]);
            anchor.itemIds = (Vector) f[1];
            return anchor;
        }
        case 'D': {
            Object[] f = decode(body, "saiiiiivvviiisai");
            PlayerData seat = new PlayerData();
            seat.title = (String) f[0];
            seat.anchor = (Anchor) f[1];
            seat.number = num(f[2]);
            seat.style = num(f[3]);
            // Any non-zero flag reads as true, and a missing one as false.
            seat.bottom = num(f[4]) != 0;
            seat.player = num(f[5]) != 0;
            seat.locked = num(f[6]) != 0;
            seat.topCardIds = (Vector) f[7];
            seat.handCardIds = (Vector) f[8];
            seat.playedCardIds = (Vector) f[9];
            seat.host = num(f[10]) != 0;
            seat.started = num(f[11]) != 0;
            seat.ready = num(f[12]) != 0;
            seat.name = (String) f[13];
            // An absent look stays null here, unlike PlayerInfo's look.
            seat.look = (Anchor) f[14];
            seat.emote = num(f[15]);
            return seat;
        }
        case 'u': {
            Object[] f = decode(body, "si");
            PlayerUpdate update = new PlayerUpdate();
            update.name = (String) f[0];
            update.ready = num(f[1]) != 0;
            return update;
        }
        case 'W': {
            Object[] f = decode(body, "siiii");
            SpawnSpec spawn = new SpawnSpec();
            spawn.name = (String) f[0];
            spawn.state = num(f[1]);
            spawn.x = num(f[2]);
            spawn.y = num(f[3]);
            spawn.direction = num(f[4]);
            return spawn;
        }
        case 'B': {
            Object[] f = decode(body, "saiiiii");
            BacayPlayerData seat = new BacayPlayerData();
            seat.title = (String) f[0];
            seat.anchor = (Anchor) f[1];
            seat.number = num(f[2]);
            seat.value = num(f[3]);
            seat.style = num(f[4]);
            seat.checked = num(f[5]) != 0;
            seat.marked = num(f[6]) != 0;
            return seat;
        }
        case 'E':
        case 'C': {
            Object[] f = decode(body, "saiiiii");
            // E and C share one body layout. E must build TienlenPlayerData, because the array it
            // is copied into is a TienlenPlayerData[].
            CounterSpec seat = kind == 'E' ? new TienlenPlayerData() : new CounterSpec();
            seat.title = (String) f[0];
            seat.anchor = (Anchor) f[1];
            seat.number = num(f[2]);
            seat.style = num(f[3]);
            seat.checked = num(f[4]) != 0;
            seat.marked = num(f[5]) != 0;
            seat.locked = num(f[6]) != 0;
            return seat;
        }
        case 'F': {
            Object[] f = decode(body, "saiiiiiii");
            TrieuPhuData row = new TrieuPhuData();
            row.title = (String) f[0];
            row.look = (Anchor) f[1];
            row.subtitleId = num(f[2]);
            row.columnWidth = num(f[3]);
            row.leftMark = num(f[4]) != 0;
            row.highlighted = num(f[5]) != 0;
            row.rightMark = num(f[6]) != 0;
            row.badge = num(f[7]);
            row.count = num(f[8]);
            return row;
        }
        case 'b': {
            BetInfo bet = new BetInfo();
            bet.amount = num(decode(body, "i")[0]);
            return bet;
        }
        default: {
            // Kind T ends here, and so does any letter not matched above.
            Object[] f = decode(body, "isiisiis");
            TableInfo table = new TableInfo();
            table.id = num(f[0]);
            table.title = (String) f[1];
            table.players = num(f[2]);
            table.badge = num(f[3]) != 0;
            table.subtitle = (String) f[4];
            table.flagged = num(f[5]) != 0;
            table.highlighted = num(f[6]) != 0;
            table.name = (String) f[7];
            return table;
        }
        }
    }

    private static int num(Object value) {
        // A missing field reads as 0.
        return value == null ? 0 : ((Integer) value).intValue();
    }

    private static Integer box(int value) {
        return new Integer(value);
    }

    public void login(String user, String password) {
        request(LOGIN, new Object[] {user, password});
    }

    public void addFriend(String name) {
        request(ADD_FRIEND, new Object[] {name});
    }

    public void buyAvatar(int[] ids) {
        request(BUY_AVATAR, new Object[] {ids});
    }

    public void changePassword(String oldPassword, String newPassword) {
        request(CHANGE_PASSWORD, new Object[] {oldPassword, newPassword});
    }

    public void checkUsername(String name) {
        request(CHECK_USERNAME, new Object[] {name});
    }

    /** Phỏm: discards the card of this id. */
    public void discardCard(int cardId) {
        request(DISCARD_CARD, new Object[] {box(cardId)});
    }

    /** Phỏm: draws a card from the deck. */
    public void drawCard() {
        request(DRAW_CARD, new Object[0]);
    }

    /** Phỏm: eats the card the player before discarded. */
    public void eatCard() {
        request(EAT_CARD, new Object[0]);
    }

    public void enterGame(String gameType) {
        request(ENTER_GAME, new Object[] {gameType});
    }

    public void enterHome() {
        request(ENTER_HOME, new Object[0]);
    }

    public void enterMap(String map, int x, int y) {
        request(ENTER_MAP, new Object[] {map, box(x), box(y)});
    }

    public void exitRoom() {
        request(EXIT_ROOM, new Object[0]);
    }

    /** Liêng: folds the hand. */
    public void fold() {
        request(FOLD, new Object[0]);
    }

    public void inviteTable(int tableId, String password) {
        request(INVITE_TABLE, new Object[] {box(tableId), password});
    }

    public void joinGame(String code, int itemId, int itemValue) {
        request(JOIN_GAME, new Object[] {code, box(itemId), box(itemValue)});
    }

    public void joinRoom(int roomId) {
        request(JOIN_ROOM, new Object[] {box(roomId)});
    }

    public void joinTable(int tableId) {
        request(JOIN_TABLE, new Object[] {box(tableId)});
    }

    /** Phỏm: lays down the melds, each a ListMessage of card ids. */
    public void layDown(Vector melds) {
        request(LAY_DOWN, new Object[] {melds});
    }

    public void leaveRoom() {
        request(LEAVE_ROOM, new Object[0]);
    }

    public void logout() {
        request(LOGOUT, new Object[0]);
    }

    public void pickItem(int sourceId, int itemId, int category) {
        request(PICK_ITEM, new Object[] {box(sourceId), box(itemId), box(category)});
    }

    public void quickJoin() {
        request(QUICK_JOIN, new Object[0]);
    }

    public void reloadTables(int roomId) {
        request(RELOAD_TABLES, new Object[] {box(roomId)});
    }

    public void requestEncounters() {
        request(REQUEST_ENCOUNTERS, new Object[0]);
    }

    public void requestFriends() {
        request(REQUEST_FRIENDS, new Object[0]);
    }

    public void requestInventory() {
        request(REQUEST_INVENTORY, new Object[0]);
    }

    public void requestRanking(int filter) {
        request(REQUEST_RANKING, new Object[] {box(filter)});
    }

    public void requestRelations() {
        request(REQUEST_RELATIONS, new Object[0]);
    }

    public void respondFriend(String name, boolean accept) {
        // accept goes out as a varint, 1 or 0.
        request(RESPOND_FRIEND, new Object[] {name, new Boolean(accept)});
    }

    public void saveOutfit(Vector itemIds) {
        request(SAVE_OUTFIT, new Object[] {itemIds});
    }

    public void sendAction(String name) {
        request(SEND_ACTION_NAME, new Object[] {name});
    }

    public void sendAction(int value) {
        request(SEND_ACTION_VALUE, new Object[] {box(value)});
    }

    public void sendAction(String action, int target) {
        request(SEND_ACTION_TARGET, new Object[] {action, box(target)});
    }

    /** Phỏm: sends cards into the melds of the player named. */
    public void sendCards(String to, Vector cardIds) {
        request(SEND_CARDS, new Object[] {to, cardIds});
    }

    public void sendEmotion(int emotion) {
        request(SEND_EMOTION, new Object[] {box(emotion)});
    }

    public void sendFeedback(String text) {
        request(SEND_FEEDBACK, new Object[] {text});
    }

    public void sendGauge(int stage, int result) {
        request(SEND_GAUGE, new Object[] {box(stage), box(result)});
    }

    public void sendGift(int amount) {
        request(SEND_GIFT_AMOUNT, new Object[] {box(amount)});
    }

    public void sendGift(String name) {
        request(SEND_GIFT_NAME, new Object[] {name});
    }

    public void sendGift(int sourceId, int itemId, int category) {
        request(SEND_GIFT_ITEM, new Object[] {box(sourceId), box(itemId), box(category)});
    }

    public void sendInvite() {
        request(SEND_INVITE, new Object[0]);
    }

    public void sendKick(String guest) {
        request(SEND_KICK, new Object[] {guest});
    }

    public void sendLeave() {
        request(SEND_LEAVE, new Object[0]);
    }

    public void sendLevel(int level) {
        request(SEND_LEVEL, new Object[] {box(level)});
    }

    public void sendMessage(String text) {
        request(SEND_MESSAGE, new Object[] {text});
    }

    public void sendMessage(String to, String text) {
        request(SEND_MESSAGE_TO, new Object[] {to, text});
    }

    public void sendMessage(String text, int kind) {
        request(SEND_MESSAGE_KIND, new Object[] {text, box(kind)});
    }

    public void sendPhoto(int coins, String key, String upload, String message) {
        request(SEND_PHOTO, new Object[] {box(coins), key, upload, message});
    }

    public void sendReady() {
        request(SEND_READY, new Object[0]);
    }

    public void sendStartGame() {
        request(SEND_START_GAME, new Object[0]);
    }

    public void sendTransfer(String name) {
        request(SEND_TRANSFER, new Object[] {name});
    }

    public void setGender(int gender) {
        request(SET_GENDER, new Object[] {box(gender)});
    }

    public void setTablePassword(String password) {
        request(SET_TABLE_PASSWORD, new Object[] {password});
    }

    /** Ba cây: the three cards are turned up. */
    public void showCards() {
        request(SHOW_CARDS, new Object[0]);
    }

    public void showInfo() {
        request(SHOW_INFO, new Object[0]);
    }

    public void submitCard(String kind, String number, String serial) {
        request(SUBMIT_CARD, new Object[] {kind, number, serial});
    }

    public void submitCard(String kind, String number, String serial, String to) {
        // This uses the same request code as the three-argument form, with to as field 4, which
        // the shorter form leaves out.
        request(SUBMIT_CARD, new Object[] {kind, number, serial, to});
    }

    public void swapArea() {
        request(SWAP_AREA, new Object[0]);
    }
}
