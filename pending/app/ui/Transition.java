// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A timed exchange between two players (scene event type 0).
 */
public class Transition extends Effect {

    public Transition(Player2 source, Player2 target, FrameAnimation start, FrameAnimation end, int duration) {
    }

    public void draw(Graphics g, int camX, int camY) {
        throw new RuntimeException("pending: scene event effects");
    }

    public void update(int delta) {
        throw new RuntimeException("pending: scene event effects");
    }
}
