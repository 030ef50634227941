// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

/**
 * A seat on a map that shows the player's round.
 */
public class Seat extends Sprite {
    public int round;

    public Seat(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }
}
