package app.ui;

import javax.microedition.lcdui.Graphics;

import net.obbera.Session;

/**
 * A screen built round a networked map scene: it ticks and paints the scene under the command
 * bar and dialogs, gives it the keys the screen does not take, and feeds it the network events
 * while it is shown. Subclasses build map in their constructor. Map screens with areas keep one
 * AreaSlots per area in slots; selectSlot builds the scene of another area.
 */
public abstract class ScreenBase extends BaseScreen2 implements Lifecycle {
    public GameScene map;
    public AreaSlots[] slots;

    public void onShow() {
        Session.instance.network.addListener(this);
    }

    public void onHide() {
        Session.instance.network.removeListener(this);
    }

    /**
     * Hands the event to the scene, except while the scene awaits its area reload: then the
     * scene itself is handling that event and passes it here.
     */
    public boolean onMessage(TaggedData msg) {
        if (map != null && !map.awaitingReload) {
            map.handleMessage(msg);
        }
        return false;
    }

    /** Switches to area index; a screen without areas keeps its scene. */
    public void selectSlot(int index) {
    }

    public void tick(int dt) {
        super.tick(dt);
        if (map != null) {
            map.update(dt);
        }
    }

    public boolean onKeyPressed(int key) {
        if (super.onKeyPressed(key)) {
            return true;
        }
        return map != null && map.onKeyUp(key);
    }

    public void paint(Graphics g, boolean b) {
        if (map != null) {
            map.paint(g);
        }
        handlers.paint(g);
        drawMessage(g);
        drawDialog(g);
        drawOverlay(g);
        drawUserBar(g);
    }
}
