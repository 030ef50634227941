package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A still or animated picture on the map (tree, bench, post). hitBox, when set, marks the part
 * that walking players cannot enter, as insets from the top left: x from the top, height from the
 * left, y from the right, and width is the height of the blocked band.
 */
public class DecorSprite extends Sprite {
    public FrameAnimation animation;
    public Rect hitBox;

    public DecorSprite(int id, int x, int y, FrameAnimation animation, int width, int height) {
        super(id, x, y, width, height);
        this.animation = animation;
    }

    /** True when the map point lies in the blocked part; false without a hitBox. */
    public boolean blocks(int px, int py) {
        if (hitBox == null) {
            return false;
        }
        // Bounds are inclusive. Example: x 100, width 40, insets 5 and 8 give px 105 to 132; y 50,
        // hitBox.x 30, band 10 give py 80 to 90.
        return px >= x + hitBox.height && px <= x + width - hitBox.y
                && py >= y + hitBox.x && py <= y + hitBox.x + hitBox.width;
    }

    public void draw(Graphics g, int camX, int camY) {
        animation.draw(g, x - camX, y - camY, false);
    }

    public void update(int delta) {
        // One frame per update, whatever delta is.
        animation.advance();
    }
}
