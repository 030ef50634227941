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
    public final void setMap(byte[][] mapTiles, TileImage[] tileImages,
                             int tileWidth, int tileHeight) {
        // Extrait les masques de claques
        tiles = mapTiles;
        // Partial tiles at the right or bottom edge are dropped by the integer division.
        colCount = width / tileWidth;
        rowCount = height / tileHeight;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;

        // Extrait le jeu de claques
        tileSet = tileImages;

        // Décalque la map sur l'image
        Graphics bufferGraphics = buffer.getGraphics();
        // mapTiles is read as [row][column]. It must have at least rowCount rows of colCount
        // entries.
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                // Extrait le numéro de claque
                if (mapTiles[row][col] != 0 && mapTiles[row][col] != 0) {
                    // Évite les types signés
                    int tileNumber = mapTiles[row][col] < 0 ?
                            (mapTiles[row][col] + 128) + 128
                            : mapTiles[row][col];
                    // A stored value of n picks tileSet[n-1], so 0 means an empty cell.
                    mapId = tileNumber - 1;

                    if (mapId >= 0 && mapId < tileSet.length) {
                        // Extrait l'image
                        final Image img = tileSet[mapId].image;

                        if (img != null) {
                            // Peint l'image dans le buffer
                            bufferGraphics.drawImage(img, col * img.getWidth(),
                                    row * img.getHeight(), 0);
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
    public final void setBackground(Image img, int backgroundWidth, int backgroundHeight) {
        background = img;

        // Redimensionne le fond
        buffer = background;
        // Buffer keeps the original image, so only background gets the backgroundWidth x
        // backgroundHeight size.
        background = ImageUtils.resizeWidth(background, backgroundWidth);
        background = ImageUtils.resizeHeight(background, backgroundHeight);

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
