package app.ui.tvlib.controller;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.ui.BitmapFont;
import app.ui.Dialog;
import app.ui.Font;
import app.ui.Listener;
import app.ui.NumberFont;

/**
 * Screen size, fonts and the drawing helpers shared by all screens. init() fills it when the
 * MIDlet starts, before the first screen is made.
 */
public final class Config {

    /**
     * Defaults in effect until init() runs.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;

    /** Regular text. */
    private static Font regular;
    /** Bold text: names and balances. */
    private static Font bold;
    /** Small text: secondary lines and tooltips. */
    private static Font small;

    /** Bold name of the player's own avatar. */
    public static Font selfNameFont;
    public static Font itemFont;
    public static Font pagerFont;
    public static Font captionFont;
    /** The "+N"/"-N" figures that float over a table. */
    public static Font effectFont;

    private Config() {
    }

    /** Sets the screen size and loads the fonts. */
    public static void init(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        regular = new BitmapFont("/font/regular.fnt");
        bold = new BitmapFont("/font/bold.fnt");
        small = new BitmapFont("/font/small.fnt");
        // The role fonts share the three loaded fonts. Reassigning a role field does not change
        // what the getters return.
        selfNameFont = bold;
        itemFont = regular;
        pagerFont = small;
        captionFont = bold;
        effectFont = new NumberFont("/font/number.png");
    }

    /**
     * Null until init(): every getter returns a field that init() fills.
     */
    public static Font getFont() {
        return regular;
    }

    public static Font mainFont() {
        return regular;
    }

    public static Font getTextFont() {
        return regular;
    }

    public static Font labelFont() {
        return regular;
    }

    public static Font getLabelFont() {
        return regular;
    }

    public static Font hintFont() {
        return small;
    }

    public static Font valueFont() {
        return regular;
    }

    public static Font getNameFont() {
        return bold;
    }

    public static Font getSymbolFont() {
        return regular;
    }

    public static Font boldFont() {
        return bold;
    }

    public static Font secondaryFont() {
        return small;
    }

    public static Font getSmallFont() {
        return small;
    }

    public static Font tooltipFont() {
        return small;
    }

    public static Dialog createDialog(String message, Listener listener, String leftLabel, String leftAction,
            String rightLabel, String rightAction) {
        // Neither button carries arguments; createArgsDialog is the form that attaches some.
        return new Dialog(message, listener, leftLabel, leftAction, null, rightLabel, rightAction, null);
    }

    public static Dialog createDialog(String message, Listener listener, String leftLabel, String leftAction,
            String rightLabel, String rightAction, int type) {
        return new Dialog(message, listener, leftLabel, leftAction, null, rightLabel, rightAction, null, type);
    }

    public static Dialog createArgsDialog(String message, Listener listener, String leftLabel, String leftAction,
            Object[] leftArgs, String rightLabel, String rightAction, Object[] rightArgs) {
        return new Dialog(message, listener, leftLabel, leftAction, leftArgs, rightLabel, rightAction, rightArgs);
    }

    /**
     * Draws the soft-key captions along the bottom edge on the bar's band, which covers the
     * captions drawn before; nothing when not visible.
     */
    public static void drawSoftKeys(Graphics g, String left, String right, boolean visible) {
        drawSoftKeys(g, left, right, "", visible);
    }

    public static void drawSoftKeys(Graphics g, String left, String right, String center, boolean visible) {
        // A bar with no caption covers nothing: the screen may draw its own captions there.
        if (!visible || (left == null || left.length() == 0) && (right == null || right.length() == 0) && (center == null || center.length() == 0)) {
            return;
        }
        Font font = getFont();
        // Captions are bottom-aligned on the last pixel row.
        int y = screenHeight - 1;
        g.setColor(0x303030);
        // One line plus 2 pixels, ending on the last row. With a 12-pixel font on a 320-high
        // screen the band covers rows 306 to 319.
        g.fillRect(0, y - font.lineHeight() - 1, screenWidth, font.lineHeight() + 2);
        if (left != null && left.length() > 0) {
            font.drawStringAligned(g, left, 2, y, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (right != null && right.length() > 0) {
            font.drawStringAligned(g, right, screenWidth - 2, y, Graphics.RIGHT | Graphics.BOTTOM);
        }
        if (center != null && center.length() > 0) {
            font.drawStringAligned(g, center, screenWidth / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /** Outline of a box in the current colour. */
    public static void drawFrame(Graphics g, int x, int y, int w, int h) {
        // drawRoundRect covers w+1 by h+1 pixels, one more each way than fillBox with the same
        // size.
        g.drawRoundRect(x, y, w, h, 4, 4);
    }

    /** A box filled in the current colour. */
    public static void fillBox(Graphics g, int x, int y, int w, int h) {
        g.fillRoundRect(x, y, w, h, 4, 4);
    }

    /** A rounder box filled in the current colour, the border of a balloon or highlight. */
    public static void fillRoundBox(Graphics g, int x, int y, int w, int h) {
        g.fillRoundRect(x, y, w, h, 10, 10);
    }

    /** Reads the rest of the stream. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Reads to the end of the stream and leaves it open.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
