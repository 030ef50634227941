package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Input settings and the images of the text input and the loading indicator. The images are
 * read once, when the class is first used (see Theme).
 */
public final class Res {
    /** Text entry: 1 types the mapped character directly, 2 is multi-tap on the digit keys. */
    public static int inputMethod = 2;
    /** An input bar's field sits this far above the screen bottom, clear of the soft-key bar. */
    public static int softKeyHeight = 45;
    public static int fieldWidth = 120;
    public static Insets insets = new Insets(2, 2, 2, 2);

    /** Eight 16x16 frames side by side. */
    public static Image loadingSprite = Theme.loadImage("strip");
    /**
     * All three toolbar icons read the same resource name.
     */
    public static Image toolbarLeftIcon = Theme.loadImage("icon");
    public static Image toolbarMiddleIcon = Theme.loadImage("icon");
    public static Image toolbarRightIcon = Theme.loadImage("icon");

    private Res() {
    }

    /** Reads the images now rather than at first use (called by Theme.load()). */
    static void load() {
    }
}
