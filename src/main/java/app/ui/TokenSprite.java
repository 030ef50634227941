package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The line drawn through the five winning Caro stones, from cell (startX, startY) to cell (endX,
 * endY), x the row and y the column as event 14 gives them.
 */
public class TokenSprite extends Sprite {
    private int fromX;
    private int fromY;
    private int toX;
    private int toY;

    public TokenSprite(int id, int endX, int endY, int startX, int startY) {
        // Event cells are (row, column), so the y values give pixel x and the x values give pixel
        // y, with 16-pixel cells. Cells (2,3) to (2,7) give a box at (48, 32), 80 wide and 16
        // high.
        super(id, Math.min(startY, endY) * 16, Math.min(startX, endX) * 16, (Math.abs(endY - startY) + 1) * 16, (Math.abs(endX - startX) + 1) * 16);
        // The + 8 puts each end of the line on its cell's centre.
        fromX = startY * 16 + 8;
        fromY = startX * 16 + 8;
        toX = endY * 16 + 8;
        toY = endX * 16 + 8;
    }

    public void draw(Graphics g, int camX, int camY) {
        g.setColor(0xFF0000);
        g.drawLine(fromX - camX, fromY - camY, toX - camX, toY - camY);
        // A second line one pixel to the right thickens the stroke.
        g.drawLine(fromX - camX + 1, fromY - camY, toX - camX + 1, toY - camY);
    }
}
