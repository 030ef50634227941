package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/**
 * A surfer on the Lướt ván board, showing the result of each stop. The table screen places it
 * by x and y itself (it rides to the right during a round), so it does not walk to a target.
 * Actions are the table's pose codes: 7 won, 9 lost, 10 standing on the board, 11 fallen.
 */
public final class PlayerSprite extends Player2 {
    public GameScene board;
    public int emote;
    public int action;
    private String label;
    private int labelTime;
    private Image bubble;
    private int bubbleTime;
    private int emoteTime;

    public PlayerSprite(int id, int x, int y, Avatar avatar, GameScene board) {
        super(id, x, y, avatar);
        this.board = board;
    }

    /** The emote the server gives the player (on its seat, a round start, a won round): it cheers for 3 s. */
    public final void setEmote(int emote) {
        this.emote = emote;
        // 3000 ms of cheering. A new emote restarts the full time.
        emoteTime = 3000;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    public final void clearAction() {
        // Drops the label and bubble at once, whatever time they have left. The emote keeps
        // running.
        action = 0;
        label = null;
        bubble = null;
    }

    public final void showBust() {
        showLabel("Bust!");
    }

    /** Up on the board again after a hit. */
    public final void showStand() {
        action = 10;
    }

    /** The hit streak, from the second hit in a row. */
    public final void showStandCount(int count) {
        showLabel("Hit x" + count);
    }

    public final void showHit() {
        showLabel("Hit!");
    }

    public final void showDouble() {
        showLabel("Double");
    }

    /** An image over the head for duration ms, such as the round's win or lose image. */
    public final void showBubble(Image image, int duration) {
        bubble = image;
        bubbleTime = duration;
    }

    private void showLabel(String text) {
        label = text;
        // Every label shows for 1500 ms, and a new one replaces the old one.
        labelTime = 1500;
    }

    public void update(int delta) {
        avatar.update(delta);
        // Timers run on past zero. draw shows a label, bubble or cheer only while its timer is
        // above 0.
        labelTime -= delta;
        bubbleTime -= delta;
        emoteTime -= delta;
        updateBounds();
    }

    public void draw(Graphics g, int camX, int camY) {
        int sx = x - camX;
        int sy = y - camY;
        // A fallen surfer sinks half into the water and loses the board.
        if (action != 11) {
            g.setColor(0xffcc33);
            // The board is 44 px wide, centred on x, 3 px either side of y.
            g.fillRoundRect(sx - 22, sy - 3, 44, 6, 6, 6);
            avatar.paintSeated(g, sx, sy - 2, emoteTime > 0, false);
        } else {
            // Drawn half an avatar height lower, with no board and no cheer.
            avatar.paintSeated(g, sx, sy + Avatar.avatarHeight / 2, false, false);
        }
        // Label and bubble share this spot, 24 px above the head, so both can show at once.
        int top = sy - Avatar.avatarHeight - 24;
        if (label != null && labelTime > 0) {
            // 1 | 16 are the bits of Graphics.HCENTER | Graphics.TOP.
            Config.captionFont.drawStringAligned(g, label, sx, top, 1 | 16);
        }
        if (bubble != null && bubbleTime > 0) {
            g.drawImage(bubble, sx, top, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
