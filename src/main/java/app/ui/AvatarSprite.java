package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;

/**
 * The Caro board cursor: the cell where the player whose turn it is puts the next stone.
 * playerName is whose turn it is; the arrows move the cursor over the 20x20 board, and fire
 * sends this player's move when it is their turn and the cell is free.
 */
public class AvatarSprite extends Sprite {
    public GameScene map;
    public String playerName;
    public String opponentName;
    private int col;
    private int row;
    private Image icon;

    public AvatarSprite(int id, int col, int row, Image icon) {
        // Cells are 16 pixels square: cell (3, 5) sits at x 48, y 80.
        super(id, col * 16, row * 16, 16, 16);
        this.col = col;
        this.row = row;
        this.icon = icon;
    }

    public void setCell(int col, int row) {
        this.col = col;
        this.row = row;
        x = col * 16;
        y = row * 16;
        // x and y have moved, so the bounds are refreshed to match.
        updateBounds();
    }

    public void draw(Graphics g, int camX, int camY) {
        // Anchor 0 acts as TOP|LEFT; the position is relative to the camera.
        g.drawImage(icon, x - camX, y - camY, 0);
    }

    /**
     * The move goes to the server as the cell number row * 20 + col (315 brings it back as x =
     * row, y = col). A move out of turn or on a stone is not sent.
     */
    public boolean handleKeyUp(int keyCode) {
        // The arrows stop at the board edge, so col and row stay in 0 to 19.
        if (keyCode == AppController.KEY_UP && row > 0) {
            setCell(col, row - 1);
        } else if (keyCode == AppController.KEY_DOWN && row < 19) {
            setCell(col, row + 1);
        } else if (keyCode == AppController.KEY_LEFT && col > 0) {
            setCell(col - 1, row);
        } else if (keyCode == AppController.KEY_RIGHT && col < 19) {
            setCell(col + 1, row);
        } else if (keyCode == AppController.KEY_FIRE) {
            // A move is sent only when it is this player's turn and the tile value is 1.
            if (Session.instance.username.equals(playerName) && map.tiles[row][col] == 1) {
                // Row 3, col 7 is sent as 67.
                Session.instance.network.sendAction(row * 20 + col);
            }
        } else {
            // An arrow blocked at the edge still counts as handled; other keys go back to the
            // caller.
            return keyCode == AppController.KEY_UP || keyCode == AppController.KEY_DOWN || keyCode == AppController.KEY_LEFT || keyCode == AppController.KEY_RIGHT;
        }
        return true;
    }
}
