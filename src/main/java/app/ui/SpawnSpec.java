package app.ui;

/**
 * One player at a round start: Lướt ván reads the name and emote state, the Nhảy cọc board the
 * name, cell and direction.
 */
public final class SpawnSpec {
    /**
     * This is a plain holder with no defaults: unset ints are 0 and name is null.
     */
    public String name;
    public int state;
    public int x;
    public int y;
    public int direction;
}
