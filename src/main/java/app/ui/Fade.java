/*
 * Follows the target by drawing at its current position each frame, and counts the remaining time
 * down by each update's delta.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A picture shown over a player (scene event type 1) for the duration.
 */
public class Fade extends Effect {
    private final Player2 target;
    private final FrameAnimation animation;
    private int left;

    public Fade(Player2 target, FrameAnimation animation, int duration) {
        this.target = target;
        this.animation = animation;
        this.left = duration;
    }

    public void draw(Graphics g, int camX, int camY) {
        animation.draw(g, target.x - camX, target.getY() - camY, false);
    }

    public void update(int delta) {
        animation.advance();
        left -= delta;
        // A duration of 100 with a delta of 40 ends on the third update, when left reaches -20.
        finished = left <= 0;
    }
}
