package app.ui.tvlib.controller;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import app.tvlib.controller.IMainMIDlet;
import app.ui.BaseScreen2;
import net.obbera.Session;

/**
 * The one canvas of the application and its navigator: a loop thread ticks and paints the
 * current screen, device keys are turned into the key codes the screens test, and show() moves
 * from one screen to the next.
 */
public final class AppController extends GameCanvas implements Runnable {

    /** The navigator; set when the MIDlet starts. */
    public static AppController navigator;

    /** Key codes the screens test. */
    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -4, KEY_RIGHT = -8, KEY_FIRE = -16,
            KEY_LEFT_SOFT = -32, KEY_RIGHT_SOFT = -64, KEY_CLEAR = -128, KEY_POUND = -1048576, KEY_STAR = -2097152;

    /** Frame time of the loop, in milliseconds. */
    private static final int FRAME = 50;

    /** Screens kept for back(); the oldest are dropped past this count. */
    private static final int HISTORY = 8;

    private final IMainMIDlet midlet;
    private BaseScreen2 current;
    private final Vector history = new Vector();
    private Displayable nativeScreen;
    /** Key codes pressed since the last frame; the loop hands them to the screen. */
    private final Vector keys = new Vector();
    private Thread loop;
    /**
     * Volatile because stop() and exit() can clear it from another thread while the loop reads it.
     */
    private volatile boolean running;

    public AppController(IMainMIDlet midlet) {
        super(false);
        setFullScreenMode(true);
        this.midlet = midlet;
        // The last controller created becomes the navigator.
        navigator = this;
    }

    public static BaseScreen2 getCurrentScreen() {
        return navigator == null ? null : navigator.current;
    }

    public IMainMIDlet getMidlet() {
        return midlet;
    }

    /** Starts the loop thread, once. */
    public synchronized void start() {
        // Only the first call makes a thread. After stop(), loop is still set, so the loop cannot
        // be started again.
        if (loop == null) {
            running = true;
            loop = new Thread(this);
            loop.start();
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * Makes the screen current: the old one gets onHide, the new one onShow. Going to a screen
     * that is in the history (a way back) drops it and what came after it from the history.
     */
    public void show(BaseScreen2 screen) {
        if (screen == null) {
            return;
        }
        BaseScreen2 old;
        synchronized (this) {
            old = current;
            // Showing the current screen again changes nothing, history included.
            if (old == screen) {
                return;
            }
            int i = history.indexOf(screen);
            if (i >= 0) {
                // Drops that entry and everything after it, and the old screen is not pushed. For
                // example, history [A, B, C] and show(B) leaves [A].
                history.setSize(i);
            } else if (old != null) {
                history.addElement(old);
                // Past 8 entries the oldest is dropped, and back() can no longer reach it.
                if (history.size() > HISTORY) {
                    history.removeElementAt(0);
                }
            }
        }
        // Called outside the lock, so the screens' onHide and onShow do not run while holding the
        // monitor.
        switchTo(old, screen);
    }

    /** Shows a native screen (a camera view, a text box) over the canvas until back(). */
    public void show(Displayable screen) {
        // Only one native screen is remembered. back() returns to the canvas, not to an earlier
        // native screen.
        nativeScreen = screen;
        Display.getDisplay(midlet).setCurrent(screen);
    }

    /**
     * Goes back: from a native screen to the canvas, else to the previous screen; with no
     * previous screen the application closes.
     */
    public void back() {
        // A native screen is dismissed first and the history is left as it was.
        if (nativeScreen != null) {
            nativeScreen = null;
            Display.getDisplay(midlet).setCurrent(this);
            return;
        }
        BaseScreen2 old, previous;
        synchronized (this) {
            if (history.size() == 0) {
                previous = null;
            } else {
                previous = (BaseScreen2) history.lastElement();
                history.removeElementAt(history.size() - 1);
            }
            old = current;
        }
        // With an empty history, going back from the first screen closes the application.
        if (previous == null) {
            exit();
            return;
        }
        switchTo(old, previous);
    }

    private void switchTo(BaseScreen2 old, BaseScreen2 screen) {
        if (old != null) {
            old.onHide();
        }
        synchronized (this) {
            // The new screen is current before its onShow runs.
            current = screen;
        }
        screen.onShow();
    }

    public void exit() {
        running = false;
        midlet.exit();
    }

    /** Opens the URL on the device; true when the application has to close first. */
    public boolean openUrl(String url) {
        try {
            // A failed request is logged and reported as false.
            return midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void call(String number) {
        openUrl("tel:" + number);
    }

    /** Fills the box with a vertical blend from the top colour to the bottom colour, framed when asked. */
    public void drawCursor(Graphics g, int topColor, int bottomColor, int x, int y, int w, int h, boolean framed) {
        for (int i = 0; i < h; i++) {
            // Each channel is blended on its own; blend masks away the higher bits.
            int r = blend(topColor >> 16, bottomColor >> 16, i, h);
            int gr = blend(topColor >> 8, bottomColor >> 8, i, h);
            int b = blend(topColor, bottomColor, i, h);
            g.setColor(r, gr, b);
            g.drawLine(x, y + i, x + w - 1, y + i);
        }
        if (framed) {
            g.setColor(bottomColor);
            // w-1 by h-1 so the outline covers the same pixels as the lines above.
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    private static int blend(int from, int to, int i, int n) {
        from &= 0xFF;
        to &= 0xFF;
        // The last line gets exactly the bottom colour. For example, 0 to 255 over 3 lines gives
        // 0, 127, 255. A one-line box takes the top colour.
        return n <= 1 ? from : from + (to - from) * i / (n - 1);
    }

    public void run() {
        Graphics g = getGraphics();
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            // dt includes the previous sleep and any overrun; the first frame gets about 0.
            int dt = (int) (now - last);
            last = now;
            // Nothing runs until a first screen is shown. Keys queued before that wait in the
            // queue.
            BaseScreen2 screen = current;
            if (screen != null) {
                try {
                    // Only this loop removes keys and the event thread only appends, so element 0
                    // is still there when read.
                    while (keys.size() > 0) {
                        int code = ((Integer) keys.elementAt(0)).intValue();
                        keys.removeElementAt(0);
                        // Uses current, not the frame's snapshot. A key that switches screens
                        // sends the following keys to the new screen.
                        current.onKeyPressed(code);
                    }
                    // Network events run on this thread after keys and before tick.
                    Session.instance.network.dispatch();
                    // Re-read because keys or events may have switched the screen; tick may switch
                    // it again before paint.
                    screen = current;
                    screen.tick(dt);
                    screen = current;
                    g.setClip(0, 0, getWidth(), getHeight());
                    screen.paint(g, true);
                    flushGraphics();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            long spent = System.currentTimeMillis() - now;
            try {
                // Aims at 50 ms per frame but always sleeps at least 5 ms. For example, a 48 ms
                // frame still sleeps 5.
                Thread.sleep(Math.max(5, FRAME - spent));
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    protected void keyPressed(int keyCode) {
        int code = toCode(keyCode);
        if (code != 0) {
            keys.addElement(new Integer(code));
        }
    }

    protected void keyRepeated(int keyCode) {
        int code = toCode(keyCode);
        // Only the arrows repeat; held fire, soft or digit keys act once.
        if (code == KEY_UP || code == KEY_DOWN || code == KEY_LEFT || code == KEY_RIGHT) {
            keyPressed(keyCode);
        }
    }

    /**
     * Device key code to the code the screens test: the digits '1'..'9' are -1024 down to
     * -262144, '0' is -524288, '#' -1048576 and '*' -2097152.
     */
    public int toCode(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            // 1024 shifted left by 0..8. For example, '3' gives -4096 and '9' gives -262144.
            return -(1024 << (keyCode - Canvas.KEY_NUM1));
        }
        switch (keyCode) {
            case Canvas.KEY_NUM0:
                return -524288;
            case Canvas.KEY_POUND:
                return KEY_POUND;
            case Canvas.KEY_STAR:
                return KEY_STAR;
            // Device codes for the soft and clear keys, matched before getGameAction is consulted.
            case -6:
            case -21:
                return KEY_LEFT_SOFT;
            case -7:
            case -22:
                return KEY_RIGHT_SOFT;
            case -8:
            case 8:
                return KEY_CLEAR;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            // getGameAction throws for a code that is not a key; such codes are ignored.
            return 0;
        }
        switch (action) {
            case UP:
                return KEY_UP;
            case DOWN:
                return KEY_DOWN;
            case LEFT:
                return KEY_LEFT;
            case RIGHT:
                return KEY_RIGHT;
            case FIRE:
                return KEY_FIRE;
        }
        // 0 means no code, and keyPressed queues nothing for it.
        return 0;
    }
}
