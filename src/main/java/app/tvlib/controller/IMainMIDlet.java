package app.tvlib.controller;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.ui.Theme;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

/**
 * Base of the application MIDlet. The first startApp creates the canvas that runs the screens,
 * fills Config for its size, then hands over to loadConfig, which shows the first screen.
 */
public abstract class IMainMIDlet extends MIDlet {

    private boolean started = false;

    public IMainMIDlet() {
    }

    protected void startApp() {
        // startApp runs again after a pause, so the second time only the existing navigator is
        // shown and nothing is built twice.
        if (started) {
            Display.getDisplay(this).setCurrent(AppController.navigator);
            return;
        }
        started = true;
        AppController controller = new AppController(this);
        // Order matters: the canvas is made current, Config is sized from it, then the theme and
        // the first screen follow.
        Display.getDisplay(this).setCurrent(controller);
        Config.init(controller.getWidth(), controller.getHeight());
        Theme.load();
        loadConfig();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (AppController.navigator != null) {
            AppController.navigator.stop();
        }
    }

    /** Reads the application settings and shows the first screen. */
    protected abstract void loadConfig();

    public final void exit() {
        // notifyDestroyed does not call destroyApp, so exit runs it itself to stop the navigator.
        destroyApp(true);
        notifyDestroyed();
    }
}
