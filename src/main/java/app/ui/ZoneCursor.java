package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;

/**
 * The city map cursor: it stands on a gate (zone), the arrow keys move it to that gate's
 * neighbour, and fire reports the gate to the owner screen as the "gate_selected" action.
 */
public class ZoneCursor extends Sprite {
    public Zone zone;
    public BaseScreen2 owner;
    private int blink = 0;

    /** The arrow stands above the gate's label (Zone.draw), which would otherwise cover it. */
    public ZoneCursor(int id, int x, int y) {
        super(id, x - 8, y - 38, 16, 16);
    }

    public void update(int delta) {
        // Wraps every 800 ms. The arrow sits high for 400 ms, then two pixels lower for the next
        // 400.
        blink = (blink + delta) % 800;
        if (zone != null) {
            // Set every tick, so the gate under the cursor stays highlighted even if something
            // else cleared it.
            zone.highlighted = true;
            // Follows the gate, so a moved or relabelled zone carries the cursor with it.
            x = zone.pointX() - width / 2;
            y = zone.pointY() - 38;
        }
        updateBounds();
    }

    public void draw(Graphics g, int camX, int camY) {
        int cx = x + width / 2 - camX;
        // The arrow bobs by two pixels over the gate.
        int top = y - camY + (blink < 400 ? 0 : 2);
        g.setColor(0xff0000);
        g.fillTriangle(cx - 7, top, cx + 7, top, cx, top + 10);
    }

    public boolean handleKeyDown(int keyCode) {
        return handleKeyUp(keyCode);
    }

    public boolean handleKeyUp(int keyCode) {
        // Without a gate every key is left to others, fire included.
        if (zone == null) {
            return false;
        }
        Zone next = null;
        switch (keyCode) {
            case AppController.KEY_UP:
                next = zone.up;
                break;
            case AppController.KEY_DOWN:
                next = zone.down;
                break;
            case AppController.KEY_LEFT:
                next = zone.left;
                break;
            case AppController.KEY_RIGHT:
                next = zone.right;
                break;
            case AppController.KEY_FIRE:
                if (owner != null) {
                    owner.onAction("gate_selected", new Object[] { zone });
                }
                return true;
            default:
                return false;
        }
        // A missing neighbour or a self-link keeps the cursor and the highlight in place. The
        // arrow key still counts as used.
        if (next != null && next != zone) {
            zone.highlighted = false;
            zone = next;
            zone.highlighted = true;
        }
        return true;
    }
}
