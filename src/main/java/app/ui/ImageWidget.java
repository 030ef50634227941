/*
 * Moves an image along a swipe path and draws it centred on its current point; moveTo stores each
 * new position and draw reads it.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public final class ImageWidget extends SwipeTracker {
    private Image image;
    private int imageX;
    private int imageY;

    public ImageWidget(int startX, int startY, int endX, int endY, int duration, Image image) {
        super(startX, startY, endX, endY, duration);
        this.imageX = startX;
        this.imageY = startY;
        this.image = image;
    }

    /**
     * Nothing happens when the swipe ends.
     */
    protected final void onFinish() {
    }

    public final void draw(Graphics g2d) {
        if (this.image != null) {
            // Anchor 3 is HCENTER|VCENTER, so the image centres on the point.
            g2d.drawImage(this.image, this.imageX, this.imageY, 3);
        }

    }

    /**
     * Draws the image shifted sideways by offsetX without moving it.
     */
    public final void drawShifted(Graphics g2d, int offsetX) {
        if (this.image != null) {
            g2d.drawImage(this.image, this.imageX + offsetX, this.imageY, 3);
        }

    }

    protected final void moveTo(int newX, int newY) {
        this.imageX = newX;
        this.imageY = newY;
    }
}
