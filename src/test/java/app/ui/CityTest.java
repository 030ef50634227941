/*
 * Exercises what the city offers through its bottom menu, plus a few widgets on their own, using
 * emulated keys and events and reading private fields and the server's user table through
 * Drive.field. The class logs in first as banbe, so that user exists for the friends test, and
 * then as thanhpho, which every test uses. Each test ends with the city showing, because choose
 * waits for it. The password field is shared: the wardrobe test changes it on the server, and
 * later logins read it from there.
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
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.tvlib.controller.AppController;
import net.obbera.AuthScreen;
import net.obbera.ChangePasswordForm;
import net.obbera.ClothesScreen;
import net.obbera.FeedbackForm;
import net.obbera.GiftScreen;
import net.obbera.GuideMenu;
import net.obbera.Session;
import server.StandInServer;

/**
 * What the city offers without entering a place, against the stand-in server: the arrival panel,
 * free coins, feedback, the guide, friends, the wardrobe and password, mail and events, the
 * notices on arrival and logout. Soft keys: -6 left, -7 right.
 */
public class CityTest {

    private static StandInServer server;
    /**
     * Not final: the wardrobe test stores the new password here for the logins after it.
     */
    private static String password = "matkhau1";

    @BeforeClass
    public static void startAndArrive() throws Exception {
        server = Drive.start();
        Drive.loginToCity("banbe", "matkhau1");
        Drive.loginToCity("thanhpho", password);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** The city, back to which the previous test went, its bottom menu item chosen. */
    private static CityMapScreen choose(int id) throws Exception {
        // Waits for the city that the previous test returned to, then hands it a menu event
        // carrying the item id, as if that item had been chosen.
        CityMapScreen city = (CityMapScreen) waitFor(CityMapScreen.class);
        city.onEvent(new Event(new MenuItem2(id, "")));
        return city;
    }

    /** The labels of a screen's list rows, joined by "|". */
    private static String rows(Object screen, String list) throws Exception {
        String labels = "";
        // Walks the ItemListNode chain from its first node. Every label, the last one included, is
        // followed by "|", so an empty list gives an empty string.
        for (ItemListNode row = ((ScrollList) field(screen, list)).items.getFirst(); row != null; row = row.getNext()) {
            labels += field(row, "label").toString().trim() + "|";
        }
        return labels;
    }

    /** The dialog's text without spaces (lines are wrapped), then the dialog closed with "Đóng". */
    private static String dialogText(BaseScreen2 screen) throws Exception {
        // Spaces are dropped because line wrapping can move them, so the checks match text without
        // spaces.
        String text = waitForDialog(screen).replace(" ", "");
        // The dialog takes keys once painted.
        Thread.sleep(200);
        // The right soft key closes the dialog with Đóng.
        key(-7);
        return text;
    }

    @Test
    public void theArrivalPanelScrollsItsSectionsAndCloses() throws Exception {
        // Logging in again shows the arrival panel, whose first tab greets the user by name.
        CityMapScreen arrived = Drive.loginToCity("thanhpho", password);
        assertEquals("Chào thanhpho", ((ListEntry2) ((MenuScreen) field(arrived, "zoneMenu")).items.elementAt(0)).title);
        // Alternating title and text strings make a panel with two sections.
        CityMapScreen city = new CityMapScreen(ListMessage.newBuilder().addStringValue("Một").addStringValue("tin 1")
                .addStringValue("Hai").addStringValue("tin 2").build());
        AppController.navigator.show(city);
        press(Canvas.RIGHT);
        assertEquals(1, ((MenuScreen) field(city, "zoneMenu")).selected);
        key(-7);
        // The right soft key closes the panel and drops it, which leaves the field null.
        assertNull(field(city, "zoneMenu"));
    }

    @Test
    public void theTabStripScrolledRightComesBackToItsStartOnTheLeft() throws Exception {
        // An empty paint lets the tab strip be used without any Graphics.
        unnamed.ScrollMenu tabs = new unnamed.ScrollMenu() {
            public void paint(javax.microedition.lcdui.Graphics g, int x, int y) {
            }
        };
        String[] titles = {"Một", "Tin tức", "Hướng dẫn"};
        for (int i = 0; i < titles.length; i++) {
            tabs.entries.addElement(new ListEntry2(titles[i], 40, 100, tabs.width, tabs.height));
        }
        // Two moves reach the last tab and scroll the strip left, so its offset turns negative.
        tabs.moveDown();
        tabs.moveDown();
        assertTrue(tabs.curX < 0);
        // Back to "Tin tức", off the left edge: the strip moves right no further than its start.
        tabs.moveUp();
        assertTrue("offset " + tabs.curX, tabs.curX <= 0);
        // The same on the city's arrival panel, with the keys.
        CityMapScreen city = new CityMapScreen(ListMessage.newBuilder().addStringValue(titles[0]).addStringValue("1")
                .addStringValue(titles[1]).addStringValue("2").addStringValue(titles[2]).addStringValue("3").build());
        AppController.navigator.show(city);
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        MenuScreen menu = (MenuScreen) field(city, "zoneMenu");
        assertTrue(menu.scrollOffset < 0);
        press(Canvas.LEFT);
        assertTrue("offset " + menu.scrollOffset, menu.scrollOffset <= 0);
    }

    @Test
    public void freeCoinsSendTheSmsForAGoodNumberOnly() throws Exception {
        choose(3);
        GiftScreen gift = (GiftScreen) waitFor(GiftScreen.class);
        TextInputField phone = (TextInputField) field(gift, "phoneField");
        // An empty number, a number shorter than nine digits and one with a space each get their
        // own message.
        press(Canvas.FIRE);
        assertTrue(dialogText(gift).indexOf("Hãynhập") >= 0);
        phone.setText("0912");
        press(Canvas.FIRE);
        assertTrue(dialogText(gift).indexOf("ítnhất9") >= 0);
        phone.setText("0912 345678");
        press(Canvas.FIRE);
        assertTrue(dialogText(gift).indexOf("kítựtrống") >= 0);
        // The count is taken just before the good number, so awaitSms waits for that one message.
        int sent = org.microemu.cldc.sms.Connection.SENT.size();
        phone.setText("0912345678");
        press(Canvas.FIRE);
        Drive.awaitSms(sent);
        // The message is the send price's name and amount, followed by the user and the number.
        assertEquals(AppInfo.sendPrice.name + "|" + AppInfo.sendPrice.amount + " thanhpho 0912345678",
                org.microemu.cldc.sms.Connection.SENT.lastElement());
        assertTrue(dialogText(gift).indexOf("thànhcông") >= 0);
        key(-6);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void feedbackIsTypedInTheTextBoxAndSentWhenLongEnough() throws Exception {
        choose(1010);
        FeedbackForm form = (FeedbackForm) waitFor(FeedbackForm.class);
        TextPanel content = (TextPanel) field(form, "contentField");
        // FIRE opens a TextBox, and its OK command is invoked directly with the box as source.
        press(Canvas.FIRE);
        TextBox box = (TextBox) field(form, "textBox");
        assertNotNull(box);
        box.setString("ngắn quá");
        form.commandAction(new Command("Ok", Command.OK, 1), box);
        // Sending the short text is refused as too short.
        key(-7);
        assertTrue(dialogText(form).indexOf("quángắn") >= 0);
        // Text set straight on the panel is long enough; once it is sent, the panel is emptied.
        content.setText("một góp ý đủ dài");
        key(-7);
        assertTrue(dialogText(form).indexOf("đãgópý:mộtgópýđủdài") >= 0);
        assertEquals("", content.getText());
        form.onEvent(new Event(new MenuItem2(1, "Trở lại")));
        waitFor(CityMapScreen.class);
    }

    @Test
    public void theGuideOpensEachTopicAndComesBack() throws Exception {
        choose(2);
        GuideMenu guide = (GuideMenu) waitFor(GuideMenu.class);
        // Topics are listed in a fixed order. DOWN then FIRE opens the second one, and the popup's
        // subtitle names it.
        assertEquals("Lướt ván|Nhảy cọc|Phỏm|Ba cây|Tiến lên miền Bắc|Tiến lên miền Nam|Olympia|Giới thiệu chung|", rows(guide, "list"));
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        HelpPopup popup = (HelpPopup) waitFor(HelpPopup.class);
        assertEquals("Nhảy cọc", field(popup, "subtitle"));
        key(-7);
        waitFor(GuideMenu.class);
        key(-7);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void friendsListTheContactsTheServerHolds() throws Exception {
        choose(4);
        FriendScreen friends = (FriendScreen) waitFor(FriendScreen.class);
        // With no friends the list shows a single placeholder row.
        assertEquals("Bạn chưa có bạn bè nào.|", rows(friends, "list"));
        key(-7);
        waitFor(CityMapScreen.class);
        ((Vector) field(((Hashtable) field(server, "users")).get("thanhpho"), "friends")).addElement("banbe");
        choose(4);
        Thread.sleep(500);
        friends = (FriendScreen) waitFor(FriendScreen.class);
        assertEquals("banbe|", rows(friends, "list"));
    }

    @Test
    public void aListScrollsJustEnoughToShowTheRowMovedTo() throws Exception {
        // Ten rows in a list that is 100 pixels tall.
        ScrollList list = new ScrollList(20, 100, null);
        for (int i = 0; i < 10; i++) {
            list.addItem(new DetailRow(i, "Khu " + i, ""));
        }
        list.layout();
        for (int i = 0; i < 3; i++) {
            list.onKey(-2);
        }
        // Twenty updates of 50 let the scrolling settle on its target.
        for (int i = 0; i < 20; i++) {
            list.update(50);
        }
        Widget row = list.getSelected();
        // The list scrolls only until the selected row's bottom meets the list's bottom edge, so
        // the offset is the row's bottom minus 100.
        assertEquals(row.getY() + row.getHeight() - 100, field(list, "scrollOffset"));
    }

    @Test
    public void theWardrobeListsTheWornItemsAndChangesThePassword() throws Exception {
        // Item 105 is added to the server's owned list, so the second tab has something to show.
        Object user = ((Hashtable) field(server, "users")).get("thanhpho");
        ((Vector) field(user, "owned")).addElement(new Integer(105));
        choose(6);
        ClothesScreen clothes = (ClothesScreen) waitFor(ClothesScreen.class);
        // Polls for up to five seconds until the worn items have arrived.
        for (int i = 0; i < 50 && field(clothes, "wornItems") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("Bỏ trang điểm|ao 1|toc 9|quan 17|", rows(clothes, "contentList"));
        assertEquals(100000, Session.instance.coins);
        // RIGHT switches to the owned items, where 105 appears.
        press(Canvas.RIGHT);
        assertEquals("x Món 105|", rows(clothes, "contentList"));
        // Saving is for the own house only.
        clothes.onEvent(new Event(new MenuItem2(2, "")));
        assertTrue(dialogText(clothes).indexOf("nhàriêng") >= 0);
        // At home: the default outfit, then a pick, saved on the server and worn by the session's avatar.
        press(Canvas.LEFT);
        BaseScreen2 city = clothes.getParent();
        clothes.setParent(new HomeScene());
        // Item 3 sets the default outfit, list_select picks item 2 and item 2 saves, so the avatar
        // wears only item 2.
        clothes.onEvent(new Event(new MenuItem2(3, "")));
        clothes.onAction("list_select", new Object[] {new TextItem("ao 2", null, 2)});
        clothes.onEvent(new Event(new MenuItem2(2, "")));
        assertEquals("[2]", Session.instance.getAvatar().items.toString());
        // After a short wait the server's record holds the same items.
        Thread.sleep(300);
        assertEquals("[2]", field(user, "items").toString());
        clothes.setParent(city);

        clothes.onEvent(new Event(new MenuItem2(1, "")));
        ChangePasswordForm form = (ChangePasswordForm) waitFor(ChangePasswordForm.class);
        // A too-short password, a wrong old password and a correct change each give a different
        // dialog.
        assertTrue(changePassword(form, "x", "abc", "abc").indexOf("nhiềuhơn3") >= 0);
        assertTrue(changePassword(form, "sai", "matkhau2", "matkhau2").indexOf("khôngđúng") >= 0);
        assertTrue(changePassword(form, password, "matkhau2", "matkhau2").indexOf("Đãđổi") >= 0);
        // Later logins must use the new password.
        password = "matkhau2";
        key(-6);
        waitFor(ClothesScreen.class);
        key(-7);
        waitFor(CityMapScreen.class);
    }

    private static String changePassword(ChangePasswordForm form, String old, String pass, String again) throws Exception {
        ((TextInputField) field(form, "oldPassword")).setText(old);
        ((TextInputField) field(form, "newPassword")).setText(pass);
        ((TextInputField) field(form, "retypePassword")).setText(again);
        // FIRE submits, and dialogText returns the reply without spaces and closes it.
        press(Canvas.FIRE);
        return dialogText(form);
    }

    @Test
    public void mailAndEventsGoBackToTheirParent() throws Exception {
        CityMapScreen city = choose(5);
        // Mail opened from the city has the city as parent, so the right key returns there.
        assertEquals(city, waitFor(MailScreen.class).getParent());
        key(-7);
        waitFor(CityMapScreen.class);
        // The parent is set by hand here, and the right key closes EventScreen back to the city.
        EventScreen events = new EventScreen();
        events.setParent(city);
        AppController.navigator.show(events);
        key(-7);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void arrivalNoticesAskOrForceAnUpdateAndPromptForMail() throws Exception {
        CityMapScreen city = choose(-1);
        Notice notice = new Notice();
        // A kind 1 notice closes with Đóng and leaves no dialog behind.
        notice.kind = 1;
        notice.text = "Có bản mới";
        city.showNotice(notice, null);
        assertEquals("Cóbảnmới", dialogText(city));
        assertNull(city.dialog);
        // A kind 2 notice offers only Nâng cấp, with an empty right label.
        notice.kind = 2;
        city.showNotice(notice, null);
        assertEquals("Nâng cấp", field(city.dialog, "leftLabel"));
        assertEquals("", field(city.dialog, "rightLabel"));

        // A kind 0 notice with unread mail flagged and an action given prompts for mail, and the
        // left key opens MailScreen.
        notice.kind = 0;
        AppInfo.hasUnreadMail = true;
        city.showNotice(notice, new NoticeAction(0, null, null));
        assertTrue(waitForDialog(city).indexOf("tin nhắn mới") >= 0);
        Thread.sleep(200);
        key(-6);
        waitFor(MailScreen.class);
        key(-7);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void logoutAsksThenReturnsToTheLoginScreen() throws Exception {
        CityMapScreen city = choose(-1);
        // The right key asks whether to quit, and the left key confirms, which returns the login
        // screen.
        key(-7);
        assertTrue(waitForDialog(city).indexOf("muốn thoát") >= 0);
        Thread.sleep(200);
        key(-6);
        waitFor(AuthScreen.class);
        // Logging in again leaves the city showing for any test that runs after this one.
        Drive.loginToCity("thanhpho", password);
    }
}
