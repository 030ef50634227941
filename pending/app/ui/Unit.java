// PENDING: the Nhảy cọc (pole jumping) game issue will write it, with the board API of GameScreen2
package app.ui;

/**
 * A bonus of type 2, 3 or 4 on the pole jumping board.
 */
public class Unit extends Sprite {
    public int type;

    public Unit(int id, int type, int row, int col) {
        super(id, 0, 0, 0, 0);
        this.type = type;
    }
}
