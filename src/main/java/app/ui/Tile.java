package app.ui;

import java.util.Vector;

/**
 * A player on the pole jumping board. Its cell is a pole of GameScreen2's 8x5 grid, which the
 * board's map draws from (30, 80), poles 30 pixels apart across and 22 down; off the board it
 * waits on its seat below it, by its playerId (0 the host, 1 the guest). actions holds the cells
 * (as Points of column and row) it still jumps to one after another while autoMove is set.
 */
public class Tile extends Player2 {
    public int playerId;
    public boolean selected;
    public boolean autoMove;
    public boolean onBoard;
    public boolean moving;
    public boolean attacking;
    public int direction;
    public Vector actions = new Vector();
    private int targetX;
    private int targetY;

    public Tile(int id, int x, int y, Avatar avatar) {
        super(id, x, y, avatar);
    }

    /** Jumps onto the pole at that column and row. */
    public void setPosition(int col, int row) {
        // This is the pole's centre in map pixels: column 2, row 1 gives (105, 112).
        targetX = 30 + col * 30 + 15;
        targetY = 80 + row * 22 + 10;
        // Facing the way of the jump: 1 left, 3 right.
        if (targetX != x) {
            direction = targetX < x ? 1 : 3;
        }
        setPosition(new Point(targetX, targetY));
        // moving is raised here and recomputed in update from whether the target has been reached.
        moving = true;
    }

    /** Back on the player's seat, standing, off the board. */
    public void restore(int playerId) {
        // The host's seat is (110, 250) and the guest's is (250, 250). Any id other than 0 takes
        // the guest seat.
        targetX = playerId == 0 ? 110 : 250;
        targetY = 250;
        setPosition(new Point(targetX, targetY));
        instant = true;
        avatar.stand();
    }

    public void update(int delta) {
        super.update(delta);
        // Only the exact target counts as arrival. Then, with autoMove set, the next cell is taken
        // from the front of actions in the same update. An empty queue clears autoMove.
        moving = x != targetX || y != targetY;
        if (!moving && autoMove) {
            if (actions.size() > 0) {
                Point cell = (Point) actions.elementAt(0);
                actions.removeElementAt(0);
                setPosition(cell.pointX, cell.pointY);
            } else {
                autoMove = false;
            }
        }
        // Facing is applied every frame: direction 1 flips the avatar, and any other value leaves
        // it unflipped.
        flipped = direction == 1;
    }

    /** Keys move a player only through its table's rules, never by walking. */
    public boolean handleKeyUp(int keyCode) {
        return false;
    }
}
