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
 * The card tables in MicroEmulator against the stand-in server, with a second player on a plain
 * socket: the table's jobs (seats, chat, invite, bet, password, kick, leave, being kicked) at a
 * Tiến lên table, a round of Phỏm, Ba cây and Liêng, and HandLayout's meld rules.
 */
public class CardTablesTest {

    private static StandInServer server;
    /**
     * Counts the bots made so far, so no two bots in the run share a name.
     */
    private static int players;

    @BeforeClass
    public static void start() throws Exception {
        server = Drive.start();
        Drive.loginToCity("bai", "matkhau1");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    /** A second player with a name of its own. */
    private static Peer bot() throws Exception {
        // Pre-increment, so the first bot is "ban1".
        return new Peer("ban" + ++players, "matkhau1");
    }

    private static Vector ints(Peer bot, int type) throws Exception {
        // Takes the bot's next message of this type and reads its int list. It fails if the tag is
        // not a ListMessage.
        return ((ListMessage) bot.take(type).getTag()).getIntValues();
    }

    /** The client's screen shown, then it and a bot (in that order, or the bot first) at a table of the game. */
    private static TableScreen2 sit(TableScreen2 screen, String game, int table, boolean botFirst, Peer bot) throws Exception {
        // The session's game type and entered game are set before the screen is shown and the
        // table joined.
        Session.instance.gameType = game;
        Session.instance.network.enterGame(game);
        screen.setRoom(new Room("Phòng 1", "", 0, 100, null, 100, 1000));
        AppController.navigator.show(screen);
        // The sleeps keep the two joins apart, so the server sees them in the order botFirst
        // picks.
        Thread.sleep(300);
        if (botFirst) {
            bot.send(Network.JOIN_TABLE, table);
        }
        Session.instance.network.joinTable(table);
        Thread.sleep(500);
        if (!botFirst) {
            bot.send(Network.JOIN_TABLE, table);
        }
        // Polls for up to 50 × 100 ms = 5 s for the second seat before asserting.
        for (int i = 0; i < 50 && screen.players.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, screen.players.size());
        return screen;
    }

    private static void menu(TableScreen2 screen, int id) {
        screen.onEvent(new Event(new MenuItem2(id, "")));
    }

    @Test
    public void tableSeatsChatInviteBetPasswordKickAndLeave() throws Exception {
        Peer bot = bot();
        TableScreen2 screen = sit(new TienlenScreen(), "tienlenmb", 10101, false, bot);
        // The client's seat has style 6 and is checked, and the host transfer clears that check.
        // The bot's seat has style 0.
        assertEquals(6, screen.self.getStyle());
        assertTrue(screen.self.checked);
        assertEquals(0, screen.findPlayer(bot.name).getStyle());
        // The table's stake comes on seating, before any bet.
        assertEquals(100, screen.stake);
        // Message 161 carries the stake as its first data item, and the bot gets it as well.
        assertEquals(100, ((Integer) bot.take(161).getData()[0]).intValue());

        bot.send(Network.SEND_MESSAGE, "chào");
        assertEquals(1, screen.balloons.size());
        // A typed chat ('*' picks the toolbar's first case) reaches the other player.
        menu(screen, 3);
        key(Canvas.KEY_STAR);
        screen.chatInput.appendText("hay");
        press(Canvas.FIRE);
        assertEquals("hay", ((ChatMessage) bot.take(6).getData()[0]).text);
        // A line from a sender not seated here gets no balloon and breaks nothing.
        int balloons = screen.balloons.size();
        // Builds a type-6 message the way the server would, with the sender and text paired.
        screen.onMessage(Network.decode(6, Network.encode(new Object[] {new Object[] {"vanglai", "chào"}})));
        assertEquals(balloons, screen.balloons.size());

        Peer guest = bot();
        guest.send(Network.JOIN_ROOM, 101);
        // Menu 2222 opens the invite list. The guest who joined room 101 gives it a row for fire
        // to pick.
        menu(screen, 2222);
        Thread.sleep(500);
        assertTrue(((PagedListPopup) field(screen, "listPopup")).isVisible());
        press(Canvas.FIRE);
        assertTrue(waitForDialog(screen).indexOf("Đã mời") >= 0);
        screen.clearDialog();

        // Menu 2 is the bet: one step down the list raises the stake from 100 to 200, and the bot
        // sees 200 in message 161.
        menu(screen, 2);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(200, screen.stake);
        assertEquals(200, ((Integer) bot.take(161).getData()[0]).intValue());

        // Menu 7777 takes the password from the chat input.
        menu(screen, 7777);
        screen.chatInput.appendText("mk1");
        press(Canvas.FIRE);
        assertTrue(waitForDialog(screen).indexOf("mật khẩu") >= 0);
        screen.clearDialog();

        // Kick: the second in the list of seats.
        menu(screen, 3333);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        // The bot sees 1 as the third item of message 17, and the client's table drops to one
        // seat.
        assertEquals(1, ((Integer) bot.take(17).getData()[2]).intValue());
        assertEquals(1, screen.players.size());

        // Menu 1111 asks to leave, and "pop_leave_yes" answers the confirmation.
        menu(screen, 1111);
        screen.onAction("pop_leave_yes", null);
        waitFor(TableListScreen.class);
    }

    @Test
    public void theHostTransfersTheTableAndIsKickedBackToTheTableList() throws Exception {
        Peer bot = bot();
        TableScreen2 screen = sit(new TienlenScreen(), "tienlenmn", 20101, false, bot);
        // Menu 5555 hands the table to the seat one row down, and the client's seat loses its
        // check.
        menu(screen, 5555);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertTrue(waitForDialog(screen).indexOf("Chủ bàn mới") >= 0);
        screen.clearDialog();
        assertFalse(screen.self.checked);
        // The bot, now host, sends the client's login name "bai" to have it kicked.
        bot.send(Network.SEND_ACTION_NAME, "bai");
        assertTrue(waitForDialog(screen).indexOf("mời ra khỏi bàn") >= 0);
        screen.onAction("pop_ok_kicked", null);
        waitFor(TableListScreen.class);
    }

    @Test
    public void phomRoundDrawDiscardEatLayDownSendToTheResult() throws Exception {
        Peer bot = bot();
        PhomScreen screen = (PhomScreen) sit(new PhomScreen(), "phom", 30101, false, bot);
        HandLayout me = (HandLayout) screen.self;
        HandLayout other = (HandLayout) screen.findPlayer(bot.name);
        // The right soft key (-7) starts the round, and the bot's dealt hand comes as message 9.
        key(-7);
        Vector botHand = ints(bot, 9);
        assertEquals(10, me.played.size());
        assertTrue(screen.state >= 4);
        // Discard the focused card; the bot eats it, lays three cards down and discards.
        press(Canvas.FIRE);
        // Each 900 ms sleep gives the move time to come back before the card counts are read.
        Thread.sleep(900);
        assertEquals(9, me.played.size());
        assertEquals(1, me.handCards.size());
        bot.send(Network.EAT_CARD);
        Thread.sleep(900);
        assertEquals(0, me.handCards.size());
        // The bot lays down the first three cards of its dealt hand, which puts its seat in mode
        // 3.
        bot.send(Network.LAY_DOWN, ListMessage.newBuilder().setIntValues(new Vector(botHand.subList(0, 3))).build());
        assertEquals(3, other.mode);
        // After the bot's discard the round is at state 2, where the client's fire draws.
        bot.send(Network.DISCARD_CARD, botHand.elementAt(3));
        assertEquals(2, screen.state);
        // Draw, send a card into the bot's meld, lay down, discard; then three more turns each.
        press(Canvas.FIRE);
        Thread.sleep(900);
        assertEquals(10, me.played.size());
        // UP sends a card from the client's hand into the bot's meld, so the hand drops from 10 to
        // 9.
        press(Canvas.UP);
        Thread.sleep(900);
        assertEquals(9, me.played.size());
        key(-7);
        // From the second turn on, a fire draws before the fire that discards. The bot draws, then
        // discards cards 4, 5 and 6 of its hand in turn.
        for (int turn = 0; turn < 3; turn++) {
            if (turn > 0) {
                press(Canvas.FIRE);
                Thread.sleep(900);
            }
            press(Canvas.FIRE);
            Thread.sleep(900);
            bot.send(Network.DRAW_CARD);
            bot.send(Network.DISCARD_CARD, botHand.elementAt(4 + turn));
        }
        assertTrue(waitForDialog(screen).indexOf("thắng") >= 0);
        // Both seats are in mode 4 once the result is shown.
        assertEquals(4, me.mode);
        assertEquals(4, other.mode);
        screen.clearDialog();
    }

    @Test
    public void bacayRoundBetsRevealAndResult() throws Exception {
        Peer bot = bot();
        BacayScreen screen = (BacayScreen) sit(new BacayScreen(), "bacay", 50101, false, bot);
        key(-7);
        // The deal (message 9) is taken off the bot's queue, so later takes read later messages.
        bot.take(9);
        // The bot's bet of 300 shows as text on its seat.
        bot.send(Network.SEND_GIFT_AMOUNT, 300);
        assertEquals("300", field(screen.findPlayer(bot.name), "valueText"));
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        bot.send(Network.SHOW_CARDS);
        assertTrue(waitForDialog(screen).indexOf("thắng") >= 0);
        OptionMenu seat = (OptionMenu) screen.findPlayer(bot.name);
        assertEquals(3, seat.mode);
        // The first message 16 is dropped. The second one's second int must match the count on the
        // bot's seat.
        bot.take(16);
        assertEquals(ints(bot, 16).elementAt(1), new Integer(seat.count));
        screen.clearDialog();
    }

    @Test
    public void liengRoundFollowFoldAndRankCodes() throws Exception {
        Peer bot = bot();
        LiengScreen screen = (LiengScreen) sit(new LiengScreen(), "lieng", 70101, false, bot);
        key(-7);
        press(Canvas.FIRE);
        bot.take(10);
        bot.take(10);
        bot.send(Network.FOLD);
        // The bot folds, so the client wins and the bot's seat reads "(Úp bỏ)".
        assertTrue(waitForDialog(screen).indexOf(Session.instance.username + " thắng") >= 0);
        CounterMenuItem seat = (CounterMenuItem) screen.findPlayer(bot.name);
        assertEquals(4, seat.mode);
        assertEquals("(Úp bỏ)", seat.valueText);
        screen.clearDialog();
    }

    /** A seat of the own player at the bottom, its cards dealt. */
    private static HandLayout hand(String[] cards) {
        // The own seat: session name, style 6, locked, added to a Phom host that is set to state 4
        // before the cards are dealt.
        PlayerData data = new PlayerData();
        data.name = Session.instance.username;
        data.look = new Anchor();
        data.look.itemIds = new Vector();
        data.style = 6;
        data.locked = true;
        PhomScreen host = new PhomScreen();
        HandLayout seat = new HandLayout(data, host);
        seat.setStyle(6);
        host.players.addElement(seat);
        host.setState(4);
        seat.setCards(cards);
        return seat;
    }

    private static int group(HandLayout seat, int i) {
        // Group 0 means the card is in no meld, and cards with the same number share one.
        return ((Card3) seat.played.elementAt(i)).group;
    }

    @Test
    public void meldMarksSetsAndRunsOfAdjacentCardsOnly() {
        HandLayout seat = hand(new String[] {"3s", "3c", "3d", "5h", "6h", "7h", "Kd", "9s", "Kc", "Ks"});
        // 3s 3c 3d form a set (group 1) and 5h 6h 7h form a run (group 2).
        assertEquals(1, group(seat, 0));
        assertEquals(1, group(seat, 2));
        assertEquals(2, group(seat, 3));
        assertEquals(2, group(seat, 5));
        // Kd, Kc and Ks are split by 9s: no group.
        assertEquals(0, group(seat, 6));
        // Only six cards are marked, which is not enough.
        assertFalse(seat.hasEnoughMarked());
        // The lock of the seat is the one the kick and transfer lists read.
        assertTrue(((MenuItem3) seat).locked);
    }

    @Test
    public void nineMarkedCardsMoveTheRoundToState5() throws Exception {
        // Three melds mark all nine cards. That is enough, and it moves the host to state 5.
        HandLayout seat = hand(new String[] {"3s", "3c", "3d", "5h", "6h", "7h", "Jd", "Jc", "Js"});
        assertTrue(seat.hasEnoughMarked());
        assertEquals(5, ((PhomScreen) field(seat, "host")).state);
    }

    @Test
    public void cardsSentToAnotherSeatLeaveTheirGroupAndTheRoundStateFollows() throws Exception {
        HandLayout seat = hand(new String[] {"3s", "3c", "3d", "5h", "6h", "7h", "Jd", "Jc", "Js"});
        PhomScreen host = (PhomScreen) field(seat, "host");
        PlayerData data = new PlayerData();
        data.name = "khac";
        data.look = new Anchor();
        data.look.itemIds = new Vector();
        HandLayout other = new HandLayout(data, host);
        other.setStyle(0);
        host.players.addElement(other);
        Vector sent = new Vector();
        // Cards are sent by their index in Card3.names, so the index of "3s" is looked up.
        for (int i = 0; i < Card3.names.length; i++) {
            if (Card3.names[i].equals("3s")) {
                sent.addElement(new Integer(i));
            }
        }
        seat.moveCards(sent, "khac");
        // 3c and 3d alone are no set any more; six marked cards are not enough.
        assertEquals("3c", ((Card3) seat.played.elementAt(0)).name);
        assertEquals(0, group(seat, 0));
        assertEquals(4, host.state);
    }

    @Test
    public void eatenCardsJoinSortedAndMustLieInAMarkedGroup() {
        HandLayout seat = hand(new String[] {"2d", "9h"});
        // Passing true adds the card as eaten, and it comes out flagged.
        seat.addCard("4d", true);
        // A lone eaten card outside any group fails the check.
        assertFalse(seat.allGroupsMatched());
        seat.addCard("3d", true);
        // The eaten cards go in as one sorted run: 2d 9h 3d 4d is not adjacent, so still no group.
        assertEquals("3d", ((Card3) seat.played.elementAt(2)).name);
        assertEquals("4d", ((Card3) seat.played.elementAt(3)).name);
        assertTrue(((Card3) seat.played.elementAt(2)).flagged);
        seat.addCard("5d", true);
        // With 5d added, 3d 4d 5d are adjacent and form one run that holds the eaten cards.
        assertTrue(seat.allGroupsMatched());
        assertEquals(1, seat.collectGroups().size());
    }
}
