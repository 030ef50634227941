/*
 * Checks the login screen and its menus in one MicroEmulator client started once for the class.
 * Each test makes a fresh AuthScreen current, fills its private fields through Drive.field and
 * then presses keys. Results are read from the session, from dialog texts, from the SMS
 * connection's list of sent messages, or from the screen's own fields. Users the server learns in
 * one test stay known for the later ones. Some tests close the session's link first and rely on
 * the next request to open it again, and two tests redirect the port or change the screen width
 * and restore them in finally blocks.
 */
package app.ui;

import static app.ui.Drive.awaitSms;
import static app.ui.Drive.field;
import static app.ui.Drive.press;
import static app.ui.Drive.waitFor;
import static app.ui.Drive.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;
import net.obbera.AuthScreen;
import net.obbera.FeedbackForm;
import net.obbera.Session;
import net.obbera.SplashScreen;
import server.StandInServer;

/**
 * The login screen's jobs in MicroEmulator against the stand-in server, driven by keys as a user
 * would: log in, gender choice, remember login, wrong password, empty name, register, forgotten
 * password.
 */
public class LoginTest {

    /**
     * Holds the server from Drive.start(), which showed the login screen before any test ran;
     * stopServer closes it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startMidletAndServer() throws Exception {
        server = Drive.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** A fresh login screen, made current as the client shows it. */
    private static AuthScreen showAuth() throws Exception {
        // A new AuthScreen fills its fields from the saved login record when it is built, so each
        // test sets the fields it relies on.
        AuthScreen auth = new AuthScreen();
        AppController.navigator.show(auth);
        Thread.sleep(300);
        return auth;
    }

    /**
     * Sets all three fields before FIRE, because the screen may have prefilled them from a saved
     * record.
     */
    private static void login(AuthScreen auth, String name, String password, boolean remember) throws Exception {
        ((TextInputField) field(auth, "userField")).setText(name);
        ((TextInputField) field(auth, "passField")).setText(password);
        ((CheckBoxItem) field(auth, "rememberCheck")).setChecked(remember);
        press(Canvas.FIRE);
    }

    @Test
    public void newUserChoosesGenderThenArrivesInTheCityAndIsRemembered() throws Exception {
        login(showAuth(), "moi", "matkhau1", true);
        waitFor(GenderScreen.class);
        // Gender 0 means none chosen yet, which is why the gender screen shows for this new user.
        assertEquals(0, Session.instance.gender);
        assertEquals("moi", Session.instance.username);

        // RIGHT moves off the first choice before FIRE, and the assertion then accepts either
        // gender 1 or 2.
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        waitFor(CityMapScreen.class);
        assertTrue(Session.instance.gender == 1 || Session.instance.gender == 2);
        // The starting outfit of 404 is on the session's avatar.
        assertEquals(3, Session.instance.getAvatar().items.size());

        // The next start fills the fields from REC_BEM.
        AuthScreen again = new AuthScreen();
        // Built without being shown, so these values come only from the record the remembered
        // login saved.
        assertEquals("moi", ((TextInputField) field(again, "userField")).getText());
        assertEquals("matkhau1", ((TextInputField) field(again, "passField")).getText());
        assertTrue(((CheckBoxItem) field(again, "rememberCheck")).isChecked());

        // A known user with a gender goes straight to the city.
        AppController.navigator.show(again);
        // This time FIRE must skip the gender screen, because the user now has a gender.
        Thread.sleep(300);
        press(Canvas.FIRE);
        waitFor(CityMapScreen.class);
    }

    @Test
    public void wrongPasswordShowsTheServersText() throws Exception {
        AuthScreen auth = showAuth();
        // The first login creates "cu", and the gender screen proves it was accepted; the second
        // login uses a different password.
        login(auth, "cu", "dung1234", false);
        waitFor(GenderScreen.class);
        auth = showAuth();
        login(auth, "cu", "sai", false);
        assertTrue(waitForDialog(auth).indexOf("Sai mật khẩu") >= 0);
    }

    @Test
    public void emptyNameIsRefusedBeforeTheServer() throws Exception {
        AuthScreen auth = showAuth();
        // The empty-name dialog shows here even though no server answer is awaited.
        login(auth, "", "abc", false);
        assertTrue(waitForDialog(auth).indexOf("không được trống") >= 0);
    }

    @Test
    public void registerSendsTheSmsForAFreeNameAndRefusesATakenOne() throws Exception {
        // On a closed link, the name check opens it again.
        Session.instance.network.close();
        AuthScreen auth = showAuth();
        fillRegister(auth, "dangky", "matkhau9", "matkhau9");
        // Notes the count before FIRE, so awaitSms can wait for it to grow, for at most 5 s.
        int sent = org.microemu.cldc.sms.Connection.SENT.size();
        press(Canvas.FIRE);
        awaitSms(sent);
        assertEquals(AppInfo.registerSms.address + "|" + AppInfo.registerSms.content + " dangky matkhau9",
                org.microemu.cldc.sms.Connection.SENT.lastElement());

        // A name the server knows is taken.
        login(showAuth(), "conguoi", "matkhau1", false);
        // Logging in registers "conguoi" on the server, so registering that name afterwards must
        // be refused.
        waitFor(GenderScreen.class);
        auth = showAuth();
        fillRegister(auth, "conguoi", "matkhau9", "matkhau9");
        press(Canvas.FIRE);
        String text = waitForDialog(auth);
        assertTrue(text, text.indexOf("đã bị đăng ký") >= 0);
    }

    /** Passes what one socket reads to the other, each piece after the wait (a slow network). */
    private static void relay(final Socket from, final Socket to, final long wait) {
        // Copies until the stream ends or fails; any exception, including the interrupted sleep,
        // just ends the thread.
        new Thread() {
            public void run() {
                try {
                    InputStream in = from.getInputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        // Each chunk read is held for wait ms before it is written, so a larger
                        // wait delays every answer by that long.
                        Thread.sleep(wait);
                        to.getOutputStream().write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // a side closed
                }
            }
        }.start();
    }

    @Test
    public void theSplashMovesOnWhenTheGuestLoginIsAnsweredLate() throws Exception {
        // Port 0 gives a free port for the relay; accept() takes only the one connection the
        // splash makes.
        final ServerSocket slow = new ServerSocket(0);
        final int port = server.getPort();
        new Thread() {
            public void run() {
                try {
                    Socket client = slow.accept();
                    Socket stand = new Socket("127.0.0.1", port);
                    // Requests pass through at once, while the answers are held for 1000 ms, so
                    // the guest login's reply reaches the splash late.
                    relay(client, stand, 0);
                    relay(stand, client, 1000);
                } catch (Exception e) {
                    // the test ended
                }
            }
        }.start();
        // Points server.port at the relay for the splash's connection only.
        System.setProperty("server.port", String.valueOf(slow.getLocalPort()));
        try {
            AppController.navigator.show(new SplashScreen());
            waitFor(AuthScreen.class);
        } finally {
            // Restores the real port and closes the link, so later tests and Peers connect
            // directly to the server.
            System.setProperty("server.port", String.valueOf(port));
            Session.instance.network.close();
            slow.close();
        }
    }

    /** Sends a feedback from the login screen's menu; answers the dialog's text without spaces. */
    private static String feedbackFromLogin(String text) throws Exception {
        // Menu item 1010 opens the feedback form, and key -7 on the form then sends it.
        showAuth().onEvent(new Event(new MenuItem2(1010, "Góp ý")));
        BaseScreen2 form = waitFor(FeedbackForm.class);
        ((TextPanel) field(form, "contentField")).setText(text);
        Drive.key(-7);
        // Spaces are removed because the dialog wraps its text into lines.
        String answer = waitForDialog(form).replace(" ", "");
        // Clears the dialog, since waitForDialog returns at once while an older dialog is still
        // set.
        form.clearDialog();
        return answer;
    }

    @Test
    public void feedbackFromTheLoginScreenIsAnsweredWithoutALogin() throws Exception {
        Session.instance.network.close();
        // A short text gets a refusal, while a longer one gets the thanks, even with the link
        // closed beforehand.
        assertTrue(feedbackFromLogin("ngắn").indexOf("quángắn") >= 0);
        assertTrue(feedbackFromLogin("một góp ý đủ dài").startsWith("Cảmơnbạnđãgópý"));
        // After a logout the link is nobody's.
        Drive.loginToCity("gopy", "matkhau1").onAction("pop_logout", null);
        waitFor(AuthScreen.class);
        assertTrue(feedbackFromLogin("sau khi thoát ra").startsWith("Cảmơnbạnđãgópý"));
    }

    @Test
    public void forgottenPasswordSendsTheSmsWithTheName() throws Exception {
        AuthScreen auth = showAuth();
        // Menu item 8 opens the password-recovery form, whose loginField takes the name sent in
        // the SMS.
        auth.onEvent(new Event(new MenuItem2(8, "Lấy mật khẩu")));
        ((TextInputField) field(auth, "loginField")).setText("quen");
        int sent = org.microemu.cldc.sms.Connection.SENT.size();
        press(Canvas.FIRE);
        awaitSms(sent);
        assertEquals(AppInfo.passwordSms.address + "|" + AppInfo.passwordSms.content + " quen",
                org.microemu.cldc.sms.Connection.SENT.lastElement());
    }

    /** Opens the registration form and fills it with the name, the password and its repetition. */
    private static void fillRegister(AuthScreen auth, String name, String pass, String again) throws Exception {
        // Menu item 0 switches the screen to its registration form, with the name, password and
        // confirmation fields.
        auth.onEvent(new Event(new MenuItem2(0, "Đăng ký")));
        ((TextInputField) field(auth, "loginField")).setText(name);
        ((TextInputField) field(auth, "newPassField")).setText(pass);
        ((TextInputField) field(auth, "confirmPassField")).setText(again);
    }

    /** The reply 3 the server would send, with the given version range. */
    private static Notice noticeFor(String latest, String min) throws Exception {
        // Feeds the screen a message of type 3 carrying update info, instead of waiting for the
        // server; the screen stores its choice in versionInfo.
        AuthScreen auth = new AuthScreen();
        ((TextInputField) field(auth, "userField")).setText("phienban");
        auth.onMessage(new TaggedData(3, new LoginResponse(new PlayerProfile(9, 1, ListMessage.newBuilder().build()), "",
                "", "", new Vector(), 0, "", "", new UpdateInfo(latest, min, "bat buoc", "nen cap nhat", "http://127.0.0.1/u"))));
        return (Notice) field(auth, "versionInfo");
    }

    @Test
    public void theVersionRangePicksTheUpdateNotice() throws Exception {
        // With version 1.0.0: a latest of 1.0.0 gives kind 0; a latest of 1.0.1 with a minimum of
        // 0.9.0 gives kind 1 with the second text; a minimum of 1.1.0 is above the version, so
        // kind 2 comes with the first text and the URL.
        AppInfo.version = "1.0.0";
        assertEquals(0, noticeFor("1.0.0", "1.0.0").kind);
        Notice update = noticeFor("1.0.1", "0.9.0");
        assertEquals(1, update.kind);
        assertEquals("nen cap nhat", update.text);
        Notice force = noticeFor("1.2.0", "1.1.0");
        assertEquals(2, force.kind);
        assertEquals("bat buoc", force.text);
        assertEquals("http://127.0.0.1/u", force.url);
    }

    @Test
    public void aLoginRecordWithoutRememberLeavesTheFieldsEmpty() throws Exception {
        // Saves a record whose remember flag is 0, so a new screen must ignore the saved name and
        // leave the box unchecked.
        new net.obbera.BemRecordStore().save("un:ai", "pw:", "rmb:0");
        AuthScreen auth = new AuthScreen();
        assertEquals("", ((TextInputField) field(auth, "userField")).getText());
        assertTrue(!((CheckBoxItem) field(auth, "rememberCheck")).isChecked());
    }

    private static String registerCheck(String name, String pass, String again) throws Exception {
        AuthScreen auth = showAuth();
        fillRegister(auth, name, pass, again);
        press(Canvas.FIRE);
        // Compared without spaces: the dialog wraps its text into lines.
        return waitForDialog(auth).replace(" ", "");
    }

    @Test
    public void registrationFieldsAreCheckedBeforeTheServer() throws Exception {
        // Each case fails a different check before any server call: an empty name, a name with a
        // space, passwords that differ, a name of only 2 characters, and a password of 6.
        assertTrue(registerCheck("", "matkhau9", "matkhau9").indexOf("đủ3thôngtin") >= 0);
        assertTrue(registerCheck("ab c", "matkhau9", "matkhau9").indexOf("kítựtrống") >= 0);
        assertTrue(registerCheck("abc", "matkhau9", "matkhau8").indexOf("khôngkhớp") >= 0);
        assertTrue(registerCheck("ab", "matkhau9", "matkhau9").indexOf("nhiềuhơn2") >= 0);
        assertTrue(registerCheck("abc", "mk1234", "mk1234").indexOf("nhiềuhơn6") >= 0);
    }

    @Test
    public void theSymbolPickerInsertsIntoTheField() throws Exception {
        AuthScreen auth = showAuth();
        TextInputField user = (TextInputField) field(auth, "userField");
        user.setText("ten");
        // Menu item 2 opens the symbol picker; FIRE at once appends the first symbol after "ten".
        auth.onEvent(new Event(new MenuItem2(2, "Kí tự đặc biệt")));
        press(Canvas.FIRE);
        assertEquals("ten" + CharPickerGrid.symbols[0], user.getText());
    }

    @Test
    public void theSymbolPickerCursorStaysOnItsSymbols() throws Exception {
        // On the README's 240 px device the 32 symbols leave the picker's last row part filled.
        int width = Config.screenWidth;
        // The picker takes its layout from the width when the screen is built, so the width is
        // changed only around showAuth and is restored even if that throws.
        Config.screenWidth = 240;
        AuthScreen auth;
        try {
            auth = showAuth();
        } finally {
            Config.screenWidth = width;
        }
        TextInputField user = (TextInputField) field(auth, "userField");
        user.setText("");
        auth.onEvent(new Event(new MenuItem2(2, "Kí tự đặc biệt")));
        CharPickerGrid picker = (CharPickerGrid) field(auth, "charPicker");
        int columns = ((Integer) field(picker, "columns")).intValue();
        int rows = ((Integer) field(picker, "rows")).intValue();
        // Right along the first row, then down into the partly filled last one and right again.
        for (int i = 0; i < columns - 1; i++) {
            press(Canvas.RIGHT);
        }
        for (int i = 0; i < rows - 1; i++) {
            press(Canvas.DOWN);
        }
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        assertEquals(String.valueOf(CharPickerGrid.symbols[CharPickerGrid.symbols.length - 1]), user.getText());
    }

    @Test
    public void aKeyTappedAgainAfterADeleteTypesANewLetter() throws Exception {
        TextInputField user = (TextInputField) field(showAuth(), "userField");
        user.setText("t");
        // '2' types 'a', clear deletes it, '2' at once types 'a' again after the 't'.
        Drive.key(Canvas.KEY_NUM2, 8, Canvas.KEY_NUM2);
        assertEquals("ta", user.getText());
    }

    @Test
    public void exitFromTheMenuAsksFirstAndNoClosesTheQuestion() throws Exception {
        AuthScreen auth = showAuth();
        // Key -6 opens the menu, so the UP that follows acts inside it.
        Drive.key(-6);
        // Up from the first item wraps to the last, "Thoát".
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertTrue(waitForDialog(auth).indexOf("thoát") >= 0);
        // Key -7 answers no, which must close the question and leave the login screen current.
        Drive.key(-7);
        assertTrue(auth.dialog == null);
        assertTrue(AppController.getCurrentScreen() == auth);
    }
}
