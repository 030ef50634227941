/*
 * Shows a popup grid of punctuation symbols sized to the screen width, moves a cursor cell by
 * cell, and returns the chosen symbol's index when fire or the left soft key is pressed. The
 * symbol table and the cell size are static and set by cinitclone; the constructor divides by the
 * cell size to get the column count, so cinitclone must have run after any clears before a grid is
 * built. setOpen(true) puts the cursor back on the first cell, and the right soft key closes the
 * grid. handleKey returns -1 for every key that does not pick a symbol.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class CharPickerGrid {
    private int originX;
    private int originY;
    private int gridWidth;
    private int gridHeight;
    private int columns;
    private int rows;
    public static char[] symbols;

    private int cursorCol = 0;
    private int cursorRow = 0;
    /**
     * The cell side is the font line height plus 2px.
     */
    private static int cellSize;
    private boolean open;

    static {
        Static.regClass(60);
        cinitclone();
    }

    public static void cinitclone() {
        symbols = new char[]{
                '!', '@', '#', '$', '%', '^', '&', '*',
                '(', ')', '_', '-', '=', '+', '|', '\\',
                '{', '}', '[', ']', ':', ';', '\"', '\'',
                '<', '>', ',', '.', '/', '?', '~', '`'
        };
        cellSize = Config.getFont().lineHeight() + 2;
    }

    public CharPickerGrid(int startY) {
        // With a 240px screen and cellSize 16: columns = 230/16 = 14, rows = 32/14 = 2, rounded up
        // to 3, gridWidth = 234 and originX = 3.
        this.columns = (Config.screenWidth - 10) / cellSize;
        this.rows = symbols.length / columns;
        if (rows * columns < symbols.length) {
            ++this.rows;
        }
        this.gridWidth = cellSize * columns + 10;
        this.gridHeight = rows * cellSize + 10;
        this.originX = (Config.screenWidth - this.gridWidth) / 2;
        this.originY = startY;
        this.open = false;
    }

    public final void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(this.originX, this.originY, this.gridWidth, this.gridHeight);
        g.setColor(0);
        g.drawRect(this.originX, this.originY, this.gridWidth, this.gridHeight);
        // The cursor cell starts 2px into the grid (3 minus 1) and is drawn both as a filled
        // cursor and as a red outline.
        AppController.navigator.drawCursor(g, 0x5a9afa, 0x9ec4fc, this.originX + 3 + this.cursorCol * cellSize - 1, this.originY + 3 + this.cursorRow * cellSize - 1, cellSize, cellSize, false);
        g.setColor(0xb60000);
        g.drawRect(this.originX + 3 + this.cursorCol * cellSize - 1, this.originY + 3 + this.cursorRow * cellSize - 1, cellSize, cellSize);
        int glyphY = this.originY + 3;
        for (int row = 0; row < this.rows; ++row) {
            // glyphX starts at the centre of each cell, and each glyph is shifted left by half its
            // width as measured with Config.getFont.
            int glyphX = this.originX + 3 + cellSize / 2;
            for (int col = 0; col < this.columns; ++col) {
                int index = row * this.columns + col;
                // Stops the partly filled last row once the symbols run out.
                if (index >= symbols.length) {
                    break;
                }
                g.setColor(0);
                Config.getSymbolFont().drawChar(g, symbols[index], glyphX - Config.getFont().charWidth(symbols[index]) / 2, glyphY);
                glyphX += cellSize;
            }
            glyphY += cellSize;
        }
        Config.drawSoftKeys(g, "Chọn", "Đóng", "", true);
    }

    public final int handleKey(int keyCode) {
        switch (keyCode) {
            case AppController.KEY_LEFT: {
                // Left from the first column wraps to the end of the previous row; on the first
                // row the cursor stays at column 0.
                this.cursorCol--;
                if (this.cursorCol < 0) {
                    if (this.cursorRow > 0) {
                        this.cursorRow--;
                        this.cursorCol = this.columns - 1;
                        break;
                    }
                    this.cursorCol = 0;
                    break;
                }
                break;
            }
            case AppController.KEY_RIGHT: {
                // Right does nothing on the last symbol; otherwise it wraps to the start of the
                // next row, and on the last row it stays at the last column.
                if (this.selectedIndex() != symbols.length - 1) {
                    this.cursorCol++;
                    if (this.cursorCol > this.columns - 1) {
                        if (this.cursorRow < this.rows - 1) {
                            this.cursorRow++;
                            this.cursorCol = 0;
                            break;
                        }
                        this.cursorCol = this.columns - 1;
                        break;
                    }
                    break;
                }
                break;
            }
            case AppController.KEY_UP: {
                // Up clamps at row 0.
                this.cursorRow--;
                if (this.cursorRow < 0) {
                    this.cursorRow = 0;
                    break;
                }
                break;
            }
            case AppController.KEY_DOWN: {
                this.cursorRow++;
                if (this.cursorRow > this.rows - 1) {
                    this.cursorRow = this.rows - 1;
                    break;
                }
                // Down into a partly filled last row stops on its last symbol.
                if (this.selectedIndex() > symbols.length - 1) {
                    // With 32 symbols and 14 columns, moving down into row 2 from column 9 would
                    // give index 37, so the column becomes 31-28=3.
                    this.cursorCol = symbols.length - 1 - this.cursorRow * this.columns;
                }
                break;
            }
            case AppController.KEY_LEFT_SOFT:
            case AppController.KEY_FIRE: {
                // Returns the row-major cell index, which is row*columns+col; the cursor never
                // leaves the symbols.
                return this.selectedIndex();
            }
            case AppController.KEY_RIGHT_SOFT: {
                this.setOpen(false);
                break;
            }
        }
        return -1;
    }

    private int selectedIndex() {
        return this.cursorRow * this.columns + this.cursorCol;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final void setOpen(final boolean open) {
        if (open) {
            this.cursorRow = 0;
            this.cursorCol = 0;
        }
        this.open = open;
    }

    /**
     * After this call a new grid cannot be sized until cinitclone runs again.
     */
    public static void clears() {
        symbols = null;
        cellSize = 0;
    }
}
