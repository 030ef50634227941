// PENDING: the card-table issues (8-10) will write the Lướt ván surfer sprite
package app.ui;

import javax.microedition.lcdui.Image;

/**
 * A surfer on the Lướt ván board, showing the result of each stop.
 */
public final class PlayerSprite extends Player2 {
    public GameScene board;

    public PlayerSprite(int id, int x, int y, Avatar avatar, GameScene board) {
        super(id, x, y, avatar);
        this.board = board;
    }

    public final void setEmote(int emote) {
        throw new RuntimeException("pending: PlayerSprite.setEmote");
    }

    public final void setAction(int action) {
        throw new RuntimeException("pending: PlayerSprite.setAction, the surfer's pose");
    }

    public final void clearAction() {
        throw new RuntimeException("pending: PlayerSprite.clearAction");
    }

    public final void showBust() {
        throw new RuntimeException("pending: PlayerSprite.showBust");
    }

    public final void showStand() {
        throw new RuntimeException("pending: PlayerSprite.showStand");
    }

    public final void showStandCount(int count) {
        throw new RuntimeException("pending: PlayerSprite.showStandCount");
    }

    public final void showHit() {
        throw new RuntimeException("pending: PlayerSprite.showHit");
    }

    public final void showDouble() {
        throw new RuntimeException("pending: PlayerSprite.showDouble");
    }

    public final void showBubble(Image image, int duration) {
        throw new RuntimeException("pending: PlayerSprite.showBubble");
    }
}
