/*
 * Shows a gender picker over a decorative park map: the constructor loads the tile map and sprites
 * from one resource, and each paint draws the map, the command bar and then two sample avatars
 * with a pointer over the current choice. The male flag starts false, so the female avatar is
 * pointed at first, and left or right flips it. Fire or the choose command sends 1 for male or 2
 * for female to the network and stores it in Session. A type 404 reply with item ids builds the
 * player's own avatar, applies each item and moves on to the city map.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import net.obbera.Session;
import app.ui.tvlib.controller.AppController;
import app.ui.tvlib.controller.Config;

public final class GenderScreen extends BaseScreen2 implements Lifecycle, EventListener {
    private Avatar maleButton = new Avatar("", true);
    private Avatar femaleButton = new Avatar("", false);
    private Command2 chooseCommand = new Command2(1, "Chọn");
    private boolean male;
    private GameScreen2 map;
    private TileImage tiles[];
    private DecorSprite decor;

    /**
     * Tiles of 24 by 24 over a 21 by 11 grid give a 504 by 264 pixel map; the static block runs
     * this once at class load, and clears zeroes the values.
     */
    public static void cinitclone() {
        tileWidth = 24;
        tileHeight = 24;
        mapPixelWidth = tileWidth * 21;
        mapPixelHeight = tileHeight * 11;
        // Eleven rows of 21 tile indexes into the tiles split from the resource; the first two
        // rows are all zero.
        tileMap = new byte[][]{
                new byte[21],
                new byte[21],
                {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3},
                {20, 20, 1, 1, 1, 20, 1, 1, 1, 1, 20, 20, 1, 10, 10, 10, 10, 7, 10, 10, 10},
                {10, 10, 10, 10, 10, 7, 7, 10, 1, 1, 10, 10, 12, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 11, 12, 2, 2, 2, 2, 5, 4, 9, 4, 4, 4, 4},
                {4, 6, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 11, 7, 10, 10, 10, 10, 10},
                {10, 12, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {8, 8, 8, 8, 8, 8, 8, 8, 2, 2, 2, 2, 8, 8, 8, 8, 8, 8, 8, 8, 8}};
    }

    public GenderScreen() {
        setSubtitle("Giới tính");
        setLeftCommand(chooseCommand);
        addListener(this);
        try {
            map = new GameScreen2(0, mapPixelWidth, mapPixelHeight, (byte) 0);
            map.hidden = false;
            map.letterboxed = false;
            // The one resource holds three slices: 2 is the tile sheet cut into 24 pixel tiles, 0
            // the background overlay and 1 the sprite sheet.
            byte[] bytes = TaggedData.readResource("/map/park.bin", RangeTable.last());
            tiles = SpriteSheet.split(TaggedData.sliceImage(2, bytes, RangeTable.values), tileWidth, tileHeight);
            map.setMap(tileMap, tiles, tileWidth, tileHeight);
            map.setBackgroundColor(0);
            Viewport viewport = new Viewport(Config.screenWidth, Config.screenHeight, true);
            // Screens under 300 pixels high keep mapX 80 and set mapY 50; taller ones set mapX 120
            // and leave mapY at the viewport's own value.
            viewport.mapX = 80;
            if (Config.screenHeight < 300) {
                viewport.mapY = 50;
            } else {
                viewport.mapX = 120;
            }
            map.camera = viewport;
            mapBackground = TaggedData.sliceImage(0, bytes, RangeTable.values);
            map.setOverlay(mapBackground, mapPixelWidth);
            Image sheet = TaggedData.sliceImage(1, bytes, RangeTable.values);
            // This 32 by 57 region at the sheet's top left is placed at each of the seven points
            // below, each sprite taking the next id from map.nextId.
            avatarSprite = Image.createImage(sheet, 0, 0, 32, 57, 0);
            int[] decorXs = {76, 196, 316, 316, 5, 335, 455};
            int[] decorYs = {22, 22, 22, 22, 118, 94, 94};

            for (int i = 0; i < decorXs.length; i++) {
                decor = new DecorSprite(map.nextId++, decorXs[i], decorYs[i], new FrameAnimation(0, avatarSprite, 0), avatarSprite.getWidth(), avatarSprite.getHeight());
                // For the 57 pixel sprite this is Rect(47, 15, 43, 12).
                decor.hitBox = new Rect(avatarSprite.getHeight() - 10, 15, avatarSprite.getHeight() - 14, 12);
                map.addSprite(decor);
            }

            hintImage = Image.createImage(sheet, 0, 79, 47, 32, 0);
            // With the 32 pixel sprite width the three hint sprites sit at x 56, 344 and 416.
            decorXs = new int[]{avatarSprite.getWidth() + 24, avatarSprite.getWidth() + 312, avatarSprite.getWidth() + 384};
            decorYs = new int[]{58, 58, 130};
            for (int i = 0; i < decorXs.length; i++) {
                decor = new DecorSprite(map.nextId++, decorXs[i], decorYs[i], new FrameAnimation(0, hintImage, 0), hintImage.getWidth(), hintImage.getHeight());
                decor.hitBox = new Rect(hintImage.getHeight() / 2, 5, hintImage.getHeight() - 20, 5);
                map.addSprite(decor);
            }
        } catch (Exception e) {
            // A failure while loading is printed, and the screen stays up with whatever map parts
            // were set before it.
            e.printStackTrace();
        }
    }

    private Image hintImage;
    private Image bubbleImage;
    private Image avatarSprite;
    private Image mapBackground;

    /**
     * Draws the map first, then the command bar, then the choice overlay, so the avatars and labels
     * end up on top.
     */
    public void paint(Graphics g, boolean sub) {
        map.paint(g);
        super.commandBar.paint(g);
        drawContent(g);
    }

    public void drawContent(Graphics g) {
        // The pointer is copied from Layout.pointerImage on every paint, then drawn 35 pixels left
        // of center for male or 25 right of center for female.
        bubbleImage = Image.createImage(Layout.pointerImage);
        if (male) g.drawImage(bubbleImage, Config.screenWidth / 2 - 35, Config.screenHeight / 2 - 50, 0);
        else g.drawImage(bubbleImage, Config.screenWidth / 2 + 25, Config.screenHeight / 2 - 50, 0);
        // With left false, paintSeated shifts each avatar 18 pixels left and puts its base on the
        // screen's middle row; both avatars have an empty name.
        maleButton.paintSeated(g, Config.screenWidth / 2 - 30, Config.screenHeight / 2, false, false);

        Config.getFont().drawString(g, "Nam", Config.screenWidth / 2 - 35, Config.screenHeight / 2 + 15);
        femaleButton.paintSeated(g, Config.screenWidth / 2 + 30, Config.screenHeight / 2, false, false);

        Config.getFont().drawString(g, "Nữ", Config.screenWidth / 2 + 25, Config.screenHeight / 2 + 15);
    }

    public boolean onKeyPressed(int keyCode) {
        // The base screen sees the key first, so its commands take priority over the choice keys.
        if (super.onKeyPressed(keyCode)) return true;
        // these two keys switch between the two choices
        if (keyCode == AppController.KEY_LEFT || keyCode == AppController.KEY_RIGHT) {
            male = !male;
            return true;
        }
        if (keyCode == AppController.KEY_FIRE) {
            // 1 for male and 2 for female match the Avatar constructor, which builds a female
            // avatar only for 2.
            int gender = male ? 1 : 2;
            Session.instance.network.setGender(gender);
            Session.instance.gender = gender;
            return true;
        }
        return false;
    }

    public void onShow() {
        Session.instance.network.addListener(this);
    }

    public void onHide() {
        Session.instance.network.removeListener(this);
    }

    public void onEvent(Event event) {
        super.onEvent(event);
        if (event.getSource() instanceof Command2) {
            switch (((Command2) event.getSource()).getCode()) {
                case 1:
                    // Same send as the fire key, reached through chooseCommand's code 1.
                    int gender = male ? 1 : 2;
                    Session.instance.network.setGender(gender);
                    Session.instance.gender = gender;
                    break;
            }
        }
    }

    public boolean onMessage(TaggedData msg) {
        switch (msg.getType()) {

            case 404:
                ListMessage reply = ((ListMessage) msg.getTag());
                Vector itemIds = reply.getIntValues();
                // Session.gender was stored when the choice was sent, so the avatar matches the
                // pick; the ids are applied in order, so a later item replaces an earlier one of
                // the same kind.
                Avatar selfAvatar = new Avatar(Session.instance.username, Session.instance.gender);
                selfAvatar.items = itemIds;
                Session.instance.setAvatar(selfAvatar);
                for (int k = 0; k < itemIds.size(); k++) {
                    int id = ((Integer) itemIds.elementAt(k)).intValue();
                    Session.instance.getAvatar().applyItem(id);
                }
                AppController.navigator.show(new CityMapScreen());
                break;
        }
        return false;


    }

    /**
     * A GenderScreen built after this without running cinitclone again would get a zero-sized map
     * and no tile map.
     */
    public static void clears() {
        tileWidth = 0;
        tileHeight = 0;
        mapPixelWidth = 0;
        mapPixelHeight = 0;
        tileMap = null;
    }

    static private int tileWidth;
    static private int tileHeight;
    static private int mapPixelWidth;
    static private int mapPixelHeight;
    static private byte[][] tileMap;

    static {
    Static.regClass(6);
    cinitclone();
}
}
