package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.Config;

/**
 * A bonus of type 2, 3 or 4 on the pole jumping board, on the pole at its row and column: 2 the
 * flying shoes (the player is carried to a new pole), 3 the question mark (a pole goes), 4 the
 * double (the player moves again).
 */
public class Unit extends Sprite {
    public int type;
    public int row;
    public int col;

    public Unit(int id, int type, int row, int col) {
        // This is Tile's pole centre less half the 16-pixel width, and 20 pixels up, so the marker
        // sits above the pole: column 0, row 0 gives (37, 70).
        super(id, 30 + col * 30 + 15 - 8, 80 + row * 22 + 10 - 20, 16, 16);
        this.type = type;
        this.row = row;
        this.col = col;
    }

    public void draw(Graphics g, int camX, int camY) {
        // Any type other than 2 or 3 draws as the double, in red with "x2".
        g.setColor(type == 2 ? 0x3399ff : type == 3 ? 0xffcc00 : 0xff3333);
        g.fillArc(x - camX, y - camY, width, height, 0, 360);
        // The label is centred on the circle, 2 pixels below its top; 1 | 16 are the Graphics
        // HCENTER and TOP values.
        Config.getSmallFont().drawStringAligned(g, type == 2 ? "G" : type == 3 ? "?" : "x2", x - camX + width / 2, y - camY + 2, 1 | 16);
    }
}
