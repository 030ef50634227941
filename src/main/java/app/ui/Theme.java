package app.ui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sizes, colours and images shared by the screens, set for a 240x320 display. The images are
 * placeholders under /theme/ in the resources, read once when the class is first used; load()
 * only makes that happen at a chosen time.
 */
public final class Theme {

    /** Offsets inside a menu row. */
    public static final class TextLayout {
        public int textOffset;

        TextLayout(int textOffset) {
            this.textOffset = textOffset;
        }
    }

    // Each file is decoded once; images of the same placeholder share one Image.
    private static final Hashtable images = new Hashtable();

    /** Height of the soft-key bar at the bottom of the screen. */
    public static int bottomBarHeight = 20;
    /**
     * All sizes are in pixels for the 240x320 layout. They are public and mutable, so a change
     * made by one screen applies to every screen.
     */
    public static int softBarHeight = 20;
    public static int footerHeight = 20;
    public static int titleHeight = 20;
    public static int messageMargin = 10;
    public static int centerLabelOffset = 10;
    public static int centerOffset = 10;
    public static int contentTop = 22;
    public static int bottomMargin = 22;
    public static int iconSize = 16;
    public static int itemSpacing = 3;
    public static int padding = 3;
    /**
     * Colours are 0xRRGGBB, as Graphics.setColor takes them.
     */
    public static int panelBorderColor = 0xFFCC00;
    public static int panelFillColor = 0x330001;
    public static String prefix = "   ";

    public static Insets insets = new Insets(5, 3, 5, 3);
    public static Insets itemPadding = new Insets(4, 3, 4, 3);
    public static Insets dialogPadding = new Insets(5, 5, 5, 5);
    public static Insets dialogMargin = new Insets(4, 4, 4, 4);
    public static Insets headerInsets = new Insets(5, 4, 5, 2);
    public static Insets margin = new Insets(5, 3, 5, 3);

    /** x: gap above the list, height: left text x, y: right text inset, width: gap below the text. */
    public static Rect roomMargin = new Rect(2, 5, 2, 5);
    /** height: x of the animated icon inside a sending dialog. */
    public static Rect frameRect = new Rect(0, 0, 0, 8);
    public static TextLayout layout = new TextLayout(2);

    /** Index of the splash progress sprite, for drawSprite. */
    public static int spriteId = 0;
    /**
     * Static fields initialise in source order, so the images table must stay declared above this
     * first loadImage call. Below it, loadImage would meet a null table.
     */
    private static Image[] sprites = { loadImage("sprite") };

    public static Image background = loadImage("background");
    public static Image titleBar = loadImage("bar");
    public static Image heartIcon = loadImage("strip");
    public static Image dialogIcon = loadImage("icon");
    /**
     * Fields loaded under the same name hold the very same Image, so they cannot be told apart by
     * identity.
     */
    public static Image adminIcon = loadImage("icon");
    public static Image areaIcon = loadImage("icon");
    public static Image townIcon = loadImage("icon");
    public static Image parkIcon = loadImage("icon");
    public static Image badgeIcon = loadImage("icon");
    public static Image highlightIcon = loadImage("icon");
    public static Image flagIcon = loadImage("icon");
    public static Image floorTile = loadImage("floor");
    public static Image turnIcon = loadImage("turn");
    public static Image readyIcon = loadImage("ready");
    public static Image idleIcon = loadImage("idle");
    public static Image cellImage = loadImage("icon");
    public static Image checkIcon = loadImage("check");
    public static Image tickImage = loadImage("check");
    public static Image markedIcon = loadImage("check");
    public static Image unmarkedIcon = loadImage("check");
    public static Image checkedIcon = loadImage("check");
    public static Image arrowIcon = loadImage("arrow");
    public static Image calloutArrow = loadImage("arrow");
    public static Image sideIcon = loadImage("arrow");
    public static Image selectIcon = loadImage("arrow");
    public static Image scrollLeftIcon = loadImage("arrow");
    public static Image scrollRightIcon = loadImage("arrow");
    public static Image winImage = loadImage("win");
    public static Image loseImage = loadImage("lose");
    public static Image firstPlaceImage = loadImage("effect");
    public static Image secondPlaceImage = loadImage("effect");
    public static Image thirdPlaceImage = loadImage("effect");
    public static Image noMeldImage = loadImage("effect");
    public static Image takeImage = loadImage("effect");
    public static Image iconImage = loadImage("table");
    public static Image iconFrame = loadImage("table");
    public static Image iconFrameSelected = loadImage("table");
    public static Image seatIcon = loadImage("table");
    public static Image guestIcon = loadImage("table");
    /** Table icons by the number of seated players. */
    public static Image[] cardIcons = {
        loadImage("table"), loadImage("table"), loadImage("table"), loadImage("table"), loadImage("table"),
        loadImage("table"), loadImage("table"), loadImage("table"), loadImage("table")
    };

    private Theme() {
    }

    /** Reads the images now rather than at first use. Layout and Res are read with it. */
    public static void load() {
        Layout.load();
        Res.load();
    }

    /** Reads /theme/name.png from the resources, once per name. */
    static Image loadImage(String name) {
        // A name already read returns the cached Image without opening the resource again.
        Image image = (Image) images.get(name);
        if (image != null) {
            return image;
        }
        String path = "/theme/" + name + ".png";
        InputStream in = Theme.class.getResourceAsStream(path);
        // A missing file throws here. During static initialisation that makes Theme unusable
        // through ExceptionInInitializerError, rather than leaving a null image for later.
        if (in == null) {
            throw new IllegalStateException("missing resource " + path);
        }
        try {
            image = Image.createImage(in);
        } catch (IOException e) {
            // Only the path is reported; the IOException's own message is not kept.
            throw new IllegalStateException("unreadable resource " + path);
        } finally {
            // The stream is closed on every path. A failure to close is ignored, since by then the
            // decode has either succeeded or already failed.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        // Only decoded images are cached, so a name that failed is read again on its next call.
        images.put(name, image);
        return image;
    }

    /** Draws the sprite with the given index, for example spriteId. */
    public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        // sprites holds one image, so only index 0 is valid; any other id throws
        // ArrayIndexOutOfBoundsException.
        g.drawImage(sprites[id], x, y, anchor);
    }
}
