// PENDING: the Nhảy cọc (pole jumping) game issue will write it, with the board API of GameScreen2
package app.ui;

import javax.microedition.lcdui.Image;

/**
 * The pole jumping board drawn as a sprite, with its poles as items.
 */
public class TileMap extends Sprite {
    public boolean fixed;
    public int layer;

    public TileMap(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }

    public void setMap(byte[][] tiles, TileImage[] tileSet, int tileWidth, int tileHeight) {
        throw new RuntimeException("pending: pole jumping board");
    }

    public void clearItems() {
        throw new RuntimeException("pending: pole jumping board");
    }

    public void addItem(Point at, int id, Image image) {
        throw new RuntimeException("pending: pole jumping board");
    }
}
