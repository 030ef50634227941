package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A timed exchange between two players (scene event type 0): the start picture travels from the
 * source to the target, then the end picture shows over the target from the end animation's delay
 * (its start time) until the duration is over.
 */
public class Transition extends Effect {
    private final Player2 source;
    private final Player2 target;
    private final FrameAnimation start;
    private final FrameAnimation end;
    private final int duration;
    private final int endTime;
    private int time = 0;

    public Transition(Player2 source, Player2 target, FrameAnimation start, FrameAnimation end, int duration) {
        this.source = source;
        this.target = target;
        this.start = start;
        this.end = end;
        this.duration = duration;
        // The end animation's delay is the moment the travel stops and the end picture takes over.
        this.endTime = end.delay;
    }

    public void draw(Graphics g, int camX, int camY) {
        if (time < endTime) {
            // Travel is linear: at time 50 of an endTime of 200, the picture is a quarter of the
            // way across. With an endTime of 0 this branch never runs, so there is no division by
            // zero.
            int x = source.x + (target.x - source.x) * time / endTime;
            int y = source.getY() + (target.getY() - source.getY()) * time / endTime;
            start.draw(g, x - camX, y - camY, false);
        } else {
            end.draw(g, target.x - camX, target.getY() - camY, false);
        }
    }

    public void update(int delta) {
        time += delta;
        // Both animations advance from the first update, not only while they show.
        start.advance();
        end.advance();
        // Only duration decides the finish. A duration shorter than the delay ends before the end
        // picture ever shows.
        finished = time >= duration;
    }
}
