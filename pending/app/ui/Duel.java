// PENDING: the map screens issue (networked city maps and their sprites) will write it
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A challenge between two players (scene event type 21).
 */
public class Duel extends Effect {

    public Duel(Player2 source, Player2 target, String opponent, String challengeInfo, FrameAnimation left, FrameAnimation right, int duration, GameScene scene) {
    }

    public void draw(Graphics g, int camX, int camY) {
        throw new RuntimeException("pending: scene event effects");
    }

    public void update(int delta) {
        throw new RuntimeException("pending: scene event effects");
    }
}
