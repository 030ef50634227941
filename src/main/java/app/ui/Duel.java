package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A challenge between two players (scene event type 21): each side's picture over its player, and
 * the challenge text said by the source, for the duration.
 */
public class Duel extends Effect {
    private final Fade left;
    private final Fade right;

    public Duel(Player2 source, Player2 target, String opponent, String challengeInfo, FrameAnimation left, FrameAnimation right, int duration, GameScene scene) {
        this.left = new Fade(source, left, duration);
        this.right = new Fade(target, right, duration);
        // The challenge line is added once, at construction, under the source's avatar name.
        scene.addChatMessage(source.avatar.name, challengeInfo + " " + opponent);
    }

    public void draw(Graphics g, int camX, int camY) {
        left.draw(g, camX, camY);
        right.draw(g, camX, camY);
    }

    public void update(int delta) {
        left.update(delta);
        right.update(delta);
        // Only the left fade decides; both get the same duration and delta, so they end together.
        finished = left.finished;
    }
}
