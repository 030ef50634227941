/*
 * Holds a map's position, size and tile grid, plus a list of id-tagged points that getPoint
 * searches in order.
 */
package app.ui;

import java.util.Vector;

/** Données de map. */
public final class MapData {
    public int h, w, x, y;
    public byte[][] tiles;
    private Vector list;

    public MapData(int x, int y, int w, int h, final byte[][] tiles) {
        list = new Vector();
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.tiles = tiles;
    }

    public final void addPoint(final int id, final Point p) {
        list.addElement(new MapEntry(this, id, p));
    }

    public final Point getPoint(final int id) {
        for (int i = 0; i < list.size(); i++) {
            MapEntry entry = (MapEntry) list.elementAt(i);
            if (entry.id == id) {
                return entry.point;
            }
        }

        // An unknown id gives a new 0,0 point rather than null; with duplicate ids the first one
        // added wins.
        return new Point(0, 0);
    }
}
