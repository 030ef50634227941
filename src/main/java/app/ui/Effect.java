package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A timed scene effect drawn over the sprites; the scene drops it once finished is set.
 */
public abstract class Effect {
    /**
     * Each subclass sets it in update; Fade sets it once its time runs out.
     */
    public boolean finished = false;

    public abstract void draw(Graphics g, int camX, int camY);

    public abstract void update(int delta);
}
