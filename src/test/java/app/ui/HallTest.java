/*
 * Runs one MicroEmulator client, logged in once for the whole class, through the hall's screens:
 * each test makes a screen current, presses keys through Drive and waits for the screen or dialog
 * it expects. All tests share one session and one server, so tables that a test locks or joins
 * stay that way for the tests after it. openRoom always begins from a newly built room list. Peer
 * objects act as a second user on their own sockets, and their join, password and invitation
 * requests change what the client's table list shows. The last test passes a hand-built body
 * straight to Network.decode, with no screens.
 */
package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Network;
import app.ui.Drive.Peer;
import app.ui.tvlib.controller.AppController;
import net.obbera.PlayerScreen;
import net.obbera.Session;
import server.StandInServer;

/**
 * The game hall, its rooms and tables, the rankings and messages, driven by keys against the
 * stand-in server; a second user on a raw link locks tables and invites.
 */
public class HallTest {

    /**
     * Started once in start() and closed in stop(); each Peer connects to it through the
     * server.port property that Drive.start() sets.
     */
    private static StandInServer server;
    /**
     * The city screen reached by the class's single login; only the first test uses it, to enter
     * the hall.
     */
    private static CityMapScreen city;

    @BeforeClass
    public static void start() throws Exception {
        server = Drive.start();
        city = Drive.loginToCity("sanh", "matkhau1");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    /**
     * Makes the screen current, then sleeps 300 ms so it can settle before any key arrives.
     */
    private static BaseScreen2 show(BaseScreen2 screen) throws Exception {
        AppController.navigator.show(screen);
        Thread.sleep(300);
        return screen;
    }

    /** The table list of the game's first room, reached through the room list. */
    private static TableListScreen openRoom(String game, int downs) throws Exception {
        RoomListScreen rooms = (RoomListScreen) show(new RoomListScreen(game));
        // Polls up to 50 × 100 ms for the first room row, because the rows arrive asynchronously
        // and keys pressed before then would act on an empty list.
        for (int i = 0; i < 50 && ((RoomList) field(rooms, "roomList")).getFirst() == null; i++) {
            Thread.sleep(100);
        }
        // Each DOWN moves one row, so downs = 6 selects the seventh room before FIRE opens it.
        for (int i = 0; i < downs; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        return (TableListScreen) waitFor(TableListScreen.class);
    }

    private static int firstTable(TableListScreen tables) throws Exception {
        // The number on the first table card; tests add offsets to it, such as + 2 for the third
        // table, to name neighbouring tables in their requests.
        return ((Card2) ((Vector) field(tables, "tables")).elementAt(0)).getValue();
    }

    @Test
    public void theHallLeadsToEachGamesRoomsAndBackToItsTable() throws Exception {
        // Feeds the city screen a list_select action carrying the hall row directly, rather than
        // moving its cursor with keys.
        city.onAction("list_select", new Object[] {new DetailRow(1, "Khu vui chơi", "")});
        waitFor(GameScreen.class);
        String[] games = {"tienlenmb", "tienlenmn", "phom", "trieuphu", "bacay", "caro", "lieng"};
        for (int i = 0; i < games.length; i++) {
            // The cursor start for game i is 50 + 60 × i, so i = 0 gives 50 and i = 6 gives 410;
            // FIRE must open games[i] from that spot.
            GameScreen.startX = 50 + 60 * i;
            GameScreen.startY = 140;
            show(new GameScreen());
            Thread.sleep(1200);
            press(Canvas.FIRE);
            RoomListScreen rooms = (RoomListScreen) waitFor(RoomListScreen.class);
            assertEquals(games[i], Session.instance.gameType);
            // Key code -7 leaves the room list, and the assertion then checks that the hall kept
            // the start position set in this round.
            key(-7);
            waitFor(GameScreen.class);
            assertEquals(50 + 60 * i, GameScreen.startX);
        }
    }

    @Test
    public void aRoomShowsItsTablesAndOneAboveTheCoinsOffersATopUp() throws Exception {
        TableListScreen tables = openRoom("phom", 0);
        // The first room lists 8 tables and the session holds 100000 coins, so no dialog opens;
        // six DOWN presses then reach a room those coins do not cover.
        assertEquals(8, ((Vector) field(tables, "tables")).size());
        assertEquals(100000, Session.instance.coins);
        assertNull(tables.dialog);
        tables = openRoom("phom", 6);
        // The top-up offer comes as a dialog, and key -6 on it leads to the charge screen.
        assertTrue(waitForDialog(tables).indexOf("nạp Koin") >= 0);
        key(-6);
        waitFor(ChargeScreen.class);
    }

    @Test
    public void emptyListsUpdateWithNothingSelected() throws Exception {
        // Updates or ticks each list by 50 while it has no rows and nothing selected; the test
        // passes as long as no call throws.
        new RoomList(40, 200, null, "Tên phòng", "Trạng thái").update(50);
        new TableListScreen().tick(50);
        new SlidePanel(200, null).update(50);
    }

    @Test
    public void aFreeTableIsJoined() throws Exception {
        openRoom("phom", 0);
        // The first table is free, so FIRE on it leads straight to the phom game screen.
        press(Canvas.FIRE);
        waitFor(PhomScreen.class);
    }

    @Test
    public void aTableWithAPasswordRefusesAWrongOneThenLetsIn() throws Exception {
        TableListScreen tables = openRoom("bacay", 0);
        Peer host = new Peer("chuban", "matkhau1");
        // The second user sits at the first table and locks it; the reload event makes the list
        // show that lock.
        host.send(Network.JOIN_TABLE, firstTable(tables));
        host.send(Network.SET_TABLE_PASSWORD, "dung");
        tables.onEvent(new Event(new MenuItem2(2, "Tải lại")));
        Thread.sleep(500);
        InputDialog password = (InputDialog) field(tables, "passwordField");
        // A wrong password must leave the table list current with no overlay; the next FIRE gives
        // a second try, and the right password enters the game.
        press(Canvas.FIRE);
        assertTrue(password.isDone());
        password.appendText("sai");
        press(Canvas.FIRE);
        assertFalse(tables.overlayShown);
        assertEquals(tables, AppController.getCurrentScreen());
        press(Canvas.FIRE);
        password.appendText("dung");
        press(Canvas.FIRE);
        waitFor(BacayScreen.class);
    }

    @Test
    public void quickJoinTakesAFreeTableOrSaysThereIsNone() throws Exception {
        TableListScreen tables = openRoom("lieng", 0);
        // Menu item 1 asks for any free table; this first call finds one and joins it.
        tables.onEvent(new Event(new MenuItem2(1, "Chọn bàn bất kì")));
        waitFor(LiengScreen.class);
        Peer host = new Peer("khoaban", "matkhau1");
        // Joins and locks eight tables from the first one up, matching the 8 a room lists, so the
        // second quick join finds none free.
        for (int i = 0; i < 8; i++) {
            host.send(Network.JOIN_TABLE, firstTable(tables) + i);
            host.send(Network.SET_TABLE_PASSWORD, "khoa");
        }
        tables = openRoom("lieng", 0);
        tables.onEvent(new Event(new MenuItem2(1, "Chọn bàn bất kì")));
        assertTrue(waitForDialog(tables).indexOf("Không có bàn rảnh") >= 0);
    }

    @Test
    public void reloadThenBackToTheRoomsAndTheHall() throws Exception {
        TableListScreen tables = openRoom("tienlenmn", 0);
        // The reload must end with the overlay hidden and still 8 tables listed.
        tables.onEvent(new Event(new MenuItem2(2, "Tải lại")));
        Thread.sleep(500);
        assertFalse(tables.overlayShown);
        assertEquals(8, ((Vector) field(tables, "tables")).size());
        // Two back keys climb from the table list to the room list and then to the hall; 110 is 50
        // + 60 × 1, the start the first test gives tienlenmn at index 1.
        key(-7);
        waitFor(RoomListScreen.class);
        key(-7);
        waitFor(GameScreen.class);
        assertEquals(110, GameScreen.startX);
    }

    private static int categories(RoomListScreen rooms) throws Exception {
        int n = 0;
        // Counts rows by walking the linked nodes from getFirst() through getNext() until null.
        for (ItemListNode row = ((RoomList) field(rooms, "roomList")).items.getFirst(); row != null; row = row.getNext()) {
            n++;
        }
        return n;
    }

    @Test
    public void theRoomListShownAgainListsEachRoomOnce() throws Exception {
        openRoom("bacay", 0);
        // The room list was pushed onto the navigator's history when the table list became
        // current, so it is the history's last element.
        RoomListScreen rooms = (RoomListScreen) ((Vector) field(AppController.navigator, "history")).lastElement();
        int shown = categories(rooms);
        assertTrue(shown > 0);
        // Showing the same room list again refills it; the count must not change, so rooms already
        // listed are not added twice.
        show(rooms);
        Thread.sleep(500);
        assertEquals(shown, categories(rooms));
    }

    @Test
    public void anAcceptedInvitationJoinsThatTable() throws Exception {
        TableListScreen tables = openRoom("tienlenmb", 3);
        Peer host = new Peer("moiban", "matkhau1");
        // Locks the third table (first + 2), then invites the client's user; the dialog names
        // table 3, and -6 joins it even though it has a password.
        host.send(Network.JOIN_TABLE, firstTable(tables) + 2);
        host.send(Network.SET_TABLE_PASSWORD, "kin");
        host.send(Network.SEND_GIFT_NAME, "sanh");
        assertTrue(waitForDialog(tables).indexOf("moiban mời bạn vào bàn 3") >= 0);
        key(-6);
        waitFor(TienlenScreen.class);
    }

    @Test
    public void eachRankingOpensItsScreen() throws Exception {
        // Ranking row i, reached by i DOWN presses, opens screens[i]; rows 1 and 3 open a
        // challenge screen and rows 2 and 4 an inbox.
        Class[] screens = {PlayerScreen.class, ChallengeScreen.class, InboxScreen.class, ChallengeScreen.class, InboxScreen.class};
        for (int i = 0; i < screens.length; i++) {
            show(new AchievementScreen());
            for (int k = 0; k < i; k++) {
                press(Canvas.DOWN);
            }
            press(Canvas.FIRE);
            waitFor(screens[i]);
        }
        show(new AchievementScreen());
        key(-7);
        waitFor(GameScreen.class);
        assertEquals(275, GameScreen.startX);
    }

    /** A ranked player's message box, opened from the rankings. */
    private static InboxScreen openInbox() throws Exception {
        show(new AchievementScreen());
        // Two DOWN presses select ranking row 2, which the ranking test shows opens an
        // InboxScreen.
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        return (InboxScreen) waitFor(InboxScreen.class);
    }

    @Test
    public void aMessageIsSentToARankedPlayerAndAnEmptyOneIsNot() throws Exception {
        InboxScreen inbox = openInbox();
        InputDialog input = (InputDialog) field(inbox, "input");
        // With no text typed, each FIRE leaves the input done and shows no dialog, so nothing is
        // sent; once text is appended, FIRE sends it and a confirmation follows.
        press(Canvas.FIRE);
        assertTrue(input.isDone());
        press(Canvas.FIRE);
        assertTrue(input.isDone());
        assertNull(inbox.dialog);
        input.appendText("chao ban");
        press(Canvas.FIRE);
        assertTrue(waitForDialog(inbox).indexOf("Đã gửi tin nhắn đến") >= 0);
    }

    @Test
    public void aMessageSentWithTheCaretAtTheStartLeavesTheBoxEmpty() throws Exception {
        InputDialog input = (InputDialog) field(openInbox(), "input");
        press(Canvas.FIRE);
        input.appendText("ab");
        // Two LEFT presses put the caret before "ab"; the input must still be empty after the
        // send.
        press(Canvas.LEFT);
        press(Canvas.LEFT);
        press(Canvas.FIRE);
        assertEquals("", input.getText());
    }

    @Test
    public void theJoinEventTakesTheShapeOfTheSessionsGameType() throws Exception {
        Vector rows = new Vector();
        Vector items = new Vector();
        items.addElement(new Integer(5));
        rows.addElement(new Object[] {"An", new Object[] {new Integer(2), items}, new Integer(3)});
        // Five fields: one row of {name, {2, items}, 3}, then 9, 1, 0 and an empty array; these
        // same bytes decode differently by game type.
        byte[] body = Network.encode(new Object[] {rows, new Integer(9), new Integer(1), new Integer(0), new Object[0]});
        Session.instance.gameType = "trieuphu";
        // For trieuphu the rows become TrieuPhuData built from the row's name, item list and 3,
        // and field 4 becomes a BetInfo.
        Object[] data = Network.decode(5, body).getData();
        TrieuPhuData row = ((TrieuPhuData[]) data[0])[0];
        assertEquals("An", row.title);
        assertEquals(items, row.look.itemIds);
        assertEquals(3, row.subtitleId);
        assertTrue(data[4] instanceof BetInfo);
        Session.instance.gameType = "caro";
        // For caro the data has two fields, and for bar_0 decoding yields null.
        assertEquals(2, Network.decode(5, body).getData().length);
        Session.instance.gameType = "bar_0";
        assertNull(Network.decode(5, body).getData());
    }
}
