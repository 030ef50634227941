// PENDING: the card-table issues (8-10) will write the seat ready update (event 7)
package app.ui;

/**
 * One seat's ready flag, as event 7 sends it.
 */
public final class PlayerUpdate {
    public String name;
    public boolean ready;
}
