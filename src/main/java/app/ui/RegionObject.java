package app.ui;

/**
 * A part of the map that walkers stay out of; it draws nothing.
 */
public class RegionObject extends Sprite {

    public RegionObject(Rect region) {
        super(0, region.x, region.y, region.width, region.height);
    }

    public boolean blocks(int px, int py) {
        // Half-open: the right and bottom edges do not block. A region of width or height 0 blocks
        // nothing.
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}
