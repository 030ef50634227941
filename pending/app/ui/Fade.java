// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A picture fading over a player (scene event type 1).
 */
public class Fade extends Effect {

    public Fade(Player2 target, FrameAnimation animation, int duration) {
    }

    public void draw(Graphics g, int camX, int camY) {
        throw new RuntimeException("pending: scene event effects");
    }

    public void update(int delta) {
        throw new RuntimeException("pending: scene event effects");
    }
}
