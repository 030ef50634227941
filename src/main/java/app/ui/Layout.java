package app.ui;

import javax.microedition.lcdui.Image;

/**
 * Screen layout values and the images of the lists, tables and scene effects, set for a 240x320
 * display. The images are read once, when the class is first used (see Theme).
 */
public final class Layout {

    /** One spacing value. */
    public static final class Spacing {
        public int size;

        Spacing(int size) {
            this.size = size;
        }
    }

    /** Padding inside a panel. */
    public static final class PanelStyle {
        public int padding;

        PanelStyle(int padding) {
            this.padding = padding;
        }
    }

    /** Height of a text line. */
    public static final class LineMetrics {
        public int lineHeight;

        LineMetrics(int lineHeight) {
            this.lineHeight = lineHeight;
        }
    }

    public static int margin = 5;
    /** Half the width of AuthScreen's login form (its frame is formHalfWidth << 1 wide plus padding). */
    public static int formHalfWidth = 110;
    /** First y below the title bar. */
    public static int top = 22;
    /** Space kept below a list, above the soft-key bar. */
    public static int bottomGap = 22;
    public static int leftMargin = 20;
    public static int bottomMargin = 44;
    /** Half the soft-key bar: the soft-key captions are centred this far above the screen bottom. */
    public static int titleOffset = 10;
    public static int footerOffset = 20;
    public static int softKeyHeight = 20;

    public static Spacing padding = new Spacing(2);
    public static Spacing gap = new Spacing(4);
    public static PanelStyle panel = new PanelStyle(2);
    public static LineMetrics metrics = new LineMetrics(16);
    public static Insets listInsets = new Insets(5, 0, 5, 0);
    public static Insets rowInsets = new Insets(5, 2, 5, 4);

    public static Image itemIcon = Theme.loadImage("icon");
    public static Image levelIcon = Theme.loadImage("icon");
    public static Image winIcon = Theme.loadImage("icon");
    public static Image lossIcon = Theme.loadImage("icon");
    public static Image badgeImage = Theme.loadImage("icon");
    public static Image coinImage = Theme.loadImage("icon");
    public static Image leftMarkIcon = Theme.loadImage("icon");
    public static Image highlightIcon = Theme.loadImage("icon");
    public static Image roomIcon = Theme.loadImage("icon");
    public static Image centerImage = Theme.loadImage("strip");
    public static Image transitionStartImage = Theme.loadImage("effect");
    public static Image transitionEndImage = Theme.loadImage("effect");
    public static Image fadeImage = Theme.loadImage("effect");
    public static Image animStartImage = Theme.loadImage("effect");
    public static Image animEndImage = Theme.loadImage("effect");
    public static Image duelLeftImage = Theme.loadImage("effect");
    public static Image duelRightImage = Theme.loadImage("effect");
    public static Image pointerImage = Theme.loadImage("effect");
    public static Image titleImage = Theme.loadImage("effect");
    public static Image cardFace = Theme.loadImage("card");
    public static Image cardFaceDisabled = Theme.loadImage("card_disabled");
    public static Image cardFaceHighlighted = Theme.loadImage("card_highlighted");
    public static Image cardFaceSelected = Theme.loadImage("card_selected");
    public static Image cardFaceFlagged = Theme.loadImage("card_flagged");
    public static Image cardEmpty = Theme.loadImage("card_empty");
    public static Image cornerImage = Theme.loadImage("table");
    public static Image frameImage = Theme.loadImage("frame");

    private Layout() {
    }

    /** Reads the images now rather than at first use (called by Theme.load()). */
    static void load() {
    }
}
