package app.ui;

import java.util.Vector;

/**
 * The points (Point) a walker goes through, in order.
 */
public final class WalkPath {
    public Vector points;

    /**
     * Keeps the given Vector itself, not a copy.
     */
    public WalkPath(Vector points) {
        this.points = points;
    }

    /**
     * i must lie within 0..size()-1.
     */
    public Point pointAt(int i) {
        return (Point) points.elementAt(i);
    }

    public int size() {
        return points.size();
    }
}
