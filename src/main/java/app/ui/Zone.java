package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * A gate on the city map at the point x, y, with its name over it; the gate under the cursor is
 * highlighted. The neighbours are the gates the cursor goes to with the up, down, left and right
 * keys; a gate that is its own neighbour keeps the cursor there.
 */
public class Zone extends Sprite {
    public int zoneId;
    public boolean highlighted = false;
    public String label = "";
    public Zone up;
    public Zone down;
    public Zone left;
    public Zone right;

    public Zone(int zoneId, int x, int y) {
        // A 20x20 box centred on the gate point, so pointX() and pointY() give back x and y.
        super(zoneId, x - 10, y - 10, 20, 20);
        this.zoneId = zoneId;
    }

    public void setLabel(String label) {
        this.label = label;
        Font font = Config.getSmallFont();
        // Adds 8 pixels of padding. A 40-pixel label gives w 48, so x moves left by (48-20)/2 =
        // 14.
        int w = font.stringWidth(label) + 8;
        if (w > width) {
            // The box grows round the same centre so that culling keeps the whole label.
            x -= (w - width) / 2;
            width = w;
        }
        updateBounds();
    }

    public void setNeighbors(Zone up, Zone down, Zone left, Zone right) {
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
    }

    /** The gate's point on the map. */
    public int pointX() {
        // setLabel keeps this point exactly where the constructor put it, for odd and even widths
        // alike.
        return x + width / 2;
    }

    public int pointY() {
        return y + height / 2;
    }

    public void draw(Graphics g, int camX, int camY) {
        int cx = pointX() - camX;
        int cy = pointY() - camY;
        g.setColor(highlighted ? 0xffd800 : 0xffffff);
        g.fillArc(cx - 5, cy - 5, 10, 10, 0, 360);
        g.setColor(0);
        g.drawArc(cx - 5, cy - 5, 10, 10, 0, 360);
        Font font = Config.getSmallFont();
        int w = font.stringWidth(label) + 6;
        int h = font.lineHeight() + 2;
        // 8 pixels above the centre leaves 3 pixels between the dot (radius 5) and the label box.
        int top = cy - 8 - h;
        g.setColor(highlighted ? 0xff6a00 : 0x303030);
        g.fillRect(cx - w / 2, top, w, h);
        font.drawStringAligned(g, label, cx, top + 1, Graphics.HCENTER | Graphics.TOP);
    }
}
