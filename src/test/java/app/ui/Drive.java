package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

import app.Network;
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
        // Set before the MIDlet starts, because the client reads this property to connect; Peer
        // reads the same property later.
        System.setProperty("server.port", String.valueOf(server.getPort()));
        // The MIDlet's classes come from the system class loader, the one the tests use. So
        // AppController and Session here are the client's own statics.
        Headless.main(new String[] {"--usesystemclassloader", "net.obbera.Bem"});
        // The splash moves on to the login screen once the guest login's answers are in.
        waitFor(AuthScreen.class);
        return server;
    }

    /** Logs in from a fresh login screen; a new name picks a gender. Answers the city. */
    public static CityMapScreen loginToCity(String name, String password) throws Exception {
        AuthScreen auth = new AuthScreen();
        AppController.navigator.show(auth);
        // Gives the screen time to become current before its fields are filled and keys reach it.
        Thread.sleep(300);
        ((TextInputField) field(auth, "userField")).setText(name);
        ((TextInputField) field(auth, "passField")).setText(password);
        press(Canvas.FIRE);
        // Up to 100 rounds of 100 ms, about 10 s. Only a new name gets GenderScreen; a known one
        // goes straight to the city.
        for (int i = 0; i < 100 && !(AppController.getCurrentScreen() instanceof CityMapScreen); i++) {
            if (AppController.getCurrentScreen() instanceof GenderScreen) {
                // FIRE takes the preselected gender; it repeats each round while the gender screen
                // stays current.
                press(Canvas.FIRE);
            }
            Thread.sleep(100);
        }
        // If the loop ran out, this wait fails the test with the current screen in the message.
        return (CityMapScreen) waitFor(CityMapScreen.class);
    }

    /**
     * Polls every 100 ms, up to 150 times (about 15 s), then asserts. It answers the current
     * screen as read again after the check.
     */
    public static BaseScreen2 waitFor(Class screen) throws InterruptedException {
        for (int i = 0; i < 150 && !screen.isInstance(AppController.getCurrentScreen()); i++) {
            Thread.sleep(100);
        }
        assertTrue("current " + AppController.getCurrentScreen(), screen.isInstance(AppController.getCurrentScreen()));
        return AppController.getCurrentScreen();
    }

    /** The text of the screen's dialog once one shows. */
    public static String waitForDialog(BaseScreen2 screen) throws Exception {
        // Up to 100 polls of 100 ms; a dialog still missing after that fails the assertion below.
        for (int i = 0; i < 100 && screen.dialog == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(screen.dialog);
        // The wrapped lines are joined with no separator. Callers therefore match short phrases or
        // strip the spaces before comparing.
        Vector text = (Vector) field(screen.dialog, "lines");
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < text.size(); i++) {
            all.append(text.elementAt(i));
        }
        return all.toString();
    }

    /** Waits until the SMS stand-in has recorded more than the given count of messages. */
    public static void awaitSms(int sent) throws InterruptedException {
        // Stops as soon as the count differs from the given one, or after 50 × 100 ms. It never
        // fails by itself; the caller's assertion does.
        for (int i = 0; i < 50 && org.microemu.cldc.sms.Connection.SENT.size() == sent; i++) {
            Thread.sleep(100);
        }
    }

    /** Presses and releases the key of a game action (Canvas.FIRE, LEFT, ...) on the canvas. */
    public static void press(int gameAction) throws Exception {
        key(AppController.navigator.getKeyCode(gameAction));
    }

    /** Presses key codes (soft keys, digits) on the canvas, one right after the other as a user taps. */
    public static void key(int... keyCodes) throws Exception {
        // keyPressed is not public, so reflection calls it. It runs on the test thread, straight
        // on the navigator.
        Method keyPressed = AppController.class.getDeclaredMethod("keyPressed", new Class[] {int.class});
        keyPressed.setAccessible(true);
        for (int i = 0; i < keyCodes.length; i++) {
            keyPressed.invoke(AppController.navigator, new Object[] {new Integer(keyCodes[i])});
        }
        // There is one pause after the whole sequence, none between keys, so several codes arrive
        // as quick taps.
        Thread.sleep(300);
    }

    /** A field of the object by name, private ones and those of its superclasses included. */
    public static Object field(Object object, String name) throws Exception {
        // The search starts at the runtime class and goes up. A field in a subclass hides one of
        // the same name above it.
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

    /**
     * A second user on its own link to the server of start(): logs in (a new name signs up) and
     * picks a gender; sends requests in the client's framing and keeps the events it gets.
     */
    public static final class Peer {
        public final String name;
        /** The events not taken yet, each {Integer type, byte[] body}. */
        public final Vector events = new Vector();
        private final DataOutputStream out;

        public Peer(String name, String password) throws Exception {
            this.name = name;
            // The port set in start() is required. Without it, Integer.getInteger answers null and
            // this line throws.
            Socket socket = new Socket("127.0.0.1", Integer.getInteger("server.port").intValue());
            out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            // Each frame is a type int, a length int, then that many body bytes, the same layout
            // send() writes. Reading ends when the link fails or closes.
            Thread reader = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            Integer type = new Integer(in.readInt());
                            byte[] body = new byte[in.readInt()];
                            in.readFully(body);
                            events.addElement(new Object[] {type, body});
                        }
                    } catch (IOException e) {
                        // closed
                    }
                }
            };
            // A daemon thread, so a reader blocked on an open socket does not keep the JVM
            // running.
            reader.setDaemon(true);
            reader.start();
            // Every Peer is logged in with a gender on return. The answers to both requests stay
            // queued in events.
            send(Network.LOGIN, name, password);
            send(Network.SET_GENDER, 1);
        }

        /** Sends a request, its arguments as fields 1, 2, ...; then gives the answers a moment. */
        public void send(int type, Object... args) throws Exception {
            byte[] body = Network.encode(args);
            out.writeInt(type);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            // 300 ms lets the server's answers arrive before the test's next step.
            Thread.sleep(300);
        }

        /** The first event of that type not taken yet, waited for up to 5 s. */
        public TaggedData take(int type) throws Exception {
            // 50 rounds of 100 ms is the 5 s. Events of other types stay queued. The reader only
            // appends, so indices below size() stay valid while this loop removes.
            for (int i = 0; i < 50; i++) {
                for (int k = 0; k < events.size(); k++) {
                    Object[] event = (Object[]) events.elementAt(k);
                    if (((Integer) event[0]).intValue() == type) {
                        events.removeElementAt(k);
                        return Network.decode(type, (byte[]) event[1]);
                    }
                }
                Thread.sleep(100);
            }
            throw new AssertionError("no event " + type + " for " + name);
        }
    }
}
