/*
 * Row widget that draws one image centered across the screen width, with its top one margin below
 * the row's y.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/**
 * List row that shows an image centered horizontally.
 */
public final class ImageItem extends Widget {
    public Image image;
    private int imageWidth;
    private int imageHeight;
    private int yOffset = 51;

    public void setImage(Image src, int originX, int originY) {
        image = src;
        imageWidth = src.getWidth();
        imageHeight = src.getHeight();
    }

    public void layout() {
        if (image != null) {
            height = imageHeight;
            // Height is the image height plus two margins and 20 more, so a 40 pixel image with
            // margin 4 gives 68; without an image the height stays as it was.
            height += 2 * Layout.margin + 12 + 8;
        }
    }

    public void paint(Graphics g, boolean selected) {
        g.setColor(0);
        if (image == null) {
            int width = 0;
            int height = 0;
        } else {
            int yPos = this.y + Layout.margin;
            int xPos = (Config.screenWidth - imageWidth) / 2;
            // Anchor 20 is TOP|LEFT, so xPos is the left edge; a 100 pixel image on a 240 pixel
            // screen starts at 70.
            g.drawImage(image, xPos, yPos, 20);
        }
    }

    public void paintOverlay(Graphics g, boolean selected, int offsetY) {
    }

    public boolean onKeyPressed(int keyCode) {
        // Returning false leaves every key to the containing list.
        return false;
    }
}
