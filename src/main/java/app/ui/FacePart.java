package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The torso layer of an avatar: the arms, cut from a two-cell sheet whose cell (frameIndex, 0 or
 * 1) swaps while the avatar talks, and the shirt item over them. showArms false (a costume shirt)
 * hides the arms.
 */
public final class FacePart {
    public Frame shirt;
    public int frameIndex = 0;
    public boolean showArms = true;
    private Image arms;

    public FacePart(Image arms, Frame shirt) {
        this.arms = arms;
        this.shirt = shirt;
    }

    public void paint(Graphics g, int x, int y, boolean mirror) {
        if (showArms && arms != null) {
            // Each cell is half the sheet's width; frameIndex 0 or 1 picks the left or right half.
            int w = arms.getWidth() / 2;
            int h = arms.getHeight();
            // The arms span the 36 pixel box from its top at 22.
            if (mirror) {
                // Transform 2 mirrors the cell, and the right anchor makes it end at x instead of
                // starting there.
                g.drawRegion(arms, frameIndex * w, 0, w, h, 2, x, y + 22, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawRegion(arms, frameIndex * w, 0, w, h, 0, x, y + 22, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The shirt is drawn last, over the arms.
        if (shirt != null) shirt.paint(g, x, y, mirror);
    }
}
