package app.ui;

/**
 * The table that holds CounterMenuItem seats.
 */
public interface MenuHost {
}
