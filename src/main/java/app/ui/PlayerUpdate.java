package app.ui;

/**
 * One seat's ready flag, as event 7 sends it.
 */
public final class PlayerUpdate {
    /**
     * Names the seat's player, and ready is that seat's new flag.
     */
    public String name;
    public boolean ready;
}
