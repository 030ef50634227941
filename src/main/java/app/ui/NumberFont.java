/*
 * Draws numeric strings from one image holding twelve 16 by 16 glyphs for "0123456789+-", stacked
 * top to bottom. A character's index in that string selects its width and vertical offset from the
 * static tables, which cinitclone fills and clears sets to null. stringWidth and drawStringAligned
 * skip any character outside the set.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class NumberFont extends Font {
    private Image          image;

    private static byte[]  widths;

    private static short[] offsets;

    static {
        Static.regClass(56);
        cinitclone();
    }

    public static void cinitclone() {
        // Every glyph is 16 pixels wide and each offset is 16 more than the last, so glyph i
        // starts 16 * i pixels down the image.
        widths = new byte[] { 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16 };
        offsets = new short[] { 0, 16, 32, 48, 64, 80, 96, 112, 128, 144, 160, 176, 192 };
    }

    public NumberFont(String path) {
        try {
            // On a load error the stack trace is printed and image stays null.
            this.image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void drawChar(Graphics g, char c, int x, int y) {
    }

    public final void drawCharAligned(Graphics g, char c, int x, int y, int anchor) {
    }

    public final int charWidth(char c) {
        return 0;
    }

    public final int lineHeight() {
        return 16;
    }

    /**
     * Example: "12+3" measures 64, while "1.5" measures 32 because '.' is skipped.
     */
    public final int stringWidth(String text) {
        int total = 0;

        for (int pos = 0; pos < text.length(); ++pos) {
            int index;
            if ((index = "0123456789+-".indexOf(text.charAt(pos))) != -1) {
                total += widths[index];
            }
        }

        return total;
    }

    public final void drawString(Graphics g, String text, int x, int y) {
        this.drawStringAligned(g, text, x, y, 20);
    }

    public final void drawStringAligned(Graphics g, String text, int x, int y, int anchor) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipRight = clipX + clipWidth;
        // Anchor bits as in MIDP Graphics: 1 HCENTER beats 8 RIGHT and 32 BOTTOM beats 2 VCENTER;
        // 20 is TOP | LEFT.
        boolean right = (anchor & 8) > 0;
        boolean center = (anchor & 1) > 0;
        if (center) {
            x -= this.stringWidth(text) / 2;
        } else if (right) {
            x -= this.stringWidth(text);
        }

        if ((anchor & 32) > 0) {
            y -= this.lineHeight();
        } else if ((anchor & 2) > 0) {
            y -= this.lineHeight() / 2;
        }

        for (int pos = 0; pos < text.length(); ++pos) {
            int index;
            byte width;
            if ((index = "0123456789+-".indexOf(text.charAt(pos))) != -1 && (width = widths[index]) != 0 && width >= 0) {
                if (x < clipRight) {
                    // Clip to the 16 by 16 cell at x, then draw the image shifted up by the
                    // glyph's offset; for '3', index 3, the image is drawn at y - 48.
                    g.clipRect(x, y, width, 16);
                    int imageY = y - offsets[index];
                    g.drawImage(this.image, x, imageY, 20);
                    x += width;
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                }
            }
        }

        // Restores the caller's clip once more after the loop.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void clears() {
        widths = null;
        offsets = null;
    }
}
