/*
 * Holds a mutable rectangle as public x, y, width and height; the no-argument constructor makes an
 * all-zero one.
 */
package app.ui;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
