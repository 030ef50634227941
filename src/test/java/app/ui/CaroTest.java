package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Network;
import app.ui.Drive.Peer;
import app.ui.tvlib.controller.AppController;
import net.obbera.Session;
import server.StandInServer;

/**
 * The Caro and Triệu phú tables in MicroEmulator against the stand-in server: the client sits
 * down through the table list, a second player is a plain socket client speaking the protocol.
 */
public class CaroTest {

    private static StandInServer server;

    @BeforeClass
    public static void startAndLogIn() throws Exception {
        server = Drive.start();
        Drive.loginToCity("caro1", "matkhau1");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** The client leaves any table and waits at a table list of the game's room. */
    private static void tableList(String game, int room) throws Exception {
        // Leaves any table an earlier test sat at, so every join starts from the table list.
        Session.instance.network.sendLeave();
        Thread.sleep(500);
        Session.instance.gameType = game;
        Session.instance.network.enterGame(game);
        Thread.sleep(300);
        TableListScreen list = new TableListScreen();
        Room r = new Room("Phòng 1", "Phòng thường", 0, 0, null, 100, 1000);
        r.id = room;
        list.showTables(r, new TableInfo[0]);
        AppController.navigator.show(list);
        Session.instance.network.reloadTables(room);
        Thread.sleep(300);
    }

    /** The client sits at the table through the table list; then the peer sits down too. */
    private static BaseScreen sit(String game, int room, int table, Peer peer) throws Exception {
        tableList(game, room);
        Session.instance.network.joinTable(table);
        BaseScreen screen = (BaseScreen) waitFor(BaseScreen.class);
        peer.send(Network.JOIN_TABLE, table);
        // Two rows, once the peer has sat down.
        assertEquals(2, screen.rows.size());
        return screen;
    }

    /**
     * The left soft key opens the menu, ups presses of UP move from its start, and fire chooses. 0
     * gives "Đặt tiền" and 1 gives "Rời".
     */
    private static void menu(int ups) throws Exception {
        key(-6);
        for (int i = 0; i < ups; i++) {
            press(Canvas.UP);
        }
        press(Canvas.FIRE);
    }

    @Test
    public void tableMenuBetsChatsAndLeavesToTheTableList() throws Exception {
        BaseScreen screen = sit("caro", 601, 60101, new Peer("khach1", "matkhau1"));
        // The host sets the stake: menu "Đặt tiền", 1000, fire; 161 brings it back.
        menu(0);
        // The keys 1, 0, 0, 0 type 1000.
        key(Canvas.KEY_NUM1);
        for (int i = 0; i < 3; i++) {
            key(Canvas.KEY_NUM0);
        }
        press(Canvas.FIRE);
        Thread.sleep(300);
        assertEquals(1000, screen.ante);
        // A digit opens the chat; the line comes back over the table (6).
        key(Canvas.KEY_NUM2);
        press(Canvas.FIRE);
        Thread.sleep(300);
        assertEquals(1, screen.animations.size());
        // "Rời", confirmed: back at the table list.
        menu(1);
        // The left soft key confirms the leave.
        key(-6);
        waitFor(TableListScreen.class);
    }

    @Test
    public void caroReadyStartStonesInTurnFiveInARowAndAgain() throws Exception {
        Peer peer = new Peer("khach2", "matkhau1");
        RoomScreen screen = (RoomScreen) sit("caro", 601, 60102, peer);
        // Fire does not start while the guest is not ready.
        press(Canvas.FIRE);
        assertFalse(screen.inGame);
        peer.send(Network.SEND_READY);
        assertEquals("Bắt đầu", screen.getMessage());
        press(Canvas.FIRE);
        assertTrue(screen.inGame);
        assertEquals("Đánh", screen.getMessage());
        GameScene map = (GameScene) field(screen, "map");
        AvatarSprite cursor = (AvatarSprite) map.focus;
        for (int i = 0; i < 5; i++) {
            // setCell(x, y) fills tiles[y][x]. A value of 2 is the client's stone and 1 is an
            // empty cell.
            cursor.setCell(7 + i, 7);
            press(Canvas.FIRE);
            assertEquals(2, map.tiles[7][7 + i]);
            if (i < 4) {
                // Out of turn nothing is placed; then the other player's stone comes (315).
                cursor.setCell(8 + i, 7);
                press(Canvas.FIRE);
                assertEquals(1, map.tiles[7][8 + i]);
                // The peer's value i puts its stone (3) at row 0, column i, away from the client's
                // line.
                peer.send(Network.SEND_ACTION_VALUE, i);
                assertEquals(3, map.tiles[0][i]);
                // The cursor followed it onto its stone: fire there places nothing.
                press(Canvas.FIRE);
                assertEquals(3, map.tiles[0][i]);
            }
        }
        // Five in a row: game over, the winner's coins on its row, the loser told too.
        assertEquals(6, screen.state);
        // The winner's row shows 100000 plus the ante, grouped with dots.
        assertEquals(Formatter.format(100000 + screen.ante), screen.findRow("caro1").subtitle);
        // The loser is told through message 14.
        peer.take(14);
        // Fire after the end clears the board for the next game.
        press(Canvas.FIRE);
        assertFalse(screen.inGame);
        // The cell at [7][7] is empty (1) again after clearing.
        assertEquals(1, map.tiles[7][7]);
    }

    @Test
    public void trieuPhuTableSeatsBothPlayersWithTheirTurnAndTime() throws Exception {
        Peer peer = new Peer("khach3", "matkhau1");
        BaseScreen screen = sit("trieuphu", 401, 40101, peer);
        // The client's row has sync and the left mark, and the guest's row does not.
        assertTrue(screen.findRow("caro1").syncEnabled);
        assertTrue(screen.findRow("caro1").showLeftMark);
        assertFalse(screen.findRow("khach3").syncEnabled);
        assertEquals(100, screen.ante);
        // The guest leaves: its row goes.
        peer.send(Network.SEND_LEAVE);
        assertEquals(1, screen.rows.size());
        // A turn running: the time counts down.
        BetInfo bet = new BetInfo();
        bet.amount = 500;
        TrieuPhuData me = new TrieuPhuData();
        me.title = "caro1";
        me.look = new Anchor();
        me.look.itemIds = new Vector();
        // A time of 30 is passed. After 1.5 s it has counted below 30, and the bet's 500 becomes
        // the ante.
        screen.loadPlayers(new TrieuPhuData[] {me}, 0, 0, 30, bet);
        Thread.sleep(1500);
        assertTrue(screen.inGame && screen.timeLeft < 30);
        assertEquals(500, screen.ante);
    }

    @Test
    public void guestMayNotBetAndTheCursorStaysOnTheBoard() throws Exception {
        Peer host = new Peer("chuban", "matkhau1");
        // The peer sits first, so the client joins as the guest and is refused the stake menu.
        host.send(Network.ENTER_GAME, "caro");
        host.send(Network.JOIN_TABLE, 60103);
        tableList("caro", 601);
        Session.instance.network.joinTable(60103);
        RoomScreen screen = (RoomScreen) waitFor(RoomScreen.class);
        menu(0);
        assertEquals("Bạn không phải là chủ bàn", waitForDialog(screen));
        key(-7);
        AvatarSprite cursor = (AvatarSprite) ((GameScene) field(screen, "map")).focus;
        // Twenty-five steps of each key run past the board's edge. The cursor stops at x = 19 × 16
        // = 304 and y = 0.
        for (int i = 0; i < 25; i++) {
            cursor.handleKeyUp(-1);
            cursor.handleKeyUp(-8);
        }
        assertEquals(19 * 16, cursor.x);
        assertEquals(0, cursor.y);
    }
}
