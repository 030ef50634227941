package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Network;
import app.ui.Drive.Peer;
import net.obbera.Session;
import server.StandInServer;

/**
 * The Lướt ván and Nhảy cọc tables against the stand-in server: the MIDlet is one player, a
 * second user (Drive.Peer) logged in beside it the other.
 */
public class SurfJumpTest {

    /**
     * Shared by every test in the class, so each test uses its own user names and table numbers.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startMidletAndServer() throws Exception {
        // Started once for the whole class and closed in stopServer.
        server = Drive.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** The other player on a second link, at the game's table list (4). */
    private static Peer other(String name, String game) throws Exception {
        Peer other = new Peer(name, "matkhau1");
        other.send(Network.JOIN_GAME, game, 0, 0);
        other.take(4);
        return other;
    }

    /** The other player sat down at the client's table: its name shows as the guest's. */
    private static Peer guest(Object screen, String name, String game, int table) throws Exception {
        Peer other = other(name, game);
        other.send(Network.JOIN_TABLE, table);
        // The guest has sat down only once the client's screen shows its name; later sends rely on
        // that.
        until(screen, "guestName", name);
        return other;
    }

    /** Logs in (unless name is null), goes to the game's tables and sits at the table as the first player. */
    private static BaseScreen2 sit(String name, String game, int table, Class screen) throws Exception {
        if (name != null) {
            Drive.loginToCity(name, "matkhau1");
        }
        Session.instance.gameType = game;
        // The beach's or the park's scene opens the table list on event 4, as from its barrier.
        Lifecycle place = new Lifecycle() {
            public void onShow() {
            }

            public void onHide() {
            }

            public boolean onMessage(TaggedData event) {
                if (event.getType() == 4) {
                    new GameScene(0, 240, 320).handleMessage(event);
                }
                return false;
            }
        };
        Session.instance.network.addListener(place);
        Session.instance.network.joinGame(game, 0, 0);
        waitFor(TableListScreen.class);
        // Removed once the list shows, so a later event 4 does not build another GameScene.
        Session.instance.network.removeListener(place);
        // Only after the table list is up, so the join comes from that list.
        Session.instance.network.joinTable(table);
        return waitFor(screen);
    }

    private static void until(Object screen, String name, Object value) throws Exception {
        // Polls every 100 ms for up to 50 tries, about 5 s, then asserts, so a timeout fails with
        // both values shown. The value must not be null.
        for (int i = 0; i < 50 && !value.equals(field(screen, name)); i++) {
            Thread.sleep(100);
        }
        assertEquals(value, field(screen, name));
    }

    /** Keys in the gauge's sequence; with a wrong arrow first, which sends progress back to 0. */
    private static void keySequence(Gauge gauge, boolean wrongFirst) throws Exception {
        // Sequence entries are the digits 0 to 3, indexing this array.
        int[] keys = {Canvas.DOWN, Canvas.LEFT, Canvas.UP, Canvas.RIGHT};
        press(keys[Integer.parseInt(gauge.sequence.elementAt(0).toString())]);
        if (wrongFirst) {
            // Adding 1 mod 4 always gives an arrow other than entry 1. For example, entry 3
            // (RIGHT) gives keys[0], DOWN.
            press(keys[(Integer.parseInt(gauge.sequence.elementAt(1).toString()) + 1) % 4]);
            assertEquals(0, gauge.matched);
        }
        // After a wrong arrow the sequence starts again from entry 0. Otherwise entry 0 was
        // already pressed.
        for (int i = wrongFirst ? 0 : 1; i < gauge.sequence.size(); i++) {
            press(keys[Integer.parseInt(gauge.sequence.elementAt(i).toString())]);
        }
    }

    /** Moves the still marker to the track's end: the pass turns. */
    private static void turn(Gauge gauge) throws Exception {
        // With speed 0 the marker stays here. The sleep gives the screen time to see it and turn.
        gauge.position = gauge.trackWidth;
        Thread.sleep(200);
    }

    @Test
    public void surfRoundWithRightAndWrongArrowsEndsInTheResult() throws Exception {
        TableScreen table = (TableScreen) sit("luot1", "luotvan", 80101, TableScreen.class);
        Peer other = guest(table, "luot2", "luotvan", 80101);
        press(Canvas.FIRE);
        other.send(Network.SEND_READY);
        until(table, "ready", Boolean.TRUE);
        press(Canvas.FIRE);
        until(table, "gameStarted", Boolean.TRUE);
        Gauge gauge = (Gauge) field(table, "gauge");
        // Keeps the marker where the test puts it, so the stops below are exact.
        gauge.speed = 0;
        // With trackWidth 200 and zoneWidth 40, centre is 200 - 20 - 10 = 170, and stage 3 stops
        // at 170 - 20 + 1 = 151.
        int centre = gauge.trackWidth - gauge.zoneWidth / 2 - 10;
        // Stage 1 a hit after a wrong arrow; 2 a hit again (the other sees a streak); 3 a double;
        // 4 a stop with an unfinished sequence; 5 no stop at all.
        int[] stops = {centre, centre, centre - gauge.zoneWidth / 2 + 1, centre, -1};
        int[] seen = {2, 3, 1, 0, 0};
        for (int stage = 1; stage <= 5; stage++) {
            assertEquals(stage, gauge.stage);
            if (stage != 4) {
                keySequence(gauge, stage == 1);
            }
            // A stop of -1 skips FIRE.
            if (stops[stage - 1] >= 0) {
                gauge.position = stops[stage - 1];
                press(Canvas.FIRE);
            }
            // This first turn ends the client's pass and sends 213. The second turn, after the
            // other's gauge, leads to the next stage, which the loop's first assert checks.
            turn(gauge);
            ListMessage result = (ListMessage) other.take(213).getTag();
            assertEquals("luot1", result.getStringValues().elementAt(0));
            assertEquals(stage + "," + seen[stage - 1], result.getIntValues().elementAt(0) + "," + result.getIntValues().elementAt(1));
            // The other scores 0 every stage, so the client wins at the end.
            other.send(Network.SEND_GAUGE, stage, 0);
            turn(gauge);
        }
        assertTrue(waitForDialog(table).startsWith("Win"));
        assertEquals("luot1", ((ListMessage) other.take(214).getTag()).getStringValues().elementAt(2));
    }

    @Test
    public void hostSetsStakeSpeedPasswordKicksInvitesAndLeaves() throws Exception {
        TableScreen table = (TableScreen) sit("luot3", "luotvan", 80102, TableScreen.class);
        Peer other = guest(table, "luot4", "luotvan", 80102);
        InputDialog box = (InputDialog) field(table, "chatBox");
        table.onEvent(new Event(new MenuItem2(5, "")));
        box.appendText("5000");
        press(Canvas.FIRE);
        // Integer.equals needs the same boxed type as the field.
        until(table, "stake", new Integer(5000));
        table.onEvent(new Event(new MenuItem2(10, "")));
        // One step down from the first speed, so the level becomes 2.
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        until(table, "speedLevel", new Integer(2));
        table.onEvent(new Event(new MenuItem2(8, "")));
        box.appendText("bimat");
        press(Canvas.FIRE);
        assertEquals("Đã đặt mật khẩu cho bàn.", waitForDialog(table));
        table.clearDialog();
        // After the stake and password dialogs, chat opens with its toolbar again.
        key(Canvas.KEY_NUM2);
        assertTrue(box.isDone() && box.showToolbar);
        press(Canvas.FIRE);
        assertEquals("luot3", ((ChatMessage) other.take(6).getData()[0]).sender);
        table.onEvent(new Event(new MenuItem2(4, "")));
        // The third value of event 17 is 1 for a kick. The guest's name then clears.
        assertEquals(new Integer(1), other.take(17).getData()[2]);
        assertEquals("", field(table, "guestName"));
        table.onEvent(new Event(new MenuItem2(3, "")));
        PagedListPopup invite = (PagedListPopup) field(table, "choiceMenu");
        for (int i = 0; i < 50 && !invite.isVisible(); i++) {
            Thread.sleep(100);
        }
        Vector free = (Vector) field(invite, "items");
        // There is no bound: if luot4 is not listed, elementAt throws and the test fails.
        for (int i = 0; !((PlayerInfo) ((MenuEntry) free.elementAt(i)).data).getName().equals("luot4"); i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
        assertEquals("Đã mời luot4.", waitForDialog(table));
        // The invitation (803) carries the table number as its third value.
        assertEquals(new Integer(80102), other.take(803).getData()[2]);
        table.onEvent(new Event(new MenuItem2(2, "")));
        waitForDialog(table);
        // Answers yes to the leave confirmation that menu 2 opened.
        table.onAction("pop_leave_yes", null);
        waitFor(TableListScreen.class);
    }

    @Test
    public void sittingAtABeachTableLeavesTheBeachAndBackEntersItAgain() throws Exception {
        Peer other = other("luot5", "luotvan");
        other.send(Network.ENTER_MAP, "beach_0", 240, 260);
        other.take(273);
        other.send(Network.JOIN_GAME, "luotvan", 0, 0);
        other.take(4);
        // The table list's back command: the beach is entered again (273), not walked in.
        other.send(Network.ENTER_MAP, "beach_0", 224, 152);
        other.take(273);
        // The client sits down at a beach table: the beach sees it go, and its moves stay there.
        Drive.loginToCity("luot6", "matkhau1");
        Session.instance.gameType = "beach_0";
        Session.instance.network.enterMap("beach_0", 224, 152);
        // Lets the map entry settle before moves are recorded.
        Thread.sleep(500);
        final Vector moves = new Vector();
        Lifecycle recorder = new Lifecycle() {
            public void onShow() {
            }

            public void onHide() {
            }

            public boolean onMessage(TaggedData event) {
                if (event.getType() == 264) {
                    moves.addElement(event);
                }
                return false;
            }
        };
        Session.instance.network.addListener(recorder);
        // A null name skips the login, since luot6 is already logged in.
        sit(null, "luotvan", 80103, TableScreen.class);
        assertEquals("luot6", ((StringMessage) other.take(260).getTag()).getValue());
        // Moving on the beach after the client left must bring it no event 264 within 300 ms.
        other.send(Network.ENTER_MAP, "beach_0", 250, 260);
        Thread.sleep(300);
        Session.instance.network.removeListener(recorder);
        assertEquals(0, moves.size());
    }

    private static void waitCell(int[] cells, int cell) throws Exception {
        // Same polling as until, about 5 s, on the board's current cell.
        for (int i = 0; i < 50 && cells[0] != cell; i++) {
            Thread.sleep(100);
        }
        assertEquals(cell, cells[0]);
    }

    private static boolean bonusAt(GameScreen2 board, int col, int row) {
        for (int i = 0; i < board.sprites.size(); i++) {
            Object s = board.sprites.elementAt(i);
            // Any Unit sprite on the cell counts as a bonus.
            if (s instanceof Unit && ((Unit) s).col == col && ((Unit) s).row == row) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void jumpingRoundOnTheBoardToItsEnd() throws Exception {
        NhaycotScreen table = (NhaycotScreen) sit("nhay1", "nhaycot", 90101, NhaycotScreen.class);
        Peer other = guest(table, "nhay2", "nhaycot", 90101);
        other.send(Network.SEND_READY);
        until(table, "ready", Boolean.TRUE);
        press(Canvas.FIRE);
        until(table, "turn", "nhay1");
        GameScreen2 board = (GameScreen2) field(table, "board");
        int[] cells = (int[]) field(table, "cells");
        // Cells are numbered as the values here show: col*5 + row. So (0, 2) is 2, (0, 1) is 1,
        // (0, 3) is 3 and (1, 2) is 7.
        assertEquals(2, cells[0]);
        // From (0, 2) to a pole beside it without a bonus and back, twice: the start pole, stood
        // on twice, goes when it is left again, and cannot be jumped to any more.
        int go = bonusAt(board, 0, 1) ? bonusAt(board, 0, 3) ? Canvas.RIGHT : Canvas.DOWN : Canvas.UP;
        int back = go == Canvas.RIGHT ? Canvas.LEFT : go == Canvas.UP ? Canvas.DOWN : Canvas.UP;
        int next = go == Canvas.RIGHT ? 7 : go == Canvas.UP ? 1 : 3;
        // The presses go go, back, go, so the loop ends on the neighbour with the start pole left
        // a second time.
        for (int i = 0; i < 3; i++) {
            press(i % 2 == 0 ? go : back);
            waitCell(cells, i % 2 == 0 ? next : 2);
            until(table, "turn", "nhay2");
            other.send(Network.SEND_ACTION_VALUE, -1);
            until(table, "turn", "nhay1");
        }
        assertEquals(0, board.grid[0][2]);
        press(back);
        // The jump back to the removed pole is refused, so no move is recorded.
        assertEquals(Boolean.FALSE, field(table, "moved"));
        press(Canvas.FIRE);
        until(table, "turn", "nhay2");
        other.send(Network.SEND_ACTION_VALUE, -2);
        assertTrue(waitForDialog(table).startsWith("Win"));
        assertEquals("nhay1", ((ListMessage) other.take(214).getTag()).getStringValues().elementAt(2));
    }
}
