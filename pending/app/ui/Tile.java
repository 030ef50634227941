// PENDING: the Nhảy cọc (pole jumping) game issue will write it, with the board API of GameScreen2
package app.ui;

import java.util.Vector;

/**
 * A player on the pole jumping board.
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

    public Tile(int id, int x, int y, Avatar avatar) {
        super(id, x, y, avatar);
    }

    public void setPosition(int col, int row) {
        throw new RuntimeException("pending: pole jumping board");
    }

    public void restore(int playerId) {
        throw new RuntimeException("pending: pole jumping board");
    }
}
