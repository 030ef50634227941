/*
 * Renders text from a bitmap font resource: load reads the character set, a width byte per glyph
 * and an atlas image with the glyphs side by side, and can recolour the image bytes through
 * Palette.swap before decoding. The drawing methods look each character up in chars, narrow the
 * clip to that glyph's strip, draw the whole atlas shifted left by the glyph's offset so only that
 * strip shows, then restore the caller's clip. The measuring methods retry load while atlas is
 * null and report -1 if it still fails. The static terminator char appended to chars is set by
 * cinitclone and reset by clears.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import app.ui.tvlib.controller.Config;

public final class BitmapFont extends Font {
    /**
     * Resource name; load sets it to null on success, so it stays non-null only while loading has
     * not succeeded.
     */
    private String path;

    /**
     * Optional colour mapping for the raw image bytes; load applies it only when both arrays are
     * non-null.
     */
    private int[] paletteFrom;

    private int[] paletteTo;

    /**
     * The charset from the resource plus the terminator char, so it is one longer than the glyph
     * count.
     */
    private String chars;

    private Image atlas;

    /**
     * Drawing widths, each one less than the byte stored in the resource; the extra last slot, for
     * the terminator, stays 0.
     */
    private byte[] widths;

    /**
     * Left edge of each glyph's strip in the atlas, a running sum of the raw width bytes; the last
     * slot holds the total.
     */
    private short[] offsets;

    /**
     * Height of the atlas image, used as the height of every glyph.
     */
    private int lineHeight;

    /**
     * Position of char 297 in the charset, or -1 when absent; drawStringAligned gives this glyph a
     * wider clip.
     */
    private int wideGlyphIndex;

    private static char terminator;

    static {
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
        terminator = 1;
    }

    public BitmapFont(String path) {
        this.path = path;
        this.load();
    }

    public BitmapFont(String path, int[] paletteFrom, int[] paletteTo) {
        this.path = path;
        this.paletteFrom = paletteFrom;
        this.paletteTo = paletteTo;
        this.load();
    }

    // resource layout: a boolean, the characters, one width byte per character, then the atlas image
    private void load() {
        InputStream stream = null;

        try {
            stream = this.getClass().getResourceAsStream(this.path);
            if (stream == null) {
                throw new IOException(new StringBuffer("Unable to load bitmap-font [").append(this.path).append("]").toString());
            }

            DataInputStream data = new DataInputStream(stream);
            data.readBoolean();
            String charset = data.readUTF();
            this.chars = new StringBuffer(String.valueOf(charset)).append(terminator).toString();
            this.wideGlyphIndex = charset.indexOf(297);
            int count = charset.length();
            // One slot past count so the terminator gets width 0 and offsets can hold the running
            // total.
            this.widths = new byte[count + 1];
            this.offsets = new short[count + 1];
            int offset = 0;

            for (int index = 0; index < count; ++index) {
                byte width = data.readByte();
                this.widths[index] = width;
                // Example: width bytes 5 and 7 give widths 4 and 6 but offsets 0 and 5, with
                // offsets[2] = 12.
                --this.widths[index];
                this.offsets[index] = (short) offset;
                offset += width;
            }

            this.offsets[count] = (short) offset;
            // Everything left in the stream after the width bytes is the image file.
            byte[] imageData = Config.readAll(stream);
            if (this.paletteFrom != null && this.paletteTo != null) {
                Palette.swap(imageData, 0, imageData.length, this.paletteFrom, this.paletteTo);
            }

            this.atlas = Image.createImage(imageData, 0, imageData.length);
            this.lineHeight = this.atlas.getHeight();
            this.path = null;
        } catch (IOException e) {
            new StringBuffer("Unable to load bitmap-font [").append(this.path).append("]").append(e).toString();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    new StringBuffer("Unable to close bitmap-font stream").append(e).toString();
                }
            }

        }

    }

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the glyph's top-left corner.
     */
    public final void drawChar(Graphics g, char c, int x, int y) {
        this.drawCharAligned(g, c, x, y, 20);
    }

    public final void drawCharAligned(Graphics g, char c, int x, int y, int anchor) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int clipRight = clipX + clipWidth;
        // Anchor bits follow the MIDP Graphics constants: 1 HCENTER, 8 RIGHT, 2 VCENTER, 32
        // BOTTOM; HCENTER wins over RIGHT and BOTTOM over VCENTER.
        boolean right = (anchor & 8) > 0;
        boolean center = (anchor & 1) > 0;
        if (center) {
            x -= this.charWidth(c) / 2;
        } else if (right) {
            x -= this.charWidth(c);
        }

        if ((anchor & 32) > 0) {
            y -= this.lineHeight();
        } else if ((anchor & 2) > 0) {
            y -= this.lineHeight() / 2;
        }

        int index = this.chars.indexOf(c);
        byte width;
        // Characters not in the set, and glyphs with zero or negative stored width, draw nothing.
        if (index != -1 && (width = this.widths[index]) != 0 && width >= 0) {
            // A glyph starting at or past the clip's right edge is skipped.
            if (x < clipRight) {
                // The clip window for the glyph.
                g.clipRect(x, y, width, this.lineHeight);
                // Shifting the atlas left by the strip offset puts this glyph's strip at x.
                x -= this.offsets[index];
                g.drawImage(this.atlas, x, y, 20);
                // clipRect only narrows the clip, so without this restore the next draw would stay
                // confined to this glyph.
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }

        }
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
        boolean right = (anchor & 8) > 0;
        boolean center = (anchor & 1) > 0;
        if (center) {
            // Alignment uses stringWidth, so characters not in the set add nothing to the shift.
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
            if ((index = this.chars.indexOf(text.charAt(pos))) != -1 && (width = this.widths[index]) != 0
                    && width >= 0) {
                // x only advances for drawn glyphs, so once x reaches the clip's right edge every
                // later glyph is skipped too.
                if (x < clipRight) {
                    // The glyph of char 297 (ĩ) gets a window one pixel wider than the others.
                    int extra = 1;
                    if (index == this.wideGlyphIndex) {
                        extra = 2;
                    }

                    // The window starts one pixel left of x and is width + 1 wide (width + 2 for
                    // the wide glyph), while x advances by width only.
                    g.clipRect(x - 1, y, width + extra, this.lineHeight);
                    int imageX = x - this.offsets[index];
                    g.drawImage(this.atlas, imageX, y, 20);
                    x += width;
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                }
            }
        }

    }

    /**
     * Scans chars including the terminator, which yields width 0; a character not in the set gives
     * -1.
     */
    public final int charWidth(char c) {
        if (this.atlas == null) {
            this.load();
            if (this.atlas == null) {
                return -1;
            }
        }

        int count = this.chars.length();

        for (int index = 0; index < count; ++index) {
            if (this.chars.charAt(index) == c) {
                return this.widths[index];
            }
        }

        return -1;
    }

    public final int lineHeight() {
        if (this.atlas == null) {
            this.load();
            if (this.atlas == null) {
                return -1;
            }
        }

        return this.lineHeight;
    }

    /**
     * Example: with widths 4 and 6 for 'a' and 'b', "ab?" measures 10 when '?' is not in the set.
     */
    public final int stringWidth(String text) {
        if (this.atlas == null) {
            this.load();
            if (this.atlas == null) {
                return -1;
            }
        }

        int total = 0;

        for (int pos = 0; pos < text.length(); ++pos) {
            int index;
            if ((index = this.chars.indexOf(text.charAt(pos))) != -1) {
                total += this.widths[index];
            }
        }

        return total;
    }

    public static void clears() {
        terminator = 0;
    }
}
