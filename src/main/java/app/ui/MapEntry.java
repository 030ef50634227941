package app.ui;

/** Classe entrée de map. */
public final class MapEntry {
    public int id;
    public Point p;

    /**
     * The map argument is not stored.
     */
    public MapEntry(MapData data, int i, Point point) {
        id = i;
        p = point;
    }
}
