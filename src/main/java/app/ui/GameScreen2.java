package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

/**
 * Écran de plateau.
 * Grille 8 cases de large, 5 de haut.
 */
public final class GameScreen2 extends GameScene {
    public boolean started = false;
    private Image overlay;
    private TileMap tileMap;
    public byte[][] grid =
            {
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1},
                    {1, 1, 1, 1, 1}
            };

    /**
     * The id and kind arguments are ignored.
     */
    public GameScreen2(int id, int w, int h, byte kind) {
        super(0, w, h);
    }

    public GameScreen2(int id, int w, int h) {
        // This size is fixed at 360x264 whatever w and h are passed.
        super(0, 360, 264);

        started = false;
    }

    /** Sélectionne le personnage courant.
     * @param id identifiant joueur sélectionné
     */
    public final void select(final int id) {
        final Vector players = getPlayers();

        // Every player with a matching id is selected, and focus ends on the last match. Other
        // players keep their selected flag.
        for (int i = 0; i < players.size(); i++) {
            final Tile tile = (Tile) players.elementAt(i);

            if (tile.playerId == id) {
                tile.selected = true;
                focus = tile;
            }
        }
    }

    /** Charge le plateau et ses unités. */
    public final void load(final SpawnSpec[] spawns, final Vector values) {
        started = true;
        camera.locked = false;

        // Efface la grille
        for (int ix = 0; ix < 8; ix++) {
            for (int iy = 0; iy < 5; iy++) {
                // The grid is indexed [x][y] with 8 columns and 5 rows, the same order
                // populateBoard reads it in.
                grid[ix][iy] = 1;
            }
        }

        //-------------------
        // Génère la map
        //
        final byte[][] layout =
                {
                        {17, 22, 22, 22, 22, 22, 22, 22, 22, 22, 18},
                        {15, 14, 14, 14, 14, 14, 14, 14, 14, 14, 16},
                        {15, 14, 14, 14, 14, 14, 14, 14, 14, 14, 16},
                        {15, 14, 14, 14, 14, 14, 14, 14, 14, 14, 16},
                        {15, 14, 14, 14, 14, 14, 14, 14, 14, 14, 16},
                        {23, 21, 21, 21, 21, 21, 21, 21, 21, 21, 24}};
        // Id 9999 is what reset looks for to hide this map.
        tileMap = new TileMap(9999, 30, 80, 264, 144);
        tileMap.fixed = true;
        try {
            Image sheet = TaggedData.sliceImage(2, TaggedData.readResource("/map/park.bin",
                    RangeTable.last()), RangeTable.values);
            TileImage[] tiles = SpriteSheet.split(sheet, 24, 24);
            tileMap.setMap(layout, tiles, 24, 24);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        tileMap.layer = 0;
        addSprite(tileMap);
        //--------------------

        // Génère la grille
        populateBoard();

        // Ajoute les unités
        try {
            // Ajoute les unités de type 2
            int n = 0;

            // values is a queue of numbers read as text and used up here. For each unit type 2, 3 and 4
            // it holds a count and then x,y pairs. For example "1","4","2" adds one type-2 unit at
            // x 4, y 2.
            if (values.size() > 0) {
                //----------------------------
                // Nombre d'unités de type 2
                n = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);
            }

            //----------------------------------
            //-- Extrait les 2 coordonnées
            while (n > 0) {
                n--;

                // Extrait position x
                int x = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Extrait position y
                int y = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Génère cette unité
                addSprite(new Unit(nextId++, 2, y, x));
            }

            // Ajoute les unités de type 3
            n = 0;

            if (values.size() > 0) {
                //----------------------------
                // Nombre d'unités de type 3
                n = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);
            }

            //----------------------------------
            //-- Extrait les 2 coordonnées
            while (n > 0) {
                n--;

                // Extrait position x
                int x = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Extrait position y
                int y = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Génère cette unité
                addSprite(new Unit(nextId++, 3, y, x));
            }

            // Ajoute les unités de type 4
            n = 0;

            if (values.size() > 0) {
                //----------------------------
                // Nombre d'unités de type 4
                n = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);
            }

            //----------------------------------
            //-- Extrait les 2 coordonnées
            while (n > 0) {
                n--;

                // Extrait position x
                int x = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Extrait position y
                int y = Integer.parseInt(values.elementAt(0).toString());
                values.removeElementAt(0);

                // Génère cette unité
                addSprite(new Unit(nextId++, 4, y, x));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Prépare les joueurs
        final Vector players = getPlayers();

        for (int i = 0; i < players.size(); i++) {
            final Tile tile = (Tile) players.elementAt(i);
            tile.autoMove = false;
            tile.onBoard = true;
        }

        // Place les joueurs
        for (int i = 0; i < spawns.length; i++) {
            // Each spawn's name must match an existing player, or tile is null and this throws.
            final Tile tile = (Tile) findPlayer(spawns[i].name);
            tile.setPosition(spawns[i].x, spawns[i].y);
            tile.direction = spawns[i].direction;
        }
    }

    /** Réinitialise l'écran */
    public final void reset() {
        started = false;
        camera.locked = true;
        camera.mapX = 0;
        camera.mapY = 0;

        // Ne montre plus la map
        for (int i = 0; i < sprites.size(); i++) {
            Sprite s = (Sprite) sprites.elementAt(i);

            // Only the first map sprite is removed. If load ran several times, older copies stay
            // shown.
            if (9999 == s.id) {
                s.removed = true;
                break;
            }
        }

        // Ne montre plus les unités
        for (int i = 0; i < sprites.size(); i++) {
            Sprite s = (Sprite) sprites.elementAt(i);

            if (s instanceof Unit) {
                s.removed = true;
            }
        }

        // Réinitialise les joueurs
        final Vector players = getPlayers();

        for (int i = 0; i < players.size(); i++) {
            final Tile tile = (Tile) players.elementAt(i);
            tile.autoMove = false;
            tile.onBoard = false;
            tile.restore(tile.playerId);
            tile.moving = false;
            tile.attacking = false;
            tile.selected = false;
            tile.actions.removeAllElements();
        }
    }

    /** Remplit la grille de claques */
    public final void populateBoard() {
        tileMap.clearItems();

        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 5; y++) {
                if (grid[x][y] == 1) {
                    // The cell centres are 30 pixels apart across and 22 down. The 1000 + x*100
                    // code depends only on the column.
                    tileMap.addItem(new Point(x * 30 + 15, y * 22 + 10),
                            1000 + x * 100, Theme.cellImage);
                }
            }
        }
    }

    /** Maquette */
    public final void setOverlay(final Image image, final int overlayWidth) {
        overlay = image;
        overlay = ImageUtils.resizeWidth(overlay, overlayWidth);
    }

    /** Dessine tous les sprites et le fond */
    public final void paint(final Graphics g) {
        drawVignette(g);
        if (hidden) {
            return;
        }

        sortSpritesByDepth();

        g.setClip(0, 0, Config.screenWidth, Config.screenHeight);

        g.setColor(backgroundColor);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        drawBackground(g);

        // Trace la bordure basse du plateau
        g.setColor(0xFFFFFF);
        // A 2-pixel white line at the board's bottom edge, then grey below it.
        g.fillRect(0, -camera.mapY + height, Config.screenWidth, Config.screenHeight);
        g.setColor(0x666666);
        g.fillRect(0, -camera.mapY + height + 2, Config.screenWidth, Config.screenHeight);

        if (overlay != null) {
            g.drawImage(overlay, -camera.mapX, -camera.mapY, 0);
        }

        drawTiles(g);
        drawSprites(g);
        drawEffects(g);
        // The selection hint only shows before load has started the board.
        if (!started) drawSelectionHint(g);
        drawSelectedSprite(g);
        drawMessage(g);
        drawLetterbox(g);
    }
}
