package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pole jumping board drawn as a sprite, with its poles as items. Items are placed relative
 * to the map's corner and drawn centred on their point. The layer stands for the map's height in
 * the depth order, so at layer 0 it is drawn under every player standing on it.
 */
public class TileMap extends Sprite {
    public boolean fixed;
    public int layer;
    private byte[][] tiles;
    private TileImage[] tileSet;
    private int tileWidth;
    private int tileHeight;
    /** Items as {Point, Integer id, Image}. */
    private Vector items = new Vector();

    public TileMap(int id, int x, int y, int width, int height) {
        super(id, x, y, width, height);
    }

    public void setMap(byte[][] tiles, TileImage[] tileSet, int tileWidth, int tileHeight) {
        this.tiles = tiles;
        this.tileSet = tileSet;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public void clearItems() {
        items.removeAllElements();
    }

    public void addItem(Point at, int id, Image image) {
        // The item is stored as a three-slot array in the order draw reads it: point, id, image.
        items.addElement(new Object[] {at, new Integer(id), image});
    }

    /**
     * This returns the layer, not the pixel height, so the depth sort uses y + layer. At layer 0
     * the map sorts by its top edge, and players on it draw later.
     */
    public int getHeight() {
        return layer;
    }

    public void draw(Graphics g, int camX, int camY) {
        int left = x - camX;
        int top = y - camY;
        // Before setMap, tiles is null and only the items draw. Rows may differ in length.
        for (int row = 0; tiles != null && row < tiles.length; row++) {
            for (int col = 0; col < tiles[row].length; col++) {
                // The mask gives 0..255, since byte is signed. 0, values past the tile set, and
                // tiles without an image all draw nothing.
                int n = tiles[row][col] & 0xff;
                if (n > 0 && n <= tileSet.length && tileSet[n - 1].image != null) {
                    g.drawImage(tileSet[n - 1].image, left + col * tileWidth, top + row * tileHeight, 0);
                }
            }
        }
        // Items draw after the tiles, so they always appear on top.
        for (int i = 0; i < items.size(); i++) {
            Object[] item = (Object[]) items.elementAt(i);
            Point at = (Point) item[0];
            // Items are centred on their point, while tiles use anchor 0, their top left.
            g.drawImage((Image) item[2], left + at.pointX, top + at.pointY, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
