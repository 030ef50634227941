package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One picture of an avatar part and where it sits in the avatar's 36 by 52 box.
 */
public final class Frame {
    public Image image;
    public int offsetX;
    public int offsetY;

    public Frame(Image image, int offsetX, int offsetY) {
        this.image = image;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Draws the frame in the box whose top left is x, y; mirrored, x is the box's right edge and
     * the picture is flipped.
     */
    public void paint(Graphics g, int x, int y, boolean mirror) {
        if (image == null) {
            return;
        }
        if (mirror) {
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 2, x - offsetX, y + offsetY, Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawImage(image, x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }
}
