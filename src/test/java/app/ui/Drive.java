package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import app.ui.tvlib.controller.AppController;
import net.obbera.AuthScreen;
import server.StandInServer;

/**
 * Drives the client the way a user does, for the tests: the MIDlet started in MicroEmulator
 * against a stand-in server on loopback, keys pressed, screens and dialogs waited for.
 */
public final class Drive {

    private Drive() {
    }

    /** Starts a stand-in server on a free port and the MIDlet on it; answers when the login screen shows. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        System.setProperty("server.port", String.valueOf(server.getPort()));
        Headless.main(new String[] {"--usesystemclassloader", "net.obbera.Bem"});
        // The splash moves on to the login screen once the guest login's answers are in.
        waitFor(AuthScreen.class);
        return server;
    }

    /** Logs in from a fresh login screen; a new name picks a gender. Answers the city. */
    public static CityMapScreen loginToCity(String name, String password) throws Exception {
        AuthScreen auth = new AuthScreen();
        AppController.navigator.show(auth);
        Thread.sleep(300);
        ((TextInputField) field(auth, "userField")).setText(name);
        ((TextInputField) field(auth, "passField")).setText(password);
        press(Canvas.FIRE);
        for (int i = 0; i < 100 && !(AppController.getCurrentScreen() instanceof CityMapScreen); i++) {
            if (AppController.getCurrentScreen() instanceof GenderScreen) {
                press(Canvas.FIRE);
            }
            Thread.sleep(100);
        }
        return (CityMapScreen) waitFor(CityMapScreen.class);
    }

    public static BaseScreen2 waitFor(Class screen) throws InterruptedException {
        for (int i = 0; i < 150 && !screen.isInstance(AppController.getCurrentScreen()); i++) {
            Thread.sleep(100);
        }
        assertTrue("current " + AppController.getCurrentScreen(), screen.isInstance(AppController.getCurrentScreen()));
        return AppController.getCurrentScreen();
    }

    /** The text of the screen's dialog once one shows. */
    public static String waitForDialog(BaseScreen2 screen) throws Exception {
        for (int i = 0; i < 100 && screen.dialog == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(screen.dialog);
        Vector text = (Vector) field(screen.dialog, "lines");
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < text.size(); i++) {
            all.append(text.elementAt(i));
        }
        return all.toString();
    }

    /** Presses and releases the key of a game action (Canvas.FIRE, LEFT, ...) on the canvas. */
    public static void press(int gameAction) throws Exception {
        key(AppController.navigator.getKeyCode(gameAction));
    }

    /** Presses a key code (soft keys, digits) on the canvas. */
    public static void key(int keyCode) throws Exception {
        Method keyPressed = AppController.class.getDeclaredMethod("keyPressed", new Class[] {int.class});
        keyPressed.setAccessible(true);
        keyPressed.invoke(AppController.navigator, new Object[] {new Integer(keyCode)});
        Thread.sleep(300);
    }

    /** A field of the object by name, private ones and those of its superclasses included. */
    public static Object field(Object object, String name) throws Exception {
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
