package app.ui;

import javax.microedition.lcdui.Image;

/**
 * One tile cut from a tile sheet; a map value n draws tile n - 1.
 */
public final class TileImage {
    /**
     * id is the map value, one more than the tile's index in the SpriteSheet array.
     */
    public int id;
    public Image image;

    public TileImage(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
