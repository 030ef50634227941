package app.ui;

/**
 * A timed exchange between two players (scene event type 16), played as a Transition.
 */
public class Animation extends Transition {

    public Animation(Player2 source, Player2 target, FrameAnimation start, FrameAnimation end, int duration) {
        super(source, target, start, end, duration);
    }
}
