/*
 * Drives the charge screen in MicroEmulator with emulated keys and checks what reaches the session
 * and the emulator's list of sent SMS. Each test reaches ChargeScreen from a screen's left menu, a
 * scene command or the table list's prompt, then walks its list modes, input steps and dialogs.
 * The server and the logged-in city are static and shared by the tests. Tests that check coins or
 * sent messages read the counts first and compare against those.
 */
package app.ui;

import static app.ui.Drive.field;
import static app.ui.Drive.key;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.tvlib.controller.AppController;
import net.obbera.Session;
import server.StandInServer;

/**
 * The top-up jobs in MicroEmulator against the stand-in server and the SMS stand-in: the charge
 * screen and its modes, top-up by SMS, by scratch card (always refused: billing is unpaid), coins
 * given to a friend, and the low-balance prompt of the table list.
 */
public class ChargeTest {

    /**
     * Key codes passed to key() for the left and right soft keys.
     */
    private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static StandInServer server;
    /**
     * The city reached by the one login in startMidletAndServer; open shows it again as the charge
     * screen's parent.
     */
    private static CityMapScreen city;

    @BeforeClass
    public static void startMidletAndServer() throws Exception {
        server = Drive.start();
        city = Drive.loginToCity("napkoin", "matkhau1");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** "Nạp Koin", the last item of the screen's left menu: the charge screen, coming back to it. */
    private static ChargeScreen open(BaseScreen2 from) throws Exception {
        // The screen shown here becomes the charge screen's parent, and the pause gives it time to
        // be shown before keys arrive.
        AppController.navigator.show(from);
        Thread.sleep(300);
        key(LEFT_SOFT);
        // UP then FIRE picks the menu's last item.
        press(Canvas.UP);
        press(Canvas.FIRE);
        ChargeScreen charge = (ChargeScreen) waitFor(ChargeScreen.class);
        // Closing the charge screen has to land back on this same screen.
        assertSame(from, charge.getParent());
        return charge;
    }

    private static ShopScreen list(ChargeScreen charge) throws Exception {
        // The list that shows the screen's modes, read through Drive.field.
        return (ShopScreen) field(charge, "list");
    }

    /** The dialog's text once it contains part. */
    private static String awaitText(BaseScreen2 screen, String part) throws Exception {
        // Polls every 100 ms for up to 50 rounds, about five seconds, and counts a missing dialog
        // as empty text.
        String text = "";
        for (int i = 0; i < 50 && text.indexOf(part) < 0; i++) {
            Thread.sleep(100);
            text = screen.dialog == null ? "" : Drive.waitForDialog(screen);
        }
        // On a timeout the assertion message is the last text seen, which shows what the dialog
        // said instead.
        assertTrue(text, text.indexOf(part) >= 0);
        return text;
    }

    /** Types text into the screen's input and submits it. */
    private static void type(ChargeScreen charge, String text) throws Exception {
        ((InputDialog) field(charge, "input")).appendText(text);
        // FIRE submits the typed text as the answer to the current step.
        press(Canvas.FIRE);
    }

    @Test
    public void theChargeScreenShowsItsModesAndClosesToItsParent() throws Exception {
        ChargeScreen charge = open(city);
        // FIRE on the first item opens mode 6, and the right soft key goes back to mode 0.
        press(Canvas.FIRE);
        assertEquals(6, list(charge).mode);
        key(RIGHT_SOFT);
        assertEquals(0, list(charge).mode);
        // From mode 0 the second item opens mode 1, whose rows are CardItem.
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(1, list(charge).mode);
        assertTrue(list(charge).getSelectedRow() instanceof CardItem);
        press(Canvas.FIRE);
        // Choosing a row asks for confirmation, and the left soft key answers and clears the
        // dialog.
        awaitText(charge, "Mua vật phẩm này?");
        key(LEFT_SOFT);
        assertEquals(null, charge.dialog);
        // The first right key leaves the list and the second closes the screen to the city.
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void aPlaceMenuOpensTheChargeScreenToo() throws Exception {
        // A ParkScreen has the same left menu, and closing goes back to the park rather than to
        // the city.
        open(new ParkScreen());
        key(RIGHT_SOFT);
        waitFor(ParkScreen.class);
    }

    @Test
    public void smsTopUpSendsTheCoinPriceMessageAndPaysNothing() throws Exception {
        // Balance and SMS count are taken first, so the checks hold whatever earlier tests sent.
        int coins = Session.instance.coins;
        int sent = org.microemu.cldc.sms.Connection.SENT.size();
        ChargeScreen charge = open(city);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        awaitText(charge, "soạn tin nhắn nạp Koin");
        key(LEFT_SOFT);
        awaitText(charge, "Gửi tin nhắn thành công");
        assertEquals(sent + 1, org.microemu.cldc.sms.Connection.SENT.size());
        // The message is the coin price's name, a bar, the amount and the user name.
        assertEquals(AppInfo.coinPrice.name + "|" + AppInfo.coinPrice.amount + " napkoin",
                org.microemu.cldc.sms.Connection.SENT.lastElement());
        assertEquals(coins, Session.instance.coins);
    }

    @Test
    public void scratchCardAsksNumberThenSerialAndShowsTheRefusal() throws Exception {
        int coins = Session.instance.coins;
        ChargeScreen charge = open(city);
        press(Canvas.FIRE);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        // In mode 6 the second item leads to mode 7.
        assertEquals(7, list(charge).mode);
        press(Canvas.FIRE);
        InputDialog input = (InputDialog) field(charge, "input");
        // An empty number is not submitted: the first step stays open.
        press(Canvas.FIRE);
        // Tag 3 is the number step, which stays open after an empty submit; tag 4 is the serial
        // step.
        assertEquals(3, input.getTag());
        assertTrue(input.isDone());
        type(charge, "123456789");
        assertEquals(4, input.getTag());
        type(charge, "987654");
        String text = awaitText(charge, "chưa được thanh toán");
        // The refusal quotes both values, which shows that the number was kept through the serial
        // step.
        assertTrue(text, text.indexOf("VIETTEL số 123456789 (seri 987654)") >= 0);
        assertFalse(charge.overlayShown);
        assertEquals(coins, Session.instance.coins);
    }

    @Test
    public void giftGoesToTheNamedFriendBySmsOrByCard() throws Exception {
        // The scene's "gift" on a player: the named list sends the gift price's SMS for "ban".
        new GameScene(0, 240, 320).onCommand("gift", new Object[] {"ban"});
        ChargeScreen charge = (ChargeScreen) waitFor(ChargeScreen.class);
        press(Canvas.FIRE);
        press(Canvas.FIRE);
        awaitText(charge, "soạn tin nhắn nạp Koin");
        key(LEFT_SOFT);
        awaitText(charge, "Gửi tin nhắn thành công");
        // The recipient's name ends the message text.
        assertEquals(AppInfo.giftPrice.name + "|" + AppInfo.giftPrice.amount + " napkoinadminadminban",
                org.microemu.cldc.sms.Connection.SENT.lastElement());

        // Menu 2 "Tặng Koin" on a card type asks the recipient, then the card goes to them.
        charge = open(city);
        press(Canvas.FIRE);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        // On a card type the left soft key picks the gift, and the input then asks for the
        // recipient, the number and the serial, in that order.
        key(LEFT_SOFT);
        press(Canvas.FIRE);
        type(charge, "ban");
        type(charge, "111");
        type(charge, "222");
        awaitText(charge, "tặng ban chưa được thanh toán");
    }

    @Test
    public void lowBalanceAtATableListOffersTheChargeScreen() throws Exception {
        TableListScreen tables = new TableListScreen();
        AppController.navigator.show(tables);
        TableInfo table = new TableInfo();
        table.title = "Bàn 1";
        table.subtitle = "";
        table.name = "";
        // The room's fourth value is 1000 above the balance, so showing the tables alone brings up
        // the top-up prompt.
        tables.showTables(new Room("Phòng 1", "phom", 0, Session.instance.coins + 1000, null, 100, 1000), new TableInfo[] {table});
        awaitText(tables, "Bạn có muốn nạp Koin?");
        key(LEFT_SOFT);
        ChargeScreen charge = (ChargeScreen) waitFor(ChargeScreen.class);
        // The charge screen opened from the prompt has the table list as its parent.
        assertSame(tables, charge.getParent());
    }
}
