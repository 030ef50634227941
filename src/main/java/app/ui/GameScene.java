/*
 * Keeps one scrolling tile map together with its sprites, effects, camera and a queue of ticker
 * messages, and links that map to the server. handleMessage turns typed server messages into
 * sprites, animations, effects and new screens. onCommand turns UI command strings into network
 * calls and screen changes. The owner calls update once per tick and paint once per frame: update
 * eases the camera, advances and prunes sprites and effects, and scrolls messages, while paint
 * sorts sprites by depth and then draws background, tiles, sprites, effects and overlays in that
 * order. The hidden, letterboxed and dead flags control input, drawing and updating: a scene
 * starts hidden and letterboxed, a room listing reveals it, the letterbox then opens, and clearMap
 * marks the scene dead.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.obbera.ClothesScreen;
import net.obbera.FeedbackForm;
import net.obbera.GiftScreen;
import net.obbera.PlayerScreen;
import net.obbera.Session;
import app.Network;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public class GameScene {
    public int mapId;
    /**
     * Map size in pixels. setMap derives the column and row counts from it, moveSpriteTo clamps
     * positions against it, and drawBackground centres the map when it is smaller than the screen.
     */
    public int width;
    public int height;
    /**
     * Tile dimensions set by setMap. drawTiles divides by them, so setMap must run before a camera
     * is assigned.
     */
    public int tileHeight;
    public int tileWidth;
    /**
     * The sprite and effect drawing passes in paint read this without a null check, so it must be
     * set before the scene is revealed with sprites or effects present. mapX/mapY is the drawn
     * offset, and update eases it toward viewX/viewY.
     */
    public Viewport camera;
    /**
     * One byte per cell, indexed [row][col]. A value of 0 means an empty cell; any other value is
     * a 1-based index into tileSet, read as unsigned.
     */
    public byte[][] tiles;
    /**
     * moveSpriteTo uses these as margins: height is the minimum X, width + y is the maximum X, x
     * is the minimum Y and height + width is the maximum Y. With the defaults and a map 480 wide,
     * X is kept within 5..485.
     */
    public Rect bounds = new Rect(5, 5, 5, 5);
    /**
     * Holds every sprite on the map: players, bots, pickups and seats. Entries flagged removed
     * stay in the list until the next update that is not skipped by dead.
     */
    public Vector sprites = new Vector();
    public TileImage[] tileSet;
    /**
     * Id counter. Each Player2, BotPlayer or Pickup created here takes the next value, even when
     * the new object is later discarded.
     */
    public int nextId = 0;
    /**
     * The visible tile window that drawTiles recomputes on every call: rows and columns from start
     * inclusive to end exclusive.
     */
    private int startRow,startCol,endRow,endCol;
    /**
     * True while the black bars cover the screen. Key input and message scrolling wait until it
     * clears.
     */
    public boolean letterboxed = false;
    /**
     * True while only the loading vignette is drawn. paint stops after the vignette, and keys are
     * ignored.
     */
    public boolean hidden = false;
    /**
     * Half the gap between the two letterbox bars, in pixels. update grows it by 10 per call once
     * the scene is revealed.
     */
    public int letterboxOffset = 0;
    public Image background;
    /**
     * Tile counts derived in setMap. drawTiles clamps its window to these values, so tiles must
     * have at least this many rows and columns.
     */
    public int rowCount;
    public int colCount;
    /**
     * Holds both Effect and SwipeTracker objects. drawEffects and update branch on the runtime
     * type of each one.
     */
    private Vector effects = new Vector();
    /**
     * A depth-sorted copy of sprites that paint rebuilds each frame. It contains every sprite;
     * drawSprites does the on-screen test.
     */
    public Sprite[] visibleSprites = new Sprite[0];
    public int backgroundColor;
    /**
     * FIFO ticker queue. Only the first entry is drawn and scrolled; the next starts once it has
     * passed off screen.
     */
    private Vector messages = new Vector();
    /**
     * The sprite that receives key events and that the camera tracks. Each room listing sets it to
     * the local player.
     */
    public Sprite focus;
    /**
     * The destination chosen before leaveRoom. It is read when the server reports the local player
     * leaving (type 260); an empty value leads to CityMapScreen.
     */
    private String pendingScene = "";
    /**
     * The area chosen in the bar_wap/game_wap path. The next room listing for the local user uses
     * it to re-select that slot.
     */
    public int selectedArea;
    /**
     * Set by clearMap. paint stops after the vignette, and update returns after the vignette and
     * letterbox steps.
     */
    public boolean dead = false;
    private Font font = Config.getFont();
    /**
     * The text is drawn at x = -messageScroll, so starting at -screenWidth places it just past the
     * right edge.
     */
    private int messageScroll = -Config.screenWidth;
    private int messageSpeed = 2;
    /**
     * Vignette animation counter. update cycles it through 0..5 while the scene is hidden.
     */
    private int frame = 0;
    /**
     * Set when a table join was requested from a ScreenBase. The local user's entry in the next
     * room listing consumes it.
     */
    public boolean awaitingReload;
    /**
     * The requester named in a type 30 message. The POP_OK/POP_NO_ADD_FRIEND commands send the
     * reply about this name.
     */
    private String pendingFriend;
    /** Who asked for a private chat (48), answered by POP_OK_PRIVATE_CHAT. */
    private String pendingChat;

    /**
     * Starts hidden and letterboxed with the letterbox offset at 0, so only the vignette is drawn
     * and keys are ignored until a room listing or a type 4 message reveals the scene. setMap and
     * a camera still have to be supplied.
     */
    public GameScene(int mapId, int width, int height) {
        this.mapId = mapId;
        this.width = width;
        this.height = height;

        for (int i = 0; i < sprites.size(); i++) {
            Sprite s = (Sprite) sprites.elementAt(i);
            s.removed = true;
        }

        nextId = 0;
        letterboxed = true;
        hidden = true;
        letterboxOffset = 0;
        dead = false;
    }

    /**
     * Only handleMessage type 264 calls this. An unknown name makes findPlayer return null, and
     * the exception that follows is caught there.
     */
    private void moveSpriteTo(String name, Point position, boolean immediate) {
        Player2 player = findPlayer(name);
        // Players marked fixed skip clamping. For the others, with map width 480 and default
        // bounds, X 500 becomes 485 and X 2 becomes 5.
        if (!player.fixed) {
            if (position.pointX > width + bounds.y) position.pointX = width + bounds.y;
            if (position.pointX < bounds.height) position.pointX = bounds.height;
            if (position.pointY > height + bounds.width) position.pointY = height + bounds.width;
            if (position.pointY < bounds.x) position.pointY = bounds.x;
        }
        player.setPosition(position);
        player.instant = immediate;
    }

    /**
     * Returns a new Vector of the Player2 sprites in list order, including any flagged removed
     * that have not yet been pruned.
     */
    public final Vector getPlayers() {
        Vector players = new Vector();
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite instanceof Player2) {
                players.addElement(sprite);
            }
        }
        return players;
    }

    /**
     * Shows the text in the named player's speech bubble and also appends it to the focused
     * player's chat log. The name must belong to a player on the map.
     */
    public final void addChatMessage(String name, String message) {
        findPlayer(name).avatar.chatBubble.setText(message);
        // Every chat line goes to the focused player's log, whoever sent it.
        if (focus != null && focus instanceof Player2) {
            ((Player2) focus).showChat(new ChatMessage(name, message));
        }
    }

    private void clearSpriteState(String name) {
        findPlayer(name).avatar.walk();
    }

    /**
     * A linear scan that returns the first Player2 whose avatar name equals the argument, or null
     * if there is none.
     */
    public final Player2 findPlayer(String name) {
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite instanceof Player2) {
                Player2 player = (Player2) sprite;
                // Sprites already flagged removed still match until update prunes them.
                if (player.avatar.name.equals(name)) return player;
            }
        }
        return null;
    }

    /**
     * The local player is the sprite whose avatar name equals the session username. The result is
     * null before the room listing adds that sprite.
     */
    public final Player2 getSelfPlayer() {
        return findPlayer(Session.instance.username);
    }

    private void stopSpriteAction(String name) {
        findPlayer(name).avatar.stand();
    }

    public final ActionButton findActionButton(String name) {
        return (ActionButton) findPlayer(name);
    }

    /**
     * Only runs when a camera exists; otherwise visibleSprites keeps its previous contents.
     */
    public final void sortSpritesByDepth() {
        if (camera != null) {
            // Rebuilt from sprites on every paint, so the snapshot reflects additions and removals
            // since the last frame.
            visibleSprites = new Sprite[sprites.size()];
            for (int i = 0; i < sprites.size(); i++) {
                visibleSprites[i] = (Sprite) sprites.elementAt(i);
            }

            Sprite temp = null;
            // Exchange sort that orders sprites by bottom edge (y + height), ascending, so lower
            // sprites are drawn later and overlap higher ones. A with y 10, h 20 (depth 30) ends
            // up before B with y 0, h 40 (depth 40). The cost is quadratic in the sprite count.
            for (int i = 0; i < visibleSprites.length; i++) {
                for (int j = i + 1; j < visibleSprites.length; j++) {
                    if (visibleSprites[i] != null && visibleSprites[j] != null) {
                        // Null entries are left where they are and are not compared.
                        int depthI = visibleSprites[i].getY() + visibleSprites[i].getHeight();
                        int depthJ = visibleSprites[j].getY() + visibleSprites[j].getHeight();
                        if (depthI > depthJ) {
                            temp = visibleSprites[i];
                            visibleSprites[i] = visibleSprites[j];
                            visibleSprites[j] = temp;
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws only the cells under the screen, offset by the camera, and skips empty cells and
     * indexes outside tileSet.
     */
    public void drawTiles(Graphics g) {
        if (camera != null) {
            // Example: mapY 100, tileHeight 16, screen height 320 gives startRow 6 and endRow (100
            // + 320 + 16) / 16 = 27. The extra tile covers a partly visible row at the bottom.
            startRow = camera.mapY / tileHeight;
            startCol = camera.mapX / tileWidth;
            endRow = (camera.mapY + Config.screenHeight + tileHeight) / tileHeight;
            endCol = (camera.mapX + Config.screenWidth + tileWidth) / tileWidth;

            // Clamping keeps tile indexing within 0..rowCount and 0..colCount when the camera is
            // near or beyond the map edges.
            if (startRow < 0) startRow = 0;
            if (startCol < 0) startCol = 0;
            if (endRow > rowCount) endRow = rowCount;
            if (endCol > colCount) endCol = colCount;

            if (tileSet != null) {
                for (int i = startRow; i < endRow; i++) {
                    for (int j = startCol; j < endCol; j++) {
                        if (tiles[i][j] != 0 && tiles[i][j] != 0) {
                            // tile bytes are unsigned and 1-based
                            int tileIndex = tiles[i][j];
                            // Byte -56 becomes 200 and then index 199; byte 1 becomes index 0.
                            if (tileIndex < 0) tileIndex = tileIndex + 128 + 128;
                            tileIndex--;
                            // Values with no matching entry in tileSet are skipped rather than
                            // drawn.
                            if (tileIndex >= 0 && tileIndex < tileSet.length) {
                                Image tileImage = tileSet[tileIndex].image;
                                if (tileImage != null) {
                                    // Cells are placed using the tile image's own size, not
                                    // tileWidth/tileHeight, so tile images match the tile size
                                    // used to compute the window.
                                    g.drawImage(tileImage, j * tileImage.getWidth() - camera.mapX, i * tileImage.getHeight() - camera.mapY, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when the local player leaves the room. It drops the map data and flags every sprite
     * removed. Because dead stops update before its pruning step, the flagged sprites stay in the
     * list.
     */
    public void clearMap() {
        tiles = null;
        tileSet = null;
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            sprite.removed = true;
        }
        for (int i = 0; i < visibleSprites.length; i++) {
            visibleSprites[i].removed = true;
        }
        // With hidden and dead set, later paints draw only the vignette and key handlers return
        // false.
        hidden = true;
        letterboxed = true;
        dead = true;
    }

    /**
     * Effects share one list with overlays. update calls each effect until it reports finished,
     * then removes it.
     */
    public final void addEffect(Effect effect) {
        effects.addElement(effect);
    }

    public final void addOverlay(SwipeTracker overlay) {
        effects.addElement(overlay);
    }

    /**
     * Both players must be present. For types 0 and 16 the target stops walking, runs a start/end
     * frame animation pair through a Transition or Animation object, and is marked busy. Unlisted
     * types do nothing.
     */
    public final void runSceneEvent(int eventType, String sourceName, String targetName) {
        Player2 target = findPlayer(targetName);
        Player2 source = findPlayer(sourceName);
        
        switch (eventType) {
            // The end animation is created with 1600 and the Transition with 3000. The source
            // plays animation 10.
            case 0:
                if (target.avatar.moving) target.avatar.stand();
                FrameAnimation startAnim = new FrameAnimation(0, Layout.transitionStartImage, 0);
                FrameAnimation endAnim = new FrameAnimation(0, Layout.transitionEndImage, 1600);
                Transition transition = new Transition(source, target, startAnim, endAnim, 3000);
                source.playAnimation(10);
                target.setTransition(transition);
                target.setBusy(true);
                break;
            // The source plays animation 7, and a Fade effect with duration 1500 is attached to
            // the target.
            case 1:
                source.playAnimation(7);
                FrameAnimation fadeAnim = new FrameAnimation(0, Layout.fadeImage, 0);
                addEffect(new Fade(target, fadeAnim, 1500));
                break;
            // Like case 0, but it uses an Animation object and also plays animation 6 on the
            // target.
            case 16:
                if (target.avatar.moving) target.avatar.stand();
                FrameAnimation animStart = new FrameAnimation(0, Layout.animStartImage, 0);
                FrameAnimation animEnd = new FrameAnimation(0, Layout.animEndImage, 1600);
                Animation anim = new Animation(source, target, animStart, animEnd, 3000);
                source.playAnimation(10);
                target.playAnimation(6);
                target.setAnimation(anim);
                target.setBusy(true);
                break;
            // Type 21 is a duel; handleMessage creates duels directly for type 266 messages that
            // carry four strings.
            case 21:
                break;
        }
    }

    /**
     * Two black bars close the screen from the top and bottom. Example: screen height 320 and
     * offset 40 leave rows 120..199 uncovered. The bottom bar's height of screenHeight runs past
     * the screen edge.
     */
    public void drawLetterbox(Graphics g) {
        if (letterboxed) {
            g.setColor(0);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight / 2 - letterboxOffset);
            g.fillRect(0, Config.screenHeight / 2 + letterboxOffset, Config.screenWidth, Config.screenHeight);
        }
    }

    /**
     * Resets any translation so the black fill covers the whole screen.
     */
    public final void drawVignette(Graphics g) {
        if (hidden) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setColor(0);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
            
            // The 16x16 clip starts at the screen centre. Shifting the image left by frame * 16
            // shows the frame-th 16-pixel column, so frame 3 draws at centre x - 48. The clip is
            // then restored to the full screen.
            g.setClip(Config.screenWidth / 2, Config.screenHeight / 2, 16, 16);
            g.drawImage(Layout.centerImage, Config.screenWidth / 2 - (frame << 4), Config.screenHeight / 2, 0);
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        }
    }

    /**
     * Uses integer division: width 500 with 16-pixel tiles gives 31 columns, and the remaining 4
     * pixels are not drawn. The tiles array must cover rowCount by colCount.
     */
    public void setMap(byte[][] mapTiles, TileImage[] tileSet, int tileWidth, int tileHeight) {
        this.tiles = mapTiles;
        // width and height come from the constructor, so this assumes the map size is already
        // known.
        this.colCount = width / tileWidth;
        this.rowCount = height / tileHeight;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.tileSet = tileSet;
    }

    /**
     * Ignores keys until the scene is revealed and the letterbox has fully opened; otherwise it
     * returns the focused sprite's result. onKeyUp below follows the same rule.
     */
    public final boolean onKeyDown(int keyCode) {
        if (hidden || letterboxed) return false;
        if (focus != null) {
            return focus.handleKeyDown(keyCode);
        }
        return false;
    }

    public final boolean onKeyUp(int keyCode) {
        if (hidden || letterboxed) return false;
        if (focus != null) {
            return focus.handleKeyUp(keyCode);
        }
        return false;
    }

    /**
     * Culls in map coordinates by comparing each sprite's centre ± half extents with the camera
     * rectangle, then draws with the camera offset subtracted.
     */
    public final void drawSprites(Graphics g) {
        for (int i = 0; i < visibleSprites.length; i++) {
            Sprite sprite = visibleSprites[i];
            // A sprite is drawn only if its box overlaps the camera area on both axes; a sprite
            // that only touches an edge is skipped.
            if (sprite != null && 
                sprite.centerX + sprite.halfWidth > camera.mapX && 
                sprite.centerY + sprite.halfHeight > camera.mapY && 
                sprite.centerX - sprite.halfWidth < camera.mapX + camera.width && 
                sprite.centerY - sprite.halfHeight < camera.mapY + camera.height) {
                visibleSprites[i].draw(g, camera.mapX, camera.mapY);
            }
        }
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * Duplicates are detected with Vector.contains, which compares using equals.
     */
    public final void addSprite(Sprite sprite) {
        if (!sprites.contains(sprite)) {
            sprites.addElement(sprite);
        }
    }

    /**
     * Flags only the first Pickup whose source id, item id and category all match the gift; other
     * identical pickups stay on the map.
     */
    private void removePickup(Gift gift) {
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.elementAt(i) instanceof Pickup) {
                Pickup pickup = (Pickup) sprites.elementAt(i);
                if (pickup.sourceId == gift.sourceId && 
                    pickup.itemId == gift.itemId && 
                    pickup.category == gift.category) {
                    pickup.removed = true;
                    return;
                }
            }
        }
    }

    /**
     * Flags the first player with that avatar name. If the leaving player is the focused player's
     * partner, it also sets hintShown, which hides the text label that drawSelectionHint draws
     * next to the partner.
     */
    public final void removePlayer(String name) {
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite instanceof Player2) {
                Player2 player = (Player2) sprite;
                if (player.avatar.name.equals(name)) {
                    sprite.removed = true;
                    break;
                }
            }
        }
        // The partner reference itself stays, so the partner's avatar is still drawn bottom right.
        if (focus != null && focus instanceof Player2) {
            Player2 focusPlayer = (Player2) focus;
            if (focusPlayer.partner != null && focusPlayer.partner instanceof Player2) {
                Player2 partner = (Player2) focusPlayer.partner;
                if (partner.avatar.name.equals(name)) {
                    focusPlayer.hintShown = true;
                }
            }
        }
    }

    /**
     * x is passed as the target width and y as the target height. Both resizes apply to the same
     * image in turn.
     */
    public void setBackground(Image image, int x, int y) {
        this.background = image;
        this.background = ImageUtils.resizeWidth(background, x);
        this.background = ImageUtils.resizeHeight(background, y);
    }

    /**
     * The colour fill here and in paint covers the screen. The translation set here stays in
     * effect for tiles, sprites and effects, and is undone only by drawVignette and drawMessage.
     */
    public final void drawBackground(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        // Centres a narrow map: screen width 240 with map width 200 translates by 20.
        if (width < Config.screenWidth) {
            g.translate((Config.screenWidth - width) / 2, 0);
        }
        if (height < Config.screenHeight) {
            g.translate(0, (Config.screenHeight - height) / 2);
        }
    }

    /**
     * Clears translation so the ticker is placed in screen coordinates, whatever drawBackground
     * applied.
     */
    public final void drawMessage(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (messages.size() > 0) {
            g.setColor(0);
            // The bar starts one line below the top and is one line tall plus padding on both
            // sides; the text sits inside it, offset by the padding.
            g.fillRect(0, font.lineHeight(), Config.screenWidth, font.lineHeight() + (Layout.panel.padding << 1));
            String message = (String) messages.firstElement();
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
            font.drawString(g, message, 0 - messageScroll, Layout.panel.padding + font.lineHeight());
            g.setClip(0, 0, Config.screenWidth, Config.screenHeight);
        }
    }

    /**
     * The vignette is drawn first. When the scene is hidden or dead, paint returns right away so
     * the vignette stays visible; otherwise the full fill drawn next covers it.
     */
    public void paint(Graphics g) {
        drawVignette(g);
        if (hidden || dead) return;

        sortSpritesByDepth();
        if (backgroundColor != 0) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, Config.screenWidth, Config.screenHeight);
        }

        // Background colour, centring translation and the optional background image come first, so
        // tiles and sprites are drawn over them.
        drawBackground(g);
        if (background != null) {
            g.drawImage(background, 0, 0, 0);
        }
        
        drawTiles(g);
        drawSprites(g);
        drawEffects(g);
        drawLetterbox(g);
        drawSelectionHint(g);
        drawSelectedSprite(g);
        drawMessage(g);
    }

    /**
     * Draws nothing while the focused player is hidden, which accepting a private chat turns on.
     */
    public final void drawSelectionHint(Graphics g) {
        if (focus != null && focus instanceof Player2 && ((Player2) focus).hidden) return;
        
        int offsetX = 0;
        int offsetY = 0;
        // Reads the translation left by drawBackground and subtracts it, so the partner avatar and
        // label stay anchored to the screen's bottom right corner.
        if (g.getTranslateX() != 0 || g.getTranslateY() != 0) {
            offsetX = g.getTranslateX();
            offsetY = g.getTranslateY();
        }
        
        if (focus != null && focus instanceof Player2) {
            Player2 focusPlayer = (Player2) focus;
            if (focusPlayer.partner != null && focusPlayer.partner instanceof Player2) {
                Player2 partner = (Player2) focusPlayer.partner;
                // The partner's avatar is placed avatarHeight + 5 pixels above the screen bottom.
                partner.avatar.paintWithName(g, Config.screenWidth - offsetX, Config.screenHeight - Avatar.avatarHeight - 5 - offsetY, true);
                // hintShown is set when the partner leaves, which suppresses the label.
                if (!focusPlayer.hintShown) {
                    Config.getSmallFont().drawStringAligned(g, "Bỏ chọn", Config.screenWidth - 5 - offsetX, Config.screenHeight - offsetY, 40);
                }
            }
        }
    }

    public final void drawSelectedSprite(Graphics g) {
        if (focus != null && focus instanceof Player2) {
            ((Player2) focus).drawOverhead(g, camera.mapX, camera.mapY);
        }
    }

    /**
     * Draws each entry according to its runtime type; entries that are neither an Effect nor a
     * SwipeTracker are skipped.
     */
    public final void drawEffects(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            if (effects.elementAt(i) instanceof Effect) {
                Effect effect = (Effect) effects.elementAt(i);
                effect.draw(g, camera.mapX, camera.mapY);
            } else if (effects.elementAt(i) instanceof SwipeTracker) {
                SwipeTracker swipe = (SwipeTracker) effects.elementAt(i);
                swipe.drawOnMap(g, camera.mapX, camera.mapY);
            }
        }
    }

    private void playEmotion(String name, int emotion) {
        findPlayer(name).playAnimation(emotion);
    }

    /**
     * Runs in this order: vignette and letterbox animation, then (unless dead) camera, sprites,
     * pruning, effects and the ticker.
     */
    public void update(int delta) {
        // frame goes 0..5 and back to 0, giving six vignette frames.
        if (hidden) {
            frame++;
            if (frame > 5) frame = 0;
        }

        // The letterbox opens only after the scene is revealed. With screen height 320 the offset
        // passes 160 after 17 updates (170), which clears letterboxed and enables keys and
        // scrolling.
        if (letterboxed && !hidden) {
            letterboxOffset += 10;
            if (letterboxOffset > Config.screenHeight / 2) {
                letterboxed = false;
            }
        }

        // A dead scene freezes the camera, sprites, effects and the ticker.
        if (dead) return;
        // track runs first so the easing below moves toward the latest target.
        if (focus != null) {
            camera.track(this, focus);
        }
        
        if (focus != null) {
            if (camera.mapX != camera.viewX) {
                // Each update divides the remaining step by 5 and applies it: a delta of 50 moves
                // the camera 10, then 2, then 0.
                camera.deltaX /= 5;
                camera.mapX += camera.deltaX;
            }
            if (camera.mapY != camera.viewY) {
                camera.deltaY /= 5;
                camera.mapY += camera.deltaY;
            }
            // Once the divided delta reaches 0, the camera moves one pixel per update until it
            // reaches the target.
            if (camera.mapX != camera.viewX && camera.deltaX == 0) {
                if (camera.mapX > camera.viewX) {
                    camera.mapX--;
                } else {
                    camera.mapX++;
                }
            }
            if (camera.mapY != camera.viewY && camera.deltaY == 0) {
                if (camera.mapY > camera.viewY) {
                    camera.mapY--;
                } else {
                    camera.mapY++;
                }
            }
            // Both deltas reset when the camera arrives, so the next track call starts a fresh
            // approach.
            if (camera.mapX == camera.viewX && camera.mapY == camera.viewY) {
                camera.deltaX = 0;
                camera.deltaY = 0;
            }
        }

        // Every sprite is updated before pruning, so a sprite flagged during this pass still gets
        // one more update.
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            sprite.update(delta);
        }

        // The index is decremented after each removal so the element that shifts into that slot is
        // still checked.
        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.elementAt(i);
            if (sprite.removed) {
                // i-- makes the loop revisit the same index after the Vector shifts.
                sprites.removeElementAt(i--);
            }
        }

        // An effect or overlay that reports finished is removed on the next update instead of
        // being advanced.
        for (int i = 0; i < effects.size(); i++) {
            if (effects.elementAt(i) instanceof Effect) {
                Effect effect = (Effect) effects.elementAt(i);
                if (!effect.finished) {
                    effect.update(delta);
                } else {
                    effects.removeElementAt(i--);
                }
            } else if (effects.elementAt(i) instanceof SwipeTracker) {
                SwipeTracker swipe = (SwipeTracker) effects.elementAt(i);
                if (!swipe.done) {
                    swipe.advance(delta);
                } else {
                    effects.removeElementAt(i--);
                }
            }
        }

        // scroll the first queued message and drop it once it has passed
        if (messages.size() > 0 && !letterboxed) {
            // messageScroll starts at -screenWidth, so the text is drawn at x = screenWidth and slides
            // left 2 pixels per update; with screen width 240 and text width 100 it is dropped
            // after 170 updates, once fully off the left edge.
            messageScroll += messageSpeed;
            String message = (String) messages.firstElement();
            int textWidth = font.stringWidth(message);
            if (textWidth <= messageScroll) {
                messages.removeElementAt(0);
                messageScroll = -Config.screenWidth;
            }
        }
    }

    /**
     * Dispatches a UI command string. args depends on the command: names, parsed ints or Gift
     * objects at fixed positions. Unknown commands do nothing.
     */
    public final void onCommand(String command, Object[] args) {
        // The reply goes to pendingFriend, the requester stored by the last type 30 message.
        if ("POP_OK_ADD_FRIEND".equals(command)) {
            Session.instance.network.respondFriend(pendingFriend, true);
            AppController.getCurrentScreen().clearDialog();
        } else if ("POP_NO_ADD_FRIEND".equals(command)) {
            Session.instance.network.respondFriend(pendingFriend, false);
            AppController.getCurrentScreen().clearDialog();
        } else if ("send_image".equals(command)) {
            String recipient = (String) args[0];
            PhotoCaptureScreen photoScreen = new PhotoCaptureScreen(AppInfo.serverUrl);
            photoScreen.recipient = recipient;
            photoScreen.setParent(AppController.getCurrentScreen());
            AppController.navigator.show(photoScreen);
        } else if ("POP_OK_PRIVATE_CHAT".equals(command)) {
            if (focus instanceof Player2) {
                // privateChatScreen is set when the room listing adds the local player.
                getSelfPlayer().chatScreen = getSelfPlayer().privateChatScreen;
                getSelfPlayer().hidden = true;
                ((ScreenBase) AppController.getCurrentScreen()).chat(pendingChat);
                AppController.getCurrentScreen().clearDialog();
            }
        } else if ("action".equals(command)) {
            String targetName = (String) args[1];
            int actionType = Integer.parseInt(args[2].toString());
            Session.instance.network.sendAction(targetName, actionType);
        } else if ("emo".equals(command)) {
            String avatarName = (String) args[0];
            int emoId = Integer.parseInt(args[1].toString());
            playEmotion(avatarName, emoId);
            Session.instance.network.sendEmotion(emoId);
        } else if ("home".equals(command)) {
            Session.instance.network.leaveRoom();
            pendingScene = "home";
        } else if ("addFriend".equals(command)) {
            Session.instance.network.addFriend(args[0].toString());
        } else if ("feedBack".equals(command)) {
            AppController.navigator.show(new FeedbackForm(AppController.getCurrentScreen()));
        } else if ("info".equals(command)) {
            AppController.getCurrentScreen().setOverlay(true);
            Session.instance.network.showInfo();
        } else if ("privatechat".equals(command)) {
            ((ScreenBase) AppController.getCurrentScreen()).chat(args[0].toString());
        } else if ("freeKoin".equals(command)) {
            AppController.navigator.show(new GiftScreen(AppController.getCurrentScreen()));
        } else if ("event".equals(command)) {
            EventScreen eventScreen = new EventScreen();
            eventScreen.setParent(AppController.getCurrentScreen());
            AppController.navigator.show(eventScreen);
        } else if ("mail".equals(command)) {
            MailScreen mailScreen = new MailScreen();
            mailScreen.setParent(AppController.getCurrentScreen());
            AppController.navigator.show(mailScreen);
        } else if ("friend".equals(command)) {
            AppController.getCurrentScreen().setOverlay(true);
            Session.instance.network.requestFriends();
        } else if ("gift".equals(command)) {
            ChargeScreen chargeScreen = new ChargeScreen((String) args[0]);
            chargeScreen.setParent(AppController.getCurrentScreen());
            AppController.navigator.show(chargeScreen);
        } else if ("pastor".equals(command)) {
            String playerName = (String) args[0];
            addChatMessage(playerName, "Tính năng kết hôn đang được xây dựng. Bạn hãy trở lại sau.");
        } else if ("game_action_barrier".equals(command)) {
            String action = (String) args[0];
            if (action.equals("table_select")) {
                AppController.getCurrentScreen().showError("Tính năng nhật ký đang xây dựng. Bạn hãy trở lại sau.");
            } else if (action.equals("image_select")) {
                AppController.getCurrentScreen().showError("Tính năng ảnh tường đang xây dựng. Bạn hãy trở lại sau.");
            } else if (action.equals("swap_area")) {
                // Shows the overlay with the value 75 before asking the server to swap areas.
                AppController.getCurrentScreen().showOverlay(true, 75);
                Session.instance.network.swapArea();
            } else if (action.equals("bar_wap") || action.equals("game_wap")) {
                hidden = true;
                int areaIndex = Integer.parseInt(args[1] + "");
                int itemIndex = Integer.parseInt(args[2] + "");
                BaseScreen2 currentScreen = AppController.getCurrentScreen();
                if (currentScreen instanceof GameScreen) {
                    ((GameScreen) currentScreen).selectTable(areaIndex);
                } else if (currentScreen instanceof ScreenBase) {
                    // Drops the last two characters and appends "_" and the area: gameType "bar_1"
                    // with area 3 becomes "bar_3".
                    String baseCode = Session.instance.gameType.substring(0, Session.instance.gameType.length() - 2);
                    String newCode = baseCode + "_" + areaIndex;
                    Session.instance.gameType = newCode;
                    Session.instance.network.joinGame(newCode, 
                        ((ScreenBase) currentScreen).slots[areaIndex].getSlot(itemIndex).itemId, 
                        ((ScreenBase) currentScreen).slots[areaIndex].getSlot(itemIndex).itemValue);
                    selectedArea = areaIndex;
                    // The next room listing containing the local user re-selects this slot and
                    // passes the message to the screen.
                    awaitingReload = true;
                }
            } else if (action.equals("exit_wap")) {
                Session.instance.network.leaveRoom();
            } else if (action.equals("game")) {
                Session.instance.network.leaveRoom();
                pendingScene = "game";
            } else if (action.equals("shop_wap")) {
                Session.instance.network.leaveRoom();
                pendingScene = "shop_wap";
            } else if (action.equals("salon_wap")) {
                Session.instance.network.leaveRoom();
                pendingScene = "salon_wap";
            } else if (action.equals("surf_wap")) {
                Session.instance.gameType = "luotvan";
                Session.instance.network.joinGame("luotvan", 0, 0);
            } else if (action.equals("jumping_wap")) {
                Session.instance.gameType = "nhaycot";
                Session.instance.network.joinGame("nhaycot", 0, 0);
            } else if (action.equals("pick")) {
                Gift gift = (Gift) args[1];
                removePickup(gift);
                Session.instance.network.pickItem(gift.sourceId, gift.itemId, gift.category);
            } else if (action.equals("item_info")) {
                AppController.getCurrentScreen().setOverlay(true);
                Session.instance.network.showInfo();
            }
        } else if ("gift_admin".equals(command)) {
            Gift gift = (Gift) args[0];
            Pickup pickup = new Pickup(nextId++, gift);
            pickup.pending = true;
            Session.instance.network.sendGift(gift.sourceId, gift.itemId, gift.category);
        }
    }

    /**
     * Everything runs inside one try block, so any exception is printed and the rest of the
     * message is dropped. State changed before the failure stays changed.
     */
    public final void handleMessage(TaggedData msg) {
        try {
            // A type 4 message received while the scene is still closing reveals it before the
            // table list screen opens.
            if (hidden && letterboxed) {
                switch (msg.getType()) {
                    case 4:
                        hidden = false;
                }
            }

            // Case 260 ends in break on every path, so it never falls through into case 263.
            switch (msg.getType()) {
                default:
                    break;
                // data[0] holds the tables and data[1] the coin balance stored in the session.
                case 4:
                    TableListScreen tableListScreen = new TableListScreen();
                    Object[] tableData = msg.getData();
                    TableInfo[] tables = (TableInfo[]) tableData[0];
                    Session.instance.coins = ((Integer) tableData[1]).intValue();
                    tableListScreen.showDefaultTables(tables);
                    AppController.navigator.show(tableListScreen);
                    break;
                // data[0] is a ChatMessage shown in the sender's bubble and the focused player's
                // log.
                case 6:
                    Object[] chatData = msg.getData();
                    ChatMessage chatMsg = (ChatMessage) chatData[0];
                    addChatMessage(chatMsg.sender, chatMsg.text);
                    break;
                // Clears the overlay turned on by the "info" command, then opens the profile
                // screen.
                case 20:
                    Object[] playerViewData = msg.getData();
                    PlayerInfo playerInfo = (PlayerInfo) playerViewData[0];
                    AppController.getCurrentScreen().setOverlay(false);
                    PlayerScreen playerScreen = new PlayerScreen(playerInfo);
                    playerScreen.setParent(AppController.getCurrentScreen());
                    AppController.navigator.show(playerScreen);
                    break;
                // data[0] is the dialog text and data[1] the requester; the dialog's buttons come
                // back through onCommand.
                case 30:
                    Object[] requestData = msg.getData();
                    String friendMessage = (String) requestData[0];
                    pendingFriend = (String) requestData[1];
                    AppController.getCurrentScreen().setDialog(Config.createDialog(friendMessage, AppController.getCurrentScreen(), "Đồng ý", "POP_OK_ADD_FRIEND", "Từ chối", "POP_NO_ADD_FRIEND"));
                    break;
                // If the local player's chat screen is a ContactsScreen, its contacts are updated
                // in place; otherwise a new friend screen opens.
                case 31:
                    BaseScreen2 currentScreen = AppController.getCurrentScreen();
                    currentScreen.setOverlay(false);
                    Object[] friendListData = msg.getData();
                    FriendData friendData = (FriendData) friendListData[0];
                    // getSelfPlayer must be non-null here, so this message is expected only after
                    // a room listing.
                    if (getSelfPlayer().chatScreen instanceof ContactsScreen) {
                        ((ContactsScreen) getSelfPlayer().chatScreen).setContacts(friendData.contacts);
                    } else {
                        FriendScreen friendScreen = new FriendScreen();
                        friendScreen.setParent(AppController.getCurrentScreen());
                        friendScreen.setFriendData(friendData);
                        AppController.navigator.show(friendScreen);
                    }
                    break;
                // strings[0] is the sender. A second string makes this a private chat invitation;
                // a single string is shown in a dialog with only a close button.
                case 48:
                    ListMessage chatMsgList = (ListMessage) msg.getTag();
                    Vector chatStrings = chatMsgList.getStringValues();
                    String senderName = (String) chatStrings.elementAt(0);
                    BaseScreen2 screen = AppController.getCurrentScreen();
                    if (chatStrings.size() > 1) {
                        String message = (String) chatStrings.elementAt(1);
                        pendingChat = senderName;
                        // The invitation dialog appears only if the focused player is not already
                        // using its private chat screen; the message is logged either way.
                        if (focus instanceof Player2 && ((Player2) focus).privateChatScreen != ((Player2) focus).chatScreen) {
                            screen.setDialog(Config.createDialog(senderName + " mời bạn chat riêng", screen, "Đồng ý", "POP_OK_PRIVATE_CHAT", "Đóng", "cmn_close"));
                        }
                        if (focus != null && focus instanceof Player2) {
                            ((Player2) focus).addChat(new ChatMessage(senderName, message));
                        }
                    } else {
                        // The sender string is the whole dialog text here.
                        screen.setDialog(Config.createDialog(senderName, screen, "", "", "Đóng", "cmn_close"));
                    }
                    break;
                // A room listing: builds an avatar and player for each user, then a pickup for
                // each listed item, then reveals the scene.
                case 250:
                    UserItemList userItemList = (UserItemList) msg.getTag();
                    Object[] roomData = new Object[2];
                    roomData[0] = userItemList.getUsers();
                    roomData[1] = userItemList.getItems();
                    Vector users = (Vector) roomData[0];
                    // Each pass sets focus to the local player. It stays null until the local
                    // user's entry has been added.
                    int i = 0;
                    while (i < users.size()) {
                        boolean male = true;
                        UserEntry userEntry = (UserEntry) users.elementAt(i);
                        // Gender 2 marks a female avatar; every other gender code is treated as male.
                        if (userEntry.getGender() == 2) {
                            male = false;
                        }
                        Avatar avatar = new Avatar(userEntry.getName(), male);
                        Vector items = userEntry.getItemList().getIntValues();
                        avatar.items = items;
                        // The last two characters of gameType are dropped to get the room base;
                        // "beach_1" gives "beach". gameType must have at least two characters.
                        String currentRoomBase = Session.instance.gameType.substring(0, Session.instance.gameType.length() - 2);
                        if (currentRoomBase.equals("beach") && userEntry.getKind() == 0) {
                            avatar.outfit.enabled = false;
                        }
                        for (int j = 0; j < items.size(); j++) {
                            int itemId = Integer.parseInt(items.elementAt(j).toString());
                            avatar.applyItem(itemId);
                        }
                        Player2 player;
                        // Users of kind 1 or 2 become BotPlayer with a fixed label; all others are
                        // Player2, shown walking when their seat state is 1.
                        if (userEntry.getKind() == 1 || userEntry.getKind() == 2) {
                            player = new BotPlayer(nextId++, userEntry.getX(), userEntry.getY(), avatar, "THAN TAI");
                        } else {
                            player = new Player2(nextId++, userEntry.getX(), userEntry.getY(), avatar);
                            if (userEntry.getSeatState() == 1) {
                                player.avatar.walk();
                            }
                        }
                        // A player whose name is already on the map is not added again, but the id
                        // taken for it is not returned.
                        if (findPlayer(player.avatar.name) == null) {
                            sprites.addElement(player);
                        }
                        // The local user's entry also updates the session avatar, owner and map
                        // links, and the round (turn + 1).
                        if (userEntry.getName().equals(Session.instance.username)) {
                            Session.instance.setAvatar(avatar);
                            player.owner = this;
                            player.map = this;
                            // Accepting a private chat makes the place screen the player's chat.
                            player.privateChatScreen = AppController.getCurrentScreen();
                            Session.instance.round = userEntry.getTurn() + 1;
                            // After a table join, this hands the listing to the screen with the
                            // chosen slot selected and restarts the letterbox opening.
                            if (awaitingReload) {
                                ((ScreenBase) AppController.getCurrentScreen()).selectSlot(selectedArea);
                                ((ScreenBase) AppController.getCurrentScreen()).onMessage(msg);
                                awaitingReload = false;
                                hidden = false;
                                letterboxed = true;
                                // This break leaves the while loop over users, not the switch.
                                // Users after the local one are skipped, and the item list below
                                // is still processed.
                                break;
                            }
                            for (int j = 0; j < sprites.size(); j++) {
                                Sprite sprite = (Sprite) sprites.elementAt(j);
                                if (sprite instanceof Seat) {
                                    Seat seat = (Seat) sprite;
                                    seat.round = Session.instance.round;
                                }
                            }
                        }
                        // After the local player's sprite is added, this finds that sprite.
                        focus = getSelfPlayer();
                        i++;
                    }
                    // Every listed item becomes a pending Pickup; addSprite ignores items already
                    // present.
                    Vector items = (Vector) roomData[1];
                    for (int j = 0; j < items.size(); j++) {
                        ItemEntry itemEntry = (ItemEntry) items.elementAt(j);
                        // A listed pickup names no dropper: source 0, as the server's own drops.
                        Gift gift = new Gift(0, itemEntry.getItemId(), itemEntry.getCategory());
                        Pickup pickup = new Pickup(nextId++, gift);
                        pickup.pending = true;
                        addSprite(pickup);
                    }
                    // Reveals the scene only if it is still in its initial hidden and letterboxed
                    // state; the letterbox then opens in update.
                    if (hidden && letterboxed) {
                        hidden = false;
                        break;
                    }
                    break;
                // Compares the leaver with the session avatar name. The local player leaving
                // clears the map and opens the screen named by pendingScene; anyone else is
                // removed from the map.
                case 260:
                    StringMessage leaveMsg = (StringMessage) msg.getTag();
                    String leaveName = leaveMsg.getValue();
                    // The session avatar is set by the room listing, so it must exist before this
                    // message.
                    if (leaveName.equals(Session.instance.getAvatar().name)) {
                        clearMap();
                        if (Session.instance.getAvatar().moving) {
                            Session.instance.getAvatar().stand();
                        }
                        // GameScreen starts from the fixed position 178, 240.
                        if (pendingScene.equals("game")) {
                            GameScreen.startX = 178;
                            GameScreen.startY = 240;
                            AppController.navigator.show(new GameScreen());
                            break;
                        } else if (pendingScene.equals("salon_wap")) {
                            AppController.navigator.show(new BuyAvatarScreen(true));
                            break;
                        } else if (pendingScene.equals("home")) {
                            AppController.navigator.show(new HomeScene());
                            break;
                        } else if (pendingScene.equals("shop_wap")) {
                            AppController.navigator.show(new BuyAvatarScreen(false));
                            break;
                        } else {
                            AppController.navigator.show(new CityMapScreen());
                            break;
                        }
                    } else {
                        // removePlayer also sets hintShown when the leaver was the focused
                        // player's partner.
                        removePlayer(leaveName);
                        break;
                    }
                // data[0] is the item list and data[1] the coin balance; this clears the overlay
                // and opens the clothes screen.
                case 263:
                    Vector itemList = (Vector) msg.getData()[0];
                    Session.instance.coins = ((Integer) msg.getData()[1]).intValue();
                    AppController.getCurrentScreen().setOverlay(false);
                    ClothesScreen clothesScreen = new ClothesScreen(itemList);
                    clothesScreen.setParent(AppController.getCurrentScreen());
                    AppController.navigator.show(clothesScreen);
                    break;
                // strings[0] is the player; ints are x, y and speed. Positions are clamped by
                // moveSpriteTo.
                case 264:
                    ListMessage moveListMsg = (ListMessage) msg.getTag();
                    Vector moveStrings = moveListMsg.getStringValues();
                    Vector moveInts = moveListMsg.getIntValues();
                    String moveName = (String) moveStrings.elementAt(0);
                    int moveX = Integer.parseInt(moveInts.elementAt(0).toString());
                    int moveY = Integer.parseInt(moveInts.elementAt(1).toString());
                    int moveSpeed = Integer.parseInt(moveInts.elementAt(2).toString());
                    Point movePoint = new Point(moveX, moveY);
                    boolean instantMove = false;
                    // Speed 1 marks the move as immediate; any other value does not.
                    if (moveSpeed == 1) {
                        instantMove = true;
                    }
                    moveSpriteTo(moveName, movePoint, instantMove);
                    break;
                // strings[0] and strings[1] are source and target, and ints[0] the event type.
                case 266:
                    ListMessage sceneListMsg = (ListMessage) msg.getTag();
                    Vector sceneStrings = sceneListMsg.getStringValues();
                    Vector sceneInts = sceneListMsg.getIntValues();
                    String sourceName = (String) sceneStrings.elementAt(0);
                    String targetName = (String) sceneStrings.elementAt(1);
                    // With four strings only event 21 is handled; the other types in this form are
                    // ignored.
                    if (sceneStrings.size() == 4) {
                        String challengeInfo = (String) sceneStrings.elementAt(2);
                        String opponentName = (String) sceneStrings.elementAt(3);
                        int eventType = Integer.parseInt(sceneInts.elementAt(0).toString());
                        if (eventType == 21) {
                            // The duel's first player is the message's target and its second is
                            // the source.
                            Player2 duelSource = findPlayer(targetName);
                            Player2 duelTarget = findPlayer(sourceName);
                            Duel duel = new Duel(duelSource, duelTarget, opponentName, challengeInfo, new FrameAnimation(0, Layout.duelLeftImage, 0), new FrameAnimation(0, Layout.duelRightImage, 0), 1500, this);
                            addEffect(duel);
                        }
                    } else {
                        // Two-string events go to runSceneEvent, which handles types 0, 1 and 16.
                        runSceneEvent(Integer.parseInt(sceneInts.elementAt(0).toString()), sourceName, targetName);
                    }
                    break;
                // strings[0] is the player and ints[0] the emotion id.
                case 267:
                    ListMessage emotionListMsg = (ListMessage) msg.getTag();
                    playEmotion((String) emotionListMsg.getStringValues().elementAt(0), Integer.parseInt(emotionListMsg.getIntValues().elementAt(0).toString()));
                    break;
                // Sets the named player walking, queues a ticker notice, and, if the player named
                // "TIEP VIEN" is present, gives it a chat line and animation 11.
                case 268:
                    StringMessage eventNameMsg = (StringMessage) msg.getTag();
                    clearSpriteState(eventNameMsg.getValue());
                    addMessage("Zombie xuất hiện!!!");
                    // findPlayer runs twice; both calls return the same first match.
                    if (findPlayer("TIEP VIEN") != null) {
                        addChatMessage("TIEP VIEN", ">\"< Zombie kìa, giết nó đi anh ơi!!!");
                        findPlayer("TIEP VIEN").playAnimation(11);
                    }
                    break;
                // strings are winner then loser; the reward is ints[1] and ints[0] is not read.
                // Both players stand before the notice is queued.
                case 269:
                    ListMessage winnerListMsg = (ListMessage) msg.getTag();
                    Vector winnerStrings = winnerListMsg.getStringValues();
                    Vector winnerInts = winnerListMsg.getIntValues();
                    String winnerName = (String) winnerStrings.elementAt(0);
                    String loserName = (String) winnerStrings.elementAt(1);
                    // The reward is written into the ticker text as a plain number.
                    int rewardAmount = Integer.parseInt(winnerInts.elementAt(1).toString());
                    stopSpriteAction(winnerName);
                    stopSpriteAction(loserName);
                    addMessage("Chúc mừng người chơi \"" + winnerName + "\" đã chiến thắng! Tiền thưởng là: " + rewardAmount + ".");
                    break;
                // strings[0] is the zombie's name; the reward is ints[1].
                case 270:
                    ListMessage zombieListMsg = (ListMessage) msg.getTag();
                    Vector zombieStrings = zombieListMsg.getStringValues();
                    Vector zombieInts = zombieListMsg.getIntValues();
                    String zombieName = (String) zombieStrings.elementAt(0);
                    int zombieReward = Integer.parseInt(zombieInts.elementAt(1).toString());
                    stopSpriteAction(zombieName);
                    addMessage("Chúc mừng zombie \"" + zombieName + "\" đã chiến thắng! Tiền thưởng là " + zombieReward + ".");
                    break;
                // ints are source, item and category, forming a new pending pickup on the map.
                case 271:
                    ListMessage giftListMsg = (ListMessage) msg.getTag();
                    Vector giftInts = giftListMsg.getIntValues();
                    int giftSourceId = Integer.parseInt(giftInts.elementAt(0).toString());
                    int giftItemId = Integer.parseInt(giftInts.elementAt(1).toString());
                    int giftCategory = Integer.parseInt(giftInts.elementAt(2).toString());
                    Gift giftItem = new Gift(giftSourceId, giftItemId, giftCategory);
                    Pickup giftPickup = new Pickup(nextId++, giftItem);
                    giftPickup.pending = true;
                    addSprite(giftPickup);
                    break;
                // ints are source, item, category, amount and new balance; strings[0] is the
                // receiver.
                case 272:
                    ListMessage giftPickupListMsg = (ListMessage) msg.getTag();
                    Vector giftPickupStrings = giftPickupListMsg.getStringValues();
                    Vector giftPickupInts = giftPickupListMsg.getIntValues();
                    int pickupSourceId = Integer.parseInt(giftPickupInts.elementAt(0).toString());
                    int pickupItemId = Integer.parseInt(giftPickupInts.elementAt(1).toString());
                    int pickupCategory = Integer.parseInt(giftPickupInts.elementAt(2).toString());
                    int pickupAmount = Integer.parseInt(giftPickupInts.elementAt(3).toString());
                    int newBalance = Integer.parseInt(giftPickupInts.elementAt(4).toString());
                    Gift pickupGift = new Gift(pickupSourceId, pickupItemId, pickupCategory);
                    String receiverName = (String) giftPickupStrings.elementAt(0);
                    // Only the receiver updates its balance and sees a notice; every client
                    // removes the matching pickup below.
                    if (receiverName.equals(Session.instance.username)) {
                        Session.instance.coins = newBalance;
                        String giftMessage = "Bạn vừa nhận được ";
                        // Categories 0, 5, 4 and 3 add item text; any other category shows the
                        // base text alone.
                        if (pickupGift.category == 0) {
                            giftMessage += Formatter.format(pickupAmount) + " Koin";
                        } else if (pickupGift.category == 5) {
                            giftMessage += "1 tim";
                        } else if (pickupGift.category == 4) {
                            giftMessage += "1 chiếc dép";
                        } else if (pickupGift.category == 3) {
                            giftMessage += "1 quả trứng";
                        }
                        AppController.getCurrentScreen().showError(giftMessage);
                    }
                    // Matching is by source, item and category, so the first matching pickup is
                    // removed.
                    removePickup(pickupGift);
                    break;
                // Passes null to showError.
                case Network.LINK_ERROR:
                    AppController.getCurrentScreen().showError(null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued at the end; the message is shown after all earlier messages have scrolled off.
     */
    private void addMessage(String message) {
        messages.addElement(message);
    }

}
