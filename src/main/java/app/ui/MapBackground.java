package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/**
 * Un fond pour une map de claques, peinte une fois
 * dans un buffer.
 */
public final class MapBackground extends GameScene {
    private Image buffer;

    public MapBackground(int id, int w, int h) {
        super(0, w, h);

        // mapId is reused as scratch space for tile indices in setMap.
        mapId = 0;
        height = h;
        width = w;

        // Ne contient aucun contenu
        sprites.removeAllElements();
        nextId = 0;

        letterboxed = true;
        hidden = false;
    }

    /** Génère une carte de claques */
    public final void setMap(byte[][] t, TileImage[] g,
                             int tw, int th) {
        // Extrait les masques de claques
        tiles = t;
        // Partial tiles at the right or bottom edge are dropped by the integer division.
        colCount = width / tw;
        rowCount = height / th;
        tileWidth = tw;
        tileHeight = th;

        // Extrait le jeu de claques
        tileSet = g;

        // Décalque la map sur l'image
        Graphics gray = buffer.getGraphics();
        // t is read as [row][column]. It must have at least rowCount rows of colCount entries.
        for (int ix = 0; ix < rowCount; ix++) {
            for (int iy = 0; iy < colCount; iy++) {
                // Extrait le numéro de claque
                if (t[ix][iy] != 0 && t[ix][iy] != 0) {
                    // Évite les types signés
                    int m = t[ix][iy] < 0 ?
                            (t[ix][iy] + 128) + 128
                            : t[ix][iy];
                    // A stored value of n picks tileSet[n-1], so 0 means an empty cell.
                    mapId = m - 1;

                    if (mapId >= 0 && mapId < tileSet.length) {
                        // Extrait l'image
                        final Image img = tileSet[mapId].image;

                        if (img != null) {
                            // Peint l'image dans le buffer
                            gray.drawImage(img, iy * img.getWidth(),
                                    ix * img.getHeight(), 0);
                        }
                    }
                }
            }
        }
    }

    /** Efface tout */
    public final void clearMap() {
        buffer = null;
        super.clearMap();
    }

    /** Dessine le buffer */
    public final void drawTiles(final Graphics g) {
        g.drawImage(buffer, -camera.mapX, -camera.mapY, 0);
    }

    /** Définit l'image de fond */
    public final void setBackground(Image img, int ww, int hh) {
        background = img;

        // Redimensionne le fond
        buffer = background;
        // Buffer keeps the original image, so only background gets the ww x hh size.
        background = ImageUtils.resizeWidth(background, ww);
        background = ImageUtils.resizeHeight(background, hh);

        // Redimensionne le buffer
        buffer = ImageUtils.resizeWidth(buffer, width);
        buffer = ImageUtils.resizeHeight(buffer, height);
    }

    public final void drawLetterbox(final Graphics g) {
        g.setColor(0);
        // Only a band of 2*letterboxOffset around the screen middle stays visible.
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight / 2 - letterboxOffset);
        g.fillRect(0, Config.screenHeight / 2 + letterboxOffset, Config.screenWidth, Config.screenHeight);
    }
}
