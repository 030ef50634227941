package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Something placed in a GameScene. x and y are the top left corner of a width by height box in
 * map coordinates; the scene culls with the centre and half sizes and sorts by getY() +
 * getHeight(). A removed sprite is dropped by the scene on its next update.
 */
public class Sprite {
    public int id;
    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * These are derived from the box by updateBounds. After changing x, y, width or height, call
     * it again, or culling uses stale values.
     */
    public int centerX;
    public int centerY;
    public int halfWidth;
    public int halfHeight;
    public boolean removed = false;

    public Sprite(int id, int x, int y, int width, int height) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        updateBounds();
    }

    /** Recomputes the centre and half sizes from the box. */
    protected void updateBounds() {
        // The halves are integer halves: a width of 15 gives halfWidth 7 and centerX of x + 7.
        halfWidth = width / 2;
        halfHeight = height / 2;
        // This goes through getX and getY, so a subclass's overrides decide the centre.
        centerX = getX() + halfWidth;
        centerY = getY() + halfHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * The scene's depth sort reads this, not the height field. TileMap overrides it to return its
     * layer.
     */
    public int getHeight() {
        return height;
    }

    /** Draws the sprite; camX and camY are the map point at the screen's top left. */
    public void draw(Graphics g, int camX, int camY) {
    }

    public void update(int delta) {
    }

    /** True when walkers may not stand on the map point; nothing blocks by default. */
    public boolean blocks(int px, int py) {
        return false;
    }

    /**
     * Return true when the key was used; the base sprite never uses one.
     */
    public boolean handleKeyDown(int keyCode) {
        return false;
    }

    public boolean handleKeyUp(int keyCode) {
        return false;
    }
}
