package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

/** Une animation par images */
public final class FrameAnimation {
    private int current = 0, frameCount;
    /** The cycle time; a still picture in a timed effect starts showing after it. */
    int delay;
    public Image[] frames;
    private long last = 0L;
    public boolean mirrored = false;

    public FrameAnimation(int tid, Image[] frames, int delay) {
        this.frames = frames;
        frameCount = frames.length;
        this.delay = delay;
    }

    /**
     * A single image never moves, because advance needs more than one frame.
     */
    public FrameAnimation(int tid, Image image, int delay) {
        frames = new Image[1];
        frames[0] = image;
        frameCount = 1;
        this.delay = delay;
    }

    public final void draw(Graphics g, int x, int y, boolean lk) {
        if (mirrored) {
            // Dessine l'animation retournée
            g.drawRegion(frames[current], 0, 0, frames[current].getWidth(),
                    frames[current].getHeight(), 2, x, y, 0);
        }
        else {
            // Dessine l'animation
            g.drawImage(frames[current], x, y, 0);
        }
    }

    /** Avance d'une image */
    public final void advance() {
        if (frameCount > 1 && delay > 0) {
            final long elapsed = System.currentTimeMillis() - last;

            // delay is the time for the whole cycle, split across the frames. For example 600 ms
            // over 4 frames moves on after more than 150 ms. Integer division can make this 0,
            // which moves on every call.
            if (elapsed > delay / frameCount) {
                // Passe à l'image suivante
                current++;
                last = System.currentTimeMillis();

                // Revient à la première image
                if (current >= frameCount) {
                    current = 0;
                }
            }
        }
    }
}
