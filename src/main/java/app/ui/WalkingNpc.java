/*
 * Moves a Player2 along a WalkPath by linear interpolation: update() adds each tick's delta to
 * elapsed, and once a leg's duration is reached the start becomes the reached point and the index
 * steps on, reversing at either end. Key input is ignored.
 */
package app.ui;

/**
 * A passer-by that walks its path back and forth, spending duration milliseconds on each leg
 * between two points.
 */
public class WalkingNpc extends Player2 {
    private WalkPath path;
    private int duration;
    private int index = 0;
    private int step = 1;
    private int fromX;
    private int fromY;
    private int elapsed = 0;

    public WalkingNpc(int id, int x, int y, Avatar avatar, WalkPath path, int duration) {
        super(id, x, y, avatar);
        this.path = path;
        this.duration = duration;
        this.fromX = x;
        this.fromY = y;
    }

    public boolean handleKeyUp(int keyCode) {
        return false;
    }

    public void update(int delta) {
        if (path.size() > 0 && duration > 0) {
            if (index >= path.size()) {
                index = path.size() - 1;
            }
            Point to = path.pointAt(index);
            elapsed += delta;
            if (elapsed >= duration) {
                elapsed = 0;
                fromX = to.pointX;
                fromY = to.pointY;
                // Turns round at either end of the path.
                if (index + step < 0 || index + step >= path.size()) {
                    step = -step;
                }
                index += step;
                if (index < 0) index = 0;
                to = path.pointAt(index);
            }
            // The position is the start plus the elapsed share of the leg; with fromX 0, a target
            // x of 30 and elapsed 250 of duration 1000, x is 30*250/1000 = 7.
            Point p = new Point(fromX + (to.pointX - fromX) * elapsed / duration, fromY + (to.pointY - fromY) * elapsed / duration);
            if (to.pointX != fromX) flipped = to.pointX < fromX;
            setPosition(p);
            instant = true;
        }
        // super.update may change flipped, so the facing chosen from the leg's direction is
        // restored after it.
        boolean side = flipped;
        super.update(delta);
        flipped = side;
    }
}
