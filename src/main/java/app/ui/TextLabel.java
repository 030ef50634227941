/*
 * Keeps a text label that SwipeTracker moves from a start point to an end point over a duration;
 * moveTo stores each new position. The draw methods draw the text with alignment 3 at that
 * position, either unchanged, shifted in x, or moved by a camera offset. A null font makes every
 * draw do nothing.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends SwipeTracker {
    private int x;
    private int y;
    private String text;
    private Font font;

    public TextLabel(int startX, int startY, int endX, int endY, int duration, Font font, String text) {
        super(startX, startY, endX, endY, duration);
        this.x = startX;
        this.y = startY;
        this.text = text;
        this.font = font;
    }

    /**
     * Finishing does nothing, so the label stays at its last position.
     */
    protected final void onFinish() {
    }

    public final void draw(Graphics g) {
        if (this.font != null) {
            this.font.drawStringAligned(g, this.text, this.x, this.y, 3);
        }

    }

    public final void drawShifted(Graphics g, int offsetX) {
        if (this.font != null) {
            // Only x shifts, by offsetX, while y stays at the stored position.
            this.font.drawStringAligned(g, this.text, this.x + offsetX, this.y, 3);
        }

    }

    /**
     * Subtracting the camera position turns map coordinates into screen coordinates.
     */
    public final void drawOnMap(Graphics g, int camX, int camY) {
        if (this.font != null) {
            this.font.drawStringAligned(g, this.text, this.x - camX, this.y - camY, 3);
        }

    }

    protected final void moveTo(int newX, int newY) {
        this.x = newX;
        this.y = newY;
    }
}
