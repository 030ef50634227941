package app.ui;

/**
 * Space kept inside or around a box, one value per side.
 */
public final class Insets {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
