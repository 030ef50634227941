package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearest-neighbour stretching along one axis (compare PhotoCaptureScreen.scaleToScreen). The
 * result is a mutable image, so callers may draw into it.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The image stretched or shrunk to the given width; the height is kept. */
    public static Image resizeWidth(Image src, int width) {
        int srcWidth = src.getWidth();
        int h = src.getHeight();
        Image img = Image.createImage(width, h);
        Graphics g = img.getGraphics();
        // One destination column per draw: clip to it and offset the source column under it.
        for (int x = 0; x < width; x++) {
            g.setClip(x, 0, 1, h);
            g.drawImage(src, x - (x * srcWidth / width), 0, Graphics.LEFT | Graphics.TOP);
        }
        return img;
    }

    /** The image stretched or shrunk to the given height; the width is kept. */
    public static Image resizeHeight(Image src, int height) {
        int w = src.getWidth();
        int srcHeight = src.getHeight();
        Image img = Image.createImage(w, height);
        Graphics g = img.getGraphics();
        for (int y = 0; y < height; y++) {
            g.setClip(0, y, w, 1);
            g.drawImage(src, 0, y - (y * srcHeight / height), Graphics.LEFT | Graphics.TOP);
        }
        return img;
    }
}
