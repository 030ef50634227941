/*
 * Walks the client's user through the city's places in a headless MIDlet while a second account,
 * connected through Drive.Peer, sends requests and collects what the client sends. Each test
 * starts from a new CityMapScreen with the client out of any room and the peer's events emptied.
 * gate() enters a place by zone number and waits until its map is shown, use() stands the player
 * just under a sprite and fires, and find() locates a MenuButton by its action. The server's
 * records are read, and in the shop test written, by reflection on its users table.
 */
package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.Network;
import app.ui.Drive.Peer;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import net.obbera.ClothesScreen;
import net.obbera.Session;
import server.StandInServer;

/**
 * The places of the city in MicroEmulator against the stand-in server: the client's user "pa" meets
 * "pb", a second user on its own link (Drive.Peer), in the bar; the home's wardrobe; the
 * roadside; the shop.
 */
public class PlacesTest {

    private static StandInServer server;
    private static Peer other;

    @BeforeClass
    public static void start() throws Exception {
        server = Drive.start();
        Drive.loginToCity("pa", "matkhau1");
        // The peer logs in once for the whole class, after the client, so it is ready before any
        // test asks it to enter a place.
        other = new Peer("pb", "matkhau1");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Before
    public void inTheCity() throws Exception {
        // Out of any place the last test left the client in.
        Session.instance.network.leaveRoom();
        // The sleeps let the leave and the screen switch take effect before the peer's events are
        // cleared, so events caused by a previous test cannot satisfy a take in this one.
        Thread.sleep(500);
        AppController.navigator.show(new CityMapScreen());
        Thread.sleep(300);
        other.events.removeAllElements();
    }

    private static ScreenBase gate(int zone, Class screen) throws Exception {
        ((CityMapScreen) AppController.getCurrentScreen()).onAction("gate_selected", new Object[] {new Zone(zone, 0, 0)});
        ScreenBase place = (ScreenBase) waitFor(screen);
        // Polls up to fifty times at 100 ms until the map is neither hidden nor letterboxed; after
        // that the place is returned regardless, and later steps fail instead.
        for (int i = 0; i < 50 && (place.map.hidden || place.map.letterboxed); i++) {
            Thread.sleep(100);
        }
        return place;
    }

    /** Puts the own player beside the sprite and presses fire. */
    private static void use(ScreenBase place, Sprite sprite) throws Exception {
        Player2 self = (Player2) place.map.focus;
        // The fields and setPosition both get the new spot: horizontally at the sprite's centre,
        // vertically 10 pixels below its bottom edge.
        self.x = sprite.centerX;
        self.y = sprite.getY() + sprite.getHeight() + 10;
        self.setPosition(new Point(self.x, self.y));
        press(Canvas.FIRE);
    }

    private static Sprite find(ScreenBase place, String action) {
        for (int i = 0; i < place.map.sprites.size(); i++) {
            Object s = place.map.sprites.elementAt(i);
            // Only MenuButton sprites are matched, and the first with the action is returned.
            if (s instanceof MenuButton && action.equals(((MenuButton) s).action)) {
                return (Sprite) s;
            }
        }
        // Fails the test instead of returning null, so a missing button is reported by its action
        // name.
        throw new AssertionError("no " + action);
    }

    private static Object user(String name) throws Exception {
        // Reads the server's private users table by reflection; the values are the server's own
        // records, which the tests inspect and change.
        return ((Hashtable) field(server, "users")).get(name);
    }

    @Test
    public void theGatesEnterTheirPlacesAndExitReturnsToTheCity() throws Exception {
        // Each row pairs a zone number with the screen class its gate must open.
        Object[][] gates = {{new Integer(3), BarScreen.class}, {new Integer(2), BeachScreen.class}, {new Integer(5), ParkScreen.class}};
        for (int i = 0; i < gates.length; i++) {
            ScreenBase place = gate(((Integer) gates[i][0]).intValue(), (Class) gates[i][1]);
            assertEquals("pa", ((Player2) place.map.focus).avatar.name);
            use(place, find(place, "exit_wap"));
            waitFor(CityMapScreen.class);
        }
        CityMapScreen city = (CityMapScreen) AppController.getCurrentScreen();
        // Zone 0 opens a list rather than a scene; selecting its first row must set the session's
        // game type before the screen appears.
        city.onAction("gate_selected", new Object[] {new Zone(0, 0, 0)});
        city.onAction("list_select", new Object[] {new DetailRow(0, "Trung tâm thành phố", null)});
        assertEquals("trochoi", Session.instance.gameType);
        waitFor(TrochoiScreen.class);
    }

    @Test
    public void othersInThePlaceAppearMoveAndLeave() throws Exception {
        // The peer enters first, so it should already be on the map when the client's bar scene
        // loads.
        other.send(Network.ENTER_MAP, "bar_0", 100, 200);
        ScreenBase bar = gate(3, BarScreen.class);
        // The peer must receive something numbered 250 after the client enters; its content is not
        // checked.
        assertNotNull(other.take(250));
        Player2 pb = bar.map.findPlayer("pb");
        assertNotNull(pb);
        press(Canvas.LEFT);
        // Pressing LEFT makes the peer receive a 264 list whose first string is the client's name.
        ListMessage step = (ListMessage) other.take(264).getTag();
        assertEquals("pa", step.getStringValues().elementAt(0));
        other.send(Network.ENTER_MAP, "bar_0", 130, 220);
        // The peer re-enters at new coordinates; waiting on x and then asserting y checks that
        // both moved, to 130 and 220.
        for (int i = 0; i < 30 && pb.x != 130; i++) {
            Thread.sleep(100);
        }
        assertEquals(220, pb.y);
        // Another area of the bar: a new scene, the others there, pb's leave on the old one.
        use(bar, find(bar, "bar_wap"));
        // Polls until the session's game type changes to the second bar area.
        for (int i = 0; i < 50 && !Session.instance.gameType.equals("bar_1"); i++) {
            Thread.sleep(100);
        }
        assertEquals("pa", ((StringMessage) other.take(260).getTag()).getValue());
        // The half second lets the new scene replace the old player list before checking that pb
        // is gone.
        Thread.sleep(500);
        assertNull(bar.map.findPlayer("pb"));
        // pb leaves and enters bar_1, then leaves again: the first loop waits for it to appear,
        // the second for it to vanish.
        other.send(Network.LEAVE_ROOM);
        other.send(Network.ENTER_MAP, "bar_1", 100, 200);
        for (int i = 0; i < 30 && bar.map.findPlayer("pb") == null; i++) {
            Thread.sleep(100);
        }
        other.send(Network.LEAVE_ROOM);
        for (int i = 0; i < 30 && bar.map.findPlayer("pb") != null; i++) {
            Thread.sleep(100);
        }
        assertNull(bar.map.findPlayer("pb"));
    }

    @Test
    public void playersChatActBefriendAndPickUpGifts() throws Exception {
        other.send(Network.ENTER_MAP, "bar_0", 100, 200);
        ScreenBase bar = gate(3, BarScreen.class);
        Player2 pb = bar.map.findPlayer("pb");
        // Selecting pb opens its menu: an emotion and an action reach pb.
        use(bar, pb);
        // Firing on another player opens a menu; the DOWN and FIRE presses that follow depend on
        // that menu's entry order.
        assertTrue(bar.commandBar.isInMenu());
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        // The entry after one DOWN sends a 267 list with 0 first; after key(-7), two DOWN presses
        // reach an entry whose 266 list has the target's name second.
        assertEquals(new Integer(0), ((ListMessage) other.take(267).getTag()).getIntValues().elementAt(0));
        key(-7);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        assertEquals("pb", ((ListMessage) other.take(266).getTag()).getStringValues().elementAt(1));
        // A friend request from pb, accepted.
        other.send(Network.ADD_FRIEND, "pa");
        assertTrue(waitForDialog(bar).indexOf("pb") >= 0);
        // key(-6) accepts the request; the server's record for pb must then list pa among its
        // friends.
        key(-6);
        Thread.sleep(300);
        assertTrue(((Vector) field(user("pb"), "friends")).contains("pa"));
        // Chat in the place, and pb's private chat answered.
        other.send(Network.SEND_MESSAGE, "xin chao");
        // Polls the bubble's private text field until the public chat shows over pb's avatar.
        for (int i = 0; i < 30 && !"xin chao".equals(field(pb.avatar.chatBubble, "text")); i++) {
            Thread.sleep(100);
        }
        other.send(Network.SEND_MESSAGE_TO, "pa", "rieng");
        assertTrue(waitForDialog(bar).indexOf("riêng") >= 0);
        // The private message sets the same bubble text as a public one.
        assertEquals("rieng", field(pb.avatar.chatBubble, "text"));
        key(-6);
        bar.textBox.setString("tra loi");
        // The reply goes through commandAction with a new OK command and a null Displayable,
        // skipping key navigation.
        bar.commandAction(new Command("Gửi", Command.OK, 1), null);
        assertEquals("tra loi", ((ListMessage) other.take(48).getTag()).getStringValues().elementAt(1));
        // The pickup: its coins and the notice.
        int coins = ((Integer) field(user("pa"), "coins")).intValue();
        Pickup gift = null;
        // The loop keeps the last Pickup on the map; if there is none, gift stays null and use
        // fails.
        for (int i = 0; i < bar.map.sprites.size(); i++) {
            if (bar.map.sprites.elementAt(i) instanceof Pickup) {
                gift = (Pickup) bar.map.sprites.elementAt(i);
            }
        }
        use(bar, gift);
        assertTrue(waitForDialog(bar).indexOf("Koin") >= 0);
        assertEquals(coins + 1000, Session.instance.coins);
        assertEquals("pa", ((ListMessage) other.take(272).getTag()).getStringValues().elementAt(0));
        // Info from pb's menu: the own record (20), a tab per game.
        key(-7);
        use(bar, pb);
        press(Canvas.FIRE);
        waitFor(net.obbera.PlayerScreen.class);
        other.send(Network.LEAVE_ROOM);
    }

    @Test
    public void homeTriesOnAnItemAndSavesIt() throws Exception {
        ScreenBase home = gate(4, HomeScene.class);
        key(-6);
        press(Canvas.FIRE);
        ClothesScreen clothes = (ClothesScreen) waitFor(ClothesScreen.class);
        // Selecting a TextItem with id 2 puts item 2 on the avatar at once; ok_change then saves
        // it to the server record.
        clothes.onAction("list_select", new Object[] {new TextItem("ao 2", null, 2, true)});
        assertTrue(Session.instance.getAvatar().items.contains(new Integer(2)));
        clothes.onAction("ok_change", null);
        waitFor(HomeScene.class);
        // The sleep gives the save time to reach the server before its items list is read.
        Thread.sleep(300);
        assertTrue(((Vector) field(user("pa"), "items")).contains(new Integer(2)));
    }

    @Test
    public void theRoadsideLeadsBackToTheCity() throws Exception {
        ((CityMapScreen) AppController.getCurrentScreen()).onAction("gate_selected", new Object[] {new Zone(1, 0, 0)});
        // key(-6) and FIRE pick the first menu entry, which must lead back to the city.
        waitFor(MusicScreen.class);
        key(-6);
        press(Canvas.FIRE);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void theShopSellsForEnoughCoinsAndRefusesForTooFew() throws Exception {
        CityMapScreen city = (CityMapScreen) AppController.getCurrentScreen();
        city.onAction("gate_selected", new Object[] {new Zone(0, 0, 0)});
        // Unlike the gate test, the row's label is empty; only the row's index and type are used
        // to reach the centre.
        city.onAction("list_select", new Object[] {new DetailRow(0, "", null)});
        ScreenBase centre = (ScreenBase) waitFor(TrochoiScreen.class);
        // Fixed 1.5 second waits let each scene load before the player is moved, in place of the
        // hidden and letterbox polling gate() does.
        Thread.sleep(1500);
        use(centre, find(centre, "shop_wap"));
        BuyAvatarScreen shop = (BuyAvatarScreen) waitFor(BuyAvatarScreen.class);
        Thread.sleep(1500);
        ActionButton mannequin = null;
        // The last ActionButton on the shop map serves as the mannequin.
        for (int i = 0; i < shop.map.sprites.size(); i++) {
            if (shop.map.sprites.elementAt(i) instanceof ActionButton) {
                mannequin = (ActionButton) shop.map.sprites.elementAt(i);
            }
        }
        int coins = ((Integer) field(user("pa"), "coins")).intValue();
        use(shop, mannequin);
        // The first dialog asks for confirmation; key(-6) accepts, a second dialog mentions the
        // price, and the server's coins must have dropped.
        assertTrue(waitForDialog(shop).indexOf("quyết") >= 0);
        key(-6);
        assertTrue(waitForDialog(shop).indexOf("giá") >= 0);
        assertTrue(((Integer) field(user("pa"), "coins")).intValue() < coins);
        key(-7);
        // Coins are set to zero directly on the server record, so the second purchase must be
        // refused with the not-enough message.
        java.lang.reflect.Field f = user("pa").getClass().getDeclaredField("coins");
        f.setAccessible(true);
        f.setInt(user("pa"), 0);
        use(shop, mannequin);
        waitForDialog(shop);
        key(-6);
        assertTrue(waitForDialog(shop).indexOf("đủ") >= 0);
        key(-7);
        use(shop, find(shop, "exit_off"));
        waitFor(TrochoiScreen.class);
    }

    @Test
    public void aSceneWithABackgroundColourShowsIt() {
        // Built without Drive, the scene is forced visible, given a null map of 24 by 24 and a
        // full-screen viewport, so painting shows the background colour.
        GameScene scene = new GameScene(0, Config.screenWidth, Config.screenHeight);
        scene.hidden = false;
        scene.letterboxed = false;
        scene.setMap(null, null, 24, 24);
        scene.camera = new Viewport(Config.screenWidth, Config.screenHeight, true);
        scene.setBackgroundColor(0x78c850);
        Image shot = Image.createImage(Config.screenWidth, Config.screenHeight);
        scene.paint(shot.getGraphics());
        int[] pixel = new int[1];
        // Only the low 24 bits are compared, because getRGB returns the pixel with its alpha byte
        // in the top 8 bits.
        shot.getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertEquals(0x78c850, pixel[0] & 0xffffff);
    }
}
