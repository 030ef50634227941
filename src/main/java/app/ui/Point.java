/*
 * Mutable pair of public integer screen coordinates, set at construction.
 */
package app.ui;

public final class Point {

    public Point(int startX, int startY) {
        this.pointX = startX;
        this.pointY = startY;
    }

    public int pointX;

    public int pointY;

}
