// PENDING: the Caro table issue (RoomScreen) will write it
package app.ui;

/**
 * The line drawn through the five winning Caro stones.
 */
public class TokenSprite extends Sprite {

    public TokenSprite(int id, int endX, int endY, int tx, int ty) {
        super(id, tx, ty, 0, 0);
    }
}
