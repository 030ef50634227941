/*
 * Launches the MIDlet through MicroEmulator's Headless entry with the server port set to one
 * nothing listens on, then checks the splash screen, the connection error dialog, the key code
 * mapping and the login record store. Setup polls up to ten seconds for a SplashScreen to become
 * current, and all tests share that one launch.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import app.ui.tvlib.controller.AppController;
import net.obbera.BemRecordStore;
import net.obbera.SplashScreen;

/**
 * Starts the MIDlet in MicroEmulator with no server listening, as a user with no network would.
 */
public class StartTest {

    private static SplashScreen splash;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Port 0 yields a free port, closed again before launch, so connecting to it is expected
        // to fail.
        ServerSocket free = new ServerSocket(0);
        System.setProperty("server.port", String.valueOf(free.getLocalPort()));
        free.close();
        Headless.main(new String[] {"--usesystemclassloader", "net.obbera.Bem"});
        // After ten seconds the current screen is cast anyway; if it is still null, splash stays
        // null and the first test reports it.
        for (int i = 0; i < 100 && !(AppController.getCurrentScreen() instanceof SplashScreen); i++) {
            Thread.sleep(100);
        }
        splash = (SplashScreen) AppController.getCurrentScreen();
    }

    @Test
    public void startShowsTheSplashWithTheConfigApplied() {
        assertNotNull(splash);
        // /cfg is read by Bem.loadConfig before the splash is made.
        assertEquals("hotro@beme.example", AppInfo.email);
    }

    @Test
    public void failedConnectionShowsTheErrorDialog() throws Exception {
        // Waits for the failed connection to raise the dialog, then reads the dialog's private
        // lines vector to check the first line's text.
        for (int i = 0; i < 100 && splash.dialog == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(splash.dialog);
        assertFalse(net.obbera.Session.instance.connected);
        java.lang.reflect.Field lines = Dialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertTrue(((java.util.Vector) lines.get(splash.dialog)).firstElement().toString().startsWith("Không kết nội"));
    }

    @Test
    public void deviceKeysBecomeScreenCodes() {
        AppController c = AppController.navigator;
        // Each device key maps to a negative single-bit code: KEY_NUM1 gives -1024 (bit 10) up to
        // KEY_NUM9 at -262144 (bit 18), and 0, pound and star continue at bits 19, 20 and 21.
        assertEquals(-1024, c.toCode(Canvas.KEY_NUM1));
        assertEquals(-262144, c.toCode(Canvas.KEY_NUM9));
        assertEquals(-524288, c.toCode(Canvas.KEY_NUM0));
        assertEquals(-1048576, c.toCode(Canvas.KEY_POUND));
        assertEquals(-2097152, c.toCode(Canvas.KEY_STAR));
        assertEquals(-32, c.toCode(-6));
        assertEquals(-64, c.toCode(-7));
        assertEquals(-128, c.toCode(-8));
        // Game actions go through getKeyCode first, so the mapping is checked on the device's own
        // code for FIRE (bit 4) and UP (bit 0).
        assertEquals(-16, c.toCode(c.getKeyCode(Canvas.FIRE)));
        assertEquals(-1, c.toCode(c.getKeyCode(Canvas.UP)));
    }

    @Test
    public void loginRecordIsAbsentThenReadBackAsWritten() {
        BemRecordStore store = new BemRecordStore();
        // The first load must find no saved record and answer null.
        assertNull(store.load());
        store.save("info", "1.2.3", "http://127.0.0.1/x");
        // A new store object reads back the three strings in save order, so the data outlives the
        // instance that wrote it.
        String[] back = new BemRecordStore().load();
        assertEquals(3, back.length);
        assertEquals("info", back[0]);
        assertEquals("1.2.3", back[1]);
        assertEquals("http://127.0.0.1/x", back[2]);
    }
}
