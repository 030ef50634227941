package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Cuts a sheet into equal cells, row by row from the top left; partial cells at the right and
 * bottom edges are dropped. Cell i gets id i + 1, the map value that draws it.
 */
public final class SpriteSheet {

    private SpriteSheet() {
    }

    public static TileImage[] split(Image sheet, int cellWidth, int cellHeight) {
        // Integer division drops partial cells: a 100-pixel-wide sheet with 32-pixel cells gives 3
        // columns and leaves 4 pixels unused. A cell size of 0 throws ArithmeticException.
        int cols = sheet.getWidth() / cellWidth;
        int rows = sheet.getHeight() / cellHeight;
        TileImage[] tiles = new TileImage[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int i = r * cols + c;
                // The id is i + 1, so map value 0 stays free for an empty cell.
                tiles[i] = new TileImage(i + 1, Image.createImage(sheet, c * cellWidth, r * cellHeight, cellWidth, cellHeight, 0));
            }
        }
        return tiles;
    }
}
