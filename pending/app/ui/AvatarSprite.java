// PENDING: the Caro table issue (RoomScreen) will write it
package app.ui;

import javax.microedition.lcdui.Image;

/**
 * The Caro board cursor: the cell where the player whose turn it is puts the next stone.
 */
public class AvatarSprite extends Sprite {
    public GameScene map;
    public String playerName;
    public String opponentName;

    public AvatarSprite(int id, int col, int row, Image icon) {
        super(id, col * 16, row * 16, 16, 16);
    }

    public void setCell(int col, int row) {
        throw new RuntimeException("pending: the Caro board cursor (AvatarSprite.setCell)");
    }
}
