/*
 * Pairs an id with a point; the MapData argument is not stored.
 */
package app.ui;

/** Classe entrée de map. */
public final class MapEntry {
    public int id;
    public Point point;

    public MapEntry(MapData data, int id, Point point) {
        this.id = id;
        this.point = point;
    }
}
