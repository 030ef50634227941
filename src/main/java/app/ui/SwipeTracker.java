/*
 * Moves a point in a straight line from a start to a target position. The constructor computes a
 * fixed-point step per time unit for each axis. Each advance call adds elapsed time, recomputes
 * the position from the total time, and passes it to moveTo. An axis stops once the target lies
 * between its previous and new position. When both axes have stopped, onFinish runs and done is
 * set, after which advance only adds to the time total.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Moves a point from a start position to a target position over a given
 * duration and reports each position through {@link #moveTo(int, int)}.
 */
public abstract class SwipeTracker {

    private final int stepX;
    private final int stepY;

    public boolean done = false;

    private int currentX;
    private int currentY;
    private int endX;
    private int endY;
    private int startX;
    private int startY;
    private int previousX;
    private int previousY;
    private int deltaX;
    private int deltaY;
    private int travelled = 0;

    private boolean reachedX = false;
    private boolean reachedY = false;

    /**
     * @param tx the target x
     * @param ty the target y
     * @param duration time needed to reach the target
     */
    public SwipeTracker(int x, int y, int tx, int ty, int duration) {
        this.startX = x;
        this.startY = y;
        this.endX = tx;
        this.endY = ty;
        this.currentX = x;
        this.currentY = y;
        // The per-unit steps are distance divided by duration in fixed point; moving x from 0 to
        // 100 over 500 gives a step of 0.2 per unit.
        int distanceX = IntMath.toFixed(tx - x);
        int distanceY = IntMath.toFixed(ty - y);
        int fixedDuration = IntMath.toFixed(duration);
        this.stepX = IntMath.divide(distanceX, fixedDuration);
        this.stepY = IntMath.divide(distanceY, fixedDuration);
        this.done = false;
    }

    public abstract void draw(Graphics g);

    public void drawShifted(Graphics g, int offsetX) {
    }

    public void drawOnMap(Graphics g, int camX, int camY) {
    }

    public final void advance(int delta) {
        // The time total grows even after done, though it is no longer used once both axes stop.
        this.travelled += delta;
        if (this.done) {
            return;
        }

        if (!reachedX) {
            this.previousX = this.currentX;
            // The offset is computed from the total time, not added per call, so rounding doesn't
            // build up; with the 0.2 step, travelled 250 gives deltaX 50.
            this.deltaX = IntMath.unfixed(IntMath.multiply(IntMath.toFixed(this.travelled), stepX));
            this.currentX = this.startX + this.deltaX;
            // The target is tested on both sides of the move, so either direction works. A zero
            // distance counts as reached on the first call, and the reported position may pass the
            // target by up to one call's movement, because the computed position is passed on, not
            // endX.
            if ((this.endX >= this.previousX && this.endX <= this.currentX) || (this.endX >= this.currentX && this.endX <= this.previousX)) {
                reachedX = true;
            }
        }


        if (!reachedY) {
            this.previousY = this.currentY;
            this.deltaY = IntMath.unfixed(IntMath.multiply(IntMath.toFixed(this.travelled), stepY));
            this.currentY = this.startY + this.deltaY;
            if ((this.endY >= this.previousY && this.endY <= this.currentY) || (this.endY >= this.currentY && this.endY <= this.previousY)) {
                reachedY = true;
            }
        }

        moveTo(currentX, currentY);

        if (reachedX && reachedY) {
            onFinish();
            this.done = true;
        }
    }

    public final int getEndX() {
        return this.endX;
    }

    public final int getEndY() {
        return this.endY;
    }

    protected abstract void moveTo(int x, int y);

    protected abstract void onFinish();

}
